/*
 * Runs a step-by-step wizard that imports data from a USB mass-storage stick, driven by the single
 * field uiState. onStart registers UsbAttachReceiver and checks sticks already plugged in, the
 * receiver moves uiState on attach and detach, and updateUi shows or hides the views for the
 * current state. onActivityResult takes the folder tree returned for request code 1001, finds its
 * "data" folder and the regions.dcf file inside it, then reads that file off the main thread and
 * hands the result back on the main executor. copyWithProgress copies streams on a worker thread
 * and posts progress to the root view. The state is saved by name in onSaveInstanceState and
 * restored in onCreate before the first updateUi.
 */
package com.altevo.navigator.mapmanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CircularProgressBar;
import com.altevo.navigator.NativeLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.AnimationEndListener;
import androidx.documentfile.provider.DocumentFile;
import unnamed.CopyProgressTask;
import unnamed.DcfLocationSupplier;
import unnamed.FileLogger;
import unnamed.LayoutListener;
import unnamed.MultiTaskRunner;
import unnamed.NightModeHelper;
import unnamed.RegionsExpandableAdapter;
import unnamed.ResultConsumer;
import unnamed.RouteState;
import unnamed.UiStateTask;
import unnamed.UsbImportButtonListener;

/* 
 * Represents the USB Data Importer activity wizard for transferring data
 * from a USB stick to the Navigator application.
 */
public class NavigatorUsbDataImport extends NightModeHelper {

    public static final Object lock = new Object();
    /**
     * Sequence built by startAnimation; onPause ends it, and startAnimation checks it so a running
     * sequence is not started twice.
     */
    public AnimatorSet animatorSet;
    public ConstraintLayout phoneContainer;
    public ConstraintLayout root;
    public ImageView flashImage, usbPortImage, guideImage, checkIcon, finalCheck;
    public TextView statusText, stepCount, stepDescription, countryName, downloadedText, totalText, dataSizeText;
    public CircularProgressBar progressBar;
    public ExpandableListView downloadedCountryList;
    public ListView resultCountryList;
    public Button selectUsbButton, startCopyButton, exitButton;
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Set to true in onResume only while the state is USB_NOT_CONNECTED, and cleared again in
     * onPause.
     */
    public boolean awaitingUsb = false;
    public UsbManager usbManager;
    public UsbAttachReceiver usbReceiver;
    public DocumentFile dataDir;            // "data" folder in the USB root folder
    public boolean busy = false;
    public RegionsExpandableAdapter countryAdapter;
    /**
     * Backing list for countryAdapter; the adapter receives this same list in onCreate, so the
     * notifyDataSetChanged calls in updateUi show whatever has since been added to it.
     */
    public final ArrayList countries = new ArrayList<>();

    // Log of the USB data import
    public static final FileLogger LOG = FileLogger.getLogger("UsbDataImport");
    public long lastUpdate;

    /**
     * Each value selects one branch of updateUi; onSaveInstanceState stores the value by name and
     * onCreate turns it back with valueOf.
     */
    public enum UiState {
        USB_NOT_CONNECTED, USB_CONNECTED, COUNTRY_LIST_DISPLAYED,
        DATA_TRANSFER_IN_PROGRESS, DATA_TRANSFER_DONE_SUCCESSFUL,
        DATA_TRANSFER_DONE_FAILED, DATA_INSUFFICIENT_SPACE
    }

    public String dcfLocation;

    /**
     * Written by onCreate (restore), onStart (stick already attached) and UsbAttachReceiver;
     * updateUi reads it to lay out the screen.
     */
    public UiState uiState = UiState.USB_NOT_CONNECTED;

    // Key of the UI state in the saved instance state
    public final String uiStateKey = "UI_STATE";

    // Executor and pending future of the background import task.
    public static class ImportTasks {
        /**
         * A single worker thread, so submitted import tasks run one at a time in submission order.
         */
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Cancelled with interruption by UsbAttachReceiver when the stick is removed during a
         * transfer; copyWithProgress checks the interrupt flag between chunks.
         */
        public static Future pendingTask = null;
    }

