/*
 * Runs several unrelated jobs over the same three fields, whose meaning depends on the constructor
 * and method used. With a SettingsStore2 as host it chooses a data storage location:
 * resolveCurrentSource matches the app's data directory against the located entries and saves the
 * choice, showPicker lists the entries in a single-choice dialog, and selectSingleSource saves the
 * only entry. The XML constructor reads resource ids from styled attributes. With a Context as
 * host, resolveRegistrationType and getGmsVersionCode cache their results in the two int fields.
 * Each method casts host to its own type, so the wrong host throws ClassCastException.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.Wrappers;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StorageChooser {
    /**
     * Depending on the constructor, host holds a list, a settings store or nothing; methods cast
     * it to a store, a String or a Context without checking.
     */
    public Object host;
    /**
     * Index of the entry that holds the current data directory, or -1; getGmsVersionCode reuses it
     * as a cached version code, where 0 means not yet read.
     */
    public int currentIndex;
    /**
     * Index of the entry to preselect and save, or -1; resolveRegistrationType reuses it as a
     * cached type, where 0 means not yet resolved.
     */
    public int selectedIndex;

    public StorageChooser(Context context, XmlResourceParser resXml) {
        this.host = new ArrayList();
        this.selectedIndex = -1;
        // Attribute position 0 sets currentIndex and position 1 sets selectedIndex; each keeps its
        // prior value when the resource is missing.
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(resXml), androidx.constraintlayout.widget.R.styleable.State);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            if (index == 0) {
                this.currentIndex = array.getResourceId(index, currentIndex);
            } else if (index == 1) {
                int resourceId = array.getResourceId(index, selectedIndex);
                this.selectedIndex = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(resourceId);
                context.getResources().getResourceName(resourceId);
                if ("layout".equals(resourceTypeName)) {
                    ConstraintSet constraints = new ConstraintSet();
                    constraints.clone(((ConstraintLayout) LayoutInflater.from(context).inflate(resourceId, null)));
                }
            }
        }
        // The TypedArray is recycled only after the last read from it.
        array.recycle();
    }

    public StorageChooser(SettingsStore2 store) {
        // Both indices start at -1, meaning that no entry has matched yet.
        this.currentIndex = -1;
        this.selectedIndex = -1;
        this.host = store;
    }

    public StateSnapshot snapshot() {
        StateSnapshot snapshot = new StateSnapshot();
        snapshot.first = currentIndex;
        snapshot.second = selectedIndex;
        snapshot.text = (String) host;
        return snapshot;
    }

    public boolean selectSingleSource() {
        ArrayList sources = StorageLocator.getEntries();
        // Only exactly one entry is saved automatically; zero or several entries return false and
        // leave the store untouched.
        if (sources.size() != 1) {
            return false;
        }
        ((SettingsStore2) host).setStorage(((CachedFileEntry) sources.get(0)).kind, ((CachedFileEntry) sources.get(0)).file.getPath());
        return true;
    }

    public void showPicker(Context context) {
        // Refreshes both indices and saves the resolved entry before the labels are built, so the
        // dialog opens with that entry checked.
        resolveCurrentSource();
        ArrayList sources = StorageLocator.getEntries();
        ArrayList labels = new ArrayList();
        boolean fallback = false;
        for (int i = 0; i < sources.size(); i++) {
            CachedFileEntry entry = (CachedFileEntry) sources.get(i);
            // The current entry gets a fuller description; kind 1 maps to internal storage and any
            // other kind to external.
            if (i == this.currentIndex) {
                labels.add(Storage.describe(entry.kind == 1 ? Storage.Type.INTERNAL : Storage.Type.EXTERNAL, entry.file, true));
            } else {
                labels.add(entry.label);
            }
        }
        ArrayList items = new ArrayList();
        Iterator it = labels.iterator();
        while (it.hasNext()) {
            // Labels may contain HTML markup, which is turned into styled text here.
            items.add(Html.fromHtml((String) it.next()));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.seldata_title);
        CharSequence[] itemArray = (CharSequence[]) items.toArray(new CharSequence[items.size()]);
        int checked = this.selectedIndex;
        DialogClickHandler listener = new DialogClickHandler(this, (byte) 6);
        builder.setSingleChoiceItems(itemArray, checked, listener);
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener4(this, sources, (byte) 2));
        builder.setNegativeButton(android.R.string.cancel, new DialogOptions((byte) 4));
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons when shown, so getButton is called only after show.
        dialog.show();
        // OK stays disabled while the active source is the one selected
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        int current = this.currentIndex;
        // Example: currentIndex 2 and selectedIndex 2 give false; currentIndex -1, or
        // selectedIndex 0 with currentIndex 2, give true.
        button.setEnabled(current < 0 || this.selectedIndex != current ? true : fallback);
    }

    public void resolveCurrentSource() {
        ArrayList sources = StorageLocator.getEntries();
        NavigatorApplication app = NavigatorApplication.instance;
        app.getAppDataStore();
        File file = app.getAppDataStore().rootDir;
        // With no root directory dataPath stays empty; currentIndex changes only on a match, so
        // otherwise it keeps its previous value.
        String dataPath = "";
        if (file != null) {
            dataPath = app.getAppDataStore().rootDir.toString();
            // The trailing slash is removed first, so the suffix check below also works on paths
            // that end in a slash.
            if (dataPath.endsWith("/")) {
                dataPath = dataPath.substring(0, dataPath.length() - 1);
            }
            // strip the trailing "/navigator" to get the storage root
            if (dataPath.endsWith("/navigator")) {
                // 10 is the length of the removed suffix. Example: /storage/sd/navigator becomes
                // /storage/sd.
                dataPath = dataPath.substring(0, dataPath.length() - 10);
            }
        }
        int index = 0;
        while (true) {
            if (index >= sources.size()) {
                break;
            }
            // Entry paths are trimmed the same way, so both sides are compared without a trailing
            // slash.
            String path = ((CachedFileEntry) sources.get(index)).file.getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.equals(dataPath)) {
                this.currentIndex = index;
                break;
            }
            index++;
        }
        // selectedIndex is recomputed from the parent of the root directory, not from the stripped
        // path.
        this.selectedIndex = -1;
        if (app.getAppDataStore().rootDir != null) {
            File parentDir = app.getAppDataStore().rootDir;
            if (parentDir == null) {
                parentDir = null;
            } else {
                String absolutePath = parentDir.getAbsolutePath();
                // Drops everything after the last slash. Example: /storage/sd/navigator gives
                // /storage/sd.
                parentDir = new File(absolutePath.substring(0, absolutePath.lastIndexOf("/")));
            }
            String parentPath = parentDir.getAbsolutePath();
            int size = sources.size();
            for (int i = 0; i < size; i++) {
                String sourcePath = ((CachedFileEntry) sources.get(i)).file.getPath();
                if (sourcePath.endsWith("/")) {
                    sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
                }
                if (parentPath.equals(sourcePath)) {
                    this.selectedIndex = i;
                    break;
                }
            }
        }
        // With no match the first entry is chosen; an empty entry list then throws
        // IndexOutOfBoundsException in the get below.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        ((SettingsStore2) this.host).setStorage(((CachedFileEntry) sources.get(this.selectedIndex)).kind, ((CachedFileEntry) sources.get(this.selectedIndex)).file.toString());
    }

    /**
     * Caches its result in selectedIndex: 1 when the registration service resolves before Android
     * O, 2 when the token receiver resolves or the fallback runs on O or later, and 1 for the
     * fallback before O. host must be a Context.
     */
    public synchronized int resolveRegistrationType() {
        int current = this.selectedIndex;
        if (current != 0) {
            return current;
        }
        Context context = (Context) this.host;
        PackageManager packageManager = context.getPackageManager();
        // If the permission is not granted, 0 is returned and nothing is cached, so the next call
        // checks again.
        if (Wrappers.packageManager(context).checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == PackageManager.PERMISSION_DENIED) {
            Log.e("Metadata", "Google Play services missing or without correct permission.");
            return 0;
        }
        boolean recent = PlatformVersion.isAtLeastO();
        int type = 1;
        // The REGISTER service lookup runs only before Android O.
        if (!recent) {
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
            intent.setPackage("com.google.android.gms");
            List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                this.selectedIndex = type;
                return type;
            }
        }
        Intent tokenIntent = new Intent("com.google.iid.TOKEN_REQUEST");
        tokenIntent.setPackage("com.google.android.gms");
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(tokenIntent, 0);
        if (queryBroadcastReceivers == null || queryBroadcastReceivers.isEmpty()) {
            Log.w("Metadata", "Failed to resolve IID implementation package, falling back");
            if (true == PlatformVersion.isAtLeastO()) {
                type = 2;
            }
            this.selectedIndex = type;
            return type;
        }
        type = 2;
        this.selectedIndex = type;
        return type;
    }

    /**
     * Returns the installed Play services version code and caches it in currentIndex. A missing
     * package leaves the cache at 0, so the lookup repeats on the next call. Both methods are
     * synchronized, so concurrent callers share one cached value.
     */
    public synchronized int getGmsVersionCode() {
        PackageInfo packageInfo;
        if (this.currentIndex == 0) {
            try {
                packageInfo = Wrappers.packageManager((Context) this.host).getPackageInfo("com.google.android.gms", 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Metadata", "Failed to find package ".concat(e.toString()));
                packageInfo = null;
            }
            if (packageInfo != null) {
                this.currentIndex = packageInfo.versionCode;
            }
        }
        return this.currentIndex;
    }

    public StorageChooser() {}
}
