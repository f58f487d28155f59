package com.brinotia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads device identifiers; setContext must run before getImei.
 */
public class DeviceInfo {

    private Context context;

    /**
     * The holder class creates the one instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DeviceInfo instance = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only the first non-null context is kept, as in AdsConfig.
     */
    public DeviceInfo setContext(Context context) {
        // Later calls are ignored, so the first context stays; pass the application context.
        if (this.context == null) {
            this.context = context;
        }
        return this;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        // With no context set, this line throws NullPointerException.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission, the platform throws SecurityException here.
        return manager.getImei();
    }
}
