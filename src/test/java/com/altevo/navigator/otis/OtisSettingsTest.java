package com.altevo.navigator.otis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OtisSettingsTest {

    @Test
    public void theTrafficServerAddressComesFromTheSettingsAndAnUnlicensedServerKeepsTrafficUnavailable() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        PreferenceStore.getSharedPreferences(app).edit()
                .putString(app.getString(R.string.cfg_otis_server_address), "traffic-server.example")
                .putString(app.getString(R.string.cfg_otis_server_port), "3101").commit();

        new Otis(app, "client");

        assertEquals("traffic-server.example", Otis.getServerIpAddress());
        assertEquals(3101, Otis.getServerHttpsPort());
        assertEquals(3, Otis.getLicenseStatus());
        assertFalse(Otis.isAvailable(false));
    }
}
