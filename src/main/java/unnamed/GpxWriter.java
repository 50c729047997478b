/*
 * Writes a recorded track as a GPX 1.1 file with one track and one segment, holding the open
 * writer and XML serializer as shared state. Calls must run in order: beginFile opens the file and
 * writes the header, writePoint appends one trkpt per fix, and endFile closes the open elements
 * and the file. Every method is synchronized on the instance, so points from several threads
 * cannot interleave with the header or footer.
 */
package unnamed;

import android.util.Xml;

import java.util.TimeZone;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class GpxWriter extends TrackWriter {
   public static final SimpleDateFormat secondsFormat;
   public static final SimpleDateFormat millisFormat;
   public final XmlSerializer serializer = Xml.newSerializer();
   private FileWriter writer;

   /**
    * Opens the writer before any header element is written, so a failure partway through still
    * leaves the writer set; exceptions are only printed.
    */
   @Override
   public final synchronized void beginFile(File f) {
      try {
         FileWriter fw = new FileWriter(f);
         this.writer = fw;
         this.serializer.setOutput(fw);
         this.serializer.startDocument("UTF-8", false);
         this.serializer.startTag("", "gpx");
         this.serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1");
         this.serializer.attribute("", "version", "1.1");
         this.serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
         this.serializer.attribute("", "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");
         this.serializer.attribute("", "creator", "com.altevo.navigator");
         this.serializer.startTag("", "trk");
         this.serializer.startTag("", "name");
         this.serializer.text(f.getName());
         this.serializer.endTag("", "name");
         this.serializer.startTag("", "trkseg");
      } catch (IOException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      }

   }

   /**
    * Closing tags are written in the reverse of the opening order: trkseg, trk, then gpx.
    */
   @Override
   public final synchronized void endFile() {
      // Does nothing unless beginFile has opened a file.
      if (this.writer == null) return;
      try {
         this.serializer.endTag("", "trkseg");
         this.serializer.endTag("", "trk");
         this.serializer.endTag("", "gpx");
         this.serializer.endDocument();
         if (this.writer != null) {
            this.writer.close();
            // Clearing the writer makes later writePoint and endFile calls no-ops until beginFile
            // runs again.
            this.writer = null;
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      }

   }

   /**
    * Does nothing unless a file is open; the time fields are taken as UTC, with month counted 1 to
    * 12.
    */
   @Override
   public final synchronized void writePoint(int lat_fx, int lon_fx, int elev, int speed, int accuracy, int year, int month, int day, int hour, int minute, int second) {
      if (this.writer == null) return;
      try {
         this.serializer.startTag("", "trkpt");
         // Coordinates are fixed-point with 3,600,000 units per degree, e.g. 180000000 / 3.6E6 =
         // 50.000000, printed with six decimals and a US locale so the separator is always a dot.
         this.serializer.attribute("", "lat", String.format(Locale.US, "%.6f", lat_fx / 3.6E6));
         this.serializer.attribute("", "lon", String.format(Locale.US, "%.6f", lon_fx / 3.6E6));
         this.serializer.startTag("", "ele");
         // Elevation is written with two decimals, e.g. 312 becomes 312.00.
         this.serializer.text(String.format(Locale.US, "%.2f", (float)elev));
         this.serializer.endTag("", "ele");
         this.serializer.startTag("", "time");
         Calendar cal = Calendar.getInstance();
         cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
         // Starting from epoch zero clears the milliseconds, so only the fields set below
         // contribute to the timestamp.
         cal.setTimeInMillis(0L);
         cal.set(Calendar.YEAR, year);
         // Calendar months are zero-based, so month 3 becomes index 2.
         cal.set(Calendar.MONTH, month - 1);
         cal.set(Calendar.DAY_OF_MONTH, day);
         cal.set(Calendar.HOUR_OF_DAY, hour);
         cal.set(Calendar.MINUTE, minute);
         cal.set(Calendar.SECOND, second);
         this.serializer.text(secondsFormat.format(cal.getTimeInMillis()));
         this.serializer.endTag("", "time");
         this.serializer.endTag("", "trkpt");
      } catch (IOException e) {
         e.printStackTrace();

         try {
            throw e;
         } catch (IOException rethrown) {
            rethrown.printStackTrace();
         }
      }

   }

   static {
      // Both formats emit a literal Z and are pinned to UTC below, matching the GMT calendar used
      // in writePoint.
      secondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
      millisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      secondsFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
      millisFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
   }
}