    /**
     * Binds the views, the list adapter, the button listeners and the USB receiver, starts the
     * shared log, restores the saved state and then lays out the screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usb_data_import);

        progressBar = findViewById(R.id.custom_progressBar);
        downloadedText = findViewById(R.id.tvDownloaded);
        statusText = findViewById(R.id.tvStatusText);
        selectUsbButton = findViewById(R.id.btnSelectUsb);
        startCopyButton = findViewById(R.id.btnStartCopying);
        guideImage = findViewById(R.id.guideUsb);
        stepDescription = findViewById(R.id.stepDescription);
        stepCount = findViewById(R.id.stepCount);
        countryName = findViewById(R.id.countryName);
        downloadedCountryList = findViewById(R.id.downloadedCountryList);
        resultCountryList = findViewById(R.id.resultCountryList);
        finalCheck = findViewById(R.id.finalCheck);
        exitButton = findViewById(R.id.exitButton);
        dataSizeText = findViewById(R.id.dataToDownloadSize);
        totalText = findViewById(R.id.total);

        countryAdapter = new RegionsExpandableAdapter(this);
        // The adapter keeps the countries list, so items later added to that list reach the
        // expandable list after a notify call.
        countryAdapter.setRegions(this, countries);
        downloadedCountryList.setAdapter(countryAdapter);

        usbManager = (UsbManager) getSystemService(USB_SERVICE);

        // All three buttons share one listener type and are told apart by the byte argument.
        selectUsbButton.setOnClickListener(new UsbImportButtonListener(this, (byte) 0));
        startCopyButton.setOnClickListener(new UsbImportButtonListener(this, (byte) 1));
        exitButton.setOnClickListener(new UsbImportButtonListener(this, (byte) 2));

        // Only created here; it is registered in onStart and unregistered in onStop, so it
        // receives events only while the activity is started.
        usbReceiver = new UsbAttachReceiver(this);

        phoneContainer = findViewById(R.id.phone_container);
        flashImage = findViewById(R.id.flash);
        usbPortImage = findViewById(R.id.usb_port);
        root = findViewById(R.id.root);
        checkIcon = findViewById(R.id.check);
        statusText.setText(R.string.usb_wizard_waiting_for_usb);

        // Listen for the layout of the phone container
        phoneContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, (byte) 3));

        // === Logger init.
        if (!LOG.isInitialized()) {
            // LOG is static, so it outlives a recreated activity; it is set up once per process,
            // and each later onCreate only logs a restart line.
            FileLogger.create("UsbDataImport", NativeLog.class);
            LOG.init(this, NavigatorApplication.instance.getAppDataStore().getDataDir(),
                    "usbDataImport");
            LOG.dump("IMPORTER STARTED");
            LOG.dump("VERSION: " + NavigatorApplication.getVersionName(NavigatorApplication.instance));
        } else {
            LOG.dump("NavigatorUsbDataImport activity RESTARTED (onCreate)");
        }

        NightModeHelper.setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.container), true, null, getResources());

        // The string comes from onSaveInstanceState; valueOf throws IllegalArgumentException for a
        // name that is not a UiState constant.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(uiStateKey);

            if (name != null) {
                uiState = UiState.valueOf(name);
            }
        }

        // Runs after the restore so that a restored state, not the default, decides which views
        // are shown.
        updateUi();
    }

    /**
     * Reset the layout for the wizard
     */
    public final void resetLayout() {
        // Puts the phone and the flash straight into the final pose of startAnimation without
        // animating. With a root height of 800 px, the phone container is scaled by 1.5 and moved
        // up by 400 × 1.5 = 600 px.
        float translationY = -(root.getHeight() / 2f) * 1.5f;
        phoneContainer.setScaleX(1.5f);
        phoneContainer.setScaleY(1.5f);
        phoneContainer.setTranslationY(translationY);

        // Center the flash above the USB port.
        float flashX = usbPortImage.getX() + (usbPortImage.getWidth() - flashImage.getWidth()) / 2f;
        // 42 dp is converted to pixels; with density 2 and a root height of 800 px this gives 400
        // − 84 = 316 px, the same end height the last animation step reaches.
        float flashY = root.getHeight() / 2f - 42f * this.getResources().getDisplayMetrics().density;
        flashImage.setX(flashX);
        flashImage.setY(flashY);

        selectUsbButton.setVisibility(View.VISIBLE);
        checkIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Ending the sequence jumps the views to their final values and still calls its end
        // listener, so the screen is not left mid-animation when the activity comes back.
        awaitingUsb = false;

        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only the first wizard state waits for a stick. The task is posted with zero delay, so it
        // runs after the current message has finished rather than inside onResume.
        if (uiState == UiState.USB_NOT_CONNECTED) {
            awaitingUsb = true;

            root.postDelayed(new UiStateTask(this, (byte) 4), 0);
        }
    }

