/*
 * Backs a list widget with a shared vector of items, turning each into either a labelled row
 * (profile or setting) or a divider caption. The list calls getCount and getView. getView picks a
 * layout by item type, reuses the recycled view when one is passed, highlights the row whose value
 * equals myselected, and tints a vehicle icon on profile rows. items and myselected are public and
 * read on every draw.
 */
package com.altevo.navigator.vehiclesmanager;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.google.android.material.color.MaterialColors;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

import unnamed.DividerViewHolder;

public class VehiclesManagerAdapter extends BaseAdapter
{

  public final FragmentActivity activity;
  /**
   * Value of the highlighted row, matched by exact string comparison; it must be non-null whenever
   * a profile or setting row is drawn.
   */
  public String myselected;
  public final Vector<VaItem> items = new Vector<>();

  public interface VehiclesManagerAdapterListener
  {

  }

  public VehiclesManagerAdapter(FragmentActivity a){
    activity = a;
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int i) {return items.elementAt(i);}

  /**
   * The position doubles as the id, and hasStableIds returns true, so ids stay valid only while
   * items keeps its order.
   */
  public final long getItemId(int i) {
    return (long) i;
  }


  public final View getView(int i, View convertView, ViewGroup parent)
  {
    VaItem va_item = items.elementAt(i);

    // A null entry returns the recycled view unchanged, which may itself be null.
    if (va_item == null)
    {
      return convertView;
    }

    if (va_item.type == VaItem.ItemType.PROFILE || va_item.type == VaItem.ItemType.SETTING)
    {
      View vi = convertView;
      if (vi == null)
      {
        LayoutInflater inflater = activity.getLayoutInflater();
        vi = inflater.inflate(2131624152, null, true);
      }

      TextView main_name  = (TextView) vi.findViewById(android.R.id.text1);
      ImageView imageview = (ImageView) vi.findViewById(R.id.image);
      main_name.setText(va_item.value);

      ConstraintLayout constraintLayout = (ConstraintLayout) vi.findViewById(R.id.parent);
      // compareTo returns 0 only for identical strings, so "Car" and "car" do not match.
      if (va_item.value.compareTo(myselected) == 0){
        // An alpha of 50 out of 255 gives a faint tint of the theme color, roughly 20 percent
        // opacity.
        constraintLayout.setBackgroundColor(ColorUtils.setAlphaComponent(MaterialColors.getColor(activity, 2130968857, 0), 50));
      }
      else{
        constraintLayout.setBackgroundColor(activity.getColor(android.R.color.transparent));
      }
      if (va_item.type == VaItem.ItemType.PROFILE) {

        if (va_item.vehicleType != null) {
          int ivel = Vehicles.getIconResource(va_item.vehicleType);
          // A result of -1 means there is no icon for this vehicle type, so the image is left as
          // it was.
          if (ivel != -1 ) {
            Drawable icon = activity.getResources().getDrawable(ivel);
            TypedValue color = new TypedValue();
            MapActivity.instance.getTheme().resolveAttribute(2130969202, color, true);
            // SRC_IN keeps the icon's shape but paints it entirely in the resolved theme color.
            icon.setColorFilter(color.data, PorterDuff.Mode.SRC_IN);

            imageview.setImageDrawable(icon);
          }
        }
      }
      return vi;
    }
    else
    if (va_item.type == VaItem.ItemType.DIVIDER)
    {
      DividerViewHolder dh;
      View vi = convertView;

      if (vi == null)
      {
        LayoutInflater inflater = activity.getLayoutInflater();
        vi = inflater.inflate (2131624122, null, true);

        dh = new DividerViewHolder ();
        dh.caption = (TextView) vi.findViewById (com.altevo.navigator.R.id.title);

        // Storing the holder under a key id lets recycled views skip findViewById.
        vi.setTag (com.altevo.navigator.R.id.rra_divider, dh);
      }
      else
      {
        dh = (DividerViewHolder) vi.getTag (com.altevo.navigator.R.id.rra_divider);
      }

      dh.caption.setText (va_item.value);
      return vi;
    }

    // Item types other than the three handled fall through to here.
    return convertView;
  }

  public boolean hasStableIds() {
    return true;
  }

}
