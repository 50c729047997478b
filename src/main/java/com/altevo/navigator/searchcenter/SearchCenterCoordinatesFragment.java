package com.altevo.navigator.searchcenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.StringTokenizer;

public class SearchCenterCoordinatesFragment extends Fragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Keeps the fragment instance across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.tab_searchcenter_coordinates, container, false);
		
		//getting views from layout
		mLat = (PasteCoordinateEditText)v.findViewById(R.id.latitude);
		mLon = (EditText)v.findViewById(R.id.longitude);
		// Stored before any error coloring so checkValue can restore the normal colors once the
		// text becomes valid.
		mOldColors = mLat.getTextColors(); //saving the colors for further use
		
		// The latitude field receives a reference to the longitude field, which is needed when a
		// pasted coordinate pair is split between the two fields.
		mLat.setLongitudeBuddy(mLon); //telling the latitude field which field holds the longitude
		
		mLat.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//nothing here at all
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// nothing here at all
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkValue(true);
			}
		});

		mLon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkValue(false);
			}
		});
		
		//listener for all buttons - just create an instance of ButtonListener which is in this class
		OnButtonsListener l = new OnButtonsListener();

		//navigate button
		Button b = (Button)v.findViewById(R.id.navigate);
		b.setTag(MapActivity.MapAction.NAVIGATE);
		b.setOnClickListener(l);

		//as_departure button
		b = (Button)v.findViewById(R.id.departure);
		b.setTag(MapActivity.MapAction.DEPARTURE);
		b.setOnClickListener(l);
		
		//as_waypoint button
		b = (Button)v.findViewById(R.id.waypoint);
		b.setTag(MapActivity.MapAction.WAYPOINT);
		b.setOnClickListener(l);

		//as_destination button
		b = (Button)v.findViewById(R.id.destination);
		b.setTag(MapActivity.MapAction.DESTINATION);
		b.setOnClickListener(l);

		//add to my_places button
		b = (Button)v.findViewById(R.id.my_places);
		b.setTag(MapActivity.MapAction.ADDTOFAVS);
		b.setOnClickListener(l);
		
		//show on map button
		b = (Button)v.findViewById(R.id.show_on_map);
		b.setTag(MapActivity.MapAction.SHOWONMAP);
		b.setOnClickListener(l);
				
		Location center = Map.getInstance().mapCenter();
		if (null != center)
		{
			// prefill the fields with the map center in decimal degrees;
			// if the conversion fails, the fields are left untouched
			String lat = null;
			String lon = null;
			try
			{
				lat	= Location.convert(center.getLatitude(),	Location.FORMAT_DEGREES );
				lon	= Location.convert(center.getLongitude(),	Location.FORMAT_DEGREES );
			}
			catch (Exception e) {
			}
			
			// The fields are only filled when both conversions succeed, so latitude and longitude
			// always come from the same center.
			if ((lat != null) && (lon != null))
			{
				// Location.convert may format with the locale's decimal comma; it is swapped for a
				// dot so convertCoordinate can parse the text back.
				lat = lat.replace(',', '.');
				lon = lon.replace(',', '.');
			
				mLat.setText(lat);
				mLon.setText(lon);
			}
		}
		
		// help for supported formats of entered coordinates
		ImageButton help = (ImageButton)v.findViewById(R.id.format_help);
		help.setOnClickListener(onFormatHelp);
		
		// check if values are entered correctly
		checkValue(false); // longitude
		checkValue(true);  // latitude
		
		return v;
	}
	
	//dealing with all buttons from this fragment (except format_help)
	private class OnButtonsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MapActivity.MapAction ma = (MapActivity.MapAction)v.getTag();
			
			// VAL_ERR is -1000, outside every value convertCoordinate can return, so it is safe as
			// an error marker.
			if ( (getValue(true) != VAL_ERR) && (getValue(false) != VAL_ERR) )
			{
				// Degrees times 3,600,000 gives thousandths of an arc second, truncated toward
				// zero, e.g. 48.8583 becomes 175889880.
				int lat = (int)(getValue(true) * 3600000); // degrees to milliseconds of arc
				int lon = (int)(getValue(false) * 3600000);
				
				AnalyticsTracker tracker = ((NavigatorApplication) getActivity().getApplication()).mTracker;
				if (tracker != null) { tracker.sendSearchEvent(ma, "coordinates", "", 0); }					
				
				// coordinates need to be in format Location.FORMAT_SECONDS
				try
				{
					// The description uses degrees:minutes:seconds text; a conversion failure here
					// shows the same invalid-format toast as bad input.
					String textDescription= 	Location.convert( getValue(true), Location.FORMAT_SECONDS )
											 	+ ", " + Location.convert( getValue(false), Location.FORMAT_SECONDS );
					
					// The constructor is called only for its side effects; the returned object is
					// not kept.
					new MapActivity.ResultCreator( SearchCenterCoordinatesFragment.this, getActivity(), ma, lat, lon, -1, 0.0, textDescription, null, true );
				}
				catch (Exception e)
				{
					Toast.makeText(getActivity(), getString(R.string.search_coordinates_not_valid_format), android.widget.Toast.LENGTH_SHORT).show();		
				}
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.search_coordinates_not_valid_format), android.widget.Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	private static final double VAL_ERR = -1000.0;
	
	// Returns coordinate or VAL_ERR as error.
	protected double getValue(boolean isLat) {
		
		EditText et;
		
		if (isLat)
		{
			et = mLat;
		}
		else
		{
			et = mLon;
		}

		// Empty or whitespace-only text counts as an error here, although checkValue does not
		// color it.
		String text = et.getText().toString().trim();	

		if (!text.isEmpty())
		{
			boolean isError=false;			
			double d = VAL_ERR;
			
			try
			{
				d = convertCoordinate(text);
			}
			catch (Exception e) {
				isError=true;
			}
			
			if (!isError) {
				return d;
			}
		}
		
		return VAL_ERR;
	}
	
	// Coloring EditField on error, restoring the original colors if the coordinate is correct
	protected void checkValue(boolean isLat) {
		
		EditText et;
		
		if (isLat)
		{
			et = mLat;
		}
		else
		{
			et = mLon;
		}

		String text = et.getText().toString().trim();	

		// Empty text leaves the color as it is, so a field cleared while red stays red.
		if (!text.isEmpty())
		{
			boolean isError=false;			
			
			try
			{
				convertCoordinate(text);
			}
			catch (Exception e) {
				isError=true;
			}
			
			if (!isError) {
				et.setTextColor(mOldColors);
			}
			else{
				et.setTextColor(getResources().getColor(R.color.number_error_background));
			}
		}
	}
	
	public void hideIME()
	{
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mLon.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mLat.getWindowToken(), 0);
	}
	
	//Converts the 'coordinate' string to degrees (the degrees may be plus or minus).
	//coordinate may have 1, 2 or 3 parts separated by ':'
	//	[-]decimal_degrees
	//	[-]whole_degrees:decimal_minutes
	//	[-]whole_degrees:whole_minutes:decimal_seconds
	//
	//In case of incorrect format IllegalArgumentException is thrown
	public static double convertCoordinate(String coordinate) {

		if (coordinate == null)
			throw new NullPointerException("coordinate");

		int countTokens;
		boolean minus = false;

		// Throws StringIndexOutOfBoundsException on an empty string; callers trim and skip empty
		// text first, so they never pass one.
		if (coordinate.charAt(0) == '-') { //coordinate begins with minus
			coordinate = coordinate.substring(1); //omitting the minus
			minus = true;
		}

		StringTokenizer st = new StringTokenizer(coordinate, ":");
		countTokens = st.countTokens();

		if (countTokens < 1)
			throw new IllegalArgumentException("coordinate=" + coordinate); //no satisfactory tokens

		double result;

		try {
			String whole_number = st.nextToken(); //the first token holds the degrees
			if (countTokens == 1) {//decimal degrees only
				double dresult = Double.parseDouble(whole_number); //just a decimal number, no minus, no ':'s
				if (!(dresult >= 0.) || (dresult >= 180. && !(minus && dresult == 180.))) //same range as degrees below
					throw new IllegalArgumentException("coordinate=" + coordinate);
				result = minus ? -dresult : dresult;
			} 
			else { //hold sexagesimal number
				String decimal_number = st.nextToken();
				int iDegrees = Integer.parseInt(whole_number); //convert whole part (WholeDegrees)
				
				double dMinutes;
				double dSeconds = 0.;

				// With three parts the minutes must be a whole number; with two parts they may be
				// decimal.
				if (st.hasMoreTokens()) { //two ':' in coordinate: Seconds exist
					dMinutes = Integer.parseInt(decimal_number); //convert Minutes
					String sSeconds = st.nextToken();
					dSeconds = Double.parseDouble(sSeconds); //convert decimal part (Seconds)
				} else
					dMinutes = Double.parseDouble(decimal_number); //Minutes

				boolean minDegree = false;
				// -180:0:0 is the only value allowed to reach 180 degrees; with any minutes or
				// seconds, or without the minus, 180 is rejected.
				if (minus && iDegrees == 180 && dMinutes == 0. && dSeconds == 0.) //-180:0:0 entered
					minDegree = true;

				// The minus was already stripped, so iDegrees < 0 only catches a second sign such
				// as "--5:30".
				if (iDegrees < 0
						|| (iDegrees >= 180 && minDegree == false)) //degrees must be less than 180, only -180:0:0 is allowed
					throw new IllegalArgumentException("coordinate="
							+ coordinate);

				if (dMinutes < 0. || dMinutes >= 60.)
					throw new IllegalArgumentException("coordinate="
							+ coordinate);

				if (dSeconds < 0. || dSeconds >= 60.)
					throw new IllegalArgumentException("coordinate="
							+ coordinate);

				// Whole degrees, minutes and seconds are folded into seconds and then divided back
				// to degrees, e.g. 48:51:30 gives (172800 + 3060 + 30) / 3600 = 48.858333.
				double dResult = (iDegrees * 3600. + dMinutes * 60. + dSeconds) / 3600.;
				result = minus ? -dResult : dResult;
			}
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("coordinate=" + coordinate);
		}

		return result;
	}  //convertCoordinate
	
	PasteCoordinateEditText mLat;	// Latitude
	EditText  				mLon;	// Longitude

	private ColorStateList mOldColors;

	// help for supported formats of entered coordinates
	private final View.OnClickListener onFormatHelp = new View.OnClickListener() {
		public void onClick(View v) {
			
			CommonDlgs.info(SearchCenterCoordinatesFragment.this.getActivity(),
				R.string.search_coordinates_formats_help_caption,R.string.search_coordinates_formats_help,
				CommonDlgs.DEFAULT, null)
			.show();
		}
	};
	
	/**
	 * Fills the fields using degrees:minutes instead of the decimal degrees used when the view is
	 * created.
	 */
	private final View.OnClickListener onSetCoordinates = new View.OnClickListener() {
		public void onClick(View v) {
			
			Location center = Map.getInstance().mapCenter();
			if (null != center)
			{
				// fill the fields with the map center in degrees and minutes;
				// if the conversion fails, the fields are left untouched
				String lat = null;
				String lon = null;
				try
				{
					lat	= Location.convert(center.getLatitude(),	Location.FORMAT_MINUTES );
					lon	= Location.convert(center.getLongitude(),	Location.FORMAT_MINUTES );
				}
				catch (Exception e) {
				}
				
				if ((lat != null) && (lon != null))
				{
					lat = lat.replace(',', '.');
					lon = lon.replace(',', '.');
				
					mLat.setText(lat);
					SearchCenterCoordinatesFragment.this.mLon.setText(lon);
				}
			}
		}
	};	
}
