// Stand-in for the Vungle SDK's play callback (obfuscated as i_2).
package com.vungle.warren;

public interface i_2 {
    void a(String placementId);

    void a(String placementId, boolean completed, boolean clicked);

    void a(String placementId, Throwable throwable);
}
