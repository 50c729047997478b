package unnamed;

import java.io.File;

/**
 * Writes recorded positions to a track file: beginFile opens it, writePoint adds one fix (coordinates
 * in milliseconds of arc) and endFile closes it.
 */
public abstract class TrackWriter {
   public abstract void beginFile(File file);

   public abstract void endFile();

   public abstract void writePoint(int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second);
}
