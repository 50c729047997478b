package fenronor.pd.service;

import fenronor.pd.internal.WifiSignal;
import fenronor.pd.internal.NetworkCache;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.AccessPointInfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives Wi-Fi scan broadcasts for the service and turns each usable scan into network, stay and
 * place state kept in MobilityService.state.
 */
final class WifiScanReceiver extends BroadcastReceiver {
   private MobilityService service;

   WifiScanReceiver(MobilityService service) {
      this.service = service;
   }

   @Override
   @SuppressLint({"NewApi"})
   @TargetApi(9)
   public final void onReceive(Context context, Intent intent) {
      if(intent == null) {
         return;
      }

      if(!intent.getAction().equals(decodeString((short)47, (byte)27, (byte)28))) {
         return;
      }

      long now = System.currentTimeMillis();
      // Scans arriving within 1000 ms of the last accepted one are dropped. The timestamp is only
      // stored at line 84, so rejected or empty scans do not start this window.
      if(now - MobilityService.state.lastScanTime < 1000L) {
         return;
      }

      String statusSuffix = "";
      WifiManager wifiManager = (WifiManager)context.getSystemService(decodeString((short)314, (byte)5, (byte)3));
      // Set when the activity has been active without change for more than two minutes
      boolean activityStale = false;
      if(!MobilityService.state.wifiStatus.equalsIgnoreCase(decodeString((short)280, (byte)9, (byte)9))
            && !MobilityService.state.inTransit
            && MobilityService.activity.stateActive
            && now - MobilityService.activity.lastChangeTime > 120000L) {
         Logger.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString((short)239, (byte)57, (byte)41));
         activityStale = true;
      }

      if(wifiManager == null) {
         return;
      }

      List<ScanResult> scanResults;

