/*
 * Finds the NMEA log folder under the installation root and lists the ".nmea" files in it for a
 * picker dialog. It replays the chosen file on the one NMEAPlayer built with this manager. The
 * dialog keeps only bare names, and the click handler rebuilds the full path from nmeaDir() when a
 * name is picked.
 */
package com.altevo.navigator;

import android.content.Context;
import android.content.DialogInterface;

import com.altevo.navigator.nmea.NMEAPlayer;
import com.altevo.navigator.utils.ContextMenu;

import java.io.File;
import java.util.Vector;

public class NMEAManager
{
	public static final String				NMEA_DIR_NAME = "nmea";
	
	private NMEAPlayer						mPlayer = null;

	private NavigatorApplication			mApp = null;
		
	public NMEAManager(NavigatorApplication app)
	{
		mApp = app;
		mPlayer = new NMEAPlayer();
	}

	/* returns directory with NMEA logs, tries to create it if it does not exist */
	public File nmeaDir()
	{
		File dir = new File(mApp.installation.rootDir, NMEA_DIR_NAME);
		// The result of mkdir is not checked, so the same File comes back whether or not the
		// folder could be made.
		if (dir.exists() == false)
		{
			dir.mkdir();
		}
		
		return dir;
	}

	private String[] getNMEAFiles()
	{
		Vector<String> ret = new Vector<String>();
		
		File[] files = nmeaDir().listFiles();
		for (File f : files)
		{
			String fname = f.getAbsolutePath();
			
			// The suffix test is case-sensitive, so "trip.NMEA" is left out; only the bare name is
			// kept, because the dialog shows it as is.
			if ( fname.endsWith(".nmea") )
				ret.add(f.getName());
		}
				
		return ret.toArray(new String[0]);
	}
	
	public boolean hasFiles()
	{
		String[] files = getNMEAFiles();
		// Counts only ".nmea" files, so this matches what the picker list will show.
		return files.length > 0;
	}

	public void showSelectNmeaDlg(Context c)
	{
		final String[] names = getNMEAFiles();

		ContextMenu.showContextMenu(c, c.getString(R.string.select_nmea_file), names,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which indexes the names array taken when the dialog was built, so a file
						// added after that is not offered.
						String simpath = (new File(nmeaDir(), names[which])).getAbsolutePath();
						player().play(new File(simpath));
					}
				},
				null, R.drawable.ic_alert_load).show();
	}
		
	public NMEAPlayer player()
	{
		return mPlayer;
	}
	
}
