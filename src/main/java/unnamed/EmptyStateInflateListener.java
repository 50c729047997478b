/*
 * When the stub inflates, puts the records_empty string into the inflated view's R.id.text
 * TextView; if the layout lacks that id, findViewById returns null and setText throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.altevo.navigator.R;

public final class EmptyStateInflateListener implements ViewStub.OnInflateListener {
   public final void onInflate(ViewStub stub, View view) {
      TextView text = (TextView)view.findViewById(R.id.text);
      text.setText(R.string.records_empty);
   }
}
