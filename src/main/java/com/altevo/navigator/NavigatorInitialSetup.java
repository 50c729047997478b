/*
 * An activity that hosts the initial setup preferences. It starts with InitialFragment in its
 * container and opens each further screen a preference asks for. Dialog fragments are shown as
 * dialogs tagged with the preference key; other fragments replace the container and go on the back
 * stack.
 */
package com.altevo.navigator;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.preferences.InitialFragment;

import unnamed.BackPressCallback;
import unnamed.NightModeHelper;

public class NavigatorInitialSetup extends NightModeHelper implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
{

    public static final int NO_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        setTheme(NightModeHelper.getThemeResId(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_initial_setup);

        // On recreation the fragment manager restores the existing fragment, so InitialFragment is
        // added only on a fresh start to avoid stacking a second copy.
        if (savedInstanceState == null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, new InitialFragment(), null);
            transaction.commit();
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 3));
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref)
    {
        // Instantiate the new Fragment using the
        // FragmentFactory API
        Bundle args = pref.getExtras();
        // The preference names the fragment class, which is built through the factory with the
        // activity's class loader. The preference extras become its arguments.
        Fragment new_fragment = getSupportFragmentManager()
                                  .getFragmentFactory()
                                  .instantiate(getClassLoader(),
                                               pref.getFragment());

        new_fragment.setArguments(args);
        new_fragment.setTargetFragment(caller, 0);
        // a dialog (the colour theme) is shown as one, as the settings show it
        if (new_fragment instanceof DialogFragment)
        {
            ((DialogFragment) new_fragment).show(getSupportFragmentManager(), pref.getKey());
            // Returning true tells the preference library that the navigation has been handled.
            return true;
        }

        // Replace the existing Fragment
        // using a transaction.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, new_fragment, null);
        // Adding to the back stack makes back restore the previous screen.
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        return true;
    }
}
