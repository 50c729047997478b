/*
 * Tracks the newest TT data version and a fixed table of TT data regions. getDataVersion takes the
 * version from the static cache first, then from a string preference, then from
 * Core.getLatestDataVersion(). fetchLatestVersion queries a web service, and on an ok answer fills
 * both the cache and the preference. getRegionTtData builds its table once, and all state is
 * static and shared.
 */
package com.altevo.navigator.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.utils.log.LogCore;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import com.altevo.navigator.R;

public class TtData
{
	/**
	 * Cached version, where -1 or any value up to 0 counts as unknown and sends getDataVersion to
	 * its fallbacks.
	 */
	public static int dataVersion = -1;
	/**
	 * Null until getRegionTtData first runs.
	 */
	public static HashMap<String, String> regionTtData = null;
	
	public static int getDataVersion(Context context)
	{
		// A positive cached value wins even when context is null, and a null context with no cache
		// returns the cached value itself, e.g. -1.
		int version = dataVersion;
		if ((version <= 0) && (context != null))
		{
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String dataVersionStr = preferences.getString(context.getString(R.string.cfg_latest_tt_data_version), "");
			
			if ((dataVersionStr != null) && !dataVersionStr.isEmpty())
			{
				// Fallback results are not written to dataVersion, so each uncached call reads the
				// preference again; a non-numeric stored string throws NumberFormatException to
				// the caller.
				version = Integer.parseInt(dataVersionStr);
			}
			else
			{
				version = Core.getLatestDataVersion();
                LogCore.defaultLogger.error("Unknown latest TT data version - using version from core: " + version);
			}
		}
		
		return version;
	}
	
	public static void fetchLatestVersion(Context context)
	{
		// Without a network the method logs and returns, leaving cache and preference as they
		// were.
		if (!NavigatorApplication.instance.isNetworkAvailable())
        {
            LogCore.defaultLogger.info("Failed to retrieve latest TT data version - no internet connection");
            return;
        }

        try
        {
            URL url = new URL("https://www.vendor.example/android_keys?action=ttdataversion");
            URLConnection uc = url.openConnection();
            // Connect and read each give up after 5000 ms, and the timeout arrives as an
            // IOException caught below.
            uc.setConnectTimeout(5000);
            uc.setReadTimeout(5000);

            InputStream in = new BufferedInputStream(uc.getInputStream());
            // At most 1024 bytes are read, so a longer response is truncated and then fails JSON
            // parsing.
            byte[] buffer = new byte[1024];
            int length = 0;
            try
            {
                int count;
                // The loop stops when the buffer is full or read returns -1 at end of stream. Each
                // read asks only for the space still left, so length never exceeds 1024.
                while ((length < buffer.length) && ((count = in.read(buffer, length, buffer.length - length)) > 0))
                {
                    length += count;
                }
            }
            finally
            {
                in.close();
            }
            
            // an empty response yields an empty string and is then rejected by the JSON parser
            String json = new String(buffer).substring(0, Math.max(length, 0));
            JSONTokener tokener = new JSONTokener(json);
            // The reply must be one JSON object with a result field and, when result is ok, a
            // data_version field, e.g. {"result":"ok","data_version":"42"}.
            JSONObject jsonObj = (JSONObject) tokener.nextValue();
            
            if (jsonObj.getString("result").equals("ok"))
            {            	
                String dataVersionStr = jsonObj.getString("data_version");
                        
	            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	            // The cache is set before the preference, and the stored text is the reparsed
	            // integer, so "042" is saved as "42". A non-numeric value throws
	            // NumberFormatException before either is changed.
	            dataVersion = Integer.parseInt(dataVersionStr);
	            // apply() writes the edit in the background and reports no failure.
	            preferences.edit().putString(context.getString(R.string.cfg_latest_tt_data_version), Integer.toString(dataVersion)).apply();
            }
            else
            {
                LogCore.defaultLogger.info("Error while requesting latest available TT data version");
            }
        }
        catch (IOException | JSONException e)
        {
            // Network and parse failures are only logged, and the cached version stays as it was.
            LogCore.defaultLogger.logException(e);
        }
	}

	public static HashMap<String, String> getRegionTtData()
	{
		// Built once; later calls return the same map instance, so a change made by one caller is
		// seen by all.
		if (regionTtData == null)
		{
			regionTtData = new HashMap<>();

			// Each key is a region id and each value a comma-separated list of its ids; for
			// example, splitting the value for central_asia_ta on commas gives kazakhstan_ta and
			// kyrgyzstan_ta.
			regionTtData.put("africa_ta", "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta");
			regionTtData.put("central_asia_ta", "kazakhstan_ta,kyrgyzstan_ta");
			regionTtData.put("europe_ta", "albania_ta,andorra_ta,armenia_ta,austria_ta,azerbaijan_ta,belarus_ta,belgium_ta,bosniaherzegowina_ta,britain_ta,bulgaria_ta,cr_ta,croatia_ta,cyprus_ta,denmark_ta,estonia_ta,faroe_islands_ta,finland_ta,france_ta,georgia_ta,germany_ta,greece_ta,hungary_ta,iceland_ta,ireland_ta,italy_ta,kosovo_ta,latvia_ta,lithuania_ta,luxembourg_ta,macedonia_ta,malta_ta,moldova_ta,montenegro_ta,netherlands_ta,norway_ta,poland_ta,portugal_ta,romania_ta,russia_ta,sanmarino_ta,serbia_ta,slovakia_ta,slovenia_ta,spain_ta,sweden_ta,switzerland_ta,turkey_ta,ukraine_ta");
			regionTtData.put("latin_america_ta", "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta");
			regionTtData.put("middle_east_ta", "bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta");
			regionTtData.put("north_america_mexico_ta", "canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta");
			regionTtData.put("north_and_east_asia_ta", "hongkong_ta,macau_ta,mongolia_ta,taiwan_ta");
			regionTtData.put("oceania_ta", "australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta");
			regionTtData.put("south_asia_ta", "brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta");
		}
		
		return regionTtData;
	}
}
