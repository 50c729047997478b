package com.altevo.navigator.utils;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.utils.log.LogCore;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import unnamed.IntentParseTask;
import unnamed.TolerancePredicate;

public class IntentParser {

	/**
	 * Creates intent which enable sharing location.
	 * @param lat Latitude of shared location.
	 * @param lon Longitude of shared location.
	 * @param name Displayed name of shared location.
	 * @return Intent to be launched using startActivity().
	 */
	public static Intent createShareIntent(int lat, int lon, String name) {
		//latitude and longitude of the current position
		float fLat = (float)(lat/3600000.0);
		float fLon = (float)(lon/3600000.0);
		
		//url of the current position on Google maps
		String urlGoogle = "http://maps.google.com/maps?f=d&daddr=";
		try {
			// If encoding fails the name is left out and the URL keeps only the coordinates.
			urlGoogle += URLEncoder.encode(name, "UTF-8");
		} catch (Exception e) {}
		// Google URL takes the form "name@lat,lon".
		urlGoogle += "@"+ fLat +"," + Float.toString(fLon);
		
		//url of the current position on OSM
		String urlOsm = "http://www.openstreetmap.org/#";
		try {
			urlOsm += "name=" + URLEncoder.encode(name, "UTF-8") + "&";
		} catch (Exception e) {}
		// Zoom level 15, then latitude and longitude separated by slashes.
		urlOsm += "map=15" + "/" + fLat + "/" + fLon;
		
		//text passed to some other application
		String text = urlGoogle + "\n\n" + urlOsm;
		

		// ACTION_SEND with plain text lets any sharing app receive both URLs.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		
		return intent;
	}
	
	
	/**
	 * Try to parse a string containing coordinates sent in intent.
	 * Format of the string is "lat,lon" with optional prefix,
	 * e.g. "53.23423,13.34443" or "name@53.23423,13.34443"
	 * If successful, returns array of 2 integers - longitude and latitude multiplied by 3600000.
	 * If there are too many other characters than digits, dots and minus signs,
	 * returns null because it is not possible to be sure what to do with such string.
	 */
	public static int[] parseCoordinates(String coords) {
		try {
			//remove optional prefix
			if (coords.indexOf('@') >= 0)
				coords = coords.substring(coords.indexOf('@') + 1);
			
			StringBuilder sb = new StringBuilder();
			int nNotValid = 0;
			for (int i = 0; i < coords.length(); i++)
				if ("0123456789.-".indexOf(coords.charAt(i)) >= 0)
					sb.append(coords.charAt(i));
				else {
					// Each rejected character becomes a space, so the scanner sees separate
					// tokens; "53.2,13.3" has one rejected comma.
					sb.append(' ');
					++nNotValid;
				}

			// More than three rejected characters gives null even if two numbers could be read.
			if (nNotValid > 3)	//too many non-numeric characters
				return null;
			
			float fLat, fLon;
			
			//use scanner to read two floating point numbers
			Scanner s = new Scanner(sb.toString());
			// Forces '.' as the decimal separator whatever the device locale is.
			s.useLocale(Locale.US);  //for decimal point
			fLat = s.nextFloat();
			fLon = s.nextFloat();
			s.close();
			
			int[] ret = new int[2];
			// The order is swapped on output: index 0 holds longitude, index 1 latitude, the
			// reverse of the input.
			ret[0] = (int)(fLon * 3600000);
			ret[1] = (int)(fLat * 3600000);
			return ret;
		} catch (Exception e) {
			// Null input, fewer than two numbers or an unparsable token all give null here.
			return null;
		}
	}

	/**
	 * Helper function to simplify accessing extra fields of an intent.
	 * @param defVal Value returned if requested extra key is not found.
	 */
	public static Object getValue(MapActivity mapActivity, String key, Object defVal) {
		Intent intent = mapActivity.getIntent();
		// Returns defVal when there is no intent, no extras, or the key is absent; a key stored
		// with a null value returns null.
		if (intent != null && intent.getExtras() != null && intent.hasExtra(key)) {
			Bundle extras = intent.getExtras();
			return extras.get(key);
		} else
			return defVal;
	}
	
