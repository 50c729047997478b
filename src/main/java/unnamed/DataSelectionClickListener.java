/*
 * Sends one of two action strings to the screen's session, chosen by the kind fixed at
 * construction.
 */
package unnamed;

import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.DataSelectionScreen;

/*
	Click listener for the choices in the data selection screen.
*/

public final class DataSelectionClickListener implements OnClickListener
{
	public final int kind;
	public final DataSelectionScreen screen;
	
	public DataSelectionClickListener(final DataSelectionScreen screen, final int kind) {
		this.kind = kind;
		this.screen = screen;
	}
	
	@Override
	public final void onClick() {
		// Kind 0 selects the OSM action; any other kind, not just 1, falls to the TT action.
		switch(this.kind)
		{
			case 0: // OSM.
			{
				this.screen.session.execute("ACTION_SELECT_OSM");
				break;
			}
			default:
			{
				this.screen.session.execute("ACTION_SELECT_TT");
				break;
			}
		}
	}
}
