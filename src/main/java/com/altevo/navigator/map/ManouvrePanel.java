/*
 * Draws the current manoeuvre arrow with its exit number and distance to go, plus a smaller
 * next-manoeuvre arrow, and opens the route info screen when tapped. Navigation callbacks such as
 * onGPSUpdate store manoeuvre resource ids, distance and exit text and set mUpdated when the ids
 * change; the next onDraw decodes, scales and caches the bitmaps, locates the exit mark, then
 * clears mUpdated. Redraws go through handleInvalidate, which drops non-forced requests until
 * onDraw has run since the last posted one. setActivity must be called before a click can launch
 * the route info activity.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altevo.navigator.Core;
import com.altevo.navigator.Manoeuvres;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.NavigationStatus.Status;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

public class ManouvrePanel extends View implements RtgNav.NavigationListener,
		View.OnTouchListener, View.OnClickListener
{
	private RectF mBackground = new RectF();
	private RectF mDrawRect = new RectF();

	private Rect mBounds = new Rect(); // buffer
	private Paint mPaint = new Paint();
	private Matrix mMatrix = new Matrix();

	/**
	 * Drawable resource ids of the current and next manoeuvre; -1 means none, and that arrow is
	 * not drawn.
	 */
	private int mMan = -1, mNextman = -1;
	private String mExit = null;
	/**
	 * Where the exit number is centred in view coordinates, found from the red mark in the arrow
	 * bitmap; -1000 places it off-screen when no mark is found.
	 */
	private int mExitX = -1, mExitY = -1;
	private String mDist = null;
	/**
	 * Last distance value taken from the itinerary; onGPSUpdate only refreshes the panel when it
	 * changes, and -1 forces the next refresh.
	 */
	private int mPrevDist = -1;
	private boolean mUpdated = false;
	private boolean mActive = false;
	private FragmentActivity mActivity = null;

	private Bitmap mBmpMan = null, mBmpNextMan = null;
	private int mHeight = -1;
	private Shader mShader = null;
	/**
	 * Pixel buffer reused between decodes; it is only reallocated when a bitmap has more pixels
	 * than it holds.
	 */
	private int[] mManPixels = null;
	
	/**
	 * True once onDraw has run, allowing the next non-forced invalidate; handleInvalidate sets it
	 * false when it posts one.
	 */
	private boolean mPostInvalidate = true;

	public ManouvrePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setOnTouchListener(this);
	}
	
	@Override
	public void onDestinationReached()
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mPostInvalidate = true;
		if (isInEditMode())
		{
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Style.FILL);

			mDrawRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRect(mDrawRect, mPaint);

			mPaint.setColor(Color.WHITE);
			int cx = getWidth() / 2;

			mDrawRect.set(cx - 10, 25, cx + 10, getHeight() - 50);
			canvas.drawRect(mDrawRect, mPaint);

			mDrawRect.set(cx - 10, 25, cx + 50, 50);
			canvas.drawRect(mDrawRect, mPaint);
			canvas.drawText("10 km", cx - 10, getHeight() - 10, mPaint);
		}
		else
		{
			if (Map.getInstance().getMapMode() == Map.Mode.CHOOSE_ROUTE)
				return;

			int nWidth = getWidth();
			int nHeight = getHeight();
			// Sizes follow view height, e.g. height 120 gives corner radius 15 and font size 30 in
			// HUD mode or 20 otherwise.
			int radius = nHeight / 8;
			int fontSize = (int) (nHeight / (HUD.isActive() ? 4.f : 6.f));

			if (HUD.isActive() && HUD.isMirrored(getContext()))
			{
				// Flips the canvas vertically for a mirrored HUD display; all drawing below is
				// then upside down.
				canvas.translate(0, getHeight());
				canvas.scale(1, -1);
			}

			// Starting the background one radius left of the view pushes the left rounded corners
			// off-screen, so only the right corners show rounded.
			mBackground.left = -radius;
			mBackground.right = nWidth;
			mBackground.top = 0;
			mBackground.bottom = nHeight;

			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.FILL);

			// background gradient	
			if (!isInEditMode())
			{
				Resources res = getResources();
				if( mActive )
					mPaint.setColor(Map.COLOR_ACTIVE);
				else if( HUD.isActive() ) {
					mPaint.setColor(res.getColor(android.R.color.black));
				}
				else {
					// The gradient shader is cached and only rebuilt when the view height changes.
					if (mHeight != nHeight)
						mShader = new LinearGradient(0, 0, 0, nHeight, Color.DKGRAY, Color.BLACK, TileMode.CLAMP);
					mHeight = nHeight;
					mPaint.setShader(mShader);
				}
				if( !HUD.isActive() )
					canvas.drawRoundRect(mBackground, radius, radius, mPaint);
				mPaint.setShader(null);

				// text font
				mPaint.setTextSize(fontSize);
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
	
				// distance to go
				nHeight -= 20;

				String name = mDist;
	
				if (name != null)
					mPaint.getTextBounds(name, 0, name.length(), mBounds);
				else
					mPaint.getTextBounds("0", 0, 1, mBounds);

				if (mDist != null)
				{
					mPaint.setColor(Color.WHITE);
					mPaint.setShader(null);
					canvas.drawText(mDist, (nWidth - mBounds.width()) / 2, nHeight, mPaint);
				}

				mPaint.setShader(null);

				// manouvres arrows
				mPaint.setShadowLayer(0, 0, 0, 0);
				// Arrows get the height left above the distance text and its 10px gap; splitter
				// gives the current arrow the left two-thirds and the next arrow the rest, e.g.
				// width 300 puts the split at 200.
				nHeight -= fontSize + 10;
				int splitter = nWidth * 2 / 3;
				if (mMan != -1)
				{
					if (mUpdated)
					{
						mBmpMan = BitmapFactory.decodeResource(getResources(), mMan);
						// Both scale factors divide by the bitmap width; in HUD mode the arrow is
						// scaled to a square of the available height.
						float xScale = HUD.isActive() ? (float) nHeight / mBmpMan.getWidth() : (float) splitter / mBmpMan.getWidth();
						float yScale = (float) nHeight / mBmpMan.getWidth();
						mMatrix.reset();
						mMatrix.postScale(xScale, yScale);

						mExitX = -1000;
						mExitY = -1000;

						int w = mBmpMan.getWidth();
						int h = mBmpMan.getHeight();

						if (w <= 0)
							w = 1;
						if (h <= 0)
							h = 1;

						if (mExit != null)
						{
							if (mManPixels == null || mManPixels.length < w * h)
								mManPixels = new int[w * h];
							mBmpMan.getPixels(mManPixels, 0, w, 0, 0, w, h);
							// search each column for the red mark where the exit number goes
							for (int ix = 0; ix < w; ix++)
							for (int iy = 0; iy < h; iy++)
							{
								// Finds a pure-red pixel (red above 192, green and blue below 16);
								// break only leaves the column loop, so the result is the topmost
								// mark in the rightmost column that has one.
								int rgb = mManPixels[iy * w + ix];

								int r = (rgb >> 16) & 0x000000ff;
								if (r > 192)
								{
									int g = (rgb >> 8) & 0x000000ff;
									if (g < 16)
									{
										int b = rgb & 0x000000ff;
										if (b < 16)
										{
											mExitX = (int) (ix * xScale);
											// The 10px offset matches the arrow being drawn 10px
											// below the top.
											mExitY = (int) (iy * yScale) + 10;
											break;
										}
									}
								}
							}
						}

						mBmpMan = Bitmap.createBitmap(mBmpMan, 0, 0, w, h, mMatrix, true);
					}
					// center the arrow in HUD mode
					int marginRight = 0;
					if (HUD.isActive())
						marginRight = (nWidth - mBmpMan.getWidth()) / 2;

					canvas.drawBitmap(mBmpMan, marginRight, 10, mPaint);

					// draw exit
					mPaint.setColor(Color.BLACK);
					// With no exit mark found the dot is drawn at -1000, outside the view.
					canvas.drawCircle(mExitX + marginRight, mExitY,(HUD.isActive() ? 20 : 2), mPaint); //draw a dot
					mPaint.setColor(Color.WHITE);

					if (mExit != null)
					{
						// adaptive font size
						float sizeFactor = HUD.isActive() ? .9f : 1.25f;
						mPaint.setTextSize(fontSize * sizeFactor);
						mPaint.getTextBounds(mExit, 0, mExit.length(), mBounds);
						// draw exit number
						canvas.drawText(mExit, mExitX - mBounds.width() / 2 + marginRight, mExitY + mBounds.height() / 2, mPaint);
					}
				}

				// second manouvres arrow
				if (!HUD.isActive() && mNextman != -1)
				{
					if (mUpdated)
					{
						mBmpNextMan = BitmapFactory.decodeResource(getResources(), mNextman);
						float xScale = (float) (nWidth - splitter - 10) / mBmpNextMan.getWidth();
						// Dividing by twice the width gives the next arrow half the vertical scale
						// the current arrow gets, e.g. width 300 allows it (300-200-10)=90px
						// across.
						float yScale = (float) nHeight / (mBmpNextMan.getWidth() * 2);
						mMatrix.reset();
						mMatrix.postScale(xScale, yScale);
						mBmpNextMan = Bitmap.createBitmap(mBmpNextMan, 0, 0, mBmpNextMan.getWidth(),
						mBmpNextMan.getHeight(), mMatrix, true);
					}
					if (mBmpNextMan != null)
						canvas.drawBitmap(mBmpNextMan, splitter, nHeight - mBmpNextMan.getHeight(), mPaint);
				}

			}
			else
			{
				mPaint.setColor(Color.YELLOW);
				canvas.drawRoundRect(mBackground, radius, radius, mPaint);
			}
		}
		// Cleared so bitmaps are decoded and scaled only once per manoeuvre change, not on every
		// frame.
		mUpdated = false;
	}

	public void onGPSUpdate(int ilat, int ilon)
	{
		if (NavigationStatus.isNavigating(false))
		{
			// current manoeuvre
			int mans[] = RtgNav.getInstance().itineraryItem(0).manoeuvre;
	
			// Manoeuvre element 6 is used as the distance; the panel is only updated and redrawn
			// when that value changes.
			if (mPrevDist < 0 || mPrevDist != mans[6])
			{
				mPrevDist = mans[6];

				setManouvre(Manoeuvres.man2lres(mans),
					Manoeuvres.man2lres(RtgNav.getInstance().itineraryItem(1).manoeuvre));
				setDist(Core.format(mans[6], 1, 0, 3));

				setExit(Manoeuvres.man2ExitNumber(mans));
				
				// Non-forced, so GPS updates arriving faster than the view draws are dropped.
				handleInvalidate(false);
			}
		}
	}

	public void onMove()
	{
		mActive = true;
		handleInvalidate(true);
	}
	
	@Override
	public void onNavigationStatusChanged(final boolean navigating, Status status)
	{
		// Posted to the view's thread because visibility can only be changed there; in HUD mode
		// visibility is left as it is.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!HUD.isActive())
				{
					setVisibility(navigating ? View.VISIBLE : View.GONE);
					handleInvalidate(true);
				}
			}
		});
	}

	@Override
	public void onNoRouteFound()
	{
	}

	@Override
	public void onRecomputeRoute()
	{
		// Clearing ids and mPrevDist hides both arrows until the next GPS update, which then
		// refreshes regardless of distance.
		mMan = -1;
		mNextman = -1;
		mPrevDist = -1;
		handleInvalidate(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// While choosing a route, touches are consumed without any effect.
		if (Map.getInstance().getMapMode() == Map.Mode.CHOOSE_ROUTE)
			return true;
	
		if (event.getAction() == MotionEvent.ACTION_UP)
			this.onClick(v);
		else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
			this.onMove();
		// Always consumes the event, so down and move highlight the panel and up runs onClick.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// In HUD mode a click does nothing at all.
		if (HUD.isActive())
			return;
		
		mActive = false;
		handleInvalidate(true);
		
		if (Map.getInstance().getMapMode() == Map.Mode.CHOOSE_ROUTE)
			return;
		
	    Intent intent = new Intent(getContext(), RouteInfoActivity.class);
	    intent.putExtra(getContext().getString(R.string.extra_open_tab), 1);
	    // Opens route info on tab index 1 with request code 11; mActivity comes from setActivity.
	    mActivity.startActivityForResult(intent, 11);
	}
	
	public void setActivity(FragmentActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onRoutePointReached(boolean arrived, int routePointIdx)
	{
	}

	@Override
	public void onRouteSelected(int routeIdx)
	{
	}

	/**
	 * Inserts one space before the first character that is not a digit, dot or comma, e.g. "1.5km"
	 * becomes "1.5 km"; a string starting with a letter gets a leading space.
	 */
	public void setDist(String dist)
	{
		String buf = "";
		boolean separatorIn = false;

		// put first space before letters
		for (int n = 0; n < dist.length(); n++)
		{
			if (!separatorIn && "0123456789.,".indexOf(dist.charAt(n)) < 0)
			{
				buf += " ";
				separatorIn = true;
			}
			buf += dist.charAt(n);
		}

		mDist = buf;
	}

	public void setExit(int n)
	{
		// Zero or negative means no exit number, e.g. 3 becomes "3".
		if (n > 0)
			mExit = new String() + n;
		else
			mExit = null;
	}

	public void setManouvre(int man, int next_man)
	{
		// Only a change of either id sets mUpdated, so the bitmaps are not re-decoded for the same
		// manoeuvre.
		if (mMan != man || mNextman != next_man)
		{
			mMan = man;
			mNextman = next_man;
			mUpdated = true;
		}
	}

	private void handleInvalidate(boolean force)
	{
		// Forced calls always post; others are skipped while a posted invalidate has not yet led
		// to onDraw.
		if (force || mPostInvalidate)
		{
			mPostInvalidate = false;
			this.postInvalidate();
		}
	}

}
