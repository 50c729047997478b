/*
 * Handles the two buttons of the USB data import screen, with the mode chosen at construction.
 * Mode 0 sums the sizes of regions marked for download and checks free space in the installation
 * data directory. It then requires the selection to contain any data, map data and a sound region,
 * and shows a confirmation dialog whose yes and no buttons both wrap the same start task. Any
 * other mode returns a success flag to the caller and finishes the activity. The listener reads
 * and writes the activity's fields (regions, nothingToImport, requiredSpace, bytesToImport,
 * dialog), so those fields are state the two share.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Format;

import java.io.File;
import java.util.ArrayList;

public final class UsbImportClickListener implements View.OnClickListener {
    public final int mode;
    public final NavigatorUsbDataImport importActivity;

    public UsbImportClickListener(NavigatorUsbDataImport importActivity, int mode) {
        this.mode = mode;
        this.importActivity = importActivity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: { // confirm and start the data import
                // Without a data directory the click does nothing.
                if (importActivity.dataDirectory != null) {
                    ArrayList regions = importActivity.regions;
                    NavigatorApplication app = NavigatorApplication.instance;
                    // This is reset on every click, so a result from an earlier click never
                    // carries over.
                    importActivity.nothingToImport = false;
                    long newRegionsBytes;
                    long updatedRegionsBytes;
                    long missingUpdateBytes;
                    long largestUpdateBytes;
                    // The sums are built while holding the activity's monitor, so the list is read
                    // as one consistent snapshot.
                    synchronized (importActivity) {
                        int count = regions.size();
                        newRegionsBytes = 0L;
                        updatedRegionsBytes = 0L;
                        missingUpdateBytes = 0L;
                        largestUpdateBytes = 0L;
                        for (int index = 0; index < count; index++) {
                            RegionAction action = (RegionAction) regions.get(index);
                            if (action.needsDownload()) {
                                // Only marked regions whose available version is newer than the
                                // installed one count. For example, version 5 with status -1 is
                                // new, version 5 with status 3 is an update, and version 3 with
                                // status 3 is skipped.
                                if (action.version > action.status) {
                                    if (action.status < 0) {
                                        // region is not installed yet
                                        newRegionsBytes += action.size;
                                    } else {
                                        long cachedSize = action.cachedFileSize;
                                        // A value of -1 means the file has not been measured yet.
                                        // The measured length is stored on the action so later
                                        // clicks reuse it, and File.length gives 0 for a missing
                                        // file.
                                        if (cachedSize < 0L) {
                                            cachedSize = new File(app.getInstallation().getDataDir().getAbsolutePath(), action.fileName).length();
                                            action.cachedFileSize = cachedSize;
                                        }
                                        long size = action.size;
                                        updatedRegionsBytes += size;
                                        if (size > largestUpdateBytes) {
                                            largestUpdateBytes = size;
                                        }
                                        // Only the part not already on disk counts as missing. For
                                        // example, an update of 100 MB with 40 MB cached adds 60
                                        // MB.
                                        if (size > cachedSize) {
                                            missingUpdateBytes += size - cachedSize;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    boolean enoughSpace;
                    // When nothing is new or updated, no space check is made and no dialog is
                    // shown, because of the check on nothingToImport below.
                    if (updatedRegionsBytes + newRegionsBytes == 0L) {
                        importActivity.nothingToImport = true;
                        enoughSpace = true;
                    } else {
                        File dataDir = NavigatorApplication.instance.getInstallation().getDataDir();
                        if (!dataDir.exists()) {
                            // The directory is created first if it is absent, and only then is its
                            // free space read.
                            dataDir.mkdirs();
                        }
                        long freeSpace = Installation.getFreeSpace(NavigatorApplication.instance.getInstallation().getDataDir());
                        // new regions, missing parts of updates and room for the largest update
                        long requiredSpace = missingUpdateBytes + newRegionsBytes + largestUpdateBytes;
                        // Example: new 200 MB, missing 60 MB and largest update 100 MB require 360
                        // MB. With 300 MB free, the 60 MB shortfall is formatted into
                        // requiredSpace.
                        if (freeSpace < requiredSpace) {
                            importActivity.requiredSpace = Format.formatSize(false, requiredSpace - freeSpace);
                            // bytesToImport counts only new regions, not updates, and both
                            // branches set it.
                            importActivity.bytesToImport = newRegionsBytes;
                            enoughSpace = false;
                        } else {
                            importActivity.bytesToImport = newRegionsBytes;
                            enoughSpace = true;
                        }
                    }

                    // The same task object is handed to both dialog buttons below.
                    final NavigatorUsbDataImport$1 startTask = new NavigatorUsbDataImport$1(importActivity);
                    if (!importActivity.nothingToImport) {
                        boolean anySelected;
                        boolean mapSelected;
                        boolean soundSelected;
                        synchronized (NavigatorUsbDataImport.regionsLock) {
                            ArrayList selected = importActivity.regions;
                            int count = selected.size();
                            anySelected = false;
                            mapSelected = false;
                            soundSelected = false;
                            for (int index = 0; index < count; index++) {
                                RegionAction action = (RegionAction) selected.get(index);
                                if (action.needsDownload()) {
                                    RegionDcf.RegionType type = action.type;
                                    // A sound region sets only soundSelected and does not count
                                    // toward anySelected.
                                    if (type == RegionDcf.RegionType.REGION_SOUND) {
                                        soundSelected = true;
                                        continue;
                                    }
                                    // Required regions and speed camera regions count as selected
                                    // data but not as map data. Every other type counts as both.
                                    if (type != RegionDcf.RegionType.REGION_REQUIRED && !action.category.equals("speedcamera")) {
                                        anySelected = true;
                                        mapSelected = true;
                                        continue;
                                    }
                                    anySelected = true;
                                }
                            }
                        }

                        // The checks run in order: any data, then map data, then sound. The first
                        // one that fails shows its error dialog and logs a warning. For example, a
                        // selection of only a sound region fails the first check.
                        if (!anySelected) {
                            CommonDlgs.buildErrorDialogWithIds(importActivity, 2132019412, 2132019246, 0, null).show();
                            NavigatorUsbDataImport.LOG.warning("No data to download selected");
                        } else if (!mapSelected) {
                            CommonDlgs.buildErrorDialogWithIds(importActivity, 2132019412, 2132019249, 0, null).show();
                            NavigatorUsbDataImport.LOG.warning("No map data to download selected");
                        } else if (!soundSelected) {
                            CommonDlgs.buildErrorDialogWithIds(importActivity, 2132019412, 2132019250, 0, null).show();
                            NavigatorUsbDataImport.LOG.warning("No sound to download selected");
                        } else {
                            final TextView tvSize, tvSpaceRequired;
                            final CheckBox cbAllowMobileToo;
                            AlertDialog.Builder builder = new AlertDialog.Builder(importActivity);
                            LayoutInflater inflater = (LayoutInflater) importActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(2131624051, null);

                            tvSize = (TextView) layout.findViewById(2131428215);
                            cbAllowMobileToo = (CheckBox) layout.findViewById(2131427593);
                            tvSpaceRequired = (TextView) layout.findViewById(2131428157);

                            cbAllowMobileToo.setVisibility(View.GONE);  // the checkbox is not used for the import

                            // The size shown is bytesToImport, which counts new regions only.
                            String size = Format.formatSize(false, importActivity.bytesToImport);
                            tvSize.setText(importActivity.getResources().getString(R.string.StringSize) + ": " + size);

                            String message = importActivity.getResources().getString(R.string.YouAreAboutToImportDataFromUsbMemory);
                            builder.a.e = message;

                            // The shortfall is shown with a megabyte unit label appended. When
                            // there is enough space, the line is hidden.
                            if (!enoughSpace) {
                                tvSpaceRequired.setText(importActivity.getString(R.string.not_enough_space) + " (" + importActivity.requiredSpace + " " + importActivity.getResources().getString(R.string.short_megabyte) + ")");
                            } else
                                tvSpaceRequired.setVisibility(View.GONE);

                            builder.g(android.R.string.yes, new NavigatorUsbDataImport$5(startTask));
                            builder.e(android.R.string.no, new NavigatorUsbDataImport$4(startTask));
                            builder.a.t = layout;
                            builder.a.n = false;
                            // The dialog is kept on the activity as well as shown.
                            importActivity.dialog = builder.a();
                            importActivity.dialog.show();
                        }
                    }
                }
                break;
            }
            default: { // return the transfer result to the caller
                // The flag is true only when uiState is DATA_TRANSFER_DONE_SUCCESSFUL. It is
                // returned under a key read from a string resource, with result code -1, which is
                // Activity.RESULT_OK.
                boolean success = (importActivity.uiState == NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_SUCCESSFUL);
                Intent i = new Intent();
                i.putExtra(importActivity.getString(2132017811), success);
                importActivity.setResult(-1, i);
                importActivity.finish();
                break;
            }
        }
    }
}
