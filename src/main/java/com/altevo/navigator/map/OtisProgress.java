/*
 * Progress badge for OTIS loading: the listener callbacks show it when loading starts and hide it
 * when loading finishes, and onDraw paints a gradient pill with the bold label "OTIS".
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.otis.OtisListener;

/**
 * Otis progress indicator.
 */
public class OtisProgress extends View implements OtisListener
{
   private Paint mPaint = new Paint();

   public OtisProgress(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void onDraw(Canvas c)
   {
      if(!isInEditMode()) {
         
         Resources r=getResources();
         
   	  float csize=getWidth()/4.0f;
   	  int y1=getHeight()/2;
   	  // Starting the rect a quarter-width left of the view pushes the left rounded corners
   	  // offscreen, so only the right end is rounded; a 200x40 view gives csize 50 and a rect from
   	  // -50 to 200.
   	  RectF r1 = new RectF(-csize,0,getWidth(),getHeight());
   	  			  			  
   	  if(!isInEditMode()) {
   		  //background
   		  mPaint.setColor(0xff000000);
   		  
   		  // The gradient runs from the rect's mid width to its full width and clamps beyond that
   		  // range.
   		  mPaint.setShader(new LinearGradient(r1.width()/2,0,r1.width(),0,r.getColor(R.color.map_control_gradient_down),r.getColor(R.color.map_control_gradient_up), Shader.TileMode.CLAMP));    
   		  mPaint.setStyle(Paint.Style.FILL);    
   		  c.drawRoundRect(r1,csize,csize, mPaint); 		  
   	  } else {
   		  mPaint.setColor(0xffffff00);    
   		  mPaint.setStyle(Paint.Style.FILL);    
         c.drawRoundRect(r1,csize,csize, mPaint);          
   	  }
   	      	  
      	     
         //text
   	  mPaint.setColor(0xffffffff);
   	  mPaint.setShader(null);
   	  // Text size is half the height, and the baseline sits 2 pixels above the middle, so the
   	  // label fills the upper half.
   	  mPaint.setTextSize(getHeight()/2);    
   	  mPaint.setTypeface(Typeface.create(mPaint.getTypeface(), Typeface.BOLD));
   	  c.drawText("OTIS", 2, getHeight()/2-2, mPaint);
      }
   }

   @Override
   public void onOtisStartLoading()
   {
      // post runs the visibility change on the view's UI thread, so these callbacks may arrive on
      // any thread.
      post(new Runnable() {
         @Override
         public void run()
         {
            setVisibility(VISIBLE);
         }
      });
   }

   @Override
   public void onOtisFinihLoading(boolean anythingChanged)
   {
      post(new Runnable() {
         @Override
         public void run()
         {
            setVisibility(GONE);
         }
      });
   }
}
