package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.InfoTextPanel;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.preferences.AboutFragment;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import android.view.View;

/**
 * A {@link Runnable} that runs one of several tasks, selected by a type byte,
 * on a target object with a boolean flag.
 */
public final class ActionTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final byte taskType;

    @Override
    public final void run() {
        // Any taskType besides 0 to 3, including 4 from the FirebaseAnalytics constructor, runs the
        // default branch.
        switch (taskType) {
            default:
                // The measurement's default data collection state, set through the library's public API.
                FirebaseAnalytics analytics = (FirebaseAnalytics) target;
                analytics.setAnalyticsCollectionEnabled(this.flag);
                return;
            case 3:
                MapManagerActivity mapManagerActivity = (MapManagerActivity) ((MultiTypeHandler) this.target).target;
                if (this.flag) {
                    MapManagerActivity.getDeviceId(mapManagerActivity.app, true);
                }
                else if (!mapManagerActivity.app.isDataSetMissing()) {
                    // Not activated (the core holds no map licence) and no map purchase or subscription.
                    if (!Core.isAnyMapLicensed() && !mapManagerActivity.app.getBillingHelper().hasFullLicense(false)) {
                        String intentString = mapManagerActivity.getIntent().getStringExtra(mapManagerActivity.getString(R.string.extra_mode));
                        if (intentString != null && intentString.equals("DOWNLOAD") && !FlavorConfig.isPaidApp(mapManagerActivity.getBaseContext()) && !mapManagerActivity.app.getCarSession().hasAnyPremiumAccess(true)) {
                            int state = mapManagerActivity.app.mapPurchaseMode;
                            // Switches the mode to BUY only for a DOWNLOAD request in an unpaid,
                            // unpurchased, unactivated app without a licence, and only while the map
                            // purchase mode is neither 2 nor 7.
                            if (state != 2 && state != 7) {
                                mapManagerActivity.getIntent().putExtra(mapManagerActivity.getString(R.string.extra_mode), "BUY");
                            }
                        }
                    }
                }
                else
                {
                    FileLogger logger = MapManagerActivity.logger;
                    if (logger != null) {
                        logger.error("missing data set");
                    }
                    MapManagerActivity.busy = false;
                    mapManagerActivity.startDownload();
                    return;
                }
                // Every path of this case ends by clearing busy and starting the download.
                MapManagerActivity.busy = false;
                mapManagerActivity.startDownload();
                return;
            case 2:
                KeyInsertDialogFragment keyInsertDialogFragment = new KeyInsertDialogFragment();
                // flag decides whether the key dialog can be dismissed.
                keyInsertDialogFragment.setCancelable(this.flag);
                keyInsertDialogFragment.finishOnClose = true;
                keyInsertDialogFragment.show(((MapActivity) this.target).getSupportFragmentManager(), "dialog");
                return;
            case 1:
                InfoTextPanel infoTextPanel = (InfoTextPanel) this.target;
                // flag picks the no-GPS text over the GPS-off text. Immersive mode blanks either one.
                String string = infoTextPanel.getResources().getString(this.flag ? R.string.info_panel_nogps : R.string.info_panel_gpsoff);
                if (MapFragment.immersive) {
                    string = "";
                }
                // The view is updated only when its text differs, so an unchanged text is not set
                // again.
                if (string.compareTo(infoTextPanel.streetTextView.getText().toString()) != 0) {
                    infoTextPanel.streetTextView.setText(string);
                }
                return;
            case 0:
                AboutPanelHolder aboutPanelHolder = (AboutPanelHolder) this.target;
                TextView textView = (TextView) aboutPanelHolder.statusView;
                AboutFragment aboutFragment = (AboutFragment) aboutPanelHolder.fragment;
                // flag true compares the fetched key with the stored publicKey and reports a new
                // key only when they differ.
                if (this.flag) {
                    String str = Core.getPublicKey();
                    if (str.equals((String) aboutPanelHolder.publicKey)) {
                        textView.setText(aboutFragment.getResources().getString(R.string.about_no_new_key));
                    }
                    else
                    {
                        TextView textView2 = (TextView) aboutPanelHolder.keyView;
                        if (textView2 != null) {
                            textView2.setText(aboutFragment.getResources().getString(R.string.about_public_key) + ": " + str);
                        }
                        textView.setText(aboutFragment.getResources().getString(R.string.about_got_new_key));
                    }
                }
                else {
                    textView.setText(aboutFragment.getResources().getString(R.string.about_no_new_key));
                }
                ((ProgressBar) aboutPanelHolder.progressBar).setVisibility(View.GONE);
                return;
        }
    }

    public ActionTask(byte taskType, Object target, boolean flag) {
        this.taskType = taskType;
        this.target = target;
        this.flag = flag;
    }

    public ActionTask(FirebaseAnalytics analytics, boolean z) {
        taskType = 4;
        flag = z;
        // Throws NullPointerException for null analytics before any target is stored.
        Objects.requireNonNull(analytics);
        this.target = analytics;
    }
}
