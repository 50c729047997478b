/*
 * Builds the routes tree from the flat list of stored routing point sets and writes edits back to
 * that store. A plain string is a root route, and "!#FOLDER <id> <name>" is a root folder. "!#IN
 * <id> <payload>" places a route or a nested "!#FOLDER" entry inside folder <id>. The constructor
 * places entries in repeated passes, so a child may come before its folder in the stored list.
 * renumberItems and removeFolderContents rename or delete stored strings, and saveOrder sends the
 * current group's order to the store as a permutation.
 */
package com.altevo.navigator.myplaces;

import android.content.Context;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Route;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class MyRoutesRecyclerAdapter extends SearchableDraggableAdapter
{
    public MyRoutesRecyclerAdapter(Context ctx, OnAdapterListener l)
    {
        String sets[] = RtgNav.getInstance().allRoutingPointsSets();

        // get the sets recursively, create a tree structure out of them
        Group group = new Group(null);
        List<String> setList = new ArrayList<String>(Arrays.asList(sets));
        // startSize holds the list size after each pass, so a pass that places nothing can be
        // detected.
        int startSize = setList.size();
        // until all items are added
        while (!setList.isEmpty())
        {

            // in each iteration - add the items that are inside the folder/subfolder

            // for each item on this hierarchy level (iterate
            // through a list and delete added items from it)
            for (ListIterator<String> it = setList.listIterator(); it.hasNext(); )
            {
                String set = it.next();
                if (set.startsWith("!#FOLDER "))
                {
                    // create
                    SearchableDraggableItem itm = new Group(group);
                    itm.name = extractName(set, false);
                    // substring(9) skips "!#FOLDER ", so "!#FOLDER 3 Trips" gives folderId 3 and
                    // name "Trips".
                    itm.folderId = parseIndex(set.substring(9));
                    itm.fullName = set;

                    group.children.add(itm);
                    it.remove();
                }
                else
                {
                    if (set.startsWith("!#IN ") || set.startsWith("!#FOLDER "))
                    {
                        // check if suffix(index) is inside the tree
                        // if is, insert it there
                        // for each group
                        if(set.startsWith("!#IN ")) {
                            // substring(5) skips "!#IN ". If folder <id> is not in the tree yet,
                            // the entry stays in setList for a later pass.
                            Integer index = parseIndex(set.substring(5));
                            insertIntoFolder(group, index, set, it);
                        }
                    }
                    else
                    {
                        // create
                        SearchableDraggableItem itm = new Route(group);
                        itm.name = extractName(set, false);
                        itm.fullName = set;

                        group.children.add(itm);
                        it.remove();
                    }
                }
            }
            // Example: if only "!#IN 5 A" remains and no folder 5 exists, the pass removes nothing
            // and the size stays 1. A is then placed at the root with the name "A".
            if (startSize != setList.size())
                startSize = setList.size();
            else
            {
                // else - add the rest of them to the root folder
                for (String set : setList)
                {
                    SearchableDraggableItem itm = new Route(group);
                    itm.name = extractName(set, false);
                    // Like other items, fullName here holds the stored set string.
                    itm.fullName = set;
                    group.children.add(itm);
                }
                break;
            }
        }

        rootGroup = group;
        currentGroup = group;
        // items shares the root's children list, so changes through either one show in both until
        // a filter replaces items.
        items = group.children;
        listener = l;
        context = ctx;
        comparator = new StringComparator(ctx);
    }

    /**
     * Reads the first whitespace-separated token as an int, so "12 Lake" gives 12. On any failure
     * it prints the stack trace and returns -1.
     */
    public static int parseIndex(String set)
    {
        int index = -1;
        try
        {
            index = Integer.parseInt(set.split("\\s+")[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Drops the prefix and the id token and rejoins the rest with single spaces, so "!#FOLDER 3 My
     * trip" gives "My trip". With recursive set, an "!#IN" payload that is a folder entry is
     * parsed again, so "!#IN 3 !#FOLDER 5 Sub" gives "Sub". A null set yields "..".
     */
    public static String extractName(String set, boolean recursive)
    {
        String name;
        if (set == null)
            return "..";

        StringBuilder path = new StringBuilder(set);
        String folderPrefix = "!#FOLDER ";
        String regionPrefix = "!#IN ";

        if (path.toString().startsWith(folderPrefix))
        {
            path = new StringBuilder(path.substring(folderPrefix.length()));
            String[] arr = path.toString().split("\\s+");
            path = new StringBuilder();

            for (int i = 1; i < arr.length; i++)
            {
                path.append(arr[i]);

                if (i != arr.length - 1)
                    path.append(" ");
            }
            name = path.toString();
        }
        else
        {
            if (path.toString().startsWith(regionPrefix))
            {
                path = new StringBuilder(path.substring(regionPrefix.length()));
                String[] arr = path.toString().split("\\s+");
                path = new StringBuilder();

                for (int i = 1; i < arr.length; i++)
                {
                    path.append(arr[i]);

                    if (i != arr.length - 1)
                        path.append(" ");
                }

                // if recursive - extract the name from group
                name = path.toString();
                if (recursive)
                    name = extractName(path.toString(), false);
            }
            else
            {
                // root level set
                name = set;
            }
        }
        return name;
    }

    // removes the sets stored in the given folder, descending into subfolders
    public static void removeFolderContents(int folderId)
    {
        // A matching entry whose payload is a folder has that subfolder emptied first, then the
        // entry itself is deleted.
        for (String set : RtgNav.getInstance().allRoutingPointsSets())
        {
            // Only "!#IN " entries are considered; parseIndex returns -1 for sets without a
            // numeric id after that prefix.
            if (set.startsWith("!#IN ") && parseIndex(set.substring(5)) == folderId)
            {
                // indexOf(" ", 6) finds the space after the id. In "!#IN 3 !#FOLDER 5 Sub" the
                // text after it is "!#FOLDER 5 Sub".
                if (set.substring(set.indexOf(" ", 6) + 1).startsWith("!#FOLDER "))
                    removeFolderContents(parseIndex(set.substring(set.indexOf("!#FOLDER ") + 9)));
                RtgNav.getInstance().deleteRoutingPointsSet(set);
            }
        }
    }

    /**
     * Searches the subtree depth first for the group whose folderId equals index and appends
     * suffix there as a subfolder or a route. On a match it removes the entry from the caller's
     * list through it. With no match nothing is added.
     */
    public static void insertIntoFolder(Group group, int index, String suffix, ListIterator<String> it)
    {
        for (Object o : group.children)
        {
            SearchableDraggableItem item = (SearchableDraggableItem) o;
            // if current item is Group - check if it's id corresponds to the one from item,
            // if so - insert item inside
            if (item instanceof Group)
            {
                if (item.folderId == index)
                {
                    if (suffix.substring(suffix.indexOf(" ", 6) + 1).startsWith("!#FOLDER "))
                    {
                        SearchableDraggableItem folder = new Group((Group) item);
                        folder.name = extractName(suffix, true);
                        // The subfolder's id is the number after the inner "!#FOLDER ", so its own
                        // "!#IN" children can later be matched against it.
                        folder.folderId = parseIndex(suffix.substring(suffix.indexOf("!#FOLDER ") + 9));
                        folder.fullName = suffix;

                        ((Group) item).children.add(folder);
                    }
                    else
                    {
                        SearchableDraggableItem place = new Route((Group) item);
                        place.name = extractName(suffix, false);
                        place.fullName = suffix;

                        ((Group) item).children.add(place);
                    }
                    it.remove();
                    return;
                }
                else
                {
                    // if not corresponds, run a seek for child items recursively
                    insertIntoFolder((Group) item, index, suffix, it);
                }
            }
        }
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    /**
     * Scans only the displayed items, not the whole tree. With duplicate names the last match
     * wins.
     */
    public final SearchableDraggableItem findItemByName(String name)
    {
        if (name.isEmpty()) return null;

        SearchableDraggableItem item = null;
        for (Object o : items)
        {
            SearchableDraggableItem i = (SearchableDraggableItem) o;
            if (i.name.equals(name))
                item = i;
        }
        return item;
    }

    /**
     * Rewrites each selected item's stored string to point at the group at position, then renames
     * the set in the store. It reads selectedItems and each item's current parent, which
     * moveSelectedInto clears and changes, so it must run before that move.
     */
    public final void renumberItems(int position)
    {
        String oldPath;
        String newPath;
        int index;

        for (Object o : selectedItems)
        {
            SearchableDraggableItem item = (SearchableDraggableItem) o;
            oldPath = item.fullName;

            if (super.isInSubfolder() && position == 0)
            {
                Group prev = item.parent.parent;
                if (prev.equals(rootGroup))
                {
                    // Position 0 in a subfolder is the ".." row. When the grandparent is the root,
                    // "!#IN <id> " is stripped, so "!#IN 3 Walk" becomes "Walk".
                    newPath = oldPath.substring(oldPath.indexOf(" ", oldPath.indexOf(" ") + 1) + 1);
                }
                else
                {
                    index = prev.folderId;
                    // The id between the first and second spaces is replaced, so "!#IN 3 Walk"
                    // moved into folder 7 becomes "!#IN 7 Walk".
                    newPath = oldPath.replaceFirst(oldPath.substring(oldPath.indexOf(" ") + 1, oldPath.indexOf(" ", oldPath.indexOf(" ") + 1)), Integer.toString(index));
                }
            }
            else
            {
                index = super.getItem(position).folderId;

                // A root-level string gains the prefix instead, so "Walk" moved into folder 7
                // becomes "!#IN 7 Walk".
                if (oldPath.startsWith("!#IN "))
                    newPath = oldPath.replaceFirst(oldPath.substring(oldPath.indexOf(" ") + 1, oldPath.indexOf(" ", oldPath.indexOf(" ") + 1)), Integer.toString(index));
                else
                    newPath = "!#IN " + Integer.toString(index) + " " + oldPath;
            }
            item.fullName = newPath;
            RtgNav.getInstance().renameRoutingPointsSet(oldPath, newPath);
        }
    }

    /**
     * The permutation lists the store indices of the current group's children in display order,
     * then every other index in its original order. Example: stored [a, b, c, d] with children [c,
     * a] gives [2, 0, 1, 3].
     */
    public final void saveOrder()
    {
        String sets[] = RtgNav.getInstance().allRoutingPointsSets();
        List<String> setList = new ArrayList<String>(Arrays.asList(sets));
        int startSize = setList.size();

        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < startSize; i++)
            list.add(i);

        List<Integer> orderest = new ArrayList<Integer>(Arrays.asList(list.toArray(new Integer[list.size()])));

        List<Integer> order = new ArrayList<Integer>(currentGroup.children.size());

        for (int i = 0; i < currentGroup.children.size(); i++)
        {
            String indexOnFile = ((SearchableDraggableItem) currentGroup.children.get(i)).fullName;
            order.add(setList.indexOf(indexOnFile));
            // Integer.valueOf makes remove drop that value rather than the element at that
            // position.
            orderest.remove(Integer.valueOf(setList.indexOf(indexOnFile)));
        }
        order.addAll(orderest);

        int[] result = new int[order.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = order.get(i);

        RtgNav.getInstance().sortRoutingPointsSets(result);
    }

    /**
     * Detaches the item from its parent group and from the displayed list. When items is that same
     * children list, the second remove finds nothing.
     */
    public final void removeItem(SearchableDraggableItem item)
    {
        item.parent.children.remove(item);
        items.remove(item);
        notifyDataSetChanged();
    }
}
