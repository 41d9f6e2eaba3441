/*
 * Drives the album photo privacy layer through home's opener: each test logs a member in, has home
 * start the layer from a CalResponseVO, builds the started activity from the intent home recorded,
 * and taps rows of its privacy list. The first test checks that the value behind the third row
 * reaches both the member's server record and the session store. The second checks the radio state
 * when the layer carries no current privacy. Before any view holder is looked up by position, the
 * list is laid out or the main looper idled, so that its rows are bound.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.cal.photoprivacy.PhotoPrivacyCalActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The album photo privacy layer as home opens it (MyJsActivity.openPhotoPrivacyCal; nothing in the tree calls it
 * yet: no layer id names it): the chosen visibility is saved on the server and in the session.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPrivacyCalActivityTest {

    @Test
    public void chosenVisibilityIsSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        // The layer starts at "A", so reading "P" afterwards shows that the stored value came from
        // the tap and not from the layer's own field.
        layer.setAlbumPrivacy("A");
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=photo&button=1";
        Home.open().openPhotoPrivacyCal(layer);
        // Home only records the intent; building the activity from it runs setup, so its views
        // exist for the lookups below.
        PhotoPrivacyCalActivity screen = Robolectric.buildActivity(PhotoPrivacyCalActivity.class,
                Home.nextStarted(PhotoPrivacyCalActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPrivacy);
        // findViewHolderForAdapterPosition returns null for rows that are not bound yet, so the
        // list must be laid out before position 2 is read.
        Screens.layOut(list);

        // Adapter position 2 is the third option, and the assertions below expect it to stand for
        // "P".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clItem).performClick();
        screen.findViewById(R.id.btnDone).performClick();
        Screens.waitFor(screen::isFinishing);

        // The object logIn returned is read again after the finish, so the save has to have
        // written into that same record.
        assertEquals("P", member.get("photoPrivacy").getAsString());
        assertEquals("P", JS.getInstance().getFactory().getUserSessionStore().getPhotoPrivacy());
    }

    @Test
    public void theTappedOptionShowsCheckedWhenNoneWasChosen() throws Exception {
        Screens.logIn("AR1001");
        // A CalResponseVO with no fields set gives the layer no current album privacy to mark.
        Home.open().openPhotoPrivacyCal(new CalResponseVO());
        PhotoPrivacyCalActivity screen = Robolectric.buildActivity(PhotoPrivacyCalActivity.class,
                Home.nextStarted(PhotoPrivacyCalActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPrivacy);
        shadowOf(Looper.getMainLooper()).idle();

        // The list is laid out again after the tap, so the holder at position 1 is rebound and its
        // radio shows the new checked state.
        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clItem));
        Screens.layOut(list);
        assertTrue(((RadioButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rbtnPrivacySelection)).isChecked());
    }
}