	/**
	 * Returns value of parameter or null if parameter is not found in the URI.
	 */
	public static String getQueryParam(String uri, String param) {
		// Matches param anywhere, even inside another name, so "addr" also matches "daddr"; the
		// value is taken from the first "param=".
		if (uri.contains(param)) {
			String s = param + "=";
			// If param occurs without a following '=', i is -1 and null is returned.
			int i = uri.indexOf(s);
			if (i < 0)
				return null;
			uri = uri.substring(i + s.length());
			if (uri.indexOf('&') >= 0)
				uri = uri.substring(0, uri.indexOf('&'));
			return uri;
		} else
			return null;
	}

	public static class IntentData {
		public enum Type { START, WAYPOINT, DESTINATION, WAYPOINT_REACHED_TOLERANCE }

		public final int longitude;
		public final int latitude;
		public final int radius;
		public final boolean navigable;
		public String name;
		public boolean selected = false;
		public IntentDataPack.NavigateAction navigateAction;
		/**
		 * Unlike the others, type is not set by the constructor and stays null until assigned.
		 */
		public IntentData.Type type; // 0 - start, 1 - waypoint, 2 - destination
		//set only for WAYPOINT_REACHED_TOLERANCE items
		public Integer tolerance = null;

		public IntentData(int lon, int lat, int radius, String name, boolean navigable, IntentDataPack.NavigateAction navigateAction) {
			this.longitude = lon;
			this.latitude = lat;
			this.radius = radius;
			this.name = name;
			this.navigable = navigable;
			this.navigateAction = navigateAction;
		}
	}

	public static class IntentDataPack {
		public final ArrayList<IntentData> items;
		public Action action;
		public Integer tolerance;
		public NavigateAction navigateAction;
		public boolean askBeforeNavigate;
		public String destinationName;
		public boolean keepAlternatives;

		public enum Action {
			FORCE,
			OPTIONAL,
			ASK
		}

		public enum NavigateAction{
			NONE,
			START_NAVIGATION,
			STOP_NAVIGATION,
		}

		public IntentDataPack() {
			items = new ArrayList<>();
			// Defaults: ask the user, no tolerance, no navigate action, empty destination name.
			action = Action.ASK;
			tolerance = null;
			navigateAction = NavigateAction.NONE;
			askBeforeNavigate = true;
			destinationName = "";
			keepAlternatives = false;
		}

		public final void addIntentData(List<IntentData> intentData) {
			items.addAll(intentData);

			// The tolerance of the first item the predicate accepts is copied to the pack,
			// searching all items collected so far, not just the new ones.
			if(!items.isEmpty()) {
				List<IntentData> tolerances = items.stream()
						.filter(new TolerancePredicate(1))
						.toList();
				if(!tolerances.isEmpty())
					tolerance = tolerances.get(0).tolerance;
			}
		}
	}

	public interface IntentParserListener {
		void onIntentParsed(IntentDataPack result);
	}

