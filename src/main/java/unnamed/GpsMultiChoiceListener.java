package unnamed;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GPXExport;
import com.altevo.navigator.gps.io.GpsDataFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Selection mode of the GPS recordings list: ticked rows are marked in the adapter; the action bar
 * shares the first ticked GPX file or deletes the ticked files.
 */
public final class GpsMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final GpsDataFragment fragment;
    public final View rootView;

    public GpsMultiChoiceListener(GpsDataFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        fragment.fileAdapter.checkedItems.put(position, checked);
        mode.setTitle(String.valueOf(fragment.listView.getCheckedItemCount()));
        fragment.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_gps_records, menu);
        fragment.fileAdapter.allChecked = true;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // names of the ticked rows, in list order
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = fragment.fileAdapter.checkedItems;
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i) && checked.keyAt(i) < fragment.files.size()) {
                selected.add((String) fragment.files.get(checked.keyAt(i)));
            }
        }
        int itemId = item.getItemId();
        if (itemId == R.id.menuGpsShare) {
            for (String name : selected) {
                if (name.endsWith(".gpx")) {
                    GPXExport.shareGpxFile(fragment.getActivity(), fragment.resolveFilePath(name));
                    break;
                }
            }
        } else if (itemId == R.id.menuGpsSaveAs) {
            // the activity copies the ticked files into the folder picked under request code 11
            ExportHelper.selectedPaths.clear();
            for (String name : selected) {
                ExportHelper.selectedPaths.add(fragment.resolveFilePath(name));
            }
            fragment.getActivity().startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 11);
        } else if (itemId == R.id.menuGpsDelete) {
            for (String name : selected) {
                if (new File(fragment.resolveFilePath(name)).delete()) {
                    fragment.files.remove(name);
                }
            }
        } else {
            return false;
        }
        mode.finish();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.fileAdapter.checkedItems.clear();
        fragment.fileAdapter.allChecked = false;
        fragment.fileAdapter.notifyDataSetChanged();
    }
}
