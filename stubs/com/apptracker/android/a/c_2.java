// Stand-in for the Leadbolt SDK's module listener (obfuscated as a.c_2): this stand-in only
// reports cached modules.
package com.apptracker.android.a;

public interface c_2 {
    void a(String moduleType);
}
