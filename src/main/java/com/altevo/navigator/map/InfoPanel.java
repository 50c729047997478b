/*
 * Draws a row of navigation info panels across the view width, keeps their values current and
 * turns touches on them into setup, add, remove and resize actions. reloadPanels fills the
 * lock-guarded panels list from the types stored in shared preferences. A background refresh
 * thread then updates the values, and refreshValues calls requestRedraw when one changes, which
 * leads to onDraw. onDraw draws nothing until onMeasure has set measuredHeight and headerGradient.
 * When Map mode is 3 the columns show route alternatives from RouteCalculator and a release
 * chooses one; when HUD.hidden is set, only the first panel's value is drawn, flipped vertically
 * if HUD mirroring is on.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.ChoiceState;
import unnamed.DialogBuilderWrapper;
import unnamed.DialogClickListener3;
import unnamed.DialogClickListener4;
import unnamed.ImageUtils;
import unnamed.InfoItem;
import unnamed.InfoPanelItem;
import com.altevo.navigator.utils.RouteCalculator;
import unnamed.OdometerTracker;
import unnamed.UiRunnable;

/**
 * The view is its own touch listener, but the constructor registers it only outside edit mode.
 */
public class InfoPanel extends View implements OnTouchListener {
/// Default panel types used when no value is stored in the preferences.
	public static final int DEFAULT_PANEL_TYPES[] = { 12, 9,  1, 4, 16, 0  };
	
/// Object for drawing.
	public Paint paint = null;
/// List of values to display in the panel.
	public final ArrayList< InfoPanelItem > panels = new ArrayList< InfoPanelItem >();
/// Mutex object to synchronize embedded list of information panel values.
	public final Object lock = new Object();
/// Index of pressed panel; used mainly for visual highlight of panel under the finger.
	public int pressedPanel = -1;
/// Number of information panels displayed.
	public int panelCount = 3;

	/**
	 * Icons indexed by panel type, one slot per navigation_info entry; a slot stays null where
	 * iconFor returns -1, and the whole array stays null in edit mode.
	 */
	public Drawable panelIcons[] = null;
	
/// Rounded outline of the panel background.
	public Path panelPath = null;
	/**
	 * Height chosen by the last full measure pass and reused while the stored size factor is
	 * unchanged; while it is zero, onDraw draws nothing.
	 */
	public int measuredHeight = 0;
	/**
	 * Bottom band left out of panel drawing; it is set once to half of the first height onMeasure
	 * receives, and text, dividers and the highlight all use getHeight() minus this value.
	 */
	public int splitOffset = 0;
	/**
	 * Built in onMeasure; onDraw only checks that it is non-null, as a sign that measuring has
	 * happened.
	 */
	public LinearGradient headerGradient = null;

	/**
	 * Height seen by the latest onDraw, returned by getLastHeight.
	 */
	public int lastHeight = 0;
	
	
	public int getLastHeight() { return lastHeight; }
	
/// Constructor. Initializes widget object. Loads icon images from resources unless in edit mode.

	public InfoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
		
		panelPath = new Path();

		// Edit mode stops here, leaving panels empty, panelIcons null and no touch listener;
		// onDraw only draws a plain yellow shape in that mode.
		if ( isInEditMode() ) return;
		
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		// The count has to be read before reloadPanels, which creates that many items from the six
		// stored types.
		panelCount = p.getInt(context.getString(R.string.cfg_app_infopanel_count), 3);
		reloadPanels(loadPanelTypes(context, p));
		setOnTouchListener(this);
		
// load navigation panel item icons. 
		String[] info = getResources().getStringArray(R.array.navigation_info);
		// Sized by the navigation_info array, so a panel type indexes both this array and that
		// list of names.
		panelIcons = new Drawable[info.length];
		for ( int i = 0; i < panelIcons.length; i++ )
			if ( iconFor(i) != - 1 )
				panelIcons[i] = context.getResources().getDrawable(iconFor(i));
	}

