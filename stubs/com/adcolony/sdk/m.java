// Stand-in for the AdColony SDK's zone (obfuscated as m), handed to a request that is not filled.
package com.adcolony.sdk;

public class m {
}
