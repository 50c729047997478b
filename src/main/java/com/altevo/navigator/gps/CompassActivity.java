/*
 * Runs the compass calibration screen: a looping device animation plays while a background thread
 * polls Compass.getAccuracy every 100 ms and posts the value to a progress bar and status text on
 * the UI thread. onResume resumes the compass, acquires a dim-screen wake lock, sets mRunning and
 * starts a new polling thread. onPause undoes these, and clearing mRunning ends the thread's loop
 * after its current sleep. When the device does not report a compass sensor feature, a dialog is
 * shown whose OK button closes the activity.
 */
package com.altevo.navigator.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.R;

/* 
 * Compass calibration
 */
public class CompassActivity extends Activity implements Runnable
{
    // image change speed in milliseconds (affects the speed of animation)
    private final static  int ANIM_LONG_WAIT = 1000;
    private final static  int ANIM_SHORT_WAIT = 200;
    /**
     * Created once in onCreate and paused or resumed along with the activity.
     */
    private Compass mCompass = null;
    private ImageView mDeviceAnim = null;
    /**
     * Loop condition of the polling thread; set in onResume before the thread starts and cleared
     * in onPause.
     */
    private boolean mRunning = false;
    private ProgressBar mProgressBar = null;
    private TextView mTextView = null;
    /**
     * Replaced by a newly created lock on each onResume, so every acquire there pairs with the
     * release in the next onPause.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Suppression covers the deprecated getDrawable(int) and setBackgroundDrawable calls below.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups, which would otherwise return
        // null.
        setContentView(R.layout.activity_compass);

        // control compass accuracy
        mCompass = new Compass(this, false);
        
        // compass device animation
        mDeviceAnim = (ImageView)findViewById(R.id.compassCalibrationAnim);
        // compass accuracy
        mProgressBar = (ProgressBar)findViewById(R.id.compassCalibrationStatus);
        // compass accuracy message
        mTextView = (TextView)findViewById(R.id.compassCalibrationText);
        
        // create compass animation
        AnimationDrawable staticAnimation = new AnimationDrawable();
        // Three groups each start with frame 0000 held 1000 ms, followed by nine frames at 200 ms,
        // so one loop lasts 3 × 1000 + 27 × 200 = 8400 ms.
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), ANIM_LONG_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0006), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0012), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0018), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0024), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0030), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0036), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0042), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0048), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0054), ANIM_SHORT_WAIT);                    
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), ANIM_LONG_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0066), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0072), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0078), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0084), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0090), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0096), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0102), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0108), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0114), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), ANIM_LONG_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0126), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0132), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0138), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0144), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0150), ANIM_SHORT_WAIT); 
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0156), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0162), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0168), ANIM_SHORT_WAIT);
        staticAnimation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0174), ANIM_SHORT_WAIT);
        mDeviceAnim.setBackgroundDrawable(staticAnimation);
        
        // Not one-shot, so the 8400 ms sequence repeats instead of stopping on the last frame.
        staticAnimation.setOneShot(false);
        staticAnimation.start();

        // check if any magnetometer seems to be present
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
        {
            // Built only when the package manager reports no compass feature; the animation and
            // polling still run behind it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // compass not detected message
            builder.setMessage(getString(R.string.compass_not_detected));
            // Cancelable, so the back key dismisses just the dialog; only the OK button calls
            // finish.
            builder.setCancelable(true);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    CompassActivity.this.finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onPause()
    {
        // Mirrors onResume in reverse: the compass is paused, the polling flag cleared and the
        // wake lock released, all before the superclass call.
        mCompass.onPause();
        mRunning = false;
        // Releases the lock acquired in onResume; the lifecycle runs onResume before onPause, so
        // mWakeLock is set here.
        mWakeLock.release();
        super.onPause();
    }
    
    /**
     * Suppression covers the deprecated SCREEN_DIM_WAKE_LOCK level.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume()
    {
        super.onResume();
        mCompass.onResume();
        
        PowerManager manager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A dim-screen lock keeps the display on during calibration; the tag names it for the
        // system.
        mWakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "COMPASS_CALIBRATION");
        mWakeLock.acquire();
        
        // Set before the thread starts so its first loop check passes.
        mRunning = true;
        // Each resume starts a fresh polling thread.
        new Thread(this).start();
    }

    /**
     * Polling loop on the background thread; it never touches views directly.
     */
    @Override
    public void run()
    {
        // Ends on the first check after onPause clears the flag, so up to one 100 ms sleep later.
        while (mRunning)
        {
            // View updates are posted to the UI thread because views may only be changed there.
            runOnUiThread(new Runnable() 
            {
                public void run()
                {
                    // The progress bar shows the accuracy value as returned, with no scaling.
                    mProgressBar.setProgress(Compass.getAccuracy());
                    // text update, show ok if result is 1 or higher
                    String calibrationStatus = getString(R.string.compass_calibration_status);
                    if (Compass.getAccuracy()>=1)
                        calibrationStatus += " " + getString(android.R.string.ok);
                    mTextView.setText(calibrationStatus);
                }
            });
            
            // Interruption is ignored; only mRunning stops the loop.
            try
            {
                // Sleeping 100 ms gives about ten UI updates per second.
                Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
            }
        }
     }
}
