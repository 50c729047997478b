/*
 * Computes a compass heading from accelerometer and magnetometer readings, smooths it, and
 * publishes it in static fields for a compass indicator to draw. onSensorChanged copies each
 * reading into the instance arrays, builds a rotation matrix from both, and stores azimuth and
 * roll in degrees. While an indicator is still referenced, it calls updateAzimuth and asks the
 * indicator to redraw. updateAzimuth low-pass filters the roll-corrected azimuth, adds the display
 * rotation and writes displayAzimuth, using the map view's azimuth during simulation or
 * navigation. All heading state is static, so every instance shares it.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import com.altevo.navigator.navigation.SimulateRoute;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.altevo.navigator.map.CompassIndicator;
import com.altevo.navigator.map.MapActivity;

import java.lang.ref.WeakReference;

public final class CompassSensor implements SensorEventListener {
    /**
     * Heading in degrees from SensorManager.getOrientation, in the range -180 to 180.
     */
    public static float azimuth;

    /**
     * Held weakly so the sensor does not keep the view alive; redraws and smoothing run only while
     * it resolves to a live indicator.
     */
    public static WeakReference<CompassIndicator> indicator = null;

    public static short displayRotation = 0;
    /**
     * Last accuracy level (0 to 3) reported for the magnetic field or rotation vector sensor.
     */
    public static byte accuracy = 0;
    public static float roll;
    /**
     * displayAzimuth is the published heading in whole degrees; lastAzimuth is the value reused
     * when the route is not shown.
     */
    public static int displayAzimuth, lastAzimuth;

    public SensorManager sensorManager = null;
    public Sensor accelerometer = null;
    public Sensor rotationVector = null;
    public Sensor magnetometer = null;
    public float[] gravity = null;
    public float[] geomagnetic = null;
    public float[] rotationMatrix = null;
    public float[] inclinationMatrix = null;
    public float[] orientationAngles = null;

    public static boolean hasData = false;

    /**
     * While true, the next updateAzimuth uses alpha 0, so the smoothed value jumps straight to the
     * current heading.
     */
    public static boolean firstUpdate = true;
    public static float smoothAzimuth;

    public static WeakReference<Display> display = null;

    /**
     * getDefaultSensor returns null when the device lacks that sensor type; the arrays are sized
     * for getRotationMatrix (3x3 matrices) and getOrientation (three angles).
     */
    public CompassSensor(NightModeHelper context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        display = new WeakReference<>(windowManager.getDefaultDisplay());

        gravity = new float[3];
        geomagnetic = new float[3];
        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        orientationAngles = new float[3];
    }

    /**
     * Collapses every level from 1 upward to 3, so the result is either 0 or 3; for example, a
     * stored 2 returns 3.
     */
    public static int getAccuracy() {
        if (accuracy >= 1) {
            return 3;
        }
        return accuracy;
    }

    /**
     * When the device is rolled past 90 degrees either way, the heading is flipped by 180; for
     * example, roll 120 and azimuth 30 give 210, and results can reach 360.
     */
    public static float getCorrectedAzimuth() {
        if (Math.abs(roll) <= 90.0f) {
            return azimuth;
        }
        return azimuth + 180.0f;
    }

    /**
     * Keeps the previous rotation if the display is gone; a change sets firstUpdate, which takes
     * effect on the following updateAzimuth call because alpha is chosen before this runs.
     */
    public static int getDisplayRotation() {
        short dispRot = displayRotation;
        Display dis = display != null ? display.get() : null;
        if (dis != null) {
            switch (dis.getRotation()) {
                case Surface.ROTATION_0:
                    displayRotation = (short) 0;
                    break;
                case Surface.ROTATION_90:
                    displayRotation = (short) 90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = (short) 180;
                    break;
                case Surface.ROTATION_270:
                    displayRotation = (short) 270;
                    break;
            }
        }
        // a rotation change restarts the smoothing
        if (dispRot != displayRotation) {
            firstUpdate = true;
        }
        return displayRotation;
    }

    public static void updateAzimuth() {
        float alpha = 0.0f;
        if (firstUpdate) {
            alpha = 0.0f;
            firstUpdate = false;
        } else {
            // Weight kept on the old value: each reading moves the smoothed heading 2.5% of the
            // way toward the new one.
            alpha = 0.975f;
        }
        // low-pass filter, taking the wrap-around at 360 degrees into account
        if (Math.abs(smoothAzimuth - getCorrectedAzimuth()) > 180.0f) {
            if (smoothAzimuth > getCorrectedAzimuth()) {
                smoothAzimuth = ((smoothAzimuth - 360.0f) * alpha) + ((1.0f - alpha) * getCorrectedAzimuth());
            } else {
                smoothAzimuth = ((smoothAzimuth + 360.0f) * alpha) + ((1.0f - alpha) * getCorrectedAzimuth());
            }
        } else {
            smoothAzimuth = (smoothAzimuth * alpha) + ((1.0f - alpha) * getCorrectedAzimuth());
        }
        // Java float % keeps the sign of the dividend, so a negative smoothed heading stays
        // negative here; for example, -9.5 with rotation 0 becomes -9.
        int value = (int) ((smoothAzimuth + getDisplayRotation()) % 360.0f);

        // Since getAccuracy yields only 0 or 3, this holds only when the stored accuracy is 0.
        boolean update = getAccuracy() <= 1;
        // During a simulated route or navigation, the map view's azimuth replaces the sensor value
        // and forces an update; if the lookup throws, the trace is printed and the sensor value is
        // kept.
        if (SimulateRoute.getInstance().isRunning() || NavigationStatus.isNavigating(false)) {
            try {
                MapController2 mapView = MapActivity.instance != null ? MapActivity.instance.getMapView() : null;
                if (mapView != null) {
                    value = mapView.getAzimuth();
                    update = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (update) {
            // With the route hidden, the previous lastAzimuth is republished instead of the new
            // value.
            value = NavModeManager.getInstance().showRoute ? value : lastAzimuth;
            lastAzimuth = value;
        }
        displayAzimuth = value;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetic field and rotation vector sensors affect accuracy; levels outside 0 to 3
        // leave it unchanged, and a null sensor resets it to 0.
        if (sensor != null && ((sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD || sensor.getType() == Sensor.TYPE_ROTATION_VECTOR))) {
            if (accuracy == 0) {
                CompassSensor.accuracy = (byte) 0;
            } else if (accuracy == 1) {
                CompassSensor.accuracy = (byte) 1;
            } else if (accuracy == 2) {
                CompassSensor.accuracy = (byte) 2;
            } else if (accuracy == 3) {
                CompassSensor.accuracy = (byte) 3;
            }
        } else if (sensor == null) {
            CompassSensor.accuracy = (byte) 0;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final int type = event.sensor.getType();
        final float[] orientationValues = this.gravity;
        final float[] magneticFieldValues = this.geomagnetic;
        // Each event refreshes only one of the two arrays; the other keeps its last reading, so
        // the matrix always combines the newest value of each.
        if (type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, orientationValues, 0, 3);
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magneticFieldValues, 0, 3);
        }
        // getRotationMatrix returns false when the readings cannot give a matrix, for example in
        // free fall, and then nothing is published for this event.
        if (SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, orientationValues, magneticFieldValues)) {
            float[] angles = this.orientationAngles;
            SensorManager.getOrientation(this.rotationMatrix, angles);
            azimuth = (float) Math.toDegrees((double) angles[0]);
            Math.toDegrees((double) angles[1]);
            roll = (float) Math.toDegrees((double) angles[2]);
            // The heading fields are stored even without an indicator, but smoothing and redraw
            // run only when one is live.
            CompassIndicator current = indicator != null ? indicator.get() : null;
            if (current != null) {
                updateAzimuth();
                current.postInvalidate();
            }
        }
    }


}
