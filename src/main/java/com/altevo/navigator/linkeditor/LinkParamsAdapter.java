/*
 * Shows and edits one link's routing parameters as list rows, writing every change straight into
 * the shared params object. The rows are a disable/enable toggle row, two speed seekbars, five
 * truck-dimension rows with on/off switches, and hazmat and no-trucks switches. Numeric values are
 * typed into a ValuesWithUnitsInputBox; its listener writes the value back and calls
 * notifyDataSetChanged, which makes getView rebind each row from params. The disabled flag gates
 * editing: only the first row stays enabled, and controls are greyed out. onItemClick flips the
 * flag and adds the restriction rows the first time the link is enabled.
 */
package com.altevo.navigator.linkeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.vehiclesmanager.ValuesWithUnitsInputBox;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.util.Vector;

public class LinkParamsAdapter extends BaseAdapter {
	
	
	public Context context;
	public LinkParams params;
	
	/**
	 * Holds LinkItem objects. A row's index in this vector is both its list position and its id.
	 */
	public Vector items;
	/**
	 * While true, only the toggle row at DEFAULT_INDEX reacts; onItemClick flips this value.
	 */
	public boolean disabled = false;
	
	public String rtgId;
	/**
	 * Position of the DISABLE row, which the constructor always adds first.
	 */
	public final static int DEFAULT_INDEX = 0;		
	
	
	/** NONE - default, 
	 *  FRC, RTGID, BLOCK - normal info display, 
	 *  SPEEDLIMIT, AVERAGESPEED - SeekBar
	 *  NUMBER, HAZMAT, NOTRUCKS - switch
	 *  DISABLE - enable/disable link row
	 */
	public enum ItemType {NONE, FRC, RTGID, BLOCK, SPEEDLIMIT, AVERAGESPEED, NUMBER, HAZMAT, NOTRUCKS, DISABLE};
	
	//	contains item label, enum type, TruckParameterType and the value saved when the switch is turned off
	
	public class LinkItem {
		public String label = "";
		public ItemType type = ItemType.NONE;
		/**
		 * Chooses which params field a NUMBER row reads and writes through the ordinal switches;
		 * the other rows use NONE.
		 */
		public final VehiclesProfile.TruckParameterType parameter;
		/**
		 * Value remembered when a NUMBER row's switch is turned off, so that turning it back on
		 * can restore it. 0 means nothing is saved.
		 */
		public double savedValue = 0;
			
		
		/**
		 * Reads the outer adapter's context, so the adapter constructor must assign context before
		 * it creates any item.
		 */
		public LinkItem(ItemType type, int titleResId, VehiclesProfile.TruckParameterType parameter) {
			this.label = context.getString(titleResId);
			this.type = type;
			this.parameter = parameter;
		}
		
	}

	/** Lists the link's rows: the disable row first, the restrictions only while the link is enabled. */
	public LinkParamsAdapter(LinkParams params, Context context, boolean disabled, String rtgId) {
		this.params = params;
		this.context = context;
		this.disabled = disabled;
		this.rtgId = rtgId;
		items = new Vector();
		items.add(new LinkItem(ItemType.DISABLE, R.string.link_params_disable_link, VehiclesProfile.TruckParameterType.NONE));
		// A link that starts disabled gets only the toggle row; onItemClick adds the rest once the
		// link is enabled.
		if (!disabled) {
			addRestrictionItems();
		}
	}

