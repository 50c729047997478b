/*
 * A single GPX point with position, elevation, time in milliseconds and name, used for waypoints,
 * route points and track points alike. It checks whether a position was set, serializes its fields
 * in a fixed order, and writes itself as a GPX element whose tag name the caller supplies.
 */
package com.altevo.navigator.utils;

import com.altevo.navigator.gps.io.GPXWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class GPXWaypointData implements Serializable
{
	private static final long serialVersionUID = 4014970613169512746L;
	/**
	 * -1 marks a coordinate that was never set, and validateData relies on this default.
	 */
	public double lon = -1, lat = -1, ele = 0;
	/**
	 * Epoch milliseconds. 0 means no time, and appendToXml then omits the time element.
	 */
	public long time = 0;
	public String name = "";
	private int mVersion = 1;
	public boolean bImport;

	public GPXWaypointData()
	{
		bImport = true;
	}

	public GPXWaypointData(final double dlat, final double dlon, final String sname, final double dele, final long ltime)
	{
		this.lat = dlat;
		this.lon = dlon;
		this.name = sname;
		this.ele = dele;
		this.time = ltime;
		bImport = true;
	}
	
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
		oos.writeInt(mVersion);
		oos.writeDouble(lat);
		oos.writeDouble(lon);
		oos.writeObject(name);
		oos.writeBoolean(bImport);
		oos.writeDouble(ele);
		oos.writeLong(time);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
        ois.defaultReadObject();
        mVersion = ois.readInt();
        lat = ois.readDouble();
        lon = ois.readDouble();
        name = (String) ois.readObject();
        bImport = ois.readBoolean();
        ele = ois.readDouble();
        time = ois.readLong();
        // bImport is forced back to true after reading, so the value read from the stream is not
        // kept.
        bImport = true;
	}

	// validation checks lat and lon and sets default name for waypoint
	public boolean validateData()
	{
		// Returns false if either coordinate is -1. A point with a position but an empty name
		// passes and is renamed to NONAME; points that fail are not renamed.
		boolean iscorrect = true;

		if(lat == -1 || lon == -1)
		{
			iscorrect = false;
		}
		else if(name.equals(""))
		{
			name = GPXParser.NONAME;
		}

		return iscorrect;
	}

	public void appendToXml(XmlSerializer xmlSerializer, String base, boolean bIncludeTime) throws IllegalArgumentException, IllegalStateException, IOException
	{
		xmlSerializer.startTag("", base);
		xmlSerializer.attribute("", "lat", Double.toString(lat));
		xmlSerializer.attribute("", "lon", Double.toString(lon));

		xmlSerializer.startTag("", "ele");
		// Locale.US keeps a dot as the decimal separator. For example, elevation 123.456 is
		// narrowed to float and written as 123.46.
		xmlSerializer.text(String.format(Locale.US,"%.2f",(float)(ele)));
		xmlSerializer.endTag("", "ele");
		
		// Routes pass false and tracks pass true, so only track points carry a time element.
		if(bIncludeTime && time != 0)
		{
			xmlSerializer.startTag("", "time");
			xmlSerializer.text(GPXWriter.DATE_FORMAT.format(time));
			xmlSerializer.endTag("", "time");
		}
		
		xmlSerializer.startTag("", "name");
		xmlSerializer.text(name);
		xmlSerializer.endTag("", "name");

		xmlSerializer.endTag("", base);
	}
}
