/*
 * Bundles a target, a payload and a byte task code into one Runnable whose run() switches on the
 * code, casts target and payload to the types that branch needs and performs one action. Several
 * branches block the calling thread by polling or waiting. They then hand their result to the UI
 * thread by posting another instance: code 23 posts 24, and code 27 posts 28. Callers must pair
 * each code with a target and payload of the expected types, or run() fails with a
 * ClassCastException.
 */
package unnamed;

import com.altevo.navigator.auto.BuyProVersionMapsScreen;

import com.altevo.utils.billing.PurchaseResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.car.app.CarAppService;
import androidx.car.app.SessionInfo;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser;
import androidx.work.impl.WorkDatabase;

import com.google.api.client.util.Charsets;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.direction_element.DirectionElement;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.AppTestingPreferenceFragment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class ActionRunnable implements Runnable {
	/**
	 * Selects the branch in run(): 0 to 28 have their own cases, and any other value takes the
	 * default branch, which completes a future.
	 */
	public final byte taskType;
	public final Object target;
	public final Object payload;

	/**
	 * Stores the callback as the target; the first argument is not kept, so only the callback and
	 * the payload reach run().
	 */
	public ActionRunnable(Object target, KeyEvent.Callback callback, Object payload, byte taskType) {
		this.taskType = taskType;
		this.target = callback;
		this.payload = payload;
	}

	public ActionRunnable(Object target, Object payload, byte taskType) {
		this.taskType = taskType;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Polls every 100 ms until the tracker's paused flag is set and ignores interrupts, so it
	 * holds the calling thread until then. It then posts a code-20 UiRunnable for the tracker to
	 * the activity's UI thread.
	 */
	private void awaitReady() {
		GpsLocationTracker gpsLocationTracker = (GpsLocationTracker) this.target;
		Activity activity = (Activity) this.payload;
		while (!gpsLocationTracker.paused) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		activity.runOnUiThread(new UiRunnable(gpsLocationTracker, (byte) 20));
	}

	/**
	 * Shows the payload image in the direction element. Null or empty bytes clear the image and
	 * post a UiActionRunnable with false, while a successful decode posts one with true.
	 */
	private void applyBitmap() {
		DirectionElement bitmapSource = (DirectionElement) this.target;
		byte[] imageBytes = (byte[]) this.payload;
		if (imageBytes == null || imageBytes.length == 0) {
			bitmapSource.post(new UiActionRunnable(bitmapSource, false, 0));
			bitmapSource.setImageBitmap(null);
			bitmapSource.bitmap = null;
			return;
		}
		// Decodes run one at a time across all direction elements because they share their lock.
		synchronized (DirectionElement.lock) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Any decode exception is swallowed, and decodeByteArray returns null for data it
				// cannot decode, so a failed decode leaves bitmap null and the block below is
				// skipped without posting anything.
				bitmapSource.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
			} catch (Exception unused) {
			}
		}
		if (bitmapSource.bitmap != null) {
			float dpToPx = ViewUtils.dpToPx(1.0f, bitmapSource.getContext());
			Bitmap bitmap = bitmapSource.bitmap;
			// Scales by the pixel size of one dp times 0.9: a 100×50 image with a factor of 2.0
			// becomes 180×90, and the int casts drop any fraction.
			bitmapSource.bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * dpToPx * 0.9d), (int) (bitmapSource.bitmap.getHeight() * dpToPx * 0.9d), true);
			bitmapSource.setImageBitmap(bitmapSource.bitmap);
			bitmapSource.post(new UiActionRunnable(bitmapSource, true, 0));
		}
	}

	/**
	 * Applies each operation's final state to its fragment's view inside the payload container;
	 * fragments whose view is null are skipped.
	 */
	private void attachFragmentViews() {
		// The target is the transition's list of effect infos.
		ViewGroup viewGroup = (ViewGroup) this.payload;
		List effectInfos = (List) this.target;
		int size = effectInfos.size();
		int i = 0;
		while (true) {
			if (i >= size) {
				return;
			}
			Object info = effectInfos.get(i);
			i++;
			androidx.fragment.app.SpecialEffectsController.Operation operation = ((androidx.fragment.app.DefaultSpecialEffectsController.SpecialEffectsInfo) info).getOperation();
			View view = operation.getFragment().getView();
			if (view != null) {
				operation.getFinalState().applyState(view, viewGroup);
			}
		}
	}

	/**
	 * Polls the billing helper every 500 ms for the purchase result of the payload key, and an
	 * interrupt ends the wait with the result possibly still null. It then posts a code-24
	 * instance to the UI thread unless the map activity is finishing or destroyed.
	 */
	private void awaitPurchase() {
		DonateDialog donateDialog = (DonateDialog) this.target;
		String str = (String) this.payload;
		MapActivity mapActivity = donateDialog.mapActivity;
		PurchaseResult purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(str);
		while (purchaseResult == null) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				break;
			}
			purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(str);
		}
		if (mapActivity.isFinishing() || mapActivity.isDestroyed()) {
			return;
		}
		mapActivity.runOnUiThread(new ActionRunnable(donateDialog, purchaseResult, (byte) 24));
	}

	/**
	 * SUCCESS shows the donation message and CANCELED shows nothing. Any other result, null
	 * included, shows the purchase-failed warning.
	 */
	private void showPurchaseResult() {
		DonateDialog donateDialog = (DonateDialog) this.target;
		PurchaseResult purchaseResult = (PurchaseResult) this.payload;
		MapActivity mapActivity = donateDialog.mapActivity;
		if (purchaseResult == PurchaseResult.SUCCESS) {
			DialogUtils.createMessageDialog(mapActivity, 0, R.string.donate_post, 0, null).show();
		} else if (purchaseResult != PurchaseResult.CANCELED) {
			DialogUtils.createWarningDialog(mapActivity, R.string.google_market_purchase_failed).show();
		}
	}

	/**
	 * Gathers the device, advertising and Firebase installation IDs, caching the last two in
	 * DeviceIdCache so later calls skip their lookups. It then posts a code-28 instance carrying
	 * the HTML summary to the UI thread, and it blocks the calling thread while the lookups run.
	 */
	private void showDeviceIds() {
		Context context = (Context) this.target;
		AppTestingPreferenceFragment appTestingPreferenceFragment = (AppTestingPreferenceFragment) this.payload;
		String advertisingId = DeviceIdCache.advertisingId;
		if (advertisingId == null) {
			advertisingId = "N/A";
			try {
				// Any failure keeps "N/A"; a null ID returned by the client is cached and then
				// replaced by "N/A" just below.
				advertisingId = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
			} catch (Exception unused) {
			}
			DeviceIdCache.advertisingId = advertisingId;
		}
		if (advertisingId == null || advertisingId.isEmpty()) {
			DeviceIdCache.advertisingId = "N/A";
		}
		if (DeviceIdCache.firebaseInstanceId == null) {
			// The listener fills the cache asynchronously and stores "N/A" when the task fails;
			// the loop below waits for it.
			com.google.firebase.installations.FirebaseInstallations.getInstance().getId().addOnCompleteListener(
					task -> DeviceIdCache.firebaseInstanceId = task.isSuccessful() ? task.getResult() : "N/A");
		}
		long startTime = System.currentTimeMillis();
		// Waits up to 10 s in 500 ms steps. An interrupt stores "N/A", which ends the loop at its
		// next check, and on timeout the ID stays null and becomes "N/A" below.
		while (DeviceIdCache.firebaseInstanceId == null && System.currentTimeMillis() - startTime < 10000) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException unused) {
				DeviceIdCache.firebaseInstanceId = "N/A";
			}
		}
		String firebaseId = DeviceIdCache.firebaseInstanceId;
		if (firebaseId == null || firebaseId.isEmpty()) {
			DeviceIdCache.firebaseInstanceId = "N/A";
		}
		// The result is delivered through MapActivity.instance rather than the fragment's host,
		// and it is dropped when that activity is going away.
		Activity mapActivity = MapActivity.instance;
		if (mapActivity.isDestroyed() || mapActivity.isFinishing()) {
			return;
		}
		mapActivity.runOnUiThread(new ActionRunnable(appTestingPreferenceFragment, Html.fromHtml("<b>Device ID</b> <br>" + DeviceIdHelper.getDeviceId(context) + "<br><b>Advertising ID</b> <br>" + DeviceIdCache.advertisingId + "<br><b>Firebase Instance ID</b> <br>" + DeviceIdCache.firebaseInstanceId), (byte) 28));
	}

	/**
	 * Runs on the UI thread as code 28. It sets the summary and dumps the text to the file log
	 * only while the fragment is still attached.
	 */
	private void showHwInfo() {
		AppTestingPreferenceFragment appTestingPreferenceFragment = (AppTestingPreferenceFragment) this.target;
		Spanned spanned = (Spanned) this.payload;
		if (appTestingPreferenceFragment.isAdded()) {
			appTestingPreferenceFragment.findPreference(appTestingPreferenceFragment.getString(R.string.cfg_hw_ids)).setSummary(spanned);
			FileLogger.LOGGER.dump("HW INFO:\n" + spanned.toString());
		}
	}

	@Override
	public final void run() {
		// Each case casts target and payload to its own types; codes 20 and 22 to 28 delegate to
		// the private methods above.
		switch (taskType) {
			case 0:
				// The Runnable::run executor makes the parser invoke the callback synchronously on
				// the current thread.
				AnalyticsParser.parseAnalyticsBundle((Bundle) this.payload, Runnable::run, (AnalyticsCallback) this.target);
				return;
			case 1: {
				SerialExecutor2 serialExecutor2 = (SerialExecutor2) this.target;
				Runnable runnable = (Runnable) this.payload;
				// The finally block moves the executor on to its next task even when this one
				// throws, so one failing task does not stall the queue.
				try {
					runnable.run();
				} finally {
					serialExecutor2.scheduleNext();
				}
				return;
			}
			case 2:
				try {
					// Registers a purchase by POSTing a form-encoded body: the device ID as
					// company, the target as mail, product 1, the payload as serial and the app
					// language. A 200 response is logged as success, and any other code or an
					// IOException is logged as failure.
					HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://www.vendor.example/en/support/register/").openConnection();
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setReadTimeout(15000);
					httpURLConnection.setConnectTimeout(15000);
					httpURLConnection.setDoInput(true);
					httpURLConnection.setDoOutput(true);
					OutputStream outputStream = httpURLConnection.getOutputStream();
					NavigatorApplication navigatorApplication = NavigatorApplication.instance;
					String language = navigatorApplication.getLanguage2();
					BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
					Locale.getDefault();
					String str = "name=SuccessfulPurchase&company=" + URLEncoder.encode(DeviceIdHelper.getDeviceId(navigatorApplication), Charsets.UTF_8.name()) + "&mail=" + URLEncoder.encode((String) this.target, Charsets.UTF_8.name()) + "&product=" + URLEncoder.encode(String.valueOf(1), Charsets.UTF_8.name()) + "&serial=" + URLEncoder.encode((String) this.payload, Charsets.UTF_8.name()) + "&lang=" + URLEncoder.encode(language, Charsets.UTF_8.name());
					bufferedWriter.write(str);
					bufferedWriter.flush();
					bufferedWriter.close();
					outputStream.close();
					int responseCode = httpURLConnection.getResponseCode();
					if (responseCode != 200) {
						FileLogger.LOGGER.error("Sending purchase info failed with code " + responseCode);
						return;
					} else {
						FileLogger.LOGGER.dump("Sending purchase info succeeded");
						return;
					}
				} catch (IOException e) {
					FileLogger.LOGGER.logException(e);
					return;
				}
			case 3:
				// Reports the payload promo code on the target activity with the fixed result
				// "EXCEPTION".
				ServiceHelper.showPromoCodeResult((Activity) this.target, (String) this.payload, "EXCEPTION");
				return;
			case 4: {
				BuyProVersionMapsActivity buyProVersionMapsActivity = (BuyProVersionMapsActivity) this.target;
				Handler handler = (Handler) this.payload;
				boolean z = BuyProVersionMapsActivity.trialAvailable;
				// Each region map value is a comma-separated list of sheet IDs. Every ID is looked
				// up in atlas_ids.xml under the app data root, and the names found are joined per
				// region key.
				HashMap regionMap = TrafficDataVersion.getRegionMap();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				HashMap texts;
				try {
					Document document = factory.newDocumentBuilder().parse(new File(NavigatorApplication.instance.getAppDataStore().rootDir, "atlas_ids.xml"));
					document.getDocumentElement().normalize();
					texts = new HashMap<>();
					for (Map.Entry entry : (Set<Map.Entry>) regionMap.entrySet()) {
						String[] split = ((String) entry.getValue()).split(",");
						StringBuilder sb = new StringBuilder();
						XPath newXPath = XPathFactory.newInstance().newXPath();
						for (String sheetId : split) {
							// Only element nodes count, so an ID with no matching sheet adds
							// nothing to the text.
							Node node = (Node) newXPath.compile("/atlas_ids/vendor[@id='teleatlas']/sheet[@sheet_id='" + sheetId.trim() + "']").evaluate(document, XPathConstants.NODE);
							if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
								sb.append(((Element) node).getTextContent());
								sb.append(", ");
							}
						}
						// Deletes only the comma of the last ", ": with names X and Y the builder
						// holds "X, Y, " and becomes "X, Y ".
						sb.delete(sb.length() - 2, sb.length() - 1);
						texts.put((String) entry.getKey(), sb.toString());
					}
				} catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e) {
					e.printStackTrace();
					// Any parse, I/O or XPath failure leaves the activity with a null text map.
					texts = null;
				}
				buyProVersionMapsActivity.translatedTexts = texts;
				// The country text and state views are refreshed on the handler's thread after the
				// map is stored.
				handler.post(() -> {
					buyProVersionMapsActivity.updateCountryText();
					buyProVersionMapsActivity.updateStateViews();
				});
				return;
			}
			case 5: {
				BuyProVersionMapsActivity buyProVersionMapsActivity2 = (BuyProVersionMapsActivity) this.target;
				NavigatorApplication navigatorApplication2 = (NavigatorApplication) this.payload;
				boolean z2 = BuyProVersionMapsActivity.trialAvailable;
				// Uses the same 500 ms polling as awaitPurchase, keyed by the activity's
				// pendingMessage and stored in purchaseHelper. An interrupt stops the wait, and
				// the state views are then refreshed on the UI thread.
				buyProVersionMapsActivity2.purchaseHelper = navigatorApplication2.getBillingHelper().getPurchaseResult(buyProVersionMapsActivity2.pendingMessage);
				while (buyProVersionMapsActivity2.purchaseHelper == null) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						break;
					}
					buyProVersionMapsActivity2.purchaseHelper = navigatorApplication2.getBillingHelper().getPurchaseResult(buyProVersionMapsActivity2.pendingMessage);
				}
				buyProVersionMapsActivity2.runOnUiThread(buyProVersionMapsActivity2::updateStateViews);
				return;
			}
			// Same region-text build as case 4, stored as trialTexts. A null map means parsing
			// failed.
			case 6: {
				BuyProVersionMapsScreen continentPurchaseScreen = (BuyProVersionMapsScreen) this.target;
				Handler handler = (Handler) this.payload;
				HashMap regionMap = TrafficDataVersion.getRegionMap();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				HashMap states;
				try {
					Document document = factory.newDocumentBuilder().parse(new File(NavigatorApplication.instance.getAppDataStore().rootDir, "atlas_ids.xml"));
					document.getDocumentElement().normalize();
					HashMap texts = new HashMap<>();
					for (Map.Entry entry : (Set<Map.Entry>) regionMap.entrySet()) {
						String[] split = ((String) entry.getValue()).split(",");
						StringBuilder sb = new StringBuilder();
						XPath newXPath = XPathFactory.newInstance().newXPath();
						for (String sheetId : split) {
							Node node = (Node) newXPath.compile("/atlas_ids/vendor[@id='teleatlas']/sheet[@sheet_id='" + sheetId.trim() + "']").evaluate(document, XPathConstants.NODE);
							if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
								sb.append(((Element) node).getTextContent());
								sb.append(", ");
							}
						}
						sb.delete(sb.length() - 2, sb.length() - 1);
						texts.put((String) entry.getKey(), sb.toString());
					}
					states = texts;
				} catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e) {
					e.printStackTrace();
					states = null;
				}
				continentPurchaseScreen.trialTexts = states;
				// Posting invalidate makes the screen rebuild with the new texts.
				handler.post(continentPurchaseScreen::invalidate);
				return;
			}
			case 7: {
				((androidx.work.WorkManager) this.target).cancelWorkById((UUID) this.payload);
				return;
			}
			// Cancels all unfinished work.
			case 8: {
				((androidx.work.WorkManager) this.payload).cancelAllWork();
				return;
			}
			case 9:
				((CarAppService) this.target).onCreateSession((SessionInfo) this.payload);
				return;
			case 10: {
				androidx.fragment.app.FragmentActivity hostActivity = (androidx.fragment.app.FragmentActivity) this.target;
				androidx.activity.OnBackPressedCallback backPressHandler = (androidx.activity.OnBackPressedCallback) this.payload;
				// Passing the activity as lifecycle owner ties the callback to it, so the
				// dispatcher removes the callback when the activity is destroyed.
				hostActivity.getOnBackPressedDispatcher().addCallback(hostActivity, backPressHandler);
				return;
			}
			case 11: {
				DeferredProvider deferredProvider = (DeferredProvider) this.target;
				com.google.firebase.inject.Provider provider = (com.google.firebase.inject.Provider) this.payload;
				// Only the first provide succeeds. While the delegate is still EMPTY, the handler
				// is taken and cleared and the provider installed under the lock, and the handler
				// is notified after the lock is released; a later call reaches the failure below.
				if (deferredProvider.delegate == DeferredProvider.EMPTY) {
					ProviderHandler providerHandler;
					synchronized (deferredProvider) {
						providerHandler = deferredProvider.handler;
						deferredProvider.handler = null;
						deferredProvider.delegate = provider;
					}
					providerHandler.onProvided(provider);
					return;
				}
				Logger2.fail("provide() can be called only once.");
				return;
			}
			case 12: {
				LazyValueSet lazyValueSet = (LazyValueSet) this.target;
				com.google.firebase.inject.Provider provider = (com.google.firebase.inject.Provider) this.payload;
				// Until the set's values exist, providers are queued in pendingProviders; after
				// that, each provider is resolved at once and its value added. Both paths hold the
				// set's lock, so a provider cannot slip between the two states.
				synchronized (lazyValueSet) {
					if (lazyValueSet.values == null) {
						lazyValueSet.pendingProviders.add(provider);
					} else {
						lazyValueSet.values.add(provider.get());
					}
				}
				return;
			}
			case 13: {
				List subscribers = (List) this.target;
				androidx.work.impl.constraints.trackers.ConstraintTracker registry = (androidx.work.impl.constraints.trackers.ConstraintTracker) this.payload;
				for (androidx.work.impl.constraints.ConstraintListener subscriber : (List<androidx.work.impl.constraints.ConstraintListener>) subscribers) {
					// Every listener receives the tracker's current state, read again for each
					// call.
					subscriber.onConstraintChanged(registry.getState());
				}
				return;
			}
			case 14:
				((CrashlyticsCore) this.target).setCustomKeys((Map) this.payload);
				return;
			case 15:
				((CrashlyticsCore) this.target).logException((Throwable) this.payload);
				return;
			case 16:
				((CrashlyticsCore) this.target).log((String) this.payload);
				return;
			case 17: {
				ThreadConfig threadConfig = (ThreadConfig) this.target;
				Runnable runnable = (Runnable) this.payload;
				// Priority and StrictMode policy apply to the current thread, which then runs the
				// wrapped runnable; a null policy leaves the thread's policy unchanged.
				android.os.Process.setThreadPriority(threadConfig.priority);
				StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
				if (threadPolicy != null) {
					StrictMode.setThreadPolicy(threadPolicy);
				}
				runnable.run();
				return;
			}
			case 18:
				// The operation's final state is applied to its fragment's view in the controller's container.
				androidx.fragment.app.SpecialEffectsController.Operation operation = (androidx.fragment.app.SpecialEffectsController.Operation) this.payload;
				if (operation.getFragment().getView() != null) {
					operation.getFinalState().applyState(operation.getFragment().getView(), ((androidx.fragment.app.SpecialEffectsController) this.target).getContainer());
				}
				return;
			case 19: {
				View view = (View) this.target;
				// Asks the view's parents to scroll so the payload rectangle, in the view's
				// coordinates, becomes visible.
				view.requestRectangleOnScreen((Rect) this.payload);
				return;
			}
			case 20:
				attachFragmentViews();
				return;
			case 21: {
				Callable callable = (Callable) this.target;
				java.util.concurrent.CompletableFuture future = (java.util.concurrent.CompletableFuture) this.payload;
				try {
					// The future completes with the callable's value, or exceptionally with any
					// Exception it throws; Errors are not caught here.
					future.complete(callable.call());
				} catch (Exception e) {
					future.completeExceptionally(e);
				}
				return;
			}
			case 22:
				applyBitmap();
				return;
			case 23:
				awaitPurchase();
				return;
			case 24:
				showPurchaseResult();
				return;
			case 25:
				((androidx.core.util.Consumer<Intent>) this.target).accept((Intent) this.payload);
				return;
			case 26:
				awaitReady();
				return;
			case 27:
				showDeviceIds();
				return;
			case 28:
				showHwInfo();
				return;
			default: {
				// Any code without its own case, negative bytes included, completes the future
				// exactly as code 21 does.
				Callable resultSupplier = (Callable) this.target;
				java.util.concurrent.CompletableFuture completionSink = (java.util.concurrent.CompletableFuture) this.payload;
				try {
					completionSink.complete(resultSupplier.call());
				} catch (Exception e) {
					completionSink.completeExceptionally(e);
				}
				return;
			}
		}
	}
}
