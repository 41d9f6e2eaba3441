/*
 * Delivers a push for landing screen 30 and checks the exact URL the detail page's WebView loads.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exclusive membership's detail page as a push for landing screen 30 opens it, for the logged-in AR1001. */
@RunWith(RobolectricTestRunner.class)
public class JSExclusiveDetailWebActivityTest {

    @Test
    public void thePushOpensTheExclusiveDetailPageWithItsMessage() throws Exception {
        Screens.logIn("AR1001");
        JSExclusiveDetailWebActivity page = Drawer.pushed("30", JSExclusiveDetailWebActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // An exact match: the device, app version, FROM_FCM flag, notification key and message ID
        // must all appear with these values and in this order.
        assertEquals(TestServer.url() + "/membership/JSMSexclusiveDetail?device=Android_app&API_APP_VERSION=340"
                + "&FROM_FCM=1&notificationKey=N30&messageId=m-30", loaded);
    }
}
