package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.BuyDialogFragment;

/**
 * Period list of the buy dialog (traffic products): the clicked row becomes the selected period
 * and the subscription note shows its price.
 */
public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
	public final BuyDialogFragment fragment;
	public final TextView warning;
	public final String[] prices;

	public ChoiceItemClickListener(BuyDialogFragment fragment, TextView warning, String[] prices)
	{
		this.fragment = fragment;
		this.warning = warning;
		this.prices = prices;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.selectedIndex = position;
		warning.setText(String.format(fragment.getString(R.string.ashop_subscription_traffic_yearly_warning_statement), prices[position]));
	}
}
