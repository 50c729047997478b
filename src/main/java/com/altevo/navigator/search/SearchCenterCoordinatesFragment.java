package com.altevo.navigator.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.analytics.AnalyticsTracker;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Format;

import java.util.StringTokenizer;

/** Fragment used to enter and search coordinates (latitude and longitude), prefilled with the map center. */
public class SearchCenterCoordinatesFragment extends Fragment
{
	/** Default value, returned in case of error by method {@link #getValue(boolean lat)}. Value should be outside valid coordinate range. */
	private static final double VAL_ERR = -1000;
	
	/** Field for geographic latitude. */
	PasteCoordinateEditText mLat;
	/** Field for geographic longitude. */
	EditText mLon;
	/** Used text color in field {@link #mLat} (we set field {@link #mLon} to same color too). */
	private ColorStateList mOldColors;

	// keep the fragment instance across configuration changes
	@Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Retained instances are not recreated on rotation, so the field references reset in
        // onCreateView must match the new view.
        setRetainInstance(true);
    }
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
        View rootView = inflater.inflate(R.layout.fragment_searchcenter_coordinates, container, false);
        
        mLat = (PasteCoordinateEditText) rootView.findViewById(R.id.latitude);
        mLon = (EditText)                rootView.findViewById(R.id.longitude);
        // Stored before any error color is applied, so valid text can return to the theme color,
        // including the night-mode variant.
        mOldColors = mLat.getTextColors();

        // Gives the latitude field a reference to the longitude field before any text is set or
        // watched.
        mLat.setLongitudeBuddy(mLon);

        // add text watchers to mark illegal values whenever entered text changes
        mLat.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				checkValue(true);
        }});
        mLon.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				checkValue(false);
        }});
  
      	OnButtonsListener bl = new OnButtonsListener();
      	Button b;
      	b = (Button)rootView.findViewById(R.id.navigate);
      	b.setTag(MapActivity.MapAction.NAVIGATE);
      	b.setOnClickListener(bl);
      	b = (Button)rootView.findViewById(R.id.departure);
      	b.setTag(MapActivity.MapAction.DEPARTURE);
      	b.setOnClickListener(bl);
      	b = (Button)rootView.findViewById(R.id.waypoint);
      	b.setTag(MapActivity.MapAction.WAYPOINT);
      	b.setOnClickListener(bl);
      	b = (Button)rootView.findViewById(R.id.destination);
      	b.setTag(MapActivity.MapAction.DESTINATION);
      	b.setOnClickListener(bl);
      	b = (Button)rootView.findViewById(R.id.my_places);
      	b.setTag(MapActivity.MapAction.ADDTOFAVS);
      	b.setOnClickListener(bl);
      	b = (Button)rootView.findViewById(R.id.show_on_map);
      	b.setTag(MapActivity.MapAction.SHOWONMAP);
      	b.setOnClickListener(bl);
        
        // the centre of the map view (MapViewCache holds it in 1/3600000 degrees)
        Location l = new Location("map");
        l.setLatitude(MapViewCache.getLatitude() / 3.6e6);
        l.setLongitude(MapViewCache.getLongitude() / 3.6e6);
        if (l != null)
        {
        	// first prefill latitude and longitude
        	double lat = l.getLatitude();
        	double lon = l.getLongitude();
        	// Degrees are stored as integer milliseconds of arc (3.6e6 per degree), e.g. 50.5
        	// becomes 181800000; the cast truncates toward zero.
        	String slat = Format.formatCoordinate((int)(lat * 3.6e6));
        	String slon = Format.formatCoordinate((int)(lon * 3.6e6));
        	mLat.setText(slat);
        	mLon.setText(slon);
        }
      	
      	// add help / bubble
		ImageButton helpButton = (ImageButton)rootView.findViewById(R.id.format_help);
		helpButton.setOnClickListener(onFormatHelp);
		
        // mark illegal values in both fields
        checkValue(false);
        checkValue(true);
      	
      	return rootView;
	}
	
	private class OnButtonsListener implements View.OnClickListener
	{
		public void onClick(View v) {
			MapActivity.MapAction ma = (MapActivity.MapAction)v.getTag();
			// Both fields must parse, so an empty field counts as invalid here, although
			// checkValue leaves it uncolored.
			if (getValue(true) != VAL_ERR && getValue(false) != VAL_ERR)
			{
				// Uses the same milliarcsecond scale as the prefill; getValue is parsed again
				// here, so the text is read three times per click.
				int lat = (int)(getValue(true) * 3.6e6);
				int lon = (int)(getValue(false) * 3.6e6);
				// analytics
				AnalyticsTracker tracker = ((NavigatorApplication)getActivity().getApplication()).mTracker;
				if(tracker != null) tracker.sendSearchEvent(ma, "coordinates", "", 0);
				
				try {
					// group latitude and longitude back into one string, leaving the user's input untouched
					String text = getStringValue(true) + ", " + getStringValue(false);
	                new MapActivity.ResultCreator(getActivity(), ma, lon, lat, -1, 0.0, text, null, true);
	            } catch (Exception e) {
	                Toast.makeText(getActivity(), getString(R.string.search_coordinates_not_valid_format), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(getActivity(), getString(R.string.search_coordinates_not_valid_format), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	// Returns entered coordinate in decimal degrees, or VAL_ERR if the field is empty or invalid.
	protected double getValue(boolean lat)
	{
		// prepare vars
		EditText edit;
		
		edit = lat ? mLat : mLon;
		String szval = edit.getText().toString().trim();
		
		// value was found
		if (!szval.isEmpty())
		{
			double dval = VAL_ERR;
			boolean bError = false;
			// convert
			try {
				// get double
				dval = convertCoordinate(szval);
			} catch (Exception e) {
				bError = true;
			}
			
			if (!bError) {
				return(dval);
			}
		}
		
		return(VAL_ERR);
	}

	
	private String getStringValue(boolean lat)
	{
		// prepare vars
		EditText edit;

		edit = lat ? mLat : mLon;
		String szval = edit.getText().toString().trim();

		return(szval);
	}

	
	// Colors the field according to whether its non-empty text is a valid coordinate.
	protected void checkValue(boolean lat)
	{
		// prepare vars
		EditText edit;
		
		edit = lat ? mLat : mLon;
		String szval = edit.getText().toString().trim();
		
		// value was found
		if (!szval.isEmpty())
		{
			boolean bError = false;
			// convert
			try {
				// get double
				convertCoordinate(szval);
			} catch (Exception e) {
				bError = true;
			}
			
			// signal error by coloring
			if (bError)
			{
				MapActivity ma = MapActivity.instance;
				edit.setTextColor(ma.resolveThemeColor(R.attr.incorrect));
			}
			else {
				// set old color (it depends to night mode)
				edit.setTextColor(mOldColors);
			}
		}
	}


	private final View.OnClickListener onFormatHelp = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			CommonDlgs.buildSimpleDialog(getActivity(),
							R.string.search_coordinates_formats_help_caption,
							R.string.search_coordinates_formats_help,
							0, null).show();
		}
	};
	
	public void hideIME()
	{
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			// Both fields share the activity window, so either token would do; calling it for both
			// does no harm.
			imm.hideSoftInputFromWindow(mLon.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mLat.getWindowToken(), 0);
		}
	}


	/** Converts coordinate with different coordinate format to decimal degrees. */
	public static double convertCoordinate(String coordinate)
	{
		double decimal = 0;
		
		if (coordinate == null) throw new NullPointerException("coordinate");

		boolean negative = false;
		// charAt(0) throws StringIndexOutOfBoundsException on an empty string; both callers only
		// pass non-empty, trimmed text.
		if (coordinate.charAt(0) == '-') {
			negative = true;
			coordinate = coordinate.substring(1);
		}
		
		// first separate coordinate to its part
		StringTokenizer st = new StringTokenizer(coordinate, ":");
		int count = st.countTokens();

		if (count < 1) throw new IllegalArgumentException("coordinate=" + coordinate);
		
		try
		{
			String t1 = st.nextToken();

			// A single token is read as decimal degrees and held to the same range as the
			// degrees:minutes[:seconds] format.
			if (count == 1)
			{
				// counting coordinate with decimal format here
				decimal = Double.parseDouble(t1);
				if (!(decimal >= 0) || ((decimal >= 180) && !(negative && decimal == 180)))
					throw new IllegalArgumentException("coordinate=" + coordinate);
				// negative sign is set outside of token
				if (negative) decimal = -decimal;
			}
			else {
				// counting coordinate in degrees:minutes[:seconds] format here
				String t2 = st.nextToken();
				
				// note - degree limited by <0,180); minutes and seconds limited by <0,60); -180 is allowed too
				int degree = Integer.parseInt(t1);
				double decimalm;
				double decimals;

				// with seconds present, minutes must be whole
				if (st.hasMoreTokens())
				{
					// With three parts the minutes must parse as an integer, so "48:30.5:10"
					// throws NumberFormatException and ends up as IllegalArgumentException.
					decimalm  = Integer.parseInt(t2);
					String t3 = st.nextToken();
					decimals  = Double.parseDouble(t3);
				}
				else {
					// With only two parts the minutes may be fractional, e.g. "48:30.6" gives 48 +
					// 30.6/60 = 48.51.
					decimalm  = Double.parseDouble(t2);
					decimals = 0;
				}

				// let's check correct range
				boolean bSpecial180 = negative && (degree == 180) && (decimalm == 0) && (decimals == 0);
				if ((degree < 0) || ((degree >= 180) && !bSpecial180))
				throw new IllegalArgumentException("coordinate=" + coordinate);
				if ((decimalm < 0) || (decimalm >= 60))
				throw new IllegalArgumentException("coordinate=" + coordinate);
				if ((decimals < 0) || (decimals >= 60))
				throw new IllegalArgumentException("coordinate=" + coordinate);

				// Converts to degrees via total arc seconds: "48:30:36" gives (48*3600 + 60*30 +
				// 36) / 3600 = 174636 / 3600 = 48.51 degrees.
				decimal = ((double)(degree * 3600) + (60 * decimalm) + decimals) / 3600;
				// negative sign is set outside of degree token
				if (negative) decimal = -decimal;
			}

		}
		catch(NumberFormatException e) {
			throw new IllegalArgumentException("coordinate=" + coordinate);
		}

		return(decimal);
	}
	
}
