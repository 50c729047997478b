/*
 * Background thread that asks the application for a product key and reports the outcome through a
 * CheckKeyHandler, calling it on this thread. When reporting is enabled, it adds the stored key
 * prefix, the email and the order id to the request. The reply must have version "1". An "ok"
 * result hands the key and JSON to the handler and stores them if verify rejects them and they
 * differ. An "error" result passes its code to onError. Failures go to onException.
 */
package com.altevo.navigator;

import java.net.URLEncoder;

import org.json.JSONObject;

class NavigatorApplication$3 extends Thread {
    final NavigatorApplication application;
    final boolean reportEnabled;
    final String email;
    final String orderId;
    final NavigatorApplication.CheckKeyHandler handler;

    public NavigatorApplication$3(NavigatorApplication application, boolean reportEnabled, String email, String orderId, NavigatorApplication.CheckKeyHandler handler) {
        super("MF NavigatorApplication::checkForKey");
        this.application = application;
        this.reportEnabled = reportEnabled;
        this.email = email;
        this.orderId = orderId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        NavigatorApplication.CheckKeyHandler handler = this.handler;
        NavigatorApplication app = this.application;
        boolean report = this.reportEnabled;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // substring(0, 10) throws if the first stored key is shorter than 10 characters; that
            // failure, like any other here, ends in onException.
            if (report) {
                stringBuilder.append("&report=");
                stringBuilder.append(app.getAppDataStore().readAtlasProductKeys()[0].substring(0, 10));
                stringBuilder.append("&email=");
                stringBuilder.append(URLEncoder.encode(email, "UTF-8"));
                stringBuilder.append("&orderid=");
                stringBuilder.append(URLEncoder.encode(orderId, "UTF-8"));
            }
            // A null reply is reported as onError(7) alone, with no following onFinished.
            JSONObject jsonObject = app.fetchKey(stringBuilder.toString());
            String str;
            if (jsonObject == null) {
                handler.onError(7);
                return;
            }
            str = "1";
            // A version other than "1" throws below and reaches onException; a missing field
            // throws a JSONException with the same result.
            boolean matches = jsonObject.getString("version").equals(str);
            if (matches) {
                str = "result";
                str = jsonObject.getString(str);
                matches = str.equals("ok");
                if (matches) {
                    boolean verified;
                    str = "key";
                    String key = jsonObject.getString(str);
                    // Read with get().toString(), so a nested object or array is kept as its JSON
                    // text.
                    String json = jsonObject.get("json").toString();
                    verified = handler.verify(key, json);
                    // The pair is written only when the handler did not accept it and it differs
                    // from what is stored, which avoids a needless write.
                    if (!verified) {
                        String[] storedKeys = app.getAppDataStore().readAtlasProductKeys();
                        if (!key.equals(storedKeys[0]) || !json.equals(storedKeys[1])) {
                            app.getAppDataStore().writeAtlasProductKeys(new String[]{key, json});
                        }
                    }
                    // Reports success whether or not verify accepted the pair.
                    handler.onFinished(true);
                    return;
                }

                matches = str.equals("error");
                if (matches) {
                    str = "error-code";
                    int i;
                    i = jsonObject.getInt(str);
                    int silentErrorCode = 3;
                    // Error code 3 skips onError and falls through to onFinished(false).
                    if (i != silentErrorCode) {
                        handler.onError(i);
                        handler.onFinished(false);
                        return;
                    }

                    // Error code 3 is not reported to the handler
                }

            }
            else {
                Exception exception = new Exception("Unknown protocol version");
                throw exception;
            }

            // Reached for error code 3 and for any result other than "ok" or "error".
            handler.onFinished(false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures end with onException only; onFinished is not called on this path.
            handler.onException(e);
            return;
        }
    }
}
