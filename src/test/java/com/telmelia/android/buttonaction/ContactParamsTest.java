/*
 * Checks which request parameters ContactParams.putParams adds for each action, using a fixed
 * checksum and search type. Only initiate adds STYPE; unknown and null actions leave the map
 * empty.
 */
package com.telmelia.android.buttonaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact engine's request parameters: which actions carry the profile and which the search type. */
@RunWith(RobolectricTestRunner.class)
public class ContactParamsTest {

    private static Map<String, String> paramsFor(String action) {
        ContactParams params = new ContactParams(null, "abc123i42", "WC", "F");
        // A fresh map per call keeps the parameters of one action from showing up in the next.
        return params.putParams(new HashMap<>(), action);
    }

    @Test
    public void interestCarriesTheProfileAndTheSearchType() {
        Map<String, String> params = paramsFor("initiate");
        assertEquals("abc123i42", params.get("profilechecksum"));
        assertEquals("WC", params.get("STYPE"));
    }

    @Test
    public void otherActionsCarryOnlyTheProfile() {
        // Each action is passed as the assertion message, so a failure names the action that
        // broke.
        for (String action : new String[]{"ACCEPT", "DECLINE", "REMINDER", "CANCEL_INTEREST", "SHORTLIST",
                "IGNORE", "UNDO_IGNORE", "CONTACTDETAIL", "SEND_MESSAGE", "SMS_DETAILS"}) {
            Map<String, String> params = paramsFor(action);
            assertEquals(action, "abc123i42", params.get("profilechecksum"));
            assertFalse(action, params.containsKey("STYPE"));
        }
    }

    @Test
    public void unknownOrMissingActionAddsNothing() {
        assertTrue(paramsFor("WRITE_MESSAGE").isEmpty());
        // A null action must add nothing rather than throw.
        assertTrue(paramsFor(null).isEmpty());
    }
}
