/*
 * Splits one sentence on commas and handles only $GPGGA and $GPRMC. It turns the required fields
 * into an NMEAPosition and passes it to onGGA or onRMC, which are empty here and meant to be
 * overridden. Other sentence types, and sentences with an empty required field, return false.
 */
package com.altevo.navigator.nmea;

import java.util.Calendar;

public class NMEAParser
{
	public static final int NMEA_TYPE_GGA = 0;
	public static final int NMEA_TYPE_RMC = 1;
	public static final int NMEA_TYPE_UNDEFINED = -1;

	protected int parseType(String s)
	{
		if (s.equals("$GPGGA"))		return NMEA_TYPE_GGA;
		if (s.equals("$GPRMC"))		return NMEA_TYPE_RMC;
		return NMEA_TYPE_UNDEFINED;
	}

	protected int parseCoord(String s, int degs)
	{
		// The first degs characters are whole degrees and the rest is minutes. For example,
		// "5030.5000" with degs 2 gives 50 + 30.5/60 = 50.50833 degrees, times 3,600,000, which is
		// about 181,830,000.
		return (int)((Float.parseFloat(s.substring(0, degs)) + Float.parseFloat(s.substring(degs)) / 60) * 3600000);
	}
	
	protected NMEAPosition parseGGA(String[] parts)
	{
		NMEAPosition gns = null;

		// GGA fields: 1 time, 2 and 3 latitude, 4 and 5 longitude, 6 fix quality, 7 satellites, 9
		// altitude. String.split drops trailing empty fields, so a short sentence can throw
		// ArrayIndexOutOfBoundsException instead of returning null.
		if (!parts[1].equals("") && !parts[2].equals("") && !parts[4].equals("") && !parts[6].equals("") && !parts[7].equals("") && !parts[9].equals(""))
		{
			gns = new NMEAPosition();

			// Time
			gns.time = Calendar.getInstance();
			// Resetting to zero first means two positions differ only by time of day; a log that
			// crosses midnight gives a negative gap.
			gns.time.setTimeInMillis(0);
			gns.time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
			gns.time.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(2, 4)));
			// Fractional seconds are cut off: "19.75" becomes 19.
			gns.time.set(Calendar.SECOND, (int)Float.parseFloat(parts[1].substring(4)));

			// Latitude
			gns.latitude = (parts[3].equals("N") ? 1 : -1) * parseCoord(parts[2], 2);

			// Longitude
			gns.longitude = (parts[5].equals("E") ? 1 : -1) * parseCoord(parts[4], 3);

			// Validity
			gns.valid = (Integer.parseInt(parts[6]) == 0) ? false : true;

			// Number of satelites
			gns.satelites = Integer.parseInt(parts[7]);

			// Altitude
			gns.altitude = (int)Float.parseFloat(parts[9]);

			// invalidate replaces altitude and the other measured values with sentinels, but keeps
			// time and coordinates.
			if (!gns.valid)
				gns.invalidate();
		}

		return gns;		
	}

	protected NMEAPosition parseRMC(String[] parts)
	{
		NMEAPosition gns = null;

		if (!parts[1].equals("") && !parts[2].equals("") && !parts[3].equals("") && !parts[5].equals("") && !parts[7].equals("") && !parts[8].equals(""))
		{
			gns = new NMEAPosition();

			//Time
			gns.time = Calendar.getInstance();
			gns.time.setTimeInMillis(0);
			gns.time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
			gns.time.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(2, 4)));
			gns.time.set(Calendar.SECOND, (int)Float.parseFloat(parts[1].substring(4)));

			// Validity
			gns.valid = parts[2].equals("A");

			// Latitude
			gns.latitude = (parts[4].equals("N") ? 1 : -1) * parseCoord(parts[3], 2);

			// Longitude
			gns.longitude = (parts[6].equals("E") ? 1 : -1) * parseCoord(parts[5], 3);

			// Speed
			gns.speed = (int)(Float.parseFloat(parts[7]) * 1.852f);

			// Azimuth
			gns.azimuth = (int)Float.parseFloat(parts[8]);

			if (!gns.valid)
				gns.invalidate();
		}

		return gns;
	}

	public boolean parseSentence(String s)
	{
		String[] parts = s.split(",");

		// A string made only of commas is the only input that splits into zero parts.
		if (parts.length == 0)
			return false;

		NMEAPosition gns;
		int type = parseType(parts[0]);
		switch (type)
		{
			case NMEA_TYPE_GGA:
				gns = parseGGA(parts);
				if (gns != null)
					onGGA(gns);
				else
					return false;
			break;

			case NMEA_TYPE_RMC:
				gns = parseRMC(parts);
				if (gns != null)
					onRMC(gns);
				else
					return false;
			break;

			default:
				return false;
		}

		return true;
	}

	public void onRMC(NMEAPosition gns)
	{
	}

	public void onGGA(NMEAPosition gns)
	{
	}

}