/// Load panel items from shared preferences (including defaults for not existing entries)
	public static int[] loadPanelTypes(Context context, SharedPreferences p)
	{
		// Always returns six types, one per stored slot, even when fewer panels are shown; slots
		// past panelCount are kept in reserve, and removePanel rotates a removed type into them.
		int[] res = new int[6];
		res[0] = p.getInt(context.getString(R.string.cfg_nav_info_panel_0), DEFAULT_PANEL_TYPES[0]);
		res[1] = p.getInt(context.getString(R.string.cfg_nav_info_panel_1), DEFAULT_PANEL_TYPES[1]);
		res[2] = p.getInt(context.getString(R.string.cfg_nav_info_panel_2), DEFAULT_PANEL_TYPES[2]);
		res[3] = p.getInt(context.getString(R.string.cfg_nav_info_panel_3), DEFAULT_PANEL_TYPES[3]);
		res[4] = p.getInt(context.getString(R.string.cfg_nav_info_panel_4), DEFAULT_PANEL_TYPES[4]);
		res[5] = p.getInt(context.getString(R.string.cfg_nav_info_panel_5), DEFAULT_PANEL_TYPES[5]);
		return res;
	}

/** 
	Replace all digits by '4' so that the measured text width does not depend on the digits displayed.
*/
	public static String maskDigits(String raw)
	{
		// For example "12:05" becomes "44:44"; null or empty input gives an empty string.
		String ret = "";
		if ( raw != null && raw.length() > 0 )
			ret = raw.replaceAll("[0-9]", Character.toString('4'));	
		return ret;
	}

/// Icon resource for the given panel type, or -1 if the type has no icon.
	public static int iconFor(int id)
	{
		// Types 5 and 20 share the time icon and 7 and 21 share the GPS icon; any unlisted number,
		// 25 included, yields -1, meaning no icon.
		int icon = -1;
		switch (id) {
		case 0:		icon = R.drawable.ic_infopanel_alt; 	break;
		case 1:		icon = R.drawable.ic_infopanel_spd; 	break;
		case 2:		icon = R.drawable.ic_infopanel_sat; 	break;
		case 3:		icon = R.drawable.ic_infopanel_azi; 	break;
		case 4:		icon = R.drawable.ic_infopanel_position_d; 	break;
		case 5:
		case 20:	icon = R.drawable.ic_infopanel_tim; 	break;
		case 6:		icon = R.drawable.ic_infopanel_dat; 	break;
		case 7:
		case 21:	icon = R.drawable.ic_infopanel_gps; 	break;
		case 8:		icon = R.drawable.ic_infopanel_lnd; 	break;
		case 9:		icon = R.drawable.ic_infopanel_tta; 	break;
		case 10:	icon = R.drawable.ic_infopanel_eta; 	break;
		case 11:	icon = R.drawable.ic_infopanel_nmt; 	break;
		case 12:	icon = R.drawable.ic_infopanel_dst; 	break;
		case 13:	icon = R.drawable.ic_infopanel_ttw; 	break;
		case 14:	icon = R.drawable.ic_infopanel_dtw; 	break;
		case 15:	icon = R.drawable.ic_infopanel_odt; 	break;
		case 16:	icon = R.drawable.ic_infopanel_odo; 	break;
		case 17:	icon = R.drawable.ic_infopanel_ods; 	break;
		case 18:	icon = R.drawable.ic_infopanel_prc; 	break;
		case 19:	icon = R.drawable.ic_infopanel_btr; 	break;
		case 22:	icon = R.drawable.ic_infopanel_position_dm; 	break;
		case 23:	icon = R.drawable.ic_infopanel_position_dms; 	break;
		case 24:	icon = R.drawable.ic_infopanel_calendar_today;  break;
		}
		return icon;
	}

/// Show the info type selection dialog for the given panel.
	public static void openSetupPanel(InfoPanel panel, int which)
	{
		// Static entry point that lets code holding only a panel reference open the private setup
		// dialog.
		panel.setupPanel(which);
	}
	
	private void setupPanel(final int which)
	{
		// Holding lock keeps panels stable while the current type of panel which is read as the
		// preselected choice; which must be a valid index into panels, and the wrapper gets this
		// panel and that index.
		synchronized (lock) {
			String title = getContext().getResources().getString(R.string.panel_setup);
			String[] info = getResources().getStringArray(R.array.navigation_info);
			Vector< InfoItem > items = new Vector< InfoItem >();
			for ( int i = 0; i < info.length; i++ ) {
				items.add( new InfoItem( info[i], iconFor(i) ) );
			}

		    new ChoiceState( getContext(), title, items, panels.get(which).type, new DialogBuilderWrapper(this, which, (byte) 5) ).show();
		}
	}

