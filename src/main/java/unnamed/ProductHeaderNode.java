package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;

/** A section header row of the map shop list (offers, upgrades, purchased products). */
public final class ProductHeaderNode extends ProductNode
{
	public final StringWrapper section;

	public ProductHeaderNode(StringWrapper section)
	{
		this.section = section;
	}

	@Override
	public int getItemCount()
	{
		return 1;
	}

	@Override
	public ProductNode getRow(int position)
	{
		return this;
	}

	@Override
	public void bind(View view)
	{
		TextView title = view.findViewById(R.id.product_title);
		title.setText(section.value);
		title.setTypeface(null, Typeface.BOLD);
		view.findViewById(R.id.product_description).setVisibility(View.GONE);
		view.findViewById(R.id.product_price).setVisibility(View.GONE);
		view.setOnClickListener(null);
	}
}
