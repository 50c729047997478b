package unnamed;

import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

/**
 * Steps of the USB import wizard posted to the UI queue by updateUi, onStart and onResume, so they
 * run after the layout of the step: 0 and 5 put the phone picture in its end place (5 also stops
 * its animation), 4 and 6 start the waiting-for-stick animation, 7 shows the picture still during
 * the copy, 1 and 8 show step 3, the list of regions on the stick.
 */
public final class UiStateTask implements Runnable {
    public final NavigatorUsbDataImport importer;
    public final byte kind;

    public UiStateTask(NavigatorUsbDataImport importer, byte kind) {
        this.importer = importer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NavigatorUsbDataImport importer = this.importer;
        switch (this.kind) {
            case 0:
                importer.resetLayout();
                return;
            case 4:
                importer.startAnimation();
                return;
            case 6:
                if (importer.awaitingUsb) {
                    importer.startAnimation();
                }
                return;
            case 5:
            case 7:
                if (importer.animatorSet != null) {
                    importer.animatorSet.end();
                }
                importer.resetLayout();
                // resetLayout shows the select button, which only step 2 offers
                if (this.kind == 7) {
                    importer.selectUsbButton.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                importer.root.setVisibility(View.INVISIBLE);
                importer.guideImage.setVisibility(View.INVISIBLE);
                importer.selectUsbButton.setVisibility(View.INVISIBLE);
                importer.stepCount.setText("3");
                importer.stepDescription.setText(R.string.string_7f14089d);
                importer.stepDescription.setBackground(null);
                importer.stepDescription.setTextColor(importer.resolveThemeColor(R.attr.foreground));
                importer.progressBar.setVisibility(View.INVISIBLE);
                importer.countryName.setVisibility(View.INVISIBLE);
                importer.finalCheck.setVisibility(View.INVISIBLE);
                importer.exitButton.setVisibility(View.INVISIBLE);
                importer.startCopyButton.setVisibility(View.VISIBLE);
                importer.downloadedCountryList.setVisibility(View.VISIBLE);
                importer.resultCountryList.setVisibility(View.INVISIBLE);
                importer.downloadedText.setVisibility(View.INVISIBLE);
                importer.statusText.setVisibility(View.VISIBLE);
                importer.totalText.setVisibility(View.INVISIBLE);
                importer.dataSizeText.setVisibility(View.INVISIBLE);
                importer.countryAdapter.notifyDataSetChanged();
                return;
        }
    }
}
