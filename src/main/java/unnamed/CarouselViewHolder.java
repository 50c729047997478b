/*
 * View holder that passes its item view to the superclass; DEFAULT_STATE is the constant 0.
 */
package unnamed;

import android.view.View;

public final class CarouselViewHolder extends androidx.recyclerview.widget.g {
    public static final int DEFAULT_STATE = 0;

    public CarouselViewHolder(View view) {
        super(view);
    }
}