/// Highlight the pressed panel.
	public final void drawSelectionHighlight(Canvas canvas, Path clip, int panelCount)
	{
		// Nothing is drawn unless a touch has set pressedPanel.
		if ( pressedPanel == -1 )
			return;

	    // Columns are equal integer slices of the width, the same split drawPanel and onTouch use,
	    // so the highlight matches the touched panel; e.g. width 1080 with 3 panels gives 360
	    // each, and pressedPanel 1 covers 360 to 720.
	    int panelWidth = getWidth() / panelCount;
		
		int panelStart = pressedPanel * panelWidth;
		Paint p = new Paint();
		if ( Map.getInstance().mode == 3 )
			p.setShader(null);
		// A translucent white fill of the rounded outline, clipped to the pressed column above the
		// bottom band, lightens just that panel.
		p.setColor( Color.parseColor("#4DFFFFFF") );
		canvas.save();
		canvas.clipRect(panelStart, 0, panelStart + panelWidth, getHeight() - splitOffset );
		canvas.drawPath( clip, p );
		canvas.restore();
	
	}

	
/**
	Draw the value of a single panel across the whole widget; used in HUD mode.
 */
	public final void drawSingleValue(Canvas canvas, int icon, String value, String unit)
	{
		// A value may hold two lines separated by a newline; only a single-line value is drawn
		// here.
		String[] vals = value.split("\\n");
		int height = getHeight();
		int width = getWidth();
		Drawable img = null;
		// icon is a panel type used directly as an index into panelIcons; a negative one means no
		// icon.
		if ( icon >= 0 ) img = panelIcons[icon];
		
		Rect bounds = new Rect();

		// An eight-character clock value with no unit is cut to five characters and given a unit
		// label: "00:12:34" shows as "12:34" mm:ss, and "01:23:45" shows as "01:23" hh:mm.
		if ( unit.isEmpty() && vals[0].length() == 8 && vals[0].contains(":")) {
			if ( vals[0].startsWith("00:") ) {
				vals[0] = vals[0].substring(3);
				unit = "mm:ss";
			}
			else {
				vals[0] = vals[0].substring(0,vals[0].length()-3);
				unit = "hh:mm";
			}
		}

		paint.setColor(Color.WHITE);

// first row
		if ( vals.length == 1 ) 
		{ 
			// The value is a third of the height tall with its baseline at two thirds, and is
			// centered by the width of its digit-masked form, so it doesn't shift sideways as
			// digits change.
			int textSize = height / 3;
			paint.setTextSize(textSize); 
			
			paint.getTextBounds( maskDigits(vals[0]), 0, vals[0].length(), bounds);
			canvas.drawText(vals[0],	(width - bounds.width())/2, 2*textSize, paint);
		}
		
// draw unit
		if ( unit.length() != 0 ) {
			// The unit is a quarter of the height tall and is centered near the bottom edge.
			paint.setTextSize(height/4);
			paint.getTextBounds(unit, 0, unit.length(), bounds);
			canvas.drawText(unit,	(width - bounds.width())/2, height-bounds.height()/2,	paint);
		}
		
		if ( img != null ) {
			Matrix m = new Matrix();
			// The icon is scaled so its width becomes a third of the view height, then centered
			// horizontally 10 px from the top; e.g. height 300 and a 100 px wide icon give scale
			// 1.
			float scale = (float)height / (float)img.getIntrinsicWidth()/3.0f;
			m.postScale(scale, scale);
			m.postTranslate((width-img.getIntrinsicWidth()*scale) / 2, 10);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			canvas.save();
			canvas.concat(m);
			img.draw(canvas);
			canvas.restore();
		}
	}


