/*
 * Draws a centred row of lane tiles, each stacking grey arrow bitmaps for directions off the route
 * and highlighted bitmaps for directions on it. onNewLaneHintData swaps the lane array and
 * schedules a redraw, and onShowLaneHint sets visibility on the UI thread and then refreshes the
 * linked signpost panel. onDraw reads the array once, places the frame from getLeftPosition, and
 * scales decoded bitmaps to the view height, caching them by resource id until the height changes.
 */
package com.altevo.navigator.lane;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.HUD;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.signpost.SignpostPanel;

import java.util.Vector;

// This view displays the lane hints to the drivers.

public class LanePanel extends View implements RtgNav.LaneListener, Lane.ArrowDirection
{
	/**
	 * Static, so every instance shares it. The listener replaces it wholesale, and onDraw copies
	 * it to a local so a concurrent swap cannot change the length mid-loop.
	 */
	private static volatile Lane[] mLanes;

	/**
	 * Scaled bitmaps keyed by drawable resource id. They are valid only for the height stored in
	 * mHeight.
	 */
	private SparseArray <Bitmap> mCache = new SparseArray <Bitmap>();

	private RectF	mFrame = new RectF();
	private Paint mPaint = new Paint();
	private int		mHeight = -1;
	
	private SignpostPanel mSignPost = null;

	public LanePanel(final Context context, final AttributeSet attr)
	{
		super(context, attr);
		mPaint.setAntiAlias(true);
	}

	/**
	 * Builds the drawables overlaid in one tile, grey arrows first and highlighted ones after, so
	 * highlights paint on top. When both masks are zero, one plain straight arrow is used, grey or
	 * highlighted depending on laneIsSelected. ERESERVED bits add nothing.
	 */
	private Vector <Integer> lane2res(final Lane lane) // const
	{
		Vector <Integer> resources = new Vector <Integer>();
		int notSelectedFlags = lane.notSelectedDirections();
		int selectedFlags = lane.selectedDirections();

		final Integer increasedGreyX = R.drawable.ic_lanes_straight;

		if (notSelectedFlags != NO_DIRECTION_INDICATED)
		{
			if ((notSelectedFlags & STRAIGHT)        != 0) resources.add(increasedGreyX);
			if ((notSelectedFlags & SLIGHT_RIGHT)    != 0) resources.add(R.drawable.ic_lanes_slightright);
			if ((notSelectedFlags & RIGHT)           != 0) resources.add(R.drawable.ic_lanes_right);
			if ((notSelectedFlags & SHARP_RIGHT)     != 0) resources.add(R.drawable.ic_lanes_sharpright);
			if ((notSelectedFlags & UTURN_LEFT)      != 0) resources.add(R.drawable.ic_lanes_uleft);
			if ((notSelectedFlags & SHARP_LEFT)      != 0) resources.add(R.drawable.ic_lanes_sharpleft);
			if ((notSelectedFlags & LEFT)            != 0) resources.add(R.drawable.ic_lanes_left);
			if ((notSelectedFlags & SLIGHT_LEFT)     != 0) resources.add(R.drawable.ic_lanes_slightleft);
			if ((notSelectedFlags & UTURN_RIGHT)     != 0) resources.add(R.drawable.ic_lanes_uright);
		}
		else if (! lane.laneIsSelected() && selectedFlags == NO_DIRECTION_INDICATED)
		{
			resources.add(increasedGreyX);
		}
		if (selectedFlags != NO_DIRECTION_INDICATED)
		{
			if ((selectedFlags & STRAIGHT)       != 0) resources.add( R.drawable.ic_lanes_straight_sel);
			if ((selectedFlags & SLIGHT_RIGHT)   != 0) resources.add( R.drawable.ic_lanes_slightright_sel);
			if ((selectedFlags & RIGHT)          != 0) resources.add( R.drawable.ic_lanes_right_sel);
			if ((selectedFlags & SHARP_RIGHT)    != 0) resources.add( R.drawable.ic_lanes_sharpright_sel);
			if ((selectedFlags & UTURN_LEFT)     != 0) resources.add( R.drawable.ic_lanes_uleft_sel);
			if ((selectedFlags & SHARP_LEFT)     != 0) resources.add( R.drawable.ic_lanes_sharpleft_sel);
			if ((selectedFlags & LEFT)           != 0) resources.add( R.drawable.ic_lanes_left_sel);
			if ((selectedFlags & SLIGHT_LEFT)    != 0) resources.add( R.drawable.ic_lanes_slightleft_sel);
			if ((selectedFlags & UTURN_RIGHT)    != 0) resources.add( R.drawable.ic_lanes_uright_sel);
		}
		else if (lane.laneIsSelected() && notSelectedFlags == NO_DIRECTION_INDICATED)
		{
			resources.add(R.drawable.ic_lanes_straight_sel);
		}
		return resources;
	}
	
