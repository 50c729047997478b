package unnamed;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;

/**
 * A row of the map shop list. Kind 0: the header of a product group (a click expands or collapses
 * it); kind 1: a product (ProductOffer) and kind 2: a product sold by periods (ProductGroup), whose
 * click opens the buy dialog of the fragment.
 */
public final class ProductItemNode extends ProductNode
{
	public final Object item;
	public final Object fragment;
	public final byte kind;
	/** The tree this row heads (kind 0). */
	public ProductTreeNode tree;

	public ProductItemNode(ProductGroupNode group)
	{
		this(group, null, (byte) 0);
	}

	public ProductItemNode(Object item, Object fragment, byte kind)
	{
		this.item = item;
		this.fragment = fragment;
		this.kind = kind;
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
		TextView description = view.findViewById(R.id.product_description);
		TextView price = view.findViewById(R.id.product_price);
		String name;
		String text;
		String priceText = null;
		switch (kind)
		{
			case 0:
			{
				ProductGroupNode group = (ProductGroupNode) item;
				name = group.title;
				text = group.description;
				view.setOnClickListener(v -> tree.toggle());
				break;
			}
			case 1:
			{
				ProductOffer offer = (ProductOffer) item;
				name = offer.name;
				text = offer.detailsShown || offer.purchased ? offer.description : null;
				priceText = offer.purchased ? null : offer.price;
				view.setOnClickListener(new DelegatingClickListener(this, (byte) 16));
				break;
			}
			default:
			{
				ProductGroup group = (ProductGroup) item;
				name = group.name;
				text = group.description;
				priceText = group.purchased || group.pricingShort.length == 0 ? null : group.pricingShort[0];
				view.setOnClickListener(new DelegatingClickListener(this, (byte) 17));
				break;
			}
		}
		title.setText(name);
		title.setTypeface(null, kind == 0 ? Typeface.BOLD : Typeface.NORMAL);
		description.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		if (text != null)
			description.setText(Html.fromHtml(text));
		price.setVisibility(priceText == null ? View.GONE : View.VISIBLE);
		price.setText(priceText);
	}
}
