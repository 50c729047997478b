package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.MD5;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.UiState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The buttons of the USB import wizard: 0 picks the stick's folder (document tree, request 1001),
 * 1 asks and then copies the selected regions from the stick's data folder into the map data folder
 * on the import executor, 2 hands the outcome back to the caller and closes the wizard.
 * A region's copy grows in the temp folder as "name.new" and moves into place only when its MD5
 * matches the regions list; its outcome is kept in startMode as DownloadResultAdapter reads it
 * (2 copied, 4 MD5 failed, 5 no space, 6 failed).
 */
public final class UsbImportButtonListener implements View.OnClickListener {
    public final NavigatorUsbDataImport importer;
    public final byte kind;

    public UsbImportButtonListener(NavigatorUsbDataImport importer, byte kind) {
        this.importer = importer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        NavigatorUsbDataImport importer = this.importer;
        switch (this.kind) {
            case 0:
                importer.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1001);
                return;
            case 1: {
                ArrayList<RouteState> selected = new ArrayList<>();
                long total = 0;
                for (Object o : importer.countries) {
                    RouteState item = (RouteState) o;
                    if (item.isSecondSelected() && item.availableVersion > item.savedVersion) {
                        selected.add(item);
                        total += Math.max(item.sizeBytes, 0);
                    }
                }
                if (selected.isEmpty() || importer.dataDir == null) {
                    DialogUtils.createWarningDialog(importer, importer.dataDir == null ? R.string.usb_wizard_load_failed
                            : R.string.text_no_data_selected_to_downlaod).show();
                    return;
                }
                File dataFolder = NavigatorApplication.instance.getAppDataStore().getDataDir();
                dataFolder.mkdirs();
                long missing = total - NavigatorStorage.availableBytes(dataFolder);
                final long totalBytes = total;
                AlertDialog.Builder builder = new AlertDialog.Builder(importer);
                builder.setMessage(missing > 0
                        ? importer.getString(R.string.usb_import_not_enough_space, DownloadFragment.formatSize(Long.toString(missing)))
                        : importer.getString(R.string.usb_import_question, DownloadFragment.formatSize(Long.toString(total))));
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    importer.uiState = UiState.DATA_TRANSFER_IN_PROGRESS;
                    importer.dataSizeText.setText(DownloadFragment.formatSize(Long.toString(totalBytes)));
                    NavigatorUsbDataImport.ImportTasks.pendingTask =
                            NavigatorUsbDataImport.ImportTasks.executor.submit(() -> copy(importer, selected, totalBytes));
                    importer.updateUi();
                });
                // declining goes back to the list of regions
                builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
                    importer.uiState = UiState.DATA_INSUFFICIENT_SPACE;
                    importer.updateUi();
                });
                importer.dialog = builder.create();
                importer.dialog.show();
                return;
            }
            default: {
                boolean success = importer.uiState == UiState.DATA_TRANSFER_DONE_SUCCESSFUL;
                Intent result = new Intent();
                result.putExtra(importer.getString(R.string.extra_usb_import_finished_successfully), success);
                importer.setResult(Activity.RESULT_OK, result);
                importer.finish();
            }
        }
    }

    /** The copy job: runs on the import executor; a removed stick interrupts it. */
    public static void copy(NavigatorUsbDataImport importer, ArrayList<RouteState> regions, long total) {
        File dataDir = NavigatorApplication.instance.getAppDataStore().getDataDir();
        File tempDir = new File(NavigatorApplication.instance.getAppDataStore().rootDir, "temp");
        if (!tempDir.isDirectory() && !tempDir.mkdirs()) {
            tempDir = dataDir;
        }
        long[] copied = {0};
        boolean ok = true;
        for (RouteState item : regions) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            String name = new File(item.fileName).getName();
            DocumentFile source = importer.dataDir.findFile(name);
            File target = new File(new File(dataDir, item.folder), item.fileName);
            File part = new File(tempDir, name + ".new");
            item.text = target.getParent();
            item.startMode = 6;
            item.startId = System.currentTimeMillis();
            if (source == null) {
                item.label = "Not on the USB stick: " + name;
                ok = false;
                continue;
            }
            importer.root.post(() -> importer.countryName.setText(name));
            try (InputStream in = importer.getContentResolver().openInputStream(source.getUri());
                 FileOutputStream out = new FileOutputStream(part)) {
                NavigatorUsbDataImport.copyWithProgress(in, out, new MultiTaskRunner(importer, item, (byte) 0), copied, Math.max(total, 1));
            } catch (IOException e) {
                NavigatorUsbDataImport.LOG.warning("USB - copy error: " + e.getMessage());
                item.label = e.getMessage();
                part.delete();
                ok = false;
                if (e.getMessage() != null && (e.getMessage().contains("ENOSPC") || e.getMessage().contains("space"))) {
                    item.startMode = 5;
                    break;
                }
                continue;
            }
            if (Thread.currentThread().isInterrupted()) {
                part.delete();
                return;
            }
            item.endId = System.currentTimeMillis();
            String md5 = MD5.hashFile(part.getAbsolutePath());
            target.getParentFile().mkdirs();
            if (md5 == null || !md5.equalsIgnoreCase(item.md5)) {
                item.startMode = 4;
                part.delete();
                ok = false;
            } else if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                item.label = "Failed to move " + part + " to " + target;
                part.delete();
                ok = false;
            } else {
                item.startTime = target.length();
                item.startMode = 2;
            }
        }
        final boolean success = ok;
        importer.root.post(() -> {
            importer.resultCountryList.setAdapter(new DownloadResultAdapter(importer, 2, regions));
            importer.uiState = success ? UiState.DATA_TRANSFER_DONE_SUCCESSFUL : UiState.DATA_TRANSFER_DONE_FAILED;
            importer.updateUi();
        });
    }
}
