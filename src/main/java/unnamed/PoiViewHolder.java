/*
 * Holds the views of one point-of-interest row in a recycler list. Each child view is looked up
 * once in the constructor, so binding code can set text, images and visibility without repeated
 * findViewById calls. Each field is tied to a fixed id in the row layout. If the layout has no
 * view with that id, the field is null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

public final class PoiViewHolder extends RecyclerView.ViewHolder {
   public final TextView nameText;
   public final TextView distanceText;
   public final TextView wptTag;
   public final ImageView poiImage;
   public final TextView detailText;
   public final ConstraintLayout buttonContainer;
   public final TextView buttonText;
   public final TextView distanceToTurnText;
   public final ConstraintLayout forkImages;
   public final ImageView distanceToPoiImage;

   public PoiViewHolder(View view) {
      super(view);
      this.nameText = (TextView)view.findViewById(R.id.poiName);
      this.distanceText = (TextView)view.findViewById(R.id.poiDistance);
      this.wptTag = (TextView)view.findViewById(R.id.wptTag);
      this.poiImage = (ImageView)view.findViewById(R.id.poiImage);
      this.detailText = (TextView)view.findViewById(R.id.poiDetail);
      this.buttonContainer = (ConstraintLayout)view.findViewById(R.id.buttonContainer);
      // The button's label is a TextView with the id button, not a Button widget.
      this.buttonText = (TextView)view.findViewById(R.id.button);
      this.distanceToTurnText = (TextView)view.findViewById(R.id.distanceToTurnToPoi);
      this.forkImages = (ConstraintLayout)view.findViewById(R.id.forkImages);
      this.distanceToPoiImage = (ImageView)view.findViewById(R.id.distanceToPoiImg);
   }
}
