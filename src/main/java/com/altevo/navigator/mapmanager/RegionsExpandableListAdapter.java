/*
 * Builds and shows an expandable two-level list of map regions, with continents as groups and
 * countries as children, and lets the user mark regions for download. loadRegions groups a flat
 * RegionAction list by its path and by the name part before "/", then sorts each continent's
 * countries. The list widget then pulls groups and children through getGroup and getChild, which
 * read the shared continents map under the adapter monitor and the inner lock. Checkboxes, the
 * popup menu and the sub-region picker change each RegionAction's download action and then call
 * notifyDataSetChanged so that every row recomputes its sizes and labels from those actions.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.utils.Format;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegionsExpandableListAdapter extends BaseExpandableListAdapter
		implements SubRegionsPicker.SubRegionsPickerClosedListener {

	/**
	 * Maps a country name to its list of regions, and keeps insertion order so that the sorted
	 * order set by loadRegions is the order shown.
	 */
	public static class RegionsContinent extends LinkedHashMap<String, RegionsList> {}
	/**
	 * Holds all regions of one country. A country with sub-regions has one entry per sub-region.
	 */
	public static class RegionsList extends ArrayList<RegionAction> {
		/**
		 * Country name, equal to this list's key in its RegionsContinent, because loadRegions
		 * re-puts each list under this name after sorting.
		 */
		public final String name;
		public RegionsList(String name) {
			this.name = name;
		}
		/**
		 * Sets ACTION_DOWNLOAD on each region in the list, including regions that are already
		 * installed.
		 */
		public final void downloadAll() {
			if (!isEmpty()) {
				for (RegionAction rr : this) {
					rr.setAction(RegionAction.ActionType.ACTION_DOWNLOAD, true);
				}
			}
		}
	}

	public final MpfcActivity activity;

	/**
	 * Stays null until loadRegions runs, and every reader returns an empty or false result while
	 * it is null. The outer key is the continent name, taken from RegionAction.path.
	 */
	public LinkedHashMap<String, RegionsContinent> continents = null;

	/**
	 * Second monitor held around reads of continents, nested inside the adapter's own monitor.
	 * Both monitors are reentrant, so the nested calls between these methods do not deadlock.
	 */
	public final Object lock = new Object();

	/**
	 * When true, loadRegions leaves the world continent where it is, and single-region rows show
	 * the region's own name instead of the country name.
	 */
	public boolean useAltNames = false;

	public static final int ZERO = 0;

	public RegionsExpandableListAdapter(MpfcActivity a) {
		activity = a;
	}

	@Override
	public final void onClosed() {
		// The sub-region picker calls this when it closes, so rows redraw with the actions the
		// user picked.
		notifyDataSetChanged();
	}

	/**
	 * Whether the first region of the group has the given type.
	 */
	public final synchronized boolean hasRegionType(int groupPosition, RegionDcf.RegionType rt) {
		if (continents == null)
			return false;
		synchronized (lock) {
			// get continent
			String continent_name = (String) getGroup(groupPosition);
			RegionsContinent continent = (continent_name != null) ? continents.get(continent_name) : null;

			if (continent != null) {
				// use first region
				RegionsList rs = continent.entrySet().iterator().next().getValue();
				// Only the type of the first region in the first country counts. An empty first
				// list compares as REGION_INVALID.
				return (rs.isEmpty() ? RegionDcf.RegionType.REGION_INVALID : rs.get(0).type) == rt;
			}

			return false;
		}
	}

	/**
	 * Download whole group.
	 *
	 * @param groupPosition  Group position.
	 * @param continent_filt If EUROPE or NORTH_AMERICA, process only regions of the matching continent.
	 * @param all            If true, mark all regions for download, else clear the download action
	 *                       of regions that are not up to date.
	 */
	public final synchronized void downloadGroup(int groupPosition, ProVersion.Continent continent_filt, boolean all) {
		if (continents == null)
			return;
		synchronized (lock) {
			// get continent
			String continent_name = (String) getGroup(groupPosition);
			RegionsContinent continent = (continent_name != null) ? continents.get(continent_name) : null;

			if (continent != null) {
				// A null continent_filt skips the filter below, so every country in the group is
				// processed.
				for (Map.Entry<String, RegionsList> rs_it : continent.entrySet()) {
					String continent_test = null;
					// For a single-region country the whole parentId is compared. For several
					// regions, only the part before the first "/" is compared, so "europe_ta/x"
					// gives "europe_ta".
					if (rs_it.getValue().size() == 1) {
						continent_test = rs_it.getValue().get(0).parentId;
					}
					else if (rs_it.getValue().size() > 1) {
						continent_test = rs_it.getValue().get(0).parentId;
						int i = continent_test.indexOf("/");
						continent_test = continent_test.substring(0, i);
					}
					else {
						continue;
					}

					if ((continent_filt == ProVersion.Continent.EUROPE && !continent_test.equals("europe_ta")) ||
							(continent_filt == ProVersion.Continent.NORTH_AMERICA && !continent_test.equals("america_ta"))) {
						continue;
					}

					if (all) {
						rs_it.getValue().downloadAll();
					}
					else {
						for (RegionAction rr : rs_it.getValue()) {
							// With all false, only regions whose installed version is older than
							// the available one lose the download action. Up-to-date regions keep
							// their current action.
							if (rr.installedVersion < rr.version) {
								rr.cancelAction(RegionAction.ActionType.ACTION_DOWNLOAD);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Download complete continent.
	 */
	public final void downloadContinent(ProVersion.Continent continent) {
		synchronized (RegionsExpandableListAdapter.this) {
			if (continents == null)
				return;
			synchronized (lock) {
				// Walks groups by position. Each group whose first region is a sound region is
				// skipped, and every other group is marked for full download through
				// downloadGroup's continent filter.
				for (int j = 0; j < continents.size(); j++) {
					// do not download sound groups
					boolean required;
					synchronized (RegionsExpandableListAdapter.this) {
						required = hasRegionType(j, RegionDcf.RegionType.REGION_SOUND);
					}
					if (required)
						continue;

					downloadGroup(j, continent, true);
				}

			}
		}
	}

	/**
	 * Rebuilds the map of continents and countries from the given regions.
	 */
	public final void loadRegions(FragmentActivity context, List<RegionAction> regions) {
		synchronized (RegionsExpandableListAdapter.this) {
			// Replaces the whole map, so views built before this call read the new data only after
			// the next refresh.
			continents = new LinkedHashMap<>();

			for (RegionAction rdcf : regions) {
				String continent_name = rdcf.path;  // e.g. Europe
				// Country key is the name part before the first "/", so "Germany/Bavaria" and
				// "Germany/Saxony" share one RegionsList named "Germany".
				String country_name = rdcf.name.contains("/") ? rdcf.name.split("/")[0] : rdcf.name;

				// continents
				if (continents.containsKey(continent_name)) {
					RegionsContinent continent = continents.get(continent_name);
					// countries
					if (continent.containsKey(country_name)) {
						RegionsList rl = continent.get(country_name);

						// subcountries
						rl.add(rdcf);

					}
					else {
						RegionsList rl = new RegionsList(country_name);
						rl.add(rdcf);
						continent.put(country_name, rl);
					}
				}
				else {
					RegionsContinent new_continent = new RegionsContinent();
					RegionsList rl = new RegionsList(country_name);
					rl.add(rdcf);
					new_continent.put(country_name, rl);
					continents.put(continent_name, new_continent);
				}
			}

			// Without a context, the method returns here with continents in input order. The world
			// move and the sorting below are skipped.
			if (context != null) {
				if (!useAltNames) {
					// move the continent named by the resource string to the end
					String alt_name = context.getResources().getString(R.string.world_continent);
					RegionsContinent continent = continents.get(alt_name);
					continents.remove(alt_name);
					// Removing and re-putting places the key last in LinkedHashMap order. If the
					// continent was absent, nothing is added.
					if (continent != null)
						continents.put(alt_name, continent);
				}
			}
			else {
				return;
			}

			// extra sort continents and countries
			Iterator<Map.Entry<String, RegionsContinent>> c_it = continents.entrySet().iterator();
			// PRIMARY strength compares only base letters, so case and accent differences do not
			// change the country order.
			Collator col_c = Collator.getInstance(Locale.getDefault());
			col_c.setStrength(Collator.PRIMARY);
			while (c_it.hasNext()) {
				Map.Entry<String, RegionsContinent> pairs = c_it.next();

				RegionsContinent m = pairs.getValue();
				// A continent mapped to null is left unsorted.
				if (m == null || m.entrySet() == null)
					continue;

				Iterator<Map.Entry<String, RegionsList>> r_it = m.entrySet().iterator();
				ArrayList<RegionsList> sortedl = new ArrayList<>();
				while (r_it.hasNext()) {
					Map.Entry<String, RegionsList> rpair = r_it.next();
					sortedl.add(rpair.getValue());
				}
				Collections.sort(sortedl, new Comparator<RegionsList>() {
					@Override
					public int compare(RegionsList s1, RegionsList s2) {
						return col_c.compare(s1.name, s2.name);
					}
				});
				// update map
				m.clear();
				for (RegionsList rlist : sortedl) {
					m.put(rlist.name, rlist);
				}
			}
		}

	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		synchronized (RegionsExpandableListAdapter.this) {
			if (continents == null)
				return null;
			// get continent
			String continent_name = (String) getGroup(groupPosition);
			if (continent_name == null)
				return null;
			synchronized (lock) {
				RegionsContinent continent = continents.get(continent_name);
				// Copies the values to an array on each call and indexes it. childPosition must be
				// below getChildrenCount for this group.
				return (continent != null) ? continent.values().toArray()[childPosition] : null;
			}

		}
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Child ids are the positions themselves.
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition,
								   boolean isLastChild, View convertView, ViewGroup parent) {
		View v;

		// A new row is inflated on every call and convertView is not reused, so no listener or
		// color from an earlier row carries over.
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.regions_list_item, parent, false);

		TextView size = v.findViewById(R.id.item_third);
		CheckBox region_name = v.findViewById(R.id.item_fourth);
		TextView summary = v.findViewById(R.id.item_fifth);
		Button dl_button = v.findViewById(R.id.download_button);

		final RegionsList child = (RegionsList) getChild(groupPosition, childPosition);

		// Per-country size
		long lsize = child.isEmpty() ? 0 : 0;
		// lsize is the total size of every region in the country, whatever its state.
		if (!child.isEmpty()) {
			for (RegionAction r : child)
				lsize += r.size;
		}

		// Desired size
		long summary_size = child.isEmpty() ? 0 : 0;
		if (!child.isEmpty()) {
			for (RegionAction r : child) {
				// summary_size counts only regions that needsDownload reports as marked, which is
				// the "selected" part of the "selected/total" size text.
				if (r.needsDownload()) {
					summary_size += r.size;
				}
			}
		}

		// Still to download (also update if newer)
		long still_to_download = child.isEmpty() ? 0 : 0;
		if (!child.isEmpty()) {
			for (RegionAction r : child) {
				// still_to_download is the size of regions older than the available version. When
				// it is zero the checkbox is disabled.
				if (r.installedVersion < r.version)
					still_to_download += r.size;
			}
		}

		region_name.setText(child.name);
		region_name.setEnabled(still_to_download > 0);

		{
			RegionDcf.RegionType t = child.isEmpty() ? RegionDcf.RegionType.REGION_INVALID : child.get(0).type;
			// Required countries are forced checked and disabled, and re-marked for download on
			// every redraw.
			if (t == RegionDcf.RegionType.REGION_REQUIRED) {
				region_name.setChecked(true);
				region_name.setEnabled(false);

				// Required regions are always marked for download
				child.downloadAll();
			}
		}

		int region_count = child.size();
		int region_installed = 0;
		int region_to_download = 0;
		int region_to_download_from = -1;
		int region_to_download_to = -1;

		int region_ready_to_update = 0;
		int region_installed_from = -1;
		int region_installed_to = -1;

		for (RegionAction rr : child) {
			if (rr.installedVersion > 0) {
				region_installed++;
				if (rr.installedVersion < rr.version) {
					region_ready_to_update++;
				}

				// Keeps the highest installed version and the label of the region that holds it,
				// for the installed range text.
				if (rr.installedVersion > region_installed_to) {
					region_installed_to = rr.installedVersion;
					region_installed_from = rr.installedLabel;
				}
			}

			// Display only latest version
			if (rr.version > region_to_download_to) {
				region_to_download_to = rr.version;
				region_to_download_from = rr.order;
			}

			if (rr.needsDownload()) {
				region_to_download++;
			}
		}

		// Checked when all are marked for download
		if (region_to_download == region_count) {
			region_name.setChecked(true);
		}
		else if (region_to_download > region_installed) {
			region_name.setChecked(true);
		}
		else {
			region_name.setChecked(false);
		}

		// One region shows only its size. Several regions show "marked/total", for example "120
		// MB/300 MB".
		if (region_count == 1) {
			size.setText(Format.formatSize(false, lsize));
		}
		else {
			size.setText(new StringBuilder(Format.formatSize(false, summary_size)).append("/").
					append(Format.formatSize(false, lsize)).toString());
		}

		String installed_version;
		String available_version;
		NavigatorApplication.LayoutType lt = NavigatorApplication.application.getLayoutType();
		// Shorthand for the MOBILE and TABLET layouts, which put the two status lines on separate
		// rows.
		boolean width = (lt == NavigatorApplication.LayoutType.MOBILE) || (lt == NavigatorApplication.LayoutType.TABLET);

		if (region_installed == 0) {
			installed_version = activity.getResources().getString(R.string.map_region_not_installed);
			available_version = activity.getResources().getString(R.string.map_region_available) + ": " +
					region_to_download_from + "-" + region_to_download_to;
		}
		else if (region_installed < region_count) {
			installed_version = region_installed + "/" + region_count + " " +
					activity.getResources().getString(R.string.map_region_installed);
			available_version = activity.getResources().getString(R.string.map_region_available) + ": " +
					region_to_download_from + "-" + region_to_download_to;

			// colorize
			if (region_ready_to_update > 0) {
				region_name.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
				summary.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
				size.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
			}
		}
		else {  // region_installed == region_count
			if (region_ready_to_update == 0) {
				installed_version = activity.getResources().getString(R.string.map_region_up_to_date) + ": " +
						region_to_download_from + "-" + region_to_download_to;
				available_version = activity.getResources().getString(R.string.map_region_complete);
			}
			else {
				// we have something ready to update
				installed_version = activity.getResources().getString(R.string.map_region_up_to_date) + ": " +
						region_installed_from + "-" + region_installed_to;
				available_version = activity.getResources().getString(R.string.map_region_available) + ": " +
						region_to_download_from + "-" + region_to_download_to;

				// colorize
				region_name.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
				summary.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
				size.setTextColor(activity.resolveThemeColor(R.attr.colorActionBar_fontHighlight));
			}

		}

		// Several regions not all up to date: offer the sub-region picker
		if (region_count > 1 && (region_installed < region_count || region_ready_to_update > 0)) {
			dl_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentTransaction transaction = activity.getSupportFragmentManager().d();

					SubRegionsPicker project = new SubRegionsPicker();
					// The picker gets the list and the listener through static fields, so it edits
					// this same RegionsList and calls onClosed when it closes.
					SubRegionsPicker.regionsList = child;
					SubRegionsPicker.closedListener = RegionsExpandableListAdapter.this;
					// Put SubRegionsPicker into the content view with tag "SUBREGIONS"
					transaction.j(android.R.id.content, project, "SUBREGIONS", 1);
					transaction.d();
					transaction.e();
				}
			});

			// The summary is hidden because the picker shows per-region state instead.
			summary.setVisibility(View.GONE);
		}
		// One region to view
		else {
			if (useAltNames) {
				region_name.setText(child.get(0).name);
			}
			dl_button.setVisibility(View.GONE);

			if (width) { // narrow screen
				summary.setText(installed_version + "\n" + available_version);
			}
			else {       // wide screen
				summary.setText(installed_version + ", " + available_version);
			}
		}

		// The listener is attached only after the setChecked calls above, so those programmatic
		// changes do not trigger it. Disabled checkboxes get no listener.
		if (region_name.isEnabled()) {
			region_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					// Looks the country up again by position when the click happens instead of
					// using the captured list, so the handler acts on whatever sits at that
					// position then.
					RegionsList child = (RegionsList) getChild(groupPosition, childPosition);

					// Warning - fragile!
					if (checked) {
						// Download all.
						if (child != null)
							child.downloadAll();
					}
					else {
						// Uncheck every regions which is not yet installed (e.g. can be downloaded/updated)
						if (child != null) {
							for (RegionAction rr : child) {
								if (rr.installedVersion < rr.version) {
									rr.cancelAction(RegionAction.ActionType.ACTION_DOWNLOAD);
								}
							}
						}
					}

					// Redraw all rows so that the sizes, the checkbox state and the group counts
					// reflect the changed actions.
					notifyDataSetChanged();
				}
			});
		}

		return v;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		synchronized (RegionsExpandableListAdapter.this) {
			if (continents == null)
				return 0;
			// get continent
			String continent_name = (String) getGroup(groupPosition);
			if (continent_name == null)
				return 0;
			synchronized (lock) {
				RegionsContinent continent = continents.get(continent_name);
				return (continent != null) ? continent.size() : 0;
			}
		}
	}

	@Override
	public final Object getGroup(int groupPosition) {
		synchronized (RegionsExpandableListAdapter.this) {
			if (continents == null)
				return null;
			synchronized (lock) {
				// Walks the map in iteration order until the counter reaches zero, so position 2
				// returns the third continent key. Out-of-range positions return null.
				for (Map.Entry<String, RegionsContinent> pairs : continents.entrySet()) {
					if (groupPosition == 0) {
						return pairs.getKey();
					}
					--groupPosition;
				}
			}
		}

		return null;
	}

	@Override
	public final int getGroupCount() {
		synchronized (RegionsExpandableListAdapter.this) {
			if (continents == null)
				return 0;
			synchronized (lock) {
				return continents.size();
			}
		}
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Group ids are the positions themselves.
		return groupPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		synchronized (RegionsExpandableListAdapter.this) {
			View v;

			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.regions_list_continent, parent, false);
			if (continents == null)
				return v;

			TextView available = v.findViewById(R.id.continent_available);
			int cnt = 0;
			// cnt counts countries that have at least one region marked. The break stops after the
			// first marked region, so each country counts once.
			for (int i = 0; i < getChildrenCount(groupPosition); i++) {
				RegionsList child = (RegionsList) getChild(groupPosition, i);
				if (child == null)
					continue;
				for (RegionAction rr : child) {
					if (rr.needsDownload()) {
						cnt++;
						break;
					}
				}
			}
			int children = getChildrenCount(groupPosition);

			long to_get = 0;
			for (int i = 0; i < getChildrenCount(groupPosition); i++) {
				RegionsList child = (RegionsList) getChild(groupPosition, i);
				if (child == null)
					continue;
				for (RegionAction rr : child) {
					// to_get adds only marked regions that are newer than the installed copy, so
					// re-marking a current region does not add to the size.
					if (rr.needsDownload() && rr.version > rr.installedVersion)
						to_get += rr.size;
				}
			}
			// Shows, for example, "3/10 (250 MB)": countries with something marked, all countries,
			// and the size still to fetch.
			available.setText(cnt + "/" + children + " (" + Format.formatSize(false, to_get) + ")");

			TextView continent = v.findViewById(R.id.continent_name);
			String continent_name = (String) getGroup(groupPosition);
			continent.setText(continent_name != null ? continent_name : "");

			final View dl_button2 = v.findViewById(R.id.continent_dl_button);

			// Do not show menu for required
			if (hasRegionType(groupPosition, RegionDcf.RegionType.REGION_REQUIRED)) {
				// INVISIBLE keeps the button's space in the layout, so required groups stay
				// aligned with the others.
				dl_button2.setVisibility(View.INVISIBLE);
			}
			else {
				dl_button2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.post(new Runnable() {
							public void run() {
								final MpfcActivity mActivity = activity;

								final PopupMenu popup = new PopupMenu(mActivity, dl_button2);
								popup.c = new PopupMenu.OnMenuItemClickListener() {

									@Override
									public void onMenuItemClick(MenuItem item) {
										if (item.getItemId() == R.id.menu_update_all) {
											// "All" marks every region of the group. The other
											// item clears the download action of regions that are
											// not current, through downloadGroup with all false.
											downloadGroup(groupPosition, null, true);
										}
										else if (item.getItemId() == R.id.menu_update_new) {
											downloadGroup(groupPosition, null, false);
										}
										// Refresh so that the group counts and the child rows show
										// the changed actions.
										notifyDataSetChanged();
									}
								};
								MenuInflater inflater = new SupportMenuInflater(mActivity);
								inflater.inflate(R.menu.regions_continent, popup.a);
								// Make menu visible...
								popup.b.show();
							}
						});
					}
				});
			}

			return v;
		}
	}

	@Override
	public final boolean hasStableIds() {
		// Reports stable ids, while the ids are group and child positions.
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
