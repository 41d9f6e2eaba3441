package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.config.UrlConfigHolder;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Verification info: the verified badge of a My profile section (settings' Edit Profile), its dialog's "more", for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class VerificationWebActivityTest {

    @Test
    public void theBadgesMoreOpensTheVerificationPage() throws Exception {
        Screens.logIn("AR1001");
        MyProfileActivity myProfile = Drawer.setting("Edit Profile", MyProfileActivity.class);
        RecyclerView aboutMe = MyProfileActivityTest.list(myProfile, AboutMeFragment.class);
        Screens.waitFor(() -> shownBadge(aboutMe) != null);
        // laid out once more: the list's refresh, posted 50 ms after the answer, has rebound the rows, so the tapped
        // header stays attached (detached, it dismisses the badge's dialog)
        shownBadge(aboutMe).performClick();

        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonMore) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonMore).performClick();
        WebView page = Drawer.started(VerificationWebActivity.class).findViewById(R.id.web_view);
        assertEquals(UrlConfigHolder.INSTANCE.getUrlConfig().getVerificationPageUrl() + "&device=Android_app&API_APP_VERSION=340",
                Shadows.shadowOf(page).getLastLoadedUrl());
    }

    /** The first verified badge shown on a card of the laid-out list (the answer bound), null while none is. */
    private static View shownBadge(RecyclerView list) {
        MyProfileActivityTest.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View badge = list.getChildAt(i).findViewById(R.id.ic_verified);
            if (badge != null && badge.isShown()) return badge;
        }
        return null;
    }
}
