package com.brinotia.ads.util;

import com.brinotia.base.LogUtil;

/**
 * Callers block in awaitNotify until notifyWaiters wakes one of them; an interrupt just logs and
 * returns.
 */
public class WaitNotifier {
    public void notifyWaiters(){
        synchronized (this){
            notify();
        }
    }
    public void awaitNotify(){
        synchronized (this){
            try {
                wait();
            } catch (InterruptedException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
}
