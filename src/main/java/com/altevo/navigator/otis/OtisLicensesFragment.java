/*
 * Builds the license screen from the shared SectionRegistry. For each section it refills the item
 * list with the countries that Otis reports as licensed. It stores the expiry text from Otis as
 * the hint and the number of days until expiry as the timestamp. It then lists one
 * "title<TAB>hint" line per section in sorted order. A ListItemAdapter receives those lines
 * together with a UTC yyyy-MM-dd format and today's date. The buy button is hidden for paid builds
 * or when the billing provider is 4, and otherwise gets a BuyButtonListener.
 */
package com.altevo.navigator.otis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.BuyButtonListener;
import unnamed.FlavorConfig;
import unnamed.SectionRegistry;
import unnamed.ListItemAdapter;
import unnamed.Section;

public class OtisLicensesFragment extends Fragment
{
	public @Override
	View onCreateView(LayoutInflater inflater, ViewGroup container,
	                  Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_otis_license, container, false);

		ListView listView = (ListView) root.findViewById(R.id.licenses_listview);

		SectionRegistry registry = SectionRegistry.getInstance();
		ArrayList<Section> availableSections = registry.sections;

		// Cleared first because the registry's sections are shared and this runs on every view
		// creation; without it the countries would be added again each time.
		for (Section s : availableSections) s.items.clear();

		for (Section s : availableSections)
		{
			String licenseItem = Otis.getContinentLicenseExpiry(s.key);
			String content = Otis.getContinentLicensedCountries(s.key);
			if (content != null)
			{
				// Country names come as one comma-separated string, so "A,B,C" becomes three
				// items.
				String[] items = content.split(",");
				for (String item : items) s.items.add(item);
			}
			s.hint = licenseItem;
			// -1 stays in place when there is no expiry text or the text cannot be parsed.
			s.timestamp = -1;
			if (licenseItem == null) continue;

			Date expiryDate;

			// Prevod reťazca na Date objekt
			try {
				expiryDate = SectionRegistry.dateFormat.parse(licenseItem);
				if (expiryDate == null) continue; // Prevod zlyhal
			} catch (ParseException e) {
				continue; // Prevod zlyhal
			}

			// Both values are whole days since the epoch, from integer division by 86,400,000 ms.
			// For example, expiry day 19,010 minus today 19,000 gives 10 days left, and a past
			// date gives a negative count.
			long currentDay = SectionRegistry.today.getTimeInMillis() / (1000 * 60 * 60 * 24);
			long expiryDay = expiryDate.getTime() / (1000 * 60 * 60 * 24);

			s.timestamp = expiryDay - currentDay;
		}

		ArrayList<String> itemList = new ArrayList<>();

		for (Section s : availableSections)
		{
			itemList.add(s.title + "\t" + s.hint);
		}

		if (itemList.isEmpty())
		{
			// Reached only when the registry has no sections at all; the screen then shows a
			// single "no licenses" line.
			itemList.add(getString(R.string.otis_no_licenses));
		}

		// Sorting is plain string order, so lines are ordered by section title first.
		Collections.sort(itemList);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar today = Calendar.getInstance();
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		today.set(Calendar.HOUR, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		listView.setAdapter(new ListItemAdapter(this, requireActivity(), itemList, dateFormat, today));

		Button buyLicense = (Button) root.findViewById(R.id.buy_license_button);
		if (FlavorConfig.isPaidApp(getContext()) || FlavorConfig.getBillingProvider(getContext()) == 4) {
			buyLicense.setVisibility(View.GONE);
		} else {
			buyLicense.setOnClickListener(new BuyButtonListener());
		}

		setRetainInstance(true);

		return root;
	}
}