	/**
	 * Parses string formatted as multiple semicolon-separated "lat,lon" values
	 * with optional prefixes: s for start, d for destination, t for intermediate points tolerance.
	 * Only one start and one destination point are allowed. If no destination is given,
	 * the last point is treated as the destination.
	 */
	public static ArrayList<IntentData> parseIntentDataList(String input) {
		String[] parts = input.split(";");
		ArrayList<IntentData> results = new ArrayList<>();
		int startsCount = 0;
		int destinationCount = 0;

		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
			if (parts[i].isEmpty())
				continue;

			IntentData.Type type = IntentData.Type.WAYPOINT;
			// Only the first ':' splits the type, so the coordinate text may contain more.
			boolean containsType = parts[i].contains(":");
			if (containsType) {
				String[] typeParts = parts[i].split(":", 2);
				String typeString = typeParts[0].trim().toLowerCase();

				switch (typeString) {
					case "s":
						type = IntentData.Type.START;
						break;
					case "d":
						type = IntentData.Type.DESTINATION;
						break;
					case "t":
						// Unknown prefixes leave the type as WAYPOINT but still strip the prefix.
						type = IntentData.Type.WAYPOINT_REACHED_TOLERANCE;
						break;
				}
				parts[i] = typeParts[1];
			}

			//tolerance items carry no coordinates and are not counted as points
			if (type == IntentData.Type.WAYPOINT_REACHED_TOLERANCE) {
				try {
					IntentData intentData = new IntentData(0, 0, 23, "", true, IntentDataPack.NavigateAction.NONE);
					// A "t:" value that is not an integer is logged and skipped.
					intentData.tolerance = Integer.parseInt(parts[i]);
					intentData.type = IntentData.Type.WAYPOINT_REACHED_TOLERANCE;
					results.add(intentData);
				} catch (NumberFormatException e) {
					LogCore.defaultLogger.error("Invalid number format in: " + parts[i]);
				}
				continue;
			}

			try {
				int[] latLon = new int[2];
				if(type == IntentData.Type.START ||
						type == IntentData.Type.DESTINATION ||
						type == IntentData.Type.WAYPOINT) {
					String[] coords = parts[i].split(",");

					if (coords.length != 2) {
						LogCore.defaultLogger.error("Invalid coordinates: " + parts[i]);
						continue;
					}

					// Input is "lat,lon"; values go into integer units of degrees times 3600000. A
					// non-numeric coordinate is caught below: logged, and the point skipped uncounted.
					latLon[0] = (int) (Double.parseDouble(coords[0].trim()) * 3600000);
					latLon[1] = (int) (Double.parseDouble(coords[1].trim()) * 3600000);
				}

				//detect multiple starting points
				if(type == IntentData.Type.START)
					startsCount++;
				if(type == IntentData.Type.DESTINATION)
					destinationCount++;

				// A second start or destination is logged and dropped; the other points stay.
				if ((type == IntentData.Type.START && startsCount > 1) || (type == IntentData.Type.DESTINATION && destinationCount > 1))
					throw new IllegalArgumentException("Only one start and one destination point allowed.");

				IntentData intentData = new IntentData(latLon[1], latLon[0], 23, "", true, IntentDataPack.NavigateAction.NONE);
				intentData.type = type;
				intentData.selected = true;

				// Only the very last part is promoted, and only if no destination has appeared so
				// far; if the last part was empty or skipped, nothing is promoted.
				if (i == parts.length - 1 && destinationCount == 0) {
					intentData.type = IntentData.Type.DESTINATION;
					intentData.selected = true;
				}
				results.add(intentData);
			} catch (NumberFormatException e) {
				LogCore.defaultLogger.error("Invalid number format in: " + parts[i]);
			} catch(IllegalArgumentException e) {
				LogCore.defaultLogger.error(e.getMessage());
			}
		}

