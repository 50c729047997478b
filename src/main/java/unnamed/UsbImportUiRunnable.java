/*
 * Applies one UI step of the USB data-import screen, chosen by mode, so steps can be posted as
 * Runnables. Modes 0 and 2 reset the layout or play the intro animation. Modes 3 and 5 clear the
 * resumed flag and end the running AnimatorSet, and mode 4 sets resumed and schedules mode 2. Mode
 * 1 and the default branch put the screen into the same step-3 layout. The resumed flag,
 * animatorSet and every view touched here are fields of the NavigatorUsbDataImport passed in.
 */
package unnamed;

import android.animation.AnimatorSet;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

public final class UsbImportUiRunnable implements Runnable {
    public final int mode;
    public final NavigatorUsbDataImport importer;

    public UsbImportUiRunnable(NavigatorUsbDataImport navigatorUsbDataImport, int i) {
        this.mode = i;
        this.importer = navigatorUsbDataImport;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.importer.resetLayout();
                return;
            case 1:
                NavigatorUsbDataImport navigatorUsbDataImport2 = this.importer;
                // Visibility 4 is View.INVISIBLE, which hides a view but keeps its space, and 0 is
                // View.VISIBLE; this step shows the arrow, secondary button, region list and
                // status text and hides the rest.
                navigatorUsbDataImport2.progressLabel.setVisibility(4);
                navigatorUsbDataImport2.cancelButton.setVisibility(4);
                navigatorUsbDataImport2.contentLayout.setVisibility(4);
                navigatorUsbDataImport2.arrowImage.setVisibility(0);
                navigatorUsbDataImport2.iconImage.setVisibility(4);
                navigatorUsbDataImport2.stepText.setText("3");
                navigatorUsbDataImport2.titleText.setText(2132019357);
                navigatorUsbDataImport2.progressBar.setVisibility(4);
                navigatorUsbDataImport2.percentText.setVisibility(4);
                navigatorUsbDataImport2.doneIcon.setVisibility(4);
                navigatorUsbDataImport2.confirmButton.setVisibility(4);
                navigatorUsbDataImport2.secondaryButton.setVisibility(0);
                navigatorUsbDataImport2.regionList.setVisibility(0);
                navigatorUsbDataImport2.titleText.setBackground(null);
                navigatorUsbDataImport2.titleText.setTextColor(navigatorUsbDataImport2.resolveThemeColor(2130969202));
                navigatorUsbDataImport2.listView.setVisibility(4);
                navigatorUsbDataImport2.statusText.setVisibility(0);
                navigatorUsbDataImport2.sizeText.setVisibility(4);
                navigatorUsbDataImport2.detailText.setVisibility(4);
                // The region adapter is refreshed last, once the region list has been made
                // visible.
                navigatorUsbDataImport2.regionAdapter.notifyDataSetChanged();
                return;
            case 2:
                this.importer.playIntroAnimation();
                return;
            case 3:
                NavigatorUsbDataImport navigatorUsbDataImport3 = this.importer;
                // Ending the set moves its animated properties to their final values and fires its
                // end listeners; with no set yet, only the flag changes.
                navigatorUsbDataImport3.resumed = false;
                AnimatorSet animatorSet = navigatorUsbDataImport3.animatorSet;
                if (animatorSet != null) {
                    animatorSet.end();
                    return;
                }
                return;
            case 4:
                NavigatorUsbDataImport navigatorUsbDataImport4 = this.importer;
                navigatorUsbDataImport4.resumed = true;
                // A zero delay still queues the intro on the content layout's message queue, so it
                // plays on a later pass, not inside this call, and only after resumed is already
                // true.
                navigatorUsbDataImport4.contentLayout.postDelayed(new UsbImportUiRunnable(navigatorUsbDataImport4, 2), 0L);
                return;
            case 5:
                NavigatorUsbDataImport navigatorUsbDataImport5 = this.importer;
                navigatorUsbDataImport5.resumed = false;
                AnimatorSet animatorSet2 = navigatorUsbDataImport5.animatorSet;
                if (animatorSet2 != null) {
                    animatorSet2.end();
                }
                navigatorUsbDataImport5.resetLayout();
                // These two buttons are hidden after resetLayout, so whatever it sets for them is
                // overridden.
                navigatorUsbDataImport5.secondaryButton.setVisibility(4);
                navigatorUsbDataImport5.cancelButton.setVisibility(4);
                return;
            default:
                // Same steps as case 1, so mode 1 and every mode outside 0 to 5 leave the screen
                // in the same state.
                NavigatorUsbDataImport navigatorUsbDataImport6 = this.importer;
                navigatorUsbDataImport6.progressLabel.setVisibility(4);
                navigatorUsbDataImport6.cancelButton.setVisibility(4);
                navigatorUsbDataImport6.contentLayout.setVisibility(4);
                navigatorUsbDataImport6.arrowImage.setVisibility(0);
                navigatorUsbDataImport6.iconImage.setVisibility(4);
                navigatorUsbDataImport6.stepText.setText("3");
                navigatorUsbDataImport6.titleText.setText(2132019357);
                navigatorUsbDataImport6.progressBar.setVisibility(4);
                navigatorUsbDataImport6.percentText.setVisibility(4);
                navigatorUsbDataImport6.doneIcon.setVisibility(4);
                navigatorUsbDataImport6.confirmButton.setVisibility(4);
                navigatorUsbDataImport6.secondaryButton.setVisibility(0);
                navigatorUsbDataImport6.regionList.setVisibility(0);
                navigatorUsbDataImport6.titleText.setBackground(null);
                navigatorUsbDataImport6.titleText.setTextColor(navigatorUsbDataImport6.resolveThemeColor(2130969202));
                navigatorUsbDataImport6.listView.setVisibility(4);
                navigatorUsbDataImport6.statusText.setVisibility(0);
                navigatorUsbDataImport6.sizeText.setVisibility(4);
                navigatorUsbDataImport6.detailText.setVisibility(4);
                navigatorUsbDataImport6.regionAdapter.notifyDataSetChanged();
                return;
        }
    }
}
