/*
 * Responds to clicks on settings header entries, with the mode set at construction picking one of
 * three actions: sharing a store link as plain text, opening a shop page chosen by the app's
 * language, or showing a donation dialog. Each branch reads strings, context or managers from the
 * stored fragment, so that fragment must be attached when the click arrives. Every path reports
 * the click as handled by returning true.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.DonateDialogFragment;
import com.altevo.navigator.preferences.HeaderFragment;
import com.altevo.navigator.utils.Flavors;

import java.util.Locale;
import com.altevo.navigator.R;

public final class HeaderPreferenceClickListener implements Preference.OnPreferenceClickListener {
   public final HeaderFragment fragment;
   public final int mode;

   public HeaderPreferenceClickListener(HeaderFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      HeaderFragment headerFragment = this.fragment;
      switch(this.mode) {
      case 0:
         FragmentActivity activity = headerFragment.getActivity();
         ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity);
         Intent intent = builder.getIntent();
         // The SEND intent carries only the store URL as text. The stream extra, clip data and
         // read-URI grant flag are cleared so nothing else is attached, and a chooser with the
         // same title is started.
         intent.setType("text/plain");
         CharSequence chooserTitle = headerFragment.getString(2132019149);
         builder.setChooserTitle(chooserTitle);
         intent.putExtra("android.intent.extra.TEXT", (CharSequence)Flavors.getAppStoreUrl(headerFragment.getContext()));
         intent.setAction("android.intent.action.SEND");
         intent.removeExtra("android.intent.extra.STREAM");
         intent.setClipData(null);
         intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
         activity.startActivity(Intent.createChooser(intent, chooserTitle));
         break;
      case 1:
         // Substring checks pick the path: containing either of two resource strings gives the
         // same localized path, containing the German language code gives another, and anything
         // else gives the default path.
         String language = NavigatorApplication.app.getLanguage2();
         String shopUrl;
         if (!language.contains(headerFragment.getString(2132018020))) {
            String otherLanguage = headerFragment.getString(2132018023);
            if (!language.contains(otherLanguage)) {
               if (language.contains(Locale.GERMAN.getLanguage())) {
                  shopUrl = "https://www.navstore.example/de/shop/";
               } else {
                  shopUrl = "https://www.navstore.example/shop/";
               }
            } else {
               shopUrl = "https://www.navstore.example/cs/shop/";
            }
         } else {
            shopUrl = "https://www.navstore.example/cs/shop/";
         }

         headerFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(shopUrl)));
         break;
      default:
         DonateDialogFragment donateFragment = new DonateDialogFragment();
         // The dialog gets a back reference to the fragment before show, and it is added to the
         // fragment's child manager with the donate header string as its tag.
         donateFragment.headerFragment = headerFragment;
         donateFragment.show(headerFragment.getChildFragmentManager(), headerFragment.getString(R.string.pref_donate_header));
      }

      return true;
   }
}
