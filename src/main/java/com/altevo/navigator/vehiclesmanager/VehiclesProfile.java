/*
 * Wraps a native vehicle profile engine behind a lazily created singleton. Every native call, from
 * init in the constructor to the getters, setters and profile management, runs while holding
 * PlayerBase.lock. Callers save separately after changing settings, as the road class listener
 * does with saveProfile; setUturn calls the native save itself. Names cross to native code as
 * bytes from String.getBytes, and truck parameters cross as integer thousandths. setActiveProfile,
 * loadProfile and removeProfile2 also update the cached vehicleType field, the /NAV/uturn property
 * and RtgNav's fastPedestrianFixes counter alongside the native calls.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.os.Handler;

import com.altevo.navigator.Core;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.util.Collections;

import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.MultiTypeComparator;
import unnamed.StringUtils;
import unnamed.TaskRunner;
import unnamed.VehicleType;

public class VehiclesProfile extends PlayerBase
{
    /** Truck parameters edited with units; the ordinals follow the setup_truck_items labels. */
    public enum TruckParameterType { GROSS_WEIGHT, WEIGHT_PER_AXLE, HEIGHT, WIDTH, LENGTH, SPEED, NONE }

    /**
     * getInstance checks and assigns this field without taking any lock.
     */
    public static VehiclesProfile instance;
    /**
     * Updated from the native profile type only when setActiveProfile succeeds. It starts as
     * EVtUndefined, and getActiveIconResource reads it instead of asking native code.
     */
    public VehicleType vehicleType;

    private VehiclesProfile()
    {
        vehicleType = VehicleType.EVtUndefined;
        // init runs under the shared lock, like every other native call in this class.
        synchronized(PlayerBase.lock)
        {
            init();
        }
    }

    public static VehiclesProfile getInstance()
    {
        if(instance == null)
            instance = new VehiclesProfile();
        return instance;
    }

    /**
     * This is static, so it works before the singleton exists; it passes the enum ordinal to
     * native code.
     */
    public static int getMaxSpeedOfType(VehicleType type) {
        synchronized(PlayerBase.lock)
        {
            return jniMaxSpeedOfType(type.ordinal());
        }
    }

    public static double getMaxTruckParameter(int parameterType) {
        synchronized(PlayerBase.lock)
        {
            // The native value is in thousandths, so 40000 becomes 40.0.
            return (double)(long)jniMaxTruckParameter(StringUtils.ordinalOf(parameterType)) / 1000D;
        }
    }


    public final void activateProfile(String profileName)
    {
        setActiveProfile(profileName, false);
    }

    public final void createProfile(VehicleType type, String profileName)
    {
        synchronized(PlayerBase.lock)
        {
            // The name is passed as bytes in the platform default charset, like every other name
            // here.
            jniCreateNewProfile(type.ordinal(), profileName.getBytes());
        }
    }

    @Override
    public final void finalize()
            throws Throwable
    {
        // Releases the native side when the object is finalized; clean runs under the lock after
        // the superclass finalizer.
        super.finalize();
        synchronized(PlayerBase.lock)
        {
            clean();
        }
    }

    public final int getActiveProfileVehicleType(){
        // Trace logging happens only when defaultMode is 2 or higher; the other logging methods
        // follow the same pattern.
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump("VehiclesProfile::activeProfileVehicleType()");
        synchronized(PlayerBase.lock)
        {
            return jniActiveProfileVehicleType();
        }
    }

    public final int getAlgorithmDistanceDefaultValue() {
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterDistanceDefaultValue();
        }
    }

    public final int getAlgorithmDistanceLimit(int valuesSet){
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterDistanceLimit(StringUtils.ordinalOf(valuesSet));
        }
    }

    public final int getAlgorithmExpansionDefaultValue(int valuesSet){
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterExpansionDefaultValue(valuesSet);
        }
    }

    public final int getAlgorithmExpansionLimit(int valuesSet){
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterExpansionLimit(StringUtils.ordinalOf(valuesSet));
        }
    }

    public final int getAlgorithmSpeedDefaultValue(){
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterSpeedDefaultValue();
        }
    }

    public final int getAlgorithmSpeedLimit(int valuesSet){
        synchronized(PlayerBase.lock)
        {
            return jniAlgorithmParameterSpeedLimit(StringUtils.ordinalOf(valuesSet));
        }
    }

    public final String getOptimizationName(Context context)
    {
        String names[] = context.getResources().getStringArray(R.array.vehicleproperties_optimizations);
        // The switch is on StringUtils.ordinalOf of the optimization code. Cases 1 and 4 share the
        // first label, 2 and 5 the second, and 3 and 6 the third; any other value returns the
        // literal string Undefined.
        switch(StringUtils.ordinalOf(getOptimization()))
        {
            default:
                return "Undefined";

            case 1:
            case 4:
                return names[0];

            case 2:
            case 5:
                return names[1];

            case 3:
            case 6:
                return names[2];
        }
    }

    public final int getSpeedLimit() {
        synchronized(PlayerBase.lock)
        {
            return jniSpeedLimit();
        }
    }

    public final RoadClassParameters getRoadClassParameters(int roadClass) {
        synchronized(PlayerBase.lock)
        {
            return jniRoadClassParameters(StringUtils.ordinalOf(roadClass));
        }
    }

    public final String getActiveProfileName(){
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump("VehiclesProfile::activeProfileName()");
        synchronized(PlayerBase.lock)
        {
            // The bytes are decoded with the default charset, matching the getBytes encoding used
            // for names going in.
            return new String(jniActiveProfileName());
        }
    }
    public final int getMaxSpeed(){
        synchronized(PlayerBase.lock)
        {
            return jniMaxSpeed();
        }
    }

    public final String getName(){
        synchronized(PlayerBase.lock)
        {
            return new String(jniName());
        }
    }
    public final int getOptimization(){
        synchronized(PlayerBase.lock)
        {
            int optimization;
            // Shifts native codes up by one, so native 3 becomes 4. Native 0, a negative code or
            // any code above 7 becomes 1, so the result is always in the range 1 to 8.
            switch (jniOptimization()) {
                case 1:
                    optimization = 2;
                    break;
                case 2:
                    optimization = 3;
                    break;
                case 3:
                    optimization = 4;
                    break;
                case 4:
                    optimization = 5;
                    break;
                case 5:
                    optimization = 6;
                    break;
                case 6:
                    optimization = 7;
                    break;
                case 7:
                    optimization = 8;
                    break;
                default:
                    optimization = 1;
                    break;
            }
            return optimization;
        }
    }

    public final Vehicles getVehicles(Context context) {
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump("VehiclesProfile::getVehiclesList()");
        Vehicles vehicles;
        synchronized(PlayerBase.lock)
        {
            // Only the native fetch holds the lock; the sorting and filtering below run outside
            // it.
            vehicles = jniGetVehiclesList();
        }
        Collections.sort(vehicles.items, new MultiTypeComparator((byte)8));
        int i = 0;

        // drop the vehicle types this build does not allow
        for(; i < vehicles.getCount(); i++)
            if(!FlavorConfig.isVehicleTypeAllowed(context, vehicles.getItem(i).kind))
            {
                // After a removal the next entry shifts into slot i, so i steps back to test it.
                // For example, with three entries where the first is disallowed, the loop checks
                // index 0 again, which now holds the former second entry.
                vehicles.removeItem(vehicles.getItem(i).value);
                i--;
            }

        return vehicles;
    }


    public final VehicleType getVehicleType()
    {
        synchronized(PlayerBase.lock)
        {
            // Read from native code on every call, unlike the cached vehicleType field.
            return VehicleType.fromCode(jniType());
        }
    }

    public final boolean isChargeClosed(){
        synchronized(PlayerBase.lock)
        {
            return jniChargeClosed();
        }
    }

    public final boolean isCongestionChargeClosed()
    {
        synchronized(PlayerBase.lock)
        {
            return jniCongestionChargeClosed();
        }
    }


    public final boolean isProfile2(String profileName)
    {
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump((new StringBuilder("VehiclesProfile::isProfile(")).append(profileName).append(")").toString());
        synchronized(PlayerBase.lock)
        {
            return jniIsProfile(profileName.getBytes());
        }
    }

    public final boolean isRoadSurfaceEnabled(String surface)
    {
        synchronized(PlayerBase.lock)
        {
            return jniIsRoadSurfaceEnabled(surface.getBytes());
        }
    }

    public final boolean isTollClosed()
    {
        synchronized(PlayerBase.lock)
        {
            return jniTollClosed();
        }
    }
    public final boolean isTruckHazmat()
    {
        synchronized(PlayerBase.lock)
        {
            return jniTruckHazmat();
        }
    }
    public final boolean isUturn()
    {
        synchronized(PlayerBase.lock)
        {
            return jniUturn();
        }
    }

    public final boolean loadProfile(String profileName)
    {
        synchronized(PlayerBase.lock)
        {
            boolean loaded = jniLoadProfile(profileName.getBytes());
            // Copies the newly loaded profile's U-turn flag into the /NAV/uturn property; this
            // runs even when loading failed.
            Core.setPropertyBoolean("/NAV/uturn", isUturn());
            return loaded;
        }
    }

    public final boolean setActiveProfile(String profileName, boolean load)
    {
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump("VehiclesProfile::setActiveProfile (" + profileName + ")");
        int profileType;
        boolean activated;
        // loadProfile takes this same lock again; Java monitors are reentrant, so the nested call
        // does not block.
        synchronized(PlayerBase.lock)
        {
            // The type is read before activation so that it can be cached once activation
            // succeeds.
            profileType = jniGetProfileType(profileName.getBytes());
            activated = jniSetActiveProfile(profileName.getBytes());
            // With load set, the profile is also loaded. A failed load makes the whole call return
            // false.
            if(activated && load)
                activated = loadProfile(profileName);
        }
        if(!activated)
            return false;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the task runs one second later.
        new Handler().postDelayed(new TaskRunner((byte)11), 1000L);
        vehicleType = VehicleType.fromCode(profileType);
        // Resets fastPedestrianFixes only after activation succeeded.
        RtgNav.getInstance().fastPedestrianFixes = 0;
        return activated;
    }

    public final void setAlgorithmDistanceLimit(int valuesSet, int value)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetAlgorithmParameterDistanceLimit(StringUtils.ordinalOf(valuesSet), value);
        }
    }

    public final void setAlgorithmExpansionLimit(int valuesSet, int value)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetAlgorithmParameterExpansionLimit(StringUtils.ordinalOf(valuesSet), value);
        }
    }

    public final void setAlgorithmSpeedLimit(int valuesSet, int value)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetAlgorithmParameterSpeedLimit(StringUtils.ordinalOf(valuesSet), value);
        }
    }

    public final void setChargeClosed(boolean closed)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetChargeClosed(closed);
        }
    }

    public final void setCongestionChargeClosed(boolean closed)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetCongestionChargeClosed(closed);
        }
    }

    public final void setName(String name)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetName(name.getBytes());
        }
    }


    public final void removeProfile2(Context context, String profileName)
    {
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump((new StringBuilder("VehiclesProfile::removeProfile(")).append(profileName).append(")").toString());
        // The list comes through getVehicles, so disallowed types are never picked as a
        // replacement. When the name is not found, removedType stays EVtCar.
        Vehicles vehicles = getVehicles(context);
        VehicleType removedType = VehicleType.EVtCar;
        for (int j = 0; j < vehicles.getCount(); j++)
            if (vehicles.getItem(j).name.equals(profileName)) {
                removedType = vehicles.getItem(j).kind;
                break;
            }

        // activate another profile of the same type, else any other profile, then remove
        int i = 0;
        // Example with list order A car, B truck, C car: removing A activates and loads C.
        // Removing B finds no other truck, so the fallback picks the first other name, A. When the
        // profile is the only one, nothing is activated and it is still removed.
        do
        {
            if(i >= vehicles.getCount())
            {
                // This fallback pass is reached only after the same-type pass has run off the end
                // of the list.
                for (i = 0; i < vehicles.getCount(); i++)
                {
                    if (!vehicles.getItem(i).name.equals(profileName)) {
                        String replacement = vehicles.getItem(i).name;
                        setActiveProfile(replacement, false);
                        loadProfile(replacement);
                        break;
                    }
                }
                synchronized (PlayerBase.lock) {
                    jniRemoveProfile(profileName.getBytes());
                }
                return;
            }
            if(!vehicles.getItem(i).name.equals(profileName) && vehicles.getItem(i).kind == removedType)
            {
                String replacement = vehicles.getItem(i).name;
                setActiveProfile(replacement, false);
                loadProfile(replacement);
                synchronized (PlayerBase.lock) {
                    jniRemoveProfile(profileName.getBytes());
                }
                return;
            }
            i++;
        } while(true);
    }

    public final void renameProfile2(String oldName, String newName)
    {
        if(PlayerBase.defaultMode >= 2)
            FileLogger.LOGGER.dump((new StringBuilder("VehiclesProfile::renameProfile(")).append(oldName).append(",").append(newName).append(")").toString());
        synchronized(PlayerBase.lock)
        {
            jniRenameProfile(oldName.getBytes(), newName.getBytes());
        }
    }

    public final void saveProfile()
    {
        synchronized(PlayerBase.lock)
        {
            jniSaveProfile();
        }
    }

    public final void setOptimization(int optimization)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetOptimization(StringUtils.ordinalOf(optimization));
        }
    }

    public final void setRoadClassParameters(int roadClass, RoadClassParameters parameters)
    {
        synchronized(PlayerBase.lock)
        {
            // The fields are passed as stored, with no unit conversion here; RoadClassSaveListener
            // converts them before this call.
            jniSetRoadClassParameters(StringUtils.ordinalOf(roadClass), parameters.extraUrbanSpeed, parameters.urbanSpeed, parameters.speedRestrictions, parameters.preference);
        }
    }

    public final void setRoadSurfaceEnabled(String surface, boolean enabled)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetRoadSurfaceEnabled(surface.getBytes(), enabled);
        }
    }

    public final void setSpeedLimit(int speedLimit)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetSpeedLimit(speedLimit);
        }
    }

    public final void setTollClosed(boolean closed)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetTollClosed(closed);
        }
    }

    public final void setTruckHazmat(boolean hazmat)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetTruckHazmat(hazmat);
        }
    }

    public final void setTruckParameter(int parameterType, double value)
    {
        synchronized(PlayerBase.lock)
        {
            // The value is stored as thousandths, so 3.5 becomes 3500. The cast truncates toward
            // zero, so 2.9996 becomes 2999.
            jniSetTruckParameter(StringUtils.ordinalOf(parameterType), (int)(long)(value * 1000D));
        }
    }

    public final void setUturn(boolean enabled)
    {
        synchronized(PlayerBase.lock)
        {
            // The property is written before the native flag, and unlike the other setters the
            // profile is saved immediately.
            Core.setPropertyBoolean("/NAV/uturn", enabled);
            jniSetUturn(enabled);
            jniSaveProfile();
        }
    }

    public final double getTruckParameter(int parameterType)
    {
        synchronized(PlayerBase.lock)
        {
            // Inverse of setTruckParameter: a stored 3500 comes back as 3.5.
            return (double)(long)jniTruckParameter(StringUtils.ordinalOf(parameterType)) / 1000D;
        }
    }

    private native byte[] jniActiveProfileName();

    private native int jniActiveProfileVehicleType();

    private native int jniAlgorithmParameterDistanceDefaultValue();

    private native int jniAlgorithmParameterDistanceLimit(int i);

    private native int jniAlgorithmParameterExpansionDefaultValue(int i);

    private native int jniAlgorithmParameterExpansionLimit(int i);

    private native int jniAlgorithmParameterSpeedDefaultValue();

    private native int jniAlgorithmParameterSpeedLimit(int i);

    private native boolean jniChargeClosed();

    private native boolean jniCongestionChargeClosed();

    private native void jniCreateNewProfile(int i, byte name[]);

    private native int jniGetProfileType(byte name[]);

    /**
     * getVehicles sorts this object's items directly, so a null result or a null list would throw
     * there.
     */
    private native Vehicles jniGetVehiclesList();

    private native boolean jniIsProfile(byte name[]);

    private native boolean jniIsRoadSurfaceEnabled(byte surface[]);

    private native boolean jniLoadProfile(byte name[]);

    private native int jniMaxSpeed();

    private static native int jniMaxSpeedOfType(int i);

    private static native int jniMaxTruckParameter(int i);

    private native byte[] jniName();

    private native int jniOptimization();

    private native boolean jniRemoveProfile(byte name[]);

    private native boolean jniRenameProfile(byte name[], byte newName[]);

    private native RoadClassParameters jniRoadClassParameters(int i);

    private native void jniSaveProfile();

    private native boolean jniSetActiveProfile(byte name[]);

    private native void jniSetAlgorithmParameterDistanceLimit(int i, int j);

    private native void jniSetAlgorithmParameterExpansionLimit(int i, int j);

    private native void jniSetAlgorithmParameterSpeedLimit(int i, int j);

    private native void jniSetChargeClosed(boolean flag);

    private native void jniSetCongestionChargeClosed(boolean flag);

    private native void jniSetName(byte name[]);

    private native void jniSetOptimization(int i);

    private native void jniSetRoadClassParameters(int i, int j, int k, boolean flag, int l);

    private native void jniSetRoadSurfaceEnabled(byte surface[], boolean flag);

    private native void jniSetSpeedLimit(int i);

    private native void jniSetTollClosed(boolean flag);

    private native void jniSetTruckHazmat(boolean flag);

    private native void jniSetTruckParameter(int i, int j);

    private native void jniSetUturn(boolean flag);

    private native int jniSpeedLimit();

    private native boolean jniTollClosed();

    private native boolean jniTruckHazmat();

    private native int jniTruckParameter(int i);

    private native int jniType();

    private native boolean jniUturn();

    /**
     * The constructor calls init and finalize calls clean, both under PlayerBase.lock.
     */
    public native void init();
    public native void clean();
}
