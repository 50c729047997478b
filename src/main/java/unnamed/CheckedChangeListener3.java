/*
 * Copies a compound button's checked state into the active flag of one routing set in the owner's
 * routing data.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altevo.navigator.gps.io.RoutingData;
import com.altevo.navigator.gps.io.RoutingSetAdapter;

public final class CheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener
{
	public final RoutingSetAdapter owner;
	public final int position;

	public CheckedChangeListener3(RoutingSetAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		((RoutingData.RoutingSet) owner.routingData.sets.get(position)).active = isChecked;
	}
}
