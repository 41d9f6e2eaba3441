package com.telmelia.android.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings list, opened from home's drawer, read from the settings.json asset, for the logged-in seed member AR1001. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theListShowsTheAssetsRowsAndTheHideProfileRow() throws Exception {
        Screens.logIn("AR1001");
        SettingsActivity screen = Drawer.open("Settings", SettingsActivity.class);
        RecyclerView list = screen.findViewById(R.id.setting_tuple_rv);
        Screens.layOut(list);

        // seven rows of settings.json and the hide-profile row the presenter puts in fifth place
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Hide Profile", title(list, 4));
        assertEquals("Privacy Settings", title(list, 1));
    }

    private static String title(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_toggleTitleText);
        return title.getText().toString();
    }
}
