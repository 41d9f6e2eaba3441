/*
 * Opens another member's album with the checksum the stub server gives profile 1002 and waits for
 * the pager's adapter. It then checks that one photo shows with a matching counter and with
 * neither the upload offer nor retry visible.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.stubserver.ProfileEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo album of another member, opened with the profile checksum the contact buttons hand on. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void theMembersPhotosAreShownInThePager() throws Exception {
        Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
        // The checksum comes from the stub server's own helper, so the gallery's call resolves to
        // that profile's album.
        intent.putExtra(ImageGalleryActivity.KEY_PROFILE_CHECK_SUM, ProfileEndpoints.checksum("1002"));
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();

        ViewPager pager = gallery.findViewById(R.id.pager);
        // The pager gets its adapter only after the album answer arrives.
        Screens.waitFor(() -> pager.getAdapter() != null);

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1 of 1", ((TextView) gallery.findViewById(R.id.photoCount)).getText().toString());
        // isShown is false when the view or any ancestor is not visible, so these checks hold
        // however the controls are hidden.
        assertFalse("an upload offer beside her photos", gallery.findViewById(R.id.uploadPicsTv).isShown());
        assertFalse("Retry beside her photos", gallery.findViewById(R.id.retry).isShown());
    }
}
