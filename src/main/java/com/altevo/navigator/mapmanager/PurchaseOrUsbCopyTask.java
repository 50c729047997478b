/*
 * Runs one of two background jobs chosen by mode. Mode 0 runs after a buy dialog closes: it maps
 * the bought SKU to a PurchaseType and notifies the fragment tagged "BUY". Every other mode copies
 * selected region files from a USB data directory into the app's data directory. Each file is
 * written to a ".new" temp file, checked against its MD5, then renamed into place. Progress,
 * per-region failures, the overall result and a sorted summary are posted back through
 * readyHandler and importer.root.
 */
package com.altevo.navigator.mapmanager;

import android.net.Uri;
import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.utils.Format;
import com.altevo.utils.billing.PurchaseResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.MultiActionRunnable;
import unnamed.MultiModeComparator;
import unnamed.MultiTaskRunner;

public final class PurchaseOrUsbCopyTask implements Runnable {
        
        public final int mode;
        public final Object target;
        public final Serializable payload;
        public final Object secondary;

	public PurchaseOrUsbCopyTask(Object target, Object secondary, Serializable payload, int mode) {
                this.mode = mode;
		this.target = target;
                this.secondary = secondary;
                this.payload = payload;
	}

	@Override
	public void run() {
                switch (mode) {
                    case 0 -> {
                        BuyDialogFragment buyFragment = (BuyDialogFragment) target;
                        FragmentManager fragmentManager = (FragmentManager) secondary;
                        String sku = (String) payload;

                        Fragment listenerFragment;
                        PurchaseType purchaseType;

                        // Only a successful or already owned purchase goes on; any other result,
                        // or a null fragment manager, ends the run with no notification.
                        if ((buyFragment.purchaseResult != PurchaseResult.SUCCESS && buyFragment.purchaseResult != PurchaseResult.ALREADY_PURCHASED)
                                || fragmentManager == null)
                                return;

                        listenerFragment = fragmentManager.findFragmentByTag("BUY");

                        if (listenerFragment instanceof NewPurchaseListener)
                        {
                            // The checks run in order: map or subscription SKUs first, then the
                            // "traffic." prefix, then a continent lookup for PRO. An SKU matching
                            // none of them returns without notifying.
                            if (PurchaseSKUs.isMapPurchase(sku) || PurchaseSKUs.isSubscriptionSku(sku))
                            {
                                    purchaseType = PurchaseType.MAP;
                            }
                            else
                            if (sku != null && sku.startsWith("traffic.")) {
                                    purchaseType = PurchaseType.TRAFFIC;
                            }
                            else
                            if (PurchaseSKUs.continentForSubscription(sku) != null) {
                                    purchaseType = PurchaseType.PRO;
                            }
                            else {
                                    return;
                            }

                            // A Handler built without arguments posts to the current thread's
                            // looper, so onPurchase runs on a later pass of that loop rather than
                            // inside this run.
                            new Handler().postDelayed(new PurchaseTypeNotifier(listenerFragment, purchaseType), 1);
                        }
                    }
                    default -> {
                        NavigatorUsbDataImport importer = (NavigatorUsbDataImport) target;
                        Handler readyHandler = (android.os.Handler) secondary;
                        ArrayList actions = (ArrayList)payload;

                        // Negative sizes count as zero. For example, sizes 100, -1 and 50 give a
                        // total of 150 bytes, and that total is shown before any copying starts.
                        long totalBytes = 0;
                        for (Object action : actions)
                            totalBytes += Math.max(((RegionAction) action).size, 0);
                        String progressText = Format.formatSize(false, totalBytes);
                        readyHandler.post(new MultiActionRunnable(0, importer, progressText));

                        // A one-element array, so the same running byte count is passed to every
                        // copyWithProgress call in the loop below.
                        long []downloadedBytes = {0};  // Begin with 0 bytes copied.
                        // rootPath is the final home of the region files; destYferPath holds the
                        // partial ".new" copies.
                        String rootPath = NavigatorApplication.instance.getAppDataStore().getDataDir().getAbsolutePath();
                        String destYferPath = new File(NavigatorApplication.instance.getInstallation().rootDir,
                                "temp").getAbsolutePath();
                        // Create the temp dir
                        {
                            // If the data directory cannot be made, the task returns before any
                            // copy and before any result is posted to readyHandler.
                            File d = new File(rootPath);
                            if (!d.exists()) {
                                d.mkdirs();
                                if (!d.exists())
                                    return;
                            }
                            // With the fallback, the temp files sit beside the final files in
                            // rootPath.
                            d = new File(destYferPath);
                            if (!d.exists()) {
                                // If unable to create the temp dir, use the root dir instead.
                                d.mkdirs();
                                if (!d.exists())
                                    destYferPath = rootPath;
                            }
                        }

                        // These two flags decide the final state posted after the loop;
                        // notFreeSpace also makes later regions skip their copy.
                        boolean errorOccured = false;
                        boolean notFreeSpace = false;
                        RegionAction.DownloadResult downloadFailedFileIocMd5 = RegionAction.DownloadResult.DOWNLOAD_FAILED_MD5;
                        RegionAction.DownloadResult downloadUpToDate = RegionAction.DownloadResult.DOWNLOAD_UP_TO_DATE;

                        for (Object action : actions) {
                            RegionAction ra = (RegionAction)action;

                            // Skip actions that are not active or are already copied.
                            if (!ra.needsDownload() || ra.downloadResult == RegionAction.DownloadResult.DOWNLOAD_SUCCESS)
                                continue;

                            // Do not copy files for a region that is already installed.
                            if (ra.status > 0) {
                                // Installed regions are never copied; only those installed at the
                                // available version are marked up to date, the rest keep their earlier
                                // result.
                                if (ra.status >= ra.version)
                                    ra.downloadResult = downloadUpToDate;
                                continue;
                            }

                            // Mark as failed until the copy succeeds.
                            if (ra.status <= 0) {
                                // The region is posted to importer.root through
                                // MultiActionRunnable mode 2 while it is still marked as failed.
                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                importer.root.post(new MultiActionRunnable(2, importer, ra));
                            }

                            // Once space ran out, the remaining regions are not copied.
                            if (notFreeSpace) {
                                // Once one copy has hit a space error, every later region that
                                // needs a copy gets this result without a copy being tried.
                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_NOT_ENOUGH_SPACE;
                            } else {
                                // Only .mca files with a known source are copied.
                                if (!ra.fileName.endsWith(".mca") || ra.url == null)
                                    continue;

                                // Stays null when no file in the directory has the region's name,
                                // which is caught after the search.
                                Uri tree = null;
                                DocumentFile dir = importer.dataDir;

                                // The first file in the data directory with a matching name is
                                // used, and its URI replaces url before opening.
                                DocumentFile files[] = dir.listFiles();
                                for (DocumentFile childFile : files) {
                                    if (!childFile.getName().equals(ra.fileName))
                                        continue;

                                    tree = childFile.getUri();
                                    // The stored url is replaced by the matching document's
                                    // content URI, which is then reopened through the content
                                    // resolver.
                                    ra.url = String.valueOf(tree);

                                    String destFile = new File(rootPath, ra.fileName).getAbsolutePath();
                                    // For example, "region.mca" is written first to "<temp
                                    // dir>/region.mca.new" and only later renamed to "<data
                                    // dir>/region.mca".
                                    String tempDestFile = new File(destYferPath, ra.fileName).getAbsolutePath() + ".new";

                                    // Copy the file to the destination.
                                    {
                                        InputStream in = null;
                                        FileOutputStream out = null;
                                        File f = new File(tempDestFile);
                                        boolean copied = false;

                                        try {
                                            in = importer.getContentResolver().openInputStream(Uri.parse(ra.url));
                                            out = new FileOutputStream(f);

                                            // The total passed is at least 1, so a list whose
                                            // sizes add up to zero still gives a positive total.
                                            NavigatorUsbDataImport.copyWithProgress(in, out, new MultiTaskRunner(importer, ra, (byte) 0),
                                                            downloadedBytes, Math.max(totalBytes, 1));
                                            // Reached only if copyWithProgress returns normally;
                                            // every exception path leaves copied false.
                                            copied = true;

                                        } catch (IOException e) {
                                            // Check for no space left errors.
                                            NavigatorUsbDataImport.LOG.warning("USB - Copy error: " + e.getMessage());

                                            ra.error = e.getMessage();
                                            // The space case is found by the message text: a
                                            // message containing "ENOSPC" or "space" marks lack of
                                            // space, and any other message counts as an unknown
                                            // failure.
                                            if (e.getMessage() != null && (e.getMessage().contains("ENOSPC") || e.getMessage().contains("space"))) { //$NON-NLS-1$ //$NON-NLS-2$
                                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_NOT_ENOUGH_SPACE;
                                                notFreeSpace = true;
                                            } else {
                                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                                errorOccured = true;
                                            }

                                            // Delete the partialy downloaded file.
                                            File file = new File(tempDestFile);
                                            file.delete();
                                        } catch (Exception e) {
                                            NavigatorUsbDataImport.LOG.warning("USB - Copy error: " + e.getMessage());
                                            ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                            errorOccured = true;
                                        } finally {
                                            // A failure while closing either stream marks the
                                            // region and the whole run as failed.
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (Exception e) {
                                                    ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                                    errorOccured = true;
                                                }
                                            }
                                            if (out != null) {
                                                try {
                                                    out.flush();
                                                    out.close();
                                                } catch (Exception e) {
                                                    ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                                    errorOccured = true;
                                                }
                                            }

                                            // Check MD5.
                                            String fileMd5 = copied ? MD5.hashFile(tempDestFile) : null;
                                            // This check runs only after a complete copy; a
                                            // missing or different hash deletes the temp file.
                                            if (!copied) {
                                                // The copy error is already recorded.
                                                f.delete();
                                            } else if (fileMd5 == null || !fileMd5.equals(ra.md5)) {
                                                // Delete the file (failed MD5 check).
                                                f.delete();
                                                ra.downloadResult = downloadFailedFileIocMd5;
                                                errorOccured = true;
                                            } else if (f.renameTo(new File(destFile))) {
                                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_SUCCESS;
                                            } else {
                                                ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                                errorOccured = true;
                                            }

                                        }

                                    }
                                    // Only the first file with a matching name is used; later
                                    // matches are ignored.
                                    break;
                                }
                                // No matching file was found in the USB directory for this region.
                                if (tree == null) {
                                    ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
                                    errorOccured = true;
                                }
                            }
                        }

                        // All finished, announce it back to the UI.

                        if (!errorOccured && !notFreeSpace) {
                            readyHandler.post(new UsbImportStateRunnable(importer, 0));
                        }
                        else {
                            readyHandler.post(new UsbImportStateRunnable(importer, 1));
                        }

                        // Collects every selected region that reached a result, whether it
                        // succeeded or failed.
                        ArrayList<RegionAction> ra_ok = new ArrayList<>();
                        // The summary leaves out regions that are up to date or were never started.
                        for (Object action : actions) {
                            RegionAction ra = (RegionAction) action;
                            if (ra.needsDownload() && ra.downloadResult != downloadUpToDate &&
                               ra.downloadResult != RegionAction.DownloadResult.DOWNLOAD_NOT_STARTED)
                            {
                               ra_ok.add(ra);
                            }
                        }

                        Locale locale = Locale.getDefault();
                        Collator collator = Collator.getInstance(locale);
                        // Sorted by MultiModeComparator mode 2 with a collator for the device's
                        // default locale.
                        ra_ok.sort(new MultiModeComparator(collator, 2));

                        // The sorted summary is handed to the importer through MultiActionRunnable
                        // mode 1.
                        readyHandler.post(new MultiActionRunnable(1, importer, ra_ok));
                    }
                }
	}
}
