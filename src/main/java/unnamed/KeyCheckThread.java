package unnamed;

import com.altevo.navigator.NavigatorApplication;

import java.net.URLEncoder;

import org.json.JSONObject;

//
// checking the online key in a thread and reporting results to a callback
//

public final class KeyCheckThread extends Thread
{
    public final NavigatorApplication app;

    public final boolean reportMode;
    public final String email;
    public final String orderId;
    public final ResultListener4 callback;

    public KeyCheckThread(NavigatorApplication app, boolean reportMode, String email, String orderId, ResultListener4 resultListener)
    {
        super("MF NavigatorApplication::checkForKey");
        this.app = app;
        this.reportMode = reportMode;
        this.email = email;
        this.orderId = orderId;
        this.callback = resultListener;
    }

    /**
     * Outcomes: a null answer reports onError(7); an exception reports onException; otherwise
     * onReady follows any onMessage or onError call.
     */
    @Override
    public final void run()
    {
        ResultListener4 callback = this.callback;

        try {
            String getParams = "";

            // are we doing a report?
            if (reportMode) {
                // add report parameters to the GET parameter list

                NavigatorApplication app = this.app;
                // Only the first 10 characters of the stored key are sent. A shorter key throws
                // and ends in onException.
                String keyPrefix = app.getAppDataStore().getKeyData()[0].substring(0, 10);
                String reportParams = "&report=" + keyPrefix;

                // The email and order id are URL-encoded as UTF-8 so that they are safe as GET
                // values.
                reportParams += "&email=" + URLEncoder.encode(email, "UTF-8");
                reportParams += "&orderid=" + URLEncoder.encode(orderId, "UTF-8");

                getParams += reportParams;
            }

            JSONObject answer = app.fetchKey(getParams);
            if (answer == null) {
                callback.onError(7);
            } else {
                // the answer must use the protocol version we know
                String version = answer.getString("version");
                if (!version.equals("1")) {
                    // This is caught below, so the callback gets onException instead of onReady.
                    throw new Exception("Unknown protocol version");
                }

                boolean validKey = false;
                String result = answer.getString("result");
                if (result.equals("ok")) {
                    // the new key
                    String newMpfc = answer.getString("key");
                    // additional key data as JSON string
                    String newJson = answer.get("json").toString();

                    // when the callback returns false, store the key unless it is already stored
                    if (!callback.onMessage(newMpfc, newJson)) {
                        NavigatorApplication app = this.app;
                        String[] keyAndRuntime = app.getAppDataStore().getKeyData();
                        if (!newMpfc.equals(keyAndRuntime[0]) || !newJson.equals(keyAndRuntime[1])) {
                            // key is new, so silently change it to the new one
                            app.getAppDataStore().setKeyData(new String[]{newMpfc, newJson});
                        }
                    }
                    // validKey is true for any "ok" result, whether or not the key was stored.
                    validKey = true;
                } else if (result.equals("error")) {
                    // report the error code to the callback, except code 3
                    int errCode = answer.getInt("error-code");

                    if (errCode != 3) {
                        callback.onError(errCode);
                    }
                }
                // Any result other than "ok" reaches here with false.
                callback.onReady(validKey);
            }
        } catch(Exception e) {
            e.printStackTrace();
            callback.onException(e);
        }
    }
}