		return results;
	}

	/**
	 * Extracts destination coordinates from a Google Maps URI.
	 * Parses known query parameters and navigation directives, such as "daddr", "q", and "addr".
	 * Falls back to geocoding if only the destination name is available.
	 *
	 * @param uri Google Maps URI (should use "maps.google.com" host).
	 * @param subject Optional name of destination (used as fallback for geocoding).
	 *
	 * @return IntentData containing parsed destination point and navigation action,
	 *         or null if parsing fails or required data is missing.
	 */
	public static IntentData parseGoogleMapsUri(android.net.Uri uri, String subject){
		// Only the exact host maps.google.com is accepted; other hosts return null.
		if (uri.getHost() == null || uri.getHost().compareTo("maps.google.com") != 0)
			return null;

		IntentDataPack.NavigateAction navigate = IntentDataPack.NavigateAction.NONE;

		// parse destination
		try {
			// "q" takes priority over "daddr" whenever "q=" appears anywhere in the URI.
			String param = uri.toString().contains("q=") ? "q" : "daddr";
			String dest = getQueryParam(uri.toString(), param);

			//URL: maps.google.com/maps?daddr=lat,lon,&navigate=yes"
			if(dest != null && dest.contains("&navigate=yes")){
				// getQueryParam stops at '&', so this only matches if the "&" was encoded into the
				// value.
				dest = dest.replace("&navigate=yes", "" );
				navigate = IntentDataPack.NavigateAction.START_NAVIGATION;
			}

			if (dest == null && !uri.toString().contains("q=")) {
				dest = getQueryParam(uri.toString(), "addr");
			}

			//strip optional "loc:" prefix
			if (dest != null && dest.startsWith("loc:")) {
				dest = dest.substring(4);
			}

			//split content by ","
			String[] dm = null;
			if(dest != null)
				dm = dest.split(",");

			// Only exactly two comma-separated parts are read as coordinates; text after a space
			// in the longitude is cut off.
			if (dm != null && dm.length == 2) {
				if (dm[1].indexOf(' ') != -1) dm[1] = dm[1].substring(0, dm[1].indexOf(' '));
				int lat = (int)(Double.parseDouble(dm[0]) * 3600000);
				int lon = (int)(Double.parseDouble(dm[1]) * 3600000);
				return new IntentData(lon, lat, 500, "", true, navigate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Second pass: daddr may hold a name, "name@lat,lon" or coordinates that failed above.
		String dest = getQueryParam(uri.toString(), "daddr");

		if (dest != null) {
			//if name is present, use it; otherwise, parameter "subject" if present
			String name = null;
			try {
				if (dest.indexOf('@') >= 0)
					name = URLDecoder.decode(dest.substring(0, dest.indexOf('@')), "UTF-8");
				else
					name = URLDecoder.decode(dest, "UTF-8");
			} catch (Exception e) {
			}
			if (name == null)
				name = subject;

			int[] p = parseCoordinates(dest);
			if (p == null) {
				//probably place name only, so try to geocode it
				//list may contain several matches, for now use the first one
				List<Address> results = SearchEngineGoogle.geocodeByName(NavigatorApplication.instance, name);
				if (results.size() > 0) {
					// Index 0 holds longitude and index 1 latitude, matching parseCoordinates.
					p = new int[]{(int) ((results.get(0)).getLongitude() * 3600000),
							(int) ((results.get(0)).getLatitude() * 3600000)};
				}
			}

			if(p!=null) return new IntentData(p[0], p[1], 500, name, true, navigate);
		}

		return null;
	}

	public static void parseIntent(Intent intent, boolean allowNetwork, boolean fastMode, IntentParserListener listener){
		if (intent == null) {
			listener.onIntentParsed(null);
			return;
		}

		if(PlayerBase.defaultMode >= 2 && intent.getDataString() != null){
			// '%' is replaced with '^' before logging the data string.
			LogCore.defaultLogger.info("IntentParser::parseIntent(" + intent.getDataString().replaceAll("%", "^") + "," + allowNetwork + ")");
		}

		// The listener receives null for no data, no scheme, or an unsupported scheme.
		if (intent.getData() == null || intent.getScheme() == null) {
			listener.onIntentParsed(null);
			return;
		}

		if (!intent.getScheme().equals("geo") && !intent.getScheme().equals("http") && !intent.getScheme().equals("https") && !intent.getScheme().equals("altevo.navigator")) {
			listener.onIntentParsed(null);
			return;
		}
		(new Thread(new IntentParseTask(listener, intent, allowNetwork, fastMode, false))).start();
	}
}
