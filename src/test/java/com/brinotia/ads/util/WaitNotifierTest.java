/*
 * Checks WaitNotifier on plain threads: awaitNotify blocks until notifyWaiters, and a notify made
 * before the wait is kept.
 */
package com.brinotia.ads.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WaitNotifierTest {

    @Test(timeout = 10000)
    public void awaitBlocksUntilNotified() throws Exception {
        final WaitNotifier notifier = new WaitNotifier();
        Thread waiter = new Thread(notifier::awaitNotify);
        waiter.start();
        // Polls until the waiter is parked, so the notify surely comes after the wait has begun.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        notifier.notifyWaiters();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }

    @Test(timeout = 10000)
    public void aNotifyBeforeTheWaitIsKept() {
        WaitNotifier notifier = new WaitNotifier();
        notifier.notifyWaiters();
        notifier.awaitNotify();
    }
}
