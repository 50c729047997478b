/*
 * Adapts one object to many Android, car app, Firebase and Material callback interfaces, and each
 * callback casts target to the one type it works with. Callbacks with several bodies (dispatch
 * with a host, create, onPreferenceChange, handle, onSelected and then) choose one by tag, and
 * their default branch takes every tag not named. onMenuItemClick chooses by the target's runtime
 * type instead. An instance therefore only works for the callback its target and tag were built
 * for, and a mismatched target fails with ClassCastException at the first cast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.ICarHost;
import androidx.car.app.OnRequestPermissionsListener;
import androidx.car.app.OnScreenResultListener;
import androidx.car.app.ScreenManager;
import androidx.car.app.media.OpenMicrophoneRequest;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Toggle;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PanModeListener;
import androidx.car.app.utils.RemoteUtils;
import androidx.car.app.serialization.Bundleable;
import androidx.car.app.model.TemplateWrapper;
import androidx.car.app.serialization.BundlerException;
import android.os.RemoteException;
import com.google.firebase.components.Component;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;
import com.google.android.gms.tasks.Tasks;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.analytics.Headquarters;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.RequestPermissionScreen;
import com.altevo.navigator.auto.SearchEngineSwitchScreen;
import com.altevo.navigator.auto.SearchScreen;
import com.altevo.navigator.auto.settings.NightModeScreen;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.auto.support.SurfaceListenerAuto;
import com.altevo.navigator.auto.support.SurfaceRenderer;
import com.altevo.navigator.gps.io.OnRoutingPointsImportListener;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MenuFragment;
import com.altevo.navigator.map.NearestPoiAlongRouteOnMapAdapter;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.preferences.AppCustomisationPreferenceFragment;
import com.altevo.navigator.preferences.LanguagesDialogFragment;
import com.altevo.navigator.preferences.MapCustomisationPreferenceFragment;
import com.altevo.navigator.preferences.NavigationPreferenceFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.SettingsHandler;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.SearchCenterCoordinatesFragment;
import com.altevo.navigator.search.SearchCenterPoiActionFragment;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.whatsnew.AndroidAutoGuideFragment;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/* Shared listener implementation; the tag selects which callback body applies to the target. */
public final class TaggedDispatcher implements Preference.OnPreferenceChangeListener, HostCall, RemoteUtils.HostCall, AccessibilityViewCommand, Deferred.DeferredHandler, ComponentFactory, Continuation, Toolbar.OnMenuItemClickListener, OnRoutingPointsImportListener, ActivityResultCallback, MaterialShapeDrawable.OnCornerSizeChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, Preference.OnPreferenceClickListener, Toggle.OnCheckedChangeListener, SurfaceRenderer.Listener, NearestPoiAlongRouteOnMapAdapter.OnListClickListener, ItemList.OnSelectedListener, OnRequestPermissionsListener, OnFailureListener, PopupMenu.OnMenuItemClickListener, OnScreenResultListener, SurfaceListenerAuto.OnMapReadyListener {
    /**
     * Read only by the callbacks with more than one body; every other callback ignores it.
     */
    public final int tag;
    /**
     * The object each callback acts on; its expected class differs from one callback to the next.
     */
    public final Object target;

    public TaggedDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Forwards each renderer action name unchanged to the session, which the target must be.
     */
    @Override
    public final void onAction(String action) {
        ((NavigatorSession) this.target).execute(action);
    }

