/*
 * Tests SearchParamMapper.buildSrpParams. Each test builds a fresh SrpBundles builder through
 * bundle and turns it into a request map for one page through params. It then checks which keys
 * and values appear. No state is shared between cases, so every assertion depends only on the
 * builder calls made inline.
 */
package com.telmelia.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telmelia.android.models.TemplateSearchResult;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request of a results page: which list a match type asks the server for (search/perform flags, or the
 * interest list's infoTypeId), which search id and type win, and where the saved search id goes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchParamMapperTest {

    /**
     * Extra params start empty so the only extras are the match type's own flags;
     * customListsSendTheirOwnParameters replaces them.
     */
    private static SrpBundles.Builder bundle(int matchType) {
        return SrpBundles.Builder.Companion.newBuilder().setMatchType(matchType).setExtraParams(Collections.emptyMap());
    }

    /**
     * Pages count from 1: page 1 yields currentPage "1".
     */
    private static Map<String, String> params(SrpBundles.Builder builder, int page) {
        return SearchParamMapper.Companion.buildSrpParams(builder.build(), page);
    }

    @Test
    public void matchListsAskForTheirFlagAndTheFirstPageCarriesTheSavedSearch() {
        Map<String, String> first = params(bundle(1).setMySaveSearchId("77"), 1);
        assertEquals("1", first.get("partnermatches"));
        assertEquals("1", first.get("currentPage"));
        assertEquals("77", first.get("mySaveSearchId"));

        // The saved search id goes only with page 1; page 3 of the same bundle omits it.
        Map<String, String> later = params(bundle(1).setMySaveSearchId("77"), 3);
        assertEquals("3", later.get("currentPage"));
        assertFalse(later.containsKey("mySaveSearchId"));

        // Each match type sets its own flag. Type 0 gives searchBasedParam quicksearchband, 4
        // gives reverseDpp, 5 gives verifiedMatches, and 7 sets kundlialerts both as
        // searchBasedParam and as its own key.
        assertEquals("quicksearchband", params(bundle(0), 1).get("searchBasedParam"));
        assertEquals("1", params(bundle(4), 2).get("reverseDpp"));
        assertEquals("1", params(bundle(5), 2).get("verifiedMatches"));
        Map<String, String> kundli = params(bundle(7), 2);
        assertEquals("kundlialerts", kundli.get("searchBasedParam"));
        assertEquals("1", kundli.get("kundlialerts"));
        // Type 60 echoes its stype, MA, back as retainSearchType and also adds isNewCount.
        Map<String, String> alerts = params(bundle(60).setStype("MA"), 2);
        assertEquals("1", alerts.get("matchalerts"));
        assertEquals("1", alerts.get("isNewCount"));
        assertEquals("MA", alerts.get("retainSearchType"));
    }

    @Test
    public void theSavedSearchsFirstPageSendsItsIdInsteadOfTheSearchId() {
        // With both S1 and 77 set, page 1 sends 77 and no searchId at all.
        Map<String, String> first = params(bundle(1).setSearchId("S1").setMySaveSearchId("77"), 1);
        assertEquals("77", first.get("mySaveSearchId"));
        assertFalse(first.containsKey("searchId"));
    }

    @Test
    public void interestListsSendTheirInfoTypeAndNoSavedSearch() {
        // Interest lists map the type to an infoTypeId (11 to 1, 19 to 8, 15 to 5, 30 to 27) and
        // drop the saved search id even on page 1.
        Map<String, String> received = params(bundle(11).setMySaveSearchId("77"), 1);
        assertEquals("1", received.get("infoTypeId"));
        assertFalse(received.containsKey("mySaveSearchId"));
        assertEquals("8", params(bundle(19), 1).get("infoTypeId"));

        // Types 15 and 16 share a list but differ in matchedOrAll, A against M.
        Map<String, String> allVisitors = params(bundle(15), 1);
        assertEquals("5", allVisitors.get("infoTypeId"));
        assertEquals("A", allVisitors.get("matchedOrAll"));
        assertEquals("M", params(bundle(16), 1).get("matchedOrAll"));
        assertEquals("27", params(bundle(30), 1).get("infoTypeId"));
    }

    @Test
    public void laterPagesKeepTheServersSearchAndTheNotificationsTracking() {
        TemplateSearchResult result = new TemplateSearchResult();
        result.setSearchId("S9");
        result.setSType("A1");
        // As ProfileListingFragment fills the builder: the tracking response through setStype, the link type
        // through setRetainSearchType (the builder hands them on by position).
        Map<String, String> p = params(bundle(2).setSearchId("S1").setSearchResult(result)
                .setStype("JJ").setTrackingParams("?source=push%20alert&currentPage=9&flag")
                .setRetainSearchType("NL"), 2);
        // The searchId S9 from the previous result wins over the builder's S1.
        assertEquals("S9", p.get("searchId"));
        assertEquals("JJ", p.get("stype"));
        assertEquals("JJ", p.get("retainSearchType"));
        assertEquals("1", p.get("justJoinedMatches"));
        // The tracking string is parsed as a query. push%20alert decodes to "push alert", and the
        // bare flag maps to an empty string. Its currentPage=9 does not override page 2.
        assertEquals("push alert", p.get("source"));
        assertEquals("", p.get("flag"));
        assertEquals("2", p.get("currentPage"));
        assertEquals("NL", p.get("linkType"));
    }

    @Test
    public void customListsSendTheirOwnParameters() {
        // Type 70 sends the given extras as they stand and, like the interest lists, no saved
        // search id.
        Map<String, String> p = params(bundle(70).setExtraParams(Collections.singletonMap("dppMatches", "1"))
                .setMySaveSearchId("77"), 1);
        assertEquals("1", p.get("dppMatches"));
        assertFalse(p.containsKey("mySaveSearchId"));
    }
}
