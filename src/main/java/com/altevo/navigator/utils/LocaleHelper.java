package com.altevo.navigator.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.Locale;

/** Gives an activity's base context the app language (pref cfg_app_lang, see NavigatorApplication.getLanguage2). */
public final class LocaleHelper
{
    private LocaleHelper() {}

    public static Context onAttach(Context context)
    {
        NavigatorApplication app = NavigatorApplication.instance;
        return app == null ? context : setLocale(context, app.getLanguage2(), false);
    }

    /** A context whose resources use the language; with persist the language is also saved as the app language */
    public static Context setLocale(Context context, String language, boolean persist)
    {
        if (persist)
        {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(R.string.cfg_app_lang), language).apply();
        }
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
