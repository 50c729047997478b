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
import com.altevo.navigator.support_utility.GoogleDriveBackup;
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
     * The tag picks which callback body runs and how target is cast; only the switch-based methods
     * read it, the rest assume a single target type.
     */
    public final int tag;
    public final Object target;

    /**
     * Argument order is target first, then tag; a wrong tag makes the casts below throw
     * ClassCastException at callback time.
     */
    public TaggedDispatcher(Object obj, int i) {
        this.tag = i;
        this.target = obj;
    }

    @Override
    public final void notifySession(String str) {
        ((NavigatorSession) this.target).notifySession(str);
    }

    /**
     * The action is queued on the screen executable before the map is switched to center mode.
     */
    @Override
    public final void onCalculateRoutes() {
        ((SurfaceRenderer) this.target).screenExecutable.execute("ACTION_CALCULATE_ROUTES");
        MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view) {
        // Cycles the sheet state on an accessibility click: collapsed (4) goes to half-expanded
        // (6), expanded (3) goes to collapsed, anything else goes to expanded or collapsed.
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.target;
        BottomSheetBehavior behavior = dragHandleView.t;
        if (behavior != null) {
            // When half-expanded is skipped, 4 goes straight to 3 and 3 to 4, so 6 is never
            // requested.
            boolean skipHalfExpanded = behavior.r;
            int state = behavior.d0;
            int newState = 6;
            int expandedOrCollapsed = 3;
            if (state == 4) {
                if (skipHalfExpanded) {
                    newState = expandedOrCollapsed;
                }
            } else if (state == 3) {
                if (skipHalfExpanded) {
                    newState = 4;
                }
            } else {
                // For states other than 3 and 4, the handle's own flag chooses between expanded
                // (3) and collapsed (4).
                if (!dragHandleView.u) {
                    expandedOrCollapsed = 4;
                }
                newState = expandedOrCollapsed;
            }
            behavior.e(newState);
            return true;
        }
        // With no behavior attached the command is reported as not handled.
        return false;
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public final void onNavigationItemSelected(MenuItem menuItem) {
        MenuFragment menuFragment = (MenuFragment) this.target;
        int itemId = menuItem.getItemId();
        // Each branch hides the current fragment and shows the chosen one only if it is not
        // already shown, so reselecting a tab does nothing to the fragments.
        if (itemId == R.id.address_menu) {
            if (!(menuFragment.currentFragment instanceof SearchCenterAddressFragment)) {
                FragmentTransaction d = menuFragment.fragmentManager.d();
                d.k(menuFragment.currentFragment);
                d.q(menuFragment.addressFragment);
                d.g();
                menuFragment.currentFragment = menuFragment.addressFragment;
                // Only the address tab clears the navigation background; the other two use the
                // text drawable.
                menuFragment.bottomNavigation.setBackground(null);
            }
        } else if (itemId == R.id.poi_menu) {
            if (!(menuFragment.currentFragment instanceof SearchCenterPoiActionFragment)) {
                FragmentTransaction d3 = menuFragment.fragmentManager.d();
                d3.k(menuFragment.currentFragment);
                d3.q(menuFragment.poiFragment);
                d3.g();
                menuFragment.currentFragment = menuFragment.poiFragment;
                menuFragment.bottomNavigation.setBackground(menuFragment.getResources().getDrawable(R.drawable.bottom_navigation_text));
            }
        } else if (itemId == R.id.coordinates_menu && !(menuFragment.currentFragment instanceof SearchCenterCoordinatesFragment)) {
            FragmentTransaction d2 = menuFragment.fragmentManager.d();
            d2.k(menuFragment.currentFragment);
            d2.q(menuFragment.coordinatesFragment);
            d2.g();
            menuFragment.currentFragment = menuFragment.coordinatesFragment;
            menuFragment.bottomNavigation.setBackground(menuFragment.getResources().getDrawable(R.drawable.bottom_navigation_text));
        }
        // Recorded for every selection, including reselection and unknown ids.
        menuFragment.selectedItemId = menuItem.getItemId();
    }

    @Override // androidx.car.app.HostCall
    public final Object dispatch(Object obj) {
        // Tags 1 and 2 call app-host methods; any other tag is treated as a car-host call with an
        // Intent target.
        switch (this.tag) {
            case 1:
                return AppManager.a((OpenMicrophoneRequest) this.target, (IAppHost) obj);
            case 2:
                return AppManager.e((Location) this.target, (IAppHost) obj);
            default:
                return CarContext.h((Intent) this.target, (ICarHost) obj);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        LanguagesDialogFragment languagesDialogFragment = (LanguagesDialogFragment) this.target;
        Intent data = ((ActivityResult) obj).r;
        // Stays null when the result carries no data, which leads to the "no voices" log line
        // below.
        ArrayList stringArrayListExtra;
        if (data != null) {
            stringArrayListExtra = data.getStringArrayListExtra("availableVoices");
            SoundsPlayer soundsPlayer = NavigatorApplication.app.getSoundsPlayer();
            // An empty or missing voice list clears the shared locale list instead of leaving a
            // stale one.
            if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
                SoundsPlayer.sharedList = null;
            } else {
                // Built once and cached: three-letter language code in upper case maps to the
                // two-letter code, and duplicates are joined with commas.
                if (soundsPlayer.paramMap == null) {
                    String[] isoLanguages = Locale.getISOLanguages();
                    soundsPlayer.paramMap = new HashMap<>(isoLanguages.length);
                    for (String str : isoLanguages) {
                        Locale locale = new Locale(str);
                        String upperCase = locale.getISO3Language().toUpperCase();
                        String language = locale.getLanguage();
                        if (!soundsPlayer.paramMap.containsKey(upperCase)) {
                            soundsPlayer.paramMap.put(upperCase, language);
                        } else {
                            soundsPlayer.paramMap.put(upperCase, (String) soundsPlayer.paramMap.get(upperCase) + "," + language);
                        }
                    }
                }
                // Built once: three-letter country code maps to every two-letter country code that
                // shares it.
                if (soundsPlayer.settingsMap == null) {
                    String[] isoCountries = Locale.getISOCountries();
                    soundsPlayer.settingsMap = new HashMap<>(isoCountries.length);
                    for (String str2 : isoCountries) {
                        Locale locale2 = new Locale("", str2);
                        List arrayList = (List) soundsPlayer.settingsMap.get(locale2.getISO3Country().toUpperCase());
                        if (arrayList != null) {
                            arrayList.add(locale2.getCountry());
                        } else {
                            ArrayList arrayList2 = new ArrayList();
                            arrayList2.add(locale2.getCountry());
                            soundsPlayer.settingsMap.put(locale2.getISO3Country().toUpperCase(), arrayList2);
                        }
                    }
                }
                SoundsPlayer.sharedList = new ArrayList<>();
                Iterator it = stringArrayListExtra.iterator();
                while (it.hasNext()) {
                    // Voice names split on '-': the first part is a three-letter language, the
                    // optional second part a three-letter country; for example "ENG-USA" gives
                    // language ENG and country USA.
                    String[] split = ((String) it.next()).split("-");
                    String upperCase2 = split[0].toUpperCase();
                    String upperCase3 = split.length > 1 ? split[1].toUpperCase() : null;
                    String str3 = (String) soundsPlayer.paramMap.get(upperCase2);
                    // Without a country part an empty list is used, so only language-only locales
                    // are tried; an unknown country yields null, which is handled the same way.
                    List arrayList3 = upperCase3 != null ? (List) soundsPlayer.settingsMap.get(upperCase3) : new ArrayList();
                    if (str3 != null) {
                        for (String str4 : str3.split(",")) {
                            if (arrayList3 == null || arrayList3.isEmpty()) {
                                Locale locale3 = new Locale(str4);
                                int isLanguageAvailable = soundsPlayer.tts.isLanguageAvailable(locale3);
                                // -1 and -2 are the TextToSpeech missing-data and not-supported
                                // codes; any other result counts as usable.
                                if (isLanguageAvailable != -1 && isLanguageAvailable != -2) {
                                    SoundsPlayer.sharedList.add(locale3);
                                }
                            } else {
                                Iterator it2 = arrayList3.iterator();
                                while (it2.hasNext()) {
                                    Locale locale4 = new Locale(str4, (String) it2.next());
                                    int isLanguageAvailable2 = soundsPlayer.tts.isLanguageAvailable(locale4);
                                    if (isLanguageAvailable2 != -1 && isLanguageAvailable2 != -2) {
                                        SoundsPlayer.sharedList.add(locale4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            stringArrayListExtra = null;
        }
        if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
            LogCore.instance.log("SOUND: TTS engine - no voices available");
        } else {
            LogCore.instance.log("SOUND: TTS engine - voices avaliable: " + stringArrayListExtra.toString());
        }
        // Set whatever the result was, so the spinner is rebuilt with an engine check.
        languagesDialogFragment.needsEngineCheck = true;
        languagesDialogFragment.populateEngineSpinner(languagesDialogFragment.voiceDialog);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Tags 7 and 8 delegate to the Crashlytics registrars; any other tag builds the heartbeat
        // controller, with target as the qualifier for its executor.
        switch (this.tag) {
            case 7:
                return CrashlyticsNdkRegistrar.a((CrashlyticsNdkRegistrar) this.target, componentContainer);
            case 8:
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.target, componentContainer);
            default:
                return new DefaultHeartBeatController((Context) componentContainer.a(Context.class), ((FirebaseApp) componentContainer.a(FirebaseApp.class)).c(), componentContainer.g(HeartBeatConsumer.class), componentContainer.c(UserAgentPublisher.class), (Executor) componentContainer.f((Qualified) this.target));
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Both fragments react the same way; tag 0 selects the app fragment, anything else the map
        // fragment.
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
    public final void onPreferenceClick(Preference preference) {
        Fragment fragment = (NavigationPreferenceFragment) this.target;
        AndroidAutoGuideFragment guideFragment = new AndroidAutoGuideFragment();
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().d();
        // Replaces the container content with the guide and puts it on the back stack so Back
        // returns to the preferences.
        transaction.n(2131428597, guideFragment, null);
        transaction.d();
        transaction.e();
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Tag 6 goes to the native component proxy; any other tag to the remote config proxy.
        switch (this.tag) {
            case 6:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public final void onCornerSizeChange(float f) {
        MaterialButton materialButton = (MaterialButton) this.target;
        // Radius is 11% of the corner size, truncated; for example 40.0 gives 4.
        int cornerRadius = (int) (f * 0.11F);
        // Redraws only when the truncated value actually changes.
        if (materialButton.N != cornerRadius) {
            materialButton.N = cornerRadius;
            materialButton.j();
            materialButton.invalidate();
        }
    }

    @Override // androidx.car.app.model.Toggle.OnCheckedChangeListener
    public final void onCheckedChange(boolean z) {
        NavigationTemplate.Builder.a((PanModeListener) this.target, z);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) this.target;
        GoogleDriveBackup.UtilGD.log("Unable to sign in: " + exc);
        // The failure may arrive off the main thread, so the UI reaction is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new TaggedRunnable(4, resetToDefaultActivity, exc));
    }

    @Override
    public final void onMenuItemClick_2(MenuItem menuItem) {
        SearchCenterAddressFragment searchFragment = (SearchCenterAddressFragment) this.target;
        // The menu item order is the index into the engine keys, so menu order must match that
        // array.
        String engineKey = SearchCenterAddressFragment.searchEngineKeys[menuItem.getOrder()];
        SearchEngineBase searchEngine = searchFragment.searchEngine;
        // Picking the engine already in use returns before the preference, analytics or refresh
        // are touched.
        if (searchEngine != null && searchEngine.getKey().equals(engineKey)) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(searchFragment.getContext()).edit().putString(searchFragment.getString(2132017438), engineKey).apply();
        // Cleared before switching so the refresh runs a new search with the new engine.
        searchFragment.searchDone = false;
        Headquarters.logEvent("mpfc_search_engine_changed", engineKey);
        searchFragment.setSearchEngine(engineKey);
        searchFragment.refresh(true);
    }

    @Override // androidx.car.app.OnRequestPermissionsListener
    public final void onRequestPermissionsResult(List grantedPermissions, List rejectedPermissions) {
        RequestPermissionScreen permissionScreen = (RequestPermissionScreen) this.target;
        // Any rejected permission exits; all granted continues and closes this screen.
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
    public final void onScreenResult(Object obj) {
        SearchScreen searchScreen = (SearchScreen) this.target;
        // A null result means the switch screen closed without a choice, so the current engine
        // stays.
        if (obj != null) {
            searchScreen.selectedEngineKey = (String) obj;
            searchScreen.selectEngine(searchScreen.selectedEngineKey);
            searchScreen.postInvalidate();
        }
    }

    @Override // androidx.car.app.model.ItemList.OnSelectedListener
    public final void onSelected(int i) {
        // Tag 21 is the night-mode list; any other tag is the search engine list.
        switch (this.tag) {
            case 21: {
                NightModeScreen nightModeScreen = (NightModeScreen) this.target;
                Context context = nightModeScreen.carContext;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The list index maps directly to modeValues, so both must be in the same order.
                defaultSharedPreferences.edit().putString(context.getString(2132017522), nightModeScreen.values[i]).apply();
                SettingsHandler settingsHandler = NavigatorApplication.app.settingsHandler;
                if (settingsHandler != null) {
                    // Index 0 is passed as the special first mode flag; the preference is saved
                    // even when no settings handler exists.
                    settingsHandler.updateNightMode(defaultSharedPreferences, i == 0);
                }
                return;
            }
            default: {
                SearchEngineSwitchScreen switchScreen = (SearchEngineSwitchScreen) this.target;
                String engineKey = (String) switchScreen.engineKeys.get(i);
                // Choosing the current engine sets no result, so the caller keeps its state.
                if (!switchScreen.currentEngineKey.equals(engineKey)) {
                    PreferenceManager.getDefaultSharedPreferences(switchScreen.getCarContext()).edit().putString(switchScreen.getCarContext().getString(2132017438), engineKey).apply();
                    switchScreen.setResult(engineKey);
                }
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Tag 9 goes to the worker continuation; any other tag to the session reporting
        // coordinator.
        switch (this.tag) {
            case 9:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
            default:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
        }
    }

    @Override // androidx.car.app.utils.RemoteUtils.HostCall
    public final Object dispatch() {
        return ((ScreenManager) this.target).getTopTemplate();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DeleteFragment deleteFragment = (DeleteFragment) this.target;
        int itemId = menuItem.getItemId();
        // The reset item selects all entries and cancel clears the selection; other items are left
        // to the caller.
        if (itemId == R.id.reset_action) {
            deleteFragment.removeAdapter.setAllSelected(true);
            return true;
        }
        if (itemId == R.id.cancel_action) {
            deleteFragment.removeAdapter.setAllSelected(false);
            return true;
        }
        return false;
    }
}
