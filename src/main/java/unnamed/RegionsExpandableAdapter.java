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

/**
 * Maps each group name to a RegionGroup, which maps the first path segment to a NamedTaskList.
 * Methods take the instance monitor before lock and nest them in that order; keep that order to
 * avoid deadlock.
 */
public final class RegionsExpandableAdapter extends BaseExpandableListAdapter {

    public final NightModeHelper context;
    public LinkedHashMap groups = null;
    public final Object lock = new Object();

    public RegionsExpandableAdapter(NightModeHelper nightModeHelper) {
        this.context = nightModeHelper;
    }

    /**
     * A group's status is the status of the first task in its first list, and an empty list counts
     * as status 1. Returns false when there are no groups or i is out of range.
     */
    public final synchronized boolean hasStatus(int i, int i2) {
        LinkedHashMap linkedHashMap = this.groups;
        boolean z = false;
        if (linkedHashMap == null) {
            return false;
        }
        synchronized (this.lock) {
            Object group = getGroup(i);
            RegionGroup linkedHashMap2 = null;
            if (group != null) {
                linkedHashMap2 = (RegionGroup) this.groups.get((String) group);
            }
            if (linkedHashMap2 != null) {
                // Every group built by setRegions holds at least one list, so next() has an
                // element.
                NamedTaskList taskList = (NamedTaskList) ((Map.Entry) linkedHashMap2.entrySet().iterator().next()).getValue();
                if ((taskList.isEmpty() ? 1 : ((RouteState) taskList.get(0)).selection) == i2) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * For group i, applies the state to every list when z is set. Otherwise it calls removeMode(2)
     * on tasks whose saved version is behind the available one. EUROPE touches only lists with
     * code "europe_ta", NORTH_AMERICA only "america_ta", and other purchase types touch all lists.
     */
    public final synchronized void selectRegionsForGroup(int i, Continent purchaseType, boolean z) {
        LinkedHashMap linkedHashMap = this.groups;
        if (linkedHashMap == null) {
            return;
        }
        synchronized (this.lock) {
            Object group = getGroup(i);
            RegionGroup linkedHashMap2 = null;
            if (group != null) {
                linkedHashMap2 = (RegionGroup) linkedHashMap.get((String) group);
            }
            if (linkedHashMap2 != null) {
                for (Map.Entry entry : ((Map<?, ?>) linkedHashMap2).entrySet()) {
                    String str;
                    if (((NamedTaskList) entry.getValue()).size() == 1) {
                        str = ((RouteState) ((NamedTaskList) entry.getValue()).get(0)).category;
                    } else if (((NamedTaskList) entry.getValue()).size() > 1) {
                        // A list with several tasks is identified by the code prefix before the
                        // first "/". Without a "/", substring(0, -1) throws.
                        String str2 = ((RouteState) ((NamedTaskList) entry.getValue()).get(0)).category;
                        str = str2.substring(0, str2.indexOf("/"));
                    } else {
                        continue;
                    }
                    if ((purchaseType != Continent.EUROPE || str.equals("europe_ta")) && (purchaseType != Continent.NORTH_AMERICA || str.equals("america_ta"))) {
                        if (z) {
                            ((NamedTaskList) entry.getValue()).applyStateToAll();
                        } else {
                            Iterator it = ((NamedTaskList) entry.getValue()).iterator();
                            while (it.hasNext()) {
                                RouteState taskInfo = (RouteState) it.next();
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
     * Selects every group whose status is not 6.
     */
    public final void refreshSelection(Continent purchaseType) {
        synchronized (this) {
            if (this.groups == null) {
                return;
            }
            synchronized (this.lock) {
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
     * Rebuilds all groups and keeps input order. Tasks with paths "de/north" and "de/south" in the
     * same group share one list keyed "de".
     */
    public final void setRegions(androidx.fragment.app.FragmentActivity context, List list) {
        synchronized (this) {
            Iterator it = list.iterator();
            this.groups = new LinkedHashMap();
            while (it.hasNext()) {
                RouteState taskInfo = (RouteState) it.next();
                String str = taskInfo.purpose;
                String str2 = taskInfo.path;
                if (str2.contains("/")) {
                    String[] split = str2.split("/");
                    str2 = split[0];
                }
                if (this.groups.containsKey(str)) {
                    RegionGroup linkedHashMap = (RegionGroup) this.groups.get(str);
                    if (linkedHashMap.containsKey(str2)) {
                        ((NamedTaskList) linkedHashMap.get(str2)).add(taskInfo);
                    } else {
                        NamedTaskList taskList = new NamedTaskList(str2);
                        taskList.add(taskInfo);
                        linkedHashMap.put(str2, taskList);
                    }
                } else {
                    RegionGroup linkedHashMap2 = new RegionGroup(0);
                    NamedTaskList newList = new NamedTaskList(str2);
                    newList.add(taskInfo);
                    linkedHashMap2.put(str2, newList);
                    this.groups.put(str, linkedHashMap2);
                }
            }
            // With no context, the required-group move and the sorting are skipped, and groups
            // stay in input order.
            if (context == null) {
                return;
            }
            if (!this.useAltLabels) {
                // move the required group to the end
                String string = context.getResources().getString(R.string.text_region_required);
                // If the required group is absent, get returns null and put adds a null-valued
                // entry. The getters and the loop below check for that null.
                RegionGroup requiredGroup = (RegionGroup) this.groups.get(string);
                this.groups.remove(string);
                this.groups.put(string, requiredGroup);
            }
            Iterator it2 = this.groups.entrySet().iterator();
            Collator instance = Collator.getInstance(Locale.getDefault());
            // Strength 0 is Collator.PRIMARY, so case and accent differences do not affect the
            // order.
            instance.setStrength(0);
            while (it2.hasNext()) {
                RegionGroup linkedHashMap3 = (RegionGroup) ((Map.Entry) it2.next()).getValue();
                if (linkedHashMap3 != null && linkedHashMap3.entrySet() != null) {
                    Iterator it3 = linkedHashMap3.entrySet().iterator();
                    ArrayList arrayList = new ArrayList();
                    while (it3.hasNext()) {
                        arrayList.add((NamedTaskList) ((Map.Entry) it3.next()).getValue());
                    }
                    Collections.sort(arrayList, new RegionComparator(instance, (byte) 2));
                    // LinkedHashMap order follows insertion, so the map is emptied and refilled in
                    // sorted order.
                    linkedHashMap3.clear();
                    Iterator it4 = arrayList.iterator();
                    while (it4.hasNext()) {
                        NamedTaskList sortedList = (NamedTaskList) it4.next();
                        linkedHashMap3.put(sortedList.name, sortedList);
                    }
                }
            }
        }
    }

    /**
     * Returns the list at position i2 in insertion order, or null for an unknown group. An i2 out
     * of range throws ArrayIndexOutOfBoundsException.
     */
    @Override // android.widget.ExpandableListAdapter
    public final synchronized Object getChild(int i, int i2) {
        Object[] objArr;
        LinkedHashMap linkedHashMap = this.groups;
        if (linkedHashMap == null) {
            return null;
        }
        Object group = getGroup(i);
        if (group == null) {
            return null;
        }
        synchronized (this.lock) {
            RegionGroup linkedHashMap2 = (RegionGroup) linkedHashMap.get((String) group);
            objArr = null;
            if (linkedHashMap2 != null) {
                objArr = linkedHashMap2.values().toArray();
            }
            if (objArr != null) {
                return objArr[i2];
            }
            return null;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int i, int i2) {
        return i2;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        View view2;
        String str;
        boolean z2;
        String str2;
        NightModeHelper context = this.context;
        // Always inflates a fresh row; the recycled view is not reused.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_child, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.childCapacity);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.childCheck);
        TextView textView2 = (TextView) inflate.findViewById(R.id.childInfo);
        Button button = (Button) inflate.findViewById(R.id.childRegionsButton);
        NamedTaskList taskList = (NamedTaskList) getChild(i, i2);
        // j is the total bytes of the list, j3 the bytes of stopped tasks, and j5 the bytes of
        // tasks with an update.
        long j = 0;
        if (taskList.isEmpty()) {
            view2 = inflate;
        } else {
            Iterator it = taskList.iterator();
            long j2 = 0;
            while (it.hasNext()) {
                j2 += ((RouteState) it.next()).sizeBytes;
            }
            view2 = inflate;
            j = j2;
        }
        long j3 = 0;
        if (!taskList.isEmpty()) {
            long j4 = 0;
            for (Object obj : taskList) {
                RouteState taskInfo = (RouteState) obj;
                if (taskInfo.isSecondSelected()) {
                    j4 += taskInfo.sizeBytes;
                }
            }
            j3 = j4;
        }
        long j5 = 0;
        if (!taskList.isEmpty()) {
            long j6 = 0;
            for (Object obj2 : taskList) {
                RouteState taskInfo2 = (RouteState) obj2;
                if (taskInfo2.savedVersion < taskInfo2.availableVersion) {
                    j6 += taskInfo2.sizeBytes;
                }
            }
            j5 = j6;
        }
        String str3 = taskList.name;
        int i4 = taskList.isEmpty() ? 1 : ((RouteState) taskList.get(0)).selection;
        checkBox.setText(str3);
        // The checkbox can be used only when some task has an update.
        checkBox.setEnabled(j5 > 0);
        // For status 4 the list is forced checked and locked.
        if (i4 == 4) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            taskList.applyStateToAll();
        }
        int size = taskList.size();
        int i5 = 0;
        int i6 = 0;
        // -1 starts let any real version win. i8/i10 track the highest saved version and its data
        // version, i11/i7 the highest available pair, i5 tasks with saved data, i9 outdated ones
        // among them, and i6 stopped tasks.
        int i7 = -1;
        int i8 = -1;
        int i9 = 0;
        int i10 = -1;
        int i11 = -1;
        for (Iterator it2 = taskList.iterator(); it2.hasNext(); ) {
            RouteState taskInfo3 = (RouteState) it2.next();
            int i12 = taskInfo3.savedVersion;
            if (i12 > 0) {
                i5++;
                if (i12 < taskInfo3.availableVersion) {
                    i9++;
                }
                if (i12 > i8) {
                    i10 = taskInfo3.savedDataVersion;
                    i8 = i12;
                }
            }
            int i13 = taskInfo3.availableVersion;
            if (i13 > i11) {
                i7 = taskInfo3.availableDataVersion;
                i11 = i13;
            }
            if (taskInfo3.isSecondSelected()) {
                i6++;
            }
        }
        // For example, with 3 tasks, 1 downloaded and 2 stopped, the box is checked.
        checkBox.setChecked(i6 == size || i6 > i5);
        if (size == 1) {
            textView.setText(CoordinateFormat.formatSize(false, j));
        } else {
            textView.setText(CoordinateFormat.formatSize(false, j3) + "/" + CoordinateFormat.formatSize(false, j));
        }
        int screenSizeClass = NavigatorApplication.instance.getScreenSizeClass();
        // Screen classes 2 and 4 show the two info parts on separate lines; others join them with
        // a comma.
        boolean z3 = screenSizeClass == 2 || screenSizeClass == 4;
        // The cases are: nothing downloaded, partly downloaded, fully downloaded and current, and
        // fully downloaded with updates.
        if (i5 == 0) {
            str = context.getResources().getString(R.string.text_region_no_data_downloaded);
            str2 = StringUtils.appendWithSeparator(i11, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(i7));
            z2 = z3;
        } else if (i5 < size) {
            str = i5 + "/" + size + " " + context.getResources().getString(R.string.text_region_some_data_downloaded);
            String h = StringUtils.appendWithSeparator(i11, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(i7));
            if (i9 > 0) {
                checkBox.setTextColor(context.resolveThemeColor(R.attr.correct));
                textView2.setTextColor(context.resolveThemeColor(R.attr.correct));
                textView.setTextColor(context.resolveThemeColor(R.attr.correct));
            }
            str2 = h;
            z2 = z3;
        } else if (i9 == 0) {
            String h2 = StringUtils.appendWithSeparator(i11, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_saved_data_version)).append(": ").append(i7));
            str = context.getResources().getString(R.string.text_region_no_update_available);
            str2 = h2;
            z2 = z3;
        } else {
            str = StringUtils.appendWithSeparator(i8, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_saved_data_version)).append(": ").append(i10));
            z2 = z3;
            str2 = StringUtils.appendWithSeparator(i11, "-", new StringBuilder().append(context.getResources().getString(R.string.text_region_available_data_version)).append(": ").append(i7));
            checkBox.setTextColor(context.resolveThemeColor(R.attr.correct));
            textView2.setTextColor(context.resolveThemeColor(R.attr.correct));
            textView.setTextColor(context.resolveThemeColor(R.attr.correct));
        }
        // Multi-task lists that are incomplete or outdated get the button and hide the info text
        // (8 is View.GONE).
        if (size > 1 && (i5 < size || i9 > 0)) {
            button.setOnClickListener(new ClickActionHandler(this, taskList, (byte) 2));
            textView2.setVisibility(8);
        } else {
            if (this.useAltLabels) {
                checkBox.setText(((RouteState) taskList.get(0)).path);
            }
            button.setVisibility(8);
            if (z2) {
                textView2.setText(str + "\n" + str2);
            } else {
                textView2.setText(str + ", " + str2);
            }
        }
        // The listener is attached after the setChecked calls, so those programmatic changes do
        // not fire it.
        if (checkBox.isEnabled()) {
            checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, i, i2));
        }
        return view2;
    }

    @Override // android.widget.ExpandableListAdapter
    public final synchronized int getChildrenCount(int i) {
        LinkedHashMap linkedHashMap = this.groups;
        if (linkedHashMap == null) {
            return 0;
        }
        Object group = getGroup(i);
        if (group == null) {
            return 0;
        }
        synchronized (this.lock) {
            RegionGroup linkedHashMap2 = (RegionGroup) linkedHashMap.get((String) group);
            if (linkedHashMap2 != null) {
                return linkedHashMap2.size();
            }
            return 0;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final synchronized Object getGroup(int i) {
        LinkedHashMap linkedHashMap = this.groups;
        if (linkedHashMap == null) {
            return null;
        }
        synchronized (this.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                if (i == 0) {
                    return entry.getKey();
                }
                i--;
            }
            return null;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        synchronized (this) {
            LinkedHashMap linkedHashMap = this.groups;
            if (linkedHashMap == null) {
                return 0;
            }
            int size;
            synchronized (this.lock) {
                size = linkedHashMap.size();
            }
            return size;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int i) {
        return i;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        synchronized (this) {
            View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.downloader_regions_group, viewGroup, false);
            if (this.groups == null) {
                return inflate;
            }
            TextView textView = (TextView) inflate.findViewById(R.id.regionsSelectedStatus);
            int i2 = 0;
            // Counts the lists that hold at least one stopped task; the inner break counts each
            // list once.
            for (int i3 = 0; i3 < getChildrenCount(i); i3++) {
                NamedTaskList child = (NamedTaskList) getChild(i, i3);
                if (child != null) {
                    Iterator it = child.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((RouteState) it.next()).isSecondSelected()) {
                            i2++;
                            break;
                        }
                    }
                }
            }
            int childrenCount = getChildrenCount(i);
            long j = 0;
            // Sums the bytes of stopped tasks that have an update available.
            for (int i4 = 0; i4 < getChildrenCount(i); i4++) {
                NamedTaskList taskList = (NamedTaskList) getChild(i, i4);
                if (taskList != null) {
                    Iterator it2 = taskList.iterator();
                    while (it2.hasNext()) {
                        RouteState taskInfo = (RouteState) it2.next();
                        if (taskInfo.isSecondSelected()) {
                            if (taskInfo.availableVersion > taskInfo.savedVersion) {
                                j += taskInfo.sizeBytes;
                            }
                        }
                    }
                }
            }
            textView.setText(i2 + "/" + childrenCount + " (" + CoordinateFormat.formatSize(false, j) + ")");
            TextView textView2 = (TextView) inflate.findViewById(R.id.groupName);
            Object group = getGroup(i);
            if (group == null) {
                group = "";
            }
            textView2.setText((String) group);
            View findViewById = inflate.findViewById(R.id.button_popup);
            boolean z2 = true;
            synchronized (this) {
                if (!hasStatus(i, 4)) {
                    z2 = false;
                }
            }
            if (z2) {
                // 4 is View.INVISIBLE, which hides the popup button but keeps its space in the
                // row.
                findViewById.setVisibility(4);
            } else {
                findViewById.setOnClickListener(new EditorClickListener(this, i, (byte) 3));
            }
            return inflate;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public boolean useAltLabels = false;

    static {
        defaultFlag = 0;
    }

    public static final int defaultFlag;
}
