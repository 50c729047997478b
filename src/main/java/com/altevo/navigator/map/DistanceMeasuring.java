/*
 * Overlay view that draws two things over the map: a two-headed measuring arrow between a start
 * and end screen point with its ground distance as a label, and a scale bar near the bottom edge.
 * Screen points become map coordinates through Map.screenToMap. Dividing those by 3,600,000 gives
 * the degrees that Location expects, and Location.distanceTo turns them into metres. The arrow
 * shows only while measuring is set and isStable finds the map neither dragged nor zoomed much;
 * accumulateMove feeds the drag total used by that check. The scale bar is drawn when not
 * navigating or replaying and while the GPS connection is not being opened.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.util.Locale;

import unnamed.NavModeManager;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.NightModeHelper;

public class DistanceMeasuring extends View {
	
	public int startX = 0;
	public int startY = 0;
    public int endX = 0;
    public int endY = 0;
    
    public int downX = 0;
	public int downY = 0;
    public int moveX = 0;
    public int moveY = 0;

    public boolean measuring = false;
    
    public boolean metric = true;
    /**
     * Zoom captured at construction; isStable compares the current zoom against it.
     */
    public int initialScale = 0;
    
    /**
     * Largest Manhattan length of the accumulated drag seen so far; it only grows.
     */
    public int maxDistance = 0;
    public int cumulativeMovementX = 0;
    public int cumulativeMovementY = 0;
    /**
     * The arrow is drawn only while this is below 2.
     */
    public int moveIndex = 0;
    
    public Paint p;
    
	/**
	 * Reused on every draw, so onDraw creates no Location objects.
	 */
	public final Location startLocation = new Location("");
	public final Location endLocation = new Location("");
	
	public final Location screenStartLocation = new Location("");
	public final Location screenEndLocation = new Location("");
	/**
	 * Output buffers for screenToMap: index 0 is read as longitude and index 1 as latitude.
	 */
	public final int []pos1 = new int [2];
	public final int []pos2 = new int [2];
    /**
     * Null until setBottomInset is called; while null, the scale bar is not lifted.
     */
    public Integer bottomInset;
	
    public DistanceMeasuring(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (isInEditMode()) return;
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference defaults to metric.
		metric = (settings.getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1")); // 1 = metric units
        
        initialScale = MapViewCache.getZoom();
        p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
     }
    
    /**
     * Draw a line between points (endX1, endY1) and (endX2, endY2) with arrow heads at both ends.
     */
    public final void drawArrow(Canvas c, int endX1, int endY1, int endX2, int endY2, Paint p) {
    	c.drawLine(endX1, endY1, endX2, endY2, p);
    	// With arguments swapped, sin of the angle gives x and cos gives y, matching the offsets
    	// below. The angle points from the second end towards the first.
    	double angle = Math.atan2(endX1 - endX2, endY1 - endY2);
    	// Arrowhead strokes are 15 dp long.
    	float arrowLen = 15f * getResources().getDisplayMetrics().density;
    	// 0.3927 rad is pi/8, or 22.5 degrees. Adding pi as well makes the heads at the first end
    	// open back towards the second end, while the heads at the second end spread by plus and
    	// minus pi/8 alone.
    	double angle2 = angle + 3.5342917352885173D;
    	c.drawLine(endX1, endY1, endX1 + (int)(Math.sin(angle2) * arrowLen), endY1 + (int)(Math.cos(angle2) * arrowLen), p);
    	angle2 = angle - 3.5342917352885173D;
    	c.drawLine(endX1, endY1, endX1 + (int)(Math.sin(angle2) * arrowLen), endY1 + (int)(Math.cos(angle2) * arrowLen), p);
    	angle2 = angle + 0.39269908169872414D;
    	c.drawLine(endX2, endY2, endX2 + (int)(Math.sin(angle2) * arrowLen), endY2 + (int)(Math.cos(angle2) * arrowLen), p);
    	angle2 = angle - 0.39269908169872414D;
    	c.drawLine(endX2, endY2, endX2 + (int)(Math.sin(angle2) * arrowLen), endY2 + (int)(Math.cos(angle2) * arrowLen), p);
    }

    public final void accumulateMove(int dx, int dy) {
        cumulativeMovementX += dx;
        cumulativeMovementY += dy;
        // Uses the net drag, not the path travelled. Example: summed dx 20 and dy -15 give 35.
        int distance = Math.abs(cumulativeMovementX) + Math.abs(cumulativeMovementY);
        maxDistance = Math.max(maxDistance, distance);
        postInvalidate();
    }

    /**
     * Check if map is stable.
     */
    public final boolean isStable() {
        // check if the map has been moved
        float threshold = getContext().getResources().getDisplayMetrics().densityDpi / 160f * 30f;
        // Limit is 30 dp in pixels; densityDpi/160 is the dp scale, so at 480 dpi the limit is 90
        // px.
        boolean unstable1 = (maxDistance > threshold);

        // check if zoom has changed
        boolean unstable2 = (java.lang.Math.abs(1.0f - (float)initialScale / MapViewCache.getZoom()) > 0.03f);

        // check the scale limit
        boolean unstable3 = (MapViewCache.getZoom() > 2500000);
        
        // Stable needs all three checks to pass. Example for zoom: initialScale 1000 and current
        // zoom 1030 give |1 - 0.971| = 0.029, which passes; 1040 gives 0.038, which fails.
        return !unstable1 && !unstable2 && !unstable3;
    }
    
    @Override
    public final void onDraw(Canvas c) {
    	
    	// don't paint in gui editor
    	if (isInEditMode())
    		return;
    	
    	// Above this zoom nothing is drawn at all, matching isStable's scale limit.
    	if (MapViewCache.getZoom() > 2500000) return;
    	
    	if (HUD.hidden) return;

		float density = getResources().getDisplayMetrics().density;

		if (NavModeManager.getInstance().mode == 1)
			return;

		if (measuring && isStable() && (moveIndex < 2)) {
			p.setShadowLayer(5, 0, 0, Color.GRAY);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setStrokeWidth(density);
			p.setTextSize(20*density);
			p.setColor(Color.GRAY);
			// Four grey copies offset one pixel diagonally form an outline under the green arrow.
			for (int i = -1; i <= 1; i+=2) {
				for (int j = -1; j <= 1; j+=2) {
					drawArrow(c, startX + i, startY + j, endX + i, endY + j, p);
				}
			}
			p.setColor(Color.GREEN);
			drawArrow(c, startX, startY, endX, endY, p);

			Map.getInstance().screenToMap(pos1, startX, startY);
			Map.getInstance().screenToMap(pos2, endX, endY);

			startLocation.setLongitude(pos1[0]/3600000f);
			startLocation.setLatitude(pos1[1]/3600000f);
			endLocation.setLongitude(pos2[0]/3600000f);
			endLocation.setLatitude(pos2[1]/3600000f);

			// Distance in metres along the ellipsoid.
			float distance = startLocation.distanceTo(endLocation);
			String measuredDistance=Core.formatDistance(distance, 0, metric, false);
			
			if (metric)
				 measuredDistance=measuredDistance.concat("km");
			else
				 measuredDistance=measuredDistance.concat("mls");
				
			// Grey stroked text under green filled text gives the label an outline.
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.GRAY);
			c.drawText(measuredDistance,(startX+endX)/2,(startY+endY)/2,p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.GREEN);        
			c.drawText(measuredDistance,(startX+endX)/2,(startY+endY)/2,p);
		}

		// not in navigation mode
		if (!NavigationStatus.isNavigating(true) && (NavigationStatus.source != NavigationStatus.Status.Source.EReplay)) {
			// and GPS thread not busy
			RtgNav rnav = RtgNav.getInstance();
			boolean bbusy;
			// The flag is read under gpsIoLock and copied out, so drawing does not hold the lock.
			synchronized (rnav.gpsIoLock) {
				bbusy = rnav.gpsIoOpening;
			}
			if (!bbusy) {
				// Margins are 5/32 of the width on each side in landscape and 8/32 in portrait.
				// Example: portrait width 1080 gives x1 = 270 and x2 = 810.
				int iwid = (getWidth() > getHeight()) ? 5 : 8;

				int wid = getWidth();
				int hei = getHeight();
				// Small unit, 1/128 of the shorter side, used for tick height and text offset;
				// 1080x1920 gives 8 px.
				int wid8 = Math.min(wid, hei) / 128;
				int x1 = wid * iwid / 32;
				int x2 = wid * (32 - iwid) / 32;
				int y1 = hei - wid8;

				InfoTextPanel tp = null;
				// In immersive mode the info panel is ignored.
				if (!MapFragment.immersive) {
					MapFragment mapFragment = (MapFragment) MapActivity.fragmentsManager.findFragment("MAP");
					if (mapFragment != null)
						tp = mapFragment.infoPanel;
				}
				// Both the inset and the panel are needed; if either is missing, the bar stays at
				// the bottom edge.
				if (bottomInset != null && tp != null) {
					y1 -= (bottomInset + tp.getLastHeight());
				}

				Map.getInstance().screenToMap(pos1, x1, y1);
				Map.getInstance().screenToMap(pos2, x2, y1);

				screenStartLocation.setLongitude(pos1[0]/3600000f);
				screenStartLocation.setLatitude(pos1[1]/3600000f);
				screenEndLocation.setLongitude(pos2[0]/3600000f);
				screenEndLocation.setLatitude(pos2[1]/3600000f);

				// Three divisions above zoom 1000, otherwise two; the tick loop below tries twice
				// as many ticks.
				int ndiv = (MapViewCache.getZoom() > 1000) ? 3 : 2;

				float distance = screenStartLocation.distanceTo(screenEndLocation);
				if (!metric) {
					// Dividing metres by 1.609 gives thousandths of a mile. The 0.001 factor in
					// the labels therefore yields miles, just as it yields kilometres from metres.
					distance = (distance / 1.609f); // on screen in imperial units
				}
				float d2 = distance / ndiv;
				// leading digit of d2, scaled by powers of ten
				String statstr = "" + d2;
				// Takes the first character of the float's text form. Example: d2 = 3456.7 gives
				// dint 3, and log10 of about 3.54 lets i run 1, 2, 3, giving 3000.
				int dint = (statstr.charAt(0) - '0');
				for (int i = 1; i < Math.log10(d2); i++)
					dint *= 10;

				// A d2 below 1 has text starting with 0, which makes dint 0 and skips the bar.
				if (dint != 0) {
					// Pass 0 draws a thick halo in the background colour with a shadow; pass 1
					// draws thinner foreground lines and text. Colours swap in night mode.
					for (int i1 = 0; i1 < 2; i1++) {
						if (i1 == 0) {
							p.setStyle(Paint.Style.FILL_AND_STROKE);
							p.setColor(NightModeHelper.isNightUiMode() ? Color.BLACK : Color.WHITE);
							p.setShadowLayer(5, 0, 0, NightModeHelper.isNightUiMode() ? Color.BLACK : Color.WHITE);
						} else {
							p.setColor(NightModeHelper.isNightUiMode() ? Color.WHITE : Color.BLACK);
						}

						int xx2 = x1;
						for (int i = 0; i < ndiv * 2; i++) {
							// Three decimals with trailing fraction zeros trimmed below: 1.000
							// becomes 1, and 0.500 becomes 0.5.
							String s = String.format(Locale.US, "%.3f", i * dint * 0.001f);
							int iend = 0;
							boolean dotFound = false;
							// strip trailing zeros of the fraction
							for (int j = 0; j < s.length(); j++) {
								char c0 = s.charAt(j);
								if (c0 == ',' || c0 == '.') {
									dotFound = true;
								} else if (!dotFound || s.charAt(j) != '0') {
									iend = j;
								}
							}
							s = s.substring(0, iend + 1);
							// Tick position is i*dint ground units scaled by the bar's pixel
							// length over its ground distance. Example: distance 5000, dint 1000
							// and a 540 px bar put tick 2 at 216 px from x1.
							int xx = (int) ((float) (i * dint) * (x2 - x1) / distance + x1);
							// Ticks past 85% of the bar are dropped, leaving room for the unit
							// label at x2.
							if (((xx - x1) / (float) (x2 - x1)) > 0.85) break;
							p.setStrokeWidth(0);
							p.setTextSize(17.5f * density);
							// Pass 0 draws each label five times to build up the halo; pass 1
							// draws it once.
							for (int j = 0; j < (1 - i1) * 4 + 1; j++)
								c.drawText(s, xx, y1 - wid8 - wid8, p);
							p.setStrokeWidth((i1 == 0) ? (3 * density) : (2 * density));
							// The baseline drawn after the loop ends at the last tick kept.
							xx2 = xx;
							c.drawLine(xx2, y1, xx2, y1 - wid8, p);
						}
						p.setStrokeWidth((i1 == 0) ? (3 * density) : (2 * density));
						c.drawLine(x1, y1, xx2, y1, p);
						p.setStrokeWidth(0);
						for (int j = 0; j < (1 - i1) * 4 + 1; j++)
							c.drawText(metric ? "km" : "mls", x2, y1 - wid8 - wid8, p);
					}
				}
			}
		}
    }

	public void setBottomInset(int inset) {
		this.bottomInset = inset;
		// invalidate must run on the UI thread, unlike postInvalidate.
		invalidate();
	}
}
