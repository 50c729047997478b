package unnamed;

import com.altevo.navigator.odometer.OdometersFragment;

/**
 * Shows the business and private odometer readings (metres) and their total on the odometers tab.
 * Runs on the UI thread.
 */
public final class OdometerValuesUpdater implements Runnable {
    public final OdometersFragment fragment;
    public final float business;
    public final float personal;

    public OdometerValuesUpdater(OdometersFragment fragment, float business, float personal) {
        this.fragment = fragment;
        this.business = business;
        this.personal = personal;
    }

    @Override
    public final void run() {
        if (fragment.businessWidget == null) {
            return;
        }
        fragment.businessWidget.setValue(business);
        fragment.privateWidget.setValue(personal);
        fragment.totalWidget.setValue(business + personal);
    }
}
