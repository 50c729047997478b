/*
 * An ArrayAdapter whose row behaviour depends on which constructor built it, recorded in viewType.
 * Type 0 (array plus text view id) reports positions as stable ids. Type 1 (list) renders
 * RouteState rows with a checkbox and a formatted size. Type 2 (resource only) renders Pair rows
 * of a category and a coloured ResultStatus. For any type a method has no special case for, it
 * defers to ArrayAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.Format;

import java.util.List;

public final class MultiTypeArrayAdapter extends ArrayAdapter
{

    /**
     * Fixed by the constructor used: 2, 0 or 1, in the order the constructors are declared. Every
     * switch below branches on it.
     */
    public final byte viewType;

    public MultiTypeArrayAdapter(Context context, int resource)
    {
        super(context, resource);
        viewType = 2;
    }

    public MultiTypeArrayAdapter(Context context, int resource, int textViewResourceId, Object objects[])
    {
        super(context, resource, textViewResourceId, objects);
        viewType = 0;
    }

    public MultiTypeArrayAdapter(Context context, int resource, List objects)
    {
        super(context, resource, objects);
        viewType = 1;
    }

    @Override
    public long getItemId(int position)
    {
        switch (viewType)
        {
        default:
            return super.getItemId(position);

        case 0: // '\0'
            // The position doubles as the id, which is why hasStableIds answers true for this same
            // type.
            return position;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        switch (viewType)
        {
        default:
            return super.getView(position, view, parent);

        case 1: // '\001'
            RouteState routeState = (RouteState)getItem(position);
            view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_child, parent, false);
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.childCheck);
            TextView sizeView = (TextView)view.findViewById(R.id.childCapacity);
            Button button = (Button)view.findViewById(R.id.childRegionsButton);
            TextView infoView = (TextView)view.findViewById(R.id.childInfo);
            checkBox.setText(routeState.name);
            // The checked state mirrors isThirdSelected, which setAllSelected changes through
            // select(3, true) and deselect(3).
            checkBox.setChecked(routeState.isThirdSelected());
            sizeView.setText(Format.formatSize(false, routeState.sizeBytes));
            if (button != null && infoView != null)
            {
                // Hides the button and info line when the layout has them.
                button.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
            }
            // Each row gets its own listener holding this adapter, the row's position and kind
            // code 2.
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, (byte)2));
            return view;

        case 2: // '\002'
            Pair pair = (Pair)getItem(position);
            View row = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.support_result_listview_item, null, true);
            TextView categoryView = (TextView)row.findViewById(R.id.result_category);
            TextView statusView = (TextView)row.findViewById(R.id.result_status);
            categoryView.setText((CharSequence)pair.first);
            statusView.setText(((ResultStatus)pair.second).text);
            int statusCode = ((ResultStatus)pair.second).code;
            // Status code 2 paints the text green and 3 or 4 paints it red; any other code keeps
            // the layout's default colour.
            if (statusCode == 2)
            {
                statusView.setTextColor(Color.rgb(0, 200, 0));
                return row;
            }
            if (statusCode == 4 || statusCode == 3)
                statusView.setTextColor(Color.rgb(200, 0, 0));
            return row;
        }
    }

    @Override
    public boolean hasStableIds()
    {
        switch (viewType)
        {
        default:
            return super.hasStableIds();

        case 0: // '\0'
            return true;
        }
    }

    /**
     * Fits type 1 data only, since every item is cast to RouteState. A single notifyDataSetChanged
     * after the loop redraws all rows at once.
     */
    public void setAllSelected(boolean selected)
    {
        for (int i = 0; i < getCount(); i++)
        {
            RouteState routeState = (RouteState)getItem(i);
            if (selected)
                routeState.select(3, true);
            else
                routeState.deselect(3);
        }

        notifyDataSetChanged();
    }
}
