/*
 * Car app click handler that pops its screen from the ScreenManager. Every action value, zero or
 * any other, does the same pop.
 */
package unnamed;

import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;

public final class PopScreenClickListener implements OnClickListener
{
	public final byte action;
	public final Screen screen;

	public PopScreenClickListener(Screen screen, byte action)
	{
		this.action = action;
		this.screen = screen;
	}

	@Override
	public final void onClick()
	{
		switch (action)
		{
			default:
				screen.getScreenManager().pop();
				break;

			case 0:
				screen.getScreenManager().pop();
				break;
		}
	}
}
