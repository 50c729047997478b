package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Item;
import androidx.car.app.model.LongMessageTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.StartupStage;

/** J33, J34: on a car with Android Automotive the init stage for pro maps shows the continents, none bought; a continent's page only goes back. */
@RunWith(RobolectricTestRunner.class)
public class BuyProMapsTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void continentsShowUnpaidAndTheirPageGoesBack() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true);
        CarHost host = new CarHost(new Intent(Intent.ACTION_MAIN), false);
        host.session.onStage(StartupStage.BUY_PRO_VERSION_MAPS);
        GridTemplate grid = null;
        for (int i = 0; i < 300 && (grid == null || grid.isLoading()); i++) {
            Thread.sleep(100);
            CarHost.idle();
            grid = (GridTemplate) host.screens().getTop().onGetTemplate();
        }
        assertEquals(8, grid.getSingleList().getItems().size());
        for (Item item : grid.getSingleList().getItems()) assertEquals("", ((GridItem) item).getText().toString());

        BuyProVersionMapsScreen maps = (BuyProVersionMapsScreen) host.screens().getTop();
        ((GridItem) grid.getSingleList().getItems().get(1)).getOnClickDelegate().sendClick(DONE);
        LongMessageTemplate europe = (LongMessageTemplate) host.screens().getTop().onGetTemplate();
        assertEquals("Europe", europe.getTitle().toString());
        europe.getActions().get(1).getOnClickDelegate().sendClick(DONE);
        assertSame(maps, host.screens().getTop());
    }
}
