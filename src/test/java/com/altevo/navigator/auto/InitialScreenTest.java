package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.TestCarContext;
import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** J7: the session's first screen while the app initialises, as a car host shows it. */
@RunWith(RobolectricTestRunner.class)
public class InitialScreenTest {

    private MessageTemplate firstTemplate(boolean automotive) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, automotive);
        TestCarContext carContext = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        ScreenController controller = new ScreenController(new InitialScreen(carContext));
        controller.moveToState(Lifecycle.State.RESUMED);
        // the host asks for the template after the screen is shown
        controller.getScreen().invalidate();
        List<Template> templates = controller.getTemplatesReturned();
        assertEquals(1, templates.size());
        return (MessageTemplate) templates.get(0);
    }

    @Test
    public void projectedHostShowsAppNameAndDescription() {
        MessageTemplate template = firstTemplate(false);
        assertEquals("Navigator for Android Auto", template.getMessage().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.altevo.navigator.R.string.app_name),
                template.getHeader().getTitle().toString());
        assertTrue(template.getIcon() != null);
    }

    @Test
    public void automotiveHostShowsPremiumDescription() {
        assertEquals("Navigator Premium for Android Auto", firstTemplate(true).getMessage().toString());
    }
}
