// Stand-in for the ironSource SDK's error (obfuscated as d.b_2).
package com.ironsource.mediationsdk.d;

public class b_2 {
}
