/*
 * Reacts only to three IAB TCF consent keys and returns early for any other key, including a null
 * key. For a matching key it checks that the session is initialized, logs the change and requires
 * the consent task to be non-null.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

// Schedules the delayed task when one of the IAB TCF consent preferences changes.
public final class ConsentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final ConsentSettings owner;

  public ConsentPreferenceListener(ConsentSettings owner) {
    this.owner = owner;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
    if (!(Objects.equals(key, "IABTCF_TCString")
        || Objects.equals(key, "IABTCF_gdprApplies")
        || Objects.equals(key, "IABTCF_EnableAdvertiserConsentMode"))) {
      return;
    }
    ConsentSession session = ((ConsentManager) this.owner.service).session;
    ConsentManager.checkInitialized(session);
    session.debugLog.log("IABTCF_TCString change picked up in listener.");
    DelayedTask d = this.owner.consentTask;
    Preconditions2.checkNotNull(d);

    // The task runs 500 ms after the change, not at once.
    d.postDelayed2(500L);
  }
}
