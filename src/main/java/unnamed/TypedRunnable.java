/*
 * Packs many unrelated small jobs into one Runnable. The byte kind, fixed by the constructor,
 * picks the branch of run, and payload and arg hold the objects that branch casts and works on.
 * Most branches finish in one pass. Kind 17 reposts itself to its RecyclerView until animations
 * settle, and kind 19 keeps draining its queue by replacing arg and re-dispatches itself after 16
 * tasks when its dispatcher needs it. Any kind without a branch treats arg as a Consumer of
 * payload, and toString describes the payload only for kinds 0 and 12.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import androidx.appcompat.app.AlertDialog;
import com.altevo.utils.billing.PurchaseResult;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.billing.BuyPremiumFeatureDlg;
import com.altevo.navigator.gps.io.RoutingPointsImportDialogFragment;
import com.altevo.navigator.map.InfoTextPanel;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapToolbar;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.preferences.HeaderFragment;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.search.NearestActivity;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.utils.FileIntentParser;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.work.impl.model.WorkSpec;
import com.android.billingclient.api.BillingResult;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;
import com.altevo.navigator.mapmanager.ProgressRunnable;
import com.altevo.navigator.mapmanager.RemoverData;

/**
 * Runnable whose body is selected by a kind tag given at construction; the payload and the
 * argument carry the objects the selected body works on.
 */
public final class TypedRunnable implements Runnable {
	/**
	 * Selects the branch taken by run and toString; it cannot change after construction.
	 */
	public final byte kind;
	/**
	 * Main object of the selected branch, cast there to the type that branch expects.
	 */
	public final Object payload;
	/**
	 * Second object of the branch; it is not final because kind 19 replaces it with each next task
	 * taken from its queue.
	 */
	public Object arg;

	/**
	 * The boolean argument is neither stored nor read.
	 */
	public TypedRunnable(byte kind, Object payload, Object arg, boolean unused) {
		this.kind = kind;
		this.payload = payload;
		this.arg = arg;
	}