    /**
     * Start the initial phone/flash animation
     */
    public final void startAnimation() {
        // Either flag means the sequence has been started and not yet ended; calling start again
        // would restart it from the beginning.
        if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
            // The animation is already running and does not need to start up again.
            return;
        }

        // Move the flash down just below the view for the animation
        flashImage.setX((phoneContainer.getWidth() - flashImage.getWidth()) / 2f);
        // Starts the flash at the bottom edge of the root view so that it moves up into view.
        flashImage.setY(root.getHeight());

        // 1. phone zoom in

        float translationStart = 1f;
        // Same end offset as resetLayout, so a finished animation and a direct reset leave the
        // phone in the same place.
        float translationEnd = -(root.getHeight() / 2f) * 1.5f;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(phoneContainer, "scaleX", 1f,
                1.5f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(phoneContainer, "scaleY", 1f,
                1.5f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(phoneContainer, "translationY",
                translationStart, translationEnd);

        AnimatorSet zoomSet = new AnimatorSet();
        zoomSet.playTogether(animator1, animator2, animator3);
        zoomSet.setDuration(700);

        // 2. flash move to the usb port
        float flashEndX = usbPortImage.getX() + (usbPortImage.getWidth() - flashImage.getWidth()) / 2f;
        // First the flash moves to the vertical centre of the root view, level with the port; the
        // third step then lifts it 42 dp from there.
        float flashEndY = root.getHeight() / 2f;

        animator1 = ObjectAnimator.ofFloat(flashImage, "x", flashImage.getX(), flashEndX);
        animator2 = ObjectAnimator.ofFloat(flashImage, "y", flashImage.getY(), flashEndY);

        AnimatorSet flashSet = new AnimatorSet();
        flashSet.playTogether(animator1, animator2);
        flashSet.setDuration(900);

        // 3. flash move into the usb port
        animator2 = ObjectAnimator.ofFloat(flashImage, "y", flashEndY,
                flashEndY - 42f * this.getResources().getDisplayMetrics().density);
        animator2.setDuration(700);

        animatorSet = new AnimatorSet();
        // The three parts run one after another, for 700 + 900 + 700 = 2300 ms in total.
        animatorSet.playSequentially(zoomSet, flashSet, animator2);
        // Fires when the whole sequence ends, including when onPause calls end.
        animatorSet.addListener(new AnimationEndListener(this, (byte) 8));
        animatorSet.start();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Register receiver for USB attach/detach events
        IntentFilter filter = new IntentFilter();
        // Registration here is paired with unregisterReceiver in onStop.
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, filter);

        // A stick already plugged in sends no attach broadcast, so the current device list is
        // scanned once; the first device with mass storage is enough.
        if (uiState == UiState.USB_NOT_CONNECTED) {
            // Check for USB already connected
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

            for (UsbDevice device : deviceList.values()) {
                if (hasMassStorage(device)) {
                    uiState = UiState.USB_CONNECTED;
                    break;
                }
            }

            // The state only changes here when the scan found a stick, so an activity that is
            // already past the first step keeps its state.
            if (uiState == UiState.USB_CONNECTED) {
                statusText.setText(R.string.usb_wizard_usb_already_connected);
                root.post(new UiStateTask(this, (byte) 0));
                updateUi();
            }
        }
    }

