/*
 * Packs many unrelated jobs into one class whose byte kind, fixed by the constructor, decides what
 * the untyped slots primary and secondary hold and which methods apply. Kind 10 is a pool that
 * keeps a list of values per key in a circular linked list behind a sentinel head, with a
 * key-to-entry map beside it. Kind 4 dispatches fragment lifecycle events, passing each one first
 * to the dispatcher of the parent manager, found through a shared weak map. Kind 1 keeps the
 * favourites tree and reads and writes it as XML. Many methods cast the slots without checking
 * kind, so calling one on the wrong kind throws.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.navigation.NavigationManagerCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.altevo.navigator.NavigatorApplication;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.gps.io.GpsDataListAdapter;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.preferences.MapManagerPreferenceFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Implements several listener and provider interfaces at once; each callback reads primary and
 * secondary as the kind it serves requires, and some callbacks branch on kind while others just
 * cast the slots.
 */
public final class TaggedHolder implements SuccessFailureListener, PlaybackControl, DispatchInterfaceD, CancelListener,
        InstanceProvider, NavigationManagerCallback, PreferenceClickHandler {
    /**
     * First slot, typed by kind: for example the sentinel LinkedEntry for kind 10, a WeakReference
     * to the FragmentManager for kind 4, the favourites root for kind 1, or the lock path for kind
     * 2. Some methods fill it lazily on first use.
     */
    public Object primary;
    /**
     * Second slot, typed by kind: for example the key-to-entry HashMap for kind 10, the
     * CopyOnWriteArrayList of lifecycle holders for kind 4, the application for kind 1, or the
     * locked FileChannel for kind 2 once lockFile has run.
     */
    public Object secondary;
    /**
     * Set once by the constructor; the switches in resume and toString and the checks in pause,
     * onFailure, onSuccess and onTextEntered branch on it.
     */
    public final byte kind;

    /**
     * Only kinds 10 and 19 get their slots filled here; any other kind leaves both slots null.
     */
    public TaggedHolder(byte kind) {
        this.kind = kind;

        switch (kind) {
            case 10:
                // The sentinel head has a null key; put, takeLruEntry, evictOldestEntry and
                // toString follow its prev and next links, so they rely on those links being set
                // before the first call.
                primary = new LinkedEntry(null);
                secondary = new HashMap();
                break;
            case 19:
                // Kind 19 starts with an empty AtomicReference and an ArrayMap of initial capacity
                // 0.
                primary = new AtomicReference();
                secondary = new ArrayMap(0);
                break;
        }
    }

    /**
     * Kind 1 favourites store: the application supplies the data directory used by loadFavourites
     * and saveFavourites, and primary gets a fresh root group with no parent.
     */
    public TaggedHolder(NavigatorApplication navigatorApplication) {
        this.kind = 1;
        this.primary = null;

        this.secondary = navigatorApplication;
        this.primary = new CustomRouteEntry(null);
    }

    /**
     * Walks the direct children of node in document order and appends them to parent.children,
     * recursing into each group so that XML nesting becomes tree nesting. A group or item without
     * a required attribute throws NullPointerException and a non-integer lat or lon throws
     * NumberFormatException; loadFavourites catches both, keeping the entries read before the
     * error.
     */
    public static void parseFavouriteNodes(Node node, CustomRouteEntry parent) {
        Node nFirst = node.getFirstChild();
        if (nFirst != null) {
            do {
                // Node type 1 is the DOM element node type, so whitespace text, comments and other
                // nodes are passed over.
                if (nFirst.getNodeType() == 1) {
                    String nodeName = ((Element) nFirst).getTagName();
                    NamedNodeMap attrs = nFirst.getAttributes();
                    if (nodeName.equals("group")) {
                        // The group is added to its parent before its own children are read, so
                        // the recursive call fills it in place.
                        CustomRouteEntry chList = new CustomRouteEntry(parent);

                        chList.name = attrs.getNamedItem("name").getNodeValue();

                        parent.children.add(chList);
                        parseFavouriteNodes(nFirst, chList);
                    } else if (nodeName.equals("item")) {
                        PlaceItem mon = new PlaceItem(2, parent);

                        mon.name = attrs.getNamedItem("name").getNodeValue();
                        // Coordinates are the integers parsed from lat and lon with no scaling;
                        // writeFavouriteNodes writes them back with Integer.toString, so a load
                        // followed by a save keeps the same values.
                        mon.latitude = Integer.parseInt(attrs.getNamedItem("lat").getNodeValue());
                        mon.longitude = Integer.parseInt(attrs.getNamedItem("lon").getNodeValue());

                        parent.children.add(mon);
                    }
                }
                nFirst = nFirst.getNextSibling();
            } while (nFirst != null);
        }
    }

    /**
     * Plain holder: the value goes into primary, secondary is null, and kind is whatever the
     * caller passes.
     */
    public TaggedHolder(Object value, byte kind) {
        this.kind = kind;

        primary = value;
        secondary = null;
    }

    /**
     * Sets only secondary; primary stays null and the boolean is not read.
     */
    public TaggedHolder(byte kind, Object secondary, boolean z) {
        this.kind = kind;
        this.secondary = secondary;
    }

    /**
     * Kind 2 lock: primary becomes the lock file path, for example "a/b" gives "a/b.lck"; lockFile
     * opens and locks that file and keeps the channel in secondary.
     */
    public TaggedHolder(String path) {
        this.kind = (byte) 2;
        this.primary = path.concat(".lck");
    }

    /**
     * Fills both slots as given; the boolean is not read.
     */
    public TaggedHolder(byte kind, Object secondary, Object primary, boolean z) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 18: primary holds a FileCallback built from the given one and secondary a new kind 1
     * VariantBox.
     */
    public TaggedHolder(FileCallback callback) {
        this.kind = (byte) 18;
        FileCallback copy = new FileCallback(callback);
        this.secondary = new VariantBox((byte) 1);
        this.primary = copy;
    }

    /**
     * Runs the action for the kind: 8 deletes the checked GPS files, 15 hands the changed setting
     * back to the settings activity, 20 replaces the route that already has the new name and
     * renames the selected one, and any other kind deletes a route group with its routes.
     */
    @Override
    public void resume() {
        switch (this.kind) {
            case (byte) 8: {
                GpsDeleteAction action = (GpsDeleteAction) this.secondary;
                GpsDataFragment gps = action.fragment;
                // checkedItems maps list positions to checked flags and those positions index
                // gps.files, so deleted entries are set to null instead of removed; removing them
                // would shift every later position while the loop still uses them.
                SparseBooleanArray selected = gps.fileAdapter.checkedItems;

                for (int index = 0; index < selected.size(); index++) {
                    if (selected.valueAt(index)) {
                        String name = gps.resolveFilePath((String) gps.files.get(selected.keyAt(index)));
                        boolean inUse;
                        // A file the recorder is still writing to is not deleted; a warning dialog
                        // is shown and its entry stays in the list.
                        if (gps.app.logSession.recorder.isRecordingTo(name)) {
                            inUse = true;
                        } else {
                            inUse = false;
                        }
                        if (!inUse) {
                            gps.app.logSession.recorder.getClass();
                            new File(name).delete();

                            gps.files.set(selected.keyAt(index), null);
                        } else {
                            DialogUtils.createWarningDialog(action.owner.getContext(),
                                    R.string.cannot_delete_recorded_file).show();
                        }
                    }
                }

                // keep only the files that were not deleted
                ArrayList<String> arrayList = new ArrayList();
                for (Object item : gps.files) {
                    String s = (String) item;
                    if (s != null) {
                        arrayList.add(s);
                    }
                }
                // The same list object is cleared and refilled rather than replaced, so every
                // holder of gps.files sees the compacted content.
                gps.files.clear();
                gps.files.addAll(arrayList);

                gps.fileAdapter.updateFiles(gps.files);
                GpsDataListAdapter adapter = gps.fileAdapter;
                // A fresh SparseBooleanArray clears every check, since the old positions no longer
                // match the compacted list.
                adapter.checkedItems = new SparseBooleanArray();
                adapter.notifyDataSetChanged();

                ((ActionMode) this.primary).finish();
                break;
            }
            case (byte) 15: {
                // Kind 15: the bundle carries primary, the changed value, under the key read from
                // the string resource extra_changesd, and finishWithResult passes it back through
                // the settings activity.
                Bundle data = new Bundle();
                MapManagerPreferenceFragment mapManagerPreferenceFragment =
                        (MapManagerPreferenceFragment) this.secondary;
                data.putString(mapManagerPreferenceFragment.getString(R.string.extra_changesd),
                        (String) this.primary);
                mapManagerPreferenceFragment.settingsActivity.finishWithResult(data);
                break;
            }
            case (byte) 20: {
                // Kind 20: secondary carries the owner fragment, the selected entry, its list
                // position and current name, and primary is the new name, which another route
                // already has.
                TabInfo tabInfo = (TabInfo) this.secondary;

                MyRoutesFragment myRoutesFragment = (MyRoutesFragment) tabInfo.owner;
                String newName = (String) this.primary;
                // the route that already carries the new name is replaced
                SearchableDraggableItem existingNode = myRoutesFragment.adapter.findItemByName(newName);

                myRoutesFragment.adapter.getClass();
                // The route found by name must exist, or reading its fullName throws
                // NullPointerException; its stored points are deleted from the routing engine
                // first and its row is then removed from the adapter.
                RtgNav.getInstance().deleteRoutingPointsSet(existingNode.fullName);

                myRoutesFragment.adapter.removeItem(existingNode);

                SearchableDraggableItem selectedNode = (SearchableDraggableItem) tabInfo.entry;

                // The last match of the old name in the path is replaced as plain text. For
                // example, path "r/a/a", name "a" and new name "b" give "r/a/b".
                int nameIndex = selectedNode.fullName.lastIndexOf(selectedNode.name);
                // If the old name does not occur in the path, the path is kept, so only the
                // displayed name changes and renameRoutingPointsSet runs with equal old and new
                // paths.
                String newPath = nameIndex < 0 ? selectedNode.fullName
                        : selectedNode.fullName.substring(0, nameIndex) + newName
                                + selectedNode.fullName.substring(nameIndex + selectedNode.name.length());
                RtgNav.getInstance().renameRoutingPointsSet(selectedNode.fullName, newPath);

                // The item is changed only after the engine rename, and notifyItemChanged redraws
                // just its row at tabInfo.position.
                selectedNode.name = newName;
                selectedNode.fullName = newPath;
                myRoutesFragment.adapter.notifyItemChanged(tabInfo.position);
                break;
            }
            // Other kinds: secondary is the routes fragment and primary the group to delete.
            default: {
                MyRoutesFragment routesFragment = (MyRoutesFragment) this.secondary;
                Group mynodes = (Group) this.primary;
                // The list moves up to the parent group before any route is deleted.
                routesFragment.setCurrentGroup(mynodes.parent);
                // A copy of children is iterated, so the loop is not disturbed if removeItem
                // changes the group's list.
                for (Object item : new ArrayList(mynodes.children)) {
                    SearchableDraggableItem mon = (SearchableDraggableItem) item;
                    RtgNav.getInstance().deleteRoutingPointsSet(mon.fullName);

                    routesFragment.adapter.removeItem(mon);
                }
                // The group's own set is deleted last, after each of its direct children.
                RtgNav.getInstance().deleteRoutingPointsSet(mynodes.fullName);

                routesFragment.adapter.removeItem(mynodes);
                routesFragment.adapter.notifyDataSetChanged();
                routesFragment.updateEmptyView();
                break;
            }
        }
    }

    /**
     * primary is the collapsed PreferenceGroup and secondary its adapter; raising the initial
     * expanded count to Integer.MAX_VALUE shows every child, however many there are.
     */
    @Override
    public void onPreferenceClicked(Preference preference) {
        // expand all children, then refresh the list
        ((PreferenceGroup) this.primary).setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) this.secondary;
        // The adapter drops any pending sync before posting, so repeated clicks leave at most one
        // queued sync.
        adapter.onPreferenceHierarchyChange(preference);
    }

    /**
     * Only kind 20 acts: it reopens the rename group dialog with the name, entry and position held
     * in secondary; every other kind does nothing.
     */
    @Override
    public void pause() {
        if (this.kind == (byte) 20) {
            TabInfo tabInfo = (TabInfo) this.secondary;
            ((MyRoutesFragment) tabInfo.owner).showRenameGroupDialog((String) tabInfo.currentName,
                    (SearchableDraggableItem) tabInfo.entry, tabInfo.position);
        }
    }

    /**
     * secondary is a CallbackRunner whose payload is the map fragment and whose code is the mode
     * passed to setPoint; primary holds the map coordinates. The description is built from the
     * resolved names, or from the nearest_noname string when there are none.
     */
    public void onNamesResolved(String[] names) {
        CallbackRunner holder = (CallbackRunner) this.secondary;
        MapFragment fragment = (MapFragment) holder.payload;
        String description;
        if (names.length > 0) {
            // join up to three of the resolved names
            description = names[0];
            // count caps the loop: for {"A", "B", "C", "D"} it is 3 and the description becomes
            // "A, B, C"; for {"A"} the loop does not run and the description is just "A".
            int count = Math.min(3, names.length);
            for (int i = 1; i < count; i++) {
                description = description + ", " + names[i];
            }
        } else {
            description = fragment.getString(R.string.nearest_noname);
        }
        RtgNav rtgNav = fragment.app.routingEngine;
        byte mode = holder.code;
        int[] coords = (int[]) this.primary;
        // coords holds the map point (x = longitude, y = latitude). A result of 0
        // opens dialog 30; any other result refreshes the map.
        if (rtgNav.setPoint(mode, coords[0], description, false, coords[1], -1) == 0) {
            fragment.getActivity().showDialog(30);
        } else {
            fragment.mapController.redraw();
        }
        // The waiting flag is cleared whichever branch ran, after the dialog or the redraw.
        fragment.waitingForNavPoint = false;
    }

    /**
     * Clears the tree first, so a failed or partial parse leaves only the entries read before the
     * error; exceptions are printed, never thrown to the caller.
     */
    public void loadFavourites() {
        try {
            ((CustomRouteEntry) this.primary).children.clear();

            // The file lives in the data directory of the application's data store, the same path
            // saveFavourites writes.
            File favfile = new File(((NavigatorApplication) this.secondary).getAppDataStore().getDataDir(),
                    "favourites.xml");
            if (favfile.exists()) {
                parseFavouriteNodes(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(favfile).getFirstChild(), (CustomRouteEntry) this.primary);
            } else {
                // With no file yet, saving the now empty tree creates one holding only the
                // favourites root element with version 1.
                saveFavourites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh DOM with a favourites root marked version 1, fills it from the tree in
     * primary and writes it as indented XML. Returns true once the file is written, or false after
     * printing any exception.
     */
    public boolean saveFavourites() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element eleRoot = doc.createElement("favourites");
            eleRoot.setAttribute("version", "1");
            doc.appendChild(eleRoot);

            writeFavouriteNodes(doc, eleRoot, (CustomRouteEntry) this.primary);

            Transformer trans = TransformerFactory.newInstance().newTransformer();
            // "indent" is the standard output property name for indentation, with "yes" to turn it
            // on.
            trans.setOutputProperty("indent", "yes");
            StringWriter sw = new StringWriter();

            File favfile = new File(((NavigatorApplication) this.secondary).getAppDataStore().getDataDir(),
                    "favourites.xml");

            // The whole document is serialised into memory first, so a transform error happens
            // before the file is opened and leaves the old file untouched.
            trans.transform(new DOMSource(doc), new StreamResult(sw));
            // FileWriter truncates any existing file and uses the platform default charset;
            // try-with-resources closes it even if write throws.
            try (FileWriter fstream = new FileWriter(favfile)) {
                fstream.write(sw.toString());
            }

            sw.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirror of parseFavouriteNodes: each child becomes an item or group element under eleNode in
     * list order, and groups recurse, so saving and then loading rebuilds the same tree.
     */
    public static void writeFavouriteNodes(Document doc, Element eleNode, CustomRouteEntry chNode) {
        ArrayList<BaseEntry> children = chNode.children;
        Iterator<BaseEntry> iChNode = children.iterator();
        while (iChNode.hasNext()) {
            BaseEntry mon = iChNode.next();

            // Only type 2 nodes are written as items. Every other node must be a CustomRouteEntry and
            // becomes a nested group.
            if (mon.type == (byte) 2) {
                PlaceItem item = (PlaceItem) mon;

                Element eleNew = doc.createElement("item");
                eleNew.setAttribute("name", mon.name);
                eleNew.setAttribute("lat", Integer.toString(item.latitude));
                eleNew.setAttribute("lon", Integer.toString(item.longitude));

                eleNode.appendChild(eleNew);
            } else {
                Element eleNew = doc.createElement("group");
                eleNew.setAttribute("name", mon.name);

                eleNode.appendChild(eleNew);

                writeFavouriteNodes(doc, eleNew, (CustomRouteEntry) mon);
            }
        }
    }

    /**
     * Returns the root held in primary, creating an empty parentless group the first time none is
     * set; later calls return that same object.
     */
    public CustomRouteEntry getOrCreateFavouriteRoot() {
        CustomRouteEntry favroot = (CustomRouteEntry) this.primary;
        if (favroot == null) {
            favroot = new CustomRouteEntry(null);
            this.primary = favroot;
        }
        return favroot;
    }

    /**
     * Each dispatch first forwards the event to the dispatcher of the parent's manager with the
     * flag set to true, whenever there is a parent. When the flag is true, every local holder is
     * skipped.
     */
    public void dispatchOnFragmentStarted(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentStarted(fragment, true);
        }
        // A CopyOnWriteArrayList iterator walks a snapshot, so holders removed during dispatch, as
        // dispatchOnFragmentViewCreated does, cannot break the loop.
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentStopped(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentStopped(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    /**
     * Holders registered for this exact fragment act once: the first view creation that matches
     * removes the holder and adds the view into the holder's frame through its target.
     */
    public void dispatchOnFragmentViewCreated(Fragment fragment, View view, boolean fromSupportFragment) {
        // Calling getClass on view makes a null view fail at once with NullPointerException,
        // before any dispatch.
        view.getClass();
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentViewCreated(fragment, view, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
            FragmentManager fm = (FragmentManager) ((WeakReference) this.primary).get();
            // Matching is by reference, so another instance of the same fragment class does not
            // trigger the holder.
            if (fragment == (Fragment) callback.fragment) {
                // unregister this one-shot callback, then attach the view
                TaggedHolder dispatcher = this;
                dispatcher.getClass();
                // Removal runs under the list's monitor and compares callbacks by identity,
                // removing only the first holder with this callback; the running iterator keeps
                // its snapshot.
                synchronized ((CopyOnWriteArrayList) dispatcher.secondary) {
                    int count = ((CopyOnWriteArrayList) dispatcher.secondary).size();
                    for (int i = 0; i < count; i++) {
                        if (((LifecycleCallbackHolder) ((CopyOnWriteArrayList) dispatcher.secondary).get(i)).callback
                                == callback) {
                            ((CopyOnWriteArrayList) dispatcher.secondary).remove(i);
                            break;
                        }
                    }
                }
                ((GarbageCollector) callback.target).addViewToContainer(view, (FrameLayout) callback.frame);
            }
        }
    }

    public void dispatchOnFragmentResumed(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentResumed(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentPreCreated(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentPreCreated(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentActivityCreated(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentActivityCreated(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentDetached(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentDetached(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentDestroyed(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentDestroyed(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentCreated(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentCreated(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentPaused(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentPaused(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    /**
     * The manager is read through the weak reference first; if it has been collected, get returns
     * null and the call throws NullPointerException before any dispatch.
     */
    public void dispatchOnFragmentAttached(Fragment fragment, boolean fromSupportFragment) {
        FragmentManager fragmentManager = (FragmentManager) ((WeakReference) this.primary).get();
        Context context = fragmentManager.getHost().getContext();

        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentAttached(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentPreAttached(Fragment fragment, boolean fromSupportFragment) {
        FragmentManager fragmentManager = (FragmentManager) ((WeakReference) this.primary).get();
        Context context = fragmentManager.getHost().getContext();

        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentPreAttached(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentSaveInstanceState(Fragment fragment, Bundle savedInstanceState,
            boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentSaveInstanceState(fragment, savedInstanceState, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    public void dispatchOnFragmentViewDestroyed(Fragment fragment, boolean fromSupportFragment) {
        TaggedHolder parent = parentDispatcher(fragment);
        if (parent != null) {
            parent.dispatchOnFragmentViewDestroyed(fragment, true);
        }
        Iterator<LifecycleCallbackHolder> it = ((CopyOnWriteArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            LifecycleCallbackHolder holder = it.next();
            if (fromSupportFragment) {
                continue;
            }
            FileCallback callback = holder.callback;
        }
    }

    /**
     * Adds value to the list kept for key. A new key gets an entry linked at the tail, just before
     * the head; for a known key the passed key is recycled, since the map keeps the equal key it
     * already holds. Putting A then B gives head, A, B, head, so B becomes head.prev.
     */
    public void put(PoolableKey key, Object value) {
        HashMap<PoolableKey, LinkedEntry> m = (HashMap) this.secondary;
        LinkedEntry entry = (LinkedEntry) m.get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            entry.prev = entry;

            // link the new entry just before the head, at the tail
            LinkedEntry head = (LinkedEntry) this.primary;
            entry.prev = head.prev;
            entry.next = head;

            head.prev = entry;
            // entry.prev is the old tail here, so the old tail now points forward to the new
            // entry; with an empty list the old tail is the head itself and head.next becomes the
            // entry.
            entry.prev.next = entry;

            m.put(key, entry);
        } else {
            key.recycle();
        }
        ArrayList list = entry.values;
        if (list == null) {
            list = new ArrayList();
            entry.values = list;
        }
        list.add(value);
    }

    /**
     * Finds or creates the entry for key, moves it to the front just after the head and returns
     * the last value put for that key, or null if it has none. A newly created entry is added to
     * the map and unlinked like any other, so this relies on LinkedEntry's constructor setting its
     * links.
     */
    public Object takeLruEntry(PoolableKey key) {
        HashMap<PoolableKey, LinkedEntry> m = (HashMap) this.secondary;
        LinkedEntry entry = (LinkedEntry) m.get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            m.put(key, entry);
        } else {
            key.recycle();
        }
        // unlink the entry and move it right after the head
        LinkedEntry oldPrev = entry.prev;
        oldPrev.next = entry.next;
        entry.next.prev = oldPrev;

        LinkedEntry head = (LinkedEntry) this.primary;
        entry.prev = head;
        entry.next = head.next;

        entry.next.prev = entry;
        entry.prev.next = entry;

        ArrayList list = entry.values;
        // Values are taken from the end of the list, so for a key holding {v1, v2} this returns v2
        // first.
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            return list.remove(size - 1);
        } else {
            return null;
        }
    }

    /**
     * Walks from the tail towards the head and returns the last value of the first entry that
     * still has a non-null one. Each entry found empty on the way is unlinked, removed from the
     * map and its key recycled; null is returned only when no entry yields a value.
     */
    public Object evictOldestEntry() {
        LinkedEntry head = (LinkedEntry) this.primary;
        for (LinkedEntry current = head.prev; !current.equals(head); current = current.prev) {
            Object value;
            ArrayList list = current.values;
            int size = list != null ? list.size() : 0;
            if (size > 0) {
                value = current.values.remove(size - 1);
            } else {
                value = null;
            }
            if (value != null) {
                return value;
            }
            // the entry is empty: unlink it and release its key
            HashMap<PoolableKey, LinkedEntry> m = (HashMap) this.secondary;
            // current keeps its own prev link after being unlinked, so the loop step current =
            // current.prev still reaches the next older entry.
            LinkedEntry prevEntry = current.prev;
            prevEntry.next = current.next;
            current.next.prev = prevEntry;
            m.remove(current.key);

            ((PoolableKey) current.key).recycle();
        }
        return null;
    }

    /**
     * Kinds 10, 25 and 28 have their own formats; any other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case (byte) 10: {
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                boolean hasKeys = false;
                LinkedEntry current = ((LinkedEntry) this.primary).next;
                while (!current.equals((LinkedEntry) this.primary)) {
                    ArrayList values = current.values;
                    sb.append('{').append(current.key).append(':').append(values != null ? values.size() : 0)
                            .append("}, ");
                    current = current.next;
                    hasKeys = true;
                }
                if (hasKeys) {
                    // Drops the trailing ", " after the last key, for example giving
                    // "GroupedLinkedMap( {k1:2}, {k2:0} )"; with no keys the result is
                    // "GroupedLinkedMap(  )".
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            }
            // Kind 25 prints the simple class name of secondary and the entries of primary, for
            // example "Foo{n=5, m=x}" after two appendQueryParam calls.
            case (byte) 25: {
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName()).append('{');
                ArrayList<String> pathNames = (ArrayList) this.primary;
                int length = pathNames.size();
                int index = 0;
                while (index < length) {
                    sb.append(pathNames.get(index));
                    if (index < length - 1) {
                        sb.append(", ");
                    }
                    index++;
                }
                sb.append('}');
                return sb.toString();
            }
            // Prints exactly the first nine strengthVector entries, each followed by a space, so
            // the vector needs at least nine elements.
            case (byte) 28: {
                String text = "[ ";
                if (((StrengthVariable) this.primary) != null) {
                    for (int index = 0; index < 9; index++) {
                        text = new StringBuilder(text).append(((StrengthVariable) this.primary).strengthVector[index])
                                .append(" ").toString();
                    }
                }
                // With a null primary the loop is skipped and the result is "[ ] null".
                return new StringBuilder(new StringBuilder(text).append("] ").toString())
                        .append((StrengthVariable) this.primary).toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 4: holds the manager weakly and registers itself in DISPATCHERS under it so child
     * dispatchers can find it; the WeakHashMap entry disappears once the manager is collected.
     */
    public TaggedHolder(FragmentManager fragmentManager) {
        this.kind = (byte) 4;
        this.primary = new WeakReference<>(fragmentManager);
        this.secondary = new CopyOnWriteArrayList();
        // DISPATCHERS is a plain WeakHashMap, so every read and write is synchronized on it.
        synchronized (DISPATCHERS) {
            DISPATCHERS.put(fragmentManager, this);
        }
    }

    /** Kind 4 dispatchers by their manager, so an event can be passed up to the parent's one. */
    public static final Map<FragmentManager, TaggedHolder> DISPATCHERS = new WeakHashMap<>();

    /**
     * Kind 4: the dispatcher of the manager that holds this manager's parent fragment, found among
     * the ancestors of fragment; null at the top level.
     */
    public TaggedHolder parentDispatcher(Fragment fragment) {
        // Climbs from the fragment's parent upward. For fragment C inside B inside A, when this
        // manager is B's child manager, the search stops at B and returns the dispatcher
        // registered for B's parent manager, which is A's child manager; null if that manager
        // never built one.
        for (Fragment f = fragment.getParentFragment(); f != null; f = f.getParentFragment()) {
            // The ancestor must be added, as getParentFragmentManager throws IllegalStateException
            // on a fragment that is not associated with a manager.
            if (f.isAdded() && f.getChildFragmentManager() == ((WeakReference) this.primary).get()) {
                synchronized (DISPATCHERS) {
                    return DISPATCHERS.get(f.getParentFragmentManager());
                }
            }
        }
        return null;
    }

    /**
     * Kind 6 passes the exception through to its adapter's target; every other kind starts the
     * folder request instead and does not report the failure.
     */
    @Override
    public void onFailure(Exception exc) {
        if (this.kind != (byte) 6) {
            // The app's folder under the Drive root, named after the app; its id comes back to onSuccess.
            AppHolder.current.submit(new DriveFolderTask(NavigatorApplication.instance.getString(R.string.app_name), "root"),
                    new ResultForwarder(this, (byte) 22));
            return;
        }
        ((SuccessFailureListener) ((DispatchAdapter) this.secondary).target).onFailure(exc);
    }

    /**
     * For other kinds result is a parent folder id: a DriveFolderTask for the name in primary
     * under that parent is submitted, reporting to the listener in secondary. For kind 6 result is
     * a FileList: each file gets its own DriveFileTask, and the target is then told of success
     * with the parent id from primary.
     */
    @Override
    public void onSuccess(Object result) {
        if (this.kind != (byte) 6) {
            AppHolder.current.submit(new DriveFolderTask((String) this.primary, (String) result),
                    (SuccessFailureListener) this.secondary);
            return;
        }
        Iterator it = ((FileList) result).getFiles().iterator();
        String parent = (String) this.primary;
        if (((FileList) result).getFiles().size() > 0) {
            while (it.hasNext()) {
                com.google.api.services.drive.model.File file = (com.google.api.services.drive.model.File) it.next();
                AppHolder.current.submit(new DriveFileTask(parent, file), new ResultForwarder(file.getName(), (byte) 21));
            }
        }
        ((SuccessFailureListener) ((DispatchAdapter) this.secondary).target).onSuccess(parent);
    }

    /**
     * primary and secondary are both providers; a new registry is built on every call, nothing is
     * cached here.
     */
    @Override
    public Object get() {
        // The transport runtime's backend registry, from the providers of the context and of the creation context factory.
        return MetadataBackendRegistry_Factory.newInstance((Context) ((InstanceProvider) this.primary).get(),
                ((InstanceProvider) this.secondary).get());
    }

    private final void emptyStep() {
    }

    private final void emptyHook() {
    }

    private final void emptyStep(boolean param) {
    }

    private final void emptyAction() {
    }

    private final void emptyHook(boolean param) {
    }

    private final void emptyAction(boolean param) {
    }

    private final void emptyTask(boolean param) {
    }

    private final void emptyTask() {
    }

    private final void emptyCallback() {
    }

    private final void emptyHandler() {
    }

    private final void emptyBlock() {
    }

    /**
     * primary is the car context used for every toast and secondary the navigation service that
     * runs the simulation.
     */
    @Override
    public void onAutoDriveEnabled() {
        CarContext ctx = (CarContext) this.primary;
        // A running simulation is refused first. Auto drive simulates only an active navigation.
        if (SimulateRoute.getInstance().isRunning()) {
            AppLogger.LOGGER.error("setSimulation: trying to start already running simulation");
            CarToast.makeText(ctx, "For Google guys: Auto drive already started", CarToast.LENGTH_LONG).show();
            return;
        }
        if (!NavigationStatus.isNavigating(false)) {
            CarToast.makeText(ctx, "For Google guys: start simulation in navigation mode, thx", CarToast.LENGTH_LONG).show();
            return;
        }
        ((NavigationService) this.secondary).setSimulation(true);
        CarToast.makeText(ctx, "Success! Auto drive enabled", CarToast.LENGTH_LONG).show();
    }

    /**
     * Stops navigation on the service first and then clears its navigationRequested flag.
     */
    @Override
    public void onStopNavigation() {
        NavigatorSession.log.logInfo("NavigationManager::onStopNavigation by force majeure");

        ((NavigationService) this.secondary).stopNavigation();
        ((NavigationService) this.secondary).navigationRequested = false;
    }

    public void onNegative() {
        return;
    }

    @Override
    public void setMuted(boolean value) {
        return;
    }

    /**
     * Does nothing on failure. On success, if at least one pro licence is present, the dialog in
     * primary is dismissed and NavigatorUsbDataImport starts for a result with request code 39;
     * otherwise a warning dialog with the text_product_key_without_pro message is shown.
     */
    @Override
    public void onKeyInsertResult(boolean success) {
        MapManagerActivity mapManagerActivity = (MapManagerActivity) ((KeyInsertDialogFragment) this.primary).getActivity();
        if (!success) return;

        if (!com.altevo.navigator.ProVersion.getProLicenses(mapManagerActivity).isEmpty()) {
            ((KeyInsertDialogFragment) this.primary).dismiss();

            FileLogger logger = MapManagerActivity.logger;
            mapManagerActivity.startActivityForResult(new Intent(mapManagerActivity, NavigatorUsbDataImport.class),
                    39);
            return;
        }
        DialogUtils.createWarningDialogWithListener(mapManagerActivity, R.string.warning_caption,
                R.string.text_product_key_without_pro, 0, null).show();
    }

    /**
     * A new ProtobufEncoder is built on each call from both maps, object encoders from primary
     * first and then value encoders from secondary, so map changes take effect on the next call.
     */
    public void encodeValue(Object value, ByteArrayOutputStream output) throws IOException {
        HashMap<Class, ObjectEncoder> encoders = (HashMap) this.primary;
        // A null value writes nothing. Encoders are found by exact runtime class, so a subclass of
        // a registered type throws EncodingException.
        if (value == null) return;

        ProtobufEncoder.Builder builder = ProtobufEncoder.builder();
        for (Map.Entry<Class, ObjectEncoder> entry : encoders.entrySet()) {
            builder.registerEncoder(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class, ValueEncoder> entry : ((HashMap<Class, ValueEncoder>) this.secondary).entrySet()) {
            builder.registerEncoder(entry.getKey(), entry.getValue());
        }
        builder.build().encode(value, output);
    }

    /**
     * General constructor for kinds that set both slots at once.
     */
    public TaggedHolder(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Resolves the file once, with a second null check under the lock on this, and caches it in
     * primary. The name is "PersistedInstallation." plus the persistence key plus ".json" in the
     * no-backup directory; a copy left in the files directory is moved there. If that move fails,
     * this call returns the backup file while primary caches the no-backup path for later calls.
     */
    public File getPersistedInstallationFile() {
        if (((File) this.primary) == null) {
            synchronized (this) {
                if (((File) this.primary) == null) {
                    String concat = "PersistedInstallation." + ((FirebaseApp) this.secondary).getPersistenceKey()
                            + ".json";
                    FirebaseApp appInfo = (FirebaseApp) this.secondary;
                    // getApplicationContext fails on a deleted app.
                    File noBackupDir = appInfo.getApplicationContext().getNoBackupFilesDir();
                    File persistedInstallationFile = new File(noBackupDir, concat);

                    if (persistedInstallationFile.exists()) {
                        this.primary = persistedInstallationFile;
                        return (File) this.primary;
                    }
                    // check backup
                    FirebaseApp backupInfo = (FirebaseApp) this.secondary;
                    File filesDir = backupInfo.getApplicationContext().getFilesDir();
                    File backupFile = new File(filesDir, concat);

                    // check move from backup
                    if (backupFile.exists() && !backupFile.renameTo(persistedInstallationFile)) {
                        Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory", new IOException("Unable to move the file from back up to non back up directory"));
                        this.primary = persistedInstallationFile;
                        return backupFile;
                    }
                    // A missing backup also falls through here, caching the no-backup path even
                    // though no file exists there yet.
                    this.primary = persistedInstallationFile;
                }
            }
        }
        return (File) this.primary;
    }

    /**
     * Serialises the entry as JSON with the registration status stored as its ordinal, writes it
     * as UTF-8 to a temp file in the files directory, then renames that file to the persisted
     * installation path. IO and JSON errors are swallowed, so the caller gets no signal and the
     * previous file stays.
     */
    public void writePersistedInstallation(PersistedInstallationEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.getFirebaseInstallationId());
            json.put("Status", entry.getRegistrationStatus().ordinal());
            json.put("AuthToken", entry.getAuthToken());
            json.put("RefreshToken", entry.getRefreshToken());
            json.put("TokenCreationEpochInSecs", entry.getTokenCreationEpochInSecs());
            json.put("ExpiresInSecs", entry.getExpiresInSecs());
            json.put("FisError", entry.getFisError());

            FirebaseApp appInfo = (FirebaseApp) this.secondary;
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", appInfo.getApplicationContext().getFilesDir());
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                fileOutputStream.write(json.toString().getBytes("UTF-8"));
            }
            // A failed rename throws an IOException that the catch below swallows like any other
            // write error.
            if (!tempFile.renameTo(getPersistedInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (IOException | JSONException e) {
        }
    }

    /**
     * Reads the whole file into memory in 16384-byte chunks and parses it as JSON. A missing or
     * unreadable file or bad JSON leaves an empty object, so every field takes its default: null
     * strings, zero times and status ordinal 0.
     */
    public PersistedInstallationEntry readPersistedInstallation() {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject jsonObj = new JSONObject();
        try (FileInputStream fis = new FileInputStream(this.getPersistedInstallationFile())) {
            while (true) {
                int size = fis.read(buffer, 0, buffer.length);
                if (size < 0) {
                    break;
                }
                byteBuffer.write(buffer, 0, size);
            }
            jsonObj = new JSONObject(byteBuffer.toString());
        } catch (IOException | JSONException ex) {
        }

        String fid = jsonObj.optString("Fid", null);
        // The status is used as an index into RegistrationStatus.values(), so a stored number
        // outside that range throws ArrayIndexOutOfBoundsException.
        int statusCode = jsonObj.optInt("Status", 0);
        String authToken = jsonObj.optString("AuthToken", null);
        String refreshToken = jsonObj.optString("RefreshToken", null);
        long tokenCreationTime = jsonObj.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = jsonObj.optLong("ExpiresInSecs", 0L);
        String fisError = jsonObj.optString("FisError", null);

        // The stored status is an index into RegistrationStatus.
        return PersistedInstallationEntry.builder()
                .setFirebaseInstallationId(fid)
                .setRegistrationStatus(PersistedInstallation.RegistrationStatus.values()[statusCode])
                .setAuthToken(authToken)
                .setRefreshToken(refreshToken)
                .setTokenCreationEpochInSecs(tokenCreationTime)
                .setExpiresInSecs(expiresInSecs)
                .setFisError(fisError)
                .build();
    }

    /**
     * Appends "name=value" to the list in primary: value 5 and name "n" give "n=5", and a null
     * value gives "n=null".
     */
    public void appendQueryParam(Object value, String name) {
        String param = name + "=" + String.valueOf(value);
        ((ArrayList) this.primary).add(param);
    }

    /**
     * On first use the map from backend name to factory class is built from the
     * TransportBackendDiscovery service's metadata and cached in secondary; later calls reuse it,
     * including the empty map kept when the metadata could not be read.
     */
    public CctBackendFactory createTransportBackend(String name) {
        Map backends = (Map) this.secondary;
        if (backends == null) {
            // backend names are read from the TransportBackendDiscovery service metadata
            Context context = (Context) this.primary;
            BaseBundle metadata;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metadata = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metadata = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.EMPTY_MAP;
            } else {
                HashMap map = new HashMap();
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    // A key "backend:com.x.F" with the value "a, b," maps both "a" and "b" to
                    // "com.x.F": substring(8) strips the eight characters of "backend:", and the
                    // blank piece after the last comma is skipped. A name listed under two keys
                    // keeps the class of the key seen last.
                    if (value instanceof String && key.startsWith("backend:")) {
                        String[] entries = ((String) value).split(",", -1);
                        for (String entry : entries) {
                            String trimmed = entry.trim();
                            if (!trimmed.isEmpty()) {
                                map.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = map;
            }
            this.secondary = backends;
        }
        // An unknown name gives null without any reflection.
        String className = (String) backends.get(name);
        if (className == null) {
            return null;
        }
        try {
            // The class is loaded by name, narrowed to CctBackendFactory and built with its
            // no-argument constructor; each reflection failure caught below is logged and returns
            // null.
            return Class.forName(className)
                    .asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
            return null;
        }
    }

    /**
     * Does nothing once a channel is held, so repeated calls keep the one lock. Otherwise creates
     * missing parent directories, opens the path for writing, which truncates it, and keeps the
     * channel in secondary. Any failure closes the channel, clears secondary so a later call can
     * try again, and rethrows as IllegalStateException naming the path.
     */
    public void lockFile() throws IOException {
        String path = (String) this.primary;
        if ((FileChannel) this.secondary == null) {
            try {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileChannel channel = new java.io.FileOutputStream(file).getChannel();
                this.secondary = channel;
                if (channel != null) {
                    // FileChannel.lock blocks until an exclusive lock on the whole file is
                    // granted.
                    channel.lock();
                }
            } catch (Throwable t) {
                FileChannel channel = (FileChannel) this.secondary;
                if (channel != null) {
                    channel.close();
                }
                this.secondary = null;
                throw new IllegalStateException(
                        "Unable to lock file: '" + path + "'.", t);
            }
        }
    }

    @Override
    public void onCancel() {
        return;
    }

    /**
     * For kinds other than 13, item is the route name typed by the user and primary and secondary
     * are the routes adapter and its activity.
     */
    @Override
    public void onTextEntered(String item) {
        if (this.kind != 13) {
            FragmentActivity activity = (FragmentActivity) this.secondary;
            MyRoutesRecyclerAdapter myNodesExpandableListAdapter = (MyRoutesRecyclerAdapter) this.primary;

            Group group = myNodesExpandableListAdapter.currentGroup;
            // currentGroup is null at the top level, and then the name is used without a prefix.
            Integer groupId = group != null ? group.folderId : null;

            String iPrefixed = groupId != null ? "!#IN " + groupId + " " + item : item;
            // Inside a folder the route is stored under "!#IN" plus the folder id plus the name,
            // for example folder 7 and "Home" give "!#IN 7 Home". An existing set with that key
            // opens an overwrite-or-rename question handled by RouteNameAction; otherwise the
            // points are saved and, only if saving succeeds, the route is added to the group and
            // the list refreshed.
            if (RtgNav.getInstance().routingPointsSetExists(iPrefixed)) {
                DialogUtils.buildQuestionDialog(activity, item,
                        activity.getString(R.string.myroutes_route_already_exists),
                        activity.getString(R.string.myroutes_overwrite_name),
                        activity.getString(R.string.rename),
                        activity.getString(android.R.string.cancel),
                        new RouteNameAction(this, item, iPrefixed, group)).show();
            } else if (RtgNav.getInstance().saveRoutingPoints(iPrefixed)) {
                SearchableDraggableItem.Route.addRoute(group, item, iPrefixed);
                myNodesExpandableListAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, R.string.myroutes_invalid_route_name, Toast.LENGTH_LONG).show();
            }
        } else {
            // Kind 13 adds the place on a background thread instead of saving a route: my places opens
            // (TypedRunnable 25) to add the position (primary) pressed on the map toolbar (secondary)
            // under the entered name, with result code 10.
            new Thread(new TypedRunnable((byte) 25, this, item, false),
                    "MF MapFragment::onCreateView ITEM_ID_ADDTOMYPLACES").start();
        }
    }

    /**
     * Kind 3: plays the given animator in a new AnimatorSet held in secondary; primary stays null.
     */
    public TaggedHolder(Animator set) {
        this.kind = (byte) 3;
        this.primary = null;

        this.secondary = new AnimatorSet();

        ((AnimatorSet) this.secondary).play(set);
    }

    /**
     * Kind 9 gradient stops: colors and positions are copied into parallel arrays of colors.size()
     * entries, so positions needs at least that many elements, and a null in either list fails on
     * unboxing.
     */
    public TaggedHolder(ArrayList colors, ArrayList positions) {
        this.kind = (byte) 9;
        int size = colors.size();
        this.primary = new int[size];
        this.secondary = new float[size];

        for (int x = 0; x < size; x++) {
            ((int[]) this.primary)[x] = ((Integer) colors.get(x));
            ((float[]) this.secondary)[x] = ((Float) positions.get(x));
        }
    }

    /**
     * Two stops, colorFrom at 0 and colorTo at 1.
     */
    public TaggedHolder(int colorFrom, int colorTo) {
        this.kind = (byte) 9;
        this.primary = new int[]{colorFrom, colorTo};

        this.secondary = new float[]{0.0f, 1.0f};
    }

    /**
     * Three evenly spaced stops at 0, 0.5 and 1, putting colorMid at the middle.
     */
    public TaggedHolder(int colorFrom, int colorMid, int colorTo) {
        this.kind = (byte) 9;
        this.primary = new int[]{colorFrom, colorMid, colorTo};

        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Kind 25: secondary is the object whose simple class name toString prints and must not be
     * null, so requireNonNull throws NullPointerException at construction; primary is the list
     * that appendQueryParam fills.
     */
    public TaggedHolder(Object callback) {
        this.kind = (byte) 25;

        java.util.Objects.requireNonNull(callback);
        this.secondary = callback;

        this.primary = new ArrayList();
    }
}
