/*
 * Opens the about-yourself layer through home's openLayer and works through its two steps: proceed
 * shows the editor, and next submits it. The first test enters a short text, waits for the
 * snackbar refusal and checks that the screen stays open, then enters ABOUT and waits for the
 * finish. The second passes ABOUT in the layer itself and submits it unchanged. Both read the
 * saved text back from the member record that logIn returned.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The write-about-yourself layer (id 26) as home opens it: a text under 100 letters is refused, a longer one saved. */
@RunWith(RobolectricTestRunner.class)
public class WriteAboutYourselfCalLayerTest {

    /**
     * ABOUT has to stay at least 100 characters long for both tests to pass the layer's limit, and
     * it is well above that.
     */
    private static final String ABOUT = "I am a software engineer living in Pune with my parents and a younger sister. "
            + "I enjoy trekking, reading history and cooking for friends on weekends.";

    @Test
    public void aboutMeOfAtLeastHundredLettersIsSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "26";
        layer.title = "Tell your matches about yourself";
        layer.button1 = "Write now";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=26&button=1";
        WriteAboutYourselfCalLayer screen = Home.openLayer(member, WriteAboutYourselfCalLayer.class, layer);
        assertEquals("Tell your matches about yourself", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

        // The editor and its Next button are used only after proceed, which leads from the intro
        // to the text entry.
        screen.findViewById(R.id.proceed).performClick();
        EditText text = screen.findViewById(R.id.etAboutText);
        // "Too short" has 9 characters, far under the 100 required, so Next must refuse it.
        text.setText("Too short");
        screen.findViewById(R.id.btnNext).performClick();
        Screens.waitFor(() -> "Provide at least 100 characters.".equals(Screens.snackbarText(screen)));
        // Asserted after the snackbar is seen, so the refusal leaves the layer open for another
        // try.
        assertFalse(screen.isFinishing());

        text.setText(ABOUT);
        screen.findViewById(R.id.btnNext).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals(ABOUT, member.get("about").getAsString());
    }

    @Test
    public void aboutMeTheLayerBringsIsSavedWithoutAnEdit() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "26";
        // The about text the layer carries prefills the editor, so Next can be pressed with no
        // typing.
        layer.setAboutMe(ABOUT);
        WriteAboutYourselfCalLayer screen = Home.openLayer(member, WriteAboutYourselfCalLayer.class, layer);

        screen.findViewById(R.id.proceed).performClick();
        // The counter shows the prefilled text's length over the 100 minimum, so it counts the
        // layer's text before any edit.
        assertEquals(ABOUT.length() + "/100", ((TextView) screen.findViewById(R.id.tvAboutTextCount)).getText().toString());
        screen.findViewById(R.id.btnNext).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals(ABOUT, member.get("about").getAsString());
    }
}
