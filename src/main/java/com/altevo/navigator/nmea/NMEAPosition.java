/*
 * Holds one decoded fix; invalidate() sets altitude, speed, azimuth and satellite count to 32767,
 * 65535, 32767 and 15, and clears valid.
 */
package com.altevo.navigator.nmea;

import java.util.Calendar;

public class NMEAPosition
{	
	public Calendar time;
	public boolean valid;
	public int latitude;
	public int longitude;
	public int altitude;
	public int speed;
	public int azimuth;
	public int satelites;
	
	public NMEAPosition()
	{
		invalidate();
	}
	
	public void invalidate()
	{
		altitude = Short.MAX_VALUE;
		speed = Short.MAX_VALUE * 2 + 1;
		azimuth = Short.MAX_VALUE;
		satelites = (1 << 4) - 1;
		valid = false;
	}
}
