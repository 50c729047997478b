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

/**
 * Array adapter whose behaviour is fixed by the constructor used: 0 for an array, 1 for a list of
 * RouteState rows, 2 for Pair rows.
 */
public final class MultiTypeArrayAdapter extends ArrayAdapter
{

    public final byte viewType;

    public MultiTypeArrayAdapter(Context context, int i)
    {
        super(context, i);
        viewType = 2;
    }

    public MultiTypeArrayAdapter(Context context, int i, int j, Object aobj[])
    {
        super(context, i, j, aobj);
        viewType = 0;
    }

    public MultiTypeArrayAdapter(Context context, int i, List list)
    {
        super(context, i, list);
        viewType = 1;
    }

    @Override
    public long getItemId(int i)
    {
        // Type 0 uses the position as the id, which hasStableIds reports as stable.
        switch (viewType)
        {
        default:
            return super.getItemId(i);

        case 0: // '\0'
            return (long)i;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        switch (viewType)
        {
        default:
            return super.getView(position, view, viewgroup);

        // Rows are inflated fresh each time and the recycled view is ignored.
        case 1: // '\001'
            RouteState routestate = (RouteState)getItem(position);
            view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_child, viewgroup, false);
            CheckBox checkbox1 = (CheckBox)view.findViewById(R.id.childCheck);
            TextView capacityview = (TextView)view.findViewById(R.id.childCapacity);
            Button button = (Button)view.findViewById(R.id.childRegionsButton);
            TextView textview = (TextView)view.findViewById(R.id.childInfo);
            checkbox1.setText(routestate.name);
            checkbox1.setChecked(routestate.isThirdSelected());
            capacityview.setText(Format.formatSize(false, routestate.sizeBytes));
            if (button != null && textview != null)
            {
                // 8 is View.GONE, hiding the button and info line when the layout has them.
                button.setVisibility(8);
                textview.setVisibility(8);
            }
            // The listener keeps the row position it was created for.
            checkbox1.setOnCheckedChangeListener(new CheckChangeListener(this, position, (byte)2));
            return view;

        case 2: // '\002'
            Pair pair = (Pair)getItem(position);
            // With a null root, the attach flag has no effect.
            View view1 = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.support_result_listview_item, null, true);
            TextView textview1 = (TextView)view1.findViewById(R.id.result_category);
            TextView textview2 = (TextView)view1.findViewById(R.id.result_status);
            textview1.setText((CharSequence)pair.first);
            textview2.setText(((ResultStatus)pair.second).text);
            // Code 2 shows green, 3 and 4 red. Other codes keep the layout colour, which a freshly
            // inflated view always has.
            int i = ((ResultStatus)pair.second).code;
            if (i == 2)
            {
                textview2.setTextColor(Color.rgb(0, 200, 0));
                return view1;
            }
            if (i == 4 || i == 3)
                textview2.setTextColor(Color.rgb(200, 0, 0));
            return view1;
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
     * Casts every item to RouteState, so this suits only adapters built from RouteState items.
     * Mode 3 is set or removed on each, then the list redraws.
     */
    public void setAllSelected(boolean flag)
    {
        for (int i = 0; i < getCount(); i++)
        {
            RouteState routestate = (RouteState)getItem(i);
            if (flag)
                routestate.select(3, true);
            else
                routestate.deselect(3);
        }

        notifyDataSetChanged();
    }
}
