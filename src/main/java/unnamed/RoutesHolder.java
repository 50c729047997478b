package unnamed;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.utils.ContextMenu;

/**
 * Handles the events of the saved routes list: taps open a folder or a route's menu, a long press
 * shows the selection boxes, a drop moves the selected routes into a folder, and a name entered
 * in the save dialog saves the active routes into the current folder.
 */
public final class RoutesHolder implements ItemListener, DispatchInterfaceD {
    public final MyRoutesFragment fragment;

    public RoutesHolder(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        MyRoutesRecyclerAdapter adapter = fragment.adapter;
        // In a subfolder, row 0 is the "up" entry.
        if (adapter.isInSubfolder() && position == 0) {
            fragment.setCurrentGroup(adapter.currentGroup.parent);
            return;
        }
        SearchableDraggableItem item = adapter.getItem(position);
        if (item.type == SearchableDraggableItem.Type.Group) {
            fragment.setCurrentGroup((Group) item);
            return;
        }
        ContextMenu.showContextMenu(fragment.getActivity(), item.name,
                fragment.getResources().getStringArray(R.array.myroutes_menu),
                new ListDialogClickListener(this, item, item.fullName, position), null, -1).show();
    }

    @Override
    public void onItemLongClick() {
        MyRoutesRecyclerAdapter adapter = fragment.adapter;
        if (!adapter.buttonsVisible) {
            adapter.buttonsVisible = true;
            adapter.notifyDataSetChanged();
        }
    }

    /** A drop renames the selected sets into the target folder, then moves them there. */
    @Override
    public void onItemDismissed(int position) {
        MyRoutesRecyclerAdapter adapter = fragment.adapter;
        if (adapter.selectedItems.isEmpty()) {
            return;
        }
        adapter.renumberItems(position);
        adapter.moveSelectedInto(position);
        adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    @Override
    public void onSelectionCountChanged(int size) {
        if (fragment.actionMode != null) {
            fragment.actionMode.setTitle(fragment.getString(R.string.selected_items, size));
        }
    }

    /** The active routes are saved under name in the current folder, as from the route info. */
    @Override
    public void onTextEntered(String name) {
        new TaggedHolder(fragment.adapter, fragment.getActivity(), (byte) 22).onTextEntered(name);
        fragment.updateEmptyView();
    }

    /** Nothing is saved. */
    @Override
    public void onCancel() {
    }
}
