package com.brinotia.ads.util;

import com.brinotia.base.LogUtil;

/**
 * Callers block in awaitNotify until notifyWaiters wakes one of them; a notify made before the
 * wait is kept for the next waiter. An interrupt logs, keeps the thread's interrupt flag and
 * returns.
 */
public class WaitNotifier {
    private boolean notified;

    public void notifyWaiters(){
        synchronized (this){
            notified = true;
            notify();
        }
    }
    public void awaitNotify(){
        synchronized (this){
            try {
                while (!notified)
                    wait();
                notified = false;
            } catch (InterruptedException e) {
                LogUtil.e(e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
    }
}
