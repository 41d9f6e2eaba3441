package com.telmelia.android.login.orregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.login.launcher.LoginLauncher;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

/** The new-style logged-out landing with its three pages, which LoginLauncher opens for every flow but "O" (the splash's default "H"). */
@RunWith(RobolectricTestRunner.class)
public class LoginOrRegisterNewActivityTest {

    @Test
    public void theDefaultFlowOpensThisLandingAndItsButtonOpensLogIn() throws Exception {
        // the landing's pictures scroll on every frame: frames are drawn only when asked, or idling never ends
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.Companion.launch(host);
        Intent intent = AccountSteps.nextStarted();
        assertEquals(LoginOrRegisterNewActivity.class.getName(), intent.getComponent().getClassName());
        LoginOrRegisterNewActivity landing = Robolectric.buildActivity(LoginOrRegisterNewActivity.class, intent).setup().get();
        ViewPager pages = landing.findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // one frame: the window lays the pages out
        assertTrue(Home.texts(pages).containsAll(Arrays.asList(
                "100% Manually Screened Profiles", "Connect over Voice & Video calls", "Brightpath Meetup Festival")));

        landing.findViewById(R.id.register_login_btn).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
