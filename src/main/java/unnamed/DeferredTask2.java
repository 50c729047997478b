/*
 * Runs one of many unrelated jobs per instance. The opcode picks the job when run is called, and
 * target and runnable are cast to whatever that branch expects, so a mismatched pair fails with
 * ClassCastException at the first cast. Several branches are meant for a worker thread and hand
 * their outcome to the UI thread or a Handler: opcode 16 polls billing and posts an opcode 17
 * instance, opcode 21 gathers identifiers and posts opcode 22, and opcodes 3 and 5 parse the atlas
 * file and post a DelayedStartTask. Opcodes 1 and 28 block on HTTP form posts. Shared state lives
 * in static singletons such as NavigatorApplication.instance, MapActivity.instance and the HwInfo
 * fields, and any opcode without its own case is treated as a NavigatorSession and an Intent.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import androidx.car.app.CarAppService;
import androidx.car.app.SessionInfo;
import androidx.car.app.SessionInfoIntentEncoder;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Trip;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.SpecialEffectsController;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.BuyProVersionMapsScreen;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.billing.DonateDlg;
import com.altevo.navigator.billing.PurchaseResultRunnable;
import com.altevo.navigator.billing.TtData;
import com.altevo.navigator.direction_element.DirectionElement;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapFragmentsManager;
import com.altevo.navigator.map.gles.GLESDestroyRendererAuto;
import com.altevo.navigator.preferences.AppTestingPreferenceFragment;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.HwInfo;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.log.LogCore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;

import javax.xml.parsers.DocumentBuilder;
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

/**
 * Runnable that performs one of several deferred actions, selected by the opcode.
 */
public final class DeferredTask2 implements Runnable {
    /**
     * First argument of the chosen branch; its type depends on opcode, for example a
     * DirectionElement for 14 or a CrashlyticsCore for 10, 11 and 12.
     */
    public final Object target;
    /**
     * Second argument of the branch; it is a Runnable only for opcode 15, and elsewhere holds a
     * byte array, String, Handler, Intent, Integer or other payload, possibly null for opcode 14.
     */
    public final Object runnable;
    /**
     * Branch selector read once in run; each value from 0 to 28 has its own case, and any other
     * value reaches default.
     */
    public final int opcode;

    /**
     * Stores the three values as given with no checks; their types are only verified by the casts
     * in run.
     */
    public DeferredTask2(int opcode, Object target, Object runnable) {
        this.opcode = opcode;
        this.target = target;
        this.runnable = runnable;
    }

    /**
     * Builds an opcode 2 task that shows the promo code result for mail on activity; the helper
     * argument is not stored.
     */
    public DeferredTask2(BillingHelper helper, Activity activity, String mail) {
        this.opcode = 2;
        this.target = activity;
        this.runnable = mail;
    }