	/** The restriction rows that follow the disable row. */
	private void addRestrictionItems() {
		items.add(new LinkItem(ItemType.SPEEDLIMIT, R.string.link_params_speed_limit, VehiclesProfile.TruckParameterType.NONE));
		items.add(new LinkItem(ItemType.AVERAGESPEED, R.string.link_params_average_speed, VehiclesProfile.TruckParameterType.NONE));
		items.add(new LinkItem(ItemType.NUMBER, R.string.link_params_grossWeight, VehiclesProfile.TruckParameterType.GROSS_WEIGHT));
		items.add(new LinkItem(ItemType.NUMBER, R.string.link_params_height, VehiclesProfile.TruckParameterType.HEIGHT));
		items.add(new LinkItem(ItemType.NUMBER, R.string.link_params_length, VehiclesProfile.TruckParameterType.LENGTH));
		items.add(new LinkItem(ItemType.NUMBER, R.string.link_params_weightPerAxle, VehiclesProfile.TruckParameterType.WEIGHT_PER_AXLE));
		items.add(new LinkItem(ItemType.NUMBER, R.string.link_params_width, VehiclesProfile.TruckParameterType.WIDTH));
		items.add(new LinkItem(ItemType.HAZMAT, R.string.link_params_hazmat, VehiclesProfile.TruckParameterType.NONE));
		items.add(new LinkItem(ItemType.NOTRUCKS, R.string.link_params_notrucks, VehiclesProfile.TruckParameterType.NONE));
	}

	/** The edited parameters handed back to the engine. */
	public final LinkParams getParams() {
		return params;
	}

	/** Whether the disable row is ticked now. */
	public final boolean getDisabledState() {
		return disabled;
	}
		
		
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions. Rows are only ever appended after the toggle row, so an id keeps
		// naming the same row, which is why hasStableIds can return true.
		return position;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	

