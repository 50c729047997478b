/*
 * Reads a GPX file into a serializable GPXParsedData and returns it in a Bundle. parseGPXUri opens
 * the file at the Uri's path. parseXML then walks the pull-parser events, using a stack of open
 * tag names to decide which element each text node belongs to. removeWrongParsedData drops points
 * without a position, and also routes and track segments left with fewer than two points. The
 * package-visible tag constants are also used by the route and track classes when they write GPX,
 * so reading and writing match on the same element names.
 */
package com.altevo.navigator.utils;

import android.net.Uri;
import android.os.Bundle;

import com.altevo.navigator.gps.io.GPXWriter;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class GPXParser
{

	/**
	 * Bundle keys: GPX_EMPTY is set to true when nothing is left after filtering, and GPX_STRUCT
	 * holds the parsed data otherwise.
	 */
	public static final String GPX_EMPTY = "gpx_empty";
	public static final String GPX_HANDLED = "gpx_handled";
	public static final String GPX_STRUCT = "gpx_struct";
	public static final String CREATOR_NAVIGATOR = "com.altevo.navigator";
	public static final String URL_ALTEVO = "http://www.navvendor.example";

	// GPX tags definition
	private static final String GPX = "gpx";
	private static final String		CREATOR = "creator";
	private static final String		NAVIGATOR_VERSION = "navigator_version";
	private static final String		METADATA = "metadata";
	/**
	 * Package-visible so GPXRouteData and GPXTrackData write the same element names the parser
	 * matches on.
	 */
	static final String 	
		TRK = "trk",
		TRKSEQ = "trkseg",
		TRKPT = "trkpt",
		WPT = "wpt",
		RTE = "rte",
		RTEPT = "rtept";
	
	/**
	 * Name that GPXWaypointData.validateData gives to a point that has a position but no name.
	 */
	static final String NONAME = "noname";
	/**
	 * Several child names share the value "name"; the parser tells them apart only by the parent
	 * tag checked with isPreviousTag.
	 */
	private static final String WPT_NAME = "name"; 
	private static final String RTE_NAME = "name";
	private static final String RTE_DESC = "desc";
	private static final String RTEPT_NAME = "name";
	private static final String TRK_NAME = "name";
	private static final String TRK_DESC = "desc";
	private static final String TRKPT_NAME = "name";
	private static final String TRKPT_ELE = "ele";
	private static final String TRKPT_TIME = "time";
	
	// parses input GPX file into GPXParsedData class
	public static Bundle parseGPXUri(Uri data)
	{
		// Stays null when the Uri is null or when opening or parsing throws, so callers get a
		// Bundle only after a complete parse.
		Bundle outdata = null;
        if(data != null)
        {
    		FileInputStream inStream = null;
    		try
    		{
    			XmlPullParserFactory pullParserFactory;
    	
    			pullParserFactory = XmlPullParserFactory.newInstance();
    			XmlPullParser parser = pullParserFactory.newPullParser();
    	
    			// Only the Uri's path is read, so it must name a file on the local filesystem.
    			inStream = new FileInputStream(data.getPath());
    	
    			// With namespace processing off, getName returns the tag as written, and matching
    			// works on plain names.
    			parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
    	
    			// A null encoding lets the parser detect the encoding from the document itself.
    			parser.setInput(inStream, null);
    	
    			GPXParsedData parseddata = parseXML(parser, data.getLastPathSegment());
    	
    			// Filtering runs before hasData, so the emptiness check sees only the data that
    			// survived filtering.
    			removeWrongParsedData(parseddata);
    			outdata = new Bundle();
    			if(!parseddata.hasData())
    			{
    				outdata.putBoolean(GPX_EMPTY, true);
    			}
    			else
    			{
    				outdata.putSerializable(GPX_STRUCT, parseddata);
    			}
    		}
    		catch (XmlPullParserException e)
    		{
    			e.printStackTrace();
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			// The stream is opened before parsing, so it is closed here on every path,
    			// including after a parse exception.
    			if(inStream != null)
    			{
    				try
    				{
    					inStream.close();
    				}
    				catch (IOException e)
    				{
    					e.printStackTrace();
    				}
    			}
    		}
        }

		return outdata;
	}

	private static void removeWrongParsedData(GPXParsedData parseddata)
	{
		// Filtering is skipped entirely if any of the three lists is null.
		if(parseddata != null && parseddata.mWaypoints != null && parseddata.mRoutes != null && parseddata.mTracks != null)
		{
			// Invalid waypoints are collected first and removed after the loop, so removals do not
			// shift indices the loop is still walking.
			ArrayList<GPXWaypointData> deleted = new ArrayList<GPXWaypointData>();
			int i;
			// delete wrong waypoints
			for(i = 0; i < parseddata.mWaypoints.size(); i++)
			{
				GPXWaypointData waypoint = parseddata.mWaypoints.get(i);
				if (!waypoint.validateData())
				{
					deleted.add(waypoint);
				}
			}

			for (i = 0; i < deleted.size(); i++)
			{
				parseddata.mWaypoints.remove(deleted.get(i));
			}

			// delete wrong routes (and route points)
			ArrayList<GPXRouteData> newroutes = new ArrayList<GPXRouteData>();
			// One buffer is reused for every route, so it is cloned before being stored.
			ArrayList<GPXWaypointData> newroute = new ArrayList<GPXWaypointData>();
			// Example: points A valid, B with lat -1 and C valid leave [A, C]. That is two points,
			// so the route is kept with its point list replaced; a route left with one point is
			// dropped.
			for(GPXRouteData route : parseddata.mRoutes)
			{
				newroute.clear();
				for(GPXWaypointData waypoint : route.mPoints)
				{
					if(waypoint.validateData())
						newroute.add(waypoint);
				}

				if(newroute.size() >= 2) // keep only routes with at least two valid points
				{
					route.mPoints = (ArrayList<GPXWaypointData>) newroute.clone();
					newroutes.add(route);
				}
			}

			// Routes are gathered into a new list rather than removed in place, because the loop
			// iterates over the old list.
			parseddata.mRoutes = newroutes;

			// delete wrong tracks (their subsequences and their points)
			ArrayList<GPXTrackData> newtracks = new ArrayList<GPXTrackData>();
			// Same buffer-and-clone scheme as for routes, one level deeper: newtrackSeq is reused
			// for each segment and newtrack for each track.
			ArrayList<GPXWaypointData> newtrackSeq = new ArrayList<GPXWaypointData>();
			ArrayList<ArrayList<GPXWaypointData>> newtrack = new ArrayList<ArrayList<GPXWaypointData>>();
			for(GPXTrackData track : parseddata.mTracks)
			{
				
				newtrack.clear();
				for(ArrayList<GPXWaypointData> trackSeq : track.mTrackSeq)
				{

					newtrackSeq.clear();
					for(GPXWaypointData waypoint : trackSeq)
					{
						if(waypoint.validateData())
							newtrackSeq.add(waypoint);
					}

					// A segment is kept only if at least two of its points are valid.
					if(newtrackSeq.size() >= 2)
						newtrack.add((ArrayList<GPXWaypointData>) newtrackSeq.clone());
				}

				// A track survives if at least one of its segments survived. For example, segments
				// with 1 and 3 valid points leave a one-segment track.
				if(newtrack.size() > 0)
				{
					// The clone is shallow: the track gets its own outer list, while the segment
					// lists inside it are the clones made above.
					track.mTrackSeq = (ArrayList<ArrayList<GPXWaypointData>>) newtrack.clone();
					newtracks.add(track);
				}

			}

			parseddata.mTracks = newtracks;
		}
	}

	private static GPXParsedData parseXML(XmlPullParser parser, String filename)
		throws XmlPullParserException, IOException
	{
		// Names of the currently open elements; the top is the innermost element and the entry
		// below it is its parent.
		Stack<String> xmlTagStack = new Stack<String>();
		GPXParsedData outData = new GPXParsedData(filename);

		// One object for each kind of element under construction. Each is created at its start
		// tag, attached to its container at its end tag, and then set back to null.
		GPXWaypointData waypointData = null;
		GPXRouteData routeData = null;
		GPXWaypointData routePTData = null;
		GPXTrackData trackData = null;
		ArrayList<GPXWaypointData> trackSeqData = null;
		GPXWaypointData trackPTData = null;

		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			// getName is null for text events, so tag names are matched only in the START_TAG and
			// END_TAG cases.
			final String tagname = parser.getName();
			getCurrentTag(xmlTagStack);

			switch(eventType)
			{
			case XmlPullParser.START_TAG:
				xmlTagStack.push(tagname);
				if(tagname.equalsIgnoreCase(GPX))
				{
					// The creator attribute of the gpx element is recorded on the result.
					outData.setCreator(parser.getAttributeValue(null, CREATOR));
				}
				else if(tagname.equalsIgnoreCase(WPT)) // start going through waypoints
				{
					waypointData = new GPXWaypointData();

					// The position comes from the lat and lon attributes, not from child elements.
					String slat = parser.getAttributeValue(null, "lat");
					waypointData.lat = Double.parseDouble(slat);

					String slon = parser.getAttributeValue(null, "lon");
					waypointData.lon = Double.parseDouble(slon);

				}
				else if(tagname.equalsIgnoreCase(RTE)) // start going through routes
				{
					routeData = new GPXRouteData();
				}
				else if(tagname.equalsIgnoreCase(RTEPT)) // start going through route points
				{
					routePTData = new GPXWaypointData();

					String slat = parser.getAttributeValue(null, "lat");
					routePTData.lat = Double.parseDouble(slat);

					String slon = parser.getAttributeValue(null, "lon");
					routePTData.lon = Double.parseDouble(slon);

				}
				else if(tagname.equalsIgnoreCase(TRK)) // start going through tracks
				{
					trackData = new GPXTrackData();
				}
				else if(tagname.equalsIgnoreCase(TRKSEQ)) // start going through track subsequences
				{
					trackSeqData = new ArrayList<GPXWaypointData>();
				}
				else if(tagname.equalsIgnoreCase(TRKPT)) // start going through track points
				{
					trackPTData = new GPXWaypointData();

					String slat = parser.getAttributeValue(null, "lat");
					trackPTData.lat = Double.parseDouble(slat);

					String slon = parser.getAttributeValue(null, "lon");
					trackPTData.lon = Double.parseDouble(slon);

				}

				break;
			case XmlPullParser.END_TAG:

				if(tagname.equalsIgnoreCase(WPT)) // finished parsing current point
				{
					// Points are attached to their container only at the end tag, so a point's
					// name and other children are already set when it is stored.
					outData.mWaypoints.add(waypointData);
					waypointData = null;
				}
				else if(tagname.equalsIgnoreCase(RTE)) // finished parsing route
				{
					outData.mRoutes.add(routeData);
					routeData = null;
				}
				else if(tagname.equalsIgnoreCase(RTEPT)) // finished parsing route point
				{
					// Route and track points are added to whichever route or segment is currently
					// open.
					routeData.mPoints.add(routePTData);
					routePTData = null;
				}
				else if(tagname.equalsIgnoreCase(TRK)) // finished parsing track
				{
					outData.mTracks.add(trackData);
					trackData = null;
				}
				else if(tagname.equalsIgnoreCase(TRKSEQ)) // finished parsing track subsequence
				{
					trackData.mTrackSeq.add(trackSeqData);
					trackSeqData = null;
				}
				else if(tagname.equalsIgnoreCase(TRKPT)) // finished parsing track point
				{
					trackSeqData.add(trackPTData);
					trackPTData = null;
				}

				// Popped after the end tag is handled, which keeps the stack in step with the
				// document's nesting.
				xmlTagStack.pop();
				break;

			default:
				
				break;
			}
			
			// Text is assigned by matching the innermost open tag and its parent. For example, the
			// stack [gpx, trk, trkseg, trkpt, ele] matches ele under trkpt. Whitespace between
			// elements also arrives as text, but the top of the stack is then not a child tag, so
			// nothing matches.
			if(eventType == XmlPullParser.TEXT)
			{
				// The checks form one chain: while a waypoint is open, route and track text is
				// ignored, and while a route is open, track text is ignored.
				if(waypointData != null && isCurrentTag(xmlTagStack, WPT_NAME) && isPreviousTag(xmlTagStack, WPT))
				{
					waypointData.name = parser.getText();
				}
				else if(routeData != null)
				{
					if(isCurrentTag(xmlTagStack, RTE_NAME) && isPreviousTag(xmlTagStack, RTE))
					{
						routeData.name = parser.getText();
					}
					else if(isCurrentTag(xmlTagStack, RTE_DESC) && isPreviousTag(xmlTagStack, RTE))
					{
						routeData.description = parser.getText();
					}

					// Tested separately from the route name and description because route-point
					// text arrives while the route is still open.
					if(routePTData != null)
					{
						if(isCurrentTag(xmlTagStack, RTEPT_NAME) && isPreviousTag(xmlTagStack, RTEPT))
						{
							routePTData.name = parser.getText();
						}
					}
				}
				else if(trackData != null)
				{
					if(isCurrentTag(xmlTagStack, TRK_NAME) && isPreviousTag(xmlTagStack, TRK))
					{
						trackData.name = parser.getText();
					}
					else if(isCurrentTag(xmlTagStack, TRK_DESC) && isPreviousTag(xmlTagStack, TRK))
					{
						trackData.description = parser.getText();
					}

					if(trackPTData != null)
					{
						if(isCurrentTag(xmlTagStack, TRKPT_NAME) && isPreviousTag(xmlTagStack, TRKPT))
						{
							trackPTData.name = parser.getText();
						}
						else if(isCurrentTag(xmlTagStack, TRKPT_ELE) && isPreviousTag(xmlTagStack, TRKPT))
						{
							String sele = parser.getText();
							try
							{
								trackPTData.ele = Double.parseDouble(sele);
							}
							catch(NumberFormatException e)
							{
								trackPTData.ele = 0; // elevation couldn't be parsed
							}
						}
						else if(isCurrentTag(xmlTagStack, TRKPT_TIME) && isPreviousTag(xmlTagStack, TRKPT))
						{
							try
							{
								// DATE_FORMAT is tried first, and DATE_FORMAT2 only if time is
								// still 0. If both fail, time stays 0, which the writer treats as
								// having no time.
								Date date = GPXWriter.DATE_FORMAT.parse(parser.getText());
								trackPTData.time = date.getTime();
							}
							catch (ParseException e)
							{
								trackPTData.time = 0; // time couldn't be parsed as DATE_FORMAT
							}
							
							if(trackPTData.time == 0)
							{
								try
								{
									Date date = GPXWriter.DATE_FORMAT2.parse(parser.getText());
									trackPTData.time = date.getTime();
								}
								catch (Exception e)
								{
									trackPTData.time = 0; // time couldn't be parsed as DATE_FORMAT2
								}
							}
						}
					}
				}
			}

			eventType = parser.next();
		}

		return outData;
	}

	/**
	 * True when the innermost open tag equals tagname exactly; unlike the tag checks in the
	 * switch, this match is case-sensitive.
	 */
	private static boolean isCurrentTag(Stack<String> xmlTagStack, String tagname)
	{
		return !xmlTagStack.isEmpty() && xmlTagStack.lastElement().equals(tagname);
	}

	/**
	 * True when the parent of the innermost tag equals tagname, which needs at least two open
	 * tags.
	 */
	private static boolean isPreviousTag(Stack<String> xmlTagStack, String tagname)
	{
		return xmlTagStack.size() > 1 && xmlTagStack.elementAt(xmlTagStack.size() - 2).equals(tagname);
	}

	/**
	 * Returns an empty string when no tag is open.
	 */
	private static String getCurrentTag(Stack<String> xmlTagStack)
	{
		return !xmlTagStack.isEmpty() ? xmlTagStack.lastElement() : "";
	}
}
