/*
 * Tracks the latest available TT data version and maps region keys to the country keys they
 * contain. The version lives in a static field and is stored as a string in the default shared
 * preferences. fetchLatestDataVersion downloads a small JSON reply and updates both the field and
 * the preference. getLatestDataVersion prefers the field, then the stored preference, then the
 * version Core reports. getRegionMap builds its static map on first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TrafficDataVersion {
    /**
     * Stays -1 until a fetch succeeds. getLatestDataVersion treats only values above zero as
     * known.
     */
    public static int latestDataVersion = -1;
    /**
     * Stays null until the first getRegionMap call fills it.
     */
    public static HashMap regionMap = null;

    /**
     * On the first call, fills the map with nine region keys, each mapped to a comma-separated
     * list of country keys; for example, central_asia_ta maps to "kazakhstan_ta,kyrgyzstan_ta".
     * Later calls return the same instance, so every caller shares one map.
     */
    public static HashMap getRegionMap() {
        if (regionMap == null) {
            regionMap = new HashMap();
            regionMap.put("africa_ta", "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta");
            regionMap.put("central_asia_ta", "kazakhstan_ta,kyrgyzstan_ta");
            regionMap.put("europe_ta", "albania_ta,andorra_ta,armenia_ta,austria_ta,azerbaijan_ta,belarus_ta,belgium_ta,bosniaherzegowina_ta,britain_ta,bulgaria_ta,cr_ta,croatia_ta,cyprus_ta,denmark_ta,estonia_ta,faroe_islands_ta,finland_ta,france_ta,georgia_ta,germany_ta,greece_ta,hungary_ta,iceland_ta,ireland_ta,italy_ta,kosovo_ta,latvia_ta,lithuania_ta,luxembourg_ta,macedonia_ta,malta_ta,moldova_ta,montenegro_ta,netherlands_ta,norway_ta,poland_ta,portugal_ta,romania_ta,russia_ta,sanmarino_ta,serbia_ta,slovakia_ta,slovenia_ta,spain_ta,sweden_ta,switzerland_ta,turkey_ta,ukraine_ta");
            regionMap.put("latin_america_ta", "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta");
            regionMap.put("middle_east_ta", "bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta");
            regionMap.put("north_america_mexico_ta", "canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta");
            regionMap.put("north_and_east_asia_ta", "hongkong_ta,macau_ta,mongolia_ta,taiwan_ta");
            regionMap.put("oceania_ta", "australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta");
            regionMap.put("south_asia_ta", "brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta");
        }
        return regionMap;
    }

    /**
     * A positive field value is returned at once. A null context returns the field even while it
     * is still -1. Otherwise the stored string is parsed, and a non-numeric string throws
     * NumberFormatException. An empty or missing preference falls back to the Core version, which
     * is logged but never cached in the field.
     */
    public static int getLatestDataVersion(Context context) {
        if (latestDataVersion > 0 || context == null) {
            return latestDataVersion;
        }
        SharedPreferences sharedP = PreferenceManager.getDefaultSharedPreferences(context);
        String s = sharedP.getString(context.getString(R.string.cfg_latest_tt_data_version), "");
        if (s == null || s.isEmpty()) {
            int version = Core.getLatestDataVersion();
            FileLogger.LOGGER.error("Unknown latest TT data version - using version from core: " + version);
            return version;
        } else {
            return Integer.parseInt(s);
        }
    }

    /**
     * Only logs when no network is available. The request uses 5-second connect and read timeouts.
     * Only IOException and JSONException are caught, so a non-numeric data_version throws to the
     * caller.
     */
    public static void fetchLatestDataVersion(Context context) {
        if (!NavigatorApplication.instance.isNetworkAvailable()) {
            FileLogger.LOGGER.dump("Failed to retrieve latest TT data version - no internet connection");
            return;
        }
        try {
            URL url = new URL("https://www.navigation.example/android_keys?action=ttdataversion");
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // The reply is read until its end, at most 1024 bytes.
            byte contents[] = new byte[1024];
            int bytesRead;
            try {
                // Keeps reading into the remaining space until the buffer is full or the stream
                // ends. If the first read returns -1 or 0, the loop is skipped. For example, reads
                // of 300 and 200 bytes followed by end of stream leave bytesRead at 500.
                bytesRead = in.read(contents);
                int len;
                while (bytesRead > 0 && bytesRead < contents.length && (len = in.read(contents, bytesRead, contents.length - bytesRead)) != -1)
                    bytesRead += len;
            } finally {
                in.close();
            }
            // The whole buffer is decoded with the default charset and then cut to bytesRead
            // characters. Math.max turns a -1 from an empty stream into an empty string.
            String sContents = new String(contents).substring(0, Math.max(bytesRead, 0));
            // The cast throws ClassCastException when the reply is not a JSON object. getString
            // throws JSONException when the key is missing.
            JSONObject data = (JSONObject) new JSONTokener(sContents).nextValue();
            String result = data.getString("result");
            if (result.equals("ok")) {
                result = data.getString("data_version");
                SharedPreferences sharedP = PreferenceManager.getDefaultSharedPreferences(context);
                // The field is set before the preference write, so this process sees the new value
                // right away, even though apply writes to disk asynchronously.
                latestDataVersion = Integer.parseInt(result);
                sharedP.edit().putString(context.getString(R.string.cfg_latest_tt_data_version), Integer.toString(latestDataVersion)).apply();
            } else {
                FileLogger.LOGGER.dump("Error while requesting latest available TT data version");
            }
        } catch (IOException | JSONException e) {
            // Failures are only logged, and the field and preference keep their previous values.
            FileLogger.LOGGER.logException(e);
        }
    }
}
