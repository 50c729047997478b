/*
 * RecyclerView adapter over a tree of groups that supports browsing into folders, filtering, drag
 * reordering and multi-selection. items is the displayed list: the current group's children while
 * browsing, or a flat list of matches while filtering. Inside a subfolder an extra ".." row sits
 * at position 0, so getItem, getItemCount, onItemMove and the click handler shift positions by
 * one. selectedItems holds items by reference and is shared by the selection, move and remove
 * methods. buttonsVisible switches row clicks from opening items to toggling selection.
 */
package com.altevo.navigator.myplaces;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.utils.ItemTouchHelperAdapter;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public abstract class SearchableDraggableAdapter extends RecyclerView.Adapter<SearchableDraggableAdapter.ViewHolder> implements ItemTouchHelperAdapter
{

    /**
     * This is either the same list as currentGroup.children or a separate list built by
     * applyFilter. Adding, removing or reordering through it changes the tree only in the first
     * case.
     */
    public ArrayList items;
    public final ArrayList selectedItems = new ArrayList();
    public OnAdapterListener listener;
    public Group rootGroup;
    public Group currentGroup;
    public Context context;
    public boolean selectionMode = false;
    public boolean buttonsVisible = false;
    public StringComparator comparator;
    /**
     * An empty value means no filter is applied, which also leaves the path subtitle blank.
     */
    public String filterText = "";

    /**
     * Prepends "\" and each ancestor's name, stopping at a parent that is missing or unnamed, such
     * as the root group. Example: an item in Sub, inside Trips under the root, gives "\Trips\Sub"
     * for an empty name.
     */
    public static String buildPath(String name, SearchableDraggableItem curr)
    {
        StringBuilder u = new StringBuilder(name);
        if (curr.parent != null && curr.parent.name != null)
        {
            u.insert(0, "\\" + curr.parent.name);
            name = buildPath(u.toString(), curr.parent);
        }

        return name;
    }

    /**
     * Returns the type's default label, or that label followed by " 1", " 2" and so on, until no
     * item anywhere under parent has that name. After 1000 tries the last candidate is returned
     * even if it is taken. A null context gives "", and a null parent skips the check.
     */
    public static String defaultGroupName(SearchableDraggableItem.Type type, Group parent, Context context)
    {
        if(context == null) return "";

        String name = "";
        switch(type)
        {
            case Group:
                name = context.getString(R.string.default_group_name);
                break;
            case Route:
                name = context.getString(R.string.default_route_name);
                break;
            case Place:
                name = context.getString(R.string.default_place_name);
        }

        if(parent == null) return name;

        int attempts = 0;
        while(containsName(name, parent) && attempts < 1000 /*max number of attempts*/)
        {
            // for i < 1000, create a name and search for it in parent
            attempts++;

            switch(type)
            {
                case Group:
                    name = context.getString(R.string.default_group_name) + " " + attempts;
                    break;
                case Route:
                    name = context.getString(R.string.default_route_name) + " " + attempts;
                    break;
                case Place:
                    name = context.getString(R.string.default_place_name) + " " + attempts;
            }
        }
        return name;
    }

    /**
     * Exact, case-sensitive match over the whole subtree, descending into every child group.
     */
    public static boolean containsName(String fname, Group parent)
    {
        if(parent == null) return false;

        // for each item in parent.children, compare the label
        for(int i = 0; i < parent.children.size(); i++)
        {
            SearchableDraggableItem currItem = (SearchableDraggableItem) parent.children.get(i);
            if(
                currItem.name.compareTo(fname) == 0 ||
                currItem.type == SearchableDraggableItem.Type.Group && containsName(fname, (Group) currItem)
            )
                return true;
        }
        return false;
    }

    /**
     * An item matches when its normalized name contains every space-separated normalized word of
     * the constraint, in any order. Groups are searched into whether or not they match, and no
     * item is added to resultList twice.
     */
    public static void filterItems(String constraint, List<SearchableDraggableItem> srcList, ArrayList<SearchableDraggableItem> resultList)
    {
        // for each item in list:
        for(SearchableDraggableItem searchItem : srcList)
        {
            // if its name contains every word of the constraint - copy it to a new list
            String searchName = StringComparator.normalize(searchItem.name);
            String[] search = constraint.split(" ");
            for (int i = 0; i < search.length; i++) search[i] = StringComparator.normalize(search[i]);
            boolean containedName = true;
            for (String s : search)
            {
                if (!searchName.contains(s))
                {
                    containedName = false;
                    break;
                }
            }
            if (containedName)
            {
                if (!resultList.contains(searchItem))
                    resultList.add(searchItem);
            }

            if(searchItem.type == SearchableDraggableItem.Type.Group)
            {
                // recursive call to search children as well
                filterItems(constraint, ((Group) searchItem).children, resultList);
            }
        }
    }

    @Override
    public void onItemMove(int i, int j)
    {
        // In a subfolder, row 0 is ".." and is not a drop target.
        if (isInSubfolder() && j == 0) return;

        SearchableDraggableItem prev = getItem(i);
        items.remove(prev);
        // getItem and this index both subtract the ".." row. Example: in a subfolder, moving row 3
        // to row 1 moves items[2] to items[0].
        items.add(j - (isInSubfolder() ? 1 : 0), prev);

        notifyItemMoved(i, j);
    }

    public void clearSelection()
    {
        selectedItems.clear();
    }

    /**
     * Maps an adapter position to an item. In a subfolder, position 0 returns null and position p
     * is items[p-1].
     */
    public SearchableDraggableItem getItem(int index)
    {
        if(isInSubfolder())
        {
            if(index == 0) return null;
            return (SearchableDraggableItem) items.get(index -1);
        }
        else
        {
            return (SearchableDraggableItem) items.get(index);
        }
    }

    public boolean isInSubfolder()
    {
        boolean isInSubfolder = currentGroup != rootGroup;
        return isInSubfolder;
    }

    /**
     * Moves every selected item into the group at itemPos, or into the first selected item's
     * grandparent when itemPos is the ".." row. The row must hold a Group for the cast. This
     * method sends no change notification.
     */
    public void moveSelectedInto(int itemPos)
    {
        //get final group
        Group group = (Group) getItem(itemPos);
        if (isInSubfolder() && itemPos == 0)
        {
            group = ((SearchableDraggableItem) selectedItems.get(0)).parent.parent;
        }

        for(Object o : selectedItems)
        {
            SearchableDraggableItem prev = (SearchableDraggableItem) o;
            prev.parent.children.remove(prev);
            group.children.add(prev);
            // parent is updated so later renames, moves and ".." navigation follow the new
            // location.
            prev.parent = group;
        }

        clearSelection();
    }

    @Override
    public int getItemCount()
    {
        int ret = items.size();
        ret += isInSubfolder() ? 1 : 0;

        return ret;
    }

    /**
     * Removing from items as well covers filtered lists, which are not the parent's children list.
     */
    public void removeSelected()
    {
        for(Object o : selectedItems)
        {
            SearchableDraggableItem item = (SearchableDraggableItem) o;
            item.parent.children.remove(item);
        }
        items.removeAll(selectedItems);
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public interface OnAdapterListener
    {
        void onItemClick(int position);
        void onItemLongClick();
        void onItemDismissed(int position);
        void onSelectionCountChanged(int size);
    }

    /**
     * A blank constraint shorter than the last filter returns to the root view; any other blank
     * input changes nothing. Typing on, as from "lak" to "lake", searches only the current
     * matches. Any other change searches from the root.
     */
    public void applyFilter(String constraint) {
        if(constraint.toString().trim().isEmpty()) {
            if(constraint.toString().length() < filterText.length()) {
                currentGroup = rootGroup;
                items = currentGroup.children;
                filterText = constraint;
                notifyDataSetChanged();
            }
            return;
        }
        ArrayList itemList = new ArrayList();
        // if we are in filter mode AND the user has just typed a little more
        // - only search the currently displayed list
        // otherwise - search for items in the whole tree
        ArrayList listToSearch;
        if (
            (filterText != null) && !filterText.isEmpty() && (currentGroup != null) &&
            (constraint.length() > filterText.length()) &&
             constraint.toString().contains(filterText)
        )
        {
            listToSearch = items;
        }
        else
        {
            listToSearch = rootGroup.children;
        }
        // run a recursive search through listToSearch for a label that contains constraint
        filterItems(constraint.toString(), listToSearch, itemList);

        filterText = constraint;
        // show the found items
        items = itemList;

        // Selections that are no longer visible are dropped so the reported count matches the
        // list.
        if(buttonsVisible) {
            // update selectedItems[]
            ListIterator<SearchableDraggableItem> selectedIterator = selectedItems.listIterator();
            while(selectedIterator.hasNext())
                if(!items.contains(selectedIterator.next()))
                    selectedIterator.remove();

            listener.onSelectionCountChanged(selectedItems.size());
        }

        // notify layout
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode selects every visible non-group item, and leaving it deselects them.
     * Groups are never touched.
     */
    public void toggleSelectionMode()
    {
        selectionMode = !selectionMode;

        for(Object o : items)
        {
            SearchableDraggableItem item = (SearchableDraggableItem) o;
            if(item.type != SearchableDraggableItem.Type.Group)
            {
                if(selectedItems.contains(item) && !selectionMode)
                    selectedItems.remove(item);
                else if(!selectedItems.contains(item) && selectionMode)
                    selectedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int i) {
        // ordinals of SearchableDraggableItem.Type
        final int TYPE_FAVOURITE = 1;
        final int TYPE_GROUP = 0;
        final int TYPE_ROUTE = 2;
        int color;

        ViewHolder groupHolder = holder;

        color = MapActivity.instance.resolveThemeColor(R.attr.colorActiveSetting);

        // Selection is checked by reference, not with equals.
        boolean activated = false;
        SearchableDraggableItem item = getItem(i);
        if(item != null)
            for(Object o : selectedItems)
                if(o == item) {
                    activated = true;
                    break;
                }

        int type;

        // '..' item
        if(isInSubfolder() && i == 0) {
            groupHolder.title.setText("..");
            if(buttonsVisible)
                groupHolder.menuButton.setVisibility(View.VISIBLE);
            else
                groupHolder.menuButton.setVisibility(View.GONE);
            type = TYPE_GROUP;
        } else {
            // i is the index of the item in the adapter. If in subfolder then this is the index of the item in items shifted by '1'
            type = item.type.ordinal();

            if(buttonsVisible) {
                if(type == TYPE_GROUP)
                    groupHolder.menuButton.setVisibility(View.VISIBLE);
                else
                    groupHolder.menuButton.setVisibility(View.GONE);
            } else {
                groupHolder.menuButton.setVisibility(View.GONE);
            }
            TextView title = groupHolder.title;
            TextView subtitle = groupHolder.subtitle;

            title.setText(item.name);
            // While filtering, matches come from different folders, so the subtitle shows each
            // one's folder path.
            if(filterText != null && filterText.length() > 0)
                subtitle.setText(buildPath("", item));
            else
                subtitle.setText("");

            // A selected group hides its menu button but keeps its space.
            if(type == TYPE_GROUP && activated)
                groupHolder.menuButton.setVisibility(View.INVISIBLE);
            groupHolder.itemView.setActivated(activated);
        }

        int iconId = 0;
        switch(type) {
            case TYPE_GROUP:
                iconId = R.drawable.ic_baseline_folder_24;
                break;
            case TYPE_FAVOURITE:
                iconId = R.drawable.ic_baseline_star_24;
                break;
            case TYPE_ROUTE:
                iconId = R.drawable.ic_baseline_alt_route_24;
                break;
        }

        Drawable icon = context.getDrawable(iconId);
        ImageView iconView = groupHolder.icon;
        TextView title = groupHolder.title;
        icon.setBounds(0, 0, iconView.getWidth(), iconView.getHeight());

        // Selected rows get the active theme color on the title and icon. Other rows go back to
        // the surface color, normal type and no tint.
        if(activated) {
            title.setTextColor(color);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            title.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.colorOnSurface));
            title.setTypeface(null, Typeface.NORMAL);
            icon.mutate().setColorFilter(null);
        }

        iconView.setImageDrawable(icon);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // Create a new view.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);

        return new ViewHolder(view, listener);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Holds one row's views and handles its clicks. Without buttons, a click is forwarded to the
     * listener with its position. With buttons, a click toggles that row's item in selectedItems.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        public static final int DEFAULT_TYPE = 0;

        public final TextView title;
        public final ImageView icon;
        public final TextView subtitle;
        public final ImageButton menuButton;
        public final OnAdapterListener listener;

        public ViewHolder(View v, OnAdapterListener listener)
        {
            super(v);
            title = ((TextView) v.findViewById(R.id.text));
            icon = ((ImageView) v.findViewById(R.id.image));
            subtitle = (v.findViewById(R.id.path));
            menuButton = v.findViewById(R.id.overflow_menu);
            menuButton.setOnClickListener(new ViewHolderClickListener(this));
            this.listener = listener;

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public final boolean onLongClick(View view)
        {
            getBindingAdapterPosition();
            listener.onItemLongClick();
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }

        @Override
        public final void onClick(View v)
        {
            if (!buttonsVisible)
            {
                listener.onItemClick(getBindingAdapterPosition());
                return;
            }

            // The ".." row cannot be selected.
            if (getBindingAdapterPosition() == 0 && isInSubfolder()) return;

            {
                // The clicked item itself is looked up in items and toggled.
                String name = getItem(getBindingAdapterPosition()).name;

                SearchableDraggableItem result = null;
                // Items with an empty name are not toggled; otherwise the row's item is found in
                // items by reference and its selection flipped.
                if(!name.isEmpty())
                {
                    for(Object o : SearchableDraggableAdapter.this.items)
                    {
                        SearchableDraggableItem i = (SearchableDraggableItem) o;
                        if (i == getItem(getBindingAdapterPosition()))
                            result = i;
                    }

                    if(selectedItems.contains(result))
                        selectedItems.remove(result);
                    else
                        selectedItems.add(result);
                }

            }
            listener.onSelectionCountChanged(selectedItems.size());
            // Only this row is rebound, which refreshes its highlight.
            notifyItemChanged(getBindingAdapterPosition());

        }
    }
}