    /**
     * Dispatches on opcode; most branches return directly, while opcode 28 leaves by break and
     * reaches the final return. Exceptions not caught inside a branch, such as the Violation
     * rethrown by opcode 19, propagate to whoever calls run.
     */
    @Override
    public final void run() {
        switch (opcode) {
            case 14: {
                DirectionElement directionElement = (DirectionElement)this.target;
                byte[] imageBytes = (byte[])this.runnable;
                // Null or zero-length bytes take the else path, which hides the element and clears
                // its image.
                if (imageBytes != null && imageBytes.length != 0) {
                    // Only the decode and its assignment are guarded by the shared lock; scaling
                    // below runs outside it. Undecodable data makes decodeByteArray return null,
                    // and a thrown exception is swallowed, leaving bitmap as it was.
                    synchronized (DirectionElement.lock) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // False asks for the full pixels rather than only the image size.
                            options.inJustDecodeBounds = false;
                            directionElement.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                        } catch (Exception ignore) {}
                    }

                    if (directionElement.bitmap != null) {
                        // Scales by screen density and then to 90 percent: at density 2.0 a 100 by
                        // 50 image becomes 180 by 90, with fractions truncated by the int casts.
                        float scale = directionElement.getResources().getDisplayMetrics().density;

                        directionElement.bitmap = Bitmap.createScaledBitmap(directionElement.bitmap, (int) (directionElement.bitmap.getWidth() * scale * 0.9), (int) (directionElement.bitmap.getHeight() * scale * 0.9), true);
                        directionElement.setImageBitmap(directionElement.bitmap);
                        // Posted after the image is set, with flag true; the empty-input path
                        // posts the same runnable type with false.
                        directionElement.post(new UiActionRunnable(directionElement, true, 0));
                    }
                } else {
                    directionElement.post(new UiActionRunnable(directionElement, false, 0));
                    directionElement.setImageBitmap(null);
                    directionElement.bitmap = null;
                }
                return;
            }
            case 18: {
                // The entry's key is the handler; its value is not read here.
                Map.Entry handlerEntry = (Map.Entry)this.target;
                Event event = (Event)this.runnable;
                ((EventHandler)handlerEntry.getKey()).handle(event);
                return;
            }
            case 26: {
                MapFragmentsManager fragmentsManager = (MapFragmentsManager)this.target;
                FragmentTransaction transaction = (FragmentTransaction)this.runnable;
                // Without an activity the transaction is dropped uncommitted.
                if (fragmentsManager.activity == null) {
                    return;
                } else {
                    // Adds a fresh MapFragment into fragment_container under the tag MAP.
                    transaction.add(R.id.fragment_container, new MapFragment(), "MAP");
                    // commit throws IllegalStateException once the host state has been saved; the
                    // exception is printed and the add is lost.
                    try {
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            case 1: {
                // Target holds the mail address and runnable the serial for this purchase report.
                String mail = (String)this.target;
                String serial = (String)this.runnable;
                try {
                    URL url = new URL("https://www.vendor.example/en/support/register/");
                    HttpURLConnection post = (HttpURLConnection)url.openConnection();
                    post.setRequestMethod("POST");
                    // Both timeouts are 15000 ms, so an unreachable server ends in an IOException
                    // after about 15 seconds.
                    post.setReadTimeout(15000);
                    post.setConnectTimeout(15000);
                    post.setDoInput(true);
                    post.setDoOutput(true);
                    // getOutputStream opens the connection for writing, which needs setDoOutput to
                    // be true beforehand, as it is above.
                    OutputStream out = post.getOutputStream();
                    String lang = NavigatorApplication.instance.getLanguage2();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                    Locale locale = Locale.getDefault();
                    // The company value comes from the flavor XML key company, with an empty
                    // string as the default.
                    String name = Flavors.getXmlValue(NavigatorApplication.instance, "company", "");
                    Charset utf8 = StandardCharsets.UTF_8;
                    // Builds a form-encoded body with each value URL-encoded in UTF-8, so a mail a
                    // b@c becomes a+b%40c; product is always 1 and name marks the event as
                    // SuccessfulPurchase.
                    writer.write("name=" + "SuccessfulPurchase" + "&" + "company" + "=" + URLEncoder.encode(name, utf8.name()) + "&" + "mail" + "=" + URLEncoder.encode(mail, utf8.name()) + "&" + "product" + "=" + URLEncoder.encode(String.valueOf(1), utf8.name()) + "&" + "serial" + "=" + URLEncoder.encode(serial, utf8.name()) + "&lang" + "=" + URLEncoder.encode(lang, utf8.name()));
                    writer.flush();
                    // Closing the writer and stream finishes the body before getResponseCode sends
                    // the request and reads the status.
                    writer.close();
                    out.close();
                    int response = post.getResponseCode();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is logged as a failure.
                    if (response != 200) {
                        LogCore.defaultLogger.error("Sending purchase info failed with code " + response);
                    } else {
                        LogCore.defaultLogger.info("Sending purchase info succeeded");
                    }
                } catch (IOException e) {
                    // Network errors are logged and not rethrown, so the caller gets no signal of
                    // failure.
                    LogCore.defaultLogger.logException(e);
                }
                return;
            }
            case 5: {
                BuyProVersionMapsScreen mapsScreen = (BuyProVersionMapsScreen)this.target;
                Handler handler2 = (Handler)this.runnable;
                // Each value in the region map is a comma-separated list of sheet ids, keyed by
                // region.
                HashMap<String, String> regionTtData = TtData.getRegionTtData();
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                HashMap<String, String> trialTexts1;
                // Collects the region names of every map sheet listed in atlas_ids.xml
                try {
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // The atlas file is read from the app data store's data directory; a missing
                    // or unreadable file ends in the catch with trialTexts1 null.
                    File atlasIdsFile = new File(NavigatorApplication.instance.getAppDataStore().getDataDir(), "atlas_ids.xml");
                    Document doc = dBuilder.parse(atlasIdsFile);
                    doc.getDocumentElement().normalize();
                    trialTexts1 = new HashMap<>();
                    for (HashMap.Entry<String, String> entry : regionTtData.entrySet()) {
                        String[] idsSheets = entry.getValue().split(",");
                        StringBuilder region = new StringBuilder();
                        XPath xPath = XPathFactory.newInstance().newXPath();

                        for (int i = 0; i < idsSheets.length; i++) {
                            // Finds the sheet with a matching sheet_id under the vendor node with
                            // id teleatlas; ids are trimmed, so a value of 12, 34 queries 12 and
                            // 34. Ids that match nothing add no text.
                            Node n = (Node) xPath.compile("/atlas_ids/vendor[@id=\'teleatlas\']/sheet[@sheet_id='" + idsSheets[i].trim() + "']").evaluate(doc, XPathConstants.NODE);
                            if (n != null) {
                                if (n.getNodeType() == Node.ELEMENT_NODE) {
                                    Element e = (Element) n;
                                    region.append(e.getTextContent()).append(", ");
                                }
                            }
                        }
                        // With names North and South the builder holds "North, South, "; deleting
                        // from length minus 2 up to length minus 1 removes only the last comma,
                        // giving "North, South ".
                        region.delete(region.length() - 2, region.length() - 1);
                        trialTexts1.put(entry.getKey(), region.toString());
                    }
                } catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e15) {
                    e15.printStackTrace();
                    trialTexts1 = null;
                }
                // On any parse failure the screen receives null instead of a partial map.
                mapsScreen.trialTexts = trialTexts1;
                // The handler delivers the follow-up DelayedStartTask with code 2 after trialTexts
                // is already set.
                handler2.post(new DelayedStartTask(mapsScreen, 2));
                return;
            }
            case 19: {
                String fragmentName = (String)this.target;
                Violation violation = (Violation)this.runnable;
                // Logs the violation with the fragment name and then rethrows it, so the thread
                // running this task ends with that exception.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(fragmentName), violation);
                throw violation;
            }
            case 4: {
                BuyProVersionMapsActivity buyProVersionMapsActivity = (BuyProVersionMapsActivity)this.target;
                NavigatorApplication navigatorApplications = (NavigatorApplication) this.runnable;
                // Polls the billing helper every 500 ms until it returns a result for the pending
                // message; an interrupt stops polling and can leave purchaseHelper null.
                buyProVersionMapsActivity.purchaseHelper = navigatorApplications.getBillingHelper().getPurchaseResult(buyProVersionMapsActivity.pendingMessage);
                while (buyProVersionMapsActivity.purchaseHelper == null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e3) {
                        break;
                    }
                    buyProVersionMapsActivity.purchaseHelper = navigatorApplications.getBillingHelper().getPurchaseResult(buyProVersionMapsActivity.pendingMessage);
                }
                // PurchaseResultRunnable then runs on the UI thread with whatever result was
                // stored.
                buyProVersionMapsActivity.runOnUiThread(new PurchaseResultRunnable(buyProVersionMapsActivity));
                return;
            }
            case 25: {
                MapActivity mapActivity = (MapActivity)this.target;
                int code = (Integer)this.runnable;

                // the startup progress for the code: the map activity shows it as that dialog
                mapActivity.runDialogOnUiThread(code);
                return;
            }
            case 10: {
                CrashlyticsCore core = (CrashlyticsCore)this.target;
                Map<String, String> map = (Map)this.runnable;
                // Passes the whole map to Crashlytics as custom keys in a single call.
                core.setCustomKeys(map);
                return;
            }
            case 16: {
                DonateDlg dlg2 = (DonateDlg)this.target;
                String skuId = (String)this.runnable;
                // The activity is captured once here and checked again after polling, since the
                // wait can be long.
                Activity activity = dlg2.mapActivity;
                // Waits until the purchase result is known, then reports it on the UI thread
                PurchaseResult purchaseResult4 = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(skuId);
                // Same 500 ms polling as opcode 4; an interrupt exits with purchaseResult4
                // possibly null, which opcode 17 treats as neither SUCCESS nor CANCELED.
                while (purchaseResult4 == null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e4) {
                        break;
                    }
                    purchaseResult4 = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(skuId);
                }
                // The result is shown only while the activity is alive; otherwise it is dropped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Chains to opcode 17 with the same dialog and the result, to run on the UI
                    // thread.
                    activity.runOnUiThread(new DeferredTask2(17, dlg2, purchaseResult4));
                }
                return;
            }
            case 17: {
                DonateDlg donateDlg = (DonateDlg)this.target;
                PurchaseResult purchaseResult = (PurchaseResult)this.runnable;
                MapActivity activity = donateDlg.mapActivity;
                // SUCCESS shows a simple dialog, CANCELED shows nothing, and every other value,
                // null included, shows an error dialog.
                if (purchaseResult == PurchaseResult.SUCCESS) {
                    CommonDlgs.buildSimpleDialog(activity, 0, 2132017697, 0, null).show();
                } else if (purchaseResult != PurchaseResult.CANCELED) {
                    CommonDlgs.buildErrorDialog(activity, 2132017852).show();
                }
                return;
            }
            case 28: {
                NavigatorAcquireContactInfo acquireContactInfo = (NavigatorAcquireContactInfo)this.target;
                String mail = (String)this.runnable;
                BufferedWriter writer;
                try {
                    URL url = new URL("https://www.vendor.example/en/support/register/");
                    HttpURLConnection post = (HttpURLConnection)url.openConnection();
                    post.setRequestMethod("POST");
                    post.setReadTimeout(15000);
                    post.setConnectTimeout(15000);
                    post.setDoInput(true);
                    post.setDoOutput(true);
                    OutputStream out = post.getOutputStream();
                    String lang = NavigatorApplication.instance.getLanguage2();
                    writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                    Locale locale = Locale.getDefault();
                    String name = Flavors.getXmlValue(NavigatorApplication.instance, "company", "");
                    Charset utf8 = StandardCharsets.UTF_8;
                    // Same form fields as the purchase report, but marked AppFirstRunRegistration
                    // with the fixed serial REGISTRATION.
                    writer.write("name=" + "AppFirstRunRegistration" + "&" + "company" + "=" + URLEncoder.encode(name, utf8.name()) + "&" + "mail" + "=" + URLEncoder.encode(mail, utf8.name()) + "&" + "product" + "=" + URLEncoder.encode(String.valueOf(1), utf8.name()) + "&" + "serial" + "=" + URLEncoder.encode("REGISTRATION", utf8.name()) + "&lang" + "=" + URLEncoder.encode(lang, utf8.name()));
                    writer.flush();
                    writer.close();
                    out.close();
                    int response = post.getResponseCode();
                    // ContactInfoRunnable codes posted to the UI thread are 1 for a non-200
                    // status, 0 for success and 2 for an IOException, followed in each of those
                    // paths by 3.
                    if (response != 200) {
                        LogCore.defaultLogger.error("Sending contact info failed with code " + response);
                        acquireContactInfo.runOnUiThread(new ContactInfoRunnable(acquireContactInfo, 1));
                    } else {
                        LogCore.defaultLogger.info("Sending contact info succeeded");
                        Context context = acquireContactInfo.getBaseContext();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String key = context.getString(2132017577);
                        // Stores the accepted address in the default preferences under the key
                        // named by the string resource.
                        preferences.edit().putString(key, mail).apply();
                        SharedPreferences globalPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
                        String key2 = context.getString(2132017767);
                        // The date is written only when the key is absent, so the first successful
                        // registration's date is kept; the pattern yyyy_MM_dd gives year, month
                        // and day joined by underscores.
                        if (!globalPrefs.contains(key2)) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
                            Date currentDate = new Date();
                            String dateStr = dateFormat.format(currentDate);

                            globalPrefs.edit().putString(key2, dateStr).apply();
                        }
                        // Success also switches the application to DemoMode.DEMO before the UI is
                        // notified.
                        NavigatorApplication.instance.setDemoMode(NavigatorApplication.DemoMode.DEMO);
                        acquireContactInfo.runOnUiThread(new ContactInfoRunnable(acquireContactInfo, 0));
                    }
                } catch (IOException ioException) {
                    acquireContactInfo.runOnUiThread(new ContactInfoRunnable(acquireContactInfo, 2));
                    LogCore.defaultLogger.logException(ioException);
                }
                // Runs after the success, failure and IOException paths alike; other exception
                // types skip it.
                acquireContactInfo.runOnUiThread(new ContactInfoRunnable(acquireContactInfo, 3));
                break;
            }
            case 2: {
                Activity context = (Activity)this.target;
                String mail = (String)this.runnable;
                // Reports the promo code outcome for the given mail with the fixed status string
                // EXCEPTION.
                ServiceHelper.showPromoCodeResult(context, mail, "EXCEPTION");
                return;
            }
            case 9: {
                List listeners = (List)this.target;
                ConstraintTracker<?> tracker = (ConstraintTracker)this.runnable;
                Iterator iterator;
                // The for update clause notifies each listener in list order, reading
                // tracker.getState() again for every listener; an empty list notifies none.
                for(iterator = listeners.iterator(); iterator.hasNext(); ((ConstraintListener)iterator.next()).onConstraintChanged(tracker.getState())) {
                }

                return;
            }
            case 24:
                JobService service = (JobInfoSchedulerService)this.target;
                JobParameters params = (JobParameters)this.runnable;
                // False tells JobScheduler that this job needs no rescheduling.
                service.jobFinished(params, false);
                return;
            case 22: {
                AppTestingPreferenceFragment appTestingPreferenceFragment = (AppTestingPreferenceFragment)this.target;
                Spanned result = (Spanned)this.runnable;
                // Skips the update when the fragment is no longer attached, since getString and
                // findPreference need a host.
                if (appTestingPreferenceFragment.isAdded()) {
                    Preference preference = appTestingPreferenceFragment.findPreference(appTestingPreferenceFragment.getString(2132017453));
                    // The summary shows the HTML-formatted identifiers built by opcode 21, and the
                    // same text is logged as plain text.
                    preference.setSummary(result);
                    LogCore.defaultLogger.info("HW INFO:\n" + result.toString());
                }
                return;
            }
            case 8: {
                CarAppService carAppService = (CarAppService)this.target;
                SessionInfo sessionInfo = (SessionInfo) this.runnable;
                // the service's unbind for this session: its binder is removed and destroyed
                Intent unbindIntent = new Intent();
                // The session info is written into the intent so onUnbind can tell which session
                // is being unbound.
                SessionInfoIntentEncoder.encode(sessionInfo, unbindIntent);
                carAppService.onUnbind(unbindIntent);
                return;
            }
            case 20: {
                Context context = (Context)this.target;
                Object demoGPSProvider = this.runnable;
                // The constructor call is the whole action; the instance is not kept.
                new GLESDestroyRendererAuto(context, demoGPSProvider);
                return;
            }
            case 11: {
                CrashlyticsCore core = (CrashlyticsCore)this.target;
                Throwable throwable = (Throwable) this.runnable;

                core.logException(throwable);
                return;
            }
            case 12: {
                CrashlyticsCore core = (CrashlyticsCore)this.target;
                String message = (String) this.runnable;

                core.log(message);
                return;
            }
            case 21: {
                Context context = (Context)this.target;
                AppTestingPreferenceFragment fragment = (AppTestingPreferenceFragment)this.runnable;
                // HwInfo.model serves here as the cache of the advertising ID, so a non-null value
                // skips the lookup.
                String advertisingId = HwInfo.model;

                if(advertisingId == null) {
                    advertisingId = "N/A";

                    try {
                        // getAdvertisingIdInfo blocks and cannot run on the main thread; any
                        // failure is swallowed and leaves N/A.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

                        if(adInfo != null) {
                            advertisingId = adInfo.getId();
                        }
                    } catch (Exception e) {}

                    // Caches whatever was found, including null if the client returned no id.
                    HwInfo.model = advertisingId;
                }

                // A null or empty result is stored as N/A, so the summary never shows a blank.
                if(advertisingId == null || advertisingId.isEmpty()) HwInfo.model = "N/A";

                // HwInfo.manufacturer is shown as the Firebase id; it is requested only when not
                // yet known, and the asynchronous completion goes to the GuardUtils listener.
                if(HwInfo.manufacturer == null) {
                    FirebaseApp app = FirebaseApp.getInstance();
                    FirebaseInstallations installations = FirebaseInstallations.getInstance(app);

                    installations.getId().addOnCompleteListener(new GuardUtils());
                }

                // Waits up to 10 seconds for the Firebase installation ID
                long start = System.currentTimeMillis();
                // Checks every 500 ms; an id that arrives 1.2 s after start is seen at the check
                // near 1.5 s. An interrupt sets N/A, which ends the loop at once.
                while(HwInfo.manufacturer == null && System.currentTimeMillis() - start < 10000) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        HwInfo.manufacturer = "N/A";
                    }
                }

                // A timeout leaves null, which is stored as N/A.
                if(HwInfo.manufacturer == null || HwInfo.manufacturer.isEmpty()) HwInfo.manufacturer = "N/A";

                // Uses the static MapActivity instance, not the context argument, to reach the UI
                // thread.
                Activity activity = MapActivity.instance;

                if(!activity.isDestroyed() && !activity.isFinishing()) {
                    // Builds an HTML summary with three bold headings: the device id from
                    // DeviceIdHelper, the advertising id and the Firebase id.
                    Spanned result = Html.fromHtml("<b>Device ID</b>" + " <br>" + DeviceIdHelper.getDeviceId(context) + "<br>" + "<b>Advertising ID</b>" + " <br>" + HwInfo.model + "<br>" + "<b>Firebase Instance ID</b>" + " <br>" + HwInfo.manufacturer);
                    // Chains to opcode 22 on the UI thread with the fragment and the formatted
                    // text.
                    activity.runOnUiThread(new DeferredTask2(22, fragment, result));
                }
                return;
            }
            case 3: {
                BuyProVersionMapsActivity buyProVersionMapsActivity1 = (BuyProVersionMapsActivity)this.target;
                Handler handler3 = (Handler)this.runnable;

                // Same atlas lookup as opcode 5, but the result goes to the activity's
                // translatedTexts and the follow-up DelayedStartTask uses code 1.
                HashMap<String, String> ret = TtData.getRegionTtData();
                DocumentBuilderFactory dbFactory2 = DocumentBuilderFactory.newInstance();

                HashMap<String, String> trialTexts3;
                // Collects the region names of every map sheet listed in atlas_ids.xml
                try {
                    DocumentBuilder dBuilder2 = dbFactory2.newDocumentBuilder();
                    File atlasIdsFile2 = new File(NavigatorApplication.instance.getAppDataStore().getDataDir(), "atlas_ids.xml");
                    Document doc3 = dBuilder2.parse(atlasIdsFile2);

                    doc3.getDocumentElement().normalize();
                    trialTexts3 = new HashMap<>();

                    for (HashMap.Entry<String, String> entry : ret.entrySet()) {
                        String[] idsSheets = entry.getValue().split(",");

                        StringBuilder trialTextBuilder3 = new StringBuilder();
                        XPath xPath2 = XPathFactory.newInstance().newXPath();

                        for (int i3 = 0; i3 < idsSheets.length; i3++) {
                            Node n3 = (Node) xPath2.compile("/atlas_ids/vendor[@id=\'teleatlas\']/sheet[@sheet_id='" + idsSheets[i3].trim() + "']").evaluate(doc3, XPathConstants.NODE);

                            if (n3 != null) {
                                if (n3.getNodeType() == Node.ELEMENT_NODE) {
                                    Element e3 = (Element) n3;
                                    trialTextBuilder3.append(e3.getTextContent()).append(", ");
                                }
                            }
                        }

                        // Same trimming as opcode 5: only the final comma is removed and the space
                        // after it remains.
                        trialTextBuilder3.delete(trialTextBuilder3.length() - 2, trialTextBuilder3.length() - 1);
                        trialTexts3.put(entry.getKey(), trialTextBuilder3.toString());
                    }
                } catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e3) {
                    e3.printStackTrace();
                    // A parse failure hands null to the activity.
                    trialTexts3 = null;
                }

                buyProVersionMapsActivity1.translatedTexts = trialTexts3;
                handler3.post(new DelayedStartTask(buyProVersionMapsActivity1, 1));
                return;
            }
            case 23: {
                IntentParser.IntentParserListener intentParserListener = (IntentParser.IntentParserListener) this.target;
                IntentParser.IntentDataPack dataPack = (IntentParser.IntentDataPack) this.runnable;

                // Delivers the parsed intent data to the listener on whatever thread runs this
                // task.
                intentParserListener.onIntentParsed(dataPack);
                return;
            }
            case 27: {
                NavigationService navigationService = (NavigationService) this.target;
                Trip.Builder builder = (Trip.Builder) this.runnable;
                NavigationManager navigationManager = navigationService.navigationManager;
                // Trip updates are dropped when no NavigationManager exists or navigation is not
                // running.
                if (navigationManager == null || !navigationService.navigationRunning) {
                    return;
                }

                try {
                    // The IllegalStateException that updateTrip can throw is logged through the
                    // session logger and this trip update is skipped.
                    navigationManager.updateTrip(builder.build());
                } catch (IllegalStateException e4) {
                    NavigatorSession.log.logException(e4);
                }

                return;
            }
            case 13: {
                SpecialEffectsController effectsController = (DefaultSpecialEffectsController)this.target;
                SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation)this.runnable;
                effectsController.applyContainerChangesToOperation$fragment_release(operation);
                return;
            }
            case 6: {
                WorkDatabase workDatabase = (WorkDatabase)this.target;
                WorkManagerImpl workManager = (WorkManagerImpl)this.runnable;
                String workSpecId;

                // Fetches the id of every unfinished work spec from the database.
                List<String> workSpecIds = workDatabase.workSpecDao().getAllUnfinishedWork();

                Iterator iterator;
                // The loop body reads the next id and the update clause then cancels it; an id
                // that is not a valid UUID string makes UUID.fromString throw
                // IllegalArgumentException, and the remaining ids are not cancelled.
                for(iterator = workSpecIds.iterator(); iterator.hasNext(); CancelWorkRunnable.forId(UUID.fromString(workSpecId), workManager)) {
                    workSpecId = (String)iterator.next();
                }

                return;
            }
            case 7: {
                WorkManagerImpl workManager = (WorkManagerImpl)this.target;
                UUID workId = (UUID) this.runnable;
                // Cancels the single work request with this id.
                CancelWorkRunnable.forId(workId, workManager);
                return;
            }
            case 15: {
                DispatchQueue queue = (DispatchQueue)this.target;
                Runnable runnable = (Runnable)this.runnable;

                // The queue takes the runnable on the main dispatcher and drains it when it may run.
                queue.dispatchAndEnqueue(EmptyCoroutineContext.INSTANCE, runnable);
                return;
            }
            case 0: {
                AnalyticsCallback callback = (AnalyticsCallback) this.target;
                Bundle bundle = (Bundle) this.runnable;
                // Runnable::run as the executor makes the parsed callbacks run synchronously on
                // the calling thread.
                AnalyticsParser.parseAnalyticsBundle(bundle, Runnable::run, callback);
                return;
            }
            default: {
                NavigatorSession session = (NavigatorSession)this.target;
                Intent intent = (Intent) this.runnable;
                // The intent is stored on the session before parsing starts, so it is already set
                // while the parser runs.
                session.navigateIntent = intent;
                // Parses with the current network availability and the flag true, passing the
                // session as the last argument.
                IntentParser.parseIntent(intent, NavigatorApplication.instance.isNetworkAvailable(), true, session);
            }
        }
        return;
    }
}
