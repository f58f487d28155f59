// Stand-in for the Vungle SDK's init callback (obfuscated as g_2).
package com.vungle.warren;

public interface g_2 {
    void a();

    void a(Throwable throwable);

    void a(String placementId);
}
