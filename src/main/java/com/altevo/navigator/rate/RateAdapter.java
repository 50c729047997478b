package com.altevo.navigator.rate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.Vector;

/**
 * Implements an adapter for the rate list view
 */
public class RateAdapter extends BaseAdapter
{
    /**
     * Used for a single item in the list view
     */
    public class ViewHolder
    {
        /**
         * Title
         */
        public TextView titleView;
        /**
         * Subtitle
         */
        public TextView subtitleView;
    }

    /**
     * Represents one item in the list view
     */
    public static class Item
    {
        /**
         * Title
         */
        public String title;
        /**
         * Subtitle
         */
        public String subtitle;
        /**
         * Detail, shown in the subtitle view
         */
        public String detail;
    }

    /**
     * List of items
     */
    public Vector<Item> items;

    /**
     * Rate activity (the parent)
     */
    public RateActivity activity = null;

    /**
     * Returns the number of items in the list
     *
     * @return Number of items in the list
     */
    @Override
    public int getCount()
    {
        // items must be assigned before the list is shown, or counting fails.
        return this.items.size();
    }

    /**
     * Returns one item from the list
     *
     * @param i Index in the list
     *
     * @return Object in the list
     */
    @Override
    public Object getItem(int i)
    {
        return this.items.get(i);
    }

    /**
     * Returns the ID of an item in the list
     *
     * @param i Index in the list
     *
     * @return ID of the object
     */
    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids are not stable if items are reordered.
        return i;
    }

    /**
     * Returns the view to display the list item
     *
     * @param i Index in the list
     * @param view View if exists
     * @param viewGroup Parent view group
     *
     * @return View for display
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        // A recycled row keeps its holder in the tag, which avoids repeated view lookups.
        if (view == null)
        {
            // activity must be set before the first row is created, as it supplies the inflater.
            LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means the row layout's root layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.rate_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView)view.findViewById(R.id.title);
            holder.subtitleView = (TextView)view.findViewById(R.id.subtitle);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        Item item = this.items.get(i);

        holder.titleView.setText(item.title);
        // The subtitle view shows detail, not the subtitle field.
        holder.subtitleView.setText(item.detail);

        return view;
    }


}