	@Override
	public String toString() {
		// Only kinds 0 and 12, which both settle a future into a callback, describe their payload;
		// every other kind falls back to Object's default text.
		switch (kind) {
			case 0: {
				OverrideTimeoutHandler overrideTimeoutHandler = (OverrideTimeoutHandler) payload;
				return MoreObjects.toStringHelper(this).addValue(overrideTimeoutHandler).toString();
			}
			case 12: {
				ResultCallback2 callback = (ResultCallback2) payload;
				return MoreObjects.toStringHelper(this).addValue(callback).toString();
			}
			default:
				return super.toString();
		}
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// override timeout
				{
					// Settles a finished future into an OverrideTimeoutHandler: any failure goes
					// to handleError, a positive Integer becomes a BillingResult for the listener,
					// and zero or less runs the completion runnable.
					OverrideTimeoutHandler overrideTimeoutHandler = (OverrideTimeoutHandler) payload;
					Future futureResult = (Future) this.arg;
					// Fast path: futures that expose internal failure access hand over their
					// failure directly, without calling get() and unwrapping an
					// ExecutionException.
					if (futureResult instanceof InternalFutureFailureAccess) {
						InternalFutureFailureAccess failureFuture = (InternalFutureFailureAccess) futureResult;
						Throwable failureThrowable = InternalFutures.tryInternalFastPathGetFailure(failureFuture);
						if (failureThrowable != null) {
							overrideTimeoutHandler.handleError(failureThrowable);
							break;
						}
					}

					Object result;
					try {
						// The future must already be done; if it is not, the IllegalStateException
						// is caught below and reported through handleError like any other failure.
						if (!futureResult.isDone()) {
							throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", futureResult));
						}
						boolean interrupted = false;
						try {
							// get() on a done future returns at once, so the loop repeats only
							// when the wait is interrupted.
							while (true) {
								try {
									result = futureResult.get();
									break;
								} catch (InterruptedException e) {
									// remember the interruption and restore it once the value is read
									interrupted = true;
								}
							}
						} finally {
							if (interrupted) {
								Thread.currentThread().interrupt();
							}
						}
					} catch (ExecutionException e) {
						// Unwraps the cause so the handler sees the task's own exception rather
						// than the ExecutionException wrapper.
						overrideTimeoutHandler.handleError(e.getCause());
						break;
					} catch (Throwable t) {
						overrideTimeoutHandler.handleError(t);
						break;
					}

					// The result is the override response code; for example, 3 builds a
					// BillingResult with code 3, while 0 runs the completion instead.
					Integer override = (Integer) result;
					TestingBillingClient overrideReporter = overrideTimeoutHandler.client;
					if (override > 0) {
						byte productId = overrideTimeoutHandler.kind;
						BillingResult status = BillingResult.newBuilder().setResponseCode(override).setDebugMessage("Billing override value was set by a license tester.").build();
						// Logs the overridden result under the fixed code 93 and the handler's
						// kind before the listener is told.
						overrideReporter.logFailure(93, productId, status);
						overrideTimeoutHandler.listener.accept(status);
					} else {
						overrideTimeoutHandler.completion.run();
					}
					break;
				}
			case 1: {
				// shows the overflow popup once the menu view is attached to a window
				MenuPopupHelper popup = (MenuPopupHelper) this.arg;
				OverflowMenuPresenter presenter = (OverflowMenuPresenter) payload;
				MenuBuilder menu = presenter.menu;
				if (menu != null) {
					// The menu's mode is switched even when the popup is not shown afterwards.
					menu.changeMenuMode();
				}
				View menuView = (View) presenter.menuView;
				// A null window token means the menu view is not attached, so showing is skipped,
				// but the pending runnable is still cleared below.
				if (menuView != null && menuView.getWindowToken() != null) {
					// tryShow shows a popup that is not showing yet, unless it has no anchor.
					if (popup.tryShow()) {
						// The popup is recorded only when tryShow reports that it actually showed.
						presenter.postedPopup = popup;
					}
				}
				// Cleared on every path, whether or not the popup appeared.
				presenter.pendingOpenRunnable = null;
				break;
			}
			case 2:
				((RecreationCallbacks) this.arg).token = payload;
				break;
			case 3:
				((Application) this.arg).unregisterActivityLifecycleCallbacks((RecreationCallbacks) payload);
				break;
			case 4: {
				Object token = payload;
				Object activityThread = this.arg;
				try {
					// Uses the reflective stop method that takes a reason string when it was
					// found, and the two-argument one otherwise; both get the token and false.
					Method stopWithReason = RecreationHelper.performStopWithReason;
					if (stopWithReason != null) {
						stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
					} else {
						RecreationHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
					}
				} catch (RuntimeException e) {
					// Only a plain RuntimeException whose message starts with "Unable to stop" is
					// rethrown; subclasses and every other throwable, including reflection errors,
					// are logged and swallowed.
					if (e.getClass() == RuntimeException.class && e.getMessage() != null
							&& e.getMessage().startsWith("Unable to stop")) {
						throw e;
					}
				} catch (Throwable t) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
				}
				break;
			}
			case 5: {
				// applies a finished diff unless a newer one has been scheduled meanwhile
				DiffTask task = (DiffTask) payload;
				ListDiffer differ = task.differ;
				// Drops stale results: if a newer diff was scheduled after this one,
				// maxScheduledGeneration has moved on. For example, a task of generation 4 does
				// nothing once the maximum is 5.
				if (differ.maxScheduledGeneration == task.generation) {
					List newList = task.newList;
					DiffUtil.DiffResult diff = (DiffUtil.DiffResult) this.arg;
					Runnable commitCallback = task.commitCallback;
					// The old read-only list is kept so onCurrentListChanged can report the change
					// from it.
					List previousList = differ.readOnlyList;
					differ.list = newList;
					// Both the list and its unmodifiable view are replaced before updates are
					// dispatched, so callbacks that read the differ already see the new contents.
					differ.readOnlyList = Collections.unmodifiableList(newList);
					// Moves, removals, insertions and changes are batched and reported before the
					// commit callback runs, so listeners see every change first.
					diff.dispatchUpdatesTo(differ.updateCallback);
					differ.onCurrentListChanged(previousList, commitCallback);
				}
				break;
			}
			case 12: {
				// Same settling as kind 0, but uses Futures.getDone, which itself rejects a future
				// that is not done and waits across interrupts; a value goes to onSuccess.
				ResultCallback2 callback = (ResultCallback2) payload;
				Future future = (Future) this.arg;
				if (future instanceof InternalFutureFailureAccess) {
					Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
					if (failure != null) {
						callback.onFailure(failure);
						break;
					}
				}
				Object value;
				try {
					value = Futures.getDone(future);
				} catch (ExecutionException e) {
					// The cause is unwrapped, as in kind 0.
					callback.onFailure(e.getCause());
					break;
				} catch (Throwable t) {
					callback.onFailure(t);
					break;
				}
				callback.onSuccess(value);
				break;
			}
			case 28:
				// stopTask tasks (remove partial dowloads)
				{
					RemoverData downloadTracker = (RemoverData) payload;
					ArrayList<RouteState> tasks = (ArrayList<RouteState>) this.arg;
					// The first pass counts the selected tasks, so progress can be shown as
					// removed out of total.
					int totalTasks = 0;
					for (RouteState task : tasks) {
						if (task.isThirdSelected()) {
							totalTasks++;
						}
					}

					// With no selected task, nothing is deleted or marked, and only the finishing
					// ActionRunnable2 of kind 15 is posted.
					if (totalTasks != 0) {
						int removedTasks = 0;
						// The second pass deletes the partial file of each selected task and marks
						// every unselected task with endMode 1.
						for (RouteState task : tasks) {
							if (task.isThirdSelected()) {
								// remove partial files
								File f = new File(task.directory, task.fileName);
								if (f.delete()) {
									// file removed
									task.endMode = 2;
								} else {
									// failed to remove file
									task.endMode = 3;
								}
								String taskName = task.name;
								removedTasks++;
								downloadTracker.getClass();

								// Progress is posted after each selected task and already counts
								// it, e.g. 1 of 3 after the first deletion; nothing is posted
								// while MapActivity.instance is null.
								Activity activity = MapActivity.instance;
								if (activity != null) {
									activity.runOnUiThread(new ProgressRunnable(downloadTracker, taskName, totalTasks, removedTasks));
								}

								boolean cancel;
								// The cancelled flag is read under the tracker's monitor and
								// checked after each removed file.
								synchronized (downloadTracker) {
									cancel = downloadTracker.cancelled;
								}
								if (cancel) {
									activity = MapActivity.instance;
									if (activity == null) {
										// On cancel, the loop stops at once, so later tasks keep
										// their endMode; the kind 15 finishing runnable is still
										// posted if an activity exists.
										return;
									}
									activity.runOnUiThread(new ActionRunnable2(downloadTracker, (byte) 15));
									return;
								}
							} else {
								task.endMode = 1;
							}
						}
						downloadTracker.getClass();
						Activity activity = MapActivity.instance;
						if (activity == null) {
							break;
						}

						// A run that is not cancelled posts the same kind 15 finishing runnable,
						// provided an activity exists.
						activity.runOnUiThread(new ActionRunnable2(downloadTracker, (byte) 15));
						break;
					} else {
						downloadTracker.getClass();
						Activity activity = MapActivity.instance;
						if (activity != null) {
							activity.runOnUiThread(new ActionRunnable2(downloadTracker, (byte) 15));
						}
					}
					break;
				}
			case 13:
				// Exports the file at the Uri's path using the FragmentActivity in arg.
				ExportHelper.export((androidx.fragment.app.FragmentActivity) this.arg, ((Uri) payload).getPath());
				break;
			case 26: {
				// Delivers arg to the slot's LiveData only if this update is still the slot's
				// pending one and the slot is not paused. A canceled or superseded update instead
				// frees the slot when it is the active one, so dispatchNext can start the next
				// update.
				LiveDataUpdate w = (LiveDataUpdate) payload;
				Object v = this.arg;
				boolean canceled = w.canceled.get();
				UpdateSlot slot = w.slot;
				if (canceled) {
					if (slot.active == w) {
						SystemClock.uptimeMillis();
						slot.active = null;
						slot.dispatchNext();
					}
				} else if (slot.pending != w) {
					if (slot.active == w) {
						SystemClock.uptimeMillis();
						slot.active = null;
						slot.dispatchNext();
					}
				} else if (!slot.paused) {
					SystemClock.uptimeMillis();
					slot.pending = null;
					MutableLiveData liveData = slot.liveData;
					if (liveData != null) {
						// setValue is allowed only on the main thread, so other threads use
						// postValue, which hands the value over to the main thread.
						if (Looper.myLooper() == Looper.getMainLooper()) {
							liveData.setValue(v);
						} else {
							liveData.postValue(v);
						}
					}
				}
				// State 3 is set on every path, including the ones that deliver nothing.
				w.state = 3;
				break;
			}
			case 7: {
				DispatchAdapter2 dispatchAdapter2 = (DispatchAdapter2) this.arg;
				Typeface typeface = (Typeface) payload;
				// The receiver comes from getTarget and may be null; in that case the typeface is
				// dropped.
				TypefaceReceiver typefaceReceiver = (TypefaceReceiver) dispatchAdapter2.getTarget();

				if (typefaceReceiver != null) {
					typefaceReceiver.applyTypeface(typeface);
				}
				break;
			}
			case 18: {
				BaseAdapter itineraryAdapter = ((ItineraryFragment) payload).adapter;
				ItineraryData[] itineraryDataAr = (ItineraryData[]) this.arg;
				((ItineraryFragment) payload).adapter.getItineraries().addAll(Arrays.asList(itineraryDataAr).subList(0, itineraryDataAr.length));

				itineraryAdapter.notifyDataSetChanged();
				((ItineraryFragment) payload).updateSummary();
				synchronized (((ItineraryFragment) payload)) {
				}
				break;
			}
			case 21: {
				String[] skus = (String[]) this.arg;
				MapActivity a = (MapActivity) payload;
				// Skipped when the activity is finishing, so no dialog is added to it.
				if (!a.isFinishing()) {
					androidx.fragment.app.Fragment df = new BuyPremiumFeatureDlg();
					Bundle args = new Bundle();
					String sArg = "";
					// Builds the arg_skus string by passing each SKU with ";" to
					// StringUtils.append.
					for (int i = 0; i < skus.length; i++) {
						sArg = StringUtils.append(new StringBuilder(sArg), skus[i], ";");
					}
					args.putString("arg_skus", sArg);
					df.setArguments(args);
					androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager();
					androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
					// Container id 0 adds the dialog fragment without placing it in a view
					// container.
					ft.add(0, df, null);
					ft.commit();
				}
				break;
			}
			case 23: {
				DispatchAdapter holder = (DispatchAdapter) payload;
				NavigatorApplication app = ((MapFragment) holder.target).app;
				RtgNav rtg = app.routingEngine;

				MapToolbar infoPanel = (MapToolbar) this.arg;
				// A waypoint at the toolbar's last position is deleted; at any other position, nav
				// point 3 is set on the map fragment instead.
				if (rtg.isWaypoint(infoPanel.lastX, infoPanel.lastY)) {
					app.routingEngine.deleteWaypoint(infoPanel.lastX, infoPanel.lastY);
				} else {
					((MapFragment) holder.target).setNavPoint(3, false);
				}
				break;
			}
			case 9: {
				EditActivity el = (EditActivity) payload;
				el.fontOutlineEditor.setVisibility(View.GONE);
				el.fontSurroundingEditor.setVisibility(View.GONE);

				TextDrawer data = (TextDrawer) this.arg;
				// Ordinal 2 of Surrounding shows the outline editor again; the surrounding editor,
				// hidden above, stays hidden on this path.
				if (data.surrounding.ordinal() == 2) {
					el.fontOutlineEditor.setVisibility(View.VISIBLE);
				}
				// The frame colour button is offered only for surroundings other than None and
				// Outline.
				if ((data.surrounding == TextDrawer.Surrounding.None) || (data.surrounding == TextDrawer.Surrounding.Outline)) {
					el.frameColorButton.setVisibility(View.GONE);
				} else {
					el.frameColorButton.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 16: {
				InfoTextPanel infoTextPanel = (InfoTextPanel) payload;
				// The street line is left alone while navigation runs and the panel is inactive.
				if ((!NavigationStatus.isNavigating(false)) || (infoTextPanel.active)) {
					// Map mode 3 shows the route-choice prompt in black, mode 2 shows the no-GPS
					// text in white, and any other mode shows the street text.
					if (Map.getInstance().mode == 3) {
						infoTextPanel.streetTextView.setTextColor(Color.BLACK);
						infoTextPanel.streetTextView.setText(infoTextPanel.getContext().getString(R.string.rtg_choose_route));
					} else {
						if (Map.getInstance().mode == 2) {
							infoTextPanel.streetTextView.setTextColor(Color.WHITE);
							infoTextPanel.streetTextView.setText(infoTextPanel.getContext().getString(R.string.info_panel_nogps));
						} else {
							String street_txt = "";
							// In immersive mode the street text is the empty string, whatever arg
							// holds.
							if (!MapFragment.immersive) {
								street_txt = (String) this.arg;
							}
							// The view is rewritten only when the text differs, so the same street
							// name twice leaves its background and colour untouched.
							if ((street_txt).compareTo(infoTextPanel.streetTextView.getText().toString()) != 0) {
								infoTextPanel.streetTextView.setBackgroundColor(0);
								infoTextPanel.streetTextView.setText(street_txt);
								infoTextPanel.streetTextView.setTextColor(Color.WHITE);
							}
						}
					}
				}
				break;
			}
			case 24: {
				DispatchAdapter mapFragment = (DispatchAdapter) payload;
				// Starts NearestActivity with request code 4, passing search type 2 and the lon
				// and lat from arg.
				Intent nearestActivity = new Intent(((MapFragment) mapFragment.target).getActivity(), NearestActivity.class);
				nearestActivity.putExtra(((MapFragment) mapFragment.target).getString(R.string.extra_find_where), 2);

				int[] pos_arg = (int[]) this.arg;       //start location
				nearestActivity.putExtra(((MapFragment) mapFragment.target).getString(R.string.extra_lon), pos_arg[0]);     //lon
				nearestActivity.putExtra(((MapFragment) mapFragment.target).getString(R.string.extra_lat), pos_arg[1]);     //lat
				((MapFragment) mapFragment.target).getActivity().startActivityForResult(nearestActivity, 4);
				break;
			}
			case 25: {
				TaggedHolder myplacesTaggedHolder = (TaggedHolder) payload;
				// Opens MyPlacesActivity with request code 10 to add a favourite at the lon and
				// lat in primary, named by arg, with elevation 0.
				Intent featuresActivity = new Intent(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getActivity(), MyPlacesActivity.class);
				featuresActivity.putExtra(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getString(R.string.extra_lon), ((int[]) myplacesTaggedHolder.primary)[0]);
				featuresActivity.putExtra(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getString(R.string.extra_lat), ((int[]) myplacesTaggedHolder.primary)[1]);
				featuresActivity.putExtra(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getString(R.string.extra_name), (String) this.arg);
				featuresActivity.putExtra(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getString(R.string.extra_elevation), 0.);
				featuresActivity.putExtra(((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getString(R.string.extra_add_favourite), true);

				((MapFragment) ((DispatchAdapter) myplacesTaggedHolder.secondary).target).getActivity().startActivityForResult(featuresActivity, 10);
				break;
			}
			case 6: // addEvent
				try {
					((EventQueueHolder) payload).queue.put((Event) this.arg);
				} catch (InterruptedException e) {
					// Restores the interrupt flag when put is interrupted; the event is not queued
					// in that case.
					Thread.currentThread().interrupt();
				}
				break;
			case 10: // import
				{
					com.altevo.navigator.gps.io.RoutingData routingData = (com.altevo.navigator.gps.io.RoutingData) this.arg;
					FileIntentParser importRoutingPointsContextHolder = (FileIntentParser) payload;
					MapActivity activity = importRoutingPointsContextHolder.activity;
					// A null import result only shows a toast, and no dialog opens.
					if (routingData == null) {
						Toast.makeText(activity, activity.getString(R.string.routes_empty_import), Toast.LENGTH_LONG).show();
					} else {
						Bundle b = null;
						try {
							b = new Bundle();
							// gpx_struct is stored only when at least one route set exists;
							// otherwise the dialog gets an empty bundle.
							boolean someRoutesFound = (routingData.sets != null) && (!routingData.sets.isEmpty());
							if (someRoutesFound) {
								b.putSerializable("gpx_struct", routingData);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						RoutingPointsImportDialogFragment rp_import_frag = new RoutingPointsImportDialogFragment();
						rp_import_frag.setArguments(b);
						// The dialog reports back through a TaggedDispatcher of tag 12 that wraps
						// this parser.
						rp_import_frag.importHelper = new TaggedDispatcher(importRoutingPointsContextHolder, 12);

						// show result dialog if activity is active, exit otherwise
						if (!activity.isFinishing()) {
							rp_import_frag.show(activity.getSupportFragmentManager(), "Routing Points Import Dialog");
						}
					}
					break;
				}
			case 11: // ask which scheme variant to import
				{
					FileIntentParser holder = (FileIntentParser) payload;
					Context context = holder.activity;
					int titleRes = R.string.scheme_import;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(titleRes);
					String[] items = new String[]{
							context.getString(R.string.scheme_import_day),
							context.getString(R.string.scheme_import_night),
							context.getString(R.string.scheme_import_none),
					};
					// Item clicks go to a ClickHandler of kind 12 that keeps this runnable, so it
					// still reaches the same parser payload and arg.
					ClickHandler clickListener = new ClickHandler(this, (byte) 12);
					builder.setItems(items, clickListener);
					// Cancel only dismisses the dialog, as does touching outside it.
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.setCancelable(true);
					builder.create().show();
					break;
				}
			case 15: {
				HeaderFragment header = (HeaderFragment) ((UploadTask) payload).extra;
				PurchaseResult result = (PurchaseResult) this.arg;

				// Success shows the donate_post message, cancellation shows nothing, and any other
				// result shows the purchase-failure warning.
				if (result == PurchaseResult.SUCCESS) {
					DialogUtils.createMessageDialog(header.getContext(), 0, R.string.donate_post, 0, null).show();
				} else if (result != PurchaseResult.CANCELED) {
					DialogUtils.createWarningDialog(header.getContext(), R.string.google_market_purchase_failed).show();
				}
				break;
			}
			case 8: {
				WorkLogger log = WorkLogger.getInstance();
				String tag = DelayedWorkTracker.TAG;
				WorkSpec arg = (WorkSpec) this.arg;
				log.debug(tag, "Scheduling work " + arg.id);
				// the delay is over: the immediate (greedy) scheduler of WorkManager takes the work
				for (androidx.work.impl.Scheduler scheduler : androidx.work.impl.WorkManagerImpl.getInstance().getSchedulers()) {
					// Only greedy schedulers receive the spec; every other scheduler is skipped.
					if (scheduler instanceof androidx.work.impl.background.greedy.GreedyScheduler) {
						scheduler.schedule(arg);
					}
				}
				break;
			}
			case 20: {
				File file = (File) this.arg;
				MapActivity a = (MapActivity) payload;
				// Shows the name of the file being moved in the app's progress dialog.
				a.getNavigatorApp().progressDialog.setMessage(a.getString(R.string.moving_file) + " : " + file.getName() + "...");
				break;
			}
			case 14:
				((CancellableContinuation) this.arg).resumeUndispatched((CoroutineDispatcher) payload, Unit.INSTANCE);
				break;
			case 22: {
				MapFragment mf = ((MapFragment) ((TouchListener) payload).fragment);
				NavigatorApplication app = mf.app;
				// Acts only on ACTION_UP, when the map exists and is not in mode 3 and the
				// NavModeManager mode is not 1.
				if ((app != null) && (app.mapInstance != null) && (app.mapInstance.mode != 3) && (((MotionEvent) this.arg).getAction() == MotionEvent.ACTION_UP) && (NavModeManager.getInstance().mode != 1)) {
					// Under nearestResultsLock the results are taken and the field is nulled, so
					// the results reach only one ResultConsumer; the street text is cleared as
					// well.
					synchronized (((MapFragment) ((TouchListener) payload).fragment).nearestResultsLock) {
						MapFragment mapFragment = ((MapFragment) ((TouchListener) payload).fragment);
						NearestResults results = mapFragment.nearestResults;
						if (results != null && results.items != null) {
							mapFragment.infoPanel.setStreetText("");
							((MapFragment) ((TouchListener) payload).fragment).nearestResults = null;
							MapFragment.runOnUi(new ResultConsumer(results, (byte) 0));
						}
					}
				}
				break;
			}
			case 19: {
				LimitedTaskQueue task = (LimitedTaskQueue) payload;
				CoroutineDispatcher dispatcher = task.dispatcher;
				// Runs arg, then pulls the next queued task into arg. After 16 tasks, it stops at
				// the first check where the dispatcher needs a dispatch and re-dispatches this
				// runnable rather than keep the thread; it returns as soon as the queue is empty.
				int i = 0;
				do {
					try {
						((Runnable) this.arg).run();
					} catch (Throwable t) {
						// A failing task is reported to the coroutine exception handler, and the
						// loop goes on with the next one.
						CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, t);
					}
					Runnable r = task.poll();
					if (r == null) {
						return;
					}
					this.arg = r;
				} while (++i < 16 || !dispatcher.isDispatchNeeded(task));

				dispatcher.dispatch(task, this);
				break;
			}
			case 27: {
				EditorClickListener onClickListener = (EditorClickListener) payload;
				RegionsExpandableAdapter adapter = (RegionsExpandableAdapter) onClickListener.target;
				View v = (View) this.arg;
				int groupPosition;

				groupPosition = onClickListener.position;

				// Anchors a popup menu on the clicked view; the chosen item goes to a
				// DialogBuilderWrapper of kind 8 for this group position, and every click is
				// reported as handled.
				PopupMenu popup = new PopupMenu(adapter.context, v);
				DialogBuilderWrapper itemListener = new DialogBuilderWrapper(adapter, groupPosition, (byte) 8);
				popup.setOnMenuItemClickListener(item -> {
					itemListener.onMenuItemClick_2(item);
					return true;
				});
				popup.getMenuInflater().inflate(R.menu.menu_download_manager_item_selection, popup.getMenu());
				popup.show();
				break;
			}
			case 17: {
				ScrollHelper2 scrollHelper2 = (ScrollHelper2) this.arg;
				RecyclerView.ViewHolder viewHolder = scrollHelper2.viewHolder;
				RecyclerViewAutoScroller autoScrollHelper = (RecyclerViewAutoScroller) payload;
				RecyclerView recyclerView = autoScrollHelper.recyclerView;
				// Proceeds only while the RecyclerView is attached, this scroll is not cancelled
				// and the holder still has an adapter position, -1 meaning none.
				if (recyclerView != null && recyclerView.isAttachedToWindow() && !scrollHelper2.cancelled && viewHolder.getAbsoluteAdapterPosition() != -1) {
					RecyclerView.ItemAnimator itemAnimator = autoScrollHelper.recyclerView.getItemAnimator();
					// While item animations run, or while any ScrollHelper2 in the list is
					// unselected, the runnable falls through and reposts itself.
					if (itemAnimator == null || !itemAnimator.isRunning(null)) {
						ArrayList scrollHelper2s = autoScrollHelper.animations;
						int size = scrollHelper2s.size();
						boolean allSelected = true;
						for (int i = 0; i < size; i++) {
							if (!((ScrollHelper2) scrollHelper2s.get(i)).selected) {
								allSelected = false;
								break;
							}
						}

						if (allSelected) {
							PlaceBrowserAdapter place_browser3 = (PlaceBrowserAdapter) autoScrollHelper.interpolator.target;
							viewHolder.getBindingAdapterPosition();
							place_browser3.getClass();
							break;
						}
					}
					// retry once the running animations are over
					autoScrollHelper.recyclerView.post(this);
				}
				break;
			}
			// Kinds without a branch treat arg as a Consumer and pass it the payload.
			default:
				((androidx.core.util.Consumer) this.arg).accept(payload);
				break;
		}
	}

	/**
	 * Note the order: the first object becomes arg and the second becomes payload.
	 */
	public TypedRunnable(Object first, Object second, byte kind) {
		this.kind = kind;
		this.arg = first;
		this.payload = second;
	}

	/**
	 * Fixes kind 17; direction is not stored.
	 */
	public TypedRunnable(RecyclerViewAutoScroller item, ScrollHelper2 viewHolder, int direction) {
		this.kind = 17;
		this.payload = item;
		this.arg = viewHolder;
	}

	/**
	 * Fixes kind 28; the activity is not stored, because the branch reads MapActivity.instance
	 * instead.
	 */
	public TypedRunnable(RemoverData downloadTracker, ArrayList tasks, androidx.fragment.app.FragmentActivity activity) {
		this.kind = 28;
		this.payload = downloadTracker;
		this.arg = tasks;
	}
}
