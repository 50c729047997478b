package com.altevo.navigator.odometer;

import android.text.format.Time;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Journeys are kept as one semicolon-separated text file per month; fields: type;start;start
 * name;start coords;end;end name;end coords;meters;seconds.
 */
public class OdometerData {
    public File logDirectory;   ///< directory where individual trip log files are stored
    public File currentFile;   ///< currently used log file (as there is one file per month...)
    public int currentYear;     ///< currently used file year
    public int currentMonth;     ///< currently used file month

    /*
    * Read the trip log file of the given month into memory.
    * @param year		The log file is selected by year and month.
    * @param month		see year
    */
    public final ArrayList<Journey> loadJourneys(int year, int month) {
        ArrayList<Journey> journeys = new ArrayList<>();
        selectMonthFile(year, month);
        try (BufferedReader br = new BufferedReader(new FileReader(this.currentFile))) {
            String line;
            while((line = br.readLine()) != null)
            {
                Journey j = new Journey();
                String[] fields = line.split(";");
                // 6 and 8 fields are accepted but have no type, so they end up skipped below; only
                // 9-field lines are loaded.
                if( fields.length == 6 || fields.length == 8 || fields.length == 9 ) {
                    boolean typeRecorded = fields.length == 9;
                    boolean timesRecorded = fields.length >= 8;
                    // convert parsed fields to journey info
                    int f = 0;
                    // set the default type
                    j.type = Journey.JourneyType.E_JOURNEY_UNKNOWN;
                    if( typeRecorded )
                    {
                        if( fields[f].equals("B") )
                        {
                            j.type = Journey.JourneyType.E_JOURNEY_BUSINESS;
                        }
                        else
                        if( fields[f].equals("P") )
                        {
                            j.type = Journey.JourneyType.E_JOURNEY_PRIVATE;
                        }
                        f++;
                    }
                    if(j.type == Journey.JourneyType.E_JOURNEY_UNKNOWN )
                    {
                        // Records written as "U" are also skipped here.
                        continue;   // skip records with undefined journey type to avoid legacy garbage
                    }
                    j.start = new Time();
                    j.start.parse(fields[f++]);
                    j.startName = fields[f++];
                    // In 8- and 9-field lines each name is followed by coordinates that are not
                    // loaded.
                    if( timesRecorded ) {
                        f++;    // skip start coordinates
                    }
                    j.end = new Time();
                    j.end.parse(fields[f++]);
                    j.endName = fields[f++];
                    if( timesRecorded ) {
                        f++;    // skip end coordinates
                    }
                    // The trailing duration field is not read.
                    j.distanceMeters = Integer.parseInt(fields[f]);
                    journeys.add(j);
                }
            }
            br.close();
        }
        catch(FileNotFoundException e )
        {
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        return(journeys);
    }

    /*
    * Selects a log file for current month. If current file is not appropriate, it is renewed.
     */
    public final void selectMonthFile( int year, int month ) {
        if( this.currentFile != null )
            // we have currently selected some file
        {
            // Switching months changes only the file name; nothing is held open.
            if( this.currentYear != year || this.currentMonth != month ) // the file doesn't match current date
            {
                this.currentFile = null;  // drop the file
            }
        }
        if( this.currentFile == null )    // we have to create/open a file for current year + month
        {
            this.currentYear = year;
            this.currentMonth = month;
            // Month is 1-based, for example odometer-2023-04.txt.
            String monthName = "odometer-" + String.format( "%4d-%02d", this.currentYear, this.currentMonth) + ".txt";
            this.currentFile = new File( this.logDirectory, monthName );
        }
    }
    
    /*
    * Store info about a recent journey undertaken.
    * @param type  			Journey type (business/private)
    * @param journeyStart   Journey start time
    * @param journeyStartDescription
    * @param startCoordinates
    * @param journeyEnd 	Journey end time
    * @param journeyEndDescription   Journey end or interruption description
    * @param endCoordinates
    * @param distance 		Distance in meters
    */
    public final void appendJourney( Journey.JourneyType type,
                                     Time journeyStart, String journeyStartDescription,
                                     String startCoordinates,
                                     Time journeyEnd, String journeyEndDescription,
                                     String endCoordinates,
                                     int distance ) {
        // ensure proper file selected
        selectMonthFile(journeyStart.year, journeyStart.month + 1);
        // escape possible separator chars within location names
        String jsd = journeyStartDescription.replace(";", ",");
        String jed = journeyEndDescription.replace(";", ",");
        String data = "";
        // encode type
        switch( type )
        {
            case E_JOURNEY_BUSINESS:
                data += "B";
                break;
            case E_JOURNEY_PRIVATE:
                data += "P";
                break;
            default:
                data += "U";    // undetermined
                break;
        }
        data += ";";
        data += journeyStart.format2445();
        data += ";";
        data += jsd;
        data += ";";
        data += startCoordinates;
        data += ";";
        data += journeyEnd.format2445();
        data += ";";
        data += jed;
        data += ";";
        data += endCoordinates;
        data += ";";
        data += Integer.toString(distance);
        data += ";";
        // Duration in whole seconds, for example a 90,500 ms trip is written as 90.
        data += Long.toString((journeyEnd.toMillis(false) - journeyStart.toMillis(false))/1000);
        // store the data
        // Opened in append mode so earlier journeys in the month are kept.
        try (FileWriter fw = new FileWriter(this.currentFile, true);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(data);
            bw.newLine();
            bw.flush();
            bw.close();
        }
        catch( IOException e ) {
            e.printStackTrace();
        }
    }
}
