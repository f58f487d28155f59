// Stand-in for the AdColony SDK's ad options (obfuscated as b_2): the confirmation and results
// dialogs, which this stand-in never shows.
package com.adcolony.sdk;

public class b_2 {

    public b_2 a(boolean confirmationDialog) {
        return this;
    }

    public b_2 b(boolean resultsDialog) {
        return this;
    }
}
