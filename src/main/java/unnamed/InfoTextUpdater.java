/*
 * Runnable that refreshes an InfoTextPanel's street text from the first itinerary item while
 * navigation is running. Each run copies position and offset into the panel's maxWidth and
 * maxHeight. It returns early when navigating, both values are unchanged and some text is already
 * shown.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.InfoTextPanel;
import com.altevo.navigator.map.MapFragment;

public final class InfoTextUpdater implements Runnable
{
	public final InfoTextPanel panel;
	public final int position;
	public final int offset;

	public InfoTextUpdater(InfoTextPanel panel, int i, int j)
	{
		this.panel = panel;
		position = i;
		offset = j;
	}

	@Override
	public final void run()
	{
		InfoTextPanel infotextpanel = panel;
		infotextpanel.updateRequested = true;
		boolean flag = NavigationStatus.isNavigating(false);
		if(flag && infotextpanel.maxWidth == position && infotextpanel.maxHeight == offset && infotextpanel.streetTextView.getText().length() > 0)
			return;
		infotextpanel.maxWidth = position;
		infotextpanel.maxHeight = offset;
		if(flag)
		{
			boolean flag1 = RtgNav.getInstance().itineraryItem(0).takeExit;
			String s = RtgNav.getInstance().itineraryItem(0).text;
			if(flag1)
			{
				s = panel.getContext().getString(R.string.text_take_exit) + " " + s;
			}
			if(MapFragment.fullscreen)
			{
				// Fullscreen map mode blanks the street text whatever the itinerary says.
				s = "";
			}
			CharSequence editable = infotextpanel.streetTextView.getText();
			// setText is called only when the text differs, so repeated runs with the same item do
			// not touch the view.
			if(s.compareTo(editable.toString()) != 0 && (flag || infotextpanel.updateRequested))
			{
				infotextpanel.streetTextView.setText(s);
			}
		}
	}
}
