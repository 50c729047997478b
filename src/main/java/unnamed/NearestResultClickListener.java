/*
 * Acts on the choice made in the action dialog for a nearest-place search result. It fetches the
 * result's latitude, longitude and zoom through the fragment's search. send_to_wmt opens the place
 * through OtherMpfcApps. Other actions get a result Intent that goes to MapActivity directly or
 * becomes the host's result. show_on_map also highlights the result's links. Except for
 * show_manoeuvre, which returns early, each action with coordinates ends by telling the search
 * which action ran. Missing coordinates only show a failure toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.utils.OtherMpfcApps;

import java.util.List;

public final class NearestResultClickListener implements DialogInterface.OnClickListener
{

	public final NearestFragment fragment;
	public final String[] actions;
	public final int position;
	public final SearchResultItem result;

	public NearestResultClickListener(NearestFragment fragment, String[] actions, int position, SearchResultItem result)
	{
		this.fragment = fragment;
		this.actions = actions;
		this.position = position;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int itemZero)
	{
		// itemZero is the tapped dialog item's index, so actions must list action ids in the same
		// order as the dialog items.
		final String action = actions[itemZero];
		// The position is wrapped in a one-element array because nearestResultAction takes an int
		// array.
		final int[] resultCacheIndices = new int[1];
		resultCacheIndices[0] = this.position;
		final NearestFragment fragment = this.fragment;
		final KeyValueNode data = fragment.search.getNearestResultCoordinates(resultCacheIndices[0]);
		if (data != null)
		{
			final FragmentActivity srcActivity = fragment.getActivity();
			// The node's three values are cast to int as latitude, longitude and zoom, and -1 in
			// any of them marks it absent when extras are added below.
			final int latitude = (int) data.first;
			final int longitude = (int) data.second;
			final int zoom = (int) data.third;
			final String searchResultItemName = this.result.name;
			final List linksToHighLight = this.result.links;
			final String searchResultItemDesc = this.result.description;
			// The label joins name and description, e.g. "Cafe" and "Main St" give "Cafe, Main
			// St".
			String string = searchResultItemName + ", " + searchResultItemDesc;
			switch (action)
			{
				case "add_to_myplaces":
				case "set_as_waypoint":
				case "set_as_departure":
				case "set_as_destination":
					// With both parts empty the label would be just ", ", so the place-setting
					// actions log this and use the no_name text instead.
					if (((searchResultItemName + searchResultItemDesc).length()) == 0)
					{
						FileLogger.LOGGER.error("MapActivity.ResultCreator missing result description");
						string = srcActivity.getString(R.string.no_name);
					}
					// these actions also return their result like the default ones
				default:
				{
					final Intent resultIntent = new Intent();
					resultIntent.putExtra(srcActivity.getString(R.string.extra_action), action);

					// There is no manoeuvre data here, so show_manoeuvre is reported and returns
					// before the Intent is delivered or the search is notified.
					if (action.equals("show_manoeuvre"))
					{
						ErrorReporter.report("MapActivity.ResultCreator missing manoeuvreData");
						return;
					}
					else if ((action.equals("navigate")) || (action.equals("show_route")) || (action.equals("show_on_map")) || (action.equals("add_to_myplaces")) || (action.equals("set_as_waypoint")) || (action.equals("set_as_departure")) || (action.equals("set_as_destination")))
					{
						// Coordinates are added only when both are set, e.g. longitude -1 with a
						// valid latitude adds neither. Elevation is sent as 0.0 for these actions.
						if ((longitude != -1) && (latitude != -1))
						{
							resultIntent.putExtra(srcActivity.getString(R.string.extra_lon), longitude);
							resultIntent.putExtra(srcActivity.getString(R.string.extra_lat), latitude);
						}
						if (zoom != -1)
						{
							resultIntent.putExtra(srcActivity.getString(R.string.extra_zoom), zoom);
						}
						double elevation = 0.0D;
						resultIntent.putExtra(srcActivity.getString(R.string.extra_elevation), elevation);
						resultIntent.putExtra(srcActivity.getString(R.string.extra_name), string);
					}

					// Inside MapActivity the Intent goes straight to onActivityResult with request
					// code 3 and nothing finishes. Any other host sets RESULT_OK and closes.
					// Actions not listed above deliver an Intent holding only the action extra.
					if ((srcActivity instanceof MapActivity))
					{
						((MapActivity) srcActivity).onActivityResult(3, Activity.RESULT_OK, resultIntent);
					}
					else
					{
						srcActivity.setResult(Activity.RESULT_OK, resultIntent);
						srcActivity.finish();
					}
					break;
				}
				// send_to_wmt opens the location in WakeMeThere and sets no activity result.
				case "send_to_wmt":
					OtherMpfcApps.openInWakeMeThere(srcActivity, latitude, longitude, string);
					break;
			}

			// The comparison uses the string resource, so highlighting happens only when that
			// resource's text equals the action id.
			if (action.equals(fragment.getContext().getString(R.string.app_action_id_show_on_map)))
			{
				if (linksToHighLight != null)
				{
					for (int i = 0; i < linksToHighLight.size(); i++)
					{
						RtgNav.getInstance().highlightLink((Link) linksToHighLight.get(i), false);
					}
				}
			}

			// This runs for send_to_wmt and the Intent-delivering actions alike.
			fragment.search.nearestResultAction(action, resultCacheIndices);
		}
		else
		{
			Toast.makeText(fragment.getActivity(), fragment.getText(R.string.text_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
