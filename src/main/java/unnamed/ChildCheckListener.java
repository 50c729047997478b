package unnamed;

import android.widget.CompoundButton;

/**
 * Check box of one child row of the regions list: checking selects every region of the child's
 * list for download, unchecking drops the download of those not yet installed or outdated.
 */
public final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RegionsExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ChildCheckListener(RegionsExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Looked up again by position, so it reflects the groups at the time of the change.
        NamedTaskList taskList = (NamedTaskList) adapter.getChild(groupPosition, childPosition);
        if (taskList != null) {
            if (checked) {
                taskList.applyStateToAll();
            } else {
                for (Object item : taskList) {
                    RouteState region = (RouteState) item;
                    if (region.savedVersion < region.availableVersion) {
                        region.deselect(2);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