    /**
     * Checks, if a given device has a mass storage interface.
     *
     * @param device USB device  or null (for not attached devices)
     * @return true if the device is of supported type
     */
    public static boolean hasMassStorage(UsbDevice device) {
        // A null device counts as unsupported. Otherwise the interfaces are checked in order, and
        // the method returns on the first one whose class is mass storage.
        if (null != device) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    FileLogger.LOGGER.dump("USB - mass storage interface found: " + device.getDeviceName());
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Matches the registration in onStart.
        unregisterReceiver(usbReceiver);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String name;

        // Each case writes the constant's own name, which onCreate reads back with valueOf.
        switch (uiState) {
            case USB_NOT_CONNECTED:
                name = "USB_NOT_CONNECTED";
                break;
            case USB_CONNECTED:
                name = "USB_CONNECTED";
                break;
            case COUNTRY_LIST_DISPLAYED:
                name = "COUNTRY_LIST_DISPLAYED";
                break;
            case DATA_TRANSFER_IN_PROGRESS:
                name = "DATA_TRANSFER_IN_PROGRESS";
                break;
            case DATA_TRANSFER_DONE_SUCCESSFUL:
                name = "DATA_TRANSFER_DONE_SUCCESSFUL";
                break;
            case DATA_TRANSFER_DONE_FAILED:
                name = "DATA_TRANSFER_DONE_FAILED";
                break;
            case DATA_INSUFFICIENT_SPACE:
                name = "DATA_INSUFFICIENT_SPACE";
                break;
            default:
                throw null;
        }

        outState.putString(uiStateKey, name);
    }

