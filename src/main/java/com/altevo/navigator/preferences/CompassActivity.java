/*
 * Shows a looping calibration animation while the device's accelerometer, magnetometer and
 * rotation-vector sensors feed a CompassSensor listener. onResume registers whichever of those
 * sensors exist, takes a screen-dim wake lock and starts a worker thread; onPause unregisters
 * them, stops the worker and releases the lock. The worker is this activity's own run method and
 * posts a UI update roughly every 100 ms until running is cleared or a newer worker replaces it.
 * If the device reports no compass feature, a dismissible message is shown but setup carries on.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.R;

import unnamed.ClickHandler;
import unnamed.CompassSensor;
import unnamed.NightModeHelper;
import unnamed.UiRunnable;

/**
  Compass settings activity, used to calibrate compass sensor with device magnetic sensor
*/
public class CompassActivity
	extends NightModeHelper
	implements Runnable
{
	/// link to phone sensor class
	public CompassSensor sensorListener = null;
	/// link to image controller to show results
	public ImageView calibrationAnimation = null;
	/// is running status
	public volatile boolean running = false;
	/// the worker thread started by the latest onResume
	private volatile Thread worker = null;

	/// link to progress bar elements with visual status of calibration
	public ProgressBar calibrationStatus = null;
	/// link to text element with description what to do to improve calibration
	public TextView calibrationText = null;

	/**
	 * Created anew on each resume and released on the following pause; onPause relies on onResume
	 * having run first, so this is not null there.
	 */
	public PowerManager.WakeLock wakeLock = null;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		//needs to be set before super.onCreate (setTheme)
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_compass);

		// Created before onResume registers it; the listener carries the sensor manager and the
		// three sensor handles that onResume and onPause use.
		sensorListener = new CompassSensor(this);

		calibrationAnimation = findViewById(R.id.compassCalibrationAnim);
		calibrationStatus = findViewById(R.id.compassCalibrationStatus);
		calibrationText = findViewById(R.id.compassCalibrationText);

		// create animation with phone movements
		AnimationDrawable animation = new AnimationDrawable();

		// Frame 0000 is held for 1000 ms at the start of each of the three sweeps and every other
		// frame for 200 ms, so one full loop lasts 3 × 1000 + 27 × 200 = 8400 ms.
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), 1000);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0006), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0012), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0018), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0024), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0030), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0036), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0042), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0048), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0054), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), 1000);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0066), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0072), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0078), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0084), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0090), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0096), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0102), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0108), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0114), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0000), 1000);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0126), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0132), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0138), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0144), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0150), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0156), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0162), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0168), 200);
		animation.addFrame(getResources().getDrawable(R.drawable.compass_calibration_anim_0174), 200);

		calibrationAnimation.setBackgroundDrawable(animation);
		// Makes the 8.4 s cycle repeat instead of stopping on its last frame.
		animation.setOneShot(false);
		animation.start();

		// check if compass sensor is available
		PackageManager pm = this.getPackageManager();
		// The check only warns: OK goes to a handler that receives this activity, and the rest of
		// onCreate runs whatever the answer.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String s = getString(R.string.compass_not_detected);
			builder.setMessage(s);
			builder.setCancelable(true);
			builder.setPositiveButton(android.R.string.ok, new ClickHandler(this, (byte) 5));
			builder.create().show();
		}

		NightModeHelper.setupInsets(findViewById(R.id.toolbar), findViewById(R.id.container), false, null, getResources());
	}

	@Override
	public final void onPause()
	{
		// Each sensor is unregistered only if the listener found one, mirroring onResume; a
		// missing sensor stays null and is skipped.
		CompassSensor listener = sensorListener;
		SensorManager sensorManager = listener.sensorManager;
		Sensor firstSensor = listener.accelerometer;
		if (firstSensor != null)
			sensorManager.unregisterListener(listener, firstSensor);
		Sensor secondSensor = listener.magnetometer;
		if (secondSensor != null)
			sensorManager.unregisterListener(listener, secondSensor);
		Sensor thirdSensor = listener.rotationVector;
		if (thirdSensor != null)
			sensorManager.unregisterListener(listener, thirdSensor);
		// Clearing this makes the worker leave its loop after its current sleep, at most about 100
		// ms later.
		running = false;
		// Releases the lock taken in onResume; with the default reference counting, each acquire
		// needs exactly one release.
		wakeLock.release();
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		CompassSensor listener = sensorListener;
		SensorManager sensorManager = listener.sensorManager;
		Sensor firstSensor = listener.accelerometer;
		if (firstSensor != null)
			sensorManager.registerListener(listener, firstSensor, SensorManager.SENSOR_DELAY_UI);
		Sensor secondSensor = listener.magnetometer;
		if (secondSensor != null)
			sensorManager.registerListener(listener, secondSensor, SensorManager.SENSOR_DELAY_UI);
		Sensor thirdSensor = listener.rotationVector;
		if (thirdSensor != null)
			sensorManager.registerListener(listener, thirdSensor, SensorManager.SENSOR_DELAY_UI);

		// A new lock per resume pairs with the single release in onPause; the dim lock keeps the
		// screen on, dimmed, during calibration.
		PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Navigator:COMPASS_CALIBRATION");
		wakeLock.acquire();

		// Set before the thread starts so its first loop check sees true. Assigning worker makes
		// any thread left from an earlier resume fail the identity check and stop.
		running = true;
		worker = new Thread(this, "MF CompassActivity::onCreate");
		worker.start();
	}

	/** Periodically posts a GUI update while the calibration is running
	*/
	@Override
	public final void run()
	{
		// The identity check stops an older worker even if a quick pause and resume set running
		// back to true before that worker woke.
		while (running && Thread.currentThread() == worker)
		{
			// Only posts the update; it runs on the UI thread, so this thread touches no views.
			runOnUiThread(new UiRunnable(this, (byte) 9));
			try {
				// An interrupt only cuts the sleep short; the loop condition is then checked
				// again.
				Thread.sleep(100);
			} catch (InterruptedException e) {}
	   	}
	}

}
