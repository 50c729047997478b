package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.navigator.scheme_editor.io.Scheme;

/**
 * Rows of the scheme editor's scheme list: one single-choice row per scheme, showing its title.
 */
public final class SchemeAdapter extends ArrayAdapter<Scheme> {
    public final SchemeEditorActivity activity;

    public SchemeAdapter(Context context, SchemeEditorActivity activity, Scheme[] schemes) {
        super(context, android.R.layout.simple_list_item_single_choice, schemes);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).title);
        return row;
    }
}
