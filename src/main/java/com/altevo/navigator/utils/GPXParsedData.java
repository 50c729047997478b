package com.altevo.navigator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class GPXParsedData implements Serializable {

	private static final long serialVersionUID = -4423997318615922361L;
	
	private int mVersion = 2;
	
	public String mGpxFilename;
	public ArrayList<GPXWaypointData> mWaypoints = new ArrayList<GPXWaypointData>();	// user waypoints in the file
	public ArrayList<GPXRouteData> mRoutes = new ArrayList<GPXRouteData>();			// user supplied route in the file
	public ArrayList<GPXTrackData> mTracks = new ArrayList<GPXTrackData>(); 		// user supplied track in the file
	
	private String mCreator = ""; 													// info about the creator
	

	public GPXParsedData(String filename)
	{
		mGpxFilename = filename;
	}
	
	
	
	private void writeObject(ObjectOutputStream oos) throws IOException 
	{
		oos.writeInt(mVersion);
		oos.writeObject(mGpxFilename);
		
		int len = ((mWaypoints==null) ? 0 : mWaypoints.size());
		oos.writeInt(len);

		// now write down the place list
		for (int i = 0; i < len; i++)
			oos.writeObject(mWaypoints.get(i));

		// write the routes list
		len = ((mRoutes==null) ? 0 : mRoutes.size());
		oos.writeInt(len);
		for(int i=0; i<len; i++)
			oos.writeObject(mRoutes.get(i));
		
		// write the track sequences list
		len = ((mTracks==null) ? 0 : mTracks.size());
		oos.writeInt(len);
		for(int i=0; i<len; i++)
			oos.writeObject(mTracks.get(i));
		
		// write the creator info
		oos.writeObject(mCreator);
	}

	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		mVersion = ois.readInt();
		mGpxFilename = (String)ois.readObject();
		
		int len = ois.readInt();
		
		mWaypoints = new ArrayList<GPXWaypointData>();
		// read the place list
		for (int i = 0; i < len; i++)
		{
			GPXWaypointData place = (GPXWaypointData)ois.readObject();
			mWaypoints.add(place);
		}
		
		
		// read the routes list
		len = ois.readInt();
		mRoutes = new ArrayList<GPXRouteData>();
		for(int i=0; i<len; i++) {
			GPXRouteData gpxroute = (GPXRouteData)ois.readObject();
			mRoutes.add(gpxroute);
		}
		
		// read the tracks sequences list
		len = ois.readInt();
		mTracks = new ArrayList<GPXTrackData>();
		for(int i=0; i<len; i++) {
			GPXTrackData gpxtrk = (GPXTrackData)ois.readObject();
			mTracks.add(gpxtrk);
		}
		
		// read the creator info (present from version 2 on)
		if(mVersion >= 2)
			mCreator = (String)ois.readObject();
	}
	
	
	/**
	 * return true if the GPXParserData contains at least one item marked for import
	 */
	public boolean hasData()
	{
		Iterator<GPXWaypointData> it = mWaypoints.iterator();
		while(it.hasNext())
			if(it.next().bImport) return true;
		
		Iterator<GPXRouteData> rit = mRoutes.iterator();
		while(rit.hasNext())
			if(rit.next().bImport) return true;
		
		// returns true if there is at least one track sequence marked for import
		Iterator<GPXTrackData> tit = mTracks.iterator();
		while(tit.hasNext()) {
			GPXTrackData trk = tit.next();
			if(trk.bImport) 
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * removes all items from this parsed file except those marked for import
	 * (routes need at least two points, tracks at least one sequence)
	 */
	public synchronized void clearImport()
	{
		Iterator<GPXWaypointData> it = null;
		// at first remove all waypoints which were not imported
		ArrayList<GPXWaypointData> deleted = new ArrayList<GPXWaypointData>();
		
		it = mWaypoints.iterator();
		while(it.hasNext())
		{
			GPXWaypointData wpt = it.next();
			if(wpt.bImport==false)
				deleted.add(wpt);
		}
		for(int i=0; i<deleted.size(); i++)
			mWaypoints.remove(deleted.get(i));

		
		// remove routes 
		Iterator<GPXRouteData> rit = null;
		ArrayList<GPXRouteData> newroutes = new ArrayList<GPXRouteData>();
		rit = mRoutes.iterator();
		while(rit.hasNext())
		{
			GPXRouteData rte = rit.next();
			if(rte.bImport && rte.mPoints.size()>=2) 
				newroutes.add(rte); 
		}
		mRoutes.clear();
		mRoutes = newroutes;
		
		// remove tracks  
		Iterator<GPXTrackData> tit;
		ArrayList<GPXTrackData> newtracks = new ArrayList<GPXTrackData>();
		tit = mTracks.iterator();
		while(tit.hasNext())
		{
			GPXTrackData trk = tit.next();
			if(trk.bImport && trk.mTrackSeq.size()>=1)
				newtracks.add(trk);
		}
		mTracks.clear();
		mTracks = newtracks;
	} // clearImport()
	
	
	public void setCreator(String creator) {
		mCreator = creator;
	}
	
	/**
	 * Returns true if the file was created by this application 
	 */
	public boolean isCreatedByAltevo() {
		return (mCreator==null ? false : mCreator.equals("com.altevo.navigator"));
	}
}
