/*
 * Shows a Vector of NearestResult objects as Android list rows. getCount subtracts the hidden
 * indexes, and getView maps each visible position past them before binding a row. Rows are
 * recycled through a ViewHolder stored in the view's tag. A checkbox click writes the result's
 * selected flag through CheckChangeListener, and getCheckedPositions later reads those flags back.
 * Callers set results, hiddenPositions, expanded and checkable directly, and each getView call
 * reads them, so changes show up as rows are bound.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;
import unnamed.ImageUtils;

import java.util.ArrayList;
import java.util.Vector;

public class NearestResAdapter extends BaseAdapter
{
    public static final int DEFAULT_POSITION = 0;
    // The boolean that decides whether to allow linkification of descriptions (telephone numbers, etc).
    public final boolean linkify;
    // The boolean that decides whether a long click on an item is handled.
    public final boolean longClickable;
    public final Activity activity;
    /**
     * Raw Vector whose elements are cast to NearestResult on every read; null means no data, so
     * the count is 0, getItem returns null and getCheckedPositions returns null.
     */
    public Vector results = null;
    public String query = "";
    public boolean expanded;
    public boolean checkable;
    /**
     * Integer indexes into results that getView skips; the mapping there works only if they are in
     * ascending order.
     */
    public final ArrayList hiddenPositions = new ArrayList<>();
    
    public static class ViewHolder
    {
        public TextView title;
        public TextView description;
        public CheckBox checkBox;
        public TextView extra;
        public ImageView icon;
    }
    
    /**
     * Holds an index into results that is already mapped past hidden entries, so a click updates
     * the result the row actually shows.
     */
    public class CheckChangeListener implements View.OnClickListener
    {
        public final int position;
        
        public CheckChangeListener(int position)
        {
            this.position = position;
        }
        
        @Override
        public final void onClick(View view)
        {
            NearestResult i = (NearestResult) getItem(position);
            i.selected = ((CheckBox) view).isChecked();
        }
    }
    
    public NearestResAdapter(Activity activity, boolean linkify, boolean longClickable)
    {
        this.activity = activity;
        this.linkify = linkify;
        this.longClickable = longClickable;
        expanded = false;
    }
    
    /**
     * Returns the results indexes of selected results in order, for example [1, 2] when the
     * selected flags are false, true, true. These are not visible positions. Returns an empty
     * array if none are selected and null if results is null.
     */
    public final int[] getCheckedPositions()
    {
        if (results != null)
        {
            int nSelected = 0;
            int i = 0;
            // Sized for the case where every result is selected, then trimmed to nSelected by the
            // copy below.
            var ids = new int[results.size()];
            for (NearestResult pi : (Vector<NearestResult>) results)
            {
                if (pi.selected)
                {
                    ids[nSelected] = i;
                    nSelected++;
                }
                i++;
            }
            if (nSelected > 0)
            {
                int[] selectedIds = new int[nSelected];
                System.arraycopy(ids, 0, selectedIds, 0, nSelected);
                return selectedIds;
            }
            else
                return new int[0];
        }
        return null;
    }
    
    @Override
    public final int getCount()
    {
        if (results == null) return 0;
        else return results.size() - hiddenPositions.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
        // Indexes results directly without skipping hidden entries, so callers must pass a mapped
        // index.
        if (results == null) return null;
        else return results.get(position);
    }
    
    @Override
    public final long getItemId(int position)
    {
        if (results == null) return 0;
        else return position;
    }
    
    @Override
    public final View getView(int _position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        int position = _position;
        // Skip hidden items when mapping the visible position to the result index
        for (Object i : hiddenPositions)
        {
            // Example with hidden [1, 3]: visible 2 becomes 3 after passing 1, then 4 after
            // passing 3, so visible rows 0, 1, 2 show results 0, 2, 4.
            if ((Integer) i <= position) position++;
        }
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(2131624147, null, true);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.title);
            holder.description = view.findViewById(R.id.description);
            // Max lines and auto-link are set only when a row is inflated, so changing expanded
            // later does not affect recycled rows.
            if (!expanded) holder.description.setMaxLines(3);
            if (linkify)
            {
                holder.description.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
            }
            holder.icon = (view.findViewById(R.id.icon) );
            holder.extra = (view.findViewById(R.id.extra) );
            holder.checkBox = (view.findViewById(R.id.checkbox) );
            view.setTag(holder);
            // The long-click listener is attached once per inflated view and then reused with it.
            if (longClickable)
                view.setOnLongClickListener(new NearestResViewLongClickListener(this));
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        NearestResult info = (NearestResult) results.get(position);
        String label = info.label;
        String details = info.details;
        // A label containing "ID=" is wrapped in parentheses after a string resource prefix.
        if (label.contains("ID="))
            label = activity.getString(2132018324) + " (" + label + ")";
        holder.title.setText(label);
        // The description line shows the phone number that the NearestResult constructor
        // normalized.
        holder.description.setText(info.phoneNumber);
        // iconCode must be non-null; an empty code hides the icon with GONE so the row collapses
        // around it.
        if (info.iconCode.length() > 0)
        {
            Drawable icon = ImageUtils.loadDrawable(activity, info.iconCode);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(icon);
        }
        else
            holder.icon.setVisibility(View.GONE);
        if (details.length() > 0)
        {
            holder.extra.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            // drawable stays null when there is no detail icon, which clears any end drawable left
            // by a recycled row.
            if (info.hasDetailIcon)
            {
                drawable = activity.getResources().getDrawable(2131231262);
            }
            holder.extra.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null);
            holder.extra.setText(details);
        }
        else
        {
            holder.extra.setVisibility(View.GONE);
        }
        if (checkable)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(info.selected);
            // A new listener is set on each bind so a recycled checkbox points at the current
            // result.
            holder.checkBox.setOnClickListener(new CheckChangeListener(position));
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final boolean isEmpty()
    {
        // Counts hidden results too, so with every result hidden getCount is 0 while this returns
        // false.
        return (results == null) || (results.size() == 0);
    }
}
