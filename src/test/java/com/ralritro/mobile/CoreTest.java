/*
 * Tests application start: the config dictionaries load from the server and are stored for a start
 * without it, the stored mobile and password log in, and a wrong stored password leaves nobody
 * logged in.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.ralritro.mobile.bean.ConfigDataItem;

import org.junit.Test;

public class CoreTest extends AppTestCase {

    @Test
    public void startLoadsConfigDictionariesAndStoresThemForTheNextStart() throws Exception {
        final CQApplication app = app();
        // Waits until the artist list in memory is non-empty and as long as the stored artistList
        // rows, so memory and storage agree.
        waitFor(() -> app.getConfigData().getArtistList().size() > 0 && app.getConfigData().getArtistList().size()
                == ConfigDataItem.find(ConfigDataItem.class, "type = ?", "artistList").size());
        assertTrue(app.getConfigData().getWorksGongyi().size() > 0);
        int stored = app.getConfigData().getArtistList().size();
        assertTrue(app.getConfigMap().get("worksTicai") != null);

        // the next start, with the server gone, reads the stored dictionaries first
        System.setProperty("ralritro.server", "http://127.0.0.1:1");
        app.onCreate();
        assertEquals(stored, app.getConfigData().getArtistList().size());
        assertTrue(app.getConfigData().getWorksQixing().size() > 0);
    }

    @Test
    public void startLogsInWithTheStoredMobileAndPassword() throws Exception {
        final CQApplication app = app();
        app.setUsername("13800000002");
        // The method is called by its name as spelled.
        app.setPassowrd("123456");
        app.login();
        waitFor(app::isLogin);
        assertEquals("13800000002", app.getUserBean().getMobile());
    }

    @Test
    public void aStoredWrongPasswordLeavesNobodyLoggedIn() throws Exception {
        final CQApplication app = app();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("username", "13800000002").putString("password", "wrong").commit();
        app.onCreate();
        // A failed login has nothing to wait for, so the test lets background work run for two
        // seconds and then checks that nobody is logged in.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
        assertFalse(app.isLogin());
    }
}
