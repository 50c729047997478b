package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altevo.navigator.otis.OtisActivity;
import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.NearestResults;

/** The traffic incidents list of the OTIS screen: each incident's label and its time and details. */
public final class OtisListAdapter extends ArrayAdapter<NearestResult> {
    public OtisListAdapter(OtisActivity activity) {
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    /** Replaces the list with the incidents found near the position (none for null). */
    public final void setResults(NearestResults results) {
        clear();
        if (results != null && results.items != null) {
            for (Object item : results.items) {
                add((NearestResult) item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        NearestResult item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.label);
        String info = item.timeInfo != null ? item.timeInfo : "";
        if (item.details != null && !item.details.isEmpty()) {
            info = info.isEmpty() ? item.details : info + ", " + item.details;
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(info);
        return view;
    }
}
