/*
 * Dispatches dialog button and list clicks for many dialogs through one
 * DialogInterface.OnClickListener. The type byte picks the branch that runs, and target holds the
 * object that branch casts and acts on, so each type must be paired with a target of the matching
 * class or the cast throws ClassCastException. Some branches store the chosen value in the default
 * SharedPreferences. Others call into settings, map, startup or license code, and the reset branch
 * backs up, uploads or deletes files. Branches that need the pressed item read which and the rest
 * ignore it, and any type without its own case falls to the vehicle profile branch.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.ListPreferenceDialogFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.linkeditor.LinkParams;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.preferences.CheckMcasDialogFragment;
import com.altevo.navigator.preferences.ColorSelectDialog;
import com.altevo.navigator.preferences.ColorThemePreference;
import com.altevo.navigator.preferences.CompassActivity;
import com.altevo.navigator.preferences.DataSetDialogFragment;
import com.altevo.navigator.preferences.DisabledPOIsDialogFragment;
import com.altevo.navigator.preferences.MapColorsDialogFragment;
import com.altevo.navigator.preferences.MapScaleDialogFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.UserDataManager;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.scheme_editor.VariantButtonClickListener;
import com.altevo.navigator.utils.FileIntentParser;
import com.altevo.navigator.scheme_editor.views.SVView;
import com.altevo.navigator.vehiclesmanager.RenameVehicleDialog;
import com.altevo.navigator.vehiclesmanager.ValuesWithUnitsInputBox;
import com.altevo.navigator.vehiclesmanager.VehiclesManagerAdapter;
import com.altevo.navigator.vehiclesmanager.VehiclesManagerFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class ClickHandler implements DialogInterface.OnClickListener {

    /**
     * Chooses the switch branch in onClick; values 0 to 24 have their own cases, and any other
     * byte value, negative ones included, runs the default vehicle profile branch.
     */
    public final byte type;
    /**
     * Object the chosen branch casts and works on; its class must match type, for example a
     * GdprConsent for type 0 or a ColorSelectDialog for type 3.
     */
    public final Object target;

    /**
     * The int argument is ignored; this form always builds a type 24 handler for a
     * ValuesWithUnitsInputBox.
     */
    public ClickHandler(ValuesWithUnitsInputBox holder, int unused) {
        this.type = 24;
        this.target = holder;
    }

    /**
     * Nothing here checks that target fits type, so a mismatch only shows up as a
     * ClassCastException when the dialog is clicked.
     */
    public ClickHandler(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                GdprConsent gdprConsent = (GdprConsent) target;
                gdprConsent.reset(2);
                break;
            }
            case 1: {
                // The target is a UiRunnable whose own target is another UiRunnable wrapping
                // the fragment, so both levels must be present.
                UiRunnable checkMcasTask = (UiRunnable) ((UiRunnable) target).target;
                CheckMcasDialogFragment checkMcasDialogFragment = (CheckMcasDialogFragment) checkMcasTask.target;
                checkMcasDialogFragment.started = true;
                break;
            }
            case 2: {
                UiRunnable checkMcasTask = (UiRunnable) ((UiRunnable) target).target;
                McasCheckTask mcasCheckTask = (McasCheckTask) checkMcasTask.target;
                mcasCheckTask.started = true;
                break;
            }
            case 3: {
                // The static shown flag is cleared on every click of this type before the color
                // check, so it is reset even when no new color is reported.
                ColorSelectDialog.shown = false;

                ColorSelectDialog listener = (ColorSelectDialog) target;

                // notify the updater only when the picked color differs from the original one
                if (SVView.hsvToColor(listener.svView.hue, listener.svView.saturation, listener.svView
                        .value) != listener.mColor) {
                    // The color is recomputed from hue, saturation and value, so the listener
                    // receives the same int that was compared with mColor.
                    listener.mListener.onNewColor(listener.mId, SVView.hsvToColor(listener.svView.hue,
                            listener.svView.saturation, listener.svView.value));
                }
                break;
            }
            case 4: {
                ColorThemePreference preference = (ColorThemePreference) target;
                preference.dismiss();
                // the initial setup has no premium features screen to go to
                if (preference.settingsActivity != null)
                    preference.settingsActivity.handleAction("ACTION_SHOW_PREMIUM_FEATURES_SCREEN");
                break;
            }
            case 5: {
                dialog.cancel();

                CompassActivity compassActivity = (CompassActivity) target;
                compassActivity.finish();
                break;
            }
            case 6: {
                DataSetDialogFragment dataSetDialogFragment = (DataSetDialogFragment) target;
                int selectedItemId = dataSetDialogFragment.datasetGroup.getCheckedRadioButtonId();
                SettingsActivity settingsActivity = dataSetDialogFragment.settingsActivity;
                // Any checked id other than R.id.free, including -1 when no radio button is
                // checked, selects the commercial data action.
                if (selectedItemId == R.id.free) {
                    settingsActivity.handleAction("ACTION_FREE_DATA");
                } else {
                    settingsActivity.handleAction("ACTION_COMMERCIAL_DATA");
                }
                dataSetDialogFragment.dismiss();
                break;
            }
            case 7: {
                // Startup resumes from the data selector stage whichever data set is chosen.
                StartupStage ud = StartupStage.DATA_SELECTOR;

                BackupDialogHolder backupDialogHolder = (BackupDialogHolder) target;
                int selectedItemId = backupDialogHolder.radioGroup.getCheckedRadioButtonId();
                MapHolder mapHolder = backupDialogHolder.mapHolder;
                // setDataSet runs before continueInit in both branches, so initialization
                // continues with the new data set already stored; as in type 6, anything but
                // R.id.free, including no selection, picks earth_ta.
                if (selectedItemId == R.id.free) {
                    mapHolder.mapActivity.getNavigatorApp().setDataSet("earth_osm");

                    mapHolder.mapActivity.getNavigatorApp().continueInit(ud);

                } else {
                    mapHolder.mapActivity.getNavigatorApp().setDataSet("earth_ta");

                    mapHolder.mapActivity.getNavigatorApp().continueInit(ud);
                }
                backupDialogHolder.dismiss();
                break;
            }
            case 8: {
                DisabledPOIsDialogFragment disabledPOIsDialogFragment = (DisabledPOIsDialogFragment) target;
                disabledPOIsDialogFragment.saveDisabledPois();
                break;
            }
            case 9: {
                DialogHolder maskBackupState = (DialogHolder) target;
                maskBackupState.applySelection();
                break;
            }
            case 10: {
                DialogHolder dialogHolder = (DialogHolder) target;

                CheckedItemGroup checkedItemGroup = dialogHolder.itemGroup;
                // Copies checkedStates into the children by position; checkedStates needs at least
                // as many entries as there are children, or the loop throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < checkedItemGroup.children.size(); i++) {
                    ((FileEntry) checkedItemGroup.children.get(i)).isFolder = dialogHolder.checkedStates[i];
                }
                break;
            }
            case 11: {
                VariantButtonClickListener editHolder = (VariantButtonClickListener) target;
                EditActivity editActivity = editHolder.activity;
                // which is the picked list position, and it is stored before refreshDrawers so the
                // drawers are rebuilt for that position.
                editActivity.index = which;

                editActivity.refreshDrawers();
                break;
            }
            case 12: {
                // Buttons callback for asking user whether to import new color scheme as day or night scheme
                TypedRunnable runnable = (TypedRunnable) target;
                String colorScheme = (String) runnable.arg;
                FileIntentParser importViewModel = (FileIntentParser) runnable.payload;

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences
                        (importViewModel.activity);
                // Button 0 stores the scheme as the day scheme and button 1 as the night scheme;
                // any other which stores nothing but still dismisses the dialog and starts the
                // thread below.
                if (which == 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(importViewModel.activity.getString(R.string.cfg_mpv_day_color_scheme), colorScheme);
                    editor.apply();

                } else if (which == 1) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(importViewModel.activity.getString(R.string.cfg_mpv_night_color_scheme), colorScheme);
                    editor.apply();

                }
                dialog.dismiss();

                // A new thread runs a type 16 UiRunnable wrapping this handler; it starts on every
                // path through this case, whether or not a scheme was saved.
                new Thread(new UiRunnable(this, (byte) 16), "MF FileIntentParser::showColorSchemeImportDialog").start();
                break;
            }
            case 13: {
                RtgHolder linkParamsDialog = (RtgHolder) target;
                LinkParamsAdapter adapter = (LinkParamsAdapter) linkParamsDialog.listView.getAdapter();

                // With no adapter on the list, nothing is saved and the link enable status is left
                // alone.
                if (adapter != null) {
                    // save link params
                    RtgNav nav = RtgNav.getInstance();
                    nav.setLinkParams(adapter.linkParams);

                    // check if link enable status was modified
                    if (adapter.locked != linkParamsDialog.linkDisabled) {
                        linkParamsDialog.navigator.reverseLinkEnableStatus(RtgHolder.linkState);

                        MapController2 mapView = MapActivity.getMapView();
                        if (mapView != null) {
                            mapView.redraw();
                        }
                    }
                }
                break;
            }
            case 14: {
                ListPreferenceDialogFragmentCompat compat = (ListPreferenceDialogFragmentCompat) target;
                // The picked entry is stored as if OK was pressed, then the dialog closes.
                ListPreference listPreference = (ListPreference) compat.getPreference();
                // which indexes straight into the entry values, so it must be a list position; a
                // negative button code would throw ArrayIndexOutOfBoundsException.
                String value = listPreference.getEntryValues()[which].toString();
                // setValue runs only when the change listener accepts the value, and a rejected
                // value still closes the dialog.
                if (listPreference.callChangeListener(value)) {
                    listPreference.setValue(value);
                }
                dialog.dismiss();
                break;
            }
            case 15: {
                // One editor collects both schemes, and a single apply call stores them together.
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(((MapColorsDialogFragment) target).getContext()).edit();

                MapColorsDialogFragment mapColorsDialogFragment = (MapColorsDialogFragment) target;

                String dayScheme = mapColorsDialogFragment.getSchemeId(mapColorsDialogFragment.daySpinner);
                String nightScheme = mapColorsDialogFragment.getSchemeId(mapColorsDialogFragment.nightSpinner);

                // A null scheme id leaves that stored key untouched instead of writing null.
                if (dayScheme != null)
                    prefs.putString(mapColorsDialogFragment.getContext()
                            .getString(R.string.cfg_mpv_day_color_scheme), dayScheme);
                if (nightScheme != null)
                    prefs.putString(mapColorsDialogFragment.getContext()
                            .getString(R.string.cfg_mpv_night_color_scheme), nightScheme);

                prefs.apply();
                break;
            }
            case 16:
                ((MapFragmentRunnable) ((ActionRunnable2) target).target).fragment.resumed = false;
                break;
            case 17:
                ((MapManagerActivity) ((DispatchAdapter) target).target).finish();
                break;
            case 18:
                ((MapScaleDialogFragment) target).saveScale();
                break;
            case 19:
                ((MapDialogClickListener) ((ClickWrapper) target).listener).onClick(dialog, which);
                break;

            case 20: {
                MultiActionHandler delegate = (MultiActionHandler) target;
                TaggedDelegate taggedDelegate = (TaggedDelegate) delegate.target;
                // Items 0, 1 and 2 select optimization 5, 6 and 7; any other which selects
                // nothing, and the dialog is dismissed in every case.
                if (which == 0) {
                    taggedDelegate.onOptimizationSelected(5);
                } else if (which == 1) {
                    taggedDelegate.onOptimizationSelected(6);
                } else if (which == 2) {
                    taggedDelegate.onOptimizationSelected(7);
                }
                dialog.dismiss();
                break;
            }
            case 21: {
                SearchDialogHolder searchDialogHolder = (SearchDialogHolder) target;
                MapHolder mapHolder = searchDialogHolder.mapHolder;
                String name = searchDialogHolder.nameInput.getText().toString();
                String description = searchDialogHolder.descriptionInput.getText().toString();

                MapActivity mapActivity = mapHolder.mapActivity;
                // Without a network, dialog 33 is shown and no license check runs; otherwise the
                // typed name and description go to checkLicense together with a type 28
                // MultiTypeHolder around the map holder.
                if (!mapActivity.getNavigatorApp().isNetworkAvailable()) {
                    mapActivity.showDialogOnUiThread(33);
                } else {
                    mapActivity.getNavigatorApp().checkLicense(new MultiTypeHolder(mapHolder, (byte) 28), true, name, description);
                }
                break;
            }

            case 22: {
                ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) target;
                String sFile = null;

                // gather the checked files
                ArrayList<String> filePaths = new ArrayList<>();
                // List positions map to fileNames by index, so the list must show the names
                // in that same order.
                for (int i = 0; i < ((AlertDialog) dialog).getListView().getCount(); i++) {
                    boolean checked = ((AlertDialog) dialog).getListView().isItemChecked(i);
                    if (checked)
                        filePaths.add(ResetToDefaultActivity.fileNames[i]);
                }

                // Dialogs are told apart by identity against the activity's stored dialog fields;
                // the drive dialog uploads, while the local, select and restore dialogs work on
                // local files.
                if (dialog == resetToDefaultActivity.driveDialog) {
                    // The timestamp is 14 digits in year, month, day, hour, minute and second
                    // order, formatted in the device locale and passed to the upload task.
                    String currentDateandTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                            .format(Calendar.getInstance().getTime());

                    // pendingTasks acts as a guard: an upload starts only when it is 0, and it is
                    // raised before the thread starts, so a second click while uploading does
                    // nothing.
                    if (resetToDefaultActivity.pendingTasks == 0) {
                        EventLog.instance.track("Uploading");
                        resetToDefaultActivity.pendingTasks++;
                        resetToDefaultActivity.progressDialog = new ProgressDialog(resetToDefaultActivity);
                        resetToDefaultActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        resetToDefaultActivity.progressDialog.setMessage(resetToDefaultActivity.getString(R.string.uploading_backup_files_text));
                        // The progress dialog cannot be dismissed by the user and stays referenced
                        // from the activity's progressDialog field.
                        resetToDefaultActivity.progressDialog.setCancelable(false);
                        resetToDefaultActivity.progressDialog.show();
                        new Thread(new UploadTask(resetToDefaultActivity, currentDateandTime, filePaths, (byte) 4, false), "MF ResetToDefaultActivity::uploadFiles").start();
                    }
                } else {
                    SharedPreferences prefs = resetToDefaultActivity.getPreferenceScreen().getSharedPreferences();
                    // The backup directory type defaults to app_directory when the preference is
                    // missing.
                    String backupMode = prefs.getString(resetToDefaultActivity.getString(R.string.cfg_local_backups_directory_type), "app_directory");
                    // action becomes true only when the delete branch runs, and it is handed to
                    // the toast runnable below.
                    boolean action = false;
                    // localDialog backs up the selected files, selectDialog deletes (resets) them
                    // and restoreDialog does both. For restoreDialog the backup runs first, so
                    // files are copied before they are removed.
                    if (dialog == resetToDefaultActivity.localDialog || dialog == resetToDefaultActivity.restoreDialog) {
                        // backup selected files
                        File source = null;
                        for (int i = 0; i < filePaths.size(); i++) {
                            // The first backupFile call gets null and its returned File is kept as
                            // source, which every later call receives; with no checked files,
                            // source stays null.
                            if (i == 0) {
                                source = resetToDefaultActivity.backupFile(null, filePaths.get(i));
                            } else {
                                resetToDefaultActivity.backupFile(source, filePaths.get(i));
                            }
                        }

                        // Only the user_directory mode moves the backup, into a backup folder
                        // under getBackupDirectory.
                        if (backupMode != null && backupMode.equals("user_directory")) {
                            File toDir = new File(ResetToDefaultActivity.getBackupDirectory(), "backup");
                            UserDataManager.moveToUserDir(resetToDefaultActivity, toDir, source == null ? sFile : source.getAbsolutePath());
                        }
                    }

                    if (dialog == resetToDefaultActivity.selectDialog || dialog == resetToDefaultActivity.restoreDialog) {
                        // delete selected files
                        for (int i = 0; i < filePaths.size(); i++) {
                            String name = filePaths.get(i);
                            File fileToDelete = new File(ResetToDefaultActivity.getBackupDirectory(), name);
                            // Deleting preferences.dmp also clears the live shared preferences and
                            // reapplies defaults from the first 8 entries of
                            // SettingsActivity.preferenceScreens; the file itself is then deleted
                            // like any other.
                            if (name.compareTo("preferences.dmp") == 0) {
                                NavigatorApplication app = (NavigatorApplication) resetToDefaultActivity.getApplication();

                                prefs = resetToDefaultActivity.getPreferenceScreen().getSharedPreferences();
                                // delete old values
                                prefs.edit().clear().apply();

                                // set default preferences values
                                int[] iFiles = SettingsActivity.preferenceScreens;

                                for (int j = 0; j < 8; j++) {
                                    // Passing true as the last argument makes the defaults be read
                                    // again even though they were applied before.
                                    androidx.preference.PreferenceManager.setDefaultValues(app, iFiles[j], true);
                                }

                                EventLog.instance.track("User preferences deleted");
                            }
                            // Each outcome, whether deleted, failed or missing, is logged under
                            // the file name, and a missing file does not stop the loop.
                            if (fileToDelete.exists()) {
                                boolean deleted = fileToDelete.delete();

                                if (deleted) {
                                    EventLog.instance.track(name + " deleted");
                                } else {
                                    EventLog.instance.track("Error while deleting " + name);
                                }
                            } else {
                                EventLog.instance.track(name + " does not exist");
                            }
                        }
                        action = true;
                    }

                    // The message follows the same mapping: backup only, delete only, or otherwise
                    // restoreDialog, which did both.
                    int stringId;
                    // show user a toast message
                    if (dialog == resetToDefaultActivity.localDialog) {
                        stringId = R.string.toast_local_backup_created;
                    } else if (dialog == resetToDefaultActivity.selectDialog) {
                        stringId = R.string.toast_local_backup_deleted;
                    } else {
                        stringId = R.string.toast_local_backup_created_deleted;
                    }
                    // The toast is posted to the main looper through a ToastRunnable holding this
                    // handler, the message id and action.
                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, stringId, action));
                }
                break;
            }
            case 23: {
                DialogHolder dialogHolder = (DialogHolder) target;
                dialogHolder.dismiss();
                break;
            }
            case 24: {
                // Type 24 comes only from the two-argument constructor that takes a
                // ValuesWithUnitsInputBox.
                dialog.cancel();
                ValuesWithUnitsInputBox preferenceDialogHolder = (ValuesWithUnitsInputBox) target;
                preferenceDialogHolder.listener.onCancelled();
                break;
            }
            default: {
                // Reached by every type not handled above; profileName comes from the adapter row
                // at selectedPosition.
                VehiclesManagerFragment fragment = (VehiclesManagerFragment) target;

                VehiclesManagerAdapter adapter = (VehiclesManagerAdapter) fragment.gridView.getAdapter();
                String profileName = adapter.items.get(fragment.selectedPosition).value;
                // which 0 activates the profile and updates the adapter's highlighted name, and
                // the break here leaves the switch.
                if (which == 0) {
                    // make the vehicle active
                    VehiclesProfile.getInstance().setActiveProfile(profileName, false);
                    adapter.myselected = profileName;
                    adapter.notifyDataSetChanged();
                    break;
                }
                if (which == 1) {
                    // edit the selected profile
                    RenameVehicleDialog.showRenameDialog(profileName, profileName, fragment.getActivity(), newName -> fragment.refreshList(), false);
                } else if (which == 2) {
                    // remove the profile
                    VehiclesProfile.getInstance().removeProfile2(fragment.getActivity(), profileName);
                    // update list content
                    fragment.gridView.setAdapter(new VehiclesManagerAdapter(fragment.getActivity()));
                    fragment.refreshList();
                }
                break;
            }
        }
    }
}
