package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.VehicleType;

@RunWith(RobolectricTestRunner.class)
public class FlavorsTest {

    private final Context cx = RuntimeEnvironment.getApplication();

    @Test
    public void shippedFlavourIsTheFreeUnpaidAppWithItsDefaults() {
        assertEquals(Flavors.AppType.FREE, Flavors.getAppType(cx));
        assertFalse(Flavors.isPaidApp(cx));
        assertEquals(Flavors.BillingProviders.GOOGLE, Flavors.getBillingProvider(cx));
        assertEquals(Flavors.DefaultSearchEngine.MPFC_MULTISTEP, Flavors.getDefaultSearchEngine(cx));
        assertEquals(Flavors.SearchEngineStatus.DISABLED, Flavors.getGoogleSearchEngineStatus(cx));
        assertEquals(Flavors.SearchEngineStatus.ENABLED_WHEN_PURCHASED, Flavors.getHereSearchEngineStatus(cx));
        assertFalse(Flavors.getBooleanOption(cx, "edit_truck_parameters_without_license", true));
        assertTrue(Flavors.getBooleanOption(cx, "rate", false));
    }

    @Test
    public void absentOptionsFallBackToTheirDefaults() {
        assertNull(Flavors.getStringList(cx, "vehicle_types"));
        assertTrue(Flavors.isVehicleTypeEnabled(cx, VehicleType.EVtTruck));
        assertEquals(VehicleType.EVtCar, Flavors.getDefaultVehicleType(cx));
        assertEquals(-1, Flavors.getDemoOsm(cx));
        assertTrue(Flavors.isShowOsmInfo(cx));
        assertEquals("http://play.google.com/store/apps/details?id=" + cx.getPackageName(), Flavors.getAppStoreUrl(cx));
    }

    @Test
    public void unknownVehicleTypeNamesReadAsCar() {
        assertEquals(VehicleType.EVtTruck, Flavors.stringToVehicleType(Flavors.vehicleTypeToString(VehicleType.EVtTruck)));
        assertEquals(VehicleType.EVtCar, Flavors.stringToVehicleType("HOVERCRAFT"));
    }
}
