package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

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
        Screens.waitFor(() -> MyProfileActivityTest.find(MyProfileActivityTest.laidOut(aboutMe), R.id.ic_verified) != null);
        Thread.sleep(2000); // the tabs' later answers refresh the list first
        MyProfileActivityTest.find(MyProfileActivityTest.laidOut(aboutMe), R.id.ic_verified).performClick();

        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonMore) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonMore).performClick();
        WebView page = Drawer.started(VerificationWebActivity.class).findViewById(R.id.web_view);
        assertEquals(UrlConfigHolder.INSTANCE.getUrlConfig().getVerificationPageUrl() + "&device=Android_app&API_APP_VERSION=340",
                Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
