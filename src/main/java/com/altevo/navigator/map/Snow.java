/*
 * Animates snowflakes over a view. The constructor cuts a 5x5 sprite sheet into 25 bitmaps. While
 * the view is attached, a thread ticks every 50 ms, adds flakes once a frame has been drawn, and
 * requests a redraw. onDraw paints and moves each flake and drops those below the bottom edge,
 * with one lock shared by both threads.
 */
package com.altevo.navigator.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;
import java.util.Vector;

/**
 * View drawing falling snowflakes.
 */
public class Snow extends View
{
   private final Object lock = new Object();
   
   private Paint mPaint = new Paint();
   
   private Bitmap flakes[];
   
   private Vector<Flake> fs = new Vector<Flake>();
   
   /**
    * Set by onDraw, cleared by each timer tick: flakes are added only after a frame has moved the
    * ones there are, so a view that is not drawn gets no more.
    */
   private boolean drawn = false;
   
   private Thread timer;
   
   /**
    * z picks one of the 25 sprite tiles; dx and dy are speeds in pixels per unit step.
    */
   private static class Flake {
      public final static Random r = new Random(); 
      int x;
      int y;
      float dx;
      float dy;
      int z;
      
      public Flake(int xgen) {
         super();
         z = r.nextInt(25);
         // dx lies in [-0.25, 0.25) and dy in [0.25, 1.0); with step 10, a flake with dy 0.5 falls
         // 5 pixels per frame.
         dx = (r.nextFloat()-0.5f)*0.5f;
         dy = nextFloat(0.25f, 1.0f);         
         try {
            // With a width of zero, nextInt throws, and the catch leaves x at 0.
            x = r.nextInt(xgen<0?0:xgen);
         } catch(Exception e) { }
      }
      
      public void update(int step) {
         // The compound assignment truncates the float product back to int, so dx 0.17 with step
         // 10 adds 1.
         x += dx*step;
         y += dy*step;
      }
      private static float nextFloat(float min, float max) {
         return r.nextFloat()*(Math.abs(max) - Math.abs(min)) + min;
     }
   };
   
   @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
   public Snow(Context context, AttributeSet attrs)
   {
      super(context,attrs);
      if(!isInEditMode()) {
         Resources r=getResources();
      
         try {
            BitmapRegionDecoder img = BitmapRegionDecoder.newInstance(r.getAssets().open("snowflakes.png"), false);
            
            int nx=5;
            int ny=5;
            
            // Tiles are taken row by row; a 500x500 sheet gives 100x100 tiles, and tile (2,1)
            // spans 200,100 to 300,200 and is stored at index 7.
            int w = img.getWidth()/nx;
            int h = img.getHeight()/ny;
            
            Vector<Bitmap> imgs =new Vector<Bitmap>();
            for(int y=0;y<ny;y++) {
               for(int x=0;x<nx;x++) {
                  imgs.add(img.decodeRegion(new Rect(x*w,y*h,(x*w)+w,(y*h)+h), null));
               }
            }            
            flakes = imgs.toArray(new Bitmap[0]);
         } catch(Exception e) { }
      }
   }
   
   @Override
   protected void onAttachedToWindow()
   {
      super.onAttachedToWindow();
      if(!isInEditMode()) {
         // The timer runs while the view is attached; onDetachedFromWindow stops it.
         timer = new Thread() {
            public void run() {
               while(!isInterrupted()) {
                  try { sleep(50); } catch (InterruptedException e) { return; };                  
                  update();
               }
            };
         };
         timer.start();
      }
   }
   
   @Override
   protected void onDetachedFromWindow()
   {
      if(timer != null) timer.interrupt();
      super.onDetachedFromWindow();
   }
   
   private void update() {
      synchronized(lock) {
         if(drawn) {
            // The bound is redrawn from 0 to 4 on each pass, so at most four flakes are added per
            // tick.
            for(int i=0;i<Math.abs(Flake.r.nextInt(5));i++) {
               fs.add(new Flake(getWidth()));
            }
         }
         drawn = false;
      }
      postInvalidate();
   }

   @Override
   public void onDraw(Canvas c)
   {
      if(!isInEditMode()) {
         synchronized(lock) {
            drawn = true;
            for(Flake f : fs) {
               Bitmap fl = flakes[f.z];
               // Drawing 50 pixels above y lets new flakes, which start at y 0, slide in from
               // above the top edge.
               c.drawBitmap(fl,f.x,f.y-50, mPaint);
               f.update(10);
            }
         }
         
         synchronized(lock) {
            for(int i=0;i<fs.size();i++) {
               if(fs.get(i).y>getHeight()) fs.remove(i);
            }
         }
      }
   }

}
