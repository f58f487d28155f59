/*
 * Checks that a config with an empty message list makes start send Unity the single code "1",
 * after which checkAdAvailable gives -1 for both the type 3 and the type 1 id.
 */
package com.brinotia.ads.info;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitFailedTest {

    @Test
    public void noNetworkStartedSendsFailureAndNothingIsAvailable() {
        assertEquals(Arrays.asList("1"), TestHost.unityCodes(() -> TestHost.start("{\"ret\":1,\"message\":[]}", true, null)));
        AdManager manager = AdManager.getInstance();
        assertEquals(-1, manager.checkAdAvailable(new AdId(0, 3, ""), 0));
        assertEquals(-1, manager.checkAdAvailable(new AdId(0, 1, ""), 0));
    }
}
