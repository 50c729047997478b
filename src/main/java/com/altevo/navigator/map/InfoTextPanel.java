/*
 * Inflates a panel holding a street text line and an InfoPanel of buttons, and acts as a Callback2
 * receiver whose progress, cancel and finish events set or clear the street text. Every text
 * change goes through setStreetText, which posts the work to the text view, and the panel's
 * measured height is taken from the button panel.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.MirroredTextView;

import unnamed.Callback2;
import unnamed.TypedRunnable;

public class InfoTextPanel extends RelativeLayout implements Callback2
{
  public final MirroredTextView streetTextView;
  public final InfoPanel infopanel;
  public boolean active = false;
  public int maxWidth = Integer.MAX_VALUE;
  public int maxHeight = Integer.MAX_VALUE;

  public InfoTextPanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // Passing this as root with attach set to true adds the inflated children directly to this
    // layout, so the findViewById calls below search inside it.
    View layout = LayoutInflater.from(context).inflate(R.layout.info_text_panel, this, true);

    streetTextView = (MirroredTextView)layout.findViewById(R.id.infopanel_street);
    infopanel = (InfoPanel)layout.findViewById(R.id.infopanel_buttons);
  }

  @Override
  public final void onBegin() {}

  @Override
  public final void onLoad() {}

  @Override
  public final void onProgress(int stage, boolean running) {
    // The text is cleared only when a stage reports that it has stopped running; running updates
    // leave it as it is.
    if (!running) setStreetText("");
  }

  @Override
  public final void onCancel() {
    // Needs MapActivity.instance to be set, since the message string is read from it.
    setStreetText(MapActivity.instance.getString(R.string.no_route));
  }

  @Override
  public final void onFinish()
  {
    setStreetText("");
    infopanel.requestRedraw(true);
  }

  @Override
  public final void onError(int error) {}

  // The panel's height follows the height of the button panel
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), infopanel.getMeasuredHeight());
  }

  public void setStreetText(String text) {
    // Posting to the street view defers the change to the UI thread's queue, so the callbacks
    // above may call this from any thread.
    streetTextView.post(new TypedRunnable((byte)16, this, text, false));
  }

  public InfoPanel getInfoPanel() { return infopanel; }
  public int getLastHeight() { return infopanel.getLastHeight(); }

  public TextView getStreetTextView() { return streetTextView; }
}
