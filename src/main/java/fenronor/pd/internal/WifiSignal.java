package fenronor.pd.internal;

/**
 * One network seen in a Wi-Fi scan: its name (SSID and BSSID) and signal level (dBm).
 */
public final class WifiSignal
{
   public final String name;
   public final int level;

   public WifiSignal( String name, int level )
   {
      this.name = name;
      this.level = level;
   }
}
