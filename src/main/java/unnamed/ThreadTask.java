/*
 * Runs one of several background jobs on its own thread; the kind byte picks the job and the
 * payload supplies its data, and each named constructor fixes both. Kind 0 loads a dictionary,
 * schemes and categories into a DataHolder and reports to its listener. Kind 1 runs a wrapped
 * Runnable at lowered priority. Kind 2 starts app initialization and kind 3 re-enables routing
 * links behind a dialog. Kind 4 gives a SimulateRoute a Handler on a new looper, and kind 5
 * reports "stopped". Any other kind sends an HTTP request built from a map of query parameters.
 */
package unnamed;

import com.altevo.navigator.QMM;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.io.MapIO;

import android.content.Context;
import com.altevo.navigator.navigation.SimulateRoute;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class ThreadTask extends Thread {
    public final byte kind;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DataHolder schemeRepository = (DataHolder) this.payload;
                String absolutePath;
                Context applicationContext;
                String language;
                NavigatorApplication app = schemeRepository.app;
                // Cleared before reading so listeners see false during the load; it becomes true
                // only after both files parse.
                schemeRepository.loaded = false;
                if (schemeRepository.listener != null) {
                    schemeRepository.listener.onReadStart();
                }
                NavigatorStorage dataStore = app.getAppDataStore();
                File dataDir = dataStore.getDataDir();
                File styleFile = new File(dataDir, "album.style");
                File mapFile = new File(dataDir, "scheme_editor.map");
                applicationContext = app.getApplicationContext();
                // Mode 4 is MODE_MULTI_PROCESS, so values written by other processes are reread.
                SharedPreferences sharedPreferences = app.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 4);
                schemeRepository.qmm = new QMM();
                absolutePath = dataDir.getAbsolutePath();
                // A missing setting yields "default", which triggers the system-language check
                // below.
                language = sharedPreferences.getString(applicationContext.getString(R.string.cfg_app_lang), "default");
                // Use the system language if it is supported, English otherwise
                if (language.equals("default")) {
                    language = applicationContext.getResources().getConfiguration().locale.getLanguage();
                    String[] stringArray = applicationContext.getResources().getStringArray(R.array.languages_values);
                    boolean supported = false;
                    for (String value : stringArray) {
                        // The prefix match lets a bare code match a regional entry, e.g. "pt"
                        // matches "pt-BR".
                        if (language.equals(value) || value.startsWith(language.concat("-"))) {
                            supported = true;
                            break;
                        }
                    }
                    if (!supported) {
                        language = "en";
                    }
                }
                try {
                    // Tries dictionary_<language>.qmm, then the first two letters, then English;
                    // e.g. "pt-BR" falls back to dictionary_pt.qmm. A language shorter than two
                    // characters makes substring throw, which the catch below swallows, leaving
                    // the dictionary unloaded.
                    File dictionaryFile = new File(absolutePath, "dictionary/dictionary_" + language + ".qmm");
                    if (!dictionaryFile.exists()) {
                        dictionaryFile = new File(absolutePath, "dictionary/dictionary_" + language.substring(0, 2) + ".qmm");
                        if (!dictionaryFile.exists()) {
                            dictionaryFile = new File(absolutePath, "dictionary/dictionary_en.qmm");
                        }
                    }
                    schemeRepository.qmm.load(dictionaryFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    schemeRepository.schemes = SchemeIO.readSchemes(new FileInputStream(styleFile));
                    schemeRepository.categories = MapIO.readCategories(new FileInputStream(mapFile));
                } catch (Exception parseError) {
                    try {
                        styleFile.renameTo(new File(dataDir + "/album.backup"));
                        ImageUtils.copyFile(dataDir + "/default_album.style", dataDir + "/album.style");
                        styleFile = new File(dataDir, "album.style");
                        schemeRepository.schemes = SchemeIO.readSchemes(new FileInputStream(styleFile));
                        schemeRepository.categories = MapIO.readCategories(new FileInputStream(mapFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (schemeRepository.listener != null) {
                            schemeRepository.listener.onReadError(e);
                        }
                        return;
                    }
                }
                schemeRepository.loaded = true;
                if (schemeRepository.listener != null) {
                    schemeRepository.listener.onReadFinished();
                    return;
                }
                return;
            case 1:
                // Value 9 on the platform scale, where larger numbers mean lower priority than the
                // default 0.
                android.os.Process.setThreadPriority(9);
                if (((ExecutorThreadFactory) this.payload).strictNetwork) {
                    // When the factory asks for it, any network access on this thread kills the
                    // process through StrictMode.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                            .penaltyDeath().build());
                }
                try {
                    // Runs the Runnable passed to the three-argument constructor; a throwable is
                    // logged at error level when the tag allows, otherwise dropped.
                    super.run();
                    return;
                } catch (Throwable th) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                        return;
                    }
                    return;
                }
            case 2:
                MapActivity mapActivity = (MapActivity) this.payload;
                mapActivity.getNavigatorApp().startInitialization();
                return;
            case 3:
                MapFragment mapFragment = (MapFragment) this.payload;
                ((MapActivity) mapFragment.getActivity()).showDialogOnUiThread(44);
                mapFragment.app.routingEngine.enableDisabledLinks();
                ((MapActivity) mapFragment.getActivity()).dismissDialogOnUiThread(44);
                return;
            case 4:
                // prepare gives this thread its own looper so the new Handler binds to it; loop
                // then blocks, keeping the thread alive to process posted messages until the
                // looper quits.
                Looper.prepare();
                ((SimulateRoute) this.payload).handler = new Handler();
                Looper.loop();
                return;
            case 5:
                try {
                    ((StatusReporter) this.payload).report("stopped");
                    // Breaks out of the switch and does not fall into the ping code; any exception
                    // from the report is swallowed.
                    break;
                } catch (Exception e) {
                    return;
                }
            default:
                HashMap<String, String> map = (HashMap<String, String>) this.payload;
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps")
                        .buildUpon();
                // Each map entry is appended as one query parameter.
                for (String key : map.keySet()) {
                    builder.appendQueryParameter(key, map.get(key));
                }
                String url = builder.build().toString();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int responseCode = connection.getResponseCode();
                        // Only 2xx codes count as success; other codes are logged as warnings, not
                        // thrown.
                        if (responseCode < 200 || responseCode >= 300) {
                            Log.w("HttpUrlPinger", "Received non-success response code " + responseCode
                                    + " from pinging URL: " + url);
                        }
                    } finally {
                        // Disconnects even when reading the response code throws.
                        connection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Caught before the multi-catch so it is reported as a parse error rather than
                    // a ping error.
                    Log.w("HttpUrlPinger", "Error while parsing ping URL: " + url + ". " + e.getMessage(), e);
                } catch (IOException | RuntimeException e) {
                    Log.w("HttpUrlPinger", "Error while pinging URL: " + url + ". " + e.getMessage(), e);
                }
                return;
        }
    }

    /**
     * The caller must match kind to the type run casts the payload to, e.g. kind 5 needs a
     * StatusReporter and kinds above 5 a HashMap of String to String. The thread gets the default
     * name.
     */
    public ThreadTask(Object payload, byte kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    public ThreadTask(DataHolder schemeRepository) {
        super("MF DataHolder::readSchemes");
        this.kind = (byte) 0;
        this.payload = schemeRepository;
    }

    /**
     * The Runnable and name go to Thread, so super.run() in kind 1 executes that Runnable.
     */
    public ThreadTask(ExecutorThreadFactory threadFactory, Runnable runnable, String name) {
        super(runnable, name);
        this.kind = (byte) 1;
        this.payload = threadFactory;
    }

    /**
     * Sets kind 3, so run re-enables links between showing and dismissing dialog 44.
     */
    public ThreadTask(MapFragment mapFragment) {
        super("MF MapFragment::cancelDetour");
        this.kind = (byte) 3;
        this.payload = mapFragment;
    }

    public ThreadTask(MapActivity mapActivity) {
        super("MF MapActivity::onActivityResult DOWNLOADER_ACTIVITY_REQUEST_CODE");
        this.kind = (byte) 2;
        this.payload = mapActivity;
    }

    /**
     * Sets kind 4, whose thread stays in Looper.loop, so it keeps running after start.
     */
    public ThreadTask(SimulateRoute simulation) {
        super("MF SimulateRoute::SimulateRoute");
        this.kind = (byte) 4;
        this.payload = simulation;
    }
}
