package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.ui.MinMaxSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Partner preference after registration (started as RegistrationActivity.openDppPage starts it): the chosen ages are saved. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationDppActivityTest {

    @Test
    public void theChosenAgeRangeIsSavedAndHomeOpens() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationDppActivity.class);
        RegistrationDppActivity screen = Robolectric.buildActivity(RegistrationDppActivity.class, intent).setup().get();

        MinMaxSpinner age = screen.findViewById(R.id.age_spinner);
        age.setMinSpinnerValue("27");
        age.setMaxSpinnerValue("32");
        screen.findViewById(R.id.btn_search).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("27,32", member.getAsJsonObject("dpp").get("P_AGE").getAsString());
    }
}