      try {
         scanResults = wifiManager.getScanResults();
      } catch (Exception exception) {
         Logger.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString((short)184, (byte)53, (byte)26));
         scanResults = null;
      }

      if(scanResults == null) {
         return;
      }

      // A result list holding one entry with an empty BSSID counts as no scan and returns before
      // the throttle timestamp is updated.
      if(scanResults.size() == 1 && TextUtils.isEmpty(scanResults.get(0).BSSID)) {
         return;
      }

      // From here the scan counts as accepted, even if every result is filtered out below.
      MobilityService.state.lastScanTime = now;
      ArrayList signalEntries = new ArrayList();
      String topLevels = "";
      ArrayList encodedNetworks = new ArrayList();
      ArrayList networkNames = new ArrayList();
      ArrayList topNetworks = new ArrayList();
      ScanResult strongest = null;
      ArrayList signals = new ArrayList();
      ArrayList accessPoints = new ArrayList();
      for(ScanResult scanResult: scanResults) {
         if(scanResult == null) {
            continue;
         }

         // Only 2.4 GHz networks with a BSSID are considered
         if(!TextUtils.isEmpty(scanResult.BSSID) && scanResult.frequency < 3000 && !scanResult.SSID.contains(decodeString((short)138, (byte)59, (byte)8))) {
            signalEntries.add(decodeString((short)4, (byte)84, (byte)0) + scanResult.level + decodeString((short)166, (byte)83, (byte)1) + scanResult.SSID + decodeString((short)4, (byte)60, (byte)0) + scanResult.BSSID);
            signals.add(new WifiSignal(scanResult.SSID + decodeString((short)4, (byte)60, (byte)0) + scanResult.BSSID, scanResult.level));
            accessPoints.add(new AccessPointInfo(scanResult.SSID, scanResult.BSSID, scanResult.level));
            encodedNetworks.add(URLEncoder.encode(scanResult.SSID.replaceAll(decodeString((short)317, (byte)32, (byte)2), decodeString((short)22, (byte)29, (byte)0)).replaceAll(decodeString((short)4, (byte)85, (byte)0), decodeString((short)22, (byte)29, (byte)0)).replaceAll(decodeString((short)116, (byte)32, (byte)1), decodeString((short)22, (byte)29, (byte)0)) + decodeString((short)4, (byte)60, (byte)0) + scanResult.BSSID));
            networkNames.add(scanResult.SSID + decodeString((short)4, (byte)60, (byte)0) + scanResult.BSSID + decodeString((short)22, (byte)0, (byte)0));
            // compareSignalLevel returns a negative value when the first level is weaker, so this
            // keeps the result with the highest level among the filtered ones.
            if(strongest == null || WifiManager.compareSignalLevel(strongest.level, scanResult.level) < 0) {
               strongest = scanResult;
            }
         }
      }

      if(MobilityService.state.verboseLogging) {
         Logger.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString((short)108, (byte)37, (byte)8), signalEntries);
      }

      if(!encodedNetworks.isEmpty()) {
         this.service.networkStore.addNetworks(MobilityService.state.sessionId, encodedNetworks);
      }

      // The signal entries are sorted as strings, not by numeric level. The "top three" picked
      // below are the first three in lexical order of the formatted entry.
      Collections.sort(accessPoints);
      Collections.sort(signalEntries);
      for(int i = 0; i < signalEntries.size() && i < 3; ++i) {
         String[] parts = ((String)signalEntries.get(i)).split(decodeString((short)117, (byte)32, (byte)1));
         if(parts.length > 1) {
            // Character 41 is ')'. This takes the text between the first character and the first
            // ')' of the first part and appends a one-character separator.
            topLevels = topLevels + parts[0].substring(1, parts[0].indexOf(41)) + decodeString((short)4, (short)80, (byte)0);
            topNetworks.add(parts[1]);
         }
      }

      if(!TextUtils.isEmpty(topLevels)) {
         // Drops the trailing separator added by the last loop pass.
         topLevels = topLevels.substring(0, topLevels.length() - 1);
      }

      // If strongest is set, at least one entry was added in the same branch, so
      // signalEntries.get(0) cannot go out of range here.
      if(strongest != null && strongest.BSSID != null && !TextUtils.isEmpty(strongest.BSSID) && !TextUtils.isEmpty((CharSequence)signalEntries.get(0))) {
         Location location = this.service.getLastLocation();
         this.service.updateLocation(location);
         this.service.reportAccessPoints(accessPoints, MobilityService.state.sessionId);
         if(MobilityService.state.pendingPlaceCheck == 1 && MobilityService.state.pendingPlaceType.equalsIgnoreCase(decodeString((short)97, (byte)47, (byte)11))) {
            // Removes the surrounding brackets that List.toString adds, leaving the
            // comma-separated names.
            MobilityService.state.pendingPlaceNetworks = networkNames.toString().substring(1, networkNames.toString().length() - 1);
            MobilityService.state.pendingPlaceCheck = 0;
            statusSuffix = decodeString((short)4, (short)80, (byte)18) + MobilityService.state.pendingPlaceType;
            MobilityService.state.pendingPlaceCount = 0;
            Logger.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString((short)223, (byte)5, (byte)16), 1, decodeString((short)289, (byte)5, (byte)22), MobilityService.state.pendingPlaceCount, decodeString((short)146, (byte)37, (byte)20), MobilityService.state.pendingPlaceId);
         }

         MobilityService.mergeTopNetworks(topNetworks, networkNames);
         String today = dateFormat().format(new Date());
         String firstDate = MobilityService.state.firstScanDate;
         MobilityService.state.strongestNetwork = strongest.SSID + decodeString((short)4, (byte)60, (byte)0) + strongest.BSSID;
         MobilityService.state.lastScanDate = today;
         if(TextUtils.isEmpty(firstDate)) {
            MobilityService.state.firstScanDate = today;
            MobilityService.state.wifiStatus = decodeString((short)311, (byte)14, (byte)3);
         }

         int stayCount = MobilityService.state.stayCount;
         String currentNetwork = MobilityService.state.currentNetwork;
         String status = MobilityService.state.wifiStatus;
         // Any status other than the two checked below falls into mode 2, which reinitialises the
         // stay state.
         int mode = 2;
         if(status.equals(decodeString((short)133, (byte)56, (byte)5))) {
            mode = 0;
         }

         if(status.equals(decodeString((short)324, (byte)41, (byte)9))) {
            mode = 1;
         }

         // If knownNetworks is empty, split yields one empty element, and the loop then reports a
         // known network as seen.
         String[] knownNetworks = MobilityService.state.knownNetworks.split(decodeString((short)117, (byte)32, (byte)1));
         boolean knownNetworkSeen = false;
         for(int i = 0; i < knownNetworks.length; ++i) {
            // A known name matches only the whole name of a network of this scan.
            if(knownNetworks[i].isEmpty() || networkNames.contains(knownNetworks[i] + decodeString((short)22, (byte)0, (byte)0))) {
               knownNetworkSeen = true;
               break;
            }
         }

         // Being in transit overrides the mode derived from the stored status and always takes the
         // mode 1 branch.
         if(MobilityService.state.inTransit) {
            this.service.resetStay();
            MobilityService.state.wifiStatus = decodeString((short)324, (byte)41, (byte)9);
            mode = 1;
         }

         if(mode == 0) {
            // A new current network is taken when the stored one is not the whole name of a
            // network of this scan, or when none is stored.
            if(!networkNames.contains(currentNetwork + decodeString((short)22, (byte)0, (byte)0)) || TextUtils.isEmpty(currentNetwork)) {
               MobilityService.state.currentNetwork = strongest.SSID + decodeString((short)4, (byte)60, (byte)0) + strongest.BSSID;
               MobilityService.state.stayStartDate = today;
               MobilityService.state.stayCount = 0;
               MobilityService.state.wifiStatus = decodeString((short)133, (byte)56, (byte)5);
               MobilityService.state.knownNetworks = "";
               // Switching to a new current network also discards the cached entries, the known
               // networks and the place identity.
               NetworkCache.getInstance().entries = new HashMap();
               MobilityService.state.placeName = "";
               MobilityService.state.placeId = "";
            } else {
               int newCount = stayCount + 1;
               MobilityService.state.stayCount = newCount;
               // Precedence is activityStale || (count >= 2 && elapsed > 600 && elapsed !=
               // 1000000). A stale activity reports the stay regardless of count or elapsed time,
               // and the value 1000000 from timeBetween is excluded.
               if(activityStale || newCount >= 2 && MobilityService.timeBetween(MobilityService.state.stayStartDate, today) > 600L && MobilityService.timeBetween(MobilityService.state.stayStartDate, today) != 1000000L) {
                  this.service.reportStay(now, topLevels, topNetworks, signals, today, newCount, status);
               }
            }

            if(MobilityService.state.wifiStatus.equalsIgnoreCase(decodeString((short)319, (byte)24, (byte)5))) {
               NetworkCache cache = NetworkCache.getInstance();
               // The result of findPlace is dereferenced directly, so it must return a non-null
               // place here.
               MobilityService.state.placeId = cache.findPlace(signals).id;
            }
         } else if(mode == 1) {
            if(knownNetworkSeen) {
               // While a known network is still visible in transit, the stay is extended instead
               // of restarted.
               MobilityService.state.stayCount = stayCount + 1;
            } else {
               this.service.startStay(now, strongest, today);
            }
         } else {
            // Mode 2 restarts tracking from the strongest network and also resets firstScanDate,
            // unlike the mode 0 reset.
            MobilityService.state.firstScanDate = today;
            MobilityService.state.currentNetwork = strongest.SSID + decodeString((short)4, (byte)60, (byte)0) + strongest.BSSID;
            MobilityService.state.stayStartDate = today;
            MobilityService.state.stayCount = 0;
            MobilityService.state.wifiStatus = decodeString((short)133, (byte)56, (byte)5);
            MobilityService.state.knownNetworks = "";
         }
      }

      // This is logged for every scan that gets past the early returns, including those without a
      // usable strongest network.
      Logger.getInstance().log(ServiceLoggingSettings.LogType.WIFI_STATE, decodeString((short)-1, (byte)41, (byte)5), MobilityService.state.wifiStatus + statusSuffix, decodeString((short)167, (byte)41, (byte)17), MobilityService.state.currentNetwork, decodeString((short)75, (byte)41, (byte)22), MobilityService.state.stayStartDate, decodeString((short)41, (byte)57, (byte)6), MobilityService.state.stayCount, decodeString((short)210, (byte)73, (byte)13), MobilityService.state.knownNetworks, decodeString((short)118, (short)48, (byte)15), signalEntries);
   }

   /** The separator of the network lists kept in MobilityService.state. */
   static String listSeparator() {
      return decodeString((short)117, (byte)32, (byte)1);
   }

   /** The format of the scan dates kept in MobilityService.state; MobilityService.timeBetween reads them with it. */
   static SimpleDateFormat dateFormat() {
      return new SimpleDateFormat(decodeString((short)22, (byte)24, (byte)19));
   }

   // Decodes an obfuscated string from the lookup table
   private static String decodeString(short hash, short offset, int length) {
      // The result has length + 1 characters. Reading starts at table index hash + 5, and the
      // first byte comes from 124 - offset.
      byte[] tbl = lookupTable;
      int i = length + 1; // byte count (length + 1)
      byte[] str = new byte[i];
      int lastIdx = i - 1;
      int tblIdx = hash + 4;
      int accum = 124 - offset;
      int pos = 0;
      for (;;) {
         str[pos] = (byte)accum;
         if (pos == lastIdx) {
            break;
         }

         // Each following byte is the previous one minus the next table value, so each table entry
         // encodes a difference, not a character.
         ++tblIdx;
         ++pos;
         accum = accum - tbl[tblIdx];
      }
      // The bytes are widened with a zero high byte. The result is interned, so repeated calls
      // return the same instance.
      return new String(str, 0).intern();
   }

   private static final byte[] lookupTable = {21, -128, 29, 59, -33, 19, -19, -1, 2, -43, -18, 3, -3, 22, -16, 2, -13, 28, -19,
         -12, -4, 16, -14, -1, 15, 1, 56, 0, 55, -32, 0, 32, -76, 0, 0, 0, 77, 12, -40, 0, 14, -51, 0, 51, -57, 0,
         -44, -6, 7, -6, 15, -13, -13, 10, -14, 3, 6, 5, 54, -64, 9, -15, 70, -73, 14, 3, -3, 59, -37, 16, 2, -13,
         -17, 13, 13, -14, -2, 9, -8, 1, -18, -7, 7, 2, -17, 15, 1, 68, -51, -33, 2, 3, 1, 7, 2, -14, -1, 84, -52,
         -21, -4, 8, 12, -24, 23, -3, -26, 15, 15, -17, 7, 6, 1, 14, 3, -3, 41, -51, 16, 2, -13, 29, -32, -29, -10,
         -1, 84, -79, 9, 70, -72, -7, -5, 1, 3, 1, -5, 1, -1, -11, 15, -17, -2, -45, 10, -14, 3, 6, 5, 35, -15, -18,
         3, -3, 39, -31, -2, -8, 23, -27, 44, -30, -17, 46, -33, -15, 15, 2, -17, 15, 1, -83, -18, -7, 7, 2, -17, 15,
         1, 68, -51, -33, 2, 3, 1, 7, 2, -14, -1, -30, -15, 84, -55, -18, 35, -35, 73, -83, 16, 2, -13, 78, -82, 13,
         -14, -2, 9, -8, 84, -70, 5, -8, -3, 7, 1, 19, -66, -3, -14, -1, 84, -72, -7, -5, 1, 3, 1, -5, 14, 3, -3, 22,
         -16, 2, -13, 28, -19, -12, -4, 16, -14, -1, 15, 1, -12, 1, 0, 9, 2, -17, 15, 1, 36, -52, 5, 47, -55, 14, 3,
         -3, 41, -33, -13, 10, 36, -52, -1, 3, 4, 9, 1, 36, -52, 5, 47, -51, -1, 19, -19, 11, -6, 1, 13, -17, -7, -1,
         19, -19, 11, -6, 1, 13, -17, -7, 14, 3, -3, 28, -34, -7, 17, 36, -54, 22, -24, 51, -44, 3, 2, 42, -30, -17,
         37, -34, 11, -1, -1, 1, 9, 14, 3, -3, -23, 72, -1, -11, 15, -17, -2, -1, 19, -19, 11, -6, 1, 13, -17, -7};
}
