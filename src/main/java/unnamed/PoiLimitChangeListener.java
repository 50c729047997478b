package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.search.NearestPOIAlongRoute;

/**
 * Kind 0 sets the maximum distance and any other kind sets the maximum count, both from the same
 * string preference.
 */
public final class PoiLimitChangeListener implements Preference.OnPreferenceChangeListener {
   public final int kind;
   public final Preference preference;

   public PoiLimitChangeListener(Preference preference, int kind) {
      this.kind = kind;
      this.preference = preference;
   }

   @Override
   public final boolean onPreferenceChange(Preference changed, Object newValue) {
      int kind = this.kind;
      Preference target = this.preference;
      boolean result;
      switch(kind) {
      case 0:
         boolean accepted = false;
         // values that are not numbers are rejected
         try {
            // The static value is set before the summary, so if setSummary throws, the new limit stays in
            // force while the change is reported as rejected.
            NearestPOIAlongRoute.maxDistance = Integer.parseInt((String)newValue);
            target.setSummary((String)newValue);
            accepted = true;
         } catch (Exception e) {
         }

         result = accepted;
         break;
      default:
         accepted = false;
         // values that are not numbers are rejected
         try {
            NearestPOIAlongRoute.maxCount = Integer.parseInt((String)newValue);
            target.setSummary((String)newValue);
            accepted = true;
         } catch (Exception e) {
         }

         result = accepted;
      }

      return result;
   }
}
