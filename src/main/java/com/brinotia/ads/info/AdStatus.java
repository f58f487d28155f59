/*
 * Holds one slot's flags for init, load, close and finish. Each callback updates a flag, puts this
 * object into AdManager's shared adMap under the given id, and calls the matching AdManager notify
 * method. The constructor binds to the AdManager singleton and its map, which AdManager.init uses
 * when it creates these objects. Nothing checks that the id passed in is the key this object was
 * registered under, and passing another id replaces that slot's status.
 */
package com.brinotia.ads.info;

import java.util.concurrent.ConcurrentHashMap;

public class AdStatus {
    private boolean initDone;
    private boolean initSuccess;
    private boolean loaded;
    private boolean closed;
    private boolean finished;
    private AdManager manager;
    private ConcurrentHashMap<AdId, AdStatus> adMap;

    public AdStatus() {
        initDone = false;
        initSuccess = false;
        loaded = false;
        closed = false;
        finished = false;
        manager = AdManager.getInstance();
        adMap = manager.adMap;
    }
    public void onInitSuccess(AdId id){
        initDone=true;
        initSuccess=true;
        adMap.put(id,this);
        manager.notifyInitDone();
    }
    public void onInitFailed(AdId id){
        initDone = true;
        initSuccess = false;
        adMap.put(id,this);
        manager.notifyInitDone();
    }
    /**
     * Changes only the loaded flag and leaves the init state alone, unlike onLoaded.
     */
    public void setLoaded(AdId id,boolean isLoaded){
        this.loaded=isLoaded;
        adMap.put(id,this);
        manager.notifyAdLoaded(id,isLoaded);
    }
    /**
     * A load that arrives before any init report counts as init success, which also puts this slot
     * into AdManager's notifyInitDone count.
     */
    public void onLoaded(AdId id){
        this.loaded=true;
        if (initDone){
            adMap.put(id,this);
        }else {
            onInitSuccess(id);
        }
        manager.notifyAdLoaded(id,loaded);
    }
    /**
     * A failed load before any init report counts as init failure. Afterwards it only clears
     * loaded.
     */
    public void onLoadFailed(AdId id){
        this.loaded=false;
        if (initDone){
            adMap.put(id,this);
        }else {
            onInitFailed(id);
        }
        manager.notifyAdLoaded(id,loaded);
    }

    public void onClicked(){
        manager.notifyAdClicked();
    }
    /**
     * onClosed and onFinished also clear loaded, so the slot drops out of AdManager's polls and
     * the request's ads array. markClosed and markFinished leave loaded unchanged.
     */
    public void onClosed(AdId id){
        this.loaded = false;
        this.closed=true;
        adMap.put(id,this);
        manager.notifyAdClosed();
    }
    public void onFinished(AdId id){
        this.loaded = false;
        this.finished = true;
        adMap.put(id,this);
        manager.notifyAdFinished();
    }
    public void markClosed(AdId id){
        closed = true;
        adMap.put(id,this);
        manager.notifyAdClosed();
    }
    public void markFinished(AdId id){
        finished = true;
        adMap.put(id,this);
        manager.notifyAdFinished();
    }
    public boolean isInitSuccess() {
        return initSuccess;
    }
    public boolean isInitDone() {
        return initDone;
    }
    public boolean isLoaded() {
        return loaded;
    }
    public void setClosed(boolean closed){this.closed=closed;}
    public boolean isClosed() {
        return closed;
    }
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        return "AdStatus{" +
                "initDone=" + initDone +
                ", initSuccess=" + initSuccess +
                ", loaded=" + loaded +
                ", closed=" + closed +
                ", finished=" + finished +
                '}';
    }
}
