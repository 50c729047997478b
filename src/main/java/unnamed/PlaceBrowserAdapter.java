/*
 * Backs a RecyclerView that browses a tree of saved entries. Folders are type 1 CustomRouteEntry
 * objects with children, places are type 2, and every other entry is drawn with a route icon.
 * items is the list currently shown, either the current folder's children or a flattened filter
 * result. Inside a subfolder an extra ".." row sits at position 0 and shifts every other position
 * by one. Multi-select state lives in selectedItems, and the static helpers walk the tree
 * recursively to build paths, find free names and filter by words.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public abstract class PlaceBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries picked in multi-select; move and remove act on it, and setFilter keeps it in step
     * with the shown list.
     */
    public final ArrayList<BaseEntry> selectedItems = new ArrayList<>();
    public ArrayList<BaseEntry> items;
    public StringComparator normalizer;
    /**
     * Compared with rootFolder by reference; when they differ, the list shows the ".." row.
     */
    public CustomRouteEntry currentFolder;
    public CustomRouteEntry rootFolder;
    public Context context;
    public boolean selectAll = false;
    public ItemListener listener;
    public boolean multiSelect = false;
    /**
     * Last filter applied; setFilter compares new text against it to choose between narrowing the
     * results and searching again.
     */
    public String filterText = "";

    /**
     * Prepends each ancestor's name after a backslash until reaching a parent that is null or
     * unnamed; e.g. an entry inside B inside A inside an unnamed root gives "\A\B". The entry's
     * own name is not included.
     */
    public static String buildPath(String path, BaseEntry entry) {
        StringBuilder pathBuilder = new StringBuilder(path);

        if(entry.parent ==  null || entry.parent.name == null) {
            return path;
        }

        pathBuilder.insert(0, "\\" + entry.parent.name);
        return buildPath(pathBuilder.toString(), entry.parent);
    }

    /**
     * Returns the plain label when it is free, else tries the label plus " 1", " 2" and so on up
     * to " 1000" against the whole subtree of item; if all are taken, the last candidate is
     * returned. A null context gives an empty string, and a null item gives the plain label.
     */
    public static String newItemName(int type, CustomRouteEntry item, Context context) {
        if(context == null)
            return "";

        String strRes;

        switch(StringUtils.ordinal(type)) {
            case 0:
                strRes = context.getString(R.string.myplaces_new_group); break;
            case 1:
                strRes = context.getString(R.string.myplaces_new_place); break;
            default:
                strRes = context.getString(R.string.rtginfo_save_new_set); break;
        }

        if(item == null) {
            return strRes;
        }

        String newItemName = strRes;

        boolean itemsContains = containsName(newItemName, item);
        for(int i = 1; itemsContains && i <= 1000; i++) {
            StringBuilder builder = new StringBuilder();
            switch(StringUtils.ordinal(type)) {
                case 0:
                    newItemName = builder.append(context.getString(R.string.myplaces_new_group)).append(" ").append(i).toString();
                    break;
                case 1:
                    newItemName = builder.append(context.getString(R.string.myplaces_new_place)).append(" ").append(i).toString();
                    break;
                default:
                    newItemName = builder.append(context.getString(R.string.rtginfo_save_new_set)).append(" ").append(i).toString();
                    break;
            }

            itemsContains = containsName(newItemName, item);
        }
        return newItemName;
    }

    /**
     * Searches item's children and, recursively, every nested folder for an exact name match.
     */
    public static boolean containsName(String name, CustomRouteEntry item) {
        if(item == null)
            return false;

        ArrayList<BaseEntry> children = item.children;
        for(int i = 0; i < children.size(); i++) {
            BaseEntry child = children.get(i);
            if(child.name.compareTo(name) != 0 && !(child.type == 1 && containsName(name, (CustomRouteEntry)child))) {
                continue;
            }

            return true;
        }
        return false;
    }

    /**
     * Adds to result each entry, at any depth, whose normalized name contains every normalized
     * space-separated word of filterText. Folders are searched whether or not they match
     * themselves, and entries already in result are skipped.
     */
    public static void filterList(String filterText, List<BaseEntry> inputItems, ArrayList<Object> result) {
        for(BaseEntry item : inputItems) {
            String itemName = item.name;
            boolean isValid = true;

            itemName = StringComparator.normalize(itemName);

            // Split the filter to words
            String[] words = filterText.split(" ");

            // And normalize each
            for (int j = 0; j < words.length; j++) {
                words[j] = StringComparator.normalize(words[j]);
            }

            // Now make filter
            for (String filterWord : words) {
                if (!itemName.contains(filterWord)) {
                    isValid = false;
                    break;
                }
            }

            if (isValid && !result.contains(item)) {
                result.add(item);
            }

            if (item.type == 1) {
                filterList(filterText, ((CustomRouteEntry) item).children, result);
            }
        }
    }

    /**
     * Position 0 in a subfolder is the ".." row and yields null; other positions there map to
     * items at position - 1.
     */
    public final BaseEntry getItem(int position) {
        if(isInSubfolder()) {
            if (position == 0)
                return null;
            else
                return items.get(position - 1);
        }
        else
            return items.get(position);
    }

    /**
     * The loop does not stop at a match, so with duplicate names the last one in items is
     * returned; an empty name gives null without searching.
     */
    public final BaseEntry findItem(String name) {
        if(name.isEmpty())
            return null;

        BaseEntry result = null;
        for(BaseEntry item : items) {
            if(item.name.equals(name))
                result = item;
        }

        return result;
    }

    public final boolean isInSubfolder() {
        return currentFolder != rootFolder;
    }

    @Override
    public final int getItemCount() {
        int count = items.size();
        if(isInSubfolder())
            count++;

        return count;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever rows move.
        return position;
    }

    public final void moveSelectedTo(int position) {
        // The cast assumes the row at position is a folder; for the ".." row getItem returns null
        // and the destination is replaced below.
        CustomRouteEntry dest = (CustomRouteEntry) getItem(position);

        if(isInSubfolder() && position == 0) {
            // ".." stands for the folder above the current one, taken as the grandparent of the
            // first selected entry, so selectedItems must not be empty here.
            dest = selectedItems.get(0).parent.parent;
        }

        for (BaseEntry entry : selectedItems) {
            // Each entry is detached from its old parent before being attached and reparented,
            // which keeps child lists and parent links consistent.
            entry.parent.children.remove(entry);
            dest.children.add(entry);
            entry.parent = dest;
        }

        selectedItems.clear();

    }

    public final void removeItem(BaseEntry entry) {
        // When items is the same list as the parent's children, as setFilter sets it on reset, the
        // second remove finds nothing and has no effect.
        entry.parent.children.remove(entry);
        items.remove(entry);
        notifyDataSetChanged();
    }

    public final void removeSelected() {
        // Unlinks each selected entry from the tree, then drops them all from the shown list in
        // one removeAll.
        for (BaseEntry entry : selectedItems) {
            entry.parent.children.remove(entry);
        }

        items.removeAll(selectedItems);
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public final void setFilter(String filterText) {
        // Blank text resets to the root only when it is shorter than the previous filter, i.e.
        // text was deleted; e.g. "ab" to "" resets, while "" to " " changes nothing and keeps the
        // old filterText.
        if(filterText.toString().trim().isEmpty()) {

            // Return to the root folder
            if(filterText.toString().length() < this.filterText.length()) {
                currentFolder = this.rootFolder;
                this.items = currentFolder.children;
                this.filterText = filterText.toString();
                notifyDataSetChanged();
            }

            return;
        }

        ArrayList<Object> newItems = new ArrayList<>();
        List<BaseEntry> list;

        // When the new text extends the old one, the current results are narrowed instead of
        // searching again; e.g. "ro" to "rou" filters the shown items, while "rou" to "ro" starts
        // from rootFolder.
        if(this.filterText != null && currentFolder != null && filterText.length() > this.filterText.length()
                && filterText.toString().contains(this.filterText)) {
            list = this.items;
        } else {
            list = rootFolder.children;
        }

        filterList(filterText.toString(), list, newItems);

        this.filterText = filterText.toString();
        // filterList adds only BaseEntry objects, so the result can be viewed as a BaseEntry list.
        this.items = (ArrayList<BaseEntry>)(ArrayList<?>)newItems;

        if(multiSelect) { // Fixing selection
            // Selections no longer shown are dropped, and the listener is told the new count.
            ListIterator<BaseEntry> iterator = selectedItems.listIterator();
            while (iterator.hasNext()) {
                if(!this.items.contains(iterator.next()))
                    iterator.remove();
            }

            listener.onSelectionCountChanged(selectedItems.size());
        }

        notifyDataSetChanged();
    }

    public final void toggleSelectAll() {
        // Folders are skipped and only entries in the current items are touched, so selections
        // outside the shown list remain.
        selectAll = !selectAll;

        for(BaseEntry entry : items) {
            // Folders are not selected
            if(entry.type == 1)
                continue;

            // Remove selected
            if(selectedItems.contains(entry) && !selectAll)
                selectedItems.remove(entry);
                // Add items
            else if(!selectedItems.contains(entry) && selectAll)
                selectedItems.add(entry);
        }

        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        int magicColor = MapActivity.instance.resolveThemeColor(R.attr.colorAccent);
        boolean multiSelected = false;
        BaseEntry entry = getItem(position);

        // Check whether current item is selected
        if(entry != null) {
            // Selection is matched by identity, so only the selected entry itself is drawn as
            // selected.
            for (BaseEntry item : selectedItems) {
                if (item == entry)
                    multiSelected = true;
            }
        }

        boolean isFolder = false;
        boolean isPlace = false;
        // The ".." row is drawn as a folder and shows the move button in multi-select, so the
        // selection can be moved up a level.
        if(isInSubfolder() && position == 0) {
            itemHolder.titleView.setText("..");
            isFolder = true;

            if(multiSelect)
                itemHolder.moveButton.setVisibility(View.VISIBLE);
            else
                itemHolder.moveButton.setVisibility(View.GONE);

        } else {
            isFolder = entry.type == 1;
            isPlace = entry.type == 2;

            // In multi-select only folders show the move button; a selected folder's button is
            // hidden below with INVISIBLE, which keeps its space in the layout.
            if(multiSelect) {
                if(isFolder)
                    itemHolder.moveButton.setVisibility(View.VISIBLE);
                else
                    itemHolder.moveButton.setVisibility(View.GONE);
            } else
                itemHolder.moveButton.setVisibility(View.GONE);


            itemHolder.titleView.setText(entry.name);

            // While filtering, display the entry's path
            if(filterText != null && filterText.length() > 0) {
                itemHolder.pathView.setText(buildPath("", entry));
            } else {
                itemHolder.pathView.setText("");
            }

            // Hide move button of a selected folder
            if(isFolder && multiSelected)
                itemHolder.moveButton.setVisibility(View.INVISIBLE);

            itemHolder.itemView.setActivated(multiSelected);
        }
        Drawable icon = null;

        if(isFolder)
            icon = context.getDrawable(R.drawable.ic_folder_48dp);
        else if(isPlace)
            icon = context.getDrawable(R.drawable.ic_marker_48dp);
        else
            icon = context.getDrawable(R.drawable.ic_route_grey_48dp);


        TextView title = itemHolder.titleView;
        ImageView iconView = itemHolder.iconView;
        // Bounds follow the image view's current size, which is 0 before the view has been laid
        // out.
        icon.setBounds(0, 0, iconView.getWidth(), iconView.getHeight());

        if(multiSelected) {
            title.setTextColor(magicColor);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            icon.setColorFilter(magicColor, PorterDuff.Mode.SRC_IN);
        } else {
            title.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.foreground));
            title.setTypeface(null, Typeface.NORMAL);
            // mutate() gives this drawable its own state, so clearing the filter does not change
            // other drawables loaded from the same resource.
            icon.mutate().setColorFilter(null);
        }

        iconView.setImageDrawable(icon);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, including "..", uses the same layout, and the holder gets this adapter and
        // the item listener.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_dnd_image_item, parent, false);
        return new ItemViewHolder(this, view, listener);
    }
}
