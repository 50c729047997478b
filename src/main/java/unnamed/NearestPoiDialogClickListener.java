package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;

/**
 * Forwards dialog buttons to an optional listener; mode 0 is positive (choose another POI type)
 * and any other value negative (turn the POIs off).
 */
public final class NearestPoiDialogClickListener implements DialogInterface.OnClickListener {
   public final NearestPOIAlongRouteDialog dialog;
   public final int mode;

   public NearestPoiDialogClickListener(NearestPOIAlongRouteDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      NearestPOIAlongRouteDialog poiDialog = this.dialog;
      switch(this.mode) {
      case 0:
         NearestPOIAlongRouteDialog.NearestPOIAlongRouteDialogListener listener = poiDialog.listener;
         // The listener may be null; the dialog is still dismissed.
         if (listener != null) {
            listener.onCancelled();
         }
         break;
      default:
         NearestPOIAlongRouteDialog.NearestPOIAlongRouteDialogListener otherListener = poiDialog.listener;
         if (otherListener != null) {
            otherListener.onDismissed();
         }
      }

      // Dismisses after either button, whether or not a listener is set.
      poiDialog.dismiss();
   }
}
