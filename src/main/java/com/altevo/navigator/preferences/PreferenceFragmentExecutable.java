package com.altevo.navigator.preferences;

/**
 * An interface used in fragments containing preferences.
 *
 */
interface PreferenceFragmentExecutable
{
}