/** 
Draw one panel.
@param canvas canvas to draw to.
@param order index of the panel (0=first, 1, 2, ...)
@param icon icon type (ID)
@param value left-most raw string.
@param unit right-most raw string. May be empty.
@param col text color
@param shadow shadow color
@param panelCount number of panels sharing the widget width
*/
	public final void drawPanel(Canvas canvas, int order, int icon, String value, String unit, int col, int shadow, int panelCount)
	{
		// A value with a newline is drawn as two centered lines in the unit size; a single line is
		// drawn as icon, value and unit side by side.
		String[] vals = value.split("\\n");
		String value_masked = maskDigits(value);
	    int panelWidth = getWidth() / panelCount;
	    
		// Text and unit sizes are 60% and 40% of the height above the bottom band; e.g. height 200
		// with splitOffset 100 gives 60 and 40.
		int textSize = (int) ((getHeight() - splitOffset) * 0.6f);
		int unitSize = (int) ((getHeight() - splitOffset) * 0.4f);
		Drawable img = null;
		if ( icon >= 0 && icon < panelIcons.length )
			img = panelIcons[icon];
		
		paint.setColor(col);
		Rect bounds = new Rect();
		int textWidth = 0;
		int unitWidth = 0;
		int realIconWidth; 
		int iconWidth = 0; 
		int iconHeight = 0;
		
		float marginL = 0.0f;
		float marginR = 0.0f;
		float density = getResources().getDisplayMetrics().density;

        if (img != null) {
        	// The layout reserves half the icon's intrinsic width (both margins are zero), while
        	// the icon itself is drawn at 40% further down.
        	realIconWidth = (int) (marginL*density + img.getIntrinsicWidth() * 0.5f + marginR);
        }
        else realIconWidth = 0;

	// compute all the sizes - text, unit, icon
		if ( vals.length == 1 )
		{
			// Widths are measured on digit-masked text plus 4 dp of spacing, so a panel keeps its
			// layout while its digits change.
			paint.setTextSize(textSize);	paint.getTextBounds( maskDigits(vals[0]), 0, vals[0].length(), bounds);
			textWidth = (int) ( bounds.width() + 4.f*density);
		}
		if ( vals.length == 2 )
		{
			paint.setTextSize(unitSize);	paint.getTextBounds( maskDigits(vals[0]), 0, vals[0].length(), bounds);
			textWidth = bounds.width();
			// With two lines, the text width is that of the wider line.
			paint.setTextSize(unitSize);	paint.getTextBounds( maskDigits(vals[1]), 0, vals[1].length(), bounds);
			textWidth = Math.max(textWidth, bounds.width());
		}
		if ( unit.length() != 0 ) {
			paint.setTextSize(unitSize);	paint.getTextBounds(unit, 0, unit.length(), bounds);	unitWidth = bounds.width();
		}
		int allWidth = realIconWidth + textWidth + unitWidth;
				
	// adjust the size if sizes are wider than the panel width
	// adjust each part - icon, text, unit -
		float scale = 1;
		// If icon, text and unit together are wider than the column, one factor rounded down to a
		// multiple of 0.05 shrinks them, and the unit shrinks a further 20%; e.g. content 400 wide
		// in a 300 px column gives 0.75, turning text size 60 into 45 and unit size 40 into 24.
		if ( allWidth > panelWidth ) {
			scale = (1.f*panelWidth/allWidth);
			scale = (int) (scale * 20) / 20.f;
			textSize *= scale;
			unitSize *= (scale*0.8);
			allWidth *= scale;
		}

	// compute base starting X for the panel
		int startX = (panelWidth - allWidth) / 2; 

	// compute and draw each panel part
		if ( img != null ) {
			iconWidth = (int)(img.getIntrinsicWidth()*0.4f);
			iconHeight = (int)(img.getIntrinsicHeight()*0.4f);
			int iconRealWidth = iconWidth;
			int x = order*panelWidth + startX;
			int y = (getHeight() - iconHeight - splitOffset)/2;
			img.setBounds(x, y, x + iconRealWidth, y + iconHeight);
			img.draw(canvas);
			// Text begins right of the icon's drawn width.
			startX += img.getBounds().width();
		}
		float unitScale = 0.75f * scale;
		if ( vals.length == 1 )
		{
			paint.setTextSize(textSize);	paint.setShadowLayer(5, 0,0, shadow);
			// The baseline centers the masked text height in the area above the bottom band; e.g.
			// usable height 100 and text height 40 give y 70.
			paint.getTextBounds(value_masked, 0, value_masked.length(), bounds);	int y = getHeight() - splitOffset - (getHeight() - splitOffset - bounds.height())/(img != null ? 2 : 2);
			canvas.drawText(value, order*panelWidth + startX, y , paint);

			// The unit follows the value's measured width after a gap of 3 dp times the shrink
			// factor.
			int unit_x = (int) (unitScale * 4.f * density + bounds.width() + startX);
			
			paint.setTextSize(unitSize);
			canvas.drawText(unit, order*panelWidth + unit_x, y , paint);
		}
		else if (vals.length > 1)
		{
			paint.setTextSize(unitSize);
			paint.setShadowLayer(5, 0,0, shadow);
			paint.getTextBounds(vals[0], 0, vals[0].length(), bounds);
			// Each line is centered horizontally in the column; the second baseline sits about a
			// quarter of the leftover height above the bottom band, and the first sits unitSize
			// higher.
			canvas.drawText(vals[0], order*panelWidth + (panelWidth - bounds.width())/2, (getHeight() - splitOffset)-unitSize - (getHeight() - splitOffset - bounds.height())/4 , paint);
			paint.getTextBounds(vals[1], 0, vals[1].length(), bounds);
			canvas.drawText(vals[1], order*panelWidth + (panelWidth - bounds.width())/2, getHeight()- splitOffset - (getHeight() - splitOffset - bounds.height())/4 , paint);
		}
		
		// The shared paint is reset so the shadow doesn't carry over into the next panel or the
		// dividers.
		paint.setShader(null);
		paint.setShadowLayer(0,0,0,0);
	}

