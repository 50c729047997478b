/*
 * Creates the nmea and gpx directories under the installation root and builds a Player and a
 * Recorder that use them. It then publishes itself as the static instance. The Recorder is
 * registered with the GPS and with the navigation singleton. listFilesEndingWith returns the bare
 * names of files in a directory that match a suffix.
 */
package com.altevo.navigator.gps.io;

import com.altevo.navigator.Installation;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class IOManager {
    public static IOManager instance = null;
    public final Player player;
    public final Recorder recorder;
    public final File gpxDir;
    public final File nmeaDir;

    public IOManager(Installation installation, GPS2 gps){

        nmeaDir = new File(installation.rootDir, "nmea");
        gpxDir = new File(installation.rootDir, "gpx");
        // mkdir creates only the last path element, so rootDir must already exist.
        if(!nmeaDir.exists()){
            nmeaDir.mkdir();
        }
        if(!gpxDir.exists()){
            gpxDir.mkdir();
        }

        player = new Player();
        player.status = Player.Status.Stopped;
        player.gps = gps;
        player.source = null;
        player.listeners = new Vector();

        recorder = new Recorder();
        recorder.lastSecond = 0L;
        recorder.nmeaDir = nmeaDir;
        recorder.gpxDir = gpxDir;
        gps.addListener(recorder);
        recorder.listeners = new Vector();
        RtgNav.getInstance().addNavigationListener(recorder);

        instance = this;
    }

    public static ArrayList listFilesEndingWith(File f, String endingString){
        ArrayList files = new ArrayList();

        File[] listFiles = f.listFiles();
        // listFiles gives null when f is not a directory or cannot be read, and an empty list is
        // returned then.
        if(listFiles != null) {
            for (File file : listFiles) {
                // The match is a case-sensitive suffix test, so ".gpx" accepts "track.gpx" but not
                // "track.GPX".
                if (file.getAbsolutePath().endsWith(endingString)) {
                    // add only file names (not full path as there is a gpx and a nmea directory that are fixed anyway)
                    files.add(file.getName());
                }
            }
        }
        return files;
    }
}
