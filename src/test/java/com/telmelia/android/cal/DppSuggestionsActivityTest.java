/*
 * Builds a suggestion response with an age group and a caste group, opens it as layer 16 for
 * AR1001, takes the chip in every group, and presses update. It then reads the member's preference
 * from the server store by profile id.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.models.DppSuggestionResponse;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The partner-preference suggestion layer (id 16) as home opens it: a taken caste chip and a taken age range are
 * saved into the member's preference (caste codes added, age bounds widened) and the layer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DppSuggestionsActivityTest {

    @Test
    public void takenSuggestionsWidenThePreferenceAndCloseTheLayer() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        DppSuggestionResponse suggestions = new DppSuggestionResponse();
        suggestions.setDppSuggestionCalTitle("Widen your preference");
        // The age group is a range ("1") whose two items give the bounds 25 and 34; the caste
        // group ("0") holds one chip, id 4.
        suggestions.setDppSuggestionGroups(new DppSuggestionResponse.DppGroup[] {
                group("AGE", "Age", "1", data("5", "25"), data("9", "34")),
                group("CASTE", "Caste", "0", data("4", "Kumaoni"))});
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "16";
        layer.setDppSuggObject(suggestions);
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=16&button=1";
        DppSuggestionsActivity screen = Home.openLayer(member, DppSuggestionsActivity.class, layer);

        ViewGroup groups = screen.findViewById(R.id.dpp_sugg_parent_linlayout);
        // Each child of the parent layout is one group, and its chip is tapped so every suggestion
        // is taken.
        for (int i = 0; i < groups.getChildCount(); i++) {
            groups.getChildAt(i).findViewById(R.id.btn_chip).performClick();
        }
        screen.findViewById(R.id.update_dpp_sugg_btn).performClick();
        Screens.waitFor(screen::isFinishing);

        // The preference is stored under the member's profile id.
        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject(member.get("profileid").getAsString());
        // Code 4 is the taken chip; 2 and 3 are not among the suggestions, so they come from the
        // preference already stored.
        assertEquals("[\"2\",\"3\",\"4\"]", dpp.getAsJsonArray("caste").toString());
        // The lower bound is the first age item's value and the upper bound the second's: 25 and
        // 34.
        assertEquals(25, dpp.get("lage").getAsInt());
        assertEquals(34, dpp.get("hage").getAsInt());
    }

    /**
     * Builds one group of a type and heading, with its range flag and items.
     */
    private static DppSuggestionResponse.DppGroup group(String type, String heading, String range,
            DppSuggestionResponse.DppGroupData... data) {
        DppSuggestionResponse.DppGroup group = new DppSuggestionResponse.DppGroup();
        group.setDppGroupType(type);
        group.setDppGroupHeading(heading);
        group.setRangeData(range);
        group.setDppGroupData(data);
        return group;
    }

    /**
     * Builds one item as an id and the value shown.
     */
    private static DppSuggestionResponse.DppGroupData data(String id, String value) {
        DppSuggestionResponse.DppGroupData data = new DppSuggestionResponse.DppGroupData();
        data.setGroupDataId(id);
        data.setGroupDataValue(value);
        return data;
    }
}
