/*
 * Runs one of two background jobs on its own thread, picked by the mode that each constructor
 * sets. Mode 0 sends a rating and its comment to a rating server as an HTTP GET and reads once
 * from the reply. Mode 1 runs a route search through RtgNav and, when an activity was given, posts
 * the result to that activity's UI thread through a RouteResultRunnable. The constructors store
 * their arguments in different fields, so run casts each field according to mode.
 */
package unnamed;

import com.altevo.navigator.rate.RateDlg;

import android.app.Activity;
import com.altevo.navigator.utils.RouteCalculator;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public final class BackgroundTask2 extends Thread
{
    public final byte mode;
    public final Object        extra;
    public final int           which;
    public final Object        ctx;


    /**
     * Mode 0: ctx is the RateDlg, extra the comment text, and which the rating.
     */
    public BackgroundTask2(RateDlg ctx, String what, int which)
    {
        super("App RateDlg::rate");
        mode        = 0;
        this.ctx   = ctx;
        this.extra = what;
        this.which = which;
    }

    /**
     * Mode 1 puts the activity in extra and the listener in ctx, the other way round from mode 0.
     * The caller must call start() for run to execute on the new thread.
     */
    public BackgroundTask2(Activity ctx, int which, RouteCalculator.OnFinishedListener listener)
    {
        super("App RouteCalculator::calculateRoute");
        mode       = 1;
        this.extra  = ctx;
        this.which = which;
        this.ctx    = listener;
    }

    @Override
    public void run()
     {
         // The final fields are copied to locals so that the switch below reads each field only
         // once.
         final byte      mode = this.mode;
         final Object    ctx  = this.ctx;
         final int       which = this.which;
         final Object    extra = this.extra;

         switch (mode)
         {
         case 0:
             {
                 RateDlg ro = (RateDlg) ctx; NavigatorApplication nav = ro.application;

                 // Without a network the rating is dropped silently and is not retried.
                 if (nav.isNetworkAvailable())
                 {
                     try
                     {
                         String text = (String) extra;

                         // Only the comment text is URL-encoded, as UTF-8. The device id, sheet,
                         // version and rating are appended as they are.
                         URL    url = new URL
                         (
                             "http://rating.example/rating/?" +
                             "deviceid=" + nav.getDeviceId() +
                             "&sheet=" + ro.sheetId +
                             "&version=" + ro.version +
                             "&comment=" + URLEncoder.encode(text,"utf-8") +
                             "&rating="  + which
                         );
                         URLConnection conn = url.openConnection();
                         conn.setConnectTimeout(5000);  // 5 sec timeout
                         conn.setReadTimeout   (5000);  // 5 sec timeout
                         byte[]      buffer = new byte[1024];
                         InputStream is;
                         is = conn.getInputStream();
                         // A single read of up to 1024 bytes completes the exchange, and the
                         // finally block closes the stream even if the read throws.
                         try { is.read(buffer); } finally { is.close(); }
                     }
                     catch (Exception exc) { exc.printStackTrace(); }
                 }

                 return;
             }
         case 1:
             {
                 // which indexes NavigationStatus.Status.Source.values(), so a value outside that
                 // range throws ArrayIndexOutOfBoundsException on this thread.
                 final Activity activity = (Activity) extra;
                 boolean        uturn    = VehiclesProfile.getInstance().isUturn();

                 // Marked as calculating only while the route search runs on this thread.
                 RouteCalculator.calculating = true;
                 // With an activity, findRoutes fills stat; without one, the single findRoute
                 // result is wrapped in a one-element array.
                 int[] stat = activity != null?  RtgNav.getInstance().findRoutes(NavigationStatus.Status.Source.values()[which],uturn):  new int[]{RtgNav.getInstance().findRoute(NavigationStatus.Status.Source.values()[which],false,uturn)};
                 RouteCalculator.calculating = false;

                 // With a null activity nothing is posted back, so the result in stat is not
                 // handed on from here.
                 if (activity != null)
                     activity.runOnUiThread(new RouteResultRunnable(this,stat));

                 break;
             }
         }
     }
}
