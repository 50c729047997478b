/*
 * A two-button zoom control drawn as one rounded strip: the top half zooms in and the bottom half
 * zooms out. A touch down picks the half, fires the listener once, and then starts a runnable that
 * fires it again every 100 ms until the finger lifts or the gesture is cancelled. Each press and
 * each repeat re-arms a delayed hide, which slides the view out to the left and sets it GONE once
 * the slide ends; show slides it back in. The handler, runnables and animations are created only
 * outside edit mode, so show and onTouch depend on init having run its full path.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.altevo.navigator.R;

public class MapZoomer extends View implements View.OnTouchListener, Animation.AnimationListener
{
	
	/**
	 * Also the interval between repeated zoom calls while a half is held.
	 */
	private static final int ANIMATION_DURATION = 100;    /** msec */
	
	private RectF mFrame;
	private Paint mPaint;
	
	/**
	 * Last touch position; only mTy is read, to choose zoom in or out.
	 */
	private int mTx;
	private int mTy;
	
	private OnZoomListener mListener;
	/**
	 * -1 when nothing is pressed, otherwise 0 for the top half or 1 for the bottom half; onDraw
	 * multiplies it by the half height to place the highlight.
	 */
	private int mActive;
	private Animation mAnimup;
	private Animation mAnimdown;

	private Handler  mHandler;
	private final Object mHandlerLock = new Object();
	private Runnable mHrunnable;		// hide after given time of inactivity
	private Runnable mRepeater;

	private Bitmap mZoomIn;
	private Bitmap mZoomOut;
	
	/**
	 * Width the gradient was built for; -1 makes the first draw build it.
	 */
	private int mWidth;
	private Shader mShader;
	
	public interface OnZoomListener
	{
		public void onZoomIn();
		public void onZoomOut();
	};
	
	public MapZoomer(Context context)
	{
		super(context);
		mFrame = new RectF();
		mPaint = new Paint();
		mTx = 0;
		mTy = 0;
		mListener = null;
		mActive = -1;
		mAnimup = null;
		mAnimdown = null;
		mHandler = null;
		mHrunnable = null;
		mRepeater = null;
		mZoomIn = null;
		mZoomOut = null;
		mWidth = -1;
		mShader = null;
		init();
	}
	
	public MapZoomer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mFrame = new RectF();
		mPaint = new Paint();
		mTx = 0;
		mTy = 0;
		mListener = null;
		mActive = -1;
		mAnimup = null;
		mAnimdown = null;
		mHandler = null;
		mHrunnable = null;
		mRepeater = null;
		mZoomIn = null;
		mZoomOut = null;
		mWidth = -1;
		mShader = null;
		init();
	}

	private void init()
	{
		mPaint.setAntiAlias(true);
		
		// In the layout editor only the paint is set up, so no handler, runnables or animations
		// exist there.
		if (isInEditMode())
			return;
		
		mHandler = new Handler();
		
		mHrunnable = new Runnable()
		{ 
			@Override
			public void run()
			{ 
				hide(); 
			} 
		};
		
		// Each run zooms once, schedules itself again and pushes the hide back by 2000 ms, so the
		// control stays visible while a button is held.
		mRepeater = new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (mHandlerLock)
				{
					zoom();

					// Reposting keeps the loop going until onTouch removes this runnable on an up
					// or cancel.
					mHandler.postDelayed(this, ANIMATION_DURATION);
					mHandler.removeCallbacks(mHrunnable);
					mHandler.postDelayed(mHrunnable, 2000);
				}
			}
		};
		
		setOnTouchListener(this);
		// Moves the view from its place to one full own-width left; mAnimdown does the reverse.
		mAnimup = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		mAnimdown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		mAnimup.setDuration(ANIMATION_DURATION);
		mAnimdown.setDuration(ANIMATION_DURATION);
		mAnimup.setAnimationListener(this);
		mAnimdown.setAnimationListener(this);
	}

	private void zoom()
	{
		if (mListener != null)
		{
			// The upper half zooms in: with height 200, y 99 zooms in and y 100 zooms out.
			if (mTy < getHeight() / 2)
			{
				mListener.onZoomIn();
			}
			else
			{
				mListener.onZoomOut();
			}
		}
	}
	
	public void hide()
	{
		post(new Runnable()
		{
			public void run()
			{
				// Checked when the posted runnable runs, so a view that is already GONE is not
				// animated again.
				if (getVisibility() == View.VISIBLE)
					startAnimation(mAnimup);
			}
		});
	}
	
	// Animation.AnimationListener
	
	public void onAnimationEnd(Animation animation)
	{
		// Only the slide-out ends with GONE; the slide-in leaves visibility as show set it.
		if (animation.equals(mAnimup))
		{
			setVisibility(View.GONE);
		}
		postInvalidate();
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The frame starts at -r, so its left rounded corners fall off the canvas and only the
		// right ones show; with width 80, r is 20 and the frame spans -20 to 80.
		float r = getWidth() / 4.0f;			
		int h2 = getHeight() / 2;

		mFrame.left = -r;
		mFrame.top = 0;
		mFrame.right = getWidth();
		mFrame.bottom = getHeight();

		if (!isInEditMode())
		{				
			// The gradient is rebuilt only on a width change and runs from dark grey at the right
			// edge to black at the left.
			if (mWidth != getWidth())
			{
				mShader = new LinearGradient(getWidth(), 0, 0, 0, Color.DKGRAY, Color.BLACK, Shader.TileMode.CLAMP);
			}
			mWidth = getWidth();

			mPaint.setShader(mShader);
			
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(mFrame, r, r, mPaint);

			if (mActive != -1)
			{
				mPaint.setShader(null);
				mPaint.setColor(Map.COLOR_ACTIVE);
				canvas.save();
				// Clips to the active half and redraws the shape in the active colour; with height
				// 200, mActive 1 clips y 100 to 200.
				canvas.clipRect(0, mActive * h2, getWidth(), mActive * h2 + h2);
				canvas.drawRoundRect(mFrame, r, r, mPaint);
				canvas.restore();
			}
			mPaint.setColor(Color.BLACK);
			// Icons are decoded on first draw and kept for later draws.
			if (mZoomIn == null)
				mZoomIn = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrnbtn_zoomin);
			
			// Centres the icon in the top half: x is (width - icon width) / 2 and y is (half
			// height - icon height) / 2.
			canvas.drawBitmap(mZoomIn, (getWidth()-mZoomIn.getWidth())/2, ((getHeight()/2) - mZoomIn.getHeight())/2, mPaint);
			
			if (mZoomOut == null)
				mZoomOut = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrnbtn_zoomout);
			
			canvas.drawBitmap(mZoomOut, (getWidth()-mZoomOut.getWidth())/2, h2 + ((h2 - mZoomOut.getHeight())/2), mPaint);					
		}
		else
		{
			// Plain yellow placeholder shown in the layout editor.
			mPaint.setColor(Color.YELLOW);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(mFrame, r, r, mPaint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Stored for every action, moves included, so the repeater follows the finger: sliding
		// across the middle switches direction while the highlight stays on the half first
		// pressed.
		mTx = (int)event.getX();
		mTy = (int)event.getY();

		
		// An UP or CANCEL event stops the repeater.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			mHandler.removeCallbacks(mRepeater);
			mActive = -1;
			postInvalidate();
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (mTy < getHeight() / 2)
				mActive = 0;
			else
				mActive = 1;
				
			mHandler.removeCallbacks(mHrunnable);
			// A press postpones the hide to 2000 ms from now.
			mHandler.postDelayed(mHrunnable, 2000);

			zoom();
			
			// The first repeat comes 100 ms after the immediate zoom.
			mHandler.postDelayed(mRepeater, ANIMATION_DURATION);
			postInvalidate();
		}

		// Consuming every event keeps the later moves, up and cancel coming to this listener.
		return true;
	}

	public void setOnZoomListener(OnZoomListener listener)
	{
		mListener = listener;
	}
	
	public void show()
	{
		if (getVisibility() == View.GONE)
		{
			// Starts the slide-in and makes the view visible only when it was hidden; the hide
			// timer is reset either way.
			startAnimation(mAnimdown);
			setVisibility(View.VISIBLE);
		}
		
		// Drops any pending hide so only the newest timeout counts.
		mHandler.removeCallbacks(mHrunnable);
		mHandler.postDelayed(mHrunnable, getResources().getInteger(R.integer.zoomtoolbar_hide_timeout));
	}
	
}
