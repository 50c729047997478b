/*
 * Runs the action of one of several dialogs, chosen by the kind byte: billing reconnect, a message
 * dialog, storage choice, donation purchase, info panel size, voice language, picking an intent
 * search result, restoring backup files, history entry actions, or deleting a vehicle profile.
 * Each kind expects data and target to hold specific types, which onClick casts without checks, so
 * the creator must pair kind with those types. Kinds 0 to 8 are matched explicitly, and any other
 * value takes the vehicle-removal branch.
 */
package unnamed;

import com.altevo.navigator.search.engine.RetroSearch;

import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.DonateDialogFragment;
import com.altevo.navigator.map.InfoPanel;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapUpdateRunnable;
import com.altevo.navigator.preferences.LanguagesDialogFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.UserDataManager;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
	/**
	 * Selects the branch in onClick: values 0 to 8 have their own cases, and every other value,
	 * such as 9, removes a vehicle profile.
	 */
	public final byte kind;

	/**
	 * target and data are the two objects a branch works on, and their types depend on kind. For
	 * kind 2, data is the StorageChooser and target is the list of storage entries.
	 */
	public final Object target;
	public final Object data;

	/**
	 * Shortcut for kind 6: tapping row n hands entry n of results to a MapUpdateRunnable on the UI
	 * thread.
	 */
	public DialogClickListener4(MapActivity adapter, IntentParser.IntentDataPack results) {
		this.kind = (byte)6;
		this.target = adapter;
		this.data = results;
	}

	/**
	 * data comes first and target second here, the opposite of the argument order in the kind 6
	 * constructor.
	 */
	public DialogClickListener4(Object data, Object target, byte kind) {
		this.kind = kind;
		this.data = data;
		this.target = target;
	}

	/**
	 * which is the clicked row or button, and only kinds 4, 6 and 8 read it.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		int engineIndex;
		Object data = this.data;
		Object adapter = this.target;
		// kind selects which dialog this listener serves
		switch (this.kind) {
			case 0:
				com.altevo.navigator.billing.BillingManager googlePurchasesManager = (com.altevo.navigator.billing.BillingManager) data;
				MapActivity mainActivity = (MapActivity) adapter;
				// Only an unconnected billing manager is acted on: it gets a NETWORK_ERROR connect
				// result with code 0. When already connected, the click does nothing.
				if (!googlePurchasesManager.connected) {
					googlePurchasesManager.onConnectFinished(mainActivity, BillingProviderListener.ConnectResult.NETWORK_ERROR, 0);
					return;
				}
				return;
			case 1:
				DialogUtils2.show((Activity) data, null, null, (String) adapter);
				return;
			case 2:
				StorageChooser chooser = (StorageChooser) data;
				ArrayList<CachedFileEntry> sdCardInfoList = (ArrayList) adapter;
				SettingsStore2 storeSelected = (SettingsStore2) chooser.host;
				int position = chooser.selectedIndex;
				// A negative selectedIndex means no row was chosen, so no storage is set, but the
				// dialog still closes.
				if (position >= 0) {
					CachedFileEntry sdCardInfo = sdCardInfoList.get(position);
					String path = sdCardInfo.file.toString();
					storeSelected.setStorage(sdCardInfo.kind, path);
				}
				dialogInterface.dismiss();
				return;
			case 3:
				DonateDialogFragment donateDialogFragment = (DonateDialogFragment) data;
				ArrayList<PurchasableItem> iabItems = (ArrayList) adapter;
				// Without billing support, a toast reports that the market is not connected and
				// nothing is bought.
				if (!NavigatorApplication.instance.getBillingHelper().isSupported()) {
					Toast.makeText(donateDialogFragment.getContext(), donateDialogFragment.getContext().getString(R.string.google_market_not_connected), Toast.LENGTH_LONG).show();
					return;
				} else if (!iabItems.isEmpty()) {
					String sku;
					// The checked radio button's tag holds the index into iabItems, so tag 2 buys
					// the productId of the third item. With no button checked, the fixed id below
					// is used.
					if (donateDialogFragment.donateRadioGroup.getCheckedRadioButtonId() != -1) {
						int selectedButton = donateDialogFragment.donateRadioGroup.getCheckedRadioButtonId();
						sku = ((PurchasableItem) iabItems.get((Integer) donateDialogFragment.donateRadioGroup.findViewById(selectedButton).getTag()))
								.productId;
					} else {
						sku = "navigator_donate_5";
					}
					androidx.fragment.app.Fragment act = donateDialogFragment.headerFragment;
					NavigatorApplication.instance
							.getBillingHelper()
							.startPurchase(act.getActivity(), sku, -1);
					// The purchase is started on the header fragment's activity first. Then a
					// PurchaseTask with the same sku and a main-looper Handler runs on a new
					// single-thread executor.
					Executor executor = Executors.newSingleThreadExecutor();
					Handler handler = new Handler(Looper.getMainLooper());
					executor.execute(new PurchaseTask(act, sku, handler, (byte) 1, false));
					return;
				} else {
					// An empty item list is reported to the user as no internet connection.
					Toast.makeText(donateDialogFragment.getContext(), donateDialogFragment.getContext().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
					return;
				}
			case 4:
				InfoPanel infoPanel = (InfoPanel) data;
				SharedPreferences sharedPref = (SharedPreferences) adapter;
				// Rows 0, 1 and 2 give size factors 0.5, 1.0 and 1.5, and any other which stores
				// 0.0.
				float multiplier = 0.0f;
				if (which == 0) {
					multiplier = 0.5f;
				} else if (which == 1) {
					multiplier = 1.0f;
				} else if (which == 2) {
					multiplier = 1.5f;
				}
				SharedPreferences.Editor ed = sharedPref.edit();
				ed.putFloat(infoPanel.getResources().getString(R.string.cfg_app_infopanel_size), multiplier);
				ed.apply();
				infoPanel.requestLayout();
				return;
			case 5:
				LanguagesDialogFragment languagesDialogFragment = (LanguagesDialogFragment) data;
				SharedPreferences voicePrefs = (SharedPreferences) adapter;
				String selectedEngine = null;
				// Without an engine spinner, engineIndex is -1 and the engine id falls back to 1.
				engineIndex = languagesDialogFragment.engineSpinner != null ? languagesDialogFragment.engineSpinner.getSelectedItemPosition() : -1;
				int selectedEngineId = engineIndex >= 0 ? StringUtils.valuesOf(3)[engineIndex] : 1;
				int selectedVoiceId = ((Spinner) languagesDialogFragment.dialogView.findViewById(R
						.id.voiceLanguageSpinnerDL)).getSelectedItemPosition();
				// The ordinal of the engine id chooses where the voice id comes from: 0 stores
				// none, 1 takes the installed voice at the voice spinner position, and 2 takes it
				// from voiceData only when that is loaded.
				switch (StringUtils.ordinal(selectedEngineId)) {
					case 0:
						selectedEngine = "none";
						break;
					case 1:
						if (selectedVoiceId >= 0)
							selectedEngine = languagesDialogFragment.installedVoices.mIds[selectedVoiceId];
						break;
					case 2:
						if (languagesDialogFragment.voiceData != null && selectedVoiceId >= 0)
							selectedEngine = languagesDialogFragment.voiceData.mIds[selectedVoiceId];
						break;
				}
				// The preference is written only when a voice row is selected and the id differs
				// from the current one. The settings activity receives the language action either
				// way.
				if (selectedVoiceId >= 0 && selectedEngine.compareTo(languagesDialogFragment.selectedVoice) != 0) {
					languagesDialogFragment.selectedVoice = selectedEngine;
					voicePrefs.edit().putString(languagesDialogFragment.getContext().getString(R
							.string.cfg_app_navigation_voice), languagesDialogFragment.selectedVoice).apply();
				}
				languagesDialogFragment.mySettingsActivity.handleAction("ACTION_EXTRA_LANG");
				return;
			case 6:
				MapActivity mapActivity = (MapActivity) adapter;
				IntentParser.IntentDataPack holder = (IntentParser.IntentDataPack) data;
				// which is the clicked row, used directly as an index into holder.items.
				IntentParser.IntentData searchResult = holder.items.get(which);
				mapActivity.runOnUiThread(new MapUpdateRunnable(mapActivity, searchResult, 0));
				return;
			case 7:
				BackupRestoreState backupRestoreState = (BackupRestoreState) data;
				String mode = (String) adapter;
				ResetToDefaultActivity resetToDefaultActivity = backupRestoreState.activity;
				ArrayList<String> filesSelected = new ArrayList();
				// Checked rows map to fileNames by position, so the list must show its files in
				// fileNames order.
				for (int j = 0; j < ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().getCount(); j++) {
					if (((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().isItemChecked(j)) {
						filesSelected.add(ResetToDefaultActivity.fileNames[j]);
					}
				}
				boolean isMoveState;
				// Only the mode string user_directory turns on the extra user-directory restore
				// and the deletion of the backup at the end. Because equals is used, a null mode
				// is allowed.
				if (mode == null || !mode.equals("user_directory")) {
					isMoveState = false;
				} else {
					isMoveState = true;
				}
				if (isMoveState) {
					// The user-directory restore runs before any single file is copied, using the
					// same backup root and backup id.
					File targetDir = new File(ResetToDefaultActivity.getBackupDirectory(), "backup");
					UserDataManager.restoreFromUserDir(resetToDefaultActivity, targetDir, resetToDefaultActivity.selectedBackupId, false);
				}
				// Restore each selected file from the backup folder named by the backup time stamp
				Iterator it = filesSelected.iterator();
				// The loop ends only through the return in the else branch, once the iterator is
				// empty. The continue skips a file whose folder is missing.
				while (true) {
					if (it.hasNext()) {
						String file = (String) it.next();
						String backupTime = resetToDefaultActivity.selectedBackupId;
						File backupRoot = new File(ResetToDefaultActivity.getBackupDirectory(), "backup");
						// The stamp is parsed and formatted again to name the folder in
						// yyyyMMddHHmmss form. A stamp that fails to parse skips the file.
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						Date date;
						try {
							date = format.parse(backupTime);
						} catch (ParseException e) {
							e.printStackTrace();
							date = null;
						}
						// A null date leaves the file unrestored, with nothing logged beyond the
						// stack trace.
						if (date != null) {
							File backupFolder = new File(backupRoot, format.format(date.getTime()));
							if (!backupFolder.exists()) {
								FileLogger.LOGGER.warning("Backup folder not exist");
								continue;
							}
							FileLogger.LOGGER.dump("Backup folder found");
							// Each file is copied from backup/<stamp>/<name> back to the same name
							// directly under the backup directory.
							File destination = new File(ResetToDefaultActivity.getBackupDirectory(), file);
							File source = new File(backupFolder, file);
							String message;
							if (BackupUtils.copyFile(source, destination)) {
								// After a successful copy, preferences.dmp is also reloaded into
								// the app; other files are only copied.
								if (file.compareTo("preferences.dmp") == 0) {
									resetToDefaultActivity.restorePreferences();
								}
								message = file + " restored '" + source + "' --> '" + destination + "'";
							} else {
								message = "Error restoring file '" + source + "' --> '" + destination + "'";
							}
							FileLogger.LOGGER.dump(message);
						}
					} else {
						// The backup is deleted only in user_directory mode, after every file is
						// handled. The success toast is posted to the main looper in every mode,
						// even when copies failed.
						if (isMoveState) {
							ResetToDefaultActivity.deleteBackup(resetToDefaultActivity.selectedBackupId);
						}
						new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(resetToDefaultActivity, R.string.toast_drive_backup_restored, Toast.LENGTH_SHORT).show());
						return;
					}
				}
			case 8:
				// the multiline search's history entry actions: RetroSearch carries them out
				((RetroSearch) data).new HistoryActionListener((String[]) adapter).onClick(dialogInterface, which);
				return;
			default:
				VehicleSetupFragment carActivity = (VehicleSetupFragment) data;
				Context context = (Context) adapter;
				String newsel = null;
				// The vehicle at the carousel's current index is the one removed. Before removing
				// it, the first other vehicle of the same kind in list order is remembered by name
				// as the replacement.
				ConfigEntry configsel = ((Vehicles) carActivity.carouselAdapter.data).getItem(carActivity.currentIndex);
				for (int j = 0; j < ((Vehicles) carActivity.carouselAdapter.data).getCount(); j++) {
					if (((Vehicles) carActivity.carouselAdapter.data).getItem(j).kind == configsel.kind
							&& !((Vehicles) carActivity.carouselAdapter.data).getItem(j).name.equals(configsel.name)) {
						newsel = ((Vehicles) carActivity.carouselAdapter.data).getItem(j).name;
						break;
					}
				}
				// After removal, the adapter gets a fresh vehicle list and is redrawn, so the
				// replacement's index must be looked up again by name.
				VehiclesProfile.getInstance().removeProfile2(context, configsel.name);

				VehicleListAdapter2 carouselAdapter = carActivity.carouselAdapter;
				carouselAdapter.data = VehiclesProfile.getInstance().getVehicles(context);
				carouselAdapter.notifyDataSetChanged();

				// If the replacement is found in the new list, a UiUpdateTask with its new index
				// is posted. Otherwise, including when no same-kind vehicle existed, a
				// SwitchRunnable is posted.
				if (newsel != null) {
					for (int j = 0; j < ((Vehicles) carActivity.carouselAdapter.data).getCount(); j++) {
						if (((Vehicles) carActivity.carouselAdapter.data).getItem(j).name.equals(newsel)) {
							new Handler().post(new UiUpdateTask(carActivity, j, (byte) 3));
							return;
						}
					}
				}
				new Handler().post(new SwitchRunnable(carActivity, (byte) 25));
				return;
		}
	}
}
