package com.telmelia.android.FreeTextSearch.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;

import com.telmelia.android.R;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.TemplateSearchResult;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Free-text search, opened as the search form's menu opens it: the typed words that name a religion and a city
 * become the search, and the results screen opens with the members the server found for them.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTextSearchActivityTest {

    @Test
    public void typedWordsSearchAndOpenTheResults() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        FreeTextSearchActivity fts = Robolectric.buildActivity(FreeTextSearchActivity.class,
                new Intent(app, FreeTextSearchActivity.class)).setup().get();

        ((SearchView) fts.findViewById(R.id.searchView)).setQuery("Hindu Mumbai", true);
        Intent results = null;
        long deadline = System.currentTimeMillis() + 30_000;
        while (results == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            results = shadowOf(app).getNextStartedActivity();
            if (results == null) Thread.sleep(50);
        }

        assertNotNull("no results screen opened", results);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Hindu Mumbai", results.getStringExtra("fts_search_query"));
        List<String> names = new ArrayList<>();
        for (TemplateProfile p : ((TemplateSearchResult) results.getSerializableExtra("key_data")).profiles) {
            names.add(p.userName);
        }
        assertEquals(Collections.singletonList("VK1002"), names); // the seed's one Hindu man in Mumbai
    }
}
