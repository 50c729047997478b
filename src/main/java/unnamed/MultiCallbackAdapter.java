/*
 * Routes many unrelated callback interfaces to one object that holds a target and a kind byte.
 * Each callback casts the target to the type it needs, so a target of another type makes the cast
 * throw when the callback fires. Where one interface serves several targets, the kind picks the
 * branch, and any unlisted kind takes the default branch. The callbacks cover a gzipped JSON POST
 * for a transport backend, preference and menu handlers, car app host calls, Firebase component
 * and task chaining, IME content commits, text-to-speech locale discovery and upload completion
 * counting. Nothing is shared between callbacks except the final target and kind.
 */
package unnamed;

import com.altevo.navigator.auto.RequestPermissionScreen;
import com.altevo.navigator.auto.settings.NightModeScreen;

import com.altevo.navigator.search.engine.SearchEngineBase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.car.app.AppManager;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.OnRequestPermissionsListener;
import androidx.car.app.ScreenManager;
import androidx.car.app.media.OpenMicrophoneRequest;
import androidx.car.app.media.OpenMicrophoneResponse;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.TemplateWrapper;
import androidx.car.app.serialization.Bundleable;
import androidx.car.app.serialization.BundlerException;
import androidx.car.app.model.Toggle;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PanModeListener;
import androidx.car.app.utils.RemoteUtils;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;
import com.here.sdk.search.SearchError;
import com.here.sdk.search.SuggestCallback;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.auto.RoutePreviewScreen;
import com.altevo.navigator.analytics.Headquarters;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.preferences.AppCustomisationPreferenceFragment;
import com.altevo.navigator.preferences.LanguagesDialogFragment;
import com.altevo.navigator.preferences.MapCustomisationPreferenceFragment;
import com.altevo.navigator.preferences.NavigationPreferenceFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.whatsnew.AndroidAutoGuideFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared implementation of many callbacks; {@code kind} selects the behaviour where a callback
 * is used for more than one target.
 */
public final class MultiCallbackAdapter implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, HostCall, RemoteUtils.HostCall, ComponentFactory, TextForwarder, OnCompleteListener, Deferred.DeferredHandler, ActivityResultCallback, InputConnectionCompat.OnCommitContentListener, ThenCallback, Toggle.OnCheckedChangeListener, ItemList.OnSelectedListener, OnRequestPermissionsListener, OnFailureListener, androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, MenuItemSelectCallback, SuggestCallback {
    /**
     * Picks the branch in the callbacks that switch on it. The values tested are 0, 1, 5, 6, 8, 21
     * and 28, and callbacks without a switch ignore it.
     */
    public final byte kind;
    /**
     * The object every callback works on, cast to whatever that callback expects; being final, one
     * adapter keeps the same target.
     */
    public final Object target;