/// draw dividers between panels
	public final void drawDividers(Canvas canvas, int lineOffset, int panelCount)
	{
		// Draws lines only at inner column boundaries, panelCount - 1 of them, from lineOffset
		// down to the bottom band; it leaves the shared paint in stroke style, and onDraw sets
		// fill again before its next background.
		int width = getWidth();
		int height = getHeight() - splitOffset;
		int panelWidth = width / panelCount;
		paint.setStyle(Paint.Style.STROKE);	paint.setShader(null);	paint.setColor(Color.argb(128, 255,255,255)); paint.setStrokeWidth(2);
		for ( int i = 1; i < panelCount; i++ )
			canvas.drawLine(i*panelWidth, lineOffset, i*panelWidth, height, paint);
	}

/// Set in onDraw; a non-forced redraw request is skipped until the widget has been drawn again.
	public boolean dirty = true;

/// Request a redraw of the widget.
	public final void requestRedraw(boolean forceRedraw)
	{
		// Together with onDraw setting dirty, this merges non-forced requests: once one invalidate
		// is posted, further ones are dropped until a draw happens, while touch handling forces
		// each one; postInvalidate allows calls from the refresh thread.
		if ( !forceRedraw && !dirty ) return;
		dirty = false;
		this.postInvalidate();
	}

/** 
	Rebuild the panel list from the given panel types and refresh the values on a background thread.
	
 @param panelTypes type of each panel
*/
	public final void reloadPanels(final int[] panelTypes)
	{
		// Items start with an empty value and unit, so the first refresh marks a change for any
		// panel that gets non-empty text; panelTypes must hold at least panelCount entries.
		synchronized(lock) {

			panels.clear();
			for(int i = 0; i < panelCount; i++ ) {
				InfoPanelItem item = new InfoPanelItem();
				item.value = "";
				item.unit = "";
				item.type = panelTypes[i];
				panels.add(item);
			}
		}

		startRefresh();
	}

/// The running refresh thread; one started later replaces it, and the replaced one ends.
	public volatile Thread refreshThread = null;

/// Start the refresh thread: it refreshes the values at once, then each second while the panel is in a window.
	public final void startRefresh()
	{
		refreshThread = new Thread(new UiRunnable(this, (byte) 24), "MF InfoPanel::refreshPanels");
		refreshThread.start();
	}

/// The values follow the drive while the panel shows; the refresh thread ends once the panel leaves its window.
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Every attach starts a new refresh thread; the constructor's reloadPanels has already
		// started one before the first attach.
		if ( !isInEditMode() ) startRefresh();
	}
	
	public final void removePanel(int index)
	{
		// Count and types are read again from preferences, not from the fields, and the result is
		// written back below.
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		panelCount = p.getInt(getContext().getString(R.string.cfg_app_infopanel_count), 3);
		int[] panelTypes = loadPanelTypes(getContext(), p);
		int replaced = panelTypes[index];
		// Later slots move up one and the removed type goes to the last slot, kept in reserve;
		// e.g. {12,9,1,4,16,0} with index 1 becomes {12,1,4,16,0,9}.
		for ( int i = 0; i < 5; i++ ) {
			if ( index <= i )
				panelTypes[i] = panelTypes[i+1];
		}
		if ( index <= 5 )
			panelTypes[5] = replaced;
		// The count drops by one, clamped to 2..6; e.g. 3 becomes 2, and 2 stays 2.
		panelCount = Math.max(2, Math.min(6, panelCount - 1));
		
		// The count and all six slots are stored before reloading, so a later construction shows
		// the same layout.
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences( getContext() ).edit();
		prefs.putInt(getContext().getString(R.string.cfg_app_infopanel_count), panelCount );
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_0), panelTypes[0]);
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_1), panelTypes[1]);
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_2), panelTypes[2]);
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_3), panelTypes[3]);
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_4), panelTypes[4]);
		prefs.putInt(getContext().getString(R.string.cfg_nav_info_panel_5), panelTypes[5]);
		prefs.apply();

		reloadPanels(panelTypes);
	}
	
	public final void showResizeDialog()
	{
	   	synchronized ( lock ) {
	// allocate dynamic array of strings for panel sizes
			String[] sizes = getResources().getStringArray(R.array.panel_size);

		    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		    
		    String title = getResources().getString(R.string.panel_resize);
		    alert.setTitle(title);
		    
			SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(getContext());
		    float scale = s.getFloat(getResources().getString(R.string.cfg_app_infopanel_size), 1.0f);
		    // The stored size factor selects one of three entries: below 1 the first, above 1 the
		    // third, exactly 1 the middle; the listener gets the preferences to store the new
		    // choice.
		    final int selected = scale < 1.0f ? 0 : scale > 1.0f ? 2 : 1;
		    DialogClickListener4 onSizeChanged = new DialogClickListener4(this, s, (byte) 4);
		    alert.setSingleChoiceItems(sizes, selected, onSizeChanged);
			alert.setPositiveButton(MapActivity.instance.getString(android.R.string.ok), null);
			alert.show();
	    }
	}

