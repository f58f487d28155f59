// Stand-in for the AdColony SDK's reward (obfuscated as j): a() is the reward's name, b() whether
// it was earned.
package com.adcolony.sdk;

public class j {
    private final String name;
    private final boolean success;

    j(String name, boolean success) {
        this.name = name;
        this.success = success;
    }

    public String a() {
        return name;
    }

    public boolean b() {
        return success;
    }
}
