/*
 * Holds one GPX route: a name, a description, an import flag and an ordered list of points. It
 * writes itself back as GPX either as a route or as a single-segment track. Custom serialization
 * writes a version number followed by each field, and reading must consume them in that same
 * order.
 */
package com.altevo.navigator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class GPXRouteData implements Serializable
{
	private static final long serialVersionUID = -231861522190155501L;
	private int mVersion = 1;
	public String name = "";
	public String description = "";
	public boolean bImport;
	public ArrayList<GPXWaypointData> mPoints;

	public GPXRouteData()
	{
		// Both constructors start with an empty, non-null point list, which the parser and the
		// filter use directly.
		bImport = true;
		this.mPoints = new ArrayList<GPXWaypointData>();
	}

	public GPXRouteData(final String sname, final String sdesc)
	{
		this.name = sname;
		this.description = sdesc;
		bImport = true;
		this.mPoints = new ArrayList<GPXWaypointData>();
	}
	
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
		oos.writeInt(mVersion);
		oos.writeObject(name);
		oos.writeObject(description);
		oos.writeBoolean(bImport);
		oos.writeObject(mPoints);
	}

	/**
	 * Reads fields in exactly the order writeObject wrote them, so changing one side means
	 * changing the other.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
        ois.defaultReadObject();
        mVersion = ois.readInt();
        name = (String) ois.readObject();
        description = (String) ois.readObject();
        bImport = ois.readBoolean();
        mPoints = (ArrayList<GPXWaypointData>) ois.readObject();
	}

	public void appendToXml(XmlSerializer xmlSerializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		GPXRouteData.appendRouteToXml(xmlSerializer, this.mPoints, this.name);
	}

	/**
	 * Writes an rte element with a name child, then each point as rtept, in list order and without
	 * time.
	 */
	public static void appendRouteToXml(XmlSerializer xmlSerializer, ArrayList<GPXWaypointData> points, String name) throws IllegalArgumentException, IllegalStateException, IOException
	{
		xmlSerializer.startTag("", GPXParser.RTE);
		
		xmlSerializer.startTag("", "name");
		xmlSerializer.text(name);
		xmlSerializer.endTag("", "name");

		for (int i = 0; i < points.size(); i++)
		{
			points.get(i).appendToXml(xmlSerializer, GPXParser.RTEPT, false);
		}

		xmlSerializer.endTag("", GPXParser.RTE);
	}
	
	public void appendToXmlAsTrack(XmlSerializer xmlSerializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// The route's points become the single segment of a trk element under the route's name;
		// the list is added by reference, not copied.
		ArrayList<ArrayList<GPXWaypointData>> astrack = new ArrayList<ArrayList<GPXWaypointData>>();
		astrack.add(mPoints);
		GPXTrackData.appendTrackToXml(xmlSerializer, astrack, this.name);
	}
}
