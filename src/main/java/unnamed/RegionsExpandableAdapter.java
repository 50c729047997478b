/*
 * Feeds an expandable list of downloadable map regions: setRegions builds the model, the group and
 * child view methods render it, and the selection methods change task states inside it. The model
 * maps a group name to a RegionGroup, which maps a list key to a NamedTaskList of RouteState
 * tasks. Positions are found by walking insertion order, so the reordering in setRegions decides
 * what each position means. Readers take the adapter monitor and then lock, and groups stays null
 * until setRegions runs, which every accessor treats as an empty list.
 */
package unnamed;

import com.altevo.navigator.ProVersion.Continent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class RegionsExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Serves as the Context for inflating rows, reading strings and resolving theme colors.
     */
    public final NightModeHelper context;
    /**
     * Null until setRegions runs; its insertion order defines group positions.
     */
    public LinkedHashMap groups = null;
    /**
     * Second monitor, taken inside the adapter's own monitor around reads of groups.
     */
    public final Object lock = new Object();

    public RegionsExpandableAdapter(NightModeHelper nightModeHelper) {
        this.context = nightModeHelper;
    }

    /**
     * A group's status is the status of the first task in its first list, and an empty list counts
     * as status 1. Returns false when there are no groups or groupPosition is out of range.
     */
    public final synchronized boolean hasStatus(int groupPosition, int status) {
        LinkedHashMap groups = this.groups;
        boolean matches = false;
        if (groups == null) {
            return false;
        }
        synchronized (this.lock) {
            Object group = getGroup(groupPosition);
            RegionGroup regionGroup = null;
            if (group != null) {
                regionGroup = (RegionGroup) this.groups.get(group);
            }
            if (regionGroup != null) {
                // Only the group's first list is inspected; next() needs at least one list, and
                // setRegions never creates a group without one.
                NamedTaskList taskList = (NamedTaskList) ((Map.Entry) regionGroup.entrySet().iterator().next()).getValue();
                // Example: a first task with selection 6 makes hasStatus(position, 6) true, while
                // an empty first list matches only status 1.
                if ((taskList.isEmpty() ? 1 : ((RouteState) taskList.get(0)).selection) == status) {
                    matches = true;
                }
            }
        }
        return matches;
    }

    /**
     * For group groupPosition, applies the state to every list when applyToAll is set. Otherwise it calls removeMode(2)
     * on tasks whose saved version is behind the available one. EUROPE touches only lists with
     * code "europe_ta", NORTH_AMERICA only "america_ta", and other purchase types touch all lists.
     */
    public final synchronized void selectRegionsForGroup(int groupPosition, Continent purchaseType, boolean applyToAll) {
        LinkedHashMap groups = this.groups;
        if (groups == null) {
            return;
        }
        synchronized (this.lock) {
            Object group = getGroup(groupPosition);
            RegionGroup regionGroup = null;
            if (group != null) {
                regionGroup = (RegionGroup) groups.get(group);
            }
            if (regionGroup != null) {
                // Each list's code comes from its first task's category, taken whole for a
                // single-task list and cut before the first slash otherwise, so "europe_ta/x"
                // yields "europe_ta"; empty lists are skipped.
                for (Map.Entry entry : regionGroup.entrySet()) {
                    String code;
                    if (((NamedTaskList) entry.getValue()).size() == 1) {
                        code = ((RouteState) ((NamedTaskList) entry.getValue()).get(0)).category;
                    } else if (((NamedTaskList) entry.getValue()).size() > 1) {
                        String category = ((RouteState) ((NamedTaskList) entry.getValue()).get(0)).category;
                        // A multi-task list whose first category has no slash makes indexOf return
                        // -1, and substring then throws StringIndexOutOfBoundsException.
                        code = category.substring(0, category.indexOf("/"));
                    } else {
                        continue;
                    }
                    // Example: with EUROPE, a list coded "america_ta" fails the first clause and
                    // is left alone; with any type other than EUROPE and NORTH_AMERICA, both
                    // clauses pass for every list.
                    if ((purchaseType != Continent.EUROPE || code.equals("europe_ta")) && (purchaseType != Continent.NORTH_AMERICA || code.equals("america_ta"))) {
                        if (applyToAll) {
                            ((NamedTaskList) entry.getValue()).applyStateToAll();
                        } else {
                            Iterator it = ((NamedTaskList) entry.getValue()).iterator();
                            while (it.hasNext()) {
                                RouteState taskInfo = (RouteState) it.next();
                                // Only tasks with a newer available version are affected in this
                                // branch.
                                if (taskInfo.savedVersion < taskInfo.availableVersion) {
                                    taskInfo.deselect(2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the state to all lists of every group whose first task status is not 6, with
     * purchaseType deciding which lists are touched.
     */
    public final void refreshSelection(Continent purchaseType) {
        synchronized (this) {
            if (this.groups == null) {
                return;
            }
            synchronized (this.lock) {
                // Both monitors are reentrant, so the synchronized hasStatus and
                // selectRegionsForGroup can run while they are held.
                for (int i = 0; i < this.groups.size(); i++) {
                    boolean hasStatus;
                    synchronized (this) {
                        hasStatus = hasStatus(i, 6);
                    }
                    if (!hasStatus) {
                        selectRegionsForGroup(i, purchaseType, true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds groups from scratch. Tasks are grouped by purpose and then by the part of their
     * path before the first slash, so paths "a/b" and "a/c" with one purpose share list "a". With
     * a null activity, the map keeps first-seen order and is not sorted; otherwise the lists
     * inside each group are re-sorted.
     */
    public final void setRegions(androidx.fragment.app.FragmentActivity context, List list) {
        synchronized (this) {
            Iterator it = list.iterator();
            this.groups = new LinkedHashMap();
            while (it.hasNext()) {
                RouteState taskInfo = (RouteState) it.next();
                String groupName = taskInfo.purpose;
                String listKey = taskInfo.path;
                // Example: path "europe/de" becomes key "europe", and a path without a slash is
                // used whole.
                if (listKey.contains("/")) {
                    String[] split = listKey.split("/");
                    listKey = split[0];
                }
                if (this.groups.containsKey(groupName)) {
                    RegionGroup regionGroup = (RegionGroup) this.groups.get(groupName);
                    if (regionGroup.containsKey(listKey)) {
                        regionGroup.get(listKey).add(taskInfo);
                    } else {
                        NamedTaskList taskList = new NamedTaskList(listKey);
                        taskList.add(taskInfo);
                        regionGroup.put(listKey, taskList);
                    }
                } else {
                    RegionGroup newGroup = new RegionGroup(0);
                    NamedTaskList newList = new NamedTaskList(listKey);
                    newList.add(taskInfo);
                    newGroup.put(listKey, newList);
                    this.groups.put(groupName, newGroup);
                }
            }
            if (context == null) {
                return;
            }
            if (!this.useAltLabels) {
                // move the required group to the end
                String requiredName = context.getResources().getString(R.string.text_region_required);
                RegionGroup requiredGroup = (RegionGroup) this.groups.get(requiredName);
                // Removing and putting again is needed because a plain put keeps a key's first
                // insertion position. If no group has that name, null is put under it, which the
                // sorting loop and getChildrenCount treat as an empty group.
                this.groups.remove(requiredName);
                this.groups.put(requiredName, requiredGroup);
            }
            Iterator groupIterator = this.groups.entrySet().iterator();
            Collator collator = Collator.getInstance(Locale.getDefault());
            // Case and accent differences do not affect the order.
            collator.setStrength(Collator.PRIMARY);
            while (groupIterator.hasNext()) {
                RegionGroup group = (RegionGroup) ((Map.Entry) groupIterator.next()).getValue();
                if (group != null && group.entrySet() != null) {
                    Iterator listIterator = group.entrySet().iterator();
                    ArrayList sortedLists = new ArrayList();
                    while (listIterator.hasNext()) {
                        sortedLists.add((NamedTaskList) ((Map.Entry) listIterator.next()).getValue());
                    }
                    // A LinkedHashMap only keeps insertion order, so each group is cleared and the
                    // sorted lists are put back, keyed by each list's name.
                    Collections.sort(sortedLists, new RegionComparator(collator, (byte) 2));
                    group.clear();
                    Iterator sortedIterator = sortedLists.iterator();
                    while (sortedIterator.hasNext()) {
                        NamedTaskList sortedList = (NamedTaskList) sortedIterator.next();
                        group.put(sortedList.name, sortedList);
                    }
                }
            }
        }
    }

    /**
     * Returns the list at position childPosition in insertion order, or null for an unknown group. A childPosition out
     * of range throws ArrayIndexOutOfBoundsException.
     */
    @Override // android.widget.ExpandableListAdapter
    public final synchronized Object getChild(int groupPosition, int childPosition) {
        Object[] lists;
        LinkedHashMap groups = this.groups;
        if (groups == null) {
            return null;
        }
        Object group = getGroup(groupPosition);
        if (group == null) {
            return null;
        }
        synchronized (this.lock) {
            RegionGroup regionGroup = (RegionGroup) groups.get(group);
            lists = null;
            if (regionGroup != null) {
                // The values are copied to an array on every call, so a lookup costs time in
                // proportion to the group's list count.
                lists = regionGroup.values().toArray();
            }
            if (lists != null) {
                return lists[childPosition];
            }
            return null;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; hasStableIds returns false, so they carry no identity across
        // data changes.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView;
        String statusText;
        String versionText;
        NightModeHelper context = this.context;
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_child, parent, false);
        TextView capacityView = (TextView) inflate.findViewById(R.id.childCapacity);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.childCheck);
        TextView infoView = (TextView) inflate.findViewById(R.id.childInfo);
        Button button = (Button) inflate.findViewById(R.id.childRegionsButton);
        // getChild returns null for an unknown group, which would fail at the first isEmpty call
        // below.
        NamedTaskList taskList = (NamedTaskList) getChild(groupPosition, childPosition);
        // totalBytes is the total bytes of the list, stoppedBytes the bytes of stopped tasks, and updateBytes the bytes of
        // tasks with an update.
        long totalBytes = 0;
        if (taskList.isEmpty()) {
            rowView = inflate;
        } else {
            Iterator it = taskList.iterator();
            long sum = 0;
            while (it.hasNext()) {
                sum += ((RouteState) it.next()).sizeBytes;
            }
            rowView = inflate;
            totalBytes = sum;
        }
        long stoppedBytes = 0;
        // Example: sizes 100, 200 and 300 with only the last task marked give totalBytes 600 and
        // stoppedBytes 300.
        if (!taskList.isEmpty()) {
            long sum = 0;
            for (Object item : taskList) {
                RouteState taskInfo = (RouteState) item;
                if (taskInfo.isSecondSelected()) {
                    sum += taskInfo.sizeBytes;
                }
            }
            stoppedBytes = sum;
        }
        long updateBytes = 0;
        if (!taskList.isEmpty()) {
            long sum = 0;
            for (Object item : taskList) {
                RouteState taskInfo = (RouteState) item;
                if (taskInfo.savedVersion < taskInfo.availableVersion) {
                    sum += taskInfo.sizeBytes;
                }
            }
            updateBytes = sum;
        }
        String listName = taskList.name;
        int status = taskList.isEmpty() ? 1 : ((RouteState) taskList.get(0)).selection;
        checkBox.setText(listName);
        // The checkbox is enabled only when some task has a newer available version.
        checkBox.setEnabled(updateBytes > 0);
        // Status 4 disables the checkbox and pushes the list's state to all of its tasks each time
        // the row is drawn.
        if (status == 4) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            taskList.applyStateToAll();
        }
        int size = taskList.size();
        int savedCount = 0;
        int stoppedCount = 0;
        // -1 starts let any real version win. maxSavedVersion/savedDataVersion track the highest saved version and its data
        // version, maxAvailableVersion/availableDataVersion the highest available pair, savedCount tasks with saved data, outdatedCount outdated ones
        // among them, and stoppedCount stopped tasks.
        int availableDataVersion = -1;
        int maxSavedVersion = -1;
        int outdatedCount = 0;
        int savedDataVersion = -1;
        int maxAvailableVersion = -1;
        // Example: saved versions 3, 0 and 5, each with available version 5, give savedCount 2,
        // outdatedCount 1 and maxSavedVersion 5, paired with that task's data version.
        for (Iterator it = taskList.iterator(); it.hasNext(); ) {
            RouteState taskInfo = (RouteState) it.next();
            int savedVersion = taskInfo.savedVersion;
            if (savedVersion > 0) {
                savedCount++;
                if (savedVersion < taskInfo.availableVersion) {
                    outdatedCount++;
                }
                if (savedVersion > maxSavedVersion) {
                    savedDataVersion = taskInfo.savedDataVersion;
                    maxSavedVersion = savedVersion;
                }
            }
            int availableVersion = taskInfo.availableVersion;
            if (availableVersion > maxAvailableVersion) {
                availableDataVersion = taskInfo.availableDataVersion;
                maxAvailableVersion = availableVersion;
            }
            if (taskInfo.isSecondSelected()) {
                stoppedCount++;
            }
        }
        // Example: size 3, savedCount 1 and stoppedCount 2 leave the box checked, because more
        // tasks are marked than have saved data.
        checkBox.setChecked(stoppedCount == size || stoppedCount > savedCount);
        // A single-task list shows its total size; larger lists show the marked size over the
        // total.
        if (size == 1) {
            capacityView.setText(CoordinateFormat.formatSize(false, totalBytes));
        } else {
            capacityView.setText(CoordinateFormat.formatSize(false, stoppedBytes) + "/" + CoordinateFormat.formatSize(false, totalBytes));
        }
        int screenSizeClass = NavigatorApplication.instance.getScreenSizeClass();
        // Screen size classes 2 and 4 put status and version on separate lines; any other class
        // joins them with a comma.
        boolean separateLines = screenSizeClass == 2 || screenSizeClass == 4;
        // Four cases by savedCount: nothing saved, some saved, all saved and current, or all saved
        // with at least one outdated.
        if (savedCount == 0) {
            statusText = context.getResources().getString(R.string.text_region_no_data_downloaded);
            versionText = StringUtils.appendWithSeparator(maxAvailableVersion, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(availableDataVersion));
        } else if (savedCount < size) {
            statusText = savedCount + "/" + size + " " + context.getResources().getString(R.string.text_region_some_data_downloaded);
            String versionLine = StringUtils.appendWithSeparator(maxAvailableVersion, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(availableDataVersion));
            // A partial download is colored with the theme attribute only when one of its saved
            // tasks is outdated.
            if (outdatedCount > 0) {
                checkBox.setTextColor(context.resolveThemeColor(R.attr.correct));
                infoView.setTextColor(context.resolveThemeColor(R.attr.correct));
                capacityView.setTextColor(context.resolveThemeColor(R.attr.correct));
            }
            versionText = versionLine;
        } else if (outdatedCount == 0) {
            String versionLine = StringUtils.appendWithSeparator(maxAvailableVersion, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_saved_data_version)).append(": ").append(availableDataVersion));
            statusText = context.getResources().getString(R.string.text_region_no_update_available);
            versionText = versionLine;
        } else {
            statusText = StringUtils.appendWithSeparator(maxSavedVersion, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_saved_data_version)).append(": ").append(savedDataVersion));
            versionText = StringUtils.appendWithSeparator(maxAvailableVersion, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(availableDataVersion));
            checkBox.setTextColor(context.resolveThemeColor(R.attr.correct));
            infoView.setTextColor(context.resolveThemeColor(R.attr.correct));
            capacityView.setTextColor(context.resolveThemeColor(R.attr.correct));
        }
        // Multi-task lists that are incomplete or outdated get the button and hide the info text.
        if (size > 1 && (savedCount < size || outdatedCount > 0)) {
            button.setOnClickListener(new ClickActionHandler(this, taskList, (byte) 2));
            infoView.setVisibility(View.GONE);
        } else {
            // With useAltLabels set, the checkbox shows the first task's path instead of the list
            // name.
            if (this.useAltLabels) {
                checkBox.setText(((RouteState) taskList.get(0)).path);
            }
            button.setVisibility(View.GONE);
            if (separateLines) {
                infoView.setText(statusText + "\n" + versionText);
            } else {
                infoView.setText(statusText + ", " + versionText);
            }
        }
        // Only enabled checkboxes get a change listener, so disabled rows never report changes.
        if (checkBox.isEnabled()) {
            checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, groupPosition, childPosition));
        }
        return rowView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final synchronized int getChildrenCount(int groupPosition) {
        LinkedHashMap groups = this.groups;
        if (groups == null) {
            return 0;
        }
        Object group = getGroup(groupPosition);
        if (group == null) {
            return 0;
        }
        synchronized (this.lock) {
            RegionGroup regionGroup = (RegionGroup) groups.get(group);
            if (regionGroup != null) {
                // Counts the lists in the group, not their tasks.
                return regionGroup.size();
            }
            return 0;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final synchronized Object getGroup(int groupPosition) {
        LinkedHashMap groups = this.groups;
        if (groups == null) {
            return null;
        }
        synchronized (this.lock) {
            // A linear walk over insertion order: position 2 returns the third key, and a position
            // at or past the size returns null.
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                if (groupPosition == 0) {
                    return entry.getKey();
                }
                groupPosition--;
            }
            return null;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        synchronized (this) {
            LinkedHashMap groups = this.groups;
            if (groups == null) {
                return 0;
            }
            int size;
            synchronized (this.lock) {
                size = groups.size();
            }
            return size;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Runs under the adapter monitor, and each getChildrenCount and getChild call below walks
        // the map again.
        synchronized (this) {
            View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_group, parent, false);
            if (this.groups == null) {
                return inflate;
            }
            TextView statusView = (TextView) inflate.findViewById(R.id.regionsSelectedStatus);
            int stoppedLists = 0;
            // Counts the lists that have at least one marked task; the inner loop stops at the
            // first such task, so a list counts once.
            for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
                NamedTaskList child = (NamedTaskList) getChild(groupPosition, childPosition);
                if (child != null) {
                    Iterator it = child.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((RouteState) it.next()).isSecondSelected()) {
                            stoppedLists++;
                            break;
                        }
                    }
                }
            }
            int childrenCount = getChildrenCount(groupPosition);
            long updateBytes = 0;
            // Sums only tasks that are both marked and have a newer available version, unlike
            // getChildView, which counts every outdated task.
            for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
                NamedTaskList taskList = (NamedTaskList) getChild(groupPosition, childPosition);
                if (taskList != null) {
                    Iterator it = taskList.iterator();
                    while (it.hasNext()) {
                        RouteState taskInfo = (RouteState) it.next();
                        if (taskInfo.isSecondSelected()) {
                            if (taskInfo.availableVersion > taskInfo.savedVersion) {
                                updateBytes += taskInfo.sizeBytes;
                            }
                        }
                    }
                }
            }
            statusView.setText(stoppedLists + "/" + childrenCount + " (" + CoordinateFormat.formatSize(false, updateBytes) + ")");
            TextView nameView = (TextView) inflate.findViewById(R.id.groupName);
            Object group = getGroup(groupPosition);
            if (group == null) {
                // A missing group name falls back to an empty string, so the cast and setText
                // still work.
                group = "";
            }
            nameView.setText((String) group);
            View popupButton = inflate.findViewById(R.id.button_popup);
            boolean locked = true;
            synchronized (this) {
                // hasStatus also returns false for a position past the end, so such rows keep the
                // popup button active.
                if (!hasStatus(groupPosition, 4)) {
                    locked = false;
                }
            }
            if (locked) {
                // Hides the popup button but keeps its space in the row.
                popupButton.setVisibility(View.INVISIBLE);
            } else {
                popupButton.setOnClickListener(new EditorClickListener(this, groupPosition, (byte) 3));
            }
            return inflate;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * When set, setRegions does not move the required group to the end, and complete rows label
     * the checkbox with a task path.
     */
    public boolean useAltLabels = false;

    static {
        defaultFlag = 0;
    }

    public static final int defaultFlag;
}