    public MultiCallbackAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Posts the payload as gzipped JSON and maps the outcome to a TransportResponse. Connection
     * failures become 500 and encoding or write failures 400. Redirects carry their Location URL,
     * 200 carries the server's wait value, and any other code is returned with no wait.
     */
    public TransportResponse sendRequest(TransportRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = request.url;
        String tag = LogUtils.getTag("CctTransportBackend");
        // The message is formatted only when info logging is enabled for the tag.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is 30 s and the read timeout below is 130 s.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 come back below with their target, so
        // the caller decides whether to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // The encoder writes characters to the writer, which feeds the gzip stream, which
                // feeds the connection's output stream.
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    DataEncoder encoder = backend.encoder;
                    Object payload = request.payload;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    encoder.encode(payload, bufferedWriter);
                    // The flush pushes buffered characters into the gzip stream before that stream
                    // is closed; without it the tail of the JSON would stay in the writer.
                    bufferedWriter.flush();
                } catch (Throwable writeError) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                // Closing the gzip stream finishes compression and writes the gzip trailer, which
                // the server needs to decompress the body.
                gZIPOutputStream.close();
            } catch (Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            LogUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            LogUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Errors while reading the status or the body are not caught in this method and reach the
        // caller.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = responseCode;
        String responseTag = LogUtils.getTag("CctTransportBackend");
        if (Log.isLoggable(responseTag, Log.INFO)) {
            Log.i(responseTag, String.format("Status Code: %d", statusCode));
        }
        LogUtils.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        LogUtils.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Any code other than the three redirects and 200 is returned as is, with no URL and a
        // zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            TransportResponse response;
            try {
                // The body is unzipped only when the server labels it gzip; otherwise it is read
                // as it is.
                InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    // Only the wait time from the parsed JSON is kept from the body.
                    response = new TransportResponse(responseCode, null, ServerResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis);
                } catch (Throwable readError) {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Throwable streamError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        String headerField = httpURLConnection.getHeaderField("Location");
        // A redirect without a Location header makes new URL(null) throw MalformedURLException, an
        // IOException, instead of returning.
        return new TransportResponse(responseCode, new URL(headerField), 0L);
    }

    /**
     * Passes the text unchanged to the target's handler.
     */
    public void forward(String text) {
        ((TextHandler) this.target).handle(text);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        byte kind = this.kind;
        Object target = this.target;
        // Both branches ask the owning settings activity to run ACTION_COLOR_THEME and return
        // true, so the preference keeps the new value. Kind 0 expects an
        // AppCustomisationPreferenceFragment and every other kind a
        // MapCustomisationPreferenceFragment.
        switch (kind) {
            case 0:
                ((AppCustomisationPreferenceFragment) target).settingsActivity.handleAction("ACTION_COLOR_THEME");
                return true;
            default:
                ((MapCustomisationPreferenceFragment) target).settingsActivity.handleAction("ACTION_COLOR_THEME");
                return true;
        }
    }

    /**
     * Kind 5 expects the AtomicReference that keeps the Crashlytics native component; every other kind expects a
     * CrashlyticsRemoteConfigListener.
     */
    @Override
    public void handle(Provider provider) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 5:
                // The native component, once available, is kept in the reference handed in.
                ((java.util.concurrent.atomic.AtomicReference) target).set(provider.get());
                return;
            default:
                // Once remote config is available, the listener follows its "firebase" rollouts.
                ((FirebaseRemoteConfigInterop) provider.get()).registerRolloutsStateSubscriber("firebase", (CrashlyticsRemoteConfigListener) target);
                return;
        }
    }

    @Override
    public Object dispatch(Object host) throws RemoteException {
        byte kind = this.kind;
        Object target = this.target;
        // Kind 1 expects an OpenMicrophoneRequest and returns the host's response. Every other
        // kind expects a Location, sends it and returns null.
        switch (kind) {
            case 1:
                try {
                    // The request goes to the host in bundled form and the reply comes back the same way.
                    Bundleable response = ((IAppHost) host).openMicrophone(Bundleable.create((OpenMicrophoneRequest) target));
                    return (OpenMicrophoneResponse) response.get();
                } catch (BundlerException e) {
                    // Bundling failures are rethrown unchecked; a RemoteException from the host
                    // call leaves the method as declared.
                    throw new IllegalStateException("Invalid microphone request or response", e);
                }
            default:
                ((IAppHost) host).sendLocation((Location) target);
                return null;
        }
    }

    public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle opts) {
        AppCompatEditText view = (AppCompatEditText) this.target;
        // Flag 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. On API 25 and up, read access to the
        // content URI is requested first, and if that fails the commit is rejected.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) contentInfo.unwrap();
            // The caller's bundle is copied rather than changed before the platform content info
            // is added; a null bundle becomes a new empty one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clip = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // Source 2 is SOURCE_INPUT_METHOD.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns the part the view did not consume, so true means the view
        // took all of the content.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public Object create(ComponentContainer container) {
        byte kind = this.kind;
        Object target = this.target;
        // Both branches delegate to the factory of the registrar's first component, so the order
        // of getComponents() decides what is built; kind 6 uses the NDK registrar.
        switch (kind) {
            case 6:
                return ((CrashlyticsNdkRegistrar) target).getComponents().get(0).getFactory().create(container);
            default:
                return ((CrashlyticsRegistrar) target).getComponents().get(0).getFactory().create(container);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        LanguagesDialogFragment languagesDialogFragment = (LanguagesDialogFragment) this.target;
        // Reads the availableVoices list from the result and turns it into Locales the current
        // engine accepts, then publishes them in SoundsPlayer.pendingSounds.
        Intent data = ((ActivityResult) result).getData();
        ArrayList voices;
        if (data != null) {
            voices = data.getStringArrayListExtra("availableVoices");
            SoundsPlayer soundsPlayer = NavigatorApplication.instance.getSoundsPlayer();
            if (voices != null && !voices.isEmpty()) {
                // Built once and reused afterwards. Each key is an uppercase three-letter language
                // code and each value is the comma-joined two-letter codes that map to it; for
                // example "de" yields key DEU with value "de".
                if (soundsPlayer.engineMap == null) {
                    String[] isoLanguages = Locale.getISOLanguages();
                    soundsPlayer.engineMap = new HashMap<>(isoLanguages.length);
                    for (String isoLanguage : isoLanguages) {
                        Locale locale = new Locale.Builder().setLanguage(isoLanguage).build();
                        String iso3Language = locale.getISO3Language().toUpperCase();
                        String language = locale.getLanguage();
                        if (soundsPlayer.engineMap.containsKey(iso3Language)) {
                            String languages = soundsPlayer.engineMap.get(iso3Language) + "," + language;
                            soundsPlayer.engineMap.put(iso3Language, languages);
                        } else {
                            soundsPlayer.engineMap.put(iso3Language, language);
                        }
                    }
                }
                // Built once and reused afterwards. Each key is an uppercase three-letter country
                // code mapped to its two-letter region codes; region US yields key USA with list
                // [US].
                if (soundsPlayer.extras == null) {
                    String[] isoCountries = Locale.getISOCountries();
                    soundsPlayer.extras = new HashMap<>(isoCountries.length);
                    for (String isoCountry : isoCountries) {
                        Locale locale = new Locale.Builder().setLanguage("").setRegion(isoCountry).build();
                        List countries = (List) soundsPlayer.extras.get(locale.getISO3Country().toUpperCase());
                        if (countries != null) {
                            countries.add(locale.getCountry());
                        } else {
                            ArrayList newCountries = new ArrayList();
                            newCountries.add(locale.getCountry());
                            soundsPlayer.extras.put(locale.getISO3Country().toUpperCase(), newCountries);
                        }
                    }
                }
                ArrayList availableLocales = new ArrayList();
                TextToSpeech textToSpeech;
                // The engine is read under its lock and used from this local copy; a null engine
                // skips discovery and leaves pendingSounds unchanged.
                synchronized (soundsPlayer.ttsLock) {
                    textToSpeech = soundsPlayer.tts;
                }
                if (textToSpeech != null) {
                    for (Object voice : voices) {
                        // Each voice is split on '-'. For example "eng-USA" gives ENG and USA; ENG
                        // finds "en" and USA finds [US], so en-US is tested.
                        String[] split = ((String) voice).split("-");
                        String languageCode = split[0].toUpperCase();
                        String countryCode = split.length > 1 ? split[1].toUpperCase() : null;
                        String languages = (String) soundsPlayer.engineMap.get(languageCode);
                        // With no country part, or one missing from extras, regions is empty or
                        // null, and only the bare language is tested below.
                        List regions = countryCode != null ? (List) soundsPlayer.extras.get(countryCode) : new ArrayList<>();
                        if (languages == null) {
                            // A voice whose language code is not in engineMap adds nothing.
                            continue;
                        }
                        String[] languageList = languages.split(",");
                        try {
                            for (String language : languageList) {
                                if (regions == null || regions.isEmpty()) {
                                    Locale locale = new Locale.Builder().setLanguage(language).build();
                                    int isLanguageAvailable = textToSpeech.isLanguageAvailable(locale);
                                    // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED; any
                                    // other result counts as usable.
                                    if (isLanguageAvailable != -1 && isLanguageAvailable != -2) {
                                        availableLocales.add(locale);
                                    }
                                } else {
                                    for (Object region : regions) {
                                        Locale locale = new Locale.Builder().setLanguage(language).setRegion((String) region).build();
                                        int isLanguageAvailable = textToSpeech.isLanguageAvailable(locale);
                                        if (isLanguageAvailable != -1 && isLanguageAvailable != -2) {
                                            availableLocales.add(locale);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.LOGGER.error("SOUND: failed to check TTS language availability - " + e.getMessage());
                        }
                    }
                    // The whole list, possibly empty, is published at once under the shared lock
                    // and replaces any earlier list.
                    synchronized (SoundsPlayer.sharedLock) {
                        SoundsPlayer.pendingSounds = availableLocales;
                    }
                }
            } else {
                // An empty or missing voice list clears pendingSounds, while a missing result
                // Intent leaves it as it was.
                SoundsPlayer.pendingSounds = null;
            }
        } else {
            voices = null;
        }
        if (voices != null && !voices.isEmpty()) {
            AppLogger.LOGGER.dump("SOUND: TTS engine - voices avaliable: " + voices.toString());
        } else {
            AppLogger.LOGGER.dump("SOUND: TTS engine - no voices available");
        }
        // The fragment's flag and engine spinner are updated whatever the result held.
        languagesDialogFragment.noTtsEngine = true;
        languagesDialogFragment.populateEngineSpinner(languagesDialogFragment.voiceDialog);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Fragment fragment = (NavigationPreferenceFragment) this.target;
        AndroidAutoGuideFragment androidAutoGuideFragment = new AndroidAutoGuideFragment();
        FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The guide replaces the settings container and is added to the back stack, so Back
        // returns to the navigation preferences; returning true marks the click as handled.
        transaction.replace(R.id.settings, androidAutoGuideFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    /**
     * Forwards the toggle state unchanged to the pan mode listener.
     */
    @Override
    public void onCheckedChange(boolean isChecked) {
        ((PanModeListener) this.target).onPanModeChanged(isChecked);
    }

    @Override
    public void onComplete(Task pendingTask) {
        ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) this.target;
        // Each call raises uploadDone. When successes plus failures reach the total, for example 2
        // done and 1 failed out of 3, the summary step is posted to the main thread; the equality
        // test fires only at the exact count.
        resetToDefaultActivity.uploadDone++;
        if (resetToDefaultActivity.uploadDone + resetToDefaultActivity.uploadFailed == resetToDefaultActivity.uploadTotal) {
            new Handler(Looper.getMainLooper()).post(new MultiActionRunnable(5, resetToDefaultActivity, null));
        }
    }

    @Override
    public void onFailure(Exception exception) {
        ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) this.target;
        // The failure is logged and then reported on the main thread with its exception; the
        // upload counters are not touched here.
        GoogleDriveBackup.UtilGD.log("Unable to sign in: " + exception);
        new Handler(Looper.getMainLooper()).post(new MultiActionRunnable(4, resetToDefaultActivity, exception));
    }

    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
        SearchCenterAddressFragment searchCenterAddressFragment = (SearchCenterAddressFragment) this.target;
        // The item's order indexes SEARCH_ENGINE_IDS, so menu order must match the array; an order
        // beyond its length throws.
        String engine = SearchCenterAddressFragment.SEARCH_ENGINE_IDS[menuItem.getOrder()];
        SearchEngineBase currentEngine = searchCenterAddressFragment.searchEngine;
        // Choosing the engine that is already active does nothing. Otherwise the choice is saved,
        // the engine switched and the results rebuilt for it.
        if (currentEngine == null || !currentEngine.getPreferenceKey().equals(engine)) {
            PreferenceManager.getDefaultSharedPreferences(searchCenterAddressFragment.getContext()).edit().putString(searchCenterAddressFragment.getString(R.string.cfg_current_search_engine), engine).apply();
            // The analytics event is sent only when the engine actually changes.
            Headquarters.logEventWithParameter("mpfc_search_engine_changed", engine);
            searchCenterAddressFragment.switchSearchEngine(engine);
            searchCenterAddressFragment.updateResults(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(List granted, List rejected) {
        RequestPermissionScreen permissionScreen = (RequestPermissionScreen) this.target;
        // Any rejected permission exits; only a fully granted request continues and closes this
        // screen.
        if (rejected.isEmpty()) {
            permissionScreen.session.execute("ACTION_PERMISSION_GRANTED");
            permissionScreen.finish();
        } else {
            permissionScreen.session.execute("ACTION_EXIT_AND_FINISH");
        }
    }

    /**
     * Kind 21 saves the night mode value at the chosen index, and passes true to the manager only
     * for index 0. Every other kind stores the previewed route index and asks for a redraw.
     */
    @Override
    public void onSelected(int index) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 21:
                NightModeScreen nightModeOptions = (NightModeScreen) target;
                Context context = nightModeOptions.carContext;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                defaultSharedPreferences.edit().putString(context.getString(R.string.cfg_night_mode), nightModeOptions.values[index]).apply();
                PreferencesManager nightModeManager = NavigatorApplication.instance.settingsHandler;
                if (nightModeManager != null) {
                    // If the settings handler is not set, the choice is only saved to preferences.
                    nightModeManager.applyColorScheme(defaultSharedPreferences, index == 0);
                    return;
                }
                return;
            default:
                RoutePreviewScreen selectionState = (RoutePreviewScreen) target;
                // The index is stored before the redraw request, so the redraw sees the new route.
                selectionState.routeIndex = index;
                selectionState.pendingCallback.execute("ACTION_REDRAW_MAP");
                return;
        }
    }

    @Override
    public void onSuggestCompleted(SearchError searchError, List suggestions) {
        com.altevo.navigator.search.engine.SearchEngineHereAutocomplete.SuggestTask requestState = (com.altevo.navigator.search.engine.SearchEngineHereAutocomplete.SuggestTask) this.target;
        // On error the earlier results are kept; done is set either way, so the task reads as
        // finished even after a failure.
        if (searchError == null) {
            requestState.results = suggestions;
        }
        requestState.done = true;
    }

    /**
     * Kind 8 expects a Callable target. Other kinds pass the task through unchanged, except
     * when a failure mentions FID_ALREADY_USED.
     */
    @Override
    public Object then(Task pendingTask) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 8:
                // As the Crashlytics worker's queue does: the next job runs once the previous task ends.
                try {
                    return com.google.android.gms.tasks.Tasks.forResult(((java.util.concurrent.Callable) target).call());
                } catch (Exception e) {
                    return com.google.android.gms.tasks.Tasks.forException(e);
                }
            default:
                com.google.firebase.messaging.FirebaseMessaging messaging = (com.google.firebase.messaging.FirebaseMessaging) target;
                if (!pendingTask.isSuccessful()) {
                    Throwable error = pendingTask.getException();
                    if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
                        // In that case the installation (FID) is deleted and a fresh token request is
                        // returned in place of the failed task.
                        Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                        com.google.firebase.installations.FirebaseInstallations installations = com.google.firebase.installations.FirebaseInstallations.getInstance(messaging.firebaseApp);
                        // The delete must finish before getToken(true) forces a new token from the
                        // fresh installation.
                        return installations.delete().continueWithTask(deleted -> installations.getToken(true));
                    }
                }
                return pendingTask;
        }
    }

    @Override
    public Object dispatch() {
        // Asks the screen on top of the stack for its current template and wraps it for the host.
        return TemplateWrapper.wrap(((ScreenManager) this.target).getTop().onGetTemplate());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (kind == 28) {
            // the address tab's engine menu: its items follow SEARCH_ENGINE_IDS; the choice is kept as the setting
            SearchCenterAddressFragment fragment = (SearchCenterAddressFragment) this.target;
            // Positions here must line up with SEARCH_ENGINE_IDS; for example,
            // SEARCH_ENGINE_ID_GOOGLE sits at 3 and selects SEARCH_ENGINE_IDS[3]. Unlike
            // onMenuItemSelected, this switches the engine even when it is already current and
            // sends no analytics event.
            int[] ids = { R.id.SEARCH_ENGINE_ID_MPFC_OLD, R.id.SEARCH_ENGINE_ID_MPFC, R.id.SEARCH_ENGINE_ID_AUTOCOMPLETE,
                    R.id.SEARCH_ENGINE_ID_GOOGLE, R.id.SEARCH_ENGINE_ID_HERE_AUTOCOMPLETE, R.id.SEARCH_ENGINE_ID_HERE };
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == menuItem.getItemId()) {
                    String engineId = SearchCenterAddressFragment.SEARCH_ENGINE_IDS[i];
                    PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                            .putString(fragment.getString(R.string.cfg_current_search_engine), engineId).apply();
                    fragment.switchSearchEngine(engineId);
                    fragment.updateResults(true);
                    return true;
                }
            }
            // An item not in the list returns false, so the click counts as unhandled.
            return false;
        }
        // Every kind other than 28 expects a DeleteFragment, whose two items select or clear all
        // regions.
        DeleteFragment deleteFragment = (DeleteFragment) this.target;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.item_select) {
            deleteFragment.regionAdapter.setAllSelected(true);
            return true;
        } else if (itemId == R.id.item_deselect) {
            deleteFragment.regionAdapter.setAllSelected(false);
            return true;
        } else {
            return false;
        }
    }
}