    /**
     * Main UI controller.
     */
    public final void updateUi() {
        // Each branch that lays out views sets the step number, the description and the visibility
        // of every wizard view. COUNTRY_LIST_DISPLAYED and DATA_INSUFFICIENT_SPACE change no view
        // directly here and only post a task to the content view.
        switch (uiState) {
            case USB_NOT_CONNECTED:
                stepCount.setText("1");
                root.setVisibility(View.VISIBLE);
                stepDescription.setText(R.string.usb_wizard_step_initial);
                selectUsbButton.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                guideImage.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                root.post(new UiStateTask(this, (byte) 6));
                countryName.setVisibility(View.INVISIBLE);
                finalCheck.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                startCopyButton.setVisibility(View.INVISIBLE);
                downloadedCountryList.setVisibility(View.INVISIBLE);
                stepDescription.setBackground(null);
                stepDescription.setTextColor(resolveThemeColor(R.attr.foreground));
                resultCountryList.setVisibility(View.INVISIBLE);
                downloadedText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.INVISIBLE);
                dataSizeText.setVisibility(View.INVISIBLE);
                break;
            case USB_CONNECTED:
                root.post(new UiStateTask(this, (byte) 5));
                selectUsbButton.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                guideImage.setVisibility(View.VISIBLE);
                stepCount.setText("2");
                stepDescription.setText(R.string.usb_wizard_step_permission);
                progressBar.setVisibility(View.INVISIBLE);
                countryName.setVisibility(View.INVISIBLE);
                finalCheck.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                startCopyButton.setVisibility(View.INVISIBLE);
                stepDescription.setBackground(null);
                stepDescription.setTextColor(resolveThemeColor(R.attr.foreground));
                resultCountryList.setVisibility(View.INVISIBLE);
                downloadedText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                totalText.setVisibility(View.INVISIBLE);
                dataSizeText.setVisibility(View.INVISIBLE);
                downloadedCountryList.setVisibility(View.INVISIBLE);
                break;
            case COUNTRY_LIST_DISPLAYED:
                // Posted to the content view, so it runs after the current layout pass on the main
                // thread.
                findViewById(android.R.id.content).post(new UiStateTask(this, (byte) 8));
                break;
            // Step four: a red warning to leave the stick in, with the progress bar, the current
            // country name and the copied and total sizes shown.
            case DATA_TRANSFER_IN_PROGRESS:
                root.post(new UiStateTask(this, (byte) 7));
                selectUsbButton.setVisibility(View.INVISIBLE);
                root.setVisibility(View.VISIBLE);
                stepDescription.setText(R.string.usb_wizard_step_not_remove);
                stepDescription.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.rounded_window_red));
                stepDescription.setTextColor(getColor(R.color.white_90));
                stepCount.setText("4");
                guideImage.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                countryName.setVisibility(View.VISIBLE);
                finalCheck.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                startCopyButton.setVisibility(View.INVISIBLE);
                downloadedCountryList.setVisibility(View.INVISIBLE);
                resultCountryList.setVisibility(View.INVISIBLE);
                downloadedText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                totalText.setVisibility(View.VISIBLE);
                dataSizeText.setVisibility(View.VISIBLE);
                break;
            case DATA_INSUFFICIENT_SPACE:
                findViewById(android.R.id.content).post(new UiStateTask(this, (byte) 1));
                break;
            // Hides the animation area and shows the final check, the exit button and the result
            // list.
            case DATA_TRANSFER_DONE_SUCCESSFUL:
                // result view
                stepDescription.setText(R.string.usb_wizard_step_final);
                stepDescription.setBackground(null);
                stepDescription.setTextColor(resolveThemeColor(R.attr.foreground));
                root.setVisibility(View.INVISIBLE);
                guideImage.setVisibility(View.INVISIBLE);
                selectUsbButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                countryName.setVisibility(View.INVISIBLE);
                downloadedText.setVisibility(View.INVISIBLE);
                finalCheck.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
                startCopyButton.setVisibility(View.INVISIBLE);
                downloadedCountryList.setVisibility(View.INVISIBLE);
                resultCountryList.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                totalText.setVisibility(View.INVISIBLE);
                dataSizeText.setVisibility(View.INVISIBLE);

                // Refreshes the country list, whose content may have changed while the copy ran.
                countryAdapter.notifyDataSetChanged();
                break;
            // Shows the exit button, the result list and the status text in red.
            case DATA_TRANSFER_DONE_FAILED:
                // error view
                stepDescription.setText(R.string.usb_wizard_step_error);
                stepDescription.setBackground(null);
                stepDescription.setTextColor(resolveThemeColor(R.attr.foreground));
                root.setVisibility(View.INVISIBLE);
                guideImage.setVisibility(View.INVISIBLE);
                selectUsbButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                countryName.setVisibility(View.INVISIBLE);
                downloadedText.setVisibility(View.INVISIBLE);
                finalCheck.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.VISIBLE);
                startCopyButton.setVisibility(View.INVISIBLE);
                downloadedCountryList.setVisibility(View.INVISIBLE);
                resultCountryList.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(getColor(R.color.primary_dark__red));
                totalText.setVisibility(View.INVISIBLE);
                dataSizeText.setVisibility(View.INVISIBLE);

                countryAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to request code 1001 that returned RESULT_OK with data; any other result
        // leaves dataDir and the status text unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();

            // Persists read and write access to the picked tree, so the grant is kept beyond this
            // result.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Builds the URI of the tree's root document so that its children can be listed.
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                    DocumentsContract.getTreeDocumentId(treeUri));
            DocumentFile document = DocumentFile.fromTreeUri(this, documentUri);

            // Check for "data" folder
            DocumentFile dataFolder = null;
            // The folder name is compared without regard to case, and the first matching child
            // directory is used.
            if (document.isDirectory()) {
                for (DocumentFile child : document.listFiles()) {
                    if (child.isDirectory() && "data".equalsIgnoreCase(child.getName())) {
                        dataFolder = child;
                        break;
                    }
                }
            }

            // Left null when no data folder exists, so later steps can tell that the stick has no
            // data.
            dataDir = dataFolder;

            if (dataFolder == null) {
                LOG.warning("Failed to find data directory in USB");
                statusText.setText(R.string.usb_wizard_load_failed);
            } else {
                // Look for the regions.dcf file in the data folder.
                DocumentFile dcfDocument = null;

                // A child counts as a file when its MIME type is not empty and is not the
                // directory type. The name must be exactly "regions.dcf", case included, unlike
                // the case-insensitive folder match above.
                if (dataFolder.isDirectory()) {
                    for (DocumentFile child : dataFolder.listFiles()) {
                        String mimeType = child.getType();
                        boolean isFile = !DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType) && !TextUtils
                                .isEmpty(mimeType);
                        if (isFile && "regions.dcf".equals(child.getName())) {
                            dcfDocument = child;
                            break;
                        }
                    }
                }

                if (dcfDocument == null) {
                    LOG.warning("Failed to read DCF location");
                    statusText.setText(R.string.usb_wizard_load_failed);
                } else {
                    // The document's URI as a string is passed to the background reader, not a
                    // file-system path.
                    String fileName = String.valueOf(dcfDocument.getUri());

                    // Reads on the common pool; the list is shown on the main thread. The log line
                    // below is written without waiting for the result.
                    CompletableFuture.supplyAsync(new DcfLocationSupplier(this, fileName)).thenAcceptAsync(
                            new ResultConsumer(this, (byte) 2), getMainExecutor());
                    LOG.dump("DCF location: " + dcfDocument.getUri());
                }
            }
        }
    }

    // Copies the stream and posts the progress to the UI

    public static void copyWithProgress(InputStream in, FileOutputStream out, MultiTaskRunner thisRef, long[] copied, long total) throws IOException {
        // Copies in 128 KiB chunks until the end of the stream or until the thread is interrupted.
        // copied[0] is a running total that the caller keeps across several calls, and total is
        // the grand total for the import, so it must not be zero or the division throws
        // ArithmeticException.
        int read = -1;

        long notifyCopied = 0;
        long lastUpdate = 0;
        byte[] buffer = new byte[128 * 1024];

        // The interrupt check lets a cancel(true) stop the copy between chunks. The method then
        // returns normally, leaving the file partly written.
        while (!Thread.currentThread().isInterrupted() && (read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            copied[0] += read;
            notifyCopied += read;

            long now = SystemClock.elapsedRealtime();
            // Reports progress when more than 500 ms have passed since the last report, or once 2
            // MiB have been copied in this call. Since lastUpdate starts at 0 and elapsedRealtime
            // counts from boot, the first chunk normally triggers a report.
            if (now - lastUpdate > 500 || (notifyCopied >= 2 * 1024 * 1024)) {
                long finalCopied = copied[0];
                // Computed in long arithmetic, so large byte counts do not overflow. For example,
                // 5 MiB copied of 10 MiB gives 100 × 5242880 / 10485760 = 50.
                int progress = (int) (100 * finalCopied / total);
                long finalNotifyCopied = notifyCopied;
                // The payload receives the number of bytes copied since this call began, stored in
                // a field of whichever of the two types it is.
                if (thisRef.payload instanceof com.altevo.navigator.mapmanager.region.RegionAction)
                    ((com.altevo.navigator.mapmanager.region.RegionAction) thisRef.payload).downloadedBytes = finalNotifyCopied;
                else
                    ((RouteState) thisRef.payload).startTime = finalNotifyCopied;
                NavigatorUsbDataImport importer = (NavigatorUsbDataImport) thisRef.owner;
                // Posted to the root view so that the progress views are changed on the main
                // thread rather than on the copying thread.
                importer.root.post(new CopyProgressTask(importer, progress, finalCopied));
                lastUpdate = now;
            }
        }
    }
}
