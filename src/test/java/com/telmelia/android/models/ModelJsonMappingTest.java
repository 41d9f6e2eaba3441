package com.telmelia.android.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The Gson names of the models that the login and search-preference answers are read into
 * (these models name their keys through the SerializedName alias `c`).
 */
public class ModelJsonMappingTest {
    private final Gson gson = new Gson();

    @Test
    public void loginAnswerKeysFillTheLoginModel() {
        LoginModel login = gson.fromJson("{\"GENDER\":\"F\",\"USERNAME\":\"asha21\",\"LAST_UPDATED\":\"2024-05-01\","
                + "\"NOTIFICATION_STATUS\":\"Y\",\"RELIGION\":\"1\",\"showPopup\":\"N\",\"AUTHCHECKSUM\":\"ck9\"}",
                LoginModel.class);
        assertEquals("F", login.getGender());
        assertEquals("asha21", login.getUsername());
        assertEquals("2024-05-01", login.getLastUpdated());
        assertEquals("Y", login.getNotificationStatus());
        assertEquals("1", login.getReligion());
        assertEquals("N", login.getShowResetPopup());
        // Inherited from the common answer header.
        assertEquals("ck9", login.authChecksum);
    }

    @Test
    public void searchPreferenceKeysFillTheLoginPreferences() {
        LoginPreferencesVO prefs = gson.fromJson(
                "{\"gender\":\"M\",\"lage\":\"24\",\"hage\":\"30\",\"religion\":\"1\",\"religion_label\":\"Hindu\"}",
                LoginPreferencesVO.class);
        assertEquals("M", prefs.getGender());
        assertEquals("24", prefs.getLage());
        assertEquals("30", prefs.getHage());
        assertEquals("Hindu", prefs.getReligionLabel());
    }
}
