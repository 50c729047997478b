/*
 * Runs one of two blocking jobs off the caller's thread, chosen by kind. Kind 0 activates a master
 * key over HTTPS and hands the JSON reply to the application, reporting failure to a key dialog on
 * its UI thread. Kind 1 loads player positions and then runs a callback. Payload, context and
 * callback are stored as Object and cast back in run according to kind, so the constructor used
 * decides which casts are valid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.gps.io.Player;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class KeyActivationThread extends Thread {
    public final Object payload;
    public final Object context;
    public final String masterKey;
    public final Object callback;
    /**
     * The player constructor sets 1 and the key constructor sets 0; run treats every value other
     * than 0 as the player job.
     */
    public final byte kind;

    public KeyActivationThread(Player player, Context context, String key, Runnable callback) {
        super("MF Player::show");
        this.kind = 1;
        this.payload = player;
        this.context = context;
        this.masterKey = key;
        this.callback = callback;
    }

    public KeyActivationThread(NavigatorApplication app, String masterKey, TaggedHolder holder, ErrorHandlerHolder e) {
        super("MF NavigatorApplication::getKeyFromMasterKey");
        this.kind = 0;
        payload = app;
        this.masterKey = masterKey;
        context = holder;
        callback = e;
    }

    /**
     * The callback parameter is the ErrorHandlerHolder given to the key constructor. Any exception
     * raised before the response handler runs, such as a network error, a timeout or a failed
     * cast, reaches the outer catch.
     */
    private void getKeyFromMasterKey(Object callback) {
        NavigatorApplication application = (NavigatorApplication) payload;
        try {
            StringBuilder activationUriText = new StringBuilder();
            URL url = new URL("https://keys.example/android_keys/?action=activate&masterkey="
                    + URLEncoder.encode(String.valueOf(masterKey), "UTF-8") + "&deviceid=" + application.getDeviceId());
            URLConnection urlConnection = url.openConnection();
            // Both timeouts are 5000 ms, so an unreachable server fails after about five seconds
            // per phase instead of holding the thread.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            application.getInstallation();
            String msg = "API_USER:API_PASSWORD";
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, as a header
            // value requires.
            String encoding = android.util.Base64.encodeToString(msg.getBytes(), android.util.Base64.NO_WRAP);
            urlConnection.setRequestProperty("Authorization", "Basic " + encoding);
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            int numCharsRead;
            char[] charArray = new char[1024];
            // read returns -1 at end of stream; only the characters actually read into each
            // 1024-char chunk are appended.
            while ((numCharsRead = isr.read(charArray)) > 0) {
                activationUriText.append(charArray, 0, numCharsRead);
            }
            // nextValue returns whatever JSON value comes first, so a reply that is not an object
            // fails this cast and takes the failure path.
            JSONObject jo = (JSONObject) new JSONTokener(activationUriText.toString()).nextValue();
            TaggedHolder holder = (TaggedHolder) context;
            // Errors in handleKeyResponse are only printed and do not trigger the failure task.
            try {
                ((NavigatorApplication) holder.primary).handleKeyResponse(jo, new MultiTypeHolder(holder, (byte) 26));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            final ErrorHandlerHolder dialog = (ErrorHandlerHolder) callback;
            Activity activity = ((KeyInsertDialogFragment) dialog.target).getActivity();
            // getActivity is null once the fragment is detached; in that case the failure is only
            // printed.
            if (activity != null) {
                activity.runOnUiThread(new UiRunnable(dialog, (byte) 28));
            }
        }
    }

    @Override
    public final void run() {
        Object callback = this.callback;
        String masterKey = this.masterKey;
        Object ctx = context;
        Object payload = this.payload;
        switch (kind) { case 0:
            getKeyFromMasterKey(callback);
            return;
        default:
            Player player = (Player) payload;
            Context context = (Context) ctx;
            // getClass serves only as a null check: a null player throws NullPointerException
            // here, because loadPositions is called statically.
            player.getClass();
            Player.loadPositions(context, masterKey, true);
            ((Runnable) callback).run();
            return;
        }
    }
}
