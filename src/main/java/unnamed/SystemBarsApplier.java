/*
 * Draws content behind the system bars, then sets each bar's colour from its BarStyle's dark or
 * light value. It then requests light bar appearance through an insets controller chosen by API
 * level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemBarsApplier extends SystemBarsStyler {

    @Override
    public void applySystemBars(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean darkStatusBar, boolean darkNavigationBar) {
        PermissionBase.setFitsSystemWindows(window, false);
        window.setStatusBarColor(darkStatusBar ? statusBarStyle.darkColor : statusBarStyle.lightColor);
        window.setNavigationBarColor(darkNavigationBar ? navigationBarStyle.darkColor : navigationBarStyle.lightColor);
        RuntimeConfig config = new RuntimeConfig(view);
        BarInsetsController controller;
        // Checks run from the newest level down: 35 and above, then 30 to 34, then 26 to 29, then
        // everything older.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new Api35InsetsController(window, config);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new Api30InsetsController(window, config);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new Api26InsetsController(window, config);
        } else {
            controller = new LegacyInsetsController(window, config);
        }
        // Light bars are requested only when the bar is not dark. true ^ x equals !x.
        controller.setLightStatusBars(!darkStatusBar);
        controller.setLightNavigationBars(true ^ darkNavigationBar);
    }
}
