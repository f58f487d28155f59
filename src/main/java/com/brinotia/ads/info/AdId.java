/*
 * Identifies one ad slot by a channel number and a type number, plus a channel name that is used
 * only by toString and by callers that read it. Equality compares the two numbers alone. hashCode
 * returns the same value for every id, which agrees with equals, so maps keyed by AdId keep all
 * ids in one hash bucket and find a key by running equals over the entries.
 */
package com.brinotia.ads.info;

public class AdId {
    private int adChannelId;
    private int adTypeId;
    private String ChannelName;

    public AdId() {}
    public AdId(int adChannelId,int adTypeId,String name) {
        this.adChannelId=adChannelId;
        this.adTypeId=adTypeId;
        this.ChannelName=name;
    }

    public int getAdChannelId() {
        return adChannelId;
    }

    public void setAdChannelId(int adChannelId) {
        this.adChannelId = adChannelId;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public void setAdTypeId(int adTypeId) {
        this.adTypeId = adTypeId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdId adId = (AdId) o;

        // ChannelName is left out of the comparison, so AdId(0,3,"") built elsewhere with an empty
        // name equals the AdId(0,3,"admob") registered at init.
        if (adChannelId != adId.adChannelId) return false;
        return adTypeId == adId.adTypeId;

    }

    @Override
    public int hashCode() {
        // constant hash; equality is decided by equals()
        return 1;
    }

    @Override
    public String toString() {
        return "AdId{" +
                "adChannelId=" + adChannelId +
                ", ChannelName='" + ChannelName + '\'' +
                ", adTypeId=" + adTypeId +
                '}';
    }
}