/// Recompute the displayed values and request a redraw when any of them changed.
	public final void refreshValues()
	{
		InfoPanelItem panel;
		boolean changed = false;
		String u, t;
		
		synchronized (lock) {
			
			// Each panel's value and unit are computed into locals and written back only when they
			// differ, so changed says whether a redraw is needed.
			for ( int p = 0; p < panels.size(); p++ ) {
				
				panel = panels.get(p);
				int type = panel.type;
				u = panel.unit;
				String text = panel.value;
	
				// Odometer types 15 to 17 are skipped while there is no OdometerTracker, keeping
				// their old text; unit system "1", the default, means kilometres and anything else
				// miles.
				if ( type == 16 ) {
					if ( OdometerTracker.instance == null ) continue;
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
					String mUnits = prefs.getString(getContext().getString(R.string.cfg_app_unitsystem),"1");
					u = mUnits.equals("1") ? "km" : "mls";
					text = Core.formatDistance(OdometerTracker.instance.journeyDistance, 0, mUnits.equals("1"), false);
				}
				else if ( type == 15 ) {
					if ( OdometerTracker.instance == null ) continue;
					// Journey time in whole minutes is shown as h:mm; e.g. 125 minutes gives
					// "2:05", and hours aren't wrapped at 24.
					int dur = (int) (OdometerTracker.instance.getJourneyDuration() / 60000);
					u = "";
					t = "" + dur/60;
					t += ":";
					String m = "" + dur%60;
					if ( m.length() == 1 ) m = "0"+m;
					t += m;
					text = t;
				}
				else if ( type == 17 ) {
					if ( OdometerTracker.instance == null ) continue;
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
					String mUnits = prefs.getString(getContext().getString(R.string.cfg_app_unitsystem),"1");
					// Average speed parses the formatted distance again, turning a decimal comma
					// into a point, and divides it by hours; under 0.01 h it shows "--", e.g.
					// "12,5" over 0.5 h gives 25.
					String dts = Core.formatDistance(OdometerTracker.instance.journeyDistance, 0, mUnits.equals("1"), false);
					float dur = OdometerTracker.instance.getJourneyDuration() / (1000.f*60*60); // in hours
					float distance;
					try {
						distance = Float.parseFloat( dts.replace(",",".") );
					} catch ( NumberFormatException e ) {
						e.printStackTrace();
						u = ""; t = "--";
						panel.value = t; panel.unit = u;
						continue;
					}
					if ( dur > 0.01f ) {
						u = mUnits.equals("1") ? "km/h" : "mph";
						float speed = distance / dur;
						t = Integer.toString((int)speed);
					}
					else {
						u = "";
						t = "--";
					}
					text = t;
				}
				else if ( type == 19 ) {
					// Battery state is read from the sticky battery broadcast by registering a
					// null receiver; the percentage is level over scale, e.g. 45 of 100 gives 45.
					IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
					Intent batteryStatus = MapActivity.instance.registerReceiver(null, batteryLevelFilter);

				    int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
				    int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

				    float percent = (level / (float)scale) * 100;
				    
					text = Integer.toString((int)percent);
					u = "%";
				}
				else if ( type != 25 ) {
					RtgNav rtgnav = RtgNav.getInstance();
					String raw = rtgnav.getInfoValue(panel.type, 3);
					String[] a = raw.split("&un");
					if ( a.length == 1 ) { text = a[0]; u = ""; }
					else { text = a[0]; u = a[1]; }
				}
	
				
				if ( panel.type != type || !panel.value.equals(text) || !panel.unit.equals(u) ) {
					changed = true;
					panel.type = type;
	                panel.value = text;
					panel.unit = u;
				}
			}
		}
		
		// The redraw is requested outside the lock and is not forced.
		if ( changed ) requestRedraw(false);
	}

    @Override
    public final void onDraw(Canvas canvas) {
    	// Setting dirty lets the next non-forced redraw request through.
    	dirty = true;
    	lastHeight = getHeight();

// mirror the view vertically when HUD mirroring is enabled
    	if ( HUD.hidden && HUD.isMirrored(getContext()) ) {
			// Translating by the height, then scaling y by -1, flips the drawing upside down
			// within the view.
			canvas.translate(0.0f, getHeight());
			canvas.scale(1.0f, -1.0f);
    	}
    	
    	if ( measuredHeight == 0 || headerGradient == null )
    		return;
    	
    	super.onDraw(canvas);
    	Resources r = getResources();
		int width = getWidth();
    	int height = getHeight();
		
		// Dividers start a sixteenth of the height below the top.
		int verticalOffset = height / 16;
		
		if ( HUD.hidden ) {
			synchronized (lock) {
				// Only the first panel's value is shown, across the whole view.
				InfoPanelItem panel = panels.get(0);
				drawSingleValue(canvas, panel.type, panel.value, panel.unit);
			}
			return;
		}
			
		// Breaking out of this block ends drawing for the frame.
		hide_info_panel:
		{
			float[] radii = { 48, 48, 48, 48, 48, 48, 48, 48 };
			// The outline is a rectangle over the whole view with every corner rounded by 48 px.
			panelPath.addRoundRect(0,0,width,height, radii, Path.Direction.CW);
			panelPath.close();
			paint.setAntiAlias(true); paint.setStyle(Paint.Style.FILL);

			if ( isInEditMode() ) {
				paint.setColor(0xFFFFFF00);
				canvas.drawPath(panelPath, paint);
				break hide_info_panel;
			}

	    	// The background uses the theme's colorPrimaryDark, or white in mode 3.
	    	int themeColor = MapActivity.instance.resolveThemeColor(R.attr.colorPrimaryDark);
			paint.setColor( themeColor );
			if ( Map.getInstance().mode == 3 ) {
				paint.setColor(Color.WHITE);
			}
			
			canvas.drawPath(panelPath, paint);

			paint.setShader(null);
			if ( Map.getInstance().mode == 3 ) {
		// segments
				RouteCalculator.RouteInfo seg;
				// In mode 3 each route gets a column showing its length and time in its own color;
				// with no routes, only the background is drawn.
				int panelCount = RouteCalculator.routes != null ? RouteCalculator.routes.length : 0;
				if ( panelCount == 0 ) break hide_info_panel;
				drawSelectionHighlight(canvas, panelPath, panelCount);
				for ( int p = 0; p < panelCount; p++ ) {
					if ( RouteCalculator.routes != null && p < RouteCalculator.routes.length )
						seg = RouteCalculator.routes[p];
					else seg = null;

					String line = Core.formatValue(seg.length, 1, 4, 3) + " ";
					// Time reads "1:05hr" for 3900 s, and minutes alone, e.g. "45min", under an
					// hour.
					String h = seg.time >= 60*60 ? Integer.toString(seg.time / 3600) : null;
					String m = Integer.toString((seg.time%3600)/60);
					if ( m.length() == 1 ) m = "0"+m;
					line += h != null ? h + ":" + m + "hr" : m + "min";
					
				    // Light route colors, with a channel average above 192, get a black shadow so
				    // the text stands out on the white background.
				    if ( ImageUtils.averageChannel(seg.color) > 192 )
					    drawPanel(canvas, p, -1, line, "", seg.color, Color.BLACK, panelCount);
				    else drawPanel(canvas, p, -1, line, "", seg.color, 0, panelCount);
				}
				drawDividers(canvas, verticalOffset, panelCount);
				break hide_info_panel;
			}
			else {
				synchronized ( lock ) {
					drawSelectionHighlight(canvas, panelPath, panelCount);
					for ( int p = 0; p < panelCount; p++ ) {	
						InfoPanelItem panel = panels.get(p);
						// Types 4, 22 and 23, which iconFor maps to position icons, are drawn
						// without an icon, leaving the full column for their text.
						if ( panel.type == 4 || panel.type == 22 || panel.type == 23 )
							drawPanel(canvas, p, -1, panel.value, panel.unit, Color.WHITE, 0, panelCount);
						else drawPanel(canvas, p, panel.type, panel.value, panel.unit, Color.WHITE, 0, panelCount);
					}
					drawDividers(canvas, verticalOffset, panelCount);
				}
			}
		}
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(getContext());

		float scaleFactor = s.getFloat(getResources().getString(R.string.cfg_app_infopanel_size), 1.0f);

    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    	// Measuring is cached by size factor: while the stored factor is unchanged, the previous
    	// height is reused and the given height spec is ignored.
    	if ( lastSizeFactor == scaleFactor ) {
            setMeasuredDimension(widthSize, measuredHeight);
            return;
    	}
    	
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Only the part above splitOffset is scaled; e.g. height 200 and factor 1.5 give 100 + 150
		// = 250.
		if ( splitOffset == 0 )
    		splitOffset = heightSize / 2;
		int scaledHeight = (int) ((heightSize-splitOffset)*scaleFactor) + splitOffset;

		lastSizeFactor = scaleFactor;
		measuredHeight = scaledHeight;
		headerGradient = new LinearGradient(0,0,0,scaledHeight-this.splitOffset, Color.DKGRAY, Color.BLACK, Shader.TileMode.CLAMP);
        new LinearGradient(0,0,0,scaledHeight*4, Color.WHITE, Color.DKGRAY, Shader.TileMode.CLAMP);

        setMeasuredDimension(widthSize, scaledHeight);
    }	

	/**
	 * Size factor of the last full measure pass; the starting 0 makes the first pass run in full.
	 */
	public float lastSizeFactor = 0.0f;
	
