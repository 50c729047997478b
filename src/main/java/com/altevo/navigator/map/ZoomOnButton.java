package com.altevo.navigator.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.gps.GPS2;

public class ZoomOnButton extends View implements
OnTouchListener,
OnClickListener,
MapModeManager.ModeChangedListener,
MapModeManager.Mode
{
	private Paint mPaint = null;
	private boolean mActive = false;
	private ZoomOnListener mListener = null;
	NavigatorApplication mApp = null;

	public ZoomOnButton (Context context, AttributeSet attrs) {
		super (context, attrs);
		mPaint = new Paint ();

		setOnTouchListener (this);

		if (!isInEditMode ())
			mApp = (NavigatorApplication)((Activity)context).getApplication();
	}


	/**
	 * Listener to get notified when the button can't resume its default
	 * mode due to lack of localization sources.
	 */
	public interface ZoomOnListener
	{
		public abstract void onNoProvider ();
		public abstract void onNoPosition ();
	}


	/**
	 * Sets a listener to receive updates when the button
	 * is clicked and the application can't currently provide
	 * a position. 
	 * 
	 * @param listener
	 */
	public void setNoProviderListener (ZoomOnListener listener) {
		mListener = listener;
	}

	/**
	 * Translates the mode to resource id
	 * @param type mode
	 * @return resource id for this mode; -1 if 'no' resource has been found
	 */
	private int type2res(int type) {
		// Starting value is overwritten by every branch of the switch below.
		int res= com.altevo.navigator.R.drawable.ic_scrnbtn_route_zoom;
		switch(type) {
		case 0:
			res = com.altevo.navigator.R.drawable.ic_scrnbtn_route_off;
			break;
		case 1:
		// Modes 1 and 7 share the same zoom icon.
		case 7:
			res = com.altevo.navigator.R.drawable.ic_scrnbtn_route_zoom;
			break;
		case 2:
			res = com.altevo.navigator.R.drawable.ic_scrnbtn_route;
			break;
		case 3:
			res=com.altevo.navigator.R.drawable.ic_scrnbtn_gps_center;
			break;
		case 4:
			res=com.altevo.navigator.R.drawable.ic_scrnbtn_gps_center_off;
			break;
		case 5:
			res=com.altevo.navigator.R.drawable.ic_scrnbtn_gps_all;
			break;
		case 6:
			res=com.altevo.navigator.R.drawable.ic_scrnbtn_gps_center_off_rot;
			break;
		default:
			// Unknown modes draw only the background, without an icon.
			res=-1;
			break;
		}
		return res;
	}


	@Override
	protected void onDraw (Canvas canvas) {
		Resources res = getResources ();

		int width = getWidth ();
		int height = getHeight ();
		// Example: a 64 px tall button gets 8 px corner radii.
		int corner = height / 8;

		RectF rect = new RectF ();
		rect.left = 0;
		// Extending the rectangle past the right edge by one corner radius clips the right
		// corners, so only the left side looks rounded.
		rect.right = getWidth () + corner;
		rect.top = 0;
		rect.bottom = getHeight ();

		mPaint.setAntiAlias (true);
		mPaint.setStyle (Paint.Style.FILL);

		if (!isInEditMode ()) {
			// The active colour or the gradient shader decides the fill; a shader overrides the
			// plain colour.
			mPaint.setColor (Color.BLACK);

			if (mActive) {
				mPaint.setColor (res.getColor (R.color.map_control_active));
			} else {
				mPaint.setShader (new LinearGradient (0, 0, 0, height,
						res.getColor (R.color.map_control_gradient_up),
						res.getColor (R.color.map_control_gradient_down),
						Shader.TileMode.CLAMP));
			}

			canvas.drawRoundRect (rect, corner, corner, mPaint);
			// Clears the gradient so the icon bitmap below is drawn without it.
			mPaint.setShader (null);

			int resid = type2res(mApp.mapModeManager.mode());
			if(resid != -1) {
				// The icon is decoded again on every draw.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);

				// Centres the icon; integer division can shift it by half a pixel.
				canvas.drawBitmap (bitmap, (getWidth () - bitmap.getWidth())/2, (getHeight () - bitmap.getHeight())/2, mPaint);
			}

		} else {
			// Layout editor preview, where the application and mode manager are unavailable.
			mPaint.setColor (Color.YELLOW);
			canvas.drawRoundRect (rect, corner, corner, mPaint);
		}
	}


	@Override
	public void onClick(View v) {
		// reset any visuals caused by prior clicking
		mActive = false;

		boolean fire_no_provider = false, fire_no_position = false;

		// Location checks apply only to live GPS; a running route simulation or NMEA/GPX playback
		// supplies positions itself.
		if (!SimulateRoute.getInstance().isRunning() && !mApp.io.player.isPlaying()) {
			GPS2 gps = GPS2.getInstance(getContext());

			// fire the no_provider event only if neither provider is enabled
			if (!gps.isGPSEnabled() && !gps.isNetworkEnabled()) {
				fire_no_provider = true;
			}
			else if (gps.location() == null) {
				fire_no_position = true;
			}
		}

		if (fire_no_provider) {
			// Without a listener, a missing provider or position makes the click do nothing and
			// leaves the highlight unredrawn.
			if (mListener != null) {
				mListener.onNoProvider();
				postInvalidate();
			}
		}
		else if (fire_no_position) {
			if (mListener != null) {
				mListener.onNoPosition();
				postInvalidate();
			}
		}
		else
			MapModeManager.getInstance(getContext()).setNextMode();
		
		// modes 4 and 6 are skipped by this button
		if(MapModeManager.getInstance(v.getContext()).mode() == 4 ||
			MapModeManager.getInstance(v.getContext()).mode() == 6) {
			// One more step moves past 4 or 6; this assumes the following mode is neither of them.
			MapModeManager.getInstance(getContext()).setNextMode();
		}
	}


	public void onMove () {
		mActive = true;
		postInvalidate ();
	}


	@Override
	public void onModeChanged(int mode) {
		postInvalidate ();
	}

	/**
	 * Treats a release as a click and a press or drag as highlighting the button.
	 */
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		// A release both performs the click and clears the highlight set by press or drag.
		if (event.getAction () == MotionEvent.ACTION_UP) {
			onClick(v);
		} else if (event.getAction () == MotionEvent.ACTION_MOVE ||
				event.getAction () == MotionEvent.ACTION_DOWN) {
			onMove ();
		}

		// Consuming every event keeps the gesture here, so the normal click listener never fires
		// and onClick only runs from this method.
		return true;
	}

}
