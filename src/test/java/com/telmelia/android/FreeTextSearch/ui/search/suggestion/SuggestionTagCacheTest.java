/*
 * Checks SuggestionTagCache's static tag map. Removing a chip returns the ids left in its cluster,
 * joined by commas. getAllTagItems flattens the clusters in map order. tearDown clears the cache
 * so one test's tags never reach the next.
 */
package com.telmelia.android.FreeTextSearch.ui.search.suggestion;

import static org.junit.Assert.assertEquals;

import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The free-text search's tag chips: what a removed chip leaves of its cluster (the value sent with the
 * removal), and the chips shown afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTagCacheTest {

    @After
    public void tearDown() {
        SuggestionTagCache.setTagsResult(null);
    }

    @Test
    public void removingAChipLeavesTheOtherValuesOfItsCluster() {
        LinkedHashMap<String, List<SearchTagModel>> tags = new LinkedHashMap<>();
        tags.put("caste", new ArrayList<>(Arrays.asList(new SearchTagModel("Brahmin", "12"),
                new SearchTagModel("Iyer", "14"), new SearchTagModel("Nair", "20"))));
        tags.put("location", new ArrayList<>(Arrays.asList(new SearchTagModel("Pune", "P1"))));
        SuggestionTagCache.setTagsResult(tags);

        // Removal finds Iyer although its name is given in lower case; the caste cluster keeps 12
        // and 20 in their order, giving "12,20".
        assertEquals("12,20", SuggestionTagCache.INSTANCE.removeTagAndJoin(new SearchTag("caste", "iyer", "14")));

        // Brahmin, Nair, then Pune: caste chips come first because the LinkedHashMap keeps
        // insertion order.
        List<SearchTag> left = SuggestionTagCache.INSTANCE.getAllTagItems();
        assertEquals(3, left.size());
        assertEquals("Nair", left.get(1).getTagName());
        assertEquals("location", left.get(2).getRootKey());
        // Removing the only chip of a cluster leaves nothing to join, so the value is empty.
        assertEquals("", SuggestionTagCache.INSTANCE.removeTagAndJoin(new SearchTag("location", "Pune", "P1")));
    }

    @Test
    public void nothingCachedGivesNoValueAndNoChips() {
        // With a null cache, removal gives "" and no chips are listed.
        assertEquals("", SuggestionTagCache.INSTANCE.removeTagAndJoin(new SearchTag("caste", "Iyer", "14")));
        assertEquals(0, SuggestionTagCache.INSTANCE.getAllTagItems().size());
    }
}
