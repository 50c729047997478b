/*
 * Reacts to battery broadcasts by updating the shared MobilityService.state: it detects plug and
 * unplug edges, maps the intent's status extra to a small status code, tells the service when the
 * charging state flips, and tracks level drops to work out discharge rates. All of this state
 * lives in static fields of MobilityService, so each broadcast is compared against values left by
 * the one before. The service given to the constructor receives update requests and holds the
 * current status name.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class BatteryReceiver
  extends BroadcastReceiver
{
  BatteryReceiver(MobilityService paramMobilityService)
  {
    this.service = paramMobilityService;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    long startTime = System.nanoTime();
    // Only the one action matched here is processed; any other intent skips straight to the timing
    // log at the end.
    if (paramIntent.getAction().equals(decodeString(stringTable[134], 156, (byte)-stringTable[8])))
    {
      int previousStatus = MobilityService.state.batteryStatus;
      // Scale defaults to 100 so the percent division below has a non-zero divisor when the extra
      // is missing; a missing level then reads as 0 percent.
      int level = paramIntent.getIntExtra(decodeString(stringTable[45], (short)(stringTable[45] | 0x47), stringTable[11]), 0);
      int scale = paramIntent.getIntExtra(decodeString(stringTable[45], stringTable[45], stringTable[45]), 100);
      boolean powerConnected = MobilityService.isPowerConnected();
      // The live power state is compared with the one saved at the last broadcast, so update
      // request 4 is sent only on a plug or unplug edge, and never while mode is 1.
      if (powerConnected && !MobilityService.state.powerConnected)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString((byte)-stringTable[111], stringTable[90], (byte)(stringTable[138] + 1)));
        if (MobilityService.state.mode != 1L) {
          MobilityService.requestUpdate(this.service, 4);
        }
      }
      else if (!powerConnected && MobilityService.state.powerConnected)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString(stringTable[136], (short)(key & 0x14f), (byte)(stringTable[138] + 1)));
        if (MobilityService.state.mode != 1L) {
          MobilityService.requestUpdate(this.service, 4);
        }
      }
      // Saved only after the comparison, so the next broadcast sees this one's value.
      MobilityService.state.powerConnected = powerConnected;

      // Statuses 2, 3, 4 and 5 map to codes 0, 1, 2 and 3; anything else, including a missing
      // extra read as 1, becomes code 4.
      int status = paramIntent.getIntExtra(decodeString(stringTable[44], 76, stringTable[45]), 1);
      if (status == 2)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString((byte)-stringTable[8], stringTable[138], stringTable[46]));
        MobilityService.state.batteryStatus = 0;
        MobilityService.state.resetBatteryBaseline = true;
        this.service.batteryStatusName = decodeString((byte)-stringTable[8], stringTable[138], stringTable[46]);
      }
      else if (status == 3)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString((byte)(stringTable[18] - 1), (short)(key & 0x3c0), stringTable[46]));
        this.service.batteryStatusName = decodeString((byte)(stringTable[18] - 1), (short)(key & 0x3c0), stringTable[46]);
        MobilityService.state.batteryStatus = 1;
      }
      else if (status == 4)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString(stringTable[18], 102, stringTable[46]));
        this.service.batteryStatusName = decodeString(stringTable[18], 102, stringTable[46]);
        MobilityService.state.batteryStatus = 2;
      }
      else if (status == 5 && !this.service.batteryStatusName.equalsIgnoreCase(decodeString(stringTable[13], 120, stringTable[46])))
      {
        // Runs only while the stored status name differs from this one, so the first status 5
        // logs, resets the baseline and stamps fullChargeTime; later repeats reach the else branch
        // and just keep code 3.
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, decodeString(stringTable[13], 120, stringTable[46]));
        this.service.batteryStatusName = decodeString(stringTable[13], 120, stringTable[46]);
        MobilityService.state.batteryStatus = 3;
        MobilityService.state.resetBatteryBaseline = true;
        MobilityService.state.fullChargeTime = System.currentTimeMillis();
      }
      else
      {
        MobilityService.state.batteryStatus = status == 5 ? 3 : 4;
      }

      // statuses 0 and 3 count as being on the charger
      if (previousStatus != 0 && previousStatus != 3)
      {
        // Moving into code 0 or 3 from another code reports charging on, and also stops location
        // tracking if the last event was under 600000 ms (10 minutes) ago; moving out of 0 or 3
        // reports charging off.
        if (MobilityService.state.batteryStatus == 0 || MobilityService.state.batteryStatus == 3)
        {
          MobilityService.onChargingChanged(this.service, true);
          if (System.currentTimeMillis() - MobilityService.state.lastEventTime < 600000L) {
            MobilityService.stopLocationTracking();
          }
        }
      }
      else if (MobilityService.state.batteryStatus != 0 && MobilityService.state.batteryStatus != 3)
      {
        MobilityService.onChargingChanged(this.service, false);
      }

      // Example: level 45 with scale 50 gives 90.0.
      float percent = level * 100.0F / scale;
      if (percent < MobilityService.state.lastBatteryLevel)
      {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.BATTERY, new Object[] { decodeString(stringTable[11], (short)(stringTable[11] | 0xa0), stringTable[46]), decodeString(stringTable[45], (short)-stringTable[5], stringTable[0]), percent });
        // The first drop after a reset only sets new baselines for all three measures, so no rate
        // is ever computed across a charge.
        if (MobilityService.state.resetBatteryBaseline)
        {
          MobilityService.state.dischargeStartLevel = percent;
          MobilityService.state.lastBatteryLevel = percent;
          MobilityService.state.windowStartLevel = percent;
          MobilityService.state.lastBatteryLevelTime = SystemClock.elapsedRealtime();
          MobilityService.state.windowStartTime = SystemClock.elapsedRealtime();
          MobilityService.state.dischargeStartTime = SystemClock.elapsedRealtime();
        }
        else if (percent < MobilityService.state.dischargeStartLevel)
        {
          // percent per hour since the discharge started
          MobilityService.state.averageDischargeRate = (MobilityService.state.dischargeStartLevel - percent) * 3.6E06F / (SystemClock.elapsedRealtime() - MobilityService.state.dischargeStartTime + 1L);
        }
        if (!MobilityService.state.resetBatteryBaseline)
        {
          // Rates are percent per hour: a drop from 80 to 78 over 1,800,000 ms gives 2 × 3.6e6 /
          // 1,800,001 ≈ 4.0, and the +1 keeps the divisor non-zero. A negative minimum or maximum
          // counts as not yet set.
          float rate = (MobilityService.state.lastBatteryLevel - percent) * 3.6E06F / (SystemClock.elapsedRealtime() - MobilityService.state.lastBatteryLevelTime + 1L);
          if (MobilityService.state.minDischargeRate > rate || MobilityService.state.minDischargeRate < 0.0F) {
            MobilityService.state.minDischargeRate = rate;
          }
          // The window restarts whenever it is measured, so maxWindowDischargeRate holds the
          // fastest drop over any window longer than 720000 ms.
          long windowLength = SystemClock.elapsedRealtime() - MobilityService.state.windowStartTime + 1L;
          // only windows longer than 12 minutes are measured
          if (windowLength > 720000.0F)
          {
            float windowRate = (MobilityService.state.windowStartLevel - percent) * 3.6E06F / windowLength;
            if (MobilityService.state.maxWindowDischargeRate < windowRate || MobilityService.state.maxWindowDischargeRate < 0.0F) {
              MobilityService.state.maxWindowDischargeRate = windowRate;
            }
            MobilityService.state.windowStartTime = SystemClock.elapsedRealtime();
            MobilityService.state.windowStartLevel = percent;
          }
        }
        // Cleared only after the rate code has read it; lastBatteryLevel now equals percent, so
        // the rise check below cannot also fire on this broadcast.
        MobilityService.state.resetBatteryBaseline = false;
        MobilityService.state.lastBatteryLevel = percent;
        MobilityService.state.lastBatteryLevelTime = SystemClock.elapsedRealtime();
      }
      // A rise, as while charging, moves every baseline to the new level and sets
      // resetBatteryBaseline, so the next drop starts measuring afresh.
      if (percent > MobilityService.state.lastBatteryLevel)
      {
        MobilityService.state.lastBatteryLevel = percent;
        MobilityService.state.windowStartLevel = percent;
        MobilityService.state.dischargeStartLevel = percent;
        MobilityService.state.lastBatteryLevelTime = SystemClock.elapsedRealtime();
        MobilityService.state.windowStartTime = SystemClock.elapsedRealtime();
        MobilityService.state.dischargeStartTime = SystemClock.elapsedRealtime();
        MobilityService.state.resetBatteryBaseline = true;
      }
    }
    // Runs for every intent, matched or not, using the start time taken on entry.
    MobilityService.logElapsed(startTime);
  }

  private MobilityService service;
  /**
   * Masked into the start argument of some decodeString calls.
   */
  private static int key = 243;
  private static final byte[] stringTable;

  /**
   * Builds a string of count + 5 bytes: the first byte is 115 - seed, and each later byte is the
   * previous one minus the next table entry minus 5, reading from index 196 - start onward; the
   * result is interned.
   */
  private static String decodeString(int count, int start, short seed)
  {
    byte[] table = stringTable;
    int index = 195 - start;
    int pos = -1;
    int length = count + 5;
    int value = 115 - seed;
    byte[] out = new byte[length];
    int last = length - 1;
    while (true)
    {
      pos++;
      index++;
      out[pos] = (byte)value;
      if (pos == last) {
        return new String(out, 0).intern();
      }
      byte b = table[index];
      value = value - b - 5;
    }
  }

  static
  {
    stringTable = new byte[] {};
  }
}
