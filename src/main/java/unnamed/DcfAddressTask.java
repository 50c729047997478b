/*
 * Asks the update server for an address (command getDcfAddress) on whatever thread runs this task,
 * then hands the reply to the main thread. run first works out a data version from the app
 * flavour, subscriptions, billing level and mode. It then builds a query URL from the API key,
 * client version, vendor and mapset and makes one request with Basic authorization and five-second
 * timeouts. The reply text, or null when the request or read fails, is wrapped with the callback
 * in an UpdateResultRunnable. That runnable goes to the UI thread through the activity when the
 * context is a MapManagerActivity, and through a main-looper Handler otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.MapManagerActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DcfAddressTask implements Runnable {
    public final DispatchAdapter callback;
    public final Context context;
    public final String apiKey;
    public final String clickerVersion;
    public final String vendor;
    /**
     * Mode 2 selects the traffic data version below; other values fall through to the billing
     * level.
     */
    public final int mode;
    /**
     * Chooses the mapset parameter: true sends "rc", false sends "stable".
     */
    public final boolean stable;

    public DcfAddressTask(DispatchAdapter callback, Context context, String apiKey, String clickerVersion, String vendor, int mode, boolean stable) {
        this.callback = callback;
        this.context = context;
        this.apiKey = apiKey;
        this.clickerVersion = clickerVersion;
        this.vendor = vendor;
        this.mode = mode;
        this.stable = stable;
    }

    @Override
    public final void run() {
        // Stays null unless a reply is read, and null is what the callback receives after a caught
        // failure.
        String result = null;
        Context context = this.context;
        String clickerVersion = this.clickerVersion;
        int mode = this.mode;
        try {
            String url;
            String dataVersionValue = "";
            String dfPath = "android_";
            // The data version is 999 for the paid app or an active map subscription. Mode 2 uses the
            // latest traffic version, fetched first while it is unknown (<= 0). Otherwise it is
            // the larger of billing maxPrice and the product key version.
            int dataVersion = Core.getProductKeyDataVersion();
            if (FlavorConfig.isPaidApp(context) || NavigatorApplication.instance.getBillingHelper().hasTtSubscription()) {
                dataVersion = 999;
            } else if (mode == 2) {
                if (TrafficDataVersion.latestDataVersion <= 0) {
                    TrafficDataVersion.fetchLatestDataVersion(context);
                }
                dataVersion = TrafficDataVersion.getLatestDataVersion(context);
            } else {
                dataVersion = Math.max(NavigatorApplication.instance.getBillingHelper().billingManager.purchasedMaxLevel, dataVersion);
            }

            // vendor must be non-null, since equals is called on it and a NullPointerException is
            // not among the caught exceptions.
            url = vendor;
            // Purchase vendors are sent to the server as vendor ta with the purchase_ prefix and
            // always carry the data version.
            if (url.equals("purchase") || url.equals("gp_purchases")) {
                dfPath = "purchase_";
                url = "ta";
                dataVersionValue = "&dataVersion=" + dataVersion;
            }
            else if (FlavorConfig.isPaidApp(context)) {
                dfPath = "proversion_";
                dataVersionValue = "&dataVersion=" + dataVersion;
            }
            else {
                // Free builds send a data version only for vendor ta above 44; e.g. ta with 40
                // sends none, ta with 45 sends &dataVersion=45.
                if (url.equals("ta") && dataVersion > 44) {
                    dataVersionValue = "&dataVersion=" + dataVersion;
                }
                else {
                    dataVersionValue = "";
                }
            }
            // Parameters are concatenated without URL encoding, so apiKey, clickerVersion and
            // vendor are expected to hold only URL-safe characters.
            url = "https://android.navigator.example/pn_update/getAddr/hybrid_11_0.php?key=" +
                    apiKey + "&command=getDcfAddress&clickerVersion=" + dfPath + clickerVersion +
                            dataVersionValue + "&vendor=" + url + "&mapset=" + (stable ? "rc" : "stable") + "";
            final URLConnection con = new URL(url).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            String userpassword = "UPDATE_USER:UPDATE_PASSWORD";
            // Flag 2 is Base64.NO_WRAP, which keeps the encoded credentials on one line so the
            // header value has no line break.
            String encodedAuthorization = new String(Base64.encode(userpassword.getBytes(), 2));
            con.setDoInput(true);
            con.setRequestProperty("Authorization", "Basic " + encodedAuthorization);
            con.setRequestProperty("Connection", "Keep-Alive");
            InputStream in = new BufferedInputStream(con.getInputStream());
            byte[] buff = new byte[1024];
            int count;
            try {
                // A single read of at most 1024 bytes is taken; bytes beyond what this one read
                // returns are not kept.
                count = in.read(buff);
            } finally {
                in.close();
            }
            result = new String(buff);
            // On an empty reply read returns -1, so substring throws
            // StringIndexOutOfBoundsException, which the catch turns into a null result.
            result = result.substring(0, count);
        }
        catch (StringIndexOutOfBoundsException | IOException e) {
            result = null;
            if (MapManagerActivity.logger != null)
                MapManagerActivity.logger.logException(e);
        }
        // Delivery follows both a successful read and a caught failure; the byte tag differs
        // between the paths, 0 via the activity and 1 via a Handler.
        if (context instanceof MapManagerActivity) {
            MapManagerActivity activity = (MapManagerActivity) context;
            activity.runOnUiThread(new UpdateResultRunnable(this.callback, result, (byte) 0));
        } else {
            UpdateResultRunnable task = new UpdateResultRunnable(this.callback, result, (byte) 1);
            // Posting to the context's main looper moves the callback onto the UI thread,
            // whichever thread ran this task.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(task);
        }
    }
}
