/*
 * Draws a small map sample from named paths parsed from the raw mapsample resource. Each path
 * takes colour index 1 of the Drawer stored under the same name in scheme.properties. Line types
 * are stroked, and area types are closed and filled. The paths are parsed once into a static map
 * shared by all instances, and they are scaled by view height on every draw. setScheme swaps the
 * scheme and schedules a redraw.
 */
package com.altevo.navigator.scheme_editor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.io.Scheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

public class MapSampleView extends View
{
   public Scheme scheme;

   /**
    * Maps each name to a Float[] of alternating x and y values given as fractions of the view
    * height. The map is filled only by the first constructor to run.
    */
   public static HashMap samplePaths;
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

   public MapSampleView(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      paint.setStrokeWidth(2);

      if (samplePaths == null)
      {
         samplePaths = new HashMap(5);

         // In the layout editor the map stays empty, and it is never filled later because it is
         // already non-null.
         if (isInEditMode())
            return;

         // Each line holds a name followed by comma-separated floats. For example
         // "X,0.1,0.2,0.5,0.2" gives key X with the points (0.1,0.2) and (0.5,0.2). Locale.US
         // makes '.' the decimal point, and reading a line stops at its first token that is not a
         // float.
         BufferedReader r = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.mapsample)));
         String line;
         try  {
            while ((line = r.readLine()) != null) {
               Scanner s = new Scanner(line);
               s.useDelimiter(",");
               s.useLocale(Locale.US);
               String streetType = s.next();
               Vector<Float> v = new Vector<>();
               while (s.hasNextFloat())
                  v.add(s.nextFloat());

               samplePaths.put(streetType, v.toArray(new Float[0]));

               s.close();
            }
            r.close();
         } catch (IOException ex) {
            // On a read error, every path parsed up to that point stays in the map.
            ex.printStackTrace();
         }
      }
   }

   @Override
   public final void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);

      if ((scheme != null) && (samplePaths != null))
      {
         Set<String> st = samplePaths.keySet();

         for (String type : st) {
            // Every key in samplePaths is expected to exist in scheme.properties.
            Drawer drawer = scheme.properties.get(type);

            // line color
            int line_color = 0xff000000 | drawer.getValues()[1];
            paint.setColor(line_color);

            // get the path
            Float p[] = (Float[]) samplePaths.get(type);
            int h = getHeight();
            Path path = new Path();
            // Both coordinates are multiplied by the height alone, so with h = 200 the point
            // (0.1,0.2) maps to (20,40). Points are consumed in pairs after the first one.
            path.moveTo(p[0] * h, p[1] * h);
            int j;
            for (j = 2; j < p.length; )
               path.lineTo(p[j++] * h, p[j++] * h);

            // Lines are stroked and areas closed and filled. Other types keep whatever style the
            // paint last had.
            if (drawer.type == Drawer.Type.Line)
               paint.setStyle(Paint.Style.STROKE);
            else if (drawer.type == Drawer.Type.Area) {
               paint.setStyle(Paint.Style.FILL);
               path.close();
            }

            canvas.drawPath(path, paint);
         }
      }
   }

   public void setScheme(Scheme scheme)
   {
      this.scheme = scheme;
      this.postInvalidate();
   }
}
