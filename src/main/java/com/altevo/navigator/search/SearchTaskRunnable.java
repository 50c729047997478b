/*
 * Runs one of three search follow-ups chosen by kind, with first and second carrying the objects
 * that step needs and cast to its types. Kind 0 shows an action dialog for the first search
 * result. Kind 1 hands new predictions to the address fragment's adapter. Any other kind fetches
 * place details for an address and posts the outcome back to the UI thread.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.search.engine.SearchEngineGoogleBase;

import java.util.List;

import unnamed.DialogClickHandler;

public final class SearchTaskRunnable implements Runnable
{
	public final int kind;
	public final Object first;
	public final Object second;

    public SearchTaskRunnable(int kind, Object f, Object s)
    {
    	this.kind = kind;
    	first = f;
    	second = s;
    }

	@Override
	public void run()
	{
		switch (kind)
		{
			case 0:
			{
				SearchActivity activity = (SearchActivity)first;
				SearchResults resMultiResult = (SearchResults)second;
				int i = SearchActivity.zeroValue;

				// Show a dialog with actions for the first result
				String[] options = activity.getResources().getStringArray(2130903101);
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Only item 0 is read, so the result list must hold at least one entry; name
				// "Museum" and city "Oslo" give the selected text "Museum, Oslo".
				SearchResult tmp = (SearchResult)resMultiResult.items.get(0);
				final String selected = tmp.name + ", " + tmp.city;
				
				// Custom title view with the result's name, address and icon
				View dialogLayout;
				LayoutInflater lInf = activity.getLayoutInflater();
				dialogLayout = lInf.inflate(2131624293, null);
				final TextView titleTextView = dialogLayout.findViewById(R.id.textView);
				titleTextView.setText(tmp.name);
				final TextView descTextView = dialogLayout.findViewById(R.id.summary);
				descTextView.setText(tmp.city);
				descTextView.setMaxLines(3);
				final ImageView iconImageView = dialogLayout.findViewById(R.id.icon);
				iconImageView.setImageDrawable(activity
					.getDrawable(2131231376));
				builder.a.f = dialogLayout;
				builder.b(2130903102, new DialogClickHandler(3, activity, options, selected));
				Dialog dlg = builder.a();
				dlg.setOnDismissListener(new SearchActivity$2(activity));
				dlg.show();
			} break;

			case 1:
			{
				SearchCenterAddressFragment$2 listener = (SearchCenterAddressFragment$2)first;
				List predictions = (List)second;
				SearchCenterAddressFragment fragment = listener.fragment;

				// Swapping the list and notifying redraws the predictions before the results
				// adapter is refreshed with false.
				fragment.predictionAdapter.items = predictions;
				fragment.predictionAdapter.notifyDataSetChanged();
				fragment.updateResultsAdapter(false);
			} break;

			default:
			{
				SearchCenterAddressFragment$3 listener = (SearchCenterAddressFragment$3)first;
				Address finalAddr = (Address)second;
				SearchCenterAddressFragment fragment = listener.this$0;

				Activity activity = fragment.getActivity();
				// A null activity means the fragment is not attached, so nothing is fetched or
				// posted.
				if (activity != null)
				{
					// The engine is cast unchecked, so this branch requires the fragment to hold a
					// Google-based engine.
					SearchEngineGoogleBase current = (SearchEngineGoogleBase)fragment.searchEngine;
					Context context = fragment.getContext();
					// The fetch runs on whatever thread executes this runnable; only the handling
					// of its result is moved to the UI thread through runOnUiThread.
					boolean result = current.fetchPlaceDetails(context, finalAddr);

					activity.runOnUiThread(new SearchRunnable(fragment, result, finalAddr, 1));
				}
			} break;
		}
	}
}
