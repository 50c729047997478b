/*
 * Builds the rows of a settings list for one vehicle profile and draws each row as an Android list
 * view. populateItems fills the items vector in a fixed order: three header rows, a divider, the
 * U-turn checkbox and the speed row. For the vehicle types EVtTruck, EVtBus and EVtMotorhome it
 * also adds five size and weight rows and a hazmat checkbox. getView reads the shared profile to
 * draw each row by its ItemType, and the checkbox rows write changes back through
 * VehiclesProfile.getInstance(). notifyDataSetChanged rebuilds items before telling the list, so
 * the row count follows the profile's current vehicle type.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.Core;
import unnamed.StringUtils;
import unnamed.VehicleType;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile.TruckParameterType;
import com.altevo.navigator.vehiclesmanager.VpItem.ItemType;

import java.util.Vector;
import unnamed.VehicleType;

public class VehicleParametersAdapter extends BaseAdapter
{
	public final Context context;
	public final VehiclesProfile profile;
	
	/**
	 * Row models in display order; a position in this vector is both the list position and the
	 * item id.
	 */
	public final Vector<VpItem> items = new Vector<>();
	
	/**
	 * The activity serves as the context for resources, theme lookups and inflation, and rows are
	 * built at once so the adapter has content before it is first shown.
	 */
	public VehicleParametersAdapter(FragmentActivity activity, VehiclesProfile profile)
	{
		super();

		this.context = activity;
		this.profile = profile;
		
		populateItems();
	}
	
	public final void populateItems()
	{
		// Without a context no strings can be loaded, so the previous rows are left as they are.
		if (context == null)
			return;
		
		// Cleared first so that repeated calls from notifyDataSetChanged do not duplicate rows.
		items.clear();
		
		
		VpItem item = new VpItem();
		item.itemType = ItemType.TYPE;
		items.add(item);
		
		item = new VpItem();
		item.itemType = ItemType.NAME;
		items.add(item);
		
		item = new VpItem();
		item.itemType = ItemType.OPTIMIZATION;
		items.add(item);
		
		
		String nameOfParams = context.getResources().getString(2132019383);
		item = new VpItem();
		item.text = nameOfParams;
		item.itemType = ItemType.DIVIDER;
		items.add(item);
		
		String uturn = context.getResources().getString(2132018648);
		item = new VpItem();
		item.text = uturn;
		item.itemType = ItemType.CHECKED;
		// index tells getView and the checkbox listener which boolean this row edits: 0 is U-turn
		// and 1 is truck hazmat.
		item.index = 0;
		items.add(item);
		
		VpItem speedItem = VpItem.createNumberItem(context, TruckParameterType.SPEED);
		items.add(speedItem);

		// Only these three vehicle types get the size, weight and hazmat rows; for other types the
		// list ends after the speed row.
		if (profile.getVehicleType() == VehicleType.EVtTruck || profile.getVehicleType() == VehicleType.EVtBus || profile.getVehicleType() == VehicleType.EVtMotorhome)
		{
			VpItem grossWeightItem = VpItem.createNumberItem(context, TruckParameterType.GROSS_WEIGHT);
			items.add(grossWeightItem);
			
			VpItem weightPerAxleItem = VpItem.createNumberItem(context, TruckParameterType.WEIGHT_PER_AXLE);
			items.add(weightPerAxleItem);
			
			VpItem lengthItem = VpItem.createNumberItem(context, TruckParameterType.LENGTH);
			items.add(lengthItem);
			
			VpItem widthItem = VpItem.createNumberItem(context, TruckParameterType.WIDTH);
			items.add(widthItem);
			
			VpItem heightItem = VpItem.createNumberItem(context, TruckParameterType.HEIGHT);
			items.add(heightItem);
			
			String truckHazmat = context.getResources().getString(2132019371);
			item = new VpItem();
			item.text = truckHazmat;
			item.itemType = ItemType.CHECKED;
			item.index = 1;
			items.add(item);
		}
	}
	
	
	/**
	 * Ids equal positions, and populateItems keeps the same order for a given vehicle type.
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	/**
	 * Returning false makes the list ask isEnabled for each row, which is how divider rows become
	 * unclickable.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return items.get(position).itemType != ItemType.DIVIDER;
	}
	
	/**
	 * Must cover every value getItemViewType returns: 0 for header and checkbox rows, 1 for
	 * dividers and 2 for number rows.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public int getItemViewType(int position)
	{
		switch (items.get(position).itemType)
		{
			case TYPE:
			case NAME:
			case OPTIMIZATION:
			case CHECKED:
			{
				return 0;
			}
			case NUMBER:  {
				return 2;
			}
			case DIVIDER: {
				return 1;
			}
		}

		// Reached only for an ItemType not listed above, in which case the base adapter reports
		// type 0.
		return super.getItemViewType(position);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every case below inflates a new layout, so convertView is returned unchanged only when
		// the item is null or its type has no case here.
		View v = convertView;
		
		VpItem vehiclesItem = items.get(position);
		if (vehiclesItem != null)
			switch (vehiclesItem.itemType)
			{
				case TYPE:
				{
					v = inflater.inflate(2131624151, null, true);
					
					TextView title = v.findViewById(R.id.title);
					TextView subtitle = v.findViewById(R.id.subtitle);
					ImageView icon = v.findViewById(R.id.image);
					
					VehicleType vehicleType = profile.getVehicleType();
								
					// The string array is indexed by ordinal minus one, so a vehicle type with
					// ordinal 1 takes entry 0 and ordinal 3 takes entry 2.
					title.setText(context.getResources().getStringArray(2130903123)[vehicleType.ordinal() - 1]);
					subtitle.setText(context.getResources().getString(2132019393));

					int resourceId = Vehicles.getIconResource(profile.getVehicleType());
					// A result of -1 from Vehicles.getIconResource means there is no icon, and the
					// image view is left as inflated.
					if (resourceId != -1)
					{
						Drawable drawable = context.getResources().getDrawable(resourceId);

						// The colour resolved from the theme attribute tints the drawable. SRC_IN
						// keeps the icon's shape from its alpha and replaces its colours. The name
						// and optimization rows use the same tint.
						TypedValue typedValue = new TypedValue();
						context.getTheme().resolveAttribute(2130969202, typedValue, true);
						drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);

						icon.setImageDrawable(drawable);
					}
				}
				break;
				
				case NAME:
				{
					v = inflater.inflate(2131624151, null, true);

					TextView title = v.findViewById(R.id.title);
					TextView subtitle = v.findViewById(R.id.subtitle);
					
					ImageView icon = v.findViewById(R.id.image);
					
					title.setText(profile.getName());
					subtitle.setText(context.getResources().getString(2132019381));

					Drawable drawable = context.getResources().getDrawable(2131231143);
					
					TypedValue typedValue = new TypedValue();
					context.getTheme().resolveAttribute(2130969202, typedValue, true);
					drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);

					icon.setImageDrawable(drawable);
				}
				break;
				
				case OPTIMIZATION:
				{
					v = inflater.inflate(2131624151, null, true);

					TextView title = v.findViewById(R.id.title);
					TextView subtitle = v.findViewById(R.id.subtitle);
					
					ImageView icon = v.findViewById(R.id.image);
					
					title.setText(profile.getOptimizationName(context));
					subtitle.setText(context.getResources().getString(2132019382));

					int iconId = 2131230947;

					// The returned values pair up onto three icons: 3 or 6, 2 or 5, and 1 or 4.
					// Any other value keeps the default iconId set above.
					switch (StringUtils.ordinalOf(profile.getOptimization()))
					{
						case 3:
						case 6:
						{
							iconId = 2131231432;
						}
						break;

						case 2:
						case 5:
						{
							iconId = 2131231099;
						}
						break;

						case 1:
						case 4:
						{
							iconId = 2131231452;
						}
						break;
					}

					Drawable drawable = context.getResources().getDrawable(iconId);
					
					TypedValue typedValue = new TypedValue();
					context.getTheme().resolveAttribute(2130969202, typedValue, true);
					drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);

					icon.setImageDrawable(drawable);
				}
				break;
				
				case CHECKED:
				{
					v = inflater.inflate(2131624116, null, true);

					TextView title = v.findViewById(R.id.title);
					title.setText(vehiclesItem.text);

					CheckBox checkBox = v.findViewById(R.id.check);
					checkBox.setVisibility(View.VISIBLE);

					// The initial state is set before the listener is attached, so loading it does
					// not write back to the profile.
					if (vehiclesItem.index == 0)
						checkBox.setChecked(profile.isUturn());
					else if (vehiclesItem.index == 1)
						checkBox.setChecked(profile.isTruckHazmat());
					
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							// Changes are written to VehiclesProfile.getInstance(), not to the
							// adapter's profile field.
							if (vehiclesItem.index == 0)
								VehiclesProfile.getInstance().setUturn(isChecked);
							else if (vehiclesItem.index == 1)
								VehiclesProfile.getInstance().setTruckHazmat(isChecked);
						}
					});

					// Tapping the title toggles the box, which fires the listener above, so both
					// paths update the profile in the same way.
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							checkBox.setChecked(!checkBox.isChecked());
						}
					});
				}
				break;
				
				case NUMBER:
				{
					v = inflater.inflate(2131624119, null, true);
					SwitchCompat switchCompat = v.findViewById(R.id.check);
					// Number rows reuse a layout that has a switch; it is hidden so only the title
					// and value show.
					switchCompat.setVisibility(View.GONE);
					
					TextView title = v.findViewById(R.id.title);
					title.setText(vehiclesItem.text);

					TextView subtitle = v.findViewById(R.id.value);
					
					String valueText = context.getString(2132018040);
					// getTruckParameter is indexed from one, so the first TruckParameterType
					// constant reads parameter 1.
					double number = profile.getTruckParameter(vehiclesItem.truckParameterType.ordinal() + 1);
					
					switch (vehiclesItem.truckParameterType)
					{
						case SPEED:
							// A speed limit of -1 is treated as unset, so the profile's maximum
							// speed is shown instead.
							valueText = profile.getSpeedLimit() == -1? Core.formatValue(profile.getMaxSpeed(), 3, 1, 1) : Core.formatValue(profile.getSpeedLimit(), 3, 1, 1);
							break;
						case GROSS_WEIGHT:
						case WEIGHT_PER_AXLE:
							// Zero keeps the default value text. Otherwise the raw double gets a t
							// suffix, so 7.5 shows as 7.5t.
							if (number != 0)
								valueText = number + "t";
							break;
						case LENGTH:
						case WIDTH:
						case HEIGHT:
							// Dimensions go through Core.formatValue only when non-zero; zero
							// keeps the default value text.
							if (number != 0)
								valueText = Core.formatValue(number, 9, 1, 1);
							break;
					}

					subtitle.setText(valueText);
				}
				break;

				case DIVIDER: {
					v = inflater.inflate(2131624122, null, true);
					TextView title = v.findViewById(R.id.title);
					title.setText(vehiclesItem.text);
				}
				break;
			}
		
		return v;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Rebuilding first lets a changed vehicle type add or remove the extra rows before the
		// list asks again for getCount and getView.
		populateItems();
		
		super.notifyDataSetChanged();
	}
}
