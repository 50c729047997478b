/*
 * Turns accelerometer and magnetometer readings into a smoothed, screen-relative heading kept in
 * static fields. onSensorChanged stores the latest vectors, derives rawAzimuth and roll and asks
 * the indicator to redraw, while onAccuracyChanged tracks magnetic accuracy. updateHeading, called
 * separately, corrects for roll, smooths with a wrap-aware exponential filter and adds screen
 * rotation. While navigation or a simulated route runs, it takes the map's azimuth instead.
 */
package com.altevo.navigator.gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.map.CompassIndicator;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

public class Compass implements SensorEventListener {

	/**
	 * Handle compass updates in listener
	 */
	public interface CompassListener {
	}
	public SensorManager sensorManager = null;
	public Sensor accelerometer = null;
	public Sensor rotationVector = null;
	public Sensor magneticField = null;
	public static CompassIndicator indicator = null;

	public static int heading;		// 0 = North
	public static float rawAzimuth;
	public static int accuracy;
	public static float roll;
	public static int screenRotation;
	public static float smoothedAzimuth;
	public static int lastHeading;

	public float[] accelerometerValues = null;
	public float[] magneticValues = null;
	public float[] rotationMatrix = null;
	public float[] inclinationMatrix = null;
	public float[] orientation = null;	// float[] { azimuth, pitch, roll } in radians

	/**
	 * When true, the next updateHeading snaps to the current azimuth instead of smoothing; it
	 * starts true and is set again whenever the screen rotation changes.
	 */
	public static boolean updateNeeded = true;

	public static Display display = null;

	public static boolean enabled;

	/**
	 * Prepare common compass data for CompassView and Compass indicators
	 *
	 * @param activity Current activity, to compute screen rotation
	 */
	public Compass(final MpfcActivity activity) {
		final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		display = wm.getDefaultDisplay();
		accelerometerValues = new float[3];
		magneticValues = new float[3];
		rotationMatrix = new float[9];
		inclinationMatrix = new float[9];
		orientation = new float[3];
	}

	/**
	 * Compute compass accuracy, clamped to "high"
	 */
	public static int getClampedAccuracy() {
		// Low, medium and high all map to high, so only unreliable or lower values pass through;
		// updateHeading treats a result at or below low as a reason to ignore accuracy.
		return accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_LOW ? SensorManager.SENSOR_STATUS_ACCURACY_HIGH : accuracy;
	}

	/**
	 * Azimuth normalized for device tilt (roll)
	 */
	public static float getCorrectedAzimuth() {
		// A roll beyond 90 degrees either way flips the azimuth by 180 degrees, so the result
		// ranges from -180 to 360.
		return Math.abs(roll) <= 90.0f ? rawAzimuth : rawAzimuth + 180;
	}

	/**
	 * to see whether a redraw is going to be necessary
	 *
	 */
	public static int getScreenRotation() {
		// Maps the display's Surface constant to degrees and sets updateNeeded when it differs
		// from the previous value; an unknown constant keeps the old rotation.
		final int oldScreenRotation = screenRotation;
		if (display != null)
			switch (display.getRotation())
			{
				case Surface.ROTATION_0:
					screenRotation = 0;
					break;
				case Surface.ROTATION_90:
					screenRotation = 90;
					break;
				case Surface.ROTATION_180:
					screenRotation = 180;
					break;
				case Surface.ROTATION_270:
					screenRotation = 270;
					break;
				default:
					break;
			}
		if (oldScreenRotation != screenRotation)
			updateNeeded = true;
		return screenRotation;
	}

	public static void updateHeading () {

		// weight of the previous smoothed value
		final float correction;
		// A weight of 0 makes the new value replace the smoothed one outright; otherwise each call
		// moves it 2.5% toward the corrected azimuth.
		if (updateNeeded)
		{
			updateNeeded = false;
			correction = 0;
		}
		else
			correction = 0.975f;

		// cover the wrap-arounds
		if (Math.abs(smoothedAzimuth - getCorrectedAzimuth()) > 180.0f) {
			// Shifts the old value by 360 so both lie on the same side of the seam: smoothed 10
			// and corrected 350 become 370 and 350, giving 0.025*350+0.975*370 = 369.5, which the
			// modulo below turns into 9.
			if (smoothedAzimuth > getCorrectedAzimuth())
				smoothedAzimuth = (1.0f - correction) * getCorrectedAzimuth() + correction * (smoothedAzimuth - 360.0f);
			else
				smoothedAzimuth = (1.0f - correction) * getCorrectedAzimuth() + correction * (smoothedAzimuth + 360.0f);
		}
		else
			smoothedAzimuth = (1.0f - correction) * getCorrectedAzimuth() + correction * smoothedAzimuth;

		// getScreenRotation here may itself set updateNeeded, making the next call snap to the new
		// orientation.
		int azimuth = (int)((smoothedAzimuth + (float)getScreenRotation()) % 360);

		boolean ignoreAccuracy = getClampedAccuracy() <= SensorManager.SENSOR_STATUS_ACCURACY_LOW;

		// when simulated navigation or navigation is running, rely on the map's azimuth
		if (SimulateRoute.getInstance().isRunning() || NavigationStatus.isNavigating(false))
			try
			{
				final unnamed.MapController2 mapView = MapActivity.getMapView();
				if (mapView != null)
				{
					ignoreAccuracy = true;
					azimuth = mapView.getAzimuth();
				}
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}

		// update the common heading
		if (ignoreAccuracy)
		{
			// in case the user has turned this off
			if (!MapModeManager.getInstance().compassEnabled)
				azimuth = lastHeading;
			// Stores the result, which is the previous heading itself when the compass is turned
			// off in MapModeManager, so heading then stays frozen.
			lastHeading = azimuth;
		}

		heading = azimuth;								
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int newAccuracy) {
		// Only the magnetic field and rotation vector sensors change accuracy; a null sensor
		// resets it to unreliable, and any other status value leaves it as is.
		if (sensor != null)
		{
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD || sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
			{
				if (newAccuracy == android.hardware.SensorManager.SENSOR_STATUS_UNRELIABLE)
					accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;
				else if (newAccuracy == android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_LOW)
					accuracy = SensorManager.SENSOR_STATUS_ACCURACY_LOW;
				else if (newAccuracy == android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
					accuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
				else if (newAccuracy == android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
					accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
			}
		}
		else
			accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		final int type = event.sensor.getType();
		final float[] data;
		if (type == Sensor.TYPE_ACCELEROMETER) {
			data = accelerometerValues;
			// Rotation vector events copy nothing, but they still recompute the orientation from
			// the stored vectors.
			System.arraycopy(event.values, 0, data, 0, 3);
		} else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
			data = magneticValues;
			System.arraycopy(event.values, 0, data, 0, 3);
		}

		final float R[] = rotationMatrix;
		// getRotationMatrix returns false when no matrix can be formed, for instance in free fall,
		// and the previous azimuth and roll then stay in place.
		if (SensorManager.getRotationMatrix(R, inclinationMatrix, accelerometerValues, magneticValues)) {
			final float I[] = orientation;
			SensorManager.getOrientation(R, I);
			rawAzimuth = ((float) Math.toDegrees(I[0]));
			roll = (float) Math.toDegrees(I[2]);

			if (indicator != null)
				indicator.postInvalidate();
		}
	}
}
