/*
 * Runs the permission screen: it builds permission lists from a mode, the Android version and
 * whether the build is paid, hides explanation rows for permissions this device will not be asked
 * for, and requests permissions in stages. requestLocationPermissions asks for the code-113 set
 * when background location is not yet granted on Android 10+, and otherwise goes straight to the
 * code-114 set. Each result handled in onRequestPermissionsResult starts the next stage, shows a
 * warning dialog, or, when nothing blocking was denied, returns RESULT_OK and finishes.
 */
package com.altevo.navigator;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import java.util.Arrays;

import unnamed.BackPressedCallback;
import unnamed.CancelClickListener;
import unnamed.DelegatingClickListener;
import unnamed.DialogUtils;
import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.NightModeHelper;
import unnamed.PermissionClickListener;
import unnamed.StringUtils;

/**
 * Each request stage reports back through onRequestPermissionsResult, which uses the request code
 * to decide the next step.
 */
public class NavigatorPermissions extends NightModeHelper {

    /**
     * Value of StringUtils.resolveMode that selects the coarse-plus-fine location set.
     */
    public static final int MODE_NONE = 0;

    /**
     * The mode goes through StringUtils.resolveMode first, so the case labels match its result and
     * not the raw argument. A result with no matching case gives an empty array, and so does case
     * 1 below Android 10. The list is rebuilt on each call from Build.VERSION and
     * FlavorConfig.isPaidApp, so onCreate and the request stages see the same set for the same
     * mode.
     */
    public static String[] getRequiredPermissions(ContextWrapper context, int mode)
    {
        ArrayList<String> permissions = new ArrayList<String>();

        switch (StringUtils.resolveMode(mode)) {

            case NavigatorPermissions.MODE_NONE:
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;

            // Background location is a separate permission only from Android 10 (Q); on older
            // versions this case adds nothing.
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                break;

            case 2:
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                // falls through: this set also contains all the common permissions

            case 3:

                // Shared by case 3 and the fall-through from case 2: phone state is requested only
                // by non-paid builds below Android 10.
                if (!FlavorConfig.isPaidApp(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }

                permissions.add(Manifest.permission.INTERNET);
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
                permissions.add(Manifest.permission.WAKE_LOCK);
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                permissions.add(Manifest.permission.BLUETOOTH);

                // Storage read is asked for below Android 13, storage write below Android 11, and
                // notifications from Android 13 on. Example: on API 31 the set has
                // READ_EXTERNAL_STORAGE but neither WRITE_EXTERNAL_STORAGE nor POST_NOTIFICATIONS.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                }

                break;
        }

        return permissions.toArray(new String[0]);
    }

    /**
     * On Android 10+ with background location not granted, the mode-2 set is requested under code
     * 113, whose handler then moves on to code 114; otherwise the mode-4 set goes out directly
     * under code 114.
     */
    public final void requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(getRequiredPermissions(this, 2), 113);
                return;
            }
        }
        requestPermissions(getRequiredPermissions(this, 4), 114);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        // The mode-3 list decides which explanation rows stay visible. Example: a paid build on
        // Android 9 gets no READ_PHONE_STATE, so the phone row is hidden.
        String[] permissions = getRequiredPermissions(this, 3);

        if (!Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE)) {
            View imageView = findViewById(R.id.phoneCallsPermissionImageView);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            View textView = findViewById(R.id.phoneCallsPermissionTextView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        // The storage row is hidden only when neither storage permission is listed, which happens
        // from API 33 on: read is dropped there, and write is already dropped from API 30.
        if (!Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE) && !Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            View imageView = findViewById(R.id.externalStoragePermissionImageView);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            View textView = findViewById(R.id.externalStoragePermissionTextView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        if (!Arrays.asList(permissions).contains(Manifest.permission.POST_NOTIFICATIONS)) {
            View imageView = findViewById(R.id.notificationsPermissionImageView);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            View textView = findViewById(R.id.notificationsPermissionTextView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        // This view is not null-checked, so the layout must contain permissionBtn.
        findViewById(R.id.permissionBtn).setOnClickListener(new DelegatingClickListener(this, (byte) 10));

        setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.my_container), true, null, getResources());

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(true));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 112 succeeds if either coarse or fine location was granted; other names in the
            // result are ignored, and an empty result leaves x false. With a grant the chain goes
            // on through requestLocationPermissions; without one a warning dialog is shown.
            case 112: {
                boolean x = false;
                for (int i = 0; i < grantResults.length; ++i) {
                    switch (permissions[i]) {
                        case Manifest.permission.ACCESS_COARSE_LOCATION: {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                FileLogger.LOGGER.dump("WARNING - ACCESS_COARSE_LOCATION location permission denied");
                            } else {
                                FileLogger.LOGGER.dump("ACCESS_COARSE_LOCATION location permission granted");
                                x = true;
                            }
                            break;
                        }

                        case Manifest.permission.ACCESS_FINE_LOCATION: {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                FileLogger.LOGGER.dump("WARNING - ACCESS_FINE_LOCATION location permission denied");
                            } else {
                                FileLogger.LOGGER.dump("ACCESS_FINE_LOCATION location permission granted");
                                x = true;
                            }
                            break;
                        }
                    }
                }
                if (x) {
                    requestLocationPermissions();
                } else {
                    DialogUtils.createWarningDialogWithListener(this, R.string.warning_caption, R.string.warning_location_permission_denied, 0, new PermissionClickListener(this, (byte) 0)).show();
                }
                break;
            }

            // Only an ACCESS_BACKGROUND_LOCATION entry matters here. A denial shows a dialog and
            // returns, so code 114 is never requested; a grant, or no such entry, leads to the
            // mode-4 request under code 114.
            case 113: {
                for (int i = 0; i < grantResults.length; ++i) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            FileLogger.LOGGER.dump("WARNING - ACCESS_BACKGROUND_LOCATION location permission denied");
                            DialogUtils.createWarningDialogWithListener(this, R.string.warning_caption, R.string.text_background_location_permission_denied, 0, new PermissionClickListener(this, (byte) 1)).show();
                            return;
                        } else {
                            FileLogger.LOGGER.dump("ACCESS_BACKGROUND_LOCATION location permission granted");
                        }
                        break;
                    }
                }
                requestPermissions(getRequiredPermissions(this, 4), 114);
                break;
            }

            // A denied READ_PHONE_STATE takes precedence and shows its own dialog even when other
            // permissions were denied too.
            case 114: {
                boolean phoneStatePermissionDenied = false;
                boolean permissionDenied = false;
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        FileLogger.LOGGER.dump("WARNING - " + permissions[i] + "  permission denied");
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            phoneStatePermissionDenied = true;
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                            // a denied notification permission does not block the app
                            permissionDenied = true;
                        }
                    } else {
                        FileLogger.LOGGER.dump(permissions[i] + " permission granted");
                    }
                }
                if (phoneStatePermissionDenied) {
                    DialogUtils.createWarningDialogWithListener(this, R.string.warning_caption, R.string.warning_phone_state_permission_denied, 0, new CancelClickListener((byte) 7)).show();
                } else {
                    // With any other blocking denial no result is set and the screen stays open.
                    if (!permissionDenied) {
                        setResult(RESULT_OK, null);
                        finish();
                    }
                }
                break;
            }
        }
    }
}
