/*
 * Runs text commands that a CommandParser receives and returns a one-line reply string for each.
 * handleCommand answers the two version queries first, then requires a licence or a
 * remote-commands purchase, then picks the action by command name: map position, day/night mode,
 * window, volume, routing and messages. The destination and message commands write pendingMessage,
 * askUser and parser under this object's lock, call the CmdMsgListener and wait in
 * parser.awaitReply() before returning the reply field. Any exception thrown while a command runs
 * gives the reply "error".
 */
package com.altevo.navigator.commands;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;

import com.altevo.navigator.Core;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.Flavors;

import java.util.Locale;

import unnamed.GpsLocationTracker;

public class CmdHandler implements CmdListener, GPS2.GPSListener
{
    /**
     * Caches a successful purchase check: once true it stays true for this handler and isPurchased
     * is not called again, while a false result is checked again on each unlicensed command.
     */
    public boolean remoteCommandsLicensed = false;
    /**
     * Text of the message waiting to be shown; set before notifyListener and reset to null once
     * awaitReply returns.
     */
    public  String pendingMessage = null;
    /**
     * Whether the pending message expects an answer; passed to onMessageReady and reset to false
     * after the wait.
     */
    public  boolean askUser = false;
    /**
     * When null, notifyListener does nothing.
     */
    public  CmdMsgListener msgListener = null;
    /**
     * Answer returned by the destination and message commands once awaitReply returns; this class
     * reads it but never gives it a new value.
     */
    public  String reply = null;
    /**
     * Parser whose command most recently waited for a message answer; null until the first
     * message.
     */
    public CommandParser parser = null;

    /**
     * Builds "lat,lon,altitude,speed,bearing": five decimals for the coordinates, altitude
     * truncated to whole metres, speed turned from m/s into km/h by 3.6 and truncated, bearing
     * truncated to whole degrees. Example: 10 m/s gives 36. Locale.ROOT keeps a dot as the decimal
     * separator on any device locale.
     */
    public static String getPositionString()
    {
        GpsLocationTracker tracker = NavigatorApplication.instance.serviceManager;
        Location location = tracker == null ? null : tracker.getLastLocation();
        // Returned both when there is no tracker and when the tracker has no last location yet.
        if(location == null)
            return "unknown";

        return String.format(Locale.ROOT, "%.5f,%.5f,%d,%d,%d", location.getLatitude(), location.getLongitude(), (int)location.getAltitude(), (int)(location.getSpeed() * 3.6f), (int)location.getBearing());
    }

    /**
     * Joins four RtgNav info texts, ids 14, 13, 12 and 9 in that order, with commas, each in the
     * default units-and-value form.
     */
    public static String getNavigationInfo()
    {
        if(!NavigationStatus.isNavigating(true))
            return "not navigating";

        return RtgNav.navigationInfoText(14, RtgNav.NavigationInfoFormat.DEFAULT_UNITS_VALUE.form) + "," +
               RtgNav.navigationInfoText(13, RtgNav.NavigationInfoFormat.DEFAULT_UNITS_VALUE.form) + "," +
               RtgNav.navigationInfoText(12, RtgNav.NavigationInfoFormat.DEFAULT_UNITS_VALUE.form) + "," +
               RtgNav.navigationInfoText(9, RtgNav.NavigationInfoFormat.DEFAULT_UNITS_VALUE.form);
    }

    /**
     * Exact, case-sensitive match; used for the departure, ask and navigate flags.
     */
    public static boolean containsArg(String[] args, String arg)
    {
        for (String a: args)
            if (arg.equals(a))
                return true;
        return false;
    }

    /**
     * Reset and position callbacks from GPS2 cause no action; positions are read on demand from
     * the tracker in getPositionString.
     */
    @Override
    public final void onReset()
    {

    }

    @Override
    public final void onPosition(int fixYear,
                           int fixMonth, int fixDay, int fixHour,
                           int fixMinute, int fixSecond, int altitude,
                           int bearing, int speed,
                           int verticalAccuracy, int verticalSpeed,
                           int hdop, int vdop, boolean advance_fallback, float birlectoNav2Source)
    {

    }

    /**
     * Synchronized so msgListener and askUser are read under the same lock that handleCommand
     * writes them under.
     */
    public final synchronized void notifyListener()
    {
        if (msgListener != null)
            msgListener.onMessageReady(askUser);
    }

