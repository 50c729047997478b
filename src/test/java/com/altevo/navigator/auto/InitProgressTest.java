package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.testing.TestScreenManager;

import com.altevo.navigator.NavigatorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StartupStage;

/** J5, J9: while the phone app initialises, its stages drive the car screens: data-set choice, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InitProgressTest {

    @Test
    public void dataSetChoiceThenInitCompleteShowsMainScreen() {
        CarHost host = new CarHost(new Intent(Intent.ACTION_MAIN), false);
        assertSame(host.session.initialScreen, host.screens().getTop());

        // the init thread's stages, as it publishes them to its listeners
        host.session.onStage(StartupStage.DATA_SELECTOR);
        CarHost.idle();
        DataSelectionScreen selection = (DataSelectionScreen) host.screens().getTop();
        MessageTemplate choice = (MessageTemplate) selection.onGetTemplate();
        choice.getActions().get(1).getOnClickDelegate().sendClick(new OnDoneCallback() {});
        assertEquals("earth_ta", NavigatorApplication.getInstance().getDataSet());
        assertSame(host.session.initialScreen, host.screens().getTop());

        host.session.onStage(StartupStage.INIT_COMPLETE);
        CarHost.idle();
        assertSame(host.session.mainScreen, host.screens().getTop());
        assertTrue(host.carContext.getCarService(TestScreenManager.class).getScreensRemoved().contains(host.session.initialScreen));
    }
}
