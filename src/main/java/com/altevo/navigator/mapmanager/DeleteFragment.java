/*
 * Lets the user remove downloaded map data in three pages: a list of the .mca files in the app
 * data directory, a progress page while a background thread removes the selected ones, and a
 * summary of what was removed. The static stage field records the step. setActive reads it through
 * StringUtils.toOrdinal to pick the page or dialog, and the action button, dialog handlers and the
 * hosting activity all call setActive. stage, remover and regions are static, so they outlive a
 * recreated fragment. onCreateView points the running RemoverData at the new instance, and
 * onDestroy detaches it.
 */
package com.altevo.navigator.mapmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

import com.altevo.navigator.mapmanager.RemoverData;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter;
import unnamed.DispatchingClickListener;
import unnamed.DownloadResultAdapter;
import unnamed.MultiCallbackAdapter;
import unnamed.MultiTypeArrayAdapter;
import unnamed.MultiTypeHandler;
import unnamed.NightModeHelper;
import unnamed.RegionComparator;
import unnamed.RouteState;
import unnamed.StateListener;
import unnamed.StringUtils;
import unnamed.TypedRunnable;

public class DeleteFragment extends Fragment
		implements StateListener
{
	/**
	 * resetStage sets 1 and onCreateView turns 1 into 2; the confirmation branch sets 3, and
	 * showResultsPage sets 7.
	 */
	public static int stage = 1;
	/**
	 * Non-null only while a removal is running; onRemoveFinished clears it, which allows a new
	 * removal to start.
	 */
	public static RemoverData remover = null;
	public View regionsPage = null, progressPage = null, resultsPage = null;
	public Toolbar toolbar = null;
	public TextView toolbarTitle = null;
	
	public MultiTypeArrayAdapter regionAdapter = null;
	public Button actionButton = null;
	public ListView resultsListView = null, regionsListView = null;
	public TextView progressTextView = null;
	public ProgressBar progressBar = null;
	public TextView statusTextView = null;
	/**
	 * Holds RouteState entries and is built once per flow by showRegionPage; the confirmation
	 * check and the results page read the same list.
	 */
	public static ArrayList regions = null;
	
	/** StateListener @{ */
	@Override
	public final boolean isActive()
	{
		// When attached, it ends the hosting activity with RESULT_OK and returns true; when
		// detached it does nothing and returns false.
		Activity activity = getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			return true;
		}
		return false;
	}

	@Override
	public final void setActive(boolean active)
	{
		// A button press (active true) first moves case 1 on to 3 and case 6 on to 8; with active
		// false the current stage is only rendered again.
		if (active)
			switch (StringUtils.toOrdinal(stage)) {
				case 1:
					stage = 3;
					break;
				case 6:
					stage = 8;
					break;
			}

		switch (StringUtils.toOrdinal(stage)) {
			case 1:
				showRegionPage();
				break;
			case 2: {
				showRegionPage();
				// Check if regions for remove are selected
				boolean selected = false, basic = false;
				String currentRegion = NavigatorApplication.instance.getDataSet();
				for (Object region : regions) {
					RouteState rs = (RouteState)region;
					if (rs.isThirdSelected()) {
						selected = true;
						// basic turns true when any selected region has the id of the data set now
						// in use, which picks the stronger question text.
						basic |= rs.stringId.equals(currentRegion);
					}
				}
				if (selected) {
					DialogUtils.createYesNoDialog(getActivity(),
						0,
						basic ? R.string.text_question_remove_required_data : R.string.text_question_remove_data,
						new MultiTypeHandler(this, (byte) 11)).show();
					// stage moves to 3 while the question is still open, so the flow is already
					// past the selection step.
					stage = 3;
				}
				else {
					DialogUtils.createWarningDialog(getActivity(),
						R.string.text_no_data_selected_to_remove).show();

					MapManagerActivity.logger.dump("No data to remove selected");
					// stage stays at 2, so the region page remains and the next press checks the
					// selection again.
					stage = 2;
				}
				break;
			}
			case 3: {
				// Show progress page and start removing selected data
				regionsPage.setVisibility(View.GONE);
				progressPage.setVisibility(View.VISIBLE);
				setHasOptionsMenu(false);
				resultsPage.setVisibility(View.GONE);

				actionButton = progressPage.findViewById(R.id.actionButton);
				if (actionButton != null)
					actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 5));

				statusTextView.setText(R.string.text_remove_progress);

				// A non-null remover means a removal thread already exists, for example after the
				// fragment was recreated, so only the progress page is restored and no second
				// thread starts.
				if (remover == null) {
					RemoverData newRemover = new RemoverData();
					newRemover.cancelled = false;
					newRemover.fragment = this;
					remover = newRemover;
					MapManagerActivity.logger.dump("Data remove started");

					FragmentActivity activity = getActivity();
					ArrayList list = regions;
					// The flag is written under the remover's own lock, the same lock
					// onRemoveFinished uses to set it.
					synchronized (remover) {
						remover.cancelled = false;
					}
					DeleteFragment owner = (DeleteFragment)remover.fragment;
					if (owner != null)
						owner.statusTextView.setText(R.string.text_remove_progress);
					// Removal runs off the UI thread and gets the shared remover, the static
					// region list and the current activity.
					new Thread(new TypedRunnable(remover, list, activity), "AT RemoverData::remove").start();
				}
				else
					MapManagerActivity.logger.dump("Data download resumed");

				actionButton.setText(R.string.button_press_to_cancel_remove);
				break;
			}
			case 4:
				// Asks whether to cancel the running removal; the answer goes to a DispatchAdapter
				// built with code 12.
				DialogUtils.createYesNoDialog(getActivity(),
					0,
					R.string.text_question_cancel_remove,
					new DispatchAdapter(this, (byte) 12)).show();
				break;
			case 6:
				onRemoveFinished(true);
				break;
			case 7: {
				// All data are removed, return back to parent activity and show main view
				Activity activity = getActivity();
				if (activity != null) {
					Intent intent = new Intent();
					intent.putExtra(activity.getString(R.string.extra_restart), true);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				break;
			}
		}
	}

	/**
	 * Marks the running remover cancelled under its lock and drops the static reference so a later
	 * removal can start. On failure it only logs a warning and leaves the current page; on success
	 * it shows the results page.
	 */
	public final void onRemoveFinished(boolean success)
	{
		if (remover != null) {
			synchronized (remover) {
				remover.cancelled = true;
			}
			remover = null;
		}

		if (!success) {
			MapManagerActivity.logger.warning("Failed to remove selected data");
			return;
		}

		showResultsPage();
	}
	/** } @ */
  
	public final void showRegionPage()
	{
		regionsPage.setVisibility(View.VISIBLE);
		progressPage.setVisibility(View.GONE);
		resultsPage.setVisibility(View.GONE);

		toolbarTitle.setText(R.string.text_choose_regions_to_remove);

		actionButton = regionsPage.findViewById(R.id.actionButton);
		if (actionButton != null)
			actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 5));
		actionButton.getBackground().setColorFilter(MapActivity.instance.resolveThemeColor(R.attr.incorrect), PorterDuff.Mode.SRC_IN);

		// The list is scanned only when absent; onCreateView clears it on a fresh start (stage 1),
		// so each new flow rescans the directory.
		if (regions == null) {
			MapManagerActivity mapManager = (MapManagerActivity)getActivity();
			if (mapManager == null)
				regions = new ArrayList();
			else {
				regions = new ArrayList();

				File dataDir = NavigatorApplication.instance.getAppDataStore().getDataDir();
				String[] dataList = dataDir.list();
				for (String file : dataList) {
					// Three header fields are read from each .mca file: sheet_id, sheet_caption
					// and purpose.
					if (file.endsWith(".mca")) {
						try
						{
							File f = new File(dataDir, file);
							RouteState sheet = new RouteState();
							sheet.stringId = Core.readAdditionalHeader(f.getAbsolutePath(), "sheet_id");
							sheet.name = Core.readAdditionalHeader(f.getAbsolutePath(), "sheet_caption");
							sheet.directory = dataDir.getAbsolutePath();
							sheet.fileName = file;
							String purpose = Core.readAdditionalHeader(f.getAbsolutePath(), "purpose");
							if (purpose.equals("sound"))
								sheet.name += (" (" + getString(R.string.text_sounds) + " '" + sheet.stringId + "')");
							sheet.sizeBytes = f.length();

							// Filter files
							boolean ta = sheet.stringId.contains("_ta_") || sheet.stringId.endsWith("_ta");
							boolean osm = sheet.stringId.contains("_osm_") || sheet.stringId.endsWith("_osm");
							NavigatorApplication application = (NavigatorApplication)getActivity().getApplication();
							boolean add;
							if (application.isOsm())
								add = osm || !ta;
							else
								add = ta || !osm;
							if (add)
								regions.add(sheet);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				Collator collator = Collator.getInstance();
				// Sorting uses a locale-aware Collator, so names are ordered by the device
				// language rather than by raw char codes.
				Collections.sort(regions, new RegionComparator(collator, (byte) 0));
			}
		}

		// The adapter is created once and wraps the same static list, so selections made in it are
		// what setActive and showResultsPage later read.
		if (regionAdapter == null) {
			regionAdapter = new MultiTypeArrayAdapter(getActivity(), 0, regions);
		}
		regionsListView.setAdapter(regionAdapter);
	}

	@Override
	public final void resetStage()
	{
		// Called by MapManagerActivity.showFragment before the fragment is added, so every new
		// delete flow starts at stage 1.
		stage = 1;
	}
	
	/** @name Fragment @{ */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_delete, container, false);
		regionsPage = v.findViewById(R.id.downloader_remove_data_page1);
		progressPage = v.findViewById(R.id.downloader_remove_data_page2);
		resultsPage = v.findViewById(R.id.downloader_remove_data_page3);
		toolbar = v.findViewById(R.id.toolbar_activity);
		toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		regionsListView = regionsPage.findViewById(R.id.regionsListView);
		statusTextView = progressPage.findViewById(R.id.statusTextView);
		progressTextView = progressPage.findViewById(R.id.progressTextView);
		progressBar = progressPage.findViewById(R.id.removeDataProgressBar);
		resultsListView = resultsPage.findViewById(R.id.resultsListView);

		// Points a removal that is already running at this new instance, so its progress and
		// finish updates reach the visible views.
		if (remover != null) {
			remover.fragment = this;
		}

		// Stage 1 means a fresh start: the cached list is dropped and stage becomes 2 before
		// rendering. Any other stage, such as the progress page after a configuration change, is
		// rendered as it stands.
		if (stage == 1) {
			if (regions != null) {
				regions = null;
			}
			stage = 2;
			setActive(false);
		}
		else
			setActive(false);

		// Apply window insets to toolbar, content and action button
		NightModeHelper.setupInsets(v.findViewById(R.id.toolbar_activity), v.findViewById(R.id.container), true,
			progressPage.findViewById(R.id.actionButton), getResources());

		return v;
	}

	@Override
	public final void onDestroy()
	{
		// The link is cleared only if it still points here, because a newer instance may already
		// have relinked it in its onCreateView.
		if (remover != null && remover.fragment == this)
			remover.fragment = null;

		super.onDestroy();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		toolbar.inflateMenu(R.menu.menu_download_manager_item_selection);
		// Menu item clicks go to a MultiCallbackAdapter built with this fragment and code 9.
		toolbar.setOnMenuItemClickListener(new MultiCallbackAdapter(this, (byte) 9));
	}

	@Override
	public final void onActionButtonClicked()
	{
		// A button press is setActive(true), which applies the stage 1→3 and 6→8 jumps before
		// rendering.
		setActive(true);
	}
	/** } @ */
	
	private void showResultsPage()
	{
		regionsPage.setVisibility(View.GONE);
		progressPage.setVisibility(View.GONE);
		resultsPage.setVisibility(View.VISIBLE);

		setHasOptionsMenu(false);
		actionButton = resultsPage.findViewById(R.id.actionButton);
		if (actionButton != null)
			actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 5));

		// Show results
		toolbarTitle.setText(R.string.text_generating_remove_report);
		resultsListView.setVisibility(View.GONE);

		actionButton.setVisibility(View.GONE);

		ArrayList selectedRegions = new ArrayList();
		for (Object region : regions) {
			RouteState rs = (RouteState)region;
			// The report lists regions that are still selected and whose endMode is not 1.
			if (rs.isThirdSelected() && (rs.endMode != 1))
				selectedRegions.add(rs);
		}

		// Show list of removed regions
		DownloadResultAdapter adapterResult = new DownloadResultAdapter(getActivity(),
			3,
			selectedRegions);
		resultsListView.setAdapter(adapterResult);

		// Write list of removed regions to log file
		for (Object selectedRegion : selectedRegions) {
			// Write result of region download/remove to log file
			MapManagerActivity.logger.dump(adapterResult.describeResult((RouteState)selectedRegion, true));
		}

		toolbarTitle.setText(R.string.text_remove_summary);
		resultsListView.setVisibility(View.VISIBLE);

		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.button_press_to_finish);

		// Stage 7 selects the setActive branch that returns to the parent activity with the
		// restart extra.
		stage = 7;
	}
}