	/**
	 * The returned type must match the layout getView inflates, because getView reuses convertView
	 * without checking it. Type 0 is the plain row with a seekbar, 1 the switch row, 2 the
	 * hazmat-style row and 3 the ban row. FRC, RTGID and BLOCK fall back to BaseAdapter's 0 and
	 * share the seekbar layout.
	 */
	@Override
	public int getItemViewType(int position) {
		
		LinkItem item = (LinkItem)getItem(position);
		
		switch(item.type) {
		
		case SPEEDLIMIT :
		case AVERAGESPEED :
			return 0;
		case NUMBER :
			return 1;
		case HAZMAT :
		case NOTRUCKS :
			return 2;
		case DISABLE :
			return 3;
		}

		return super.getItemViewType(position);	
		
	}
		

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, 0 to 3.
		return 4;
	}
			
	
	
	/**
	 * Stores the seekbar progress as the speed limit only for user changes, so setProgress in
	 * getView does not write back. It refreshes the value text by looking it up in the seekbar's
	 * parent row.
	 */
	public class SpeedLimitListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				params.speedLimit = progress;
				View rowLayout = (View) seekBar.getParent();
				if (rowLayout != null) {
					TextView tv = (TextView) rowLayout.findViewById(R.id.valueEDLinkParams_Item);
					if (tv != null) {
						int speedLimit = params.speedLimit;
						// A limit of 0 is shown as the unrestricted text; for example, 90 is
						// formatted by Core.formatValue.
						if( speedLimit != 0 )
							tv.setText(Core.formatValue(speedLimit, 3, 1, 1));
						else				
							tv.setText(R.string.EDLinkParams_Unrestricted);		
					}	
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}		
		
	}

	
	/**
	 * Does the same as SpeedLimitListener, but writes params.averageSpeed.
	 */
	public class AverageSpeedListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				params.averageSpeed = progress;
				View rowLayout = (View) seekBar.getParent();
				if (rowLayout != null) {
					TextView tv = (TextView) rowLayout.findViewById(R.id.valueEDLinkParams_Item);
					if (tv != null) {
						int averageSpeed = params.averageSpeed;
						if( averageSpeed != 0 )
							tv.setText(Core.formatValue(averageSpeed, 3, 1, 1));
						else				
							tv.setText(R.string.EDLinkParams_Unrestricted);		
					}	
				}
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}		
		
	}	
	
	
	/**
	 * Inflates a layout only when no recycled view is given. Each branch then sets every
	 * visibility, value and listener it relies on, because a recycled view may still carry another
	 * row's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		LinkParams params = this.params;
		LinkItem item = (LinkItem)items.get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

	
		switch (item.type) {
			
			//	normal text info row 
			case FRC: {
				
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row, null);
				
				// hide the seekbar
				SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBarEDLinkParams_Item);
				// Hidden because these text-only rows share their layout with the speed rows.
				seekBar.setVisibility(View.GONE);
				
				TextView txtViewName = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);
				txtViewName.setText(R.string.EDLinkParams_FRC);
				
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				txtViewValue.setText(Integer.toString(params.frc));
			}
			break;
			
			
			case RTGID: {
				
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row, null);
					
				SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBarEDLinkParams_Item);
				seekBar.setVisibility(View.GONE);
				
				TextView txtViewName = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);
				txtViewName.setText(R.string.EDLinkParams_RTGID);
				
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				txtViewValue.setText(rtgId);	
			}			
			break;
			
			
			case BLOCK: {
				
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row, null);
				
				SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBarEDLinkParams_Item);
				seekBar.setVisibility(View.GONE);
					
				TextView txtViewName = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);
				txtViewName.setText(R.string.EDLinkParams_Block);
				
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				txtViewValue.setText(Boolean.toString(params.block));	
			}
			break;
			
			
			//	speed limit: value text (0 means unrestricted) and a seekbar from 0 to 250
			case SPEEDLIMIT: {
				
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row, null);
				
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				int speedLimit = params.speedLimit;
				if( speedLimit == 0 ) {
					txtViewValue.setText(R.string.EDLinkParams_Unrestricted);
				}
				else {				
					txtViewValue.setText(Core.formatValue(speedLimit, 3, 1, 1));
				}	
				
				SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBarEDLinkParams_Item);
				// Progress is the stored speed itself, from 0 to 250, and 0 means unrestricted.
				seekBar.setMax(250);
				seekBar.setProgress(params.speedLimit);
		        // A new listener is attached on each bind, replacing whatever a recycled seekbar
		        // held.
		        seekBar.setOnSeekBarChangeListener(new SpeedLimitListener());		
		        seekBar.setEnabled(!disabled);
			}	
			break;

			
			//	average speed: value text (0 means unrestricted) and a seekbar from 0 to 250
			case AVERAGESPEED: {
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row, null);
				
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				
				int averageSpeed = params.averageSpeed;
				if( averageSpeed == 0 ) {
					txtViewValue.setText(R.string.EDLinkParams_Unrestricted);		
				}
				else {				
					txtViewValue.setText(Core.formatValue(averageSpeed, 3, 1, 1));
				}	
				
				SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBarEDLinkParams_Item);
				seekBar.setMax(250);
				seekBar.setProgress(params.averageSpeed);
				seekBar.setEnabled(!disabled);				
				seekBar.setOnSeekBarChangeListener(new AverageSpeedListener());		
				
			}
			break;
			
			//	number item: title, value and switch
			case NUMBER: {
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_row_checkbox, null);
				TextView txtViewValue = (TextView)view.findViewById(R.id.valueEDLinkParams_Item);
				SwitchCompat checkbox = (SwitchCompat) view.findViewById(R.id.checkboxEDLinkParams_Item);
				checkbox.setVisibility(View.VISIBLE);	
				TextView txtViewName = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);				
				
				// ordinals of VehiclesProfile.TruckParameterType
				switch( item.parameter.ordinal() ) {
				case 0:
					bindParameterRow(txtViewName, txtViewValue, checkbox, params.truckWeight, item.parameter); 
					break;
				case 1:
					bindParameterRow(txtViewName, txtViewValue, checkbox, params.axleLoad, item.parameter); 
					break;
				case 2:
					bindParameterRow(txtViewName, txtViewValue, checkbox, params.truckHeight, item.parameter); 
					break;
				case 3:
					bindParameterRow(txtViewName, txtViewValue, checkbox, params.truckWidth, item.parameter); 
					break;
				case 4:
					bindParameterRow(txtViewName, txtViewValue, checkbox, params.truckLength, item.parameter); 
					break;
				}
				
				// The listener keeps the row position so it can find this row's LinkItem when
				// clicked.
				checkbox.setOnClickListener(new NumberItemChangeListener(position));
				checkbox.setEnabled(!disabled);
			}
			break;
			
			//	allow/denny hazardous materials
			case HAZMAT: {
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_hazmat_row, null);				
				SwitchCompat checkbox = (SwitchCompat) view.findViewById(R.id.checkboxEDLinkParams_Item);
				checkbox.setVisibility(View.VISIBLE);	
				// The state is set before the click listener is attached. setChecked does not
				// trigger an OnClickListener, so rebinding never writes back to params.
				checkbox.setChecked(params.allowHazmat);
				checkbox.setOnClickListener(new HazmatSwitchClickListener(this));
				checkbox.setEnabled(!disabled);
			}	
			break;
	         
			//	allow/denny no trucks
			case NOTRUCKS: {
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_hazmat_row, null);				
				SwitchCompat checkbox = (SwitchCompat) view.findViewById(R.id.checkboxEDLinkParams_Item);
				checkbox.setVisibility(View.VISIBLE);
				checkbox.setChecked(params.allowNoTrucks);
				checkbox.setOnClickListener(new NoTrucksSwitchClickListener(this));
				checkbox.setEnabled(!disabled);
			}	
			break;	         
			
			//	disable link with custom parameters	
			case DISABLE:
			{
		        
				if (view == null)
					view = inflater.inflate(R.layout.linkeditor_linkparams_ban_row, null);
        
		        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkboxEDLinkParams_Item);
		        // The toggle row's checkbox is hidden; a tap on the row reaches onItemClick
		        // instead.
		        checkbox.setVisibility(View.GONE);
		        
		        TextView txtViewBan = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);
		        
		        // The text and icon describe what the next tap will do: a disabled link offers
		        // "Enable link".
		        if( disabled ) {
					//"Enable link"
					txtViewBan.setText(R.string.EDLinkParams_Enable);
					txtViewBan.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							context.getResources().getDrawable(R.drawable.ed_turnrestr_enabled), null);
		        }
				else {
					//"Disable link"
					txtViewBan.setText(R.string.EDLinkParams_Disable);
					txtViewBan.setCompoundDrawablesWithIntrinsicBounds(null, null,
							context.getResources().getDrawable(R.drawable.ed_turnrestr_disabled), null);
				}
        
			}
			break;
		
			default:
				break;
			
	    }
		
	    // For every row except the toggle row, this replaces the name text, including the fixed
	    // names set above for FRC, RTGID and BLOCK, and it clears any end icon.
	    if(item.type != ItemType.DISABLE) {
	    	TextView name = (TextView)view.findViewById(R.id.nameEDLinkParams_Item);
	    	name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	    	name.setText(item.label);	    
	    }
	    
	    return view;
	}
	
	

	@Override
	public boolean areAllItemsEnabled() {
		// When disabled, only DEFAULT_INDEX is enabled, so not all items are; isEnabled blocks the
		// individual rows.
		return !disabled;
	}
	

	@Override
	public boolean isEnabled(int position) {
		// When disabled, only position 0, the toggle row, stays clickable, so the link can be
		// enabled again.
		return !disabled || position == DEFAULT_INDEX;
	}
	

	/**
	 * Turning a switch off stores the current value and sets the parameter to 0. Turning it on
	 * restores the stored value, or asks for a new one if none is stored.
	 */
	public class NumberItemChangeListener implements View.OnClickListener {
		public final int position;
		
		public NumberItemChangeListener(final int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			
			boolean checked = ((SwitchCompat)v).isChecked();
			
			View rowLayout = (View) v.getParent();
			if (rowLayout != null) {
				TextView value = (TextView)rowLayout.findViewById(R.id.valueEDLinkParams_Item);
				TextView name = (TextView)rowLayout.findViewById(R.id.nameEDLinkParams_Item);
				if (value != null && name != null) {
					
					LinkItem item = (LinkItem)getItem(position);
					
					if (!checked) {
						// Example: a height of 4.0 is saved as 4.0 and the parameter becomes 0.
						// Turning the switch on again writes 4.0 back, and the rebind highlights
						// the row again.
						item.savedValue = getParameterValue( item.parameter );
						setParameterValue(item.parameter, 0);					
				        //clear the row highlight
						rowLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
						// The row is updated in place here, without a data-set refresh.
						value.setVisibility(View.GONE);
					} else {
						if (item.savedValue != 0) {
							setParameterValue(item.parameter, item.savedValue);	
							notifyDataSetChanged();
						}	
						else {
							// With nothing saved, a value is requested through onItemClick. If
							// that dialog is cancelled, the refresh sees 0 and turns the switch
							// off again.
							onItemClick( position );
						}
					}	
				}
			}
		}
	}	
	

	/**
	 * A NUMBER row opens the input dialog for its parameter, the toggle row flips the disabled
	 * state, and other row types are ignored.
	 */
	public final void onItemClick(int position) {

		LinkItem item = (LinkItem)getItem(position);
		ItemType type = item.type;

		if (type == ItemType.NUMBER) {
			if( !disabled) {
				// open number edit box based on parameter type
				ValuesWithUnitsInputBox inputBox = new ValuesWithUnitsInputBox(-1, context, new ParameterValueInputListener(this)); 
				inputBox.showDialog(item.label, item.parameter, getParameterValue(item.parameter));
			}	
		} else if (type == ItemType.DISABLE) {
			disabled = !disabled;	
			// A size of 1 means only the toggle row exists because the link started disabled, so
			// the restriction rows are added just once. Disabling again keeps the rows and only
			// greys out their controls.
			if (!disabled && items.size() == 1) {
				addRestrictionItems();
			}
			notifyDataSetChanged();
		}

	}
	
	/**
	 * Returns 0 for any ordinal outside 0 to 4.
	 */
	public final double getParameterValue( VehiclesProfile.TruckParameterType type ) {
		double value = 0;		
		// ordinals of VehiclesProfile.TruckParameterType
		switch( type.ordinal() ) {
		case 0:
			value = params.truckWeight;
			break;
		case 1:
			value = params.axleLoad;
			break;
		case 2:
			value = params.truckHeight;
			break;
		case 3:
			value = params.truckWidth;
			break;
		case 4:
			value = params.truckLength;
			break;			
		}
		return value;
	}
	

	/**
	 * Any ordinal outside 0 to 4 is ignored, and nothing changes.
	 */
	public final void setParameterValue( VehiclesProfile.TruckParameterType type, double value ) {
		// ordinals of VehiclesProfile.TruckParameterType
		switch( type.ordinal() ) {
		case 0:
			params.truckWeight = value;
			break;
		case 1:
			params.axleLoad = value;
			break;
		case 2:
			params.truckHeight = value;
			break;
		case 3:
			params.truckWidth = value;
			break;
		case 4:
			params.truckLength = value;
			break;
		}		
	}
		
	
	/**
	 * A value of 0 means no restriction: the switch is turned off, the highlight is removed and
	 * the value is hidden. Any other value highlights the row with the theme fill at alpha 35 of
	 * 255, turns the switch on and shows the value.
	 */
	public final void bindParameterRow(TextView txtViewName, TextView txtViewValue, SwitchCompat checkBox, double val, VehiclesProfile.TruckParameterType type) {
		View rowLayout = (View)txtViewName.getParent();
		if( val == 0 ) {   
             checkBox.setChecked(false);
             rowLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
             txtViewValue.setVisibility(View.GONE);
	}
		else {
			rowLayout.setBackgroundColor(
					ColorUtils.setAlphaComponent(MapActivity.instance.resolveThemeColor(R.attr.appHighlightedFill), 35));
			checkBox.setChecked(true);
			txtViewValue.setVisibility(View.VISIBLE);
			// ordinals of VehiclesProfile.TruckParameterType
			switch( type.ordinal() ) {
			case 0: 
            case 1:			
				// Ordinals 0 and 1 show the raw double with a "t" suffix, so 7.5 becomes "7.5t";
				// the other ordinals use Core.formatValue.
				txtViewValue.setText(Double.toString(val) + "t");
				break;
			case 2:
			case 3:
			case 4:
				txtViewValue.setText(Core.formatValue(val, 9, 1, 1));
				break;
			case 5:
				txtViewValue.setText(Core.formatValue(val, 3, 1, 1));
				break;
			default:
				break;
			}
		}
	}
}
