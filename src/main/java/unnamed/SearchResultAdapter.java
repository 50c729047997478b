/*
 * Feeds a ListView with search result items held in a Vector, binding each item's name, details,
 * icon, distance and checkbox into an inflated row. Positions listed in hiddenPositions are
 * subtracted from the count and skipped when building views, so the position passed in by the list
 * is mapped to a raw Vector index. Rows are recycled through a ViewHolder stored as the view tag.
 * In selection mode, checkboxes show each item's checked flag, and getCheckedPositions reports the
 * raw indices of checked items.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Adapter for search results
 */

public final class SearchResultAdapter extends BaseAdapter {

    public final Activity activity;

    public Vector items = null;                // items in the ListView, usually Vector<SearchResultItem>

    public String searchText = "";             // searched text

    /**
     * Entries are Integer raw indices; getView walks them in list order, so the mapping holds when
     * they are ascending and unique, e.g. hidden [1,3] maps visible 1 to raw 2 and visible 2 to
     * raw 4.
     */
    public final ArrayList hiddenPositions = new ArrayList();  // hidden positions

    public final boolean autoLinkEnabled;  // whether autolinking is enabled (URLs, telephone numbers..)

    /**
     * When true, each newly inflated row gets an ItemLongClickListener bound to this adapter;
     * recycled rows keep the listener they were inflated with.
     */
    public final boolean longClickEnabled;  

    /**
     * Read only when a row is inflated: false limits details to three lines, so changing it
     * affects only rows created afterward.
     */
    public boolean collapsed;          // whether the collapsed list item should contain now all details instead of 3 lines as specified at XML layout

    /**
     * When true, getView shows each row's checkbox bound to the item's checked flag; otherwise the
     * checkbox is hidden.
     */
    public boolean selectionMode;
   
    /**
     * Initialize the adapter with default values.
     */
    public SearchResultAdapter(Activity activity, boolean autoLinkEnabled, boolean longClickEnabled) {
        this.activity = activity;
        this.autoLinkEnabled = autoLinkEnabled;
        this.longClickEnabled = longClickEnabled;
        collapsed = false;          
    }

    // returns the positions of the checked items, or null if there are no items
    public final int[] getCheckedPositions()
    {
        // Returns null when no item list is set, and an empty array when a list exists but nothing
        // is checked.
        if(this.items != null){
        // Sized for the worst case of every item being checked, then trimmed; e.g. flags false,
        // true, true give [1, 2].
        int[] boolchecked = new int [this.items.size()];
        int counter = 0;
        int pos = 0;
        // Positions are raw Vector indices with hidden items included, and each element must be a
        // SearchResultItem.
        for(Object item : this.items){
            if(((SearchResultItem) item).checked){
                boolchecked[counter] = pos;
                counter++;
            }
            pos++;
        }
        int[] checked;
        if(counter > 0){
            checked = new int[counter];
            System.arraycopy(boolchecked, 0, checked, 0, counter);
        }
        else {
            checked = new int [0];
        }
        return checked;
        } else return null;
    }

    @Override
    public final int getCount()
    {
        // Hidden entries are subtracted, so hiddenPositions should hold only indices that exist in
        // items; e.g. 5 items with 2 hidden gives 3.
        if (items == null)
            return 0;
        else 
            return items.size()-hiddenPositions.size();
    }

    @Override
    public final Object getItem(int position)
    {
        if (items == null)
            return null;
        else 
          {  
            // Indexes the Vector directly, with no hidden-position mapping.
            return items.elementAt(position);
         }
    }

    @Override
    public final long getItemId(int position)
    {
        if (items == null)
            return 0;
        else
            return position;
    }
    
    
    /**
     * @param   position            position of this item in this adapter
     * @param   convertView     if not null, tries to optimize it's resources
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // skip over hidden positions
        for (Object hiddenPosition:hiddenPositions)
            if ((Integer)hiddenPosition <= position) position++;
        View view;
        TextView caption, details, distance;
        ImageView icon;
        CheckBox checkBox;
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if(convertView == null) { 
            LayoutInflater inflater = (LayoutInflater) activity.getLayoutInflater();
            // use the lv_search_item.xml layout
            view = inflater.inflate(R.layout.lv_search_item, null, true);
            // create items in the ViewHolder (object with lower overhead when used with convertView)
            viewHolder = new ViewHolder();
            viewHolder.caption = caption = (TextView)view.findViewById(R.id.caption);
            viewHolder.details = details = (TextView)view.findViewById(R.id.details);
            // The max-lines limit and the autolink mask are applied only here, at inflation.
            if (!collapsed)
                details.setMaxLines(3); 
            if (autoLinkEnabled)
                viewHolder.details.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
            viewHolder.icon = icon = (ImageView)view.findViewById(R.id.icon);
            viewHolder.distance = distance = (TextView)view.findViewById(R.id.distance);
            viewHolder.checkBox = checkBox = (CheckBox)view.findViewById(R.id.checkBox);
            view.setTag(viewHolder);
            if(longClickEnabled){
                view.setOnLongClickListener(new ItemLongClickListener(this));
            }
        } else {
            view = convertView;
            // A recycled row's tag must be the ViewHolder set when it was inflated.
            viewHolder = (ViewHolder)convertView.getTag();
            caption = viewHolder.caption;
            details = viewHolder.details;
            icon = viewHolder.icon;
            distance = viewHolder.distance;
            checkBox = viewHolder.checkBox;
        }

        // By this point position is the raw index, after the hidden entries have been skipped.
        SearchResultItem item = (SearchResultItem)items.elementAt(position);
        String captionText = item.name;
        String distanceText = item.distance;

        // Names containing ID= are shown after the nearest_noname string, with the raw name kept
        // in parentheses.
        if (captionText.contains("ID="))
            caption.setText(activity.getString(R.string.nearest_noname)+" ("+captionText+")");
        else 
            caption.setText(captionText);
        
        details.setText(item.details);
        
        // An empty icon name hides the icon; because rows are recycled, visibility is set on both
        // branches.
        if (item.iconName.length() > 0) {
            Drawable drawable = ImageUtils.loadDrawable(activity, item.iconName);
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
        } else
            icon.setVisibility(View.GONE);
        
        if (distanceText.length() > 0) {
            distance.setVisibility(View.VISIBLE);
            Drawable resImg = null;
            if (item.reachableByCar) {
                resImg = activity.getResources().getDrawable(R.drawable.ic_lv_nearest_reachable_by_car);
            }
            // Passing null when the item is not reachable by car clears the end drawable, so a
            // recycled row keeps no stale car icon.
            distance.setCompoundDrawablesWithIntrinsicBounds(null, null, resImg, null);
            distance.setText(distanceText);
        } else
            distance.setVisibility(View.GONE);

        if(selectionMode){
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.checked);
            // A new listener is created on each bind and carries the raw position with mode byte
            // 1.
            checkBox.setOnClickListener(new EditorClickListener(this, position, (byte) 1));
        }
        else checkBox.setVisibility(View.GONE);
        
        return view;
    }

    @Override
    public final boolean isEmpty()
    {
        // Checks the raw item count, so a list whose items are all hidden is not reported empty
        // here, even though getCount returns 0.
        if (items == null)
            return true;
        else
            return items.size() == 0;
    }
}
