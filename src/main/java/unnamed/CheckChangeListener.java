package unnamed;

import android.widget.CompoundButton;

/**
 * The check box of one list row: kind 0 picks the colour theme of the row, kind 1 marks the file of the row, kind 2 selects
 * or deselects the region of the row for download.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object adapter;
    public final int position;
    public final byte kind;

    public CheckChangeListener(Object adapter, int position, byte kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                ListItemAdapter themes = (ListItemAdapter) adapter;
                // one theme is picked at a time; the other rows lose their check on redraw
                if (isChecked) {
                    themes.state = ((String[]) themes.data)[position];
                    themes.notifyDataSetChanged();
                }
                return;
            }
            case 1: {
                CheckableListAdapter files = (CheckableListAdapter) adapter;
                ((boolean[]) files.host.checkedStates)[position] = isChecked;
                return;
            }
            default: {
                MultiTypeArrayAdapter regions = (MultiTypeArrayAdapter) adapter;
                RouteState region = (RouteState) regions.getItem(position);
                if (isChecked) {
                    region.select(3, true);
                } else {
                    region.deselect(3);
                }
                return;
            }
        }
    }
}
