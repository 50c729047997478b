/*
 * Bundles many small callbacks into one class. Each instance holds a target object and a type
 * byte. Every interface method casts target to the one type that callback works on, and the
 * methods that serve several roles branch on type. The callbacks cover map downloads, favourites
 * folders, GPS log files, submenu hover timing, route recalculation, window insets, fragment
 * activity results and plain byte reading. Callers must pair type and target to match the method
 * that will be invoked; a mismatched target fails with ClassCastException at the cast.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import com.altevo.navigator.routeinfo.ItineraryAdapter;
import androidx.activity.result.ActivityResult;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.gms.tasks.OnSuccessListener;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.myplaces.FavouritesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import java.io.EOFException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.myplaces.FavouritesFragment;
import com.altevo.navigator.preferences.MapCustomisationPreferenceFragment;
import com.altevo.navigator.routeinfo.ItineraryFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public final class DispatchAdapter implements InstanceFactory, PlaybackControl, CursorQuery, RouteRecalculateListener, LoaderFactory, MenuItemHoverListener, AdapterBinding, DispatchInterfaceD, BinaryReader, OnApplyWindowInsetsListener, ActivityResultHandler, SuccessFailureListener, OnSuccessListener, AssetOpener, Supplier2, PreferenceChangeListener, OnItemClickListener
{
    /**
     * Selects the branch in the constructor, onTextEntered, pause, resume and onCancel; the other
     * callbacks ignore it.
     */
    public final byte type;
    /**
     * Its runtime type depends on the role: for example SubmenuPopup for hover callbacks,
     * InputStream for reading, FragmentManager for results, or the fragment or activity being
     * driven.
     */
    public final Object target;

    public static volatile DispatchAdapter instance;

    /**
     * Fallback factory used when the full-runtime factory cannot be loaded reflectively.
     */
    public static final LiteMessageInfoFactory DEFAULT_INSTANCE = new LiteMessageInfoFactory((byte) 1);

    /**
     * Projection for queryThumbnail: only the file-path column of each thumbnail row is returned.
     */
    public static final String[] DATA_COLUMNS = {
            MediaStore.Images.ImageColumns.DATA
    };

    public DispatchAdapter(byte type)
    {
        this.type = type;
        switch (type)
        {
            // Type 2 builds a composite message-info factory for the protobuf runtime, with the
            // lite factory first and a second factory after it.
            case 2:
                MessageInfoFactory2 gsMessageInfo;
                try
                {
                    // The class is looked up by name so this works whether or not the full
                    // protobuf runtime is on the classpath.
                    String className = "com.google.protobuf.DescriptorMessageInfoFactory";
                    Class<?> clz = Class.forName(className);
                    Method method = clz.getDeclaredMethod("getInstance");
                    gsMessageInfo = (MessageInfoFactory2) method.invoke(null);
                } catch (Exception e)
                {
                    // Any failure, whether the class is missing, the method is absent or the
                    // invocation throws, falls back to the lite default.
                    gsMessageInfo = DEFAULT_INSTANCE;
                }

                MessageInfoFactory2[] gsMessageInfoFactory =
                        new MessageInfoFactory2[]{
                                LiteMessageInfoFactory.INSTANCE,
                                gsMessageInfo
                        };

                CompositeMessageInfoFactory compositeFactory = new CompositeMessageInfoFactory();
                compositeFactory.factories = gsMessageInfoFactory;
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;

                this.target = compositeFactory;

                break;
            default:
                // Every type other than 2 gets an empty set as its target.
                this.target = new HashSet();
                break;
        }
    }

    public DispatchAdapter(Object target, byte type)
    {
        this.type = type;
        this.target = target;
    }

    public DispatchAdapter(TextView view)
    {
        // Fixed type 15 paired with a wrapper around the given view.
        this.type = 15;
        this.target = new TextViewWrapper(view);
    }

    public void postLists(java.util.ArrayList regions, java.util.ArrayList obsoleteFiles)
    {
        BackgroundTask task = new BackgroundTask(this, regions, obsoleteFiles, (byte) 9);
        // The task is posted to the main looper, so it runs on the UI thread even when postLists
        // is called from a worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    public void startDownload(
            ContextWrapper context,
            String location,
            String path,
            String caption,
            int subtitle,
            boolean message)
    {
        // A null context returns before any result is set or thread started.
        if (context == null)
            return;

        if (context instanceof MapManagerActivity)
        {
            MapManagerActivity activity = (MapManagerActivity) context;
            // Outside the isOsm case the result carries the restart extra set to false; in the OSM
            // case RESULT_OK is set with no intent.
            if (!NavigatorApplication.app.isOsm())
            {
                Intent intent = new Intent();
                String name = context.getString(R.string.extra_restart);
                FileLogger fileLogger = MapManagerActivity.logger;
                intent.putExtra(name, false);
                activity.setResult(Activity.RESULT_OK, intent);
            } else
            {
                activity.setResult(Activity.RESULT_OK);
            }
        }

        // Contexts that are not a MapManagerActivity skip the result step but still start this
        // task.
        DcfAddressTask locationTask
                = new DcfAddressTask(this,
                                     context,
                                     location,
                                     path,
                                     caption,
                                     subtitle,
                                     message);

        // The lookup runs on its own named thread, so the caller's thread, typically the UI
        // thread, is not blocked.
        Thread thread = new Thread(locationTask, "NX DownloaderDcf::readDcfLocation");
        thread.start();
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item)
    {
        SubmenuPopup menuHandler = (SubmenuPopup) target;
        Handler handler = menuHandler.handler;

        // The menu is the token used by onItemHoverEnter, so this cancels only the pending submenu
        // post for the menu being left.
        handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onTextEntered(String input)
    {
        switch (type)
        {
            // Type 18 creates a favourites folder named by the input, unless an item in the
            // current list already has that name.
            case 18:
                FavouritesFragment fragment = (FavouritesFragment) target;

                FavouritesRecyclerAdapter adapter = fragment.adapter;
                java.util.ArrayList arrayList = adapter.items;
                java.util.Iterator iterator = arrayList.iterator();

                SearchableDraggableItem entry;
                while (true)
                {
                    // The loop ends here only after every item has been checked with no name
                    // match.
                    if (!iterator.hasNext())
                    {
                        fragment.updateEmptyView();

                        FavouritesRecyclerAdapter favouritesAdapter = fragment.adapter;
                        // The new group is created with the current group, so it becomes a child
                        // of the folder being shown.
                        SearchableDraggableItem.Group folder = new SearchableDraggableItem.Group(favouritesAdapter.currentGroup);

                        folder.name = input;

                        // The new folder goes into the tree and into the shown list, which stay in step.
                        favouritesAdapter.currentGroup.children.add(folder);
                        favouritesAdapter.items.add(folder);

                        favouritesAdapter.notifyDataSetChanged();

                        int itemCount = fragment.adapter.getItemCount();
                        // Scrolls to the last position, where the new folder was appended.
                        fragment.recyclerView.scrollToPosition(itemCount - 1);

                        break;
                    }

                    entry = (SearchableDraggableItem) iterator.next();
                    String name = entry.name;
                    // The match is exact and case-sensitive; on a duplicate a yes/no dialog is
                    // shown and no folder is added.
                    if (name.equals(input))
                    {
                        Context context = fragment.getContext();

                        String text = fragment.getString(R.string.myroutes_favorite_already_exists);
                        MultiTypeHandler multiTypeHandler = new MultiTypeHandler(this, (byte) 16);
                        DialogUtils.createYesNoDialogText(context, input, text, multiTypeHandler).show();

                        break;
                    }
                }
                break;
            default:
                // The default branch checks an entered password against the stored product key.
                MapManagerActivity target2 = (MapManagerActivity) target;
                String[] container = target2.app.getAppDataStore().readAtlasProductKeys();
                String serial2 = container[0];

                // The expected password is the first five characters of the first key, reversed,
                // and compared with the upper-cased input: a key starting "ABCDE" expects "EDCBA",
                // so "edcba" also matches. A key shorter than five characters makes substring
                // throw.
                serial2 = serial2.substring(0, 5);
                StringBuilder reversedSerialBuilder = new StringBuilder(serial2);
                String serialString2 = reversedSerialBuilder.reverse().toString();

                String serialString = input.toUpperCase();
                boolean isEqualSerial = serialString2.equals(serialString);

                // Only a mismatch is handled here, by showing a warning; a match does nothing
                // further in this method.
                if (!isEqualSerial)
                {
                    int titleRes = R.string.warning_caption;
                    int messageRes = R.string.password_invalid;
                    ClickHandler clickHandler = new ClickHandler(this, (byte) 17);
                    DialogUtils.createWarningDialogWithListener(target2,
                                                                titleRes,
                                                                messageRes,
                                                                0,
                                                                clickHandler).show();
                }
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        MapCustomisationPreferenceFragment mapCustomisationPreferenceFragment = (MapCustomisationPreferenceFragment) target;
        String action = "ACTION_RESTART";
        mapCustomisationPreferenceFragment.settingsActivity.handleAction(action);
        // Every change to the preference asks the settings activity to restart, and returning true
        // lets the new value be saved.
        return true;
    }

    @Override
    public Cursor queryThumbnail(Uri uri)
    {
        // The image id is taken from the last path segment of the content URI.
        String lastPathSegment = uri.getLastPathSegment();
        String[] selectionArgs = new String[]{lastPathSegment};

        String selection = "kind = 1 AND image_id = ?";
        ContentResolver contentResolver = (ContentResolver) target;
        Uri externalContentUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

        // The caller owns the returned cursor and must close it; the query itself may return null.
        return contentResolver.query(externalContentUri, DATA_COLUMNS, selection, selectionArgs, null);
    }

    @Override
    public int readInt() throws IOException
    {
        // Each readShort yields one byte in 0 to 255, so this combines two bytes big-endian into 0
        // to 65535: bytes 0x12, 0x34 give 0x1234 = 4660.
        int high = readShort();
        int value = high << 8;
        int low = readShort();

        return value | low;
    }

    @Override
    public short readShort() throws IOException
    {
        InputStream inputStream = (InputStream) target;
        int result = inputStream.read();

        // End of stream becomes EOFException instead of -1, so a truncated input cannot be read as
        // a value.
        if (result == -1)
        {
            throw new EOFException();
        }

        return (short) result;
    }

    @Override
    public void pause()
    {
        switch (type)
        {
            // Types 12 and 3, and any type not listed, do nothing on pause.
            case 12:
                return;
            case 13:
                // Type 13 ends the download screen with a negative result.
                DownloadFragment downloadFragment = (DownloadFragment) target;

                downloadFragment.finishWithResult(false);

                return;
            case 3:
                return;
            case 6:
                // Type 6 shuts the application down.
                NavigatorApplication.app.shutdown(true);

                return;
        }
    }

    @Override
    public void resume()
    {
        // Types 3, 6, 12 and 13 return from their case; every other type falls through to the GPS
        // file deletion below.
        switch (type)
        {
            case 3:
                // the yes answer expands the sheet
                com.google.android.material.bottomsheet.BottomSheetBehavior stateHolder = (com.google.android.material.bottomsheet.BottomSheetBehavior) target;
                int playState = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
                stateHolder.setState(playState);
                return;
            case 6:
                // the subscription query is given up: its service counts as failed
                com.altevo.navigator.billing.BillingManager billingManager = (com.altevo.navigator.billing.BillingManager) target;
                billingManager.subscriptionServiceStatus = com.altevo.navigator.billing.BillingManager.ServiceStatus.FAILED_TO_INITIALIZE;
                return;
            case 12:
                // Type 12 closes the hosting activity, or does nothing if the fragment is already
                // detached.
                DeleteFragment deleteFragment = (DeleteFragment) target;
                Activity deleteFragmentActivity = deleteFragment.getActivity();

                if (deleteFragmentActivity != null)
                {
                    deleteFragmentActivity.finish();
                }

                return;
            case 13:
                DownloadFragment downloadFragment = (DownloadFragment) target;
                MapManagerActivity downloadFragmentActivity = (MapManagerActivity) downloadFragment.getActivity();

                // The static download state is set before advanceState so the activity sees the
                // new state when it advances.
                DownloadFragment.downloadState = 10;

                if (downloadFragmentActivity != null)
                {
                    downloadFragmentActivity.advanceState(false);
                }

                return;
        }

        // The fallback path deletes the listed GPS log files and then reloads the list from disk.
        ListDialogClickListener listDialogClickListener = (ListDialogClickListener) target;
        GpsDataFragment fragment = (GpsDataFragment) listDialogClickListener.owner;
        java.util.List fileList = fragment.files;
        // The size is read once before the loop; the list is not changed inside the loop, so the
        // bound holds.
        int fileListSize = fileList.size();
        int fileListIndex;

        for (fileListIndex = 0; fileListIndex < fileListSize; fileListIndex += 1)
        {
            java.util.List files = fragment.files;
            Object fileName = files.get(fileListIndex);
            String absolutePath = fragment.resolveFilePath((String) fileName);

            // A file the recorder is still writing to is kept; every other listed file is deleted.
            boolean inUse = fragment.app.logSession.recorder.isRecordingTo(absolutePath);
            if (!inUse)
            {
                fragment.app.logSession.getClass();

                File absoluteFilePath = new File(absolutePath);
                absoluteFilePath.delete();
            }
        }

        // A fresh list replaces the old one and is refilled from the two log folders.
        fragment.files = new java.util.ArrayList();

        java.util.List tripFiles = fragment.files;
        Object tripFolderObject = fragment.app.logSession.gpxDir;
        java.io.File tripFolderFile = (java.io.File) tripFolderObject;
        String extension = "";

        tripFiles.addAll(IOManager.listFilesEndingWith(tripFolderFile, extension));

        java.util.List logFiles = fragment.files;
        Object logFolderObject = fragment.app.logSession.nmeaDir;
        java.io.File logFolderFile = (java.io.File) logFolderObject;
        // The second folder contributes only files whose names end in ".nmea".
        extension = ".nmea";

        logFiles.addAll(IOManager.listFilesEndingWith(logFolderFile, extension));

        // Sorting runs before the adapter update, so the adapter receives the files in their final
        // order.
        fragment.sortFiles();

        fragment.fileAdapter.updateFiles(fragment.files);
    }

    @Override
    public void setMuted(boolean muted)
    {
    }

    @Override
    public Object get()
    {
        // The context comes from the provider's stored value.
        Provider2 provider2 = (Provider2) target;
        Object provider2Object = provider2.value;
        Context context = (Context) provider2Object;

        // the Firebase Sessions settings a developer overrides in the manifest, read from the context
        return new com.google.firebase.sessions.settings.LocalOverrideSettings(context);
    }

    @Override
    public void onCancel()
    {
        // Type 18 ignores cancellation; every other type closes the map manager activity.
        switch (type)
        {
            case 18:
                return;
            default:
                MapManagerActivity activity = (MapManagerActivity) target;
                activity.finish();
                return;
        }
    }

    @Override
    public void onResult(Object resultObject)
    {
        ActivityResult result = (ActivityResult) resultObject;

        FragmentManager fragmentManager = (FragmentManager) target;

        // The fragments waiting for an IntentSender result are queued inside FragmentManager, and
        // nothing public reaches that queue or the lookup by id, so both are used reflectively.
        Parcelable pendingIntent;
        try
        {
            Field launched = FragmentManager.class.getDeclaredField("mLaunchedFragments");
            launched.setAccessible(true);
            // pollFirst takes the oldest entry, so results are matched to launches in the order
            // they were started. A missing field or inaccessible member becomes
            // IllegalStateException.
            pendingIntent = (Parcelable) ((ArrayDeque) launched.get(fragmentManager)).pollFirst();
        } catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }

        // An empty queue means no launch is waiting for this result, so it is only logged.
        if (pendingIntent == null)
        {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
        } else
        {
            // A queued entry writes the fragment's id and then the request code.
            Parcel parcel = Parcel.obtain();
            pendingIntent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            String who = parcel.readString();
            // The id and the request code must be read in the order they were written, and the
            // parcel is recycled once both are read.
            int requestCode = parcel.readInt();
            parcel.recycle();

            String className = "FragmentManager";

            Fragment fragment;
            try
            {
                Method findByWho = FragmentManager.class.getDeclaredMethod("findFragmentByWho", String.class);
                findByWho.setAccessible(true);
                fragment = (Fragment) findByWho.invoke(fragmentManager, who);
            } catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            // If no fragment has that id any more, the result is logged and dropped.
            if (fragment == null)
            {
                Log.w(className, "Intent Sender result delivered for unknown Fragment " + who);
            } else
            {
                int resultCode = result.getResultCode();
                Intent data = result.getData();

                // Delivers the request code from the queue together with the code and data from
                // the result.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSuccess(Object returnedNameObject)
    {
        String returnedName = (String) returnedNameObject;
        String name = "appDataFolder";

        // The returned name travels in a type 6 holder, so the handler of the folder query can use
        // it.
        TaggedHolder taggedHolder = new TaggedHolder((byte) 6, this, returnedName, false);
        boolean isFolder = true;

        FolderQuery query = new FolderQuery(name, null, isFolder);

        // Submits a folder query named "appDataFolder" to the current holder, with the tagged
        // holder as its callback.
        AppHolder.current.submit(query, taggedHolder);
    }

    @Override
    public void onFailure(Exception returnedException)
    {
        // Failures are passed on unchanged to the listener held as target.
        SuccessFailureListener otherClass = (SuccessFailureListener) target;

        otherClass.onFailure(returnedException);
    }

    public String toXmlString(Object value)
    {
        StringWriter stringWriter = new StringWriter();
        SerializerSettings xmlSerializerFactory = (SerializerSettings) target;
        try
        {
            // The writer takes its charset, separator, declaration flag and native serializer from
            // the settings held in target.
            XmlDataWriter xmlDataWriter = new XmlDataWriter(stringWriter,
                                                            xmlSerializerFactory.charset,
                                                            xmlSerializerFactory.separator,
                                                            xmlSerializerFactory.omitXmlDeclaration,
                                                            xmlSerializerFactory.nativeSerializer);
            xmlDataWriter.writeValue(value);
            xmlDataWriter.finish();
            // The flush pushes any buffered text into the StringWriter before it is read below.
            xmlDataWriter.out.flush();
        } catch (IOException e)
        {
        }

        return stringWriter.toString();
    }

    @Override
    public Object openAsset(String path, AssetManager assets)
    {
        // Each call returns a new fetcher for the given path, bound to the given asset manager.
        return new AssetStreamFetcher(assets, path, (byte) 0);
    }

    @Override
    public DataLoader createLoader(ReferenceCleaner cleaner)
    {
        // The fetcher reads through the AssetManager held in target and gets this adapter as its
        // opener.
        return new ResourceFetcher((AssetManager) target, this, (byte) 0);
    }

    @Override
    public Object construct()
    {
        // The target is the declared EnumMap type, whose first type argument supplies the key
        // class EnumMap needs.
        Type enumMapType = (Type) target;
        Type generic;

        if (enumMapType instanceof ParameterizedType)
        {
            ParameterizedType parameterizedType = (ParameterizedType) enumMapType;

            java.lang.reflect.Type[] arguments = parameterizedType.getActualTypeArguments();
            // For EnumMap<Color, String> this is Color, the key class.
            generic = arguments[0];
        } else
        {
            // A raw EnumMap has no type arguments, so there is no key class.
            generic = null;
        }

        // A wildcard or type variable is not a Class and is reported the same way as a raw type.
        if (generic instanceof Class)
        {
            Class<?> enumClass = (Class) generic;

            return new EnumMap(enumClass);
        } else
        {
            String message = "Invalid EnumMap type: ";
            // Null is returned only if fail itself returns instead of throwing.
            ErrorReporter.fail(enumMapType, message);
            return null;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat withInsetsCompat) {
        WindowInsetsCompat compat = withInsetsCompat;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;

        Object lastInsetsObject = coordinatorLayout.getLastWindowInsets();
        // The work below runs only when the insets differ from the layout's last recorded insets.
        boolean insetsChanged = !Objects.equals(lastInsetsObject, withInsetsCompat);

        if (insetsChanged) {
            int height = withInsetsCompat.getSystemWindowInsetTop();
            boolean isInsetWithTopObject = height > 0;

            // The layout skips drawing only when there is no top inset and no background of its
            // own to draw.
            boolean willNotDraw = !isInsetWithTopObject && coordinatorLayout.getBackground() == null;
            coordinatorLayout.setWillNotDraw(willNotDraw);

            boolean consumed = compat.isConsumed();
            if (!consumed) {
                int childCount = coordinatorLayout.getChildCount();

                // Only children that fit system windows and have a behavior are offered the
                // insets, in child order.
                for (int i = 0; i < childCount; i += 1) {
                    View child = coordinatorLayout.getChildAt(i);

                    boolean isFittingSystemWindows = child.getFitsSystemWindows();
                    if (isFittingSystemWindows) {
                        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

                        // Each child's behavior may consume the insets before the next sees them.
                        if (lp.getBehavior() != null) {
                            compat = lp.getBehavior().onApplyWindowInsets(coordinatorLayout, child, compat);
                            consumed = compat.isConsumed();

                            if (consumed) break;
                        }
                    }
                }
            }

            // Relayout is requested whenever the insets changed, whether or not a child consumed
            // them.
            coordinatorLayout.requestLayout();
        }

        // Returns the insets as left by the last behavior that handled them, or the originals if
        // none did.
        return compat;
    }

    private final void onStop()
    {
    }

    private final void onDetach()
    {
    }

    @Override
    public long skip(long n) throws IOException
    {
        InputStream inputStream = (InputStream) target;

        // A negative count skips nothing and returns 0.
        if (n < 0)
        {
            return 0;
        }

        long remaining = n;
        long skipped;

        while (remaining > 0)
        {
            long previousRemaining = remaining;
            // InputStream.skip may skip fewer bytes than asked, or none, so the request is
            // repeated for what remains.
            skipped = inputStream.skip(previousRemaining);

            // When skip makes no progress, reading one byte tells whether the stream has more data
            // or is at its end.
            if (skipped <= 0)
            {
                int data = inputStream.read();
                if (data != -1)
                {
                    skipped = 1;

                } else
                {
                    // Reached EOF.
                    break;
                }
            }

            remaining -= skipped;
        }

        // Returns the bytes actually skipped: asking for 10 from a stream with 4 left returns 4.
        return n - remaining;
    }

    private final void setSelected(boolean flag)
    {
    }

    private final void onResume()
    {
    }

    private final void setEnabledState(boolean flag)
    {
    }

    private final void setFlag(boolean flag)
    {
    }

    private final void setVisible(boolean flag)
    {
    }

    private final void setActive(boolean flag)
    {
    }

    private final void initialize()
    {
    }

    private final void notifyChanged()
    {
    }

    private final void clearState()
    {
    }

    @Override
    public void onItemHoverEnter(final MenuBuilder menu, final MenuItem entry)
    {
        SubmenuPopup menuHandler = (SubmenuPopup) target;

        final Handler handler = menuHandler.handler;

        // A null token removes every pending callback, including submenu posts for other menus.
        handler.removeCallbacksAndMessages(null);

        final ArrayList items = menuHandler.submenus;

        int size = items.size();
        int menuIndex = -1;

        for (int i = 0; i < size; i += 1)
        {
            Object item = items.get(i);
            SubmenuInfo menuItem = (SubmenuInfo) item;
            MenuBuilder menuItemMenu = menuItem.menu;

            // Menus are matched by identity, not equals.
            if (menu == menuItemMenu)
            {
                menuIndex = i;

                break;
            }
        }

        // A menu that is not a tracked submenu gets no delayed post.
        if (menuIndex == -1)
        {
            return;
        }

        SubmenuInfo lastItem = null;
        // The submenu after the hovered one, or null when the hovered menu is the last: with three
        // submenus, hovering index 1 passes index 2 and hovering index 2 passes null.
        int nextMenuIndex = menuIndex + 1;

        int itemsSize = items.size();
        if (nextMenuIndex < itemsSize)
        {
            Object nextItem = items.get(nextMenuIndex);

            lastItem = (SubmenuInfo) nextItem;
        }

        final SubmenuInfo finalLastItem = lastItem;

        final Runnable lastItemRunnable = new SubmenuHoverTask(this, finalLastItem, entry, menu, (byte) 0);

        // The menu is the token, so a later call can cancel this post.
        Object token = menu;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The task runs 200 ms after the hover began unless onItemHoverExit or another hover
        // cancels it first.
        int menuDelay = 200;
        long other = uptimeMillis + menuDelay;

        handler.postAtTime(lastItemRunnable, token, other);
    }

    @Override
    public void recalculateRoute()
    {
        ItineraryFragment itineraryFragment = (ItineraryFragment) target;
        RtgNav routingEngine = itineraryFragment.app.routingEngine;

        // Without a routing engine nothing is cleared and no search starts.
        if (routingEngine == null)
        {
            return;
        }

        ItineraryAdapter adapter = itineraryFragment.adapter;

        // The old itineraries are cleared and shown as cleared before the engine is reset.
        adapter.getItineraries().clear();

        adapter.notifyDataSetChanged();

        routingEngine.resetItinerary();

        // The UI switches to its calculating state before the thread starts, so progress is
        // visible while the route is found.
        itineraryFragment.calculateButton.setVisibility(View.GONE);

        int calculatingRouteString = R.string.calculating_route;
        itineraryFragment.messageText.setText(calculatingRouteString);

        itineraryFragment.progressBar.setVisibility(View.VISIBLE);

        // The route is found off the UI thread; the fragment's handler gets 2 with the route count
        // or 0 when none was found.
        Runnable dialogTask = () -> {
            int routes = routingEngine.findRoute(NavigationStatus.Status.Source.ENone, true, true);
            if (routes > 0) {
                itineraryFragment.updateHandler.sendMessage(itineraryFragment.updateHandler.obtainMessage(2, routes, 0));
            } else {
                itineraryFragment.updateHandler.sendEmptyMessage(0);
            }
        };
        Thread thread = new Thread(dialogTask, "NX ItineraryFragment::calculateRoute");
        thread.start();
    }

    @Override
    public void run()
    {
    }
}
