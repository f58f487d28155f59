// Stand-in for the ironSource SDK's placement (obfuscated as e.l).
package com.ironsource.mediationsdk.e;

public class l {
}
