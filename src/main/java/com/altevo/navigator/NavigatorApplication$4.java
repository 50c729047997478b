/*
 * Background thread that sends a master key and the device id to a key service over HTTP with
 * Basic authentication. It reads the whole reply as text, parses it as a JSON object and passes it
 * to the listener. A connection, read or parse failure instead calls the error listener with no
 * details. Both callbacks run on this thread, not the UI thread.
 */
package com.altevo.navigator;

import android.util.Base64;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

class NavigatorApplication$4 extends Thread {
    final NavigatorApplication application;
    final String masterKey;
    final NavigatorApplication.HandleMasterKeyListener listener;
    final NavigatorApplication.HandleMasterKeyErrorListener errorListener;

    public NavigatorApplication$4(NavigatorApplication application, String masterKey, NavigatorApplication.HandleMasterKeyListener listener, NavigatorApplication.HandleMasterKeyErrorListener errorListener) {
        super("MF NavigatorApplication::getKeyFromMasterKey");
        this.application = application;
        this.masterKey = masterKey;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public final void run() {
        NavigatorApplication app = this.application;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The master key and device id go into the query string exactly as passed.
            URLConnection connection = new URL("https://acme.example/android_keys/?action=activate&masterkey=" + masterKey + "&deviceid=" + app.deviceID()).openConnection();
            // Connecting and each read give up after 5 seconds, and the resulting exception leads
            // to onMasterKeyError.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            app.getInstallation().getClass();
            byte[] credentials = "USERNAME:PASSWORD".getBytes();
            // NO_WRAP keeps the encoded value on one line, because a header value cannot contain a
            // line break.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials,Base64.NO_WRAP));
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            char[] buffer = new char[1024];
            while (true) {
                int read;
                // Reads up to 1024 chars at a time until read returns −1 at the end of the stream;
                // 0 also stops the loop.
                read = inputStreamReader.read(buffer);
                if (read <= 0) {
                    break;
                }
                stringBuilder.append(buffer, 0, read);
            }
            // A reply that is valid JSON but not an object fails the cast and is reported through
            // the error listener.
            JSONObject json = (JSONObject) new JSONTokener(stringBuilder.toString()).nextValue();
            this.listener.onMasterKey(json);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            this.errorListener.onMasterKeyError();
            return;
        }
    }
}
