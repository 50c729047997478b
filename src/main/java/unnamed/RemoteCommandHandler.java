/*
 * Handles remote-control commands given as text and returns a short text reply for each.
 * handleCommand first works out the license state and answers the two version queries without
 * needing a license. Every other command needs a license or a purchased remote-commands
 * subscription, and a positive subscription check is cached in licensed. Showing a message works
 * as a handshake: the message fields are set under this object's lock, refreshActivity asks the
 * MapActivity to show a dialog, the calling thread blocks in session.waitForReply, and the reply
 * is then read from response. Exceptions thrown inside the dispatch are printed and turned into
 * "error".
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;

import java.util.Locale;

public class RemoteCommandHandler implements NavigationListener {
    /**
     * Holds the text shown by the dialog while a message or destination command waits for a reply.
     * It is reset to null once the reply has arrived.
     */
    public String messageText = null;
    /**
     * Picks the dialog in refreshActivity: 37 when this is true and 36 otherwise. It is reset to
     * false after each wait.
     */
    public boolean askUser = false;
    /**
     * Becomes the command's reply after waitForReply returns. It is read here under this object's
     * lock but never assigned in this class.
     */
    public String response = null;
    /**
     * Must be a MapActivity whenever it is not null, because refreshActivity casts it.
     */
    public MessageHost activity = null;
    /**
     * Session of the command that most recently waited for a reply.
     */
    public AbstractSearchHelper session = null;

    /**
     * Returns latitude and longitude with five decimals, then altitude, speed and bearing
     * truncated to ints. Locale.ROOT keeps '.' as the decimal separator. Speed is converted from
     * m/s by multiplying by 3.6, so 10 m/s is reported as 36. The method returns "unknown" when
     * there is no tracker or no last location.
     */
    public static String getLastPosition() {
        NavigatorApplication app = NavigatorApplication.instance;
        GpsLocationTracker loc = app.serviceManager;
        if (loc != null) {
            Location l = loc.getLastLocation();

            if (l != null) {
                return String.format(Locale.ROOT, "%.5f,%.5f,%d,%d,%d", l.getLatitude(),l.getLongitude(),(int)l.getAltitude(),(int)(l.getSpeed() * 3.6f),(int)l.getBearing());
            }
        }
        return "unknown";
    }

    /**
     * Joins four navigationInfoText results, for ids 14, 13, 12 and 9, each called with argument
     * 1, into one comma-separated string. It returns "not navigating" when isNavigating(true) is
     * false.
     */
    public static String getNavigationStatistics() {
        if (!NavigationStatus.isNavigating(true)) {
            return "not navigating";
        }
        String sTravelledKms = RtgNav.navigationInfoText(14, 1);
        String sTravel = sTravelledKms + ",";

        String sRemainingKms = RtgNav.navigationInfoText(13, 1);
        sTravel += sRemainingKms + ",";

        String sRemainingTime = RtgNav.navigationInfoText(12, 1);
        sTravel += sRemainingTime + ",";

        String sTotalTime = RtgNav.navigationInfoText(9, 1);
        sTravel += sTotalTime;
        return sTravel;
    }

    /**
     * Each argument is compared with equals, so the match is exact and case-sensitive. A null
     * array throws NullPointerException.
     */
    public static boolean containsArg(String[] arguments, String arg) {
        for (String arg1 : arguments) {
            if (arg.equals(arg1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized, so activity and askUser are read consistently with the writes handleCommand
     * makes under the same lock. It does nothing while no activity is attached.
     */
    public final synchronized void refreshActivity() {
        if (activity != null) {
            MapActivity ma = (MapActivity) activity;
            ma.showDialogOnUiThread(askUser ? 37 : 36);
        }
    }

    /**
     * Caches a successful purchase check so that later commands skip the query. Nothing in this
     * class ever sets it back to false.
     */
    public boolean licensed = false;

    /**
     * Each branch returns its own reply. Unknown commands get "error". Parse errors, index errors
     * and platform exceptions raised inside the try are caught and also answered with "error".
     */
    public final String handleCommand(AbstractSearchHelper session, String command, String[] arguments) {
        NavigatorApplication app = NavigatorApplication.instance;

        // The license counts as valid if the free licence is not in use, if the app is the paid
        // flavor, or if the car session has an active subscription. Each later check runs only
        // when the earlier ones fail. These checks run before the try block, so their exceptions
        // reach the caller.
        boolean validLicense = !Core.isFreeLicenceUsed();
        if (!validLicense) {
            validLicense = FlavorConfig.isPaidApp(app.getApplicationContext());
        }
        if (!validLicense) {
            validLicense = app.getCarSession().hasActiveSubscription(true);
        }

        try {
            // The two version queries are answered before the license gate, so they work without a
            // license.
            if (command.equals("software_version")) {
                return NavigatorApplication.getVersionName(app);
            }

            if (command.equals("protocol_version")) {
                return "2.1.2";
            }

            // Without a valid license, the remote-commands purchase is queried, and it keeps being
            // queried until it succeeds once. While the purchase is missing, every other command
            // returns "not licensed".
            if (!validLicense && (!licensed)) {
                licensed = app.getCarSession().isPurchased(app, "subscription_remote_commands.12");
                if (!licensed) {
                    return "not licensed";
                }
            }

            if (command.equals("last_position")) {
                String p =  getLastPosition();
                return p;
            }
            else if (command.equals("map_set_position")) {
                if (arguments == null || arguments.length != 1) {
                    return "bad params";
                }

                // Expects "lat,lon" or "lat,lon,n". A missing second part throws an index error,
                // which becomes "error".
                String params[] = arguments[0].split(",");

                // Repositioning is refused while navigation is running.
                if (NavigationStatus.isNavigating(true)) {
                    return "error";
                }

                NavModeManager.getInstance().applyMode(5);

                if ( MapActivity.instance.getMapView() != null ) {
                    if ( params.length == 3 ) {
                        // Degrees are scaled by 3600000 to integer units, so 48.5 becomes
                        // 174600000. The optional third part is passed as an int, and without it
                        // GeoUtils.getTimeout() is used.
                        MapActivity.instance.getMapView().centerOn((int) (Float.parseFloat(params[0]) * 3600000f), (int) (Float.parseFloat(params[1])* 3600000f), Integer.parseInt(params[2]));
                    }
                    else {
                        MapActivity.instance.getMapView().centerOn((int) (Float.parseFloat(params[0]) * 3600000f), (int) (Float.parseFloat(params[1])* 3600000f), GeoUtils.getTimeout());
                    }
                }
                else {
                    // Without a map view, the offsets are stored in GeoUtils under its lock and
                    // applied through setView, which keeps the other current view values. With
                    // only two parts, the stored timeout is reused.
                    int iOffsetA = (int) (Float.parseFloat(params[0]) * 3600000f);
                    synchronized (GeoUtils.lock) {
                        GeoUtils.offsetA = iOffsetA;
                    }
                    int iOffsetB = (int) (Float.parseFloat(params[1]) * 3600000f);
                    synchronized (GeoUtils.lock) {
                        GeoUtils.offsetB = iOffsetB;
                    }

                    if ( params.length == 3 ) {
                        GeoUtils.setTimeout(Integer.parseInt(params[2]));
                    }
                    // getView fills seven ints. setView takes back indexes 0, 1, 5 and 6 unchanged
                    // and puts the stored offsets and timeout in positions 2, 3 and 4.
                    int[] view = new int[7];
                    Map.getInstance().getView(view);

                    Map.getInstance().setView(view[0], view[1], GeoUtils.getOffsetA(), GeoUtils.getOffsetB(), GeoUtils.getTimeout(), view[5], view[6]);
                }

                return "ok";
            }
            else if (command.equals("set_mode")) {
                if (arguments == null || arguments.length != 1) {
                    return "bad params";
                }

                // Only exactly "day" or "night" is accepted. Anything else throws and is answered
                // with "error", not with "bad params".
                if (arguments[0].equals("day")) {
                    NightModeHelper.setNightMode(false);
                } else if (arguments[0].equals("night")) {
                    NightModeHelper.setNightMode(true);
                } else {
                    throw new RuntimeException("unknown param");
                }
                return "ok";
            }
            else if (command.equals("exit")) {
                // shutdown(false) is called before the reply is returned, so the reply is produced
                // after shutdown has started.
                app.shutdown(false);
                return "ok";
            } else if (command.equals("maximize")) {
                // Refused from API 29 on. Below that, the launcher-style intent with
                // REORDER_TO_FRONT brings a running MapActivity to the front instead of starting a
                // new one.
                if (Build.VERSION.SDK_INT >= 29) {
                    return "wrong android version";
                } else {
                    Intent startIntent = new Intent(app.getApplicationContext(), MapActivity.class);
                    startIntent.setAction(Intent.ACTION_MAIN);
                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    app.getApplicationContext().startActivity(startIntent);
                    return "ok";
                }
            }
            else if (command.equals("minimize")) {
                // Sends the user to the home screen. FLAG_ACTIVITY_NEW_TASK is needed because the
                // activity is started from the application context and not from an Activity.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.getApplicationContext().startActivity(homeIntent);
                return "ok";
            } else if (command.equals("sound_volume")) {
                if (arguments == null || arguments.length != 1) {
                    return "bad params";
                }

                int volumeLevel = 0;
                try {
                    // A level that is not an integer gives "bad params". The value is passed as is
                    // to setStreamVolume for SoundsPlayer.streamType with no flags, and an
                    // exception or a missing AudioManager gives "failed".
                    volumeLevel = Integer.parseInt(arguments[0]);
                } catch (Exception e) {
                    return "bad params";
                }

                AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    try {
                        audioManager.setStreamVolume(SoundsPlayer.streamType, volumeLevel, 0);
                        return "ok";
                    } catch (Exception e) {
                        return "failed";
                    }
                } else {
                    return "failed";
                }
            }
            else if (command.equals("stop_navigation")) {
                app.routingEngine.stopNavigate();
                return "ok";
            }
            else if (command.equals("navigation_statistics")) {
                String s = getNavigationStatistics();
                return s;
            } else if (command.equals("destination")) { // supports multiple params
                // Null arguments give "bad params". In every other case the current navigation is
                // stopped first, even if the arguments later turn out to be bad.
                if (arguments == null) {
                    return "bad params";
                }

                app.routingEngine.stopNavigate();
                // A single "clear" argument deletes all routing points and ends the command.
                if (arguments.length == 1 && arguments[0].equals("clear")) {
                    app.routingEngine.deleteAllRoutingPoints();
                    return "ok";
                } else {
                    // The keywords departure, ask and navigate can appear anywhere among the
                    // arguments. departure makes the first coordinate the start point.
                    int iDepartureOffset = (containsArg(arguments, "departure")) ? 1 : 0;
                    boolean bAsk = containsArg(arguments, "ask");
                    boolean bNavigate = containsArg(arguments, "navigate");
                    int iParams = 0;
                    // Arguments that split into two or three comma-separated parts count as
                    // points. At least one more point than the departure offset is needed, so with
                    // departure the command needs two points.
                    for (String param : arguments) {
                        if (param.contains(",")) {
                            String[] params = param.split(",");
                            if (params.length == 2 || params.length == 3) {
                                iParams++;
                            }
                        }
                    }
                    if (iParams < iDepartureOffset + 1) {
                        return "bad params";
                    }
                    // The existing points are deleted only after the count check has passed.
                    app.routingEngine.deleteAllRoutingPoints();
                    int iCoordIndex = 0;
                    for (String param : arguments) {
                        if (param.contains(",")) {
                            String[] params = param.split(",");
                            if (params.length == 2 || params.length == 3) {
                                // Uses the same 3600000 scaling as map_set_position. The optional
                                // third part becomes the point's name, and a localized default is
                                // used when it is empty.
                                int iPointX = (int) (Float.parseFloat(params[0]) * 3600000.0);
                                int iPointY = (int) (Float.parseFloat(params[1]) * 3600000.0);
                                String sName = (params.length == 3) ? params[2] : "";

                                // setPoint kinds: 2 for the first point when departure is given, 1
                                // for the last point, 3 for any point in between. With departure
                                // and three points the sequence is 2, 3, 1, and the middle point
                                // gets the default name suffix 2. A result of 0 aborts with
                                // "failed" and leaves the points already set in place.
                                if (iDepartureOffset != 0 && iCoordIndex == 0) {
                                    if (sName.isEmpty()) {
                                        sName = app.getString(R.string.search_coordinates_departure);
                                    }
                                    if (app.routingEngine.setPoint(2, iPointX, sName, false, iPointY, Integer.MAX_VALUE) == 0) {
                                        return "failed";
                                    }
                                } else if ((iCoordIndex + 1) == iParams) {
                                    if (sName.isEmpty()) {
                                        sName = app.getString(R.string.search_coordinates_destination);
                                    }
                                    if (app.routingEngine.setPoint(1, iPointX, sName, false, iPointY, Integer.MAX_VALUE) == 0) {
                                        return "failed";
                                    }
                                } else {
                                    if (sName.isEmpty()) {
                                        sName = app.getString(R.string.search_coordinates_waypoint) + " " + (iCoordIndex + 1);
                                    }
                                    if (app.routingEngine.setPoint(3, iPointX, sName, false, iPointY, Integer.MAX_VALUE) == 0) {
                                        return "failed";
                                    }
                                }
                                iCoordIndex++;
                            }
                        }
                    }

                    String sMessage = null;
                    String sResponse = "ok";
                    // The last argument wrapped in double quotes becomes the message. Without one,
                    // or with an empty one, the reply is "ok" and the command does not wait.
                    for (String arg : arguments) {
                        if (arg.startsWith("\"") && arg.endsWith("\"")) {
                            sMessage = arg.substring(1, arg.length() - 1);
                        }
                    }

                    if (sMessage != null && !sMessage.isEmpty()) {
                        // The message, the ask flag and the session are published under the lock
                        // before the dialog is requested. waitForReply blocks this thread until
                        // the reply comes, then the message state is cleared and response becomes
                        // the reply.
                        synchronized (this) {
                            messageText = sMessage;
                            askUser = bAsk;
                            this.session = session;
                        }
                        refreshActivity();

                        session.waitForReply();

                        synchronized (this) {
                            messageText = null;
                            askUser = false;
                        }
                        synchronized (this) {
                            sResponse = response;
                        }
                    }

                    // Navigation starts only after any reply wait, and it starts whatever the
                    // reply text was.
                    if (bNavigate) {
                        app.routingEngine.startNavigation(com.altevo.navigator.navigation.NavigationStatus.Status.Source.EGps, -1, false, false);
                    }
                    return sResponse;
                }
            } else if (command.equals("message")) {
                // Unlike destination, this command always waits for a reply. If no argument is
                // quoted, messageText stays null while the dialog is requested.
                String msgText = null;
                for (String arg : arguments) {
                    if (arg.startsWith("\"") && arg.endsWith("\"")) {
                        msgText = arg.substring(1, arg.length() - 1);
                    }
                }
                boolean msgAsk = containsArg(arguments, "ask");
                synchronized (this) {
                    messageText = msgText;
                    askUser = msgAsk;
                }
                synchronized (this) {
                    this.session = session;
                }
                refreshActivity();

                session.waitForReply();

                synchronized (this) {
                    messageText = null;
                    askUser = false;
                }
                synchronized (this) {
                    // Returns whatever response currently holds, which may be null.
                    return response;
                }
            } else {
                return "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * Navigation events are ignored here. This method and onIdle have empty bodies.
     */
    @Override
    public final void onNavigationEvent(int eventType, int direction, int distance, int transitOrder, int transitUpNode, int transitDownNode, int nextDirection, int nextDistance, int lane, int totRemainingTime, int totRemainingDist, int speed, int speedLimit, boolean isStraight, float initialBearing) {

    }

    @Override
    public final void onIdle() {

    }
}
