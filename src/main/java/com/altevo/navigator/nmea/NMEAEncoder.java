/*
 * Builds a $GPGGA line and a $GPRMC line from integer fix data, each ended by a hex XOR checksum
 * and CRLF. Coordinates arrive in units of 1/3,600,000 degree and are written as degrees plus
 * decimal minutes.
 */
package com.altevo.navigator.nmea;

public class NMEAEncoder
{
	protected void appendLatitude(int latitude, StringBuilder sb)
	{
		// Degrees come from dividing by 3,600,000 and minutes from the remainder over 60,000. For
		// example, 181,830,000 gives 50 degrees and 30.5 minutes, written "5030.5000"; a negative
		// value gives the same digits with S.
		sb.append(String.format("%02d%07.4f", Math.abs(latitude) / 3600000, 
				(Math.abs(latitude) % 3600000) / 60000.0).replace(",", "."));		//Locale issues
		sb.append(",");
		if (latitude < 0)
			sb.append("S,");
		else
			sb.append("N,");
	}

	protected void appendLongitude(int longitude, StringBuilder sb)
	{
		sb.append(String.format("%03d%07.4f", Math.abs(longitude) / 3600000, 
				(Math.abs(longitude) % 3600000) / 60000.0).replace(",", "."));		//Locale issues
		sb.append(",");
		if (longitude < 0)
			sb.append("W,");
		else
			sb.append("E,");
	}

	protected void appendChecksum(int offset, StringBuilder sb)
	{
		int checksum = 0;
		// XORs every character from offset up to, but not including, the first '*' after it. Each
		// sentence's offset skips its own '$'.
		for (int i = offset; sb.charAt(i) != '*'; i++)
		{
			checksum ^= sb.charAt(i);
		}
		// The high and low nibbles are printed one at a time, so the result is always two
		// lower-case hex digits, for example 0x0A gives "0a".
		sb.append(String.format("%x", (checksum & 0XF0) >> 4));
		sb.append(String.format("%x", checksum & 0X0F));
	}

	public String emcode(int latitude, int longitude, int altitude, int speed, int azimuth, int year, int month, int day, int hour, int minute, int second)
	{
		StringBuilder sb = new StringBuilder();
		int offset;
		
		//GGA sentence encoding 
		offset = 1;
		sb.append("$GPGGA,");
		sb.append(String.format("%02d%02d%02d", hour, minute, second));
		sb.append(",");
		appendLatitude(latitude, sb);
		appendLongitude(longitude, sb);

		sb.append("1,");		//GPS fix
		sb.append(",");
		sb.append(",");
		sb.append(altitude);
		sb.append(",");
		sb.append(",");
		sb.append(",");
		sb.append(",");
		sb.append(",");
		sb.append("*");
		appendChecksum(offset, sb);
		sb.append("\r\n");

		//RMC sentence encoding 
		offset = sb.length() + 1;
		sb.append("$GPRMC,");
		sb.append(String.format("%02d%02d%02d", hour, minute, second));
		sb.append(",A,");
		appendLatitude(latitude, sb);
		appendLongitude(longitude, sb);
		// Dividing by 1.852 turns km/h into knots, written as float text; for example, 100 gives
		// about 53.99568.
		sb.append(speed / 1.852f);
		sb.append(",");
		sb.append(azimuth);
		sb.append(",");
		// The date is written as ddmmyy, with only the last two digits of the year.
		sb.append(String.format("%02d%02d%02d", day, month, year % 100));
		sb.append(",");
		sb.append(",");
		sb.append(",");
		sb.append("*");
		appendChecksum(offset, sb);
		sb.append("\r\n");

		return sb.toString();

	}
}
