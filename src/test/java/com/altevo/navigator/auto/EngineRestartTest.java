package com.altevo.navigator.auto;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.car.app.Screen;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.testing.TestAppManager;
import androidx.car.app.testing.TestScreenManager;

import com.altevo.navigator.Core;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J6 (with J32's end): downloaded map data closes the download list and restarts the engines; the
 * car shows the initial screen while they restart, then the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRestartTest {

    @Test
    public void downloadedDataRestartsEnginesBehindTheInitialScreen() {
        CarHost host = new CarHost();
        // the host hands its surface to the map
        host.carContext.getCarService(TestAppManager.class).getSurfaceCallback()
                .onSurfaceAvailable(new SurfaceContainer(new Surface(new SurfaceTexture(false)), 800, 480, 160));
        host.session.execute("ACTION_DOWNLOAD_DATA");
        Screen download = host.screens().getTop();

        host.session.execute("ACTION_DATA_DOWNLOADED");
        CarHost.idle();
        assertTrue(Core.isInitialized());
        TestScreenManager screens = host.carContext.getCarService(TestScreenManager.class);
        List<Screen> pushed = screens.getScreensPushed();
        assertTrue(pushed.get(pushed.size() - 1) instanceof InitialScreen);
        assertTrue(screens.getScreensRemoved().contains(download));
        assertSame(host.session.mainScreen, host.screens().getTop());
    }
}
