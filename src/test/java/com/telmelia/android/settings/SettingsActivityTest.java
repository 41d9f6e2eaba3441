package com.telmelia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.PrivacySettingsActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings list, read from the settings.json asset, for the logged-in seed member AR1001. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theListShowsTheAssetsRowsAndARowOpensItsScreen() throws Exception {
        Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_settings_list);
        Screens.layOut(list);

        // seven rows of settings.json and the hide-profile row the presenter puts in fifth place
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Hide Profile", title(list, 4));
        assertEquals("Privacy Settings", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_toggleTitleText).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String title(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_toggleTitleText);
        return title.getText().toString();
    }
}