/// Touch event listener - called by the underlying view.
/**
	Highlights the touched panel while pressed. On release it selects the touched trip segment in mode 3,
	otherwise it opens the dialog with the panel actions.
	@param v view object
	@param event event to be parsed
	@return always true, the event is consumed.
*/
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// In HUD mode touches are consumed and ignored.
		if ( HUD.hidden ) return true;

		if ( Map.getInstance().mode == 3 ) {
			int panelCount = RouteCalculator.routes != null ? RouteCalculator.routes.length : 0;
			if ( panelCount == 0 ) return true;
			int x = (int) event.getX();
			int y = (int) event.getY();
			int height = getHeight();
			int panelWidth = getWidth() / panelCount;
			int index = -1;
					// Only the top half of the view selects a column: x maps to x / panelWidth,
					// capped at the last one, and a touch lower down clears the highlight.
					if ( y <= height/2 && y >= 0 ) {
						index = x/panelWidth;
						index = Math.min(index, panelCount-1);
					}
					if ( event.getAction() == MotionEvent.ACTION_UP && index >= 0 && index < panelCount ) {
						// Lifting the finger over a column chooses that route and clears the
						// highlight.
						RouteCalculator.setChosenRoute(getContext(), index);
				    	pressedPanel = -1;
					}
					else if ( event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE )
			    		pressedPanel = index;
			requestRedraw(true);
			return true;
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		int panelCount = this.panelCount;
		int height = getHeight();
		int panelWidth = getWidth() / panelCount;
		int index = -1;
		
		if ( y <= height/2 && y >= 0 ) {
			index = x/panelWidth;
			index = Math.min(index, panelCount-1);
		}
		if ( event.getAction() == MotionEvent.ACTION_UP && index >= 0 && index < this.panelCount ) {
			Resources resources = getResources();
			CharSequence[] items;

			// The menu depends on the count: at 2 panels there is no remove entry and at 6 no add
			// entry, so item positions differ between the three lists; DialogClickListener3 gets
			// the touched index.
			items = this.panelCount == 2 
				? new CharSequence[] {resources.getString(R.string.panel_add), resources.getString(R.string.panel_setup), resources.getString(R.string.panel_resize) } 
				: this.panelCount==6 ? new CharSequence[] { resources.getString(R.string.panel_setup), resources.getString(R.string.panel_remove), resources.getString(R.string.panel_resize) } 
				: new CharSequence[] { resources.getString(R.string.panel_add), resources.getString(R.string.panel_setup), resources.getString(R.string.panel_resize), resources.getString(R.string.panel_remove) };

			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
			String title = resources.getString(R.string.choose_action);
			alert.setTitle(title);
			alert.setItems(items, new DialogClickListener3(this, index, (byte) 0));
			alert.setNegativeButton(MapActivity.instance.getString(android.R.string.cancel), null);
			alert.show();
	    	pressedPanel = -1;
		}
		else if ( event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE )
    		pressedPanel = index;
		requestRedraw(true);
		return true;
	}
	
}
