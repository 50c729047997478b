/*
 * Opens the app's default preferences file, named after the package with _preferences added, in
 * private mode. getPrefs caches the SharedPreferences on first use. getEditor returns either a
 * fresh editor per call or, while batchEditing is set, one shared editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public final class PreferenceStore {
   public PreferenceStore(Context context) {
      this.context = context;
      // Only the name is resolved here; the preferences file is opened on the first getPrefs call.
      this.prefsName = getPreferencesName(context);
      this.prefs = null;
   }

   public static SharedPreferences getSharedPreferences(Context context) {
      return context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE);
   }

   public final SharedPreferences getPrefs() {
      SharedPreferences cached = this.prefs;
      SharedPreferences prefs;
      if (cached != null) {
         prefs = cached;
      } else {
         String name = this.prefsName;
         prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
         this.prefs = prefs;
      }

      return prefs;
   }

   public static String getPreferencesName(Context context) {
      StringBuilder builder = new StringBuilder();
      // Example: package com.example.app gives com.example.app_preferences.
      return builder.append(context.getPackageName()).append("_preferences").toString();
   }

   public final SharedPreferences.Editor getEditor() {
      SharedPreferences.Editor editor;
      // While batchEditing is set, every call returns the one stored editor, created on first
      // need, so edits from several callers collect in it; otherwise each call gets a new editor.
      if (this.batchEditing) {
         SharedPreferences.Editor batchEditor = this.editor;
         if (batchEditor == null) {
            SharedPreferences sharedPreferences = this.getPrefs();
            batchEditor = sharedPreferences.edit();
            this.editor = batchEditor;
         }

         editor = batchEditor;
      } else {
         editor = this.getPrefs().edit();
      }

      return editor;
   }

   public final Context context;
   public SharedPreferences.Editor editor;
   public long lastUpdated = 0L;
   public final String prefsName;
   public SharedPreferences prefs;
   public boolean batchEditing;

   public PreferenceFragmentCompat preferenceFragment;

   public PreferenceFragmentCompat childFragment;

   public PreferenceFragmentCompat parentFragment;

   public PreferenceScreen screen;
}
