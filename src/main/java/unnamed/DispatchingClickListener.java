/*
 * Routes clicks from many unrelated screens through one View.OnClickListener, choosing the
 * behaviour from the kind byte fixed at construction and casting the stored target to the type
 * that kind expects. A kind paired with a target of the wrong type fails with ClassCastException
 * only when a click arrives, not at construction. Most kinds act on their target directly or open
 * a dialog, while kinds 3, 4 and 9 do longer work: filtering map data files and starting a worker
 * thread, or checking and activating a product key. Any kind without its own case, including
 * values above 20, treats the target as a Toolbar.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import androidx.appcompat.app.AlertDialog;
import com.altevo.navigator.navigation.SimulateRoute;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.google.android.material.datepicker.MaterialCalendar;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.gps.io.GpsDataListAdapter;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.gps.io.Player;
import com.altevo.navigator.gps.io.Recorder;
import com.altevo.navigator.myplaces.MyPlacesFragmentPagerAdapter;
import com.altevo.navigator.utils.ActionChecker;
import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.gps.io.GPXRouteData;
import com.altevo.navigator.gps.io.ImportInfoDialogFragment;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MenuFragment;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.preferences.CheckMcasDialogFragment;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.search.SearchCenterCoordinatesFragment;

import java.lang.reflect.Method;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class DispatchingClickListener implements View.OnClickListener {

	/**
	 * Selects the onClick branch; the layout constructor always stores 7.
	 */
	public final byte kind;
	/**
	 * Cast to the type the kind expects on every click; for kind 15 it holds another runnable
	 * whose own target is the search thread.
	 */
	public final Object target;

	/**
	 * The dialog fragment argument is not stored; only the row layout is kept, because kind 7
	 * reads the route data from the layout's tag.
	 */
	public DispatchingClickListener(ImportInfoDialogFragment check, RelativeLayout layout) {

		kind = 7;
		target = layout;
	}

	/**
	 * The caller must pair the kind with a target of the matching type.
	 */
	public DispatchingClickListener(Object target, byte kind) {

		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {

		byte kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
				((androidx.appcompat.view.ActionMode) target).finish();
				break;

			// Dialog buttons: the clicked button's message template, if it has one, is sent first,
			// and then message 1 carrying the dialog goes to the controller's handler.
			case 1: {
				DialogController ctl = (DialogController) target;
				Message m = null;
				if (v == ctl.positiveButton && ctl.positiveMessage != null) {
					// Message.obtain(Message) sends a copy, so the stored template stays usable
					// for later clicks.
					m = Message.obtain(ctl.positiveMessage);
				} else {
					Message negative;
					if (v == ctl.negativeButton && (negative = ctl.negativeMessage) != null) {
						m = Message.obtain(negative);
					} else if (v == ctl.neutralButton) {
						Message neutral = ctl.neutralMessage;
						if (neutral != null) {
							m = Message.obtain(neutral);
						}
					}
				}

				if (m != null) {
					m.sendToTarget();
				}

				// This runs for every click, including a click on a button with no message.
				ctl.controllerRef.obtainMessage(1, ctl.dialog).sendToTarget();
				break;
			}

			// Outside touch: the dialog is cancelled only when it is cancelable and showing and
			// the theme allows closing on an outside touch.
			case 2: {
				CancelableDialog dialog = (CancelableDialog) target;
				if (dialog.cancelable && dialog.isShowing()) {
					// The windowCloseOnTouchOutside theme value is read once and cached,
					// defaulting to true when the theme lacks it; recycle returns the TypedArray
					// afterwards.
					if (!dialog.canceledOnTouchOutsideSet) {
						Context context = dialog.getContext();
						int[] attrId = new int[]{android.R.attr.windowCloseOnTouchOutside};
						TypedArray value = context.obtainStyledAttributes(attrId);
						dialog.canceledOnTouchOutside = value.getBoolean(0, true);
						value.recycle();
						dialog.canceledOnTouchOutsideSet = true;
					}

					if (dialog.canceledOnTouchOutside) {
						dialog.cancel();
					}
				}
				break;
			}

			// MCA check button: ordinal 0 starts a check, ordinal 1 sets the checking and started
			// flags and shows the waiting bar, and any other ordinal does nothing.
			case 3: {
				CheckMcasDialogFragment dialogFragment = (CheckMcasDialogFragment) target;
				switch (StringUtils.ordinal(dialogFragment.state)) {
					case 0:
						dialogFragment.progressBar.setVisibility(View.VISIBLE);
						dialogFragment.startButton.setText(android.R.string.cancel);
						dialogFragment.state = 2;
						// While the check runs, the dialog fragment cannot be cancelled.
						dialogFragment.setCancelable(false);
						dialogFragment.checking = false;
						dialogFragment.results.clear();
						dialogFragment.mcas.clear();
						NavigatorStorage checker = dialogFragment.mcasChecker;
						// If the data directory is missing, the list stays empty, the progress
						// maximum becomes 0 and the worker still starts.
						if (checker.getDataDir().exists()) {
							File[] files = checker.getDataDir().listFiles();
							if (files != null && files.length > 0) {
								for (File file : files)
									dialogFragment.mcas.add(file.getPath());
							}

							String expected = null;
							NavigatorApplication instance = NavigatorApplication.instance;
							// Files whose names contain this marker are dropped: "_ta" with an
							// OSM data set, "_osm" otherwise.
							expected = instance.isOsm() ? "_ta" : "_osm";

							// keeps only the .mca files whose names lack the data set suffix
							int i = 0;
							// The index moves on only when a file is kept, because remove shifts
							// later items down. For [a.mca, b.txt, c.mca], removing b.txt at index
							// 1 moves c.mca to index 1, where it is tested next. With an OSM data
							// set, x_ta.mca is dropped and x_osm.mca is kept.
							while (i < dialogFragment.mcas.size()) {
								File item = new File(dialogFragment.mcas.get(i));
								String suffix = ".mca";
								if (!item.getName().endsWith(suffix) || item.getName().contains(expected)) {
									dialogFragment.mcas.remove(i);
								} else {
									i ++;
								}
							}
						}

						// The progress maximum equals the number of files left after filtering and
						// is set before the worker starts.
						dialogFragment.progressBar.setMax(dialogFragment.mcas.size());
						String reason = "MF CheckMcasDlg::startCheckingMCAs";
						new Thread(new UiRunnable(dialogFragment, (byte) 6), reason).start();
						break;

					case 1:
						dialogFragment.checking = true;
						dialogFragment.started = true;
						dialogFragment.waitingProgressBar.setVisibility(View.VISIBLE);
						break;
				}
				break;
			}

			case 4: {
				McasCheckTask mcasCheckTask = (McasCheckTask) target;
				// Same steps as kind 3, applied to a McasCheckTask, with the worker running
				// UiRunnable kind 8.
				switch (StringUtils.ordinal(mcasCheckTask.state)) {
					case 0:
						mcasCheckTask.progressBar.setVisibility(View.VISIBLE);
						mcasCheckTask.startButton.setText(android.R.string.cancel);
						mcasCheckTask.state = 2;
						mcasCheckTask.setCancelable(false);
						mcasCheckTask.checking = false;
						mcasCheckTask.results.clear();
						mcasCheckTask.mcas.clear();

						NavigatorStorage taskChecker = mcasCheckTask.mcasChecker;
						if (taskChecker.getDataDir().exists()) {
							File[] files = taskChecker.getDataDir().listFiles();
							if (files != null && files.length > 0) {
								// Arrays.asList returns a fixed-size list, so it is copied into an
								// ArrayList; otherwise the remove call in the loop below would
								// throw.
								mcasCheckTask.mcas = new ArrayList<File>(Arrays.asList(files));
							}

							String expected = null;
							NavigatorApplication instance = NavigatorApplication.instance;
							expected = instance.isOsm() ? "_ta" : "_osm";

							// keeps only the .mca files whose names lack the data set suffix
							int i = 0;
							while (i < mcasCheckTask.mcas.size()) {
								File item = (File) mcasCheckTask.mcas.get(i);
								String suffix = ".mca";
								if (!item.getName().endsWith(suffix) || item.getName().contains(expected)) {
									mcasCheckTask.mcas.remove(i);
								} else {
									i ++;
								}
							}
						}

						mcasCheckTask.progressBar.setMax(mcasCheckTask.mcas.size());
						new Thread(new UiRunnable(mcasCheckTask, (byte) 8), "MF CheckMcasDlg::startCheckingMCAs").start();
						break;

					case 1:
						mcasCheckTask.checking = true;
						mcasCheckTask.started = true;
						mcasCheckTask.waitingProgressBar.setVisibility(View.VISIBLE);
						break;
				}
				break;
			}

			case 5:
				((DeleteFragment) target).setActive(true);
				break;

			case 6:
				((DownloadFragment) target).setActive(true);
				break;

			case 7: {
				RelativeLayout layout = (RelativeLayout) target;
				GPXRouteData mapView = (GPXRouteData) layout.getTag();
				// Toggles the selection (visible routes are imported), then sets every TextView
				// child to the foreground or disabled colour and syncs the checkbox to match.
				mapView.visible = !mapView.visible;

				// The colour is resolved through MapActivity.instance, so that activity must exist
				// when a row is clicked.
				int textColor = mapView.visible
					? MapActivity.instance.resolveThemeColor(R.attr.foreground)
					: MapActivity.instance.resolveThemeColor(R.attr.disabled);

				for (int i = 0; i < layout.getChildCount(); i ++) {
					View child = layout.getChildAt(i);
					if (child instanceof TextView) {
						((TextView) child).setTextColor(textColor);
					}
				}

				CheckBox gpxCheckbox = (CheckBox) layout.findViewById(R.id.checkBoxGpxImport);
				gpxCheckbox.setChecked(mapView.visible);
				break;
			}

			// The index is dialogId - 1 = 4 into CheckType.values().
			case 8: {
				ItineraryFragment route = (ItineraryFragment) target;
				int dialogId = 5;
				// the route is calculated once the calculation checks (CheckType.CALCULATE) pass
				DispatchAdapter recalculation = new DispatchAdapter(route, (byte) 24);
				new ActionChecker(route.getActivity(), ActionCheckerBase.CheckType.values()[dialogId - 1], recalculation::recalculateRoute).startChecks();
				break;
			}

			// Key activation: the button is disabled and the status shows processing before any
			// other work.
			case 9: {
				KeyInsertDialogFragment keyInsert = (KeyInsertDialogFragment) target;
				NavigatorApplication instance = NavigatorApplication.instance;

				keyInsert.activateButton.setEnabled(false);
				String status = keyInsert.getString(R.string.insertkey_status);
				status = status + " " + keyInsert.getString(R.string.insertkey_processing);
				keyInsert.setStatus(1, status, true, false);

				// The key is the text of every part field joined in order, with no separator;
				// parts "AB" and "CD" give "ABCD".
				if (!keyInsert.activationFailed) {
					StringBuilder sb = new StringBuilder();
					String part;
					int i = 0;
					while (i < keyInsert.keyParts.length) {
						part = keyInsert.keyParts[i].getText().toString();
						sb.append(part);
						i ++;
					}

					String key = sb.toString();
					// For an invalid key, UiRunnable kind 26 is posted on the UI thread only while
					// the fragment has an activity, and the button is enabled again so the user
					// can retry.
					if (!NavigatorApplication.isValidMasterKey(key)) {
						Activity target3 = keyInsert.getActivity();
						if (target3 != null) {
							target3.runOnUiThread(new UiRunnable(keyInsert, (byte) 26));
						}

						keyInsert.activateButton.setEnabled(true);
					} else {
						// the activation answer goes to the application (holder kind 11), a failure to the key dialog
						TaggedHolder callback = new TaggedHolder((byte) 11, keyInsert, instance, false);
						ErrorHandlerHolder target2 = new ErrorHandlerHolder(keyInsert, (byte) 23);

						synchronized (instance) {
							new KeyActivationThread(instance, key, callback, target2).start();
						}
					}
				} else {
					// When activationFailed is set, the stored keys are taken from preferences,
					// falling back to the first two entries the data store returns. They are
					// written back to the store only if either one differs from its default, and
					// success is then reported.
					NavigatorStorage dataStore = instance.getAppDataStore();
					String[] defaults = dataStore.readAtlasProductKeys();
					String keyDefault = defaults[0];
					String jkeyDefault = defaults[1];

					String keyPref = keyInsert.getString(R.string.cfg_app_master_key_activation_key);
					String key = instance.prefs.getString(keyPref, keyDefault);

					String jkeyPref = keyInsert.getString(R.string.cfg_app_master_key_activation_jkey);
					String jkey = instance.prefs.getString(jkeyPref, jkeyDefault);

					if (!key.equals(keyDefault) || !jkey.equals(jkeyDefault)) {
						instance.getAppDataStore().writeAtlasProductKeys(new String[]{key, jkey});
					}

					status = keyInsert.getString(R.string.insertkey_status);
					String statusPost = keyInsert.getString(R.string.insertkey_activation_succesfull);
					status = status + " " + statusPost;
					keyInsert.setStatus(2, status, false, true);
					FileLogger.LOGGER.dump("Activation completed successfully");
				}
				break;
			}

			// While a fragment is being created, a click only sets fragmentReady and is not
			// forwarded.
			case 10: {
				MapManagerActivity manager = (MapManagerActivity) target;
				if (!manager.creatingFragment) {
					manager.actionButtonClicked(v);
				} else {
					manager.fragmentReady = true;
				}
				break;
			}

			case 11: {
				MaterialCalendar calendar = (MaterialCalendar) target;
				// Day and year selection of the calendar swap; Material keeps the toggle
				// package-private, so it is reached reflectively.
				try {
					Method toggle = MaterialCalendar.class.getDeclaredMethod("toggleVisibleSelector");
					toggle.setAccessible(true);
					toggle.invoke(calendar);
				} catch (ReflectiveOperationException e) {
					Log.w("DispatchingClickListener", "calendar selector toggle", e);
				}
				break;
			}

			// The click is ignored while the fragment has no listener.
			case 12: {
				MenuFragment menuFragment = (MenuFragment) target;
				if (menuFragment.listener != null) {
					int id = v.getId();
					// The navigate item is replaced by a stop action for whatever is running.
					// Simulation is checked first, then replay of a log session, then active
					// navigation; if none applies, the id stays navigate.
					if (id == R.id.menu_navigate) {
						NavigatorApplication instance = NavigatorApplication.instance;
						boolean simulation = SimulateRoute.getInstance().isRunning();
						if (simulation) {
							id = R.id.menu_stop_simulation;
						} else {
							IOManager screen = instance.logSession;
							Player reader = screen != null ? screen.player : null;
							if (reader != null && reader.isActive()) {
								if (instance.logSession != null && instance.logSession.player != null) {
									id = R.id.menu_stop_replaying;
								}
							} else if (NavigationStatus.isNavigating(true)) {
								id = R.id.menu_stop_navigation;
							}
						}
					}
					// The fragment's activity must be a MapActivity, which handles the resolved
					// id.
					MapActivity mapActivity = (MapActivity) menuFragment.getActivity();
					MapActivity activity = MapActivity.instance;
					mapActivity.handleMenuItem(id);
				}
				break;
			}

			// The visible page is found by the tag "f" plus the pager index, so page 2 is looked
			// up as "f2".
			case 13: {
				MyPlacesActivity placesActivity = (MyPlacesActivity) target;
				String tag = "f" + placesActivity.viewPager.getCurrentItem();
				androidx.fragment.app.Fragment page = placesActivity.getSupportFragmentManager().findFragmentByTag(tag);
				if (page instanceof GpsDataFragment) {
					NavigatorApplication instance = NavigatorApplication.instance;
					IOManager logSession = instance.logSession;
					if (logSession != null) {
						Recorder checker = logSession.recorder;
						// While recording, this button stops the recording, swaps the FAB icon to
						// record, enables auto-record again, stops the animated list icon and
						// clears the new file name. The break then skips the dialog below.
						if (checker != null && checker.isRecording()) {
							IOManager recordedSession = instance.logSession;
							Recorder recorder = recordedSession.recorder;
							recorder.stop();
							placesActivity.fab.hide();
							placesActivity.fab.setImageResource(R.drawable.ic_record);
							placesActivity.fab.show();
							placesActivity.autoRecordSwitch.setEnabled(true);

							GpsDataFragment fabResource = (GpsDataFragment) page;
							GpsDataListAdapter adapter = fabResource.fileAdapter;

							AnimatedVectorDrawable animation = adapter.animatedIcon;
							if (animation != null) {
								animation.stop();
							}
							adapter.newFileName = null;
							fabResource.fileAdapter.notifyDataSetChanged();
							break;
						}
					}

					// When nothing is recording, a list dialog of manual saving types opens, and
					// DialogClickHandler2 kind 4 handles the choice.
					AlertDialog.Builder builder = new AlertDialog.Builder(placesActivity);
					String title = placesActivity.getString(R.string.pref_gpssaving);
					builder.setTitle(title);

					DialogClickHandler2 clickHandler = new DialogClickHandler2(this, (GpsDataFragment) page, (byte) 4);
					int manualTypesNames = R.array.gpssaving_manual_types_names;
					builder.setItems(builder.getContext().getResources().getTextArray(manualTypesNames), clickHandler);
					builder.create();
					builder.show();
				} else {
					((MyPlacesFragmentPagerAdapter.MultiSelectFragment) page).runSelectionAction();
				}
				break;
			}

			// Here the clicked view itself is cast to a menu ItemView.
			case 14: {
				androidx.appcompat.view.menu.MenuView.ItemView menuItemView = (androidx.appcompat.view.menu.MenuView.ItemView) v;
				androidx.appcompat.view.menu.MenuItemImpl item = menuItemView.getItemData();
				com.google.android.material.navigation.NavigationView navView = (com.google.android.material.navigation.NavigationView) target;
				// the navigation view's menu performs the item's action
				boolean stateChanged = ((androidx.appcompat.view.menu.MenuBuilder) navView.getMenu()).performItemAction(item, 0);

				// The item is checked only when performItemAction returned true.
				if (item != null && item.isCheckable() && stateChanged) {
					navView.setCheckedItem(item);
				}
				break;
			}

			// Select-all toggle: dialogShown true unchecks every result and clears the flag, and
			// false checks every result and sets it. Without an adapter, only the flag flips.
			case 15: {
				ActionRunnable2 searchRunnable = (ActionRunnable2) target;
				com.altevo.navigator.search.NearestSearchThread thread = (com.altevo.navigator.search.NearestSearchThread) searchRunnable.target;

				boolean dialogShown = thread.fragment.dialogShown;
				if (dialogShown) {
					thread.fragment.getListView();
					SearchResultAdapter adapter = (SearchResultAdapter) thread.fragment.getListView().getAdapter();
					if (adapter != null) {
						Iterator iter = adapter.items.iterator();
						while (iter.hasNext()) {
							SearchResultItem item = (SearchResultItem) iter.next();
							item.checked = false;
						}
						adapter.notifyDataSetChanged();
					}
					thread.fragment.dialogShown = false;
				} else {
					thread.fragment.getListView();
					SearchResultAdapter adapter = (SearchResultAdapter) thread.fragment.getListView().getAdapter();
					if (adapter != null) {
						Iterator iter = adapter.items.iterator();
						while (iter.hasNext()) {
							SearchResultItem item = (SearchResultItem) iter.next();
							item.checked = true;
						}
						adapter.notifyDataSetChanged();
					}
					thread.fragment.dialogShown = true;
				}
				break;
			}

			// Asks whether to restart the journey; RoleDelegate kind 4 receives the answer.
			case 16: {
				OdometersFragment fragment = (OdometersFragment) target;
				int title = R.string.caption_odometer;
				DialogUtils.createYesNoDialog(fragment.getContext(), title, R.string.text_question_restart_journey,
					new RoleDelegate(fragment, (byte) 4)).show();
				break;
			}

			// Forwards the click to the preference's own click handling.
			case 17:
				((Preference) target).performClick();
				break;

			// Asks for confirmation before resetting all limits; DispatchAdapter2 kind 12 receives
			// the answer.
			case 18: {
				VehicleLimitsAdapter profileHolder = (VehicleLimitsAdapter) target;
				int title = R.string.vehicleproperties_rtg_engine_params;
				int message = R.string.vehicleproperties_limits_reset_all_question;
				DialogUtils.createYesNoDialog(profileHolder.context, title, message,
					new DispatchAdapter2(profileHolder, (byte) 12)).show();
				break;
			}

			// Shows the help text on coordinate formats.
			case 19: {
				SearchCenterCoordinatesFragment fragment = (SearchCenterCoordinatesFragment) target;
				int title = R.string.search_coordinates_formats_help_caption;
				int message = R.string.search_coordinates_formats_help;
				DialogUtils.createMessageDialog(fragment.getActivity(), title, message, 0, null).show();
				break;
			}

			case 20: {
				// target is the time picker's selection listener; Material keeps its interface
				// package-private, so it is reached reflectively. The tag must hold an Integer.
				Object selection = v.getTag(R.id.selection_type);
				// The cast throws ClassCastException if the tag holds anything other than an
				// Integer.
				Integer value = (Integer) selection;
				try {
					Method changed = Class.forName("com.google.android.material.timepicker.TimePickerView$OnSelectionChange")
							.getDeclaredMethod("onSelectionChanged", int.class);
					changed.setAccessible(true);
					changed.invoke(target, value);
				} catch (ReflectiveOperationException e) {
					Log.w("DispatchingClickListener", "time picker selection", e);
				}
				break;
			}

			default: {
				// Toolbar.collapseActionView collapses the expanded item of its presenter, if any
				((Toolbar) target).collapseActionView();
				break;
			}
		}
	}
}
