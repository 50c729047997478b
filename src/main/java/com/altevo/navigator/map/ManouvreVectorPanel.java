/*
 * Shows the next manoeuvre of active guidance: an icon for it and for the one after, the distance
 * text and an optional exit number, plus eight number labels. updateFromRoute reads the first two
 * itinerary items, stores icons, distance and exit in fields, and posts a ManeuverPanelUpdater
 * that applies them on the UI thread. Callback2 progress and finish events post further updaters.
 * Touches outside mode 3 either refresh the panel or, on release, open route info, which needs
 * setActivity to have been called first.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import unnamed.Callback2;
import unnamed.CommonUtils;
import unnamed.ManeuverPanelUpdater;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.Manoeuvres;

public class ManouvreVectorPanel extends ConstraintLayout implements Callback2, View.OnTouchListener, View.OnClickListener
{

  /**
   * Integer.MAX_VALUE means no position has been passed to updateFromRoute yet, and onProgress
   * replays the last position only once both values are set.
   */
  public int lastX = Integer.MAX_VALUE;
  public int lastY = Integer.MAX_VALUE;

  /**
   * Both stay -1 until the first refresh, and updateFromRoute treats a lastTurnA of -1 as a reason
   * to refresh.
   */
  public int lastTurnA = -1;
  public int lastTurnB = -1;

  public String distText = null;

  public ImageView manImage = null;
  public ImageView nextManImage = null;

  public String exitText = null;

  /**
   * Holds the current manoeuvre's distance at the last refresh; a negative value forces the next
   * updateFromRoute to refresh.
   */
  public int lastDistance = -1;

  public FragmentActivity activity = null;

  public TextView distanceView = null;

  public TextView[] numberViews = null;

  public View rootView = null;

  public static final int INIT_FLAG = 0;

  public TextView numberView1l7r = null;
  public TextView numberView1r7l = null;
  public TextView numberView2l6r = null;
  public TextView numberView2r6l = null;
  public TextView numberView3l5r = null;
  public TextView numberView3r5l = null;
  public TextView numberView4r4l = null;
  public TextView numberView8r8l = null;

  public ManouvreVectorPanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    initViews(context);
    setOnTouchListener(this);
  }

  @Override
  public final void onBegin() {}

  @Override
  public final void onLoad() {}

  @Override
  public final void onProgress(int part, boolean running)
  {
    // Nothing is posted while the HUD is hidden. A running stage first recomputes from the last
    // stored position, then posts an updater with 1 for running or 0 for stopped.
    if (!HUD.hidden) {
      int param = running ? 1 : 0;

      if (running) {
        if (lastX != Integer.MAX_VALUE && lastY != Integer.MAX_VALUE) {
          updateFromRoute(lastX, lastY);
        }
      }

      ManeuverPanelUpdater updater = new ManeuverPanelUpdater(this, (byte)param);
      post(updater);
    }
  }

  @Override
  public final void onFinish()
  {
    // Posted even when the HUD is hidden, unlike the updaters from onProgress.
    ManeuverPanelUpdater updater = new ManeuverPanelUpdater(this, (byte)2);
    post(updater);
  }

  @Override
  public final void onCancel() {}

  @Override
  public final void onError(int error) {}

  public void initViews(Context context)
  {
    LayoutInflater inflater = LayoutInflater.from(context);
    rootView = inflater.inflate(R.layout.panel_manouvre, this, true);

    manImage = (ImageView)rootView.findViewById(R.id.man);
    distanceView = (TextView)rootView.findViewById(R.id.distance);
    nextManImage = (ImageView)rootView.findViewById(R.id.manNext);

    // The array order matches the numbered fields, so code can reach the labels by index 0 to 7.
    numberViews = new TextView[8];

    numberViews[0] = (numberView1l7r = (TextView)rootView.findViewById(R.id.number_1l_7r));
    numberViews[1] = (numberView1r7l = (TextView)rootView.findViewById(R.id.number_1r_7l));
    numberViews[2] = (numberView2l6r = (TextView)rootView.findViewById(R.id.number_2l_6r));
    numberViews[3] = (numberView2r6l = (TextView)rootView.findViewById(R.id.number_2r_6l));
    numberViews[4] = (numberView3l5r = (TextView)rootView.findViewById(R.id.number_3l_5r));
    numberViews[5] = (numberView3r5l = (TextView)rootView.findViewById(R.id.number_3r_5l));
    numberViews[6] = (numberView4r4l = (TextView)rootView.findViewById(R.id.number_4r_4l));
    numberViews[7] = (numberView8r8l = (TextView)rootView.findViewById(R.id.number_8r_8l));

    // The larger distance text and the rounded background are applied only if the HUD is not
    // hidden when the views are inflated.
    if (!HUD.hidden) {
      distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
      rootView.setBackgroundResource(R.drawable.rounded_window_blue);
    }
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // In mode 3 (Map.Mode.CHOOSE_ROUTE) the event is swallowed without action. Every branch
    // returns true, so the panel consumes all touches.
    if (Map.getInstance().mode != 3) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        onClick(view);
        return true;
      }
      if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
        ManeuverPanelUpdater updater = new ManeuverPanelUpdater(this, (byte)1);
        post(updater);
        return true;
      }
    }
    return true;
  }

  @Override
  public final void onClick(View view)
  {
    if (!HUD.hidden && Map.getInstance().mode != 3) {
      Intent intent = new Intent(getContext(), RouteInfoActivity.class);

      intent.putExtra(getContext().getString(R.string.extra_open_tab), 1);

      // Opens route info on tab 1 with request code 11, so the activity's result handler can tell
      // this request apart. The activity field must already be set.
      activity.startActivityForResult(intent, 11);
    }
  }

  public void setActivity(FragmentActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Inserts one space before the first character that is not a digit, point or comma, so "1.2km"
   * becomes "1.2 km" and "350m" becomes "350 m". Later characters are copied unchanged, and an
   * empty input gives an empty string.
   */
  public void setDist(String distance)
  {
    String newText = "";
    boolean flag = false;

    for (int i = 0; i < distance.length(); i++) {
      if (!flag && "0123456789.,".indexOf(distance.charAt(i)) < 0) {
        newText += " ";
        flag = true;
      }

      newText = new StringBuilder(String.valueOf(newText)).append(distance.charAt(i)).toString();
    }

    distText = newText;
  }

  public void setExit(int number)
  {
    // Zero or negative numbers clear the exit text, so setExit(0) hides a previous exit number.
    if (number > 0)
      exitText = CommonUtils.concatIntAndString(number, "");
    else {
      exitText = null;
    }
  }

  public final void updateFromRoute(final int x, final int y)
  {
    // The position is stored before the navigation check, so onProgress can replay it once
    // guidance starts.
    lastX = x;
    lastY = y;

    if (!NavigationStatus.isNavigating(false)) {
      return;
    }

    int[] routeRectPromise = RtgNav.getInstance().itineraryItem(0).manoeuvre;

    // Recomputes only when the current manoeuvre's element 6, used as its distance, has changed or
    // no icon has been set yet. Otherwise no updater is posted.
    if (lastDistance < 0 || lastDistance != routeRectPromise[6] || lastTurnA == -1) {
      int column = 0;
      lastDistance = routeRectPromise[6];

      // the icons of the next two manoeuvres (ManeuverPanelUpdater shows them as image resources)
      int turnCode = Manoeuvres.getManoeuvreIconRes(routeRectPromise);
      int continueCode = Manoeuvres.getManoeuvreIconRes(RtgNav.getInstance().itineraryItem(1).manoeuvre);

      if (lastTurnA != turnCode || lastTurnB != continueCode) {
        lastTurnA = turnCode;
        lastTurnB = continueCode;
      }

      String distance = Core.formatValue(routeRectPromise[6], 1, 0, 3);

      setDist(distance);

      // Element 3 is used as the exit number only when element 0 equals 5. Otherwise column stays
      // 0 and setExit clears the exit.
      if (routeRectPromise[0] == 5) {
        column = routeRectPromise[3];
      }

      setExit(column);

      post(new ManeuverPanelUpdater(this, (byte)1));
    }
  }
}
