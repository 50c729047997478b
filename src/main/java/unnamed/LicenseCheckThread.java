package unnamed;

import com.altevo.navigator.NavigatorApplication;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The licence check of NavigatorApplication.checkLicense: asks the key server for this device's key
 * (NavigatorApplication.fetchKey) and stores a new key in atlas.idc. With a purchase in progress the
 * request carries a report of the stored key, the activated product and the pending purchase.
 * Answers the callback: onMessage(key, json) lets it check the key first, onReady(true) only for a key
 * the server sent, onError(code) for a server error (code 3 is silent), onException otherwise.
 */
public final class LicenseCheckThread extends Thread
{
    public final NavigatorApplication app;
    public final boolean purchaseInProgress;
    public final String activatedProductName;
    public final String pendingPurchase;
    public final ResultListener4 callback;

    public LicenseCheckThread(NavigatorApplication app, boolean purchaseInProgress, String activatedProductName,
            String pendingPurchase, ResultListener4 callback)
    {
        super("LicenseCheckThread");
        this.app = app;
        this.purchaseInProgress = purchaseInProgress;
        this.activatedProductName = activatedProductName;
        this.pendingPurchase = pendingPurchase;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            StringBuilder query = new StringBuilder();
            if (purchaseInProgress)
            {
                String storedKey = app.getAppDataStore().readAtlasProductKeys()[0];
                query.append("&report=").append(storedKey == null ? "" : storedKey.substring(0, Math.min(10, storedKey.length())));
                query.append("&email=").append(URLEncoder.encode(String.valueOf(activatedProductName), "UTF-8"));
                query.append("&orderid=").append(URLEncoder.encode(String.valueOf(pendingPurchase), "UTF-8"));
            }
            JSONObject response = app.fetchKey(query.toString());
            if (response == null)
            {
                callback.onError(7);
                callback.onReady(false);
                return;
            }
            if (!response.getString("version").equals("1"))
            {
                throw new Exception("Unknown protocol version");
            }
            String result = response.getString("result");
            if (result.equals("ok"))
            {
                String key = response.getString("key");
                String json = response.get("json").toString();
                if (!callback.onMessage(key, json))
                {
                    String[] stored = app.getAppDataStore().readAtlasProductKeys();
                    if (!key.equals(stored[0]) || !json.equals(stored[1]))
                    {
                        app.getAppDataStore().writeAtlasProductKeys(new String[]{key, json});
                    }
                }
                callback.onReady(true);
                return;
            }
            if (result.equals("error"))
            {
                int code = response.getInt("error-code");
                if (code != 3)
                {
                    callback.onError(code);
                }
            }
            callback.onReady(false);
        }
        catch (Exception e)
        {
            callback.onException(e);
        }
    }
}
