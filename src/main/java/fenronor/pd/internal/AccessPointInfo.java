package fenronor.pd.internal;

/**
 * An access point of a Wi-Fi scan; sorts strongest first.
 */
public final class AccessPointInfo implements Comparable<AccessPointInfo>
{
   public final String ssid;
   public final String bssid;
   public final int level;

   public AccessPointInfo( String ssid, String bssid, int level )
   {
      this.ssid = ssid;
      this.bssid = bssid;
      this.level = level;
   }

   @Override
   public int compareTo( AccessPointInfo other )
   {
      return Integer.compare( other.level, level );
   }
}
