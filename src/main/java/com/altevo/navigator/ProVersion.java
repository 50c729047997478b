/*
 * Builds a map of which continents hold a pro license for the running app by merging two sources:
 * subscriptions reported by the billing helper and expiry dates read from a product key through
 * Core. Free builds get an empty map. A plain paid build seeds Europe, and a subscription build
 * seeds each continent that its purchased subscriptions map to. Each continent with an unexpired
 * key date is then written on top, with its value taken from the key's truck_restrictions right,
 * while expired key dates are only logged.
 */
package com.altevo.navigator;

import android.content.Context;

import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ProVersion
{
	public enum Continent {AFRICA, EUROPE, LATIN_AMERICA, MIDDLE_EAST, NORTH_AMERICA, NORTH_EAST_ASIA, OCEANIA, SOUTH_ASIA}

	/**
	 * Returns a new map on every call. In subscription builds it reads
	 * NavigatorApplication.instance's billing helper, so that instance must already be set before
	 * this is called.
	 */
	public static HashMap<Continent, Boolean> getProLicenses(Context ctx)
	{
		HashMap<Continent, Boolean> licenses = new HashMap<Continent, Boolean>();

		// Free flavors stop here, so neither subscriptions nor product keys are consulted.
		if ( !Flavors.isPaidApp(ctx) )
			return licenses;

		NavigatorApplication app = NavigatorApplication.instance;

		// A PAID_APP build carries Europe with it, stored as false; only the other paid types read
		// subscriptions.
		if ( Flavors.getAppType(ctx) == Flavors.AppType.PAID_APP ) {
			licenses.put(Continent.EUROPE,  false);
		}
		else {

			// let's search for active subscriptions
			ArrayList<PurchasedItem> list = app.getBillingHelper().getPurchasedItems();

			// Purchases whose product id maps to no continent are ignored, and several purchases
			// for the same continent just store true again.
			for (PurchasedItem item : list) {
				Continent con = PurchaseSKUs.continentForSubscription(item.productId);
				if (con != null)
					licenses.put(con, true);
			}
		}

		// product key
		boolean truckRestrictions = Core.hasLicenseRight("truck_restrictions");

		// Each region is looked up separately; a null Calendar means the product key has no entry
		// for that region, and that region is skipped below.
		Calendar calAfrica =        Core.getLicenseExpiration("pro_africa");
		Calendar calEurope  =       Core.getLicenseExpiration("pro_europe");
		Calendar calLatinAmerica =  Core.getLicenseExpiration("pro_latin_america");
		Calendar calMiddleEast =    Core.getLicenseExpiration("pro_middle_east");
		Calendar calNorthAmerica =  Core.getLicenseExpiration("pro_north_america");
		Calendar calNorthEastAsia = Core.getLicenseExpiration("pro_north_east_asia");
		Calendar calOceania =       Core.getLicenseExpiration("pro_oceania");
		Calendar calSouthAsia =     Core.getLicenseExpiration("pro_south_asia");

		// Taken once, so every region is compared against the same instant.
		Calendar today = Calendar.getInstance();
		// Locale.ROOT keeps the logged expiry dates in the same form whatever the device locale
		// is.
		SimpleDateFormat fmtExpired = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);

		if (calAfrica != null) calAfrica.add(Calendar.DATE, 1); // license stays valid through its expiry day
		if (calEurope != null) calEurope.add(Calendar.DATE, 1);
		if (calLatinAmerica != null) calLatinAmerica.add(Calendar.DATE, 1);
		if (calMiddleEast != null) calMiddleEast.add(Calendar.DATE, 1);
		if (calNorthAmerica != null) calNorthAmerica.add(Calendar.DATE, 1);
		if (calNorthEastAsia != null) calNorthEastAsia.add(Calendar.DATE, 1);
		if (calOceania != null) calOceania.add(Calendar.DATE, 1);
		if (calSouthAsia != null) calSouthAsia.add(Calendar.DATE, 1);

		// after() is strict, so with the extra day added, an expiry stays licensed until the same
		// clock time on the following day. The day count uses integer division, so 36 hours
		// remaining (129,600,000 ms / 86,400,000) logs as 1 day.
		if (calAfrica != null && calAfrica.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calAfrica.getTimeInMillis();
			LogCore.defaultLogger.info("Pro Africa licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			// Both branches store truckRestrictions: with that right present the entry becomes
			// true, and without it false, replacing whatever a subscription or the PAID_APP seed
			// stored for this continent.
			if (licenses.get(Continent.AFRICA) != null && truckRestrictions)
				licenses.put(Continent.AFRICA, true);
			else
				licenses.put(Continent.AFRICA, truckRestrictions);
		}
		else if (calAfrica != null) {
			// The Calendar was already moved forward one day, so the logged date is the day after
			// the stored expiry.
			String strExpired = fmtExpired.format(calAfrica.getTime());
			LogCore.defaultLogger.info("Pro Africa license found in product key. Expired on " + strExpired);
		}

		// Europe and each region below repeat the Africa steps with their own Calendar and enum
		// constant, so a change to the rule has to be made in all eight blocks.
		if (calEurope != null && calEurope.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calEurope.getTimeInMillis();
			LogCore.defaultLogger.info("Pro Europe licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.EUROPE) != null && truckRestrictions)
				licenses.put(Continent.EUROPE, true);
			else
				licenses.put(Continent.EUROPE, truckRestrictions);
		}
		else if (calEurope != null) {
			String strExpired = fmtExpired.format(calEurope.getTime());
			LogCore.defaultLogger.info("Pro Europe license found in product key. Expired on " + strExpired);
		}

		if (calLatinAmerica != null && calLatinAmerica.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calLatinAmerica.getTimeInMillis();
			LogCore.defaultLogger.info("Pro Latin America licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.LATIN_AMERICA) != null && truckRestrictions)
				licenses.put(Continent.LATIN_AMERICA, true);
			else
				licenses.put(Continent.LATIN_AMERICA, truckRestrictions);
		}
		else if (calLatinAmerica != null) {
			String strExpired = fmtExpired.format(calLatinAmerica.getTime());
			LogCore.defaultLogger.info("Pro Latin America license found in product key. Expired on " + strExpired);
		}

		if (calMiddleEast != null && calMiddleEast.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calMiddleEast.getTimeInMillis();
			LogCore.defaultLogger.info("Pro Middle East licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.MIDDLE_EAST) != null && truckRestrictions)
				licenses.put(Continent.MIDDLE_EAST, true);
			else
				licenses.put(Continent.MIDDLE_EAST, truckRestrictions);
		}
		else if (calMiddleEast != null) {
			String strExpired = fmtExpired.format(calMiddleEast.getTime());
			LogCore.defaultLogger.info("Pro Middle East license found in product key. Expired on " + strExpired);
		}

		if (calNorthAmerica != null && calNorthAmerica.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calNorthAmerica.getTimeInMillis();
			LogCore.defaultLogger.info("Pro North America licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.NORTH_AMERICA) != null && truckRestrictions)
				licenses.put(Continent.NORTH_AMERICA, true);
			else
				licenses.put(Continent.NORTH_AMERICA, truckRestrictions);
		}
		else if (calNorthAmerica != null) {
			String strExpired = fmtExpired.format(calNorthAmerica.getTime());
			LogCore.defaultLogger.info("Pro North America license found in product key. Expired on " + strExpired);
		}

		if (calNorthEastAsia != null && calNorthEastAsia.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calNorthEastAsia.getTimeInMillis();
			LogCore.defaultLogger.info("Pro North East Asia licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.NORTH_EAST_ASIA) != null && truckRestrictions)
				licenses.put(Continent.NORTH_EAST_ASIA, true);
			else
				licenses.put(Continent.NORTH_EAST_ASIA, truckRestrictions);
		}
		else if (calNorthEastAsia != null) {
			String strExpired = fmtExpired.format(calNorthEastAsia.getTime());
			LogCore.defaultLogger.info("Pro North EastAsia license found in product key. Expired on " + strExpired);
		}

		if (calOceania != null && calOceania.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calOceania.getTimeInMillis();
			LogCore.defaultLogger.info("Pro Oceania licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.OCEANIA) != null && truckRestrictions)
				licenses.put(Continent.OCEANIA, true);
			else
				licenses.put(Continent.OCEANIA, truckRestrictions);
		}
		else if (calOceania != null) {
			String strExpired = fmtExpired.format(calOceania.getTime());
			LogCore.defaultLogger.info("Pro Oceania license found in product key. Expired on " + strExpired);
		}

		if (calSouthAsia != null && calSouthAsia.after(today)) {
			long day = today.getTimeInMillis();
			long expire = calSouthAsia.getTimeInMillis();
			LogCore.defaultLogger.info("Pro South Asia licensed via product key. Expires in " + (expire - day) / (1000*60*60*24) + " days");
			if (licenses.get(Continent.SOUTH_ASIA) != null && truckRestrictions)
				licenses.put(Continent.SOUTH_ASIA, true);
			else
				licenses.put(Continent.SOUTH_ASIA, truckRestrictions);
		}
		else if (calSouthAsia != null) {
			String strExpired = fmtExpired.format(calSouthAsia.getTime());
			LogCore.defaultLogger.info("Pro South Asia license found in product key. Expired on " + strExpired);
		}

        // Continents with no subscription, no seed and no unexpired key date are absent from the
        // map rather than mapped to false.
        return licenses;
	}

	public enum LicenseType {APP_STORE, PRODUCT_KEY, ALL}
}
