/*
 * Feeds a Vehicles collection to a list view, with one row per vehicle showing its name and a type
 * icon, and the row's checkbox hidden. setItems sorts the incoming list by name in place, replaces
 * the held data and notifies the view to redraw. Item ids are plain positions.
 */
package com.altevo.navigator.vehiclesmanager;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.Collections;
import java.util.Comparator;

public class VehiclesAdapter extends BaseAdapter
{
  // our data
  private Vehicles mItems = new Vehicles();
  // parent activity, used in getView()
  private FragmentActivity mContext;

  public VehiclesAdapter( FragmentActivity parent )
  {
    mContext = parent; // activity reference
  }

  @Override
  public int getCount()
  {
    return mItems.getItemCount();
  }

  @Override
  public Object getItem( int pos )
  {
    return mItems.getItemAt(pos);
  }

  @Override
  public long getItemId( int pos )
  {
    return pos;
  }

  @Override
  public View getView( int pos, View view, ViewGroup parent )
  {
    // Reuses the recycled row and inflates a new one only when none is given.
    if( view == null )
      view = mContext.getLayoutInflater().inflate( R.layout.lv_checked_item, null, true );

    Vehicles.VehicleParams item = (Vehicles.VehicleParams) getItem( pos );

    // For a null item the row is returned unchanged, still showing whatever it held before.
    if( item != null )
    {
      CheckBox ch = (CheckBox) view.findViewById( R.id.check );
      ch.setVisibility( View.GONE );
      TextView tv = (TextView) view.findViewById( R.id.caption );
      tv.setText( item.mName );

      int typeIco = Vehicles.getTypeIconId( item.mType );
      // -1 means there is no icon for this type; the else branch clears any icon left over from a
      // recycled row.
      if( typeIco != -1 )
      {
        Drawable d = mContext.getResources().getDrawable( typeIco );
        tv.setCompoundDrawablesWithIntrinsicBounds( d, null, null, null );
      }
      else
        tv.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
    }

    return view;
  }

  @Override
  public boolean hasStableIds()
  {
    return true;
  }

  //
  // Interface to the vehicles
  //   

  public void setItems( Vehicles items )
  {
    // sorts vehicles by name (case sensitive)
    class Comparer implements Comparator<Vehicles.VehicleParams> 
    {
      @Override
      public int compare( Vehicles.VehicleParams obj1, Vehicles.VehicleParams obj2 )
      {
        // String.compareTo orders by character code, so "Van" sorts before "bus" because 'V' (86)
        // is less than 'b' (98).
        return obj1.mName.compareTo( obj2.mName );
      }
    }
    // The caller's list is sorted in place, so the passed Vehicles object is itself reordered.
    Collections.sort( items.mItems, new Comparer() );
    mItems = items;
    notifyDataSetChanged();
  }
}