    @Override
    public final void onMapReady() {
        ((SurfaceRenderer) this.target).listener.onAction("ACTION_CALCULATE_ROUTES");
        MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // The handle expands or collapses its sheet when clicked; the accessibility command does
        // the same through the handle's own click.
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.target;
        // Returns the handle's click result, which is true when a click listener was run.
        return dragHandleView.performClick();
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each of the three items hides the current child fragment and shows its own, but only
        // when the current one is not already of that class, so reselecting the shown tab changes
        // nothing.
        MenuFragment menuFragment = (MenuFragment) this.target;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.address_menu) {
            if (!(menuFragment.currentFragment instanceof SearchCenterAddressFragment)) {
                FragmentTransaction transaction = menuFragment.fragmentManager.beginTransaction();
                transaction.hide(menuFragment.currentFragment);
                transaction.show(menuFragment.addressFragment);
                transaction.commit();
                menuFragment.currentFragment = menuFragment.addressFragment;
                // The address tab removes the bar's background, while the POI and coordinates tabs
                // set the bottom_navigation_text drawable.
                menuFragment.rootView.findViewById(R.id.bottom_navigation).setBackground(null);
            }
        } else if (itemId == R.id.poi_menu) {
            if (!(menuFragment.currentFragment instanceof SearchCenterPoiActionFragment)) {
                FragmentTransaction transaction = menuFragment.fragmentManager.beginTransaction();
                transaction.hide(menuFragment.currentFragment);
                transaction.show(menuFragment.poiActionFragment);
                transaction.commit();
                menuFragment.currentFragment = menuFragment.poiActionFragment;
                menuFragment.rootView.findViewById(R.id.bottom_navigation).setBackground(menuFragment.getResources().getDrawable(R.drawable.bottom_navigation_text));
            }
        } else if (itemId == R.id.coordinates_menu && !(menuFragment.currentFragment instanceof SearchCenterCoordinatesFragment)) {
            FragmentTransaction transaction = menuFragment.fragmentManager.beginTransaction();
            transaction.hide(menuFragment.currentFragment);
            transaction.show(menuFragment.coordinatesFragment);
            transaction.commit();
            menuFragment.currentFragment = menuFragment.coordinatesFragment;
            menuFragment.rootView.findViewById(R.id.bottom_navigation).setBackground(menuFragment.getResources().getDrawable(R.drawable.bottom_navigation_text));
        }
        // The id is recorded even when no switch happened, including for ids matching none of the
        // three items; returning true leaves the item shown as selected.
        menuFragment.selectedItemId = menuItem.getItemId();
        return true;
    }

    @Override // androidx.car.app.HostCall
    public final Object dispatch(Object host) throws RemoteException {
        // Tags 1 and 2 treat the host as IAppHost, and any other tag treats it as ICarHost with an
        // Intent target.
        switch (this.tag) {
            case 1:
                try {
                    // The request is bundled before the host is called, so a BundlerException
                    // returns null without opening the microphone; get() unwraps the host's
                    // bundled reply.
                    return ((IAppHost) host).openMicrophone(Bundleable.create((OpenMicrophoneRequest) this.target)).get();
                } catch (BundlerException e) {
                    return null;
                }
            case 2:
                ((IAppHost) host).sendLocation((Location) this.target);
                return null;
            default:
                ((ICarHost) host).startCarApp((Intent) this.target);
                return null;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Reads the voice list from the returned intent, builds two ISO lookup tables on first
        // use, then collects into SoundsPlayer.pendingSounds every locale the speech engine
        // accepts.
        LanguagesDialogFragment languagesDialogFragment = (LanguagesDialogFragment) this.target;
        Intent data = ((ActivityResult) result).getData();
        ArrayList voices;
        if (data != null) {
            voices = data.getStringArrayListExtra("availableVoices");
            SoundsPlayer soundsPlayer = NavigatorApplication.app.getSoundsPlayer();
            // A missing or empty voice list clears the pending locales to null instead of leaving
            // an empty list.
            if (voices == null || voices.isEmpty()) {
                SoundsPlayer.pendingSounds = null;
            } else {
                // Built once: maps each upper-case ISO3 language code to its two-letter codes,
                // joined by commas when several codes share one ISO3 code, so codes x and y both
                // giving XYZ store "x,y".
                if (soundsPlayer.engineMap == null) {
                    String[] isoLanguages = Locale.getISOLanguages();
                    soundsPlayer.engineMap = new HashMap<>(isoLanguages.length);
                    for (String languageCode : isoLanguages) {
                        Locale locale = new Locale(languageCode);
                        String iso3Language = locale.getISO3Language().toUpperCase();
                        String language = locale.getLanguage();
                        if (!soundsPlayer.engineMap.containsKey(iso3Language)) {
                            soundsPlayer.engineMap.put(iso3Language, language);
                        } else {
                            soundsPlayer.engineMap.put(iso3Language, (String) soundsPlayer.engineMap.get(iso3Language) + "," + language);
                        }
                    }
                }
                // Built once: maps each upper-case ISO3 country code to the list of two-letter
                // country codes that give it.
                if (soundsPlayer.extras == null) {
                    String[] isoCountries = Locale.getISOCountries();
                    soundsPlayer.extras = new HashMap<>(isoCountries.length);
                    for (String countryCode : isoCountries) {
                        Locale countryLocale = new Locale("", countryCode);
                        List countries = (List) soundsPlayer.extras.get(countryLocale.getISO3Country().toUpperCase());
                        if (countries != null) {
                            countries.add(countryLocale.getCountry());
                        } else {
                            ArrayList list = new ArrayList();
                            list.add(countryLocale.getCountry());
                            soundsPlayer.extras.put(countryLocale.getISO3Country().toUpperCase(), list);
                        }
                    }
                }
                // Each result replaces the pending list, so locales from an earlier result are not
                // kept.
                SoundsPlayer.pendingSounds = new ArrayList<>();
                Iterator it = voices.iterator();
                while (it.hasNext()) {
                    // A voice string is split on "-" into a language part and an optional country
                    // part; both are looked up in ISO3-keyed tables, so only three-letter codes
                    // can match, and parts after the second are ignored.
                    String[] parts = ((String) it.next()).split("-");
                    String voiceLanguage = parts[0].toUpperCase();
                    String voiceCountry = parts.length > 1 ? parts[1].toUpperCase() : null;
                    String languageCodes = (String) soundsPlayer.engineMap.get(voiceLanguage);
                    // With no country part the list is empty, and with an unknown country it is
                    // null; both cases fall through to language-only locales below.
                    List countryCodes = voiceCountry != null ? (List) soundsPlayer.extras.get(voiceCountry) : new ArrayList();
                    // A language missing from the table adds nothing for that voice.
                    if (languageCodes != null) {
                        for (String languageCode : languageCodes.split(",")) {
                            if (countryCodes == null || countryCodes.isEmpty()) {
                                Locale locale = new Locale(languageCode);
                                int availability = soundsPlayer.tts.isLanguageAvailable(locale);
                                // A locale is kept unless the availability check returns -1 or -2.
                                if (availability != -1 && availability != -2) {
                                    SoundsPlayer.pendingSounds.add(locale);
                                }
                            } else {
                                Iterator countryIterator = countryCodes.iterator();
                                while (countryIterator.hasNext()) {
                                    // Every language code is paired with every country code, so
                                    // two language codes and two countries give four candidate
                                    // locales.
                                    Locale locale = new Locale(languageCode, (String) countryIterator.next());
                                    int availability = soundsPlayer.tts.isLanguageAvailable(locale);
                                    if (availability != -1 && availability != -2) {
                                        SoundsPlayer.pendingSounds.add(locale);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            voices = null;
        }
        // Logs the raw list from the intent, which is null when the result carried no data.
        if (voices == null || voices.isEmpty()) {
            LogCore.defaultLogger.log(LogCore.LogLevel.INF, "SOUND: TTS engine - no voices available");
        } else {
            LogCore.defaultLogger.log(LogCore.LogLevel.INF, "SOUND: TTS engine - voices avaliable: " + voices.toString());
        }
        // The flag is set and the engine spinner is refilled from voiceDialog after every result,
        // whether or not any voices came back.
        languagesDialogFragment.noTtsEngine = true;
        languagesDialogFragment.populateEngineSpinner(languagesDialogFragment.voiceDialog);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Each branch uses the factory of another component: index 0 of the NDK registrar's list
        // for tag 7, index 0 of the Crashlytics registrar's list for tag 8, and the heartbeat
        // controller's component otherwise.
        switch (this.tag) {
            case 7:
                return ((Component) ((CrashlyticsNdkRegistrar) this.target).getComponents().get(0)).getFactory().create(componentContainer);
            case 8:
                return ((Component) ((CrashlyticsRegistrar) this.target).getComponents().get(0)).getFactory().create(componentContainer);
            default:
                return DefaultHeartBeatController.component().getFactory().create(componentContainer);
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Tag 0 expects the app customisation fragment and any other tag the map one; both ask
        // their settings activity for the colour theme action, and returning true lets the
        // preference keep the new value.
        switch (this.tag) {
            case 0:
                ((AppCustomisationPreferenceFragment) this.target).settingsActivity.handleAction("ACTION_COLOR_THEME");
                return true;
            default:
                ((MapCustomisationPreferenceFragment) this.target).settingsActivity.handleAction("ACTION_COLOR_THEME");
                return true;
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = (NavigationPreferenceFragment) this.target;
        AndroidAutoGuideFragment guideFragment = new AndroidAutoGuideFragment();
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The guide replaces whatever fragment is in that container and is put on the back stack,
        // so Back returns to these preferences.
        transaction.replace(2131428597, guideFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        switch (this.tag) {
            case 6:
                // The proxy keeps the component it hands calls to in a private reference; it is
                // set once the deferred component arrives.
                Logger.getLogger().d("Crashlytics native component now available.");
                try {
                    // The field is private, so it is found by name and made accessible; a missing
                    // or inaccessible field is wrapped in IllegalStateException.
                    Field field = CrashlyticsNativeComponentDeferredProxy.class.getDeclaredField("availableNativeComponent");
                    field.setAccessible(true);
                    ((AtomicReference) field.get(this.target)).set(provider.get());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            default:
                ((FirebaseRemoteConfigInterop) provider.get()).registerRolloutsStateSubscriber("firebase", (CrashlyticsRemoteConfigListener) this.target);
                return;
        }
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public final void onCornerSizeChange(float cornerSize) {
        MaterialButton materialButton = (MaterialButton) this.target;
        // The radius is 11% of the shape's corner size, truncated, so 20.0 gives 2; the button is
        // only updated and redrawn when that value changes.
        int cornerRadius = (int) (cornerSize * 0.11F);
        if (materialButton.getCornerRadius() != cornerRadius) {
            materialButton.setCornerRadius(cornerRadius);
            materialButton.invalidate();
        }
    }

    @Override // androidx.car.app.model.Toggle.OnCheckedChangeListener
    public final void onCheckedChange(boolean checked) {
        ((PanModeListener) this.target).onPanModeChanged(checked);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) this.target;
        LogCore.defaultLogger.log(LogCore.LogLevel.ERR, "Unable to sign in: " + exc);
        // After logging, the follow-up is posted to the main looper as MultiActionRunnable case 4
        // with the activity and the exception.
        new Handler(Looper.getMainLooper()).post(new MultiActionRunnable(4, resetToDefaultActivity, exc));
    }

    public final void onMenuItemClick_2(MenuItem menuItem) {
        SearchCenterAddressFragment searchFragment = (SearchCenterAddressFragment) this.target;
        // The item's order indexes SEARCH_ENGINE_IDS, so an order outside that array throws
        // ArrayIndexOutOfBoundsException.
        String engineKey = SearchCenterAddressFragment.SEARCH_ENGINE_IDS[menuItem.getOrder()];
        SearchEngineBase searchEngine = searchFragment.searchEngine;
        // Choosing the engine already in use returns without saving, logging or refreshing.
        if (searchEngine != null && searchEngine.getPreferenceKey().equals(engineKey)) {
            return;
        }
        // The choice is saved before the engine is switched; the last query is cleared, the change
        // logged, and results refreshed.
        PreferenceManager.getDefaultSharedPreferences(searchFragment.getContext()).edit().putString(searchFragment.getString(R.string.cfg_current_search_engine), engineKey).apply();
        searchFragment.lastQuery = null;
        Headquarters.logEventWithParameter("mpfc_search_engine_changed", engineKey);
        searchFragment.switchSearchEngine(engineKey);
        searchFragment.updateResults(true);
    }

    @Override // androidx.car.app.OnRequestPermissionsListener
    public final void onRequestPermissionsResult(List grantedPermissions, List rejectedPermissions) {
        RequestPermissionScreen permissionScreen = (RequestPermissionScreen) this.target;
        // Any rejected permission ends the session; an empty rejected list means all were granted,
        // so the granted action runs first and the screen then closes.
        boolean empty = rejectedPermissions.isEmpty();
        ScreenExecutable screenExecutable = permissionScreen.session;
        if (!empty) {
            screenExecutable.execute("ACTION_EXIT_AND_FINISH");
            return;
        }
        screenExecutable.execute("ACTION_PERMISSION_GRANTED");
        permissionScreen.finish();
    }

    @Override // androidx.car.app.OnScreenResultListener
    public final void onScreenResult(Object result) {
        SearchScreen searchScreen = (SearchScreen) this.target;
        // A null result leaves the screen unchanged; otherwise the key is stored, applied and the
        // template redrawn.
        if (result != null) {
            searchScreen.selectedEngineKey = (String) result;
            searchScreen.selectEngine(searchScreen.selectedEngineKey);
            searchScreen.postInvalidate();
        }
    }

    @Override // androidx.car.app.model.ItemList.OnSelectedListener
    public final void onSelected(int index) {
        switch (this.tag) {
            case 21: {
                // Stores the picked night mode value, then reapplies the colour scheme when a
                // settings handler exists, passing true only for index 0.
                NightModeScreen nightModeScreen = (NightModeScreen) this.target;
                Context context = nightModeScreen.carContext;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                preferences.edit().putString(context.getString(R.string.cfg_night_mode), nightModeScreen.values[index]).apply();
                PreferencesManager settingsHandler = NavigatorApplication.app.settingsHandler;
                if (settingsHandler != null) {
                    settingsHandler.applyColorScheme(preferences, index == 0);
                }
                return;
            }
            default: {
                SearchEngineSwitchScreen switchScreen = (SearchEngineSwitchScreen) this.target;
                // The key is saved and returned as the screen result only when it differs from the
                // selected engine, so picking the current engine leaves no result.
                String engineKey = (String) switchScreen.engineIds.get(index);
                if (!switchScreen.selectedEngine.equals(engineKey)) {
                    PreferenceManager.getDefaultSharedPreferences(switchScreen.getCarContext()).edit().putString(switchScreen.getCarContext().getString(R.string.cfg_current_search_engine), engineKey).apply();
                    switchScreen.setResult(engineKey);
                }
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        switch (this.tag) {
            case 9:
                // The success continuation runs only on a successful task; a failed or cancelled
                // task is passed on as it is.
                if (task.isSuccessful()) {
                    return ((SuccessContinuation) this.target).then(task.getResult());
                }
                return task.isCanceled() ? Tasks.forCanceled() : Tasks.forException(task.getException());
            default:
                // A report handed to DataTransport is deleted from disk; a failed hand-over keeps
                // it for the next send.
                if (task.isSuccessful()) {
                    CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
                    Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
                    File reportFile = report.getReportFile();
                    if (reportFile.delete()) {
                        Logger.getLogger().d("Deleted report file: " + reportFile.getPath());
                    } else {
                        Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.getPath());
                    }
                    // TRUE reports that the report was enqueued, even when its file could not be
                    // deleted.
                    return Boolean.TRUE;
                }
                Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.getException());
                // FALSE reports a failed hand-over, and the report file is left on disk.
                return Boolean.FALSE;
        }
    }

    @Override // androidx.car.app.utils.RemoteUtils.HostCall
    public final Object dispatch() {
        // Asks the top screen for a fresh template on every call and wraps it for the host.
        return TemplateWrapper.wrap(((ScreenManager) this.target).getTop().onGetTemplate());
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The search engine popup and the delete toolbar share this callback.
        if (this.target instanceof SearchCenterAddressFragment) {
            onMenuItemClick_2(menuItem);
            return true;
        }
        // Any other target must be a DeleteFragment: reset selects every region and cancel clears
        // every selection, while other ids return false so the click is not consumed.
        DeleteFragment deleteFragment = (DeleteFragment) this.target;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.reset_action) {
            deleteFragment.regionAdapter.setAllSelected(true);
            return true;
        }
        if (itemId == R.id.cancel_action) {
            deleteFragment.regionAdapter.setAllSelected(false);
            return true;
        }
        return false;
    }
}
