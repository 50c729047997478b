/*
 * Pops the car app screen stack through this screen's ScreenManager when clicked; both modes run
 * the same call, so mode does not change the result.
 */
package unnamed;

import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.ContinentDetailScreen;

public final class ScreenPopClickListener implements OnClickListener {
    public final int mode;

    public final ContinentDetailScreen screen;

    public ScreenPopClickListener(ContinentDetailScreen continentDetailScreen, int mode) {
        this.mode = mode;
        this.screen = continentDetailScreen;
    }

    @Override // androidx.car.app.model.OnClickListener
    public final void onClick() {
        int mode = this.mode;
        Screen screen = this.screen;
        switch (mode) {
            case 0:
                // pop removes the top screen of the stack that this screen's ScreenManager
                // controls.
                screen.getScreenManager().pop();
                break;
            default:
                screen.getScreenManager().pop();
                break;
        }
    }
}
