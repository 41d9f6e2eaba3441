/*
 * Resolves each link as a browser's VIEW intent through the manifest's intent filters, asserts
 * that exactly one activity takes it, and runs that activity. A deep link finishes at once and
 * starts splash. With AR1001 logged in, a web link whose query names FamilyDetails starts home
 * with the profile screen above it. The profile screen is started with fixed tab and landing
 * extras.
 */
package com.telmelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telmelia.android.activities.Screens;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links from outside: a deep link opens splash; a web link on the app's web host opens the screen its path names. */
@RunWith(RobolectricTestRunner.class)
public class LinkDispatcherActivityTest {

    /** The VIEW intent a browser sends for the link, resolved through the manifest's intent filters. */
    private static Intent view(String link, Class<?> expected) {
        // BROWSABLE is the category a browser adds, so only filters that accept browser links
        // match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // The link is the failure message; exactly one match means the link goes straight to one
        // screen.
        assertEquals(link, 1, found.size());
        assertEquals(expected.getName(), found.get(0).activityInfo.name);
        // Made explicit so buildActivity hands the resolved activity this intent, data included.
        return intent.setClassName(RuntimeEnvironment.getApplication(), expected.getName());
    }

    @Test
    public void aDeepLinkOpensSplashAndAWebLinkOpensTheProfileSectionItNames() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkingActivity deep = Robolectric.buildActivity(DeepLinkingActivity.class,
                view("https://www.matchmaking.example/profile/VK1002", DeepLinkingActivity.class)).setup().get();
        // The deep-link screen finishes itself once it has started splash.
        assertTrue(deep.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The web link is followed as a logged-in member.
        Screens.logIn("AR1001");
        LinkDispatcherActivity web = Robolectric.buildActivity(LinkDispatcherActivity.class,
                view("https://www.app-host.example/e/a12/?EditWhatNew=FamilyDetails", LinkDispatcherActivity.class)).setup().get();
        assertTrue(web.isFinishing());
        // startActivities: home under the profile screen (Robolectric hands the top one back first)
        Intent profile = shadowOf(app).getNextStartedActivity();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(MyJsActivity.class.getName(), home.getComponent().getClassName());
        // Both extras are the values the dispatcher sets for EditWhatNew=FamilyDetails; -1 as the
        // default shows a missing extra.
        assertEquals(0, profile.getIntExtra("Tab_Position", -1));
        assertEquals(6, profile.getIntExtra("landingFromMyJs", -1));
    }
}
