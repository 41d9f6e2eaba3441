package com.telmelia.android.photo;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.CommunicationHistoryActivity;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.stubserver.ProfileEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile-photo placeholder that ProfilePhotoHelper picks from the logged-in member's gender, as the
 * communication history shows it for a member without a photo: VK1002 (a man) opens the history with IM1004, who
 * has no photo (seed.json); loadPhotoForUser gives a man's session the placeholder of getDrawable(5, true).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoHelperTest {

    @Test
    public void aMemberWithoutAPhotoShowsThePlaceholderForTheViewersGender() throws Exception {
        Screens.logIn("VK1002");
        // the placeholders' own loads finish first, so the screen and the check read the same drawable
        Screens.waitFor(() -> JS.getInstance().getFactory().getGlideDrawableCache().getDrawable(5, true)
                != JS.getInstance().getFactory().getDrawableProvider().getDrawable(5, true));
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        CommunicationHistoryActivity.Companion.start(profile, ProfileEndpoints.checksum("1004"));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        CommunicationHistoryActivity history = Robolectric.buildActivity(CommunicationHistoryActivity.class, intent).setup().get();
        TextView title = history.findViewById(R.id.tvComHistoryWindowTitle);
        Screens.waitFor(() -> title.getText().length() > 0);

        ImageView photo = history.findViewById(R.id.ivViewedContactPic);
        assertSame(JS.getInstance().getFactory().getGlideDrawableCache().getDrawable(5, true), photo.getDrawable());
    }
}