    /**
     * Returns "ok" or a value on success, otherwise "bad params", "failed", "not licensed", "wrong
     * android version" or "error"; an unknown command name also gives "error".
     */
    public final String handleCommand(CommandParser parser, String command, String[] args)
    {
        NavigatorApplication app = NavigatorApplication.instance;
        // Any one of the three conditions is enough: free licence not in use, a paid app flavour,
        // or a full licence from the billing helper.
        boolean licensed = !Core.isFreeLicenceUsed() || Flavors.isPaidApp(app.getApplicationContext()) || app.getBillingHelper().hasFullLicense(true);
        try
        {
            // These two run before the licence check, so an unlicensed client can still read the
            // app and protocol versions.
            if(command.equals("software_version"))
                return NavigatorApplication.getVersionName(app);
            else if(command.equals("protocol_version"))
                return "2.1.2";

            if(!licensed)
            {
                if(!remoteCommandsLicensed)
                    remoteCommandsLicensed = app.getBillingHelper().isPurchased(app, "subscription_remote_commands.12");
                if(!remoteCommandsLicensed)
                    return "not licensed";
            }

            if(command.equals("last_position"))
                return getPositionString();
            else if(command.equals("map_set_position"))
            {
                // Takes one argument "lat,lon" or "lat,lon,zoom" in decimal degrees; the command
                // is refused with "error" while navigating.
                if (args == null || args.length != 1)
                    return "bad params";
                String[] tokens = args[0].split(",");
                if(NavigationStatus.isNavigating(true))
                    return "error";

                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                if(MapActivity.getMapView() != null)
                {
                    // Degrees become thousandths of an arc second through ×3600×1000, so 50.5
                    // becomes 181800000; without a third token the cached zoom is kept.
                    if (tokens.length == 3)
                        MapActivity.getMapView().setPosition((int)(Float.parseFloat(tokens[0])*(3600*1000)), (int)(Float.parseFloat(tokens[1])*(3600*1000)), Integer.parseInt(tokens[2]));
                    else
                        MapActivity.getMapView().setPosition((int)(Float.parseFloat(tokens[0])*(3600*1000)), (int)(Float.parseFloat(tokens[1])*(3600*1000)), MapViewCache.zoom);
                }
                else
                {
                    // With no map view the position goes into MapViewCache and straight into the
                    // map, keeping view entries 0, 1, 5 and 6 as getView returned them.
                    MapViewCache.latitude = (int)(Float.parseFloat(tokens[0])*(3600*1000));
                    MapViewCache.longitude = (int)(Float.parseFloat(tokens[1])*(3600*1000));
                    if (tokens.length == 3)
                        MapViewCache.zoom = Integer.parseInt(tokens[2]);

                    int[] view = new int[7];
                    Map.getInstance().getView(view);
                    Map.getInstance().setView2(view[0], view[1], MapViewCache.latitude, MapViewCache.longitude, MapViewCache.zoom, view[5], view[6]);
                }
                return "ok";
            }
            else if(command.equals("set_mode"))
            {
                if (args == null || args.length != 1)
                    return "bad params";
                // Any value other than "day" or "night" throws, and the outer catch turns this
                // into "error", not "bad params".
                if(args[0].equals("day"))
                {
                    MpfcActivity.setNightMode(false);
                }
                else if (args[0].equals("night"))
                {
                    MpfcActivity.setNightMode(true);
                }
                else
                {
                    throw new RuntimeException("unknown param");
                }
                return "ok";
            }
            else if(command.equals("exit"))
            {
                app.shutdown(false);
                return "ok";
            }
            else if(command.equals("maximize"))
            {
                // Refused on Android 10 (Q) and later; below that MapActivity is started in a new
                // task, and REORDER_TO_FRONT brings an existing instance forward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Q
                    return "wrong android version";

                Intent intent = new Intent(app.getApplicationContext(), MapActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                app.getApplicationContext().startActivity(intent);
                return "ok";
            }
            else if(command.equals("minimize"))
            {
                // Starting the home screen sends this app to the background; NEW_TASK is required
                // when starting an activity from the application context.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.getApplicationContext().startActivity(startMain);
                return "ok";
            }
            else if(command.equals("sound_volume"))
            {
                if (args == null || args.length != 1)
                    return "bad params";
                // A non-integer value gives "bad params"; a missing AudioManager or a thrown error
                // gives "failed". The value goes to SoundsPlayer's stream unchanged, and flags 0
                // means no volume UI is shown.
                int volume = 0;
                try
                {
                    volume = Integer.parseInt(args[0]);
                }
                catch (Exception e)
                {
                    return "bad params";
                }

                AudioManager audioManager = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
                try
                {
                    if(audioManager != null)
                    {
                        audioManager.setStreamVolume(SoundsPlayer.streamType, volume, 0);
                        return "ok";
                    }
                }
                catch (Exception e)
                {
                    return "failed";
                }
                return "failed";
            }
            else if(command.equals("stop_navigation"))
            {
                app.routingEngine.stopNavigate();
                return "ok";
            }
            else if(command.equals("navigation_statistics"))
            {
                return getNavigationInfo();
            }
            else if(command.equals("destination"))
            {
                // Semicolon-separated arguments: point entries "lat,lon" or "lat,lon,name", the
                // flags departure, ask and navigate, a quoted message, or the single word clear.
                // Navigation is stopped even when the parameters are rejected afterwards.
                if (args == null)
                    return "bad params";

                app.routingEngine.stopNavigate();
                String reply = "ok";
                if (args.length == 1 && args[0].equals("clear"))
                {
                    app.routingEngine.deleteAllRoutingPoints();
                    return reply;
                }
                boolean departure = containsArg(args, "departure");
                boolean ask = containsArg(args, "ask");
                boolean navigate = containsArg(args, "navigate");
                // The first pass only counts the entries whose comma split gives 2 or 3 parts, so
                // the second pass can tell which entry is last and make it the destination.
                int numPoints = 0;
                for (String arg: args)
                    if (arg.contains(","))
                    {
                        String[] coords = arg.split(",");
                        if ((coords.length == 2) || (coords.length == 3))
                            numPoints += 1;
                    }
                // At least one point is needed, or two with departure, because the departure entry
                // can never be the destination.
                if (numPoints < 1 + (departure ? 1 : 0))
                    return "bad params";

                // Old points are deleted only after validation, so a command rejected by the count
                // keeps them.
                app.routingEngine.deleteAllRoutingPoints();
                int stopsCount = 0;
                for (String arg: args)
                    if (arg.contains(","))
                    {
                        String[] coords = arg.split(",");
                        if ((coords.length == 2) || (coords.length == 3))
                        {
                            int latitude = (int) (Float.parseFloat(coords[0]) * (3600.0 * 1000));
                            int longitude = (int) (Float.parseFloat(coords[1]) * (3600.0 * 1000));
                            String name = (coords.length == 3) ? coords[2] : "";
                            // Roles follow position: with departure the first entry gets type 2,
                            // the last gets type 1 and the rest get type 3 with numbered waypoint
                            // names. The numbering counts the departure entry: "departure;A;B;C"
                            // makes A the departure, B "waypoint 2" and C the destination, while
                            // "A;B;C" gives waypoints 1 and 2 and the destination C.
                            if (departure && stopsCount == 0)
                            {
                                if (name.isEmpty())
                                    name = app.getString(R.string.points_departure);
                                // setPoint takes the longitude before the name and the latitude
                                // after it; a return of 0 stops with "failed" and leaves the
                                // points already set in place.
                                if (app.routingEngine.setPoint(2, longitude, name, false, latitude, Integer.MAX_VALUE) == 0)
                                    return "failed";
                            }
                            else
                            {
                                int stopNumber = stopsCount + 1;
                                if (stopNumber == numPoints)
                                {
                                    if (name.isEmpty())
                                        name = app.getString(R.string.points_destination);
                                    if (app.routingEngine.setPoint(1, longitude, name, false, latitude, Integer.MAX_VALUE) == 0)
                                        return "failed";
                                }
                                else
                                {
                                    if (name.isEmpty())
                                        name = app.getString(R.string.points_waypoint) + " " + stopNumber;
                                    if (app.routingEngine.setPoint(3, longitude, name, false, latitude, Integer.MAX_VALUE) == 0)
                                        return "failed";
                                }
                            }
                            stopsCount += 1;
                        }
                    }

                // The last argument wrapped in double quotes becomes the message; an empty quoted
                // string shows nothing and the reply stays "ok".
                String msg = null;
                for (String arg: args)
                    if (arg.startsWith("\"") && arg.endsWith("\""))
                        msg = arg.substring(1, arg.length() - 1);
                if (msg != null && !msg.isEmpty())
                {
                    // Message, flag and parser are written together under the lock before
                    // notifyListener, so the listener reads a consistent set.
                    synchronized (this)
                    {
                        pendingMessage = msg;
                        askUser = ask;
                        // Stored so the user's answer reaches this parser.
                        this.parser = parser;
                    }
                    notifyListener();
                    parser.awaitReply();
                    // Cleared after the wait, so no message is left pending for the next command.
                    synchronized (this)
                    {
                        pendingMessage = null;
                        askUser = false;
                    }
                    synchronized (this) {
                        // The reply becomes the answer the message dialog stored.
                        reply = this.reply;
                    }
                }
                // Navigation starts from the GPS source after any message exchange, whatever the
                // reply was.
                if (navigate)
                    app.routingEngine.startNavigation(NavigationStatus.Status.Source.EGps, -1, false, false);
                return reply;
            }
            else if(command.equals("message"))
            {
                // Same handshake as destination but with no routing: the last quoted argument
                // becomes the message and "ask" asks for an answer. With no quoted argument
                // pendingMessage is null, yet the listener is still called and the command still
                // waits.
                String msg = null;
                for (String arg: args) {
                    if (arg.startsWith("\"") && arg.endsWith("\""))
                    {
                        msg = arg.substring(1, arg.length() - 1);
                    }
                }
                boolean ask = containsArg(args, "ask");
                synchronized (this)
                {
                    pendingMessage = msg;
                    this.askUser = ask;
                }
                synchronized (this)
                {
                    this.parser = parser;
                }
                notifyListener();
                parser.awaitReply();
                synchronized (this)
                {
                    pendingMessage = null;
                    askUser = false;
                }
                synchronized (this)
                {
                    reply = this.reply;
                }
                // No local variable shadows the field in this branch, so the reply field itself is
                // returned.
                return reply;
            }
            return "error";
        }
        catch(Exception e)
        {
            // Parse errors in coordinates, zoom or any other step end here, and the method returns
            // "error".
            e.printStackTrace();
        }
        return "error";
    }
}
