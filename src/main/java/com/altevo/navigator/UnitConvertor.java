package com.altevo.navigator;

public class UnitConvertor extends PlayerBase
{

  //-- Native methods (hidden) --

  private native int jniConvert(String name, int code);

  /**
   * Values cross the native boundary as fixed-point longs; toFixedPoint and fromFixedPoint do the
   * scaling.
   */
  private native int jniConvertU(long sequence, int code, String name);

  private native String jniFormat(long sequence, int unit_type, int min_width, int mode);

  private native String[] jniFormatSeparateUnits(long sequence, int unit_type, int min_width, int mode);

  private native int jniUnitSystem();

  //-- Public defines --

  public interface DigitMode
  {
    /** Number of decimal digits is decremented until significant digit is reached. Minimum width s ensured. */
    public static final int DIGIT_MODE_VALID = 0x0;
    /** Exactly n decimal digits is displayed. If number has less decimal digits, 0 is display according to the value. */
    public static final int DIGIT_MODE_DECIMAL = 0x1;
    /** Number of decimal digits is decremented until significant digit is reached. Minimum width is ignored when decimal point is present. */
    public static final int DIGIT_MODE_VALID_NO_DECIMAL = 0x2;
    /** Intelligently set number of decimal digits according to unit value. Minimum width is ignored when decimal point is present. */
    public static final int DIGIT_MODE_SMART = 0x3;
  }
  
  /**
   * The unitSystem() result is compared against these constants.
   */
  public interface UnitSystem
  {
    public static final int UNIT_SYSTEM_NONE    = 0;
    public static final int UNIT_SYSTEM_METRIC  = 1;
    public static final int UNIT_SYSTEM_BRITAIN = 2;
    public static final int UNIT_SYSTEM_AMERICAN= 3;
  }
  
  /**
   * Pass one of these as unit_type; the native side chooses the unit for the current unit system.
   */
  public interface UnitType
  {
    public static final int UNIT_TYPE_NONE        = 0;
    public static final int UNIT_TYPE_DISTANCE    = 1;
    public static final int UNIT_TYPE_AREA        = 2;
    public static final int UNIT_TYPE_SPEED       = 3;
    public static final int UNIT_TYPE_VOLUME      = 4;
    public static final int UNIT_TYPE_WEIGHT      = 5;
    public static final int UNIT_TYPE_CONSUMPTION = 6;
    public static final int UNIT_TYPE_MEMORY      = 7;
    public static final int UNIT_TYPE_ALTITUDE    = 8;
    public static final int UNIT_TYPE_VEHICLE_SIZE= 9;
  }
  
  //-- Public methods --

  // thread safe
  public int unitSystem() {
    synchronized (lock) { return jniUnitSystem(); }
  }

  // thread safe
  public double convert(double value, int unit_type, String unit_name) {
    // Conversion and scaling stay inside the lock so they form one step against the shared native
    // state.
    synchronized (lock) {
      long fixed_value = toFixedPoint(value);
      int err = jniConvertU(fixed_value, unit_type, unit_name);
      // The native int result is scaled back to a double; the name err is kept, but the value is
      // the converted number.
      return fromFixedPoint(err);
    }
  }

  // thread safe
  public double convert(String formatted_value, int unit_type) {
    synchronized (lock) {
      int value = jniConvert(formatted_value, unit_type);
      return fromFixedPoint(value);
    }
  }

  // thread safe
  public String format(double value, int unit_type, int width, int digit_mode) {
    synchronized (lock) {
      long fixed_value = toFixedPoint(value);
      return jniFormat(fixed_value, unit_type, width, digit_mode);
    }
  }

  // thread safe
  public String[] formatSeparateUnits(double value, int unit_type, int width, int digit_mode) {
    synchronized (lock) {
      long fixed_value = toFixedPoint(value);
      return jniFormatSeparateUnits(fixed_value, unit_type, width, digit_mode);
    }
  }

  /**
   * Same unsynchronized lazy singleton pattern as FileDriver.
   */
  private static UnitConvertor m_instance = null;

  private UnitConvertor()
  {
  }

  public static UnitConvertor getInstance()
  {
    if(m_instance == null)
    {
      m_instance = new UnitConvertor();
    }
    return m_instance;
  }

}//UnitConvertor
