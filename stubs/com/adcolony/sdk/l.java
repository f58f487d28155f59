// Stand-in for the AdColony SDK's user metadata (obfuscated as l): nothing is sent here.
package com.adcolony.sdk;

public class l {

    public l a(int age) {
        return this;
    }

    public l b(String education) {
        return this;
    }

    public l a(String gender) {
        return this;
    }
}
