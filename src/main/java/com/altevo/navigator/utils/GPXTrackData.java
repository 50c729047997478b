/*
 * Holds one GPX track as a list of segments, each segment a list of points, together with a name,
 * a description and an import flag. It serializes a version number and then each field in a fixed
 * order, writes itself back as GPX, and reports its segment and point counts.
 */
package com.altevo.navigator.utils;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class GPXTrackData implements Serializable
{
	private static final long serialVersionUID = 5875535398686133532L;
	private int mVersion = 1;
	public String name = "";
	public String description = "";
	public boolean bImport;
	public ArrayList<ArrayList<GPXWaypointData>> mTrackSeq;

	public GPXTrackData()
	{
		bImport = true;
		// Starts with an empty, non-null segment list that the parser appends to.
		this.mTrackSeq = new ArrayList<ArrayList<GPXWaypointData>>();
	}

	public GPXTrackData(final String sname, final String sdesc)
	{
		this.name = sname;
		this.description = sdesc;
		bImport = true;
		this.mTrackSeq = new ArrayList<ArrayList<GPXWaypointData>>();
	}
	
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
		oos.writeInt(mVersion);
		oos.writeObject(name);
		oos.writeObject(description);
		oos.writeBoolean(bImport);
		oos.writeObject(mTrackSeq);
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
        mTrackSeq = (ArrayList<ArrayList<GPXWaypointData>>) ois.readObject();
	}
	
	public void appendToXml(XmlSerializer xmlSerializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		GPXTrackData.appendTrackToXml(xmlSerializer, this.mTrackSeq, this.name);
	}

	/**
	 * Writes a trk element with a name child and one trkseg per inner list, with each point
	 * written as trkpt including its time. An empty segment still produces an empty trkseg.
	 */
	public static void appendTrackToXml(XmlSerializer xmlSerializer, ArrayList<ArrayList<GPXWaypointData>> tracks, String name) throws IllegalArgumentException, IllegalStateException, IOException
	{
		
		xmlSerializer.startTag("", GPXParser.TRK);
		
		xmlSerializer.startTag("", "name");
		xmlSerializer.text(name);
		xmlSerializer.endTag("", "name");
		
		
		for (ArrayList<GPXWaypointData> trackSeq : tracks)
		{
			xmlSerializer.startTag("", GPXParser.TRKSEQ);
			
			for (GPXWaypointData data : trackSeq)
			{
				data.appendToXml(xmlSerializer, GPXParser.TRKPT, true);
			}
			
			xmlSerializer.endTag("", GPXParser.TRKSEQ);
		}
		
		xmlSerializer.endTag("", GPXParser.TRK);
	}
	
	/**
	 * Returns a Point used as a pair: x is the number of segments and y the total number of
	 * points. Segments of 3 and 5 points give (2, 8); a null segment list gives (0, 0).
	 */
	public Point getPointCount()
	{
		Point point = null;
		if (mTrackSeq == null)
		{
			point = new Point(0, 0);
		}
		else
		{
			int count = 0;
			for (ArrayList<GPXWaypointData> trackseq : mTrackSeq)
			{
				count += trackseq.size();
			}
			
			point = new Point(mTrackSeq.size(), count);
		}
		
		return point;
	}
}
