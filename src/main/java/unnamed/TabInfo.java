package unnamed;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

/**
 * Either one tab of a TabHost screen (its tag and label, the container its page goes into and the
 * page), or the rename of a saved-routes folder (the routes screen, the folder, its row and its
 * current name) that gets the name typed in the rename dialog.
 */
public final class TabInfo implements DispatchInterfaceD {
    public Object tag;
    public Object label;
    public int contentId;
    public Fragment fragment;

    public Object owner;
    public Object entry;
    public int position;
    public Object currentName;

    /**
     * Renames the folder's routing point sets; a name already used asks first whether to replace
     * that entry (TaggedHolder 20 renames after the answer).
     */
    @Override
    public final void onTextEntered(String text) {
        MyRoutesFragment routes = (MyRoutesFragment) owner;
        SearchableDraggableItem selected = (SearchableDraggableItem) entry;
        if (text == null || text.isEmpty() || text.equals(selected.name)) {
            return;
        }
        if (routes.adapter.findItemByName(text) != null) {
            DialogUtils.createYesNoDialog(routes.getActivity(), R.string.myplaces_myroutes, R.string.myroutes_replace_question,
                    new TaggedHolder(text, this, (byte) 20)).show();
            return;
        }
        int nameStart = selected.fullName.lastIndexOf(selected.name);
        String newPath = nameStart < 0 ? selected.fullName
                : selected.fullName.substring(0, nameStart) + text + selected.fullName.substring(nameStart + selected.name.length());
        RtgNav.getInstance().renameRoutingPointsSet(selected.fullName, newPath);
        selected.name = text;
        selected.fullName = newPath;
        routes.adapter.notifyItemChanged(position);
    }

    @Override
    public final void onCancel() {
    }
}
