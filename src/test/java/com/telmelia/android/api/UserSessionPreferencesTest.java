/*
 * Tests the session store that ServiceLocator builds over a plain Application, set by @Config, so
 * the test application's server and host setup does not run here. Each test gets a new locator and
 * store in setUp and starts by checking the empty state, then writes and reads back through the
 * same store. The three tests cover login details with the checksum update and logout, device
 * registration with its update flag, and the 39 search-preference arguments.
 */
package com.telmelia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.telmelia.android.contract.ServiceLocator;
import com.telmelia.android.models.DeviceInfo;
import com.telmelia.android.models.SearchPreferencesVO;
import com.telmelia.android.models.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session store that the service container hands out: what the login, splash and search screens read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionPreferencesTest {

    private UserSessionStore store;

    @Before
    public void setUp() {
        // Built anew from Robolectric's application for each test, so the empty state that each
        // test checks first is not disturbed by another test's writes.
        store = new ServiceLocator(RuntimeEnvironment.getApplication()).getUserSessionStore();
    }

    @Test
    public void loginDetailsReadBackAsTheLoginInfoUntilLogout() {
        assertNull(store.getUserLoginInfo());
        assertFalse(store.isLoggedIn());

        // The assertions map the first four arguments to username, last-updated value, checksum
        // and gender. The last argument comes back as the notification setting, as Boolean.TRUE.
        store.saveLoginDetails("member7", "2024-05-01", "chk-123", "F", null, true, true);

        UserLoginInfo info = store.getUserLoginInfo();
        assertEquals("member7", info.getUsername());
        assertEquals("chk-123", info.getAuthCheckSum());
        assertEquals("F", info.getGender());
        assertEquals("2024-05-01", info.getLastUpdated());
        assertTrue(info.isUserLoggedIn());
        assertEquals(Boolean.TRUE, info.getNotificationSettings());
        assertTrue(store.isLoggedIn());
        assertEquals("F", store.getGender());
        assertEquals("member7", store.getUserName());

        // The checksum that later answers carry replaces the one from login.
        store.setAuthChecksum("chk-456");
        // The rest of the login info is left in place; only the checksum changes.
        assertEquals("chk-456", store.getUserLoginInfo().getAuthCheckSum());

        store.logout();
        // Logout clears the whole login info, not only the logged-in flag, so getUserLoginInfo
        // goes back to null.
        assertNull(store.getUserLoginInfo());
        assertFalse(store.isLoggedIn());
    }

    @Test
    public void deviceRegistrationIsReadBackForTheAuthToken() {
        // Unlike the login info, an unregistered device still yields a DeviceInfo, with an empty
        // auth key rather than null.
        DeviceInfo fresh = store.getDeviceInfo();
        assertFalse(fresh.isDeviceRegistered());
        assertEquals("", fresh.getAuthKey());

        store.setDeviceRegistered(true, "AUTHKEY42");
        DeviceInfo registered = store.getDeviceInfo();
        assertTrue(registered.isDeviceRegistered());
        assertEquals("AUTHKEY42", registered.getAuthKey());
        // The SDK level and release come back equal to Build's values, although
        // setDeviceRegistered was not given them.
        assertEquals(Build.VERSION.SDK_INT, registered.getDeviceSDkVersion());
        assertEquals(Build.VERSION.RELEASE, registered.getDeviceVersion());
        assertFalse(registered.isDeviceDetailUpdated());

        // The needs-update flag is read back through isDeviceDetailUpdated, which starts out false
        // after registration.
        store.setNeedsUpdate(true);
        assertTrue(store.getDeviceInfo().isDeviceDetailUpdated());
    }

    @Test
    public void savedSearchPreferencesComeBackFieldByField() {
        assertNull(store.getSearchPreferences());
        // Each argument gets its own value, v1 to v39, so a getter reading the wrong position
        // shows which one it read; for example, getCityId returning "v15" means the fifteenth
        // argument, v[14].
        String[] v = new String[39];
        for (int i = 0; i < v.length; i++) v[i] = "v" + (i + 1);
        store.saveSearchPreferences(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27],
                v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36], v[37], v[38]);

        SearchPreferencesVO vo = store.getSearchPreferences();
        assertEquals("v1", vo.getGender());
        assertEquals("v2", vo.getAgeFrom());
        assertEquals("v3", vo.getAgeTo());
        assertEquals("v5", vo.getReligionId());
        assertEquals("v7", vo.getMtoungeId());
        assertEquals("v15", vo.getCityId());
        assertEquals("v16", vo.getOnlyWithPhoto());
        assertEquals("v27", vo.getProfile_mstatus());
        assertEquals("v39", vo.getHaveChildrenId());
    }
}
