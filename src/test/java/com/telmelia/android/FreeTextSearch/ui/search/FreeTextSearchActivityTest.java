package com.telmelia.android.FreeTextSearch.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.TemplateSearchResult;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.searchform.SearchFormMaterialActivity;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.settings.Drawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Free-text search, opened from the search form's menu (drawer, Search): the typed words that name a religion and a
 * city become the search, and the results screen opens with the members the server found for them; the member's
 * recent searches and the server's suggestions show as rows, narrowed to those that start with the typed word.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTextSearchActivityTest {

    @Test
    public void typedWordsSearchAndOpenTheResults() throws Exception {
        Screens.logIn("AR1001");

        Intent results = search(open(Drawer.open("Search", SearchFormMaterialActivity.class)), "Hindu Mumbai");

        assertEquals("Hindu Mumbai", results.getStringExtra("fts_search_query"));
        List<String> names = new ArrayList<>();
        for (TemplateProfile p : ((TemplateSearchResult) results.getSerializableExtra("key_data")).profiles) {
            names.add(p.userName);
        }
        assertEquals(Collections.singletonList("VK1002"), names); // the seed's one Hindu man in Mumbai
    }

    @Test
    public void recentSearchesAndMatchingSuggestionsShowAsRows() throws Exception {
        // search.json's popular searches follow the member's own recent one; the screen lists three rows
        Screens.logIn("AR1001");
        SearchFormMaterialActivity form = Drawer.open("Search", SearchFormMaterialActivity.class);
        search(open(form), "Hindu Mumbai");

        FreeTextSearchActivity fts = open(form);
        RecyclerView rows = fts.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> rows(rows).equals(Arrays.asList("Hindu Mumbai", "Hindi speaking doctor", "Brahmin in New Delhi")));

        ((SearchView) fts.findViewById(R.id.searchView)).setQuery("Soft", false);
        Screens.waitFor(() -> rows(rows).equals(Collections.singletonList("Software professional Mumbai")));
    }

    @Test
    public void aTypedQuoteStillNarrowsTheSuggestions() throws Exception {
        // the member starts quoting a city: the words still find the suggestion that holds them
        Screens.logIn("AR1001");
        FreeTextSearchActivity fts = open(Drawer.open("Search", SearchFormMaterialActivity.class));
        RecyclerView rows = fts.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> rows(rows).contains("Brahmin in New Delhi"));

        ((SearchView) fts.findViewById(R.id.searchView)).setQuery("Brahmin \"New Del", false);
        Screens.waitFor(() -> rows(rows).equals(Collections.singletonList("Brahmin in New Delhi")));
    }

    /** The free-text search the form's menu item opens. */
    private static FreeTextSearchActivity open(SearchFormMaterialActivity form) throws Exception {
        shadowOf(form).clickMenuItem(R.id.freeTextSearchButtonView);
        return Drawer.started(FreeTextSearchActivity.class);
    }

    /** Submits the words: the results screen the search opened. */
    private static Intent search(FreeTextSearchActivity fts, String words) throws Exception {
        ((SearchView) fts.findViewById(R.id.searchView)).setQuery(words, true);
        Intent[] results = new Intent[1];
        Screens.waitFor(() -> (results[0] = Home.nextStarted(SearchResultActivity.class)) != null);
        return results[0];
    }

    /** The suggestion rows drawn, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        Screens.layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txvSearchTitle)).getText().toString());
        }
        return out;
    }
}