	/**
	 * Gives the x where the centred row starts, with each lane taking the height plus 4 pixels.
	 * For example, width 400, height 40 and 3 lanes gives 200 - 132/2 = 134. A hidden panel
	 * reports Integer.MAX_VALUE.
	 */
	public int getLeftPosition()
	{
		if (getVisibility() != View.VISIBLE) return Integer.MAX_VALUE;
		int wMid = this.getWidth()/2;
		int wAll = (getHeight()+4)*((mLanes == null) ? 0 : mLanes.length);
		return (wMid-wAll/2);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (HUD.isActive() && HUD.isMirrored(getContext()))
		{
			// mirror the lane panel if we are running in HUD mirror mode
			canvas.translate(0, getHeight());
			canvas.scale(1, -1);
		}

		// The frame top sits dy above the view's top edge, so the upper rounded corners lie
		// outside the view.
		int dy = getHeight()/8;
		final Lane[] lanes = mLanes;
		mFrame.left   = getLeftPosition();
		mFrame.right  = mFrame.left+((lanes == null) ? 0 : lanes.length)*(getHeight()+4);
		mFrame.top    = -dy;
		mFrame.bottom = getHeight();
		
		mPaint.setColor(Color.argb(192, 0, 0, 0));
		if (! isInEditMode())
		{
			mPaint.setShader(null);
		}
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(mFrame, dy, dy, mPaint);
		mPaint.setColor(Color.WHITE);
		
		if (lanes != null)
		{
			int x = (int)mFrame.left;
			// Cached bitmaps are scaled to the old height, so a height change empties the cache
			// first.
			if (mHeight != getHeight())
			{
				mCache.clear();
				mHeight = getHeight();
			}

			for (int i = 0; i < lanes.length; ++i)
			{
				Vector <Integer> lres = lane2res(lanes[i]);
				for (int r : lres)
				{
					if (mCache.indexOfKey(r) < 0)
					{
						Bitmap bmp = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(getResources(), r),
							getHeight(), getHeight(), true);
						mCache.put(r, bmp);
					}
					canvas.drawBitmap(mCache.get(r), x,0, mPaint);
				}
				x += getHeight()+4;

				// Draws a separator after every lane except the last.
				if (i <= lanes.length-2)
				{
					canvas.drawLine(x,3, x,getHeight()-3, mPaint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Collapses to zero height while there is no lane data, then asks the linked signpost
		// panel to redraw.
		this.setMeasuredDimension(widthMeasureSpec, (mLanes == null) ? 0 : heightMeasureSpec );
		if (mSignPost != null) mSignPost.postInvalidate();
	}

	@Override
    public void onNewLaneHintData(final Lane[] lanes)
    {
	    mLanes = lanes;
	    LanePanel.this.postInvalidate();
    }

	@Override
    public void onShowLaneHint(final boolean bshow)
    {
		//ignore the lane list with only one item
	    final boolean rshow = bshow && mLanes != null && mLanes.length > 1;
	    post(new Runnable()
	    {
	    	public void run()
	    	{
	    		LanePanel.this.setVisibility( rshow ? View.VISIBLE : View.GONE);
				MapActivity.getInstance().runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (mSignPost != null)
						{
							mSignPost.postInvalidate();
						}
					}
				});
	    	}
	    });
    }
	
	/**
	 * Links the signpost panel that is invalidated after measuring and after each visibility
	 * change.
	 */
	public void setSignPost(SignpostPanel signpost)
	{
		mSignPost = signpost;
	}
}
