/*
 * Hosts the settings screens and turns their button actions into a result for the caller. onCreate
 * puts HeaderFragment in the container on first launch; onPreferenceStartFragment then opens each
 * chosen screen, either as a dialog or as a back-stack entry, and copies the preference title into
 * the toolbar, which survives recreation through the saved state. Most cases of handleAction and
 * selectDataset end with finishWithResult, which returns RESULT_OK with a Bundle of flags keyed by
 * string resources, so the receiver must read the same resource keys.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.commands.serial.SerialPort;
import com.altevo.navigator.commands.serial.SerialReader;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.utils.log.LogCore;

import unnamed.NightModeHelper;
import unnamed.FragmentAttachListener;
import unnamed.SettingsResultHandler;

public class SettingsActivity extends MpfcActivity
	implements
		PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
		PreferenceFragmentExecutable,
		MapManagerPreferenceFragment.MapManagerPreferenceFragmentListener {

	/** Result registered for start activity for result method */
	public ActivityResultLauncher<Intent> launcher;

	/** Keeps reference to the toolbar's title view */
	public TextView titleView;

	/** List of resource ids of styles */
	public static final int[] themes = {
		R.style.RedAppTheme, //0
		R.style.GreenAppTheme, //1
		R.style.BlueAppTheme, //2
		R.style.OrangeAppTheme, //3
		R.style.PurpleAppTheme, //4
		R.style.TurquoiseAppTheme, //5
		R.style.YellowAppTheme, //6
		R.style.BlackAppTheme //7
	};

	/** Preference screens whose default values are loaded at start */
	public static final int[] preferenceScreens = {
		R.xml.pref_navigation, R.xml.pref_map_customisation, R.xml.pref_map_other_colors, R.xml.pref_localisation,
		R.xml.pref_orientation, R.xml.pref_app_customisation, R.xml.pref_map_manager, R.xml.pref_advanced, R.xml.pref_app_testing
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate and setContentView so the inflated views pick up
		// the day theme.
		setTheme(getDayThemeResId(this));

		// registerForActivityResult must run before the activity is started; onCreate satisfies
		// that. The same handler class also serves the fragment result listener below.
		launcher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new SettingsResultHandler(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		titleView = findViewById(R.id.toolbar_title);

		// On recreation the FragmentManager restores its own fragments and back stack, so only the
		// title needs restoring, from the key written in onSaveInstanceState.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.settings_container, new HeaderFragment(), null);
			transaction.commit();
		} else {
			titleView.setText(savedInstanceState.getCharSequence("settingsActivityTitle"));
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addFragmentOnAttachListener(new FragmentAttachListener(this, 1));

		Toolbar toolbar = findViewById(R.id.pref_toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// remove default title because we have our own TextView
			actionBar.setDisplayShowTitleEnabled(false);
			// Enable the Up button
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Passing this as lifecycle owner means results for key "2" are delivered only while the
		// activity is at least started.
		getSupportFragmentManager().setFragmentResultListener(
			Integer.toString(2), this, new SettingsResultHandler(this));

		NightModeHelper.setupInsets(findViewById(R.id.pref_toolbar), findViewById(R.id.settings_container), true, null, getResources());
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reset screen's result closes Settings and goes on to the map, whose restart reloads
		// what was reset or restored.
		if (requestCode == 25 && resultCode == Activity.RESULT_OK && data != null) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or the title is lost on rotation.
		outState.putCharSequence("settingsActivityTitle", titleView.getText());
	}

	/** Called when a preference requests to start a fragment */
	@Override
	public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
		// The preference's extras become the new fragment's arguments, and its class name comes
		// from pref.getFragment().
		Bundle args = pref.getExtras();
		Fragment fragment =  getSupportFragmentManager().getFragmentFactory().instantiate(
			getClassLoader(),
			pref.getFragment());
		fragment.setArguments(args);
		fragment.setTargetFragment(caller, 0);
		// The cast requires that AboutFragment is opened only from HeaderFragment; any other
		// caller throws ClassCastException.
		if (fragment instanceof AboutFragment)
		    ((AboutFragment) fragment).headerFragment = (HeaderFragment) caller;

		// A DialogFragment is shown over the current screen, tagged with the preference key, and
		// is not added to the back stack.
		if (fragment instanceof DialogFragment) {
			DialogFragment dialogFragment = (DialogFragment) fragment;
			dialogFragment.show(getSupportFragmentManager(), pref.getKey());
		} else {
			// Replace the existing Fragment with the new Fragment
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.settings_container, fragment, null);
			// The back-stack entry lets onSupportNavigateUp pop back to the previous screen.
			transaction.addToBackStack(null);
			transaction.commit();
		}

		// The title is set in both branches, dialog included.
		titleView.setText(pref.getTitle());

		return true;
	}

	/** Finishes settings activity with result (bundle may be empty) */
	public final void finishWithResult(Bundle result) {
		// An empty Bundle still yields RESULT_OK with an Intent, which the caller can tell apart
		// from a cancel.
		Intent resultData = new Intent();
		resultData.putExtras(result);
		setResult(Activity.RESULT_OK, resultData);
		finish();
	}

	/** Selects new data set */
	public final void selectDataset(String type) {
		NavigatorApplication application = NavigatorApplication.instance;
		//if application is smart it should allow to choose only available dataset, but one never knows...
		if (application.isDataSetMissing() || (!application.getDataSet().equals(type))) {
			if (type.equals("earth_ta") || type.equals("earth_osm")) {
				application.setDataSet(type);
				final Bundle result = new Bundle();
				result.putBoolean(getString(R.string.extra_restart), true);
				finishWithResult(result);
			} else {
				LogCore.defaultLogger.info("Unknown dataset " + type + "!!!");
			}
		}
	}

	/** Specifies actions related with clicked preference (buttons) */
	public final void handleAction(String action) {
		// One Bundle serves every case; only the cases that call finishWithResult hand it back.
		final Bundle result = new Bundle();

		switch (action) {
			case "ACTION_EXTRA_LANG":
				result.putBoolean(getString(R.string.ACTION_EXTRA_LANG), true);
				finishWithResult(result);
				break;
			case "ACTION_COLOR_THEME":
				result.putBoolean(getString(R.string.ACTION_COLOR_THEME), true);
				finishWithResult(result);
				break;
			case "ACTION_EXTRA_DOWNLOAD_SOUNDS":
				result.putBoolean(getString(R.string.ACTION_EXTRA_DOWNLOAD_SOUNDS), true);
				finishWithResult(result);
				break;
			case "ACTION_RESTART":
				result.putBoolean(getString(R.string.extra_restart), true);
				finishWithResult(result);
				break;
			case "ACTION_RENDERER_CHANGED":
				result.putBoolean(getString(R.string.ACTION_RENDERER_CHANGED), true);
				finishWithResult(result);
				break;
			case "ACTION_START_SCHEME_EDITOR":
				// The scheme editor is started with the map activity as context, then Settings
				// closes with the restart flag set.
				Intent activity = new Intent(MapActivity.instance, SchemeEditorActivity.class);
				startActivity(activity);
				result.putBoolean(getString(R.string.extra_restart), true);
				finishWithResult(result);
				break;
			case "ACTION_OPEN_SERIAL_PORT": {
				NavigatorApplication application = NavigatorApplication.instance;
				// Closing first through a recursive call keeps at most one reader alive. The new
				// reader is stored even when not connected, but its thread starts only when
				// connected.
				handleAction("ACTION_CLOSE_SERIAL_PORT");
				SerialReader reader = new SerialReader(application.cmdHandler);
				application.serialReader = reader;
				if (reader.connected) {
					reader.readThread.start();
				}
				break;
			}
			case "ACTION_CLOSE_SERIAL_PORT": {
				NavigatorApplication application = NavigatorApplication.instance;
				SerialReader reader = application.serialReader;
				// The port is closed and cleared only when a reader exists.
				if (reader != null) {
					reader.stop();
					SerialPort port = application.serialPort;
					if (port != null) {
						port.jniClose();
						application.serialPort = null;
					}
				}
				break;
			}
			case "ACTION_APP_KEY_DOWNLOAD":
				result.putBoolean(getString(R.string.extra_restart), true);
				result.putBoolean(getString(R.string.ACTION_APP_KEY_DOWNLOAD), true);
				finishWithResult(result);
				break;
			case "ACTION_APP_KEY_WRITE":
				result.putBoolean(getString(R.string.extra_restart), true);
				NavigatorApplication.instance.getInstallation().writeAtlasProductInfo(new String[] { "RUFKPFQWDGHTP3QSVURTP3QWZ", null });
				finishWithResult(result);
				break;
			// This case finishes with an empty result Bundle.
			case "ACTION_FINISH_EXIT":
				finishWithResult(result);
				break;
			case "ACTION_SHOW_PREMIUM_FEATURES":
				// This key holds a String here but a boolean in the next case, so the receiver
				// must check the type.
				result.putString(getString(R.string.ACTION_SHOW_PREMIUM_FEATURES), "subscription_premium_alternative_routes");
				finishWithResult(result);
				break;
			case "ACTION_SHOW_PREMIUM_FEATURES_SCREEN":
				result.putBoolean(getString(R.string.ACTION_SHOW_PREMIUM_FEATURES), true);
				finishWithResult(result);
				break;
			// Both dataset cases go through selectDataset, which may leave Settings open.
			case "ACTION_FREE_DATA":
				//free map has been selected
				selectDataset("earth_osm");
				break;
			case "ACTION_COMMERCIAL_DATA":
				selectDataset("earth_ta");
				break;
			// Unknown actions are ignored and Settings stays open.
			default:
				break;
		}
	}

	@Override
	public final boolean onSupportNavigateUp() {

		// Up first pops one settings screen; only with an empty back stack does it fall back to
		// AppCompat's default Up handling.
		if (getSupportFragmentManager().popBackStackImmediate())
			return true;

		return super.onSupportNavigateUp();
	}

}
