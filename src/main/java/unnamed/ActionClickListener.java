package unnamed;

import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;


public final class ActionClickListener implements OnClickListener {
    public final byte type;
    public final Screen screen;

    public ActionClickListener(Screen screen, byte b) {
        this.type = b;
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        byte b = this.type;
        Screen obj = this.screen;
        // the car screens' actions are ScreenClickListener's: 0 starts the data download, 1 asks
        // for the permissions, any other opens the search engine choice
        switch (b) {
            case 0:
                new ScreenClickListener(obj, 0).onClick();
                return;
            case 1:
                new ScreenClickListener(obj, 1).onClick();
                return;
            default:
                new ScreenClickListener(obj, 3).onClick();
                return;
        }
    }
}
