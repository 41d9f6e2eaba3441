/*
 * Checks that the service container hands out one shared session store under three accessor names,
 * and that values written through it are still there when a second container is built on the same
 * application context. The second container plays the part of an app restart.
 */
package com.telmelia.android.contract;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telmelia.android.activities.JS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's service container: one session store under each of its names, kept across app starts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void aSessionValueSetUnderOneNameIsReadUnderTheOthersAndAfterARestart() {
        AppComponent factory = JS.getInstance().getFactory();
        factory.getSessionManager().setProfileID("P123");
        factory.getPreferenceStore().setUserName("member7");

        // Each value is read through a different accessor from the one that wrote it, so these
        // asserts pass only if the accessors share the stored values.
        assertEquals("P123", factory.getUserSessionStore().getProfileID());
        assertEquals("member7", factory.getSessionManager().getUserName());

        Context app = RuntimeEnvironment.getApplication();
        // A fresh ServiceLocator on the application context has to find both values again, so this
        // half checks that they outlive the first container.
        AppComponent restarted = new ServiceLocator(app);
        assertEquals("P123", restarted.getPreferenceStore().getProfileID());
        assertEquals("member7", restarted.getUserSessionStore().getUserName());
    }
}
