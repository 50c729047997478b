/*
 * Shows one of three messages through the coordinates fragment when clicked, with the message
 * resource chosen by the mode fixed at construction. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.search.SearchCenterCoordinatesFragment;

public final class SearchCenterClickListener implements View.OnClickListener {
   public final SearchCenterCoordinatesFragment fragment;
   public final int mode;

   public SearchCenterClickListener(SearchCenterCoordinatesFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      SearchCenterCoordinatesFragment coordinatesFragment = this.fragment;
      switch(this.mode) {
      case 0:
         coordinatesFragment.showMessage(2132017242);
         break;
      case 1:
         coordinatesFragment.showMessage(2132017255);
         break;
      // Any mode other than 0 or 1, negative values included, shows this third message.
      default:
         coordinatesFragment.showMessage(2132018190);
      }

   }
}
