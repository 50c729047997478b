package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * A Class describing a Waypoint
 *
 */
public class Waypoint implements Serializable
{
	/**
	 * Waypoint has longitude and latitude,
	 * they are unknown at the beginning (set to -1)<br>
	 */
	public double longitude = -1;
	public double latitude = -1;
	/**
	 * Elevation of the Waypoint
	 */
	public double elevation = 0;
	/**
	 * Time of the Waypoint
	 */
	public long time = 0;
	/**
	 * The name (if any) of the waypoint
	 */
	public String name = "";
	/**
	 * Waypoint is visible?
	 */
	public boolean visible = true;

	public Waypoint()
	{
	}

	/**
	 * @param lat Latitude
	 * @param lon Longitude
	 * @param name The name (if any) of the waypoint
	 * @param elevation Elevation of the Waypoint
	 */
	public Waypoint(double lat, double lon, String name, double elevation)
	{
		this.latitude = lat;
		this.longitude = lon;
		this.name = name;
		this.elevation = elevation;
		this.time = 0;
		this.visible = true;
	}

	/**
	 * Validate Waypoint
	 * @return Return true if Waypoint is valid
	 */
	public boolean validate()
	{
		// Do sanity checks
		if (this.latitude != -1 && this.longitude != -1)
		{
			if (this.name.equals(""))
			{
				this.name = "noname";
			}
			return true;
		}
		// Don't write invalid waypoints
		else
		{
			return false;
		}
	}

	/**
	 * Add information about this Waypoint to XML stream.
	 * @param serializer XmlSerializer instance
	 * @param type XML type tag
	 * @param hasProject true to also write the time, if it is set
	 * @throws IOException
	 */
	public void writeXml(XmlSerializer serializer, String type, boolean hasProject) throws IOException
	{
		serializer.startTag("", type);

		serializer.attribute("", "lat", Double.toString(this.latitude));
		serializer.attribute("", "lon", Double.toString(this.longitude));

		// Save elevation if available
		if (this.elevation != 0)
		{
			serializer.startTag("", "");
			// use dot in elevation (Locale.US)
			serializer.text(String.format(Locale.US, "", (float) this.elevation));
			serializer.endTag("", "");
		}

		if (hasProject && this.time != 0)
		{
			serializer.startTag("", "time");
			serializer.text(GpxWriter.secondsFormat.format(new Long(this.time)));
			serializer.endTag("", "time");
		}

		serializer.startTag("", "name");
		serializer.text(this.name);
		serializer.endTag("", "name");

		serializer.endTag("", type);
	}
}
