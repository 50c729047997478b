/*
 * Groups search helpers: static routines that store a result type, extra text and coordinates in
 * android.location.Address lines, routines that fill the shared Search instance with near
 * positions, and a line-based remote command loop. Every instance method works on the one
 * backingStore field, whose runtime type comes from the constructor used: the byte constructor
 * makes a concurrent map (id 7) or a deque, and the other constructors store a ConsentManager or
 * any given object. Each instance method casts backingStore to the type it needs, so calling one
 * on an instance built for another use fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.search.Search;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public abstract class AbstractSearchHelper
        implements DispatchInterfaceB, ServiceContext {

    public abstract void reset();

    public abstract void close();

    /**
     * Expected types per method: ConcurrentHashMap for getOrCreateCached, ArrayDeque for
     * addToQueue, ConsentManager for releaseSession, LoaderSource for createLoader,
     * RemoteCommandHandler for handleRemoteCommands.
     */
    public Object backingStore;

    public AbstractSearchHelper(byte id) {
        // Id 7 selects the map; every other id gets a deque with initial capacity 20, the same
        // limit addToQueue enforces.
        switch (id) {
            default:
                backingStore = new ArrayDeque(20);
                break;
            case 7:
                backingStore = new ConcurrentHashMap();
                break;
        }
    }

    public String getProviderName() {
        return "alteVo";
    }

    public abstract Object createValue();

    /**
     * When two threads miss the same key at once, both may call createValue, but putIfAbsent lets
     * only the first insert; the other gets the winner's value back and its own is dropped, so all
     * callers for one key see the same object.
     */
    public Object getOrCreateCached(SiteKey clientKey, final MetadataList clientInfo) {

        ConcurrentHashMap cache = (ConcurrentHashMap) backingStore;
        Object existing = cache.get(clientKey);

        if(existing != null) return existing;

        Object newValue = createValue();

        existing = cache.putIfAbsent(clientKey, newValue);

        if(existing != null) return existing;

        final int len = clientInfo.size();
        for (int i = 0; i < len; i++) {
            if (MetadataKeys.GROUP_KEY.equals(clientInfo.keyAt(i)))
                clientInfo.valueAt(i);
        }

        return newValue;
    }

    public abstract void log(LogEntry record);

    @Override
    public TimeSource getTimeSource() {
        throw null;
    }

    @Override
    public Context getContext() {
        throw null;
    }

    public AbstractSearchHelper(final ConsentManager consentManager) {
        Preconditions2.checkNotNull(consentManager);
        this.backingStore = consentManager;
    }

    public AbstractSearchHelper(Object value) {
        backingStore = value;
    }

    @Override
    public DataLoader createLoader(ReferenceCleaner referenceCleaner) {
        // The referenceCleaner argument is not used; the loader is built only from backingStore,
        // which must be a LoaderSource.
        return new SourceLoader((LoaderSource) backingStore, (byte) 2);
    }

    public abstract void process(ActiveScreen activeScreen);

    public boolean isLoggable(Level level) {
        return true;
    }

    public void logInternalError(RuntimeException e, LogEntry logEvent) {
        Log.e("AbstractAndroidBackend", "Internal logging error", e);
    }

    public void releaseSession() {
        TaskScheduler session = ((ConsentManager) backingStore).scheduler;

        ConsentManager.checkComponent(session);

        session.checkOnThread();
    }

    @Override
    public TaskScheduler getScheduler() {
        throw null;
    }

    @Override
    public ConsentSession getConsentSession() {
        throw null;
    }

    @Override
    public ConfigStore getConfigStore() {
        throw null;
    }

    public static void fillAddressLines(Address address, String text1, String text2, String text3, int result) {
        // clear the address lines after the last used one, up to index 6
        for (int i = address.getMaxAddressLineIndex() + 1; i <= 6; ++i) {
            address.setAddressLine(i, "");
        }

        address.setAddressLine(3, text1);
        address.setAddressLine(4, text2);
        address.setAddressLine(5, text3);

        String type;
        switch (result) {
            case 2:
                type = "LOOGLEADR";
                break;

            case 3:
                type = "LOOGLENEAR";
                break;

            case 4:
                type = "SEPARATOR";
                break;

            case 5:
                type = "BUTTON";
                break;

            case 1:
                type = "NORMAL";
                break;

            default:
                throw null;
        }

        address.setAddressLine(6, type);

        // After this call getFeatureName no longer returns null for this address.
        if (address.getFeatureName() == null)
            address.setFeatureName("");
    }

    // reads the type stored in address line 6; a missing line counts as type 4
    public static int getAddressType(Address address) {
        String type = address.getAddressLine(6);

        int result = 4;

        if(type != null) {
            switch (type) {
                case "NORMAL":
                    result = 1;
                    break;

                case "LOOGLEADR":
                    result = 2;
                    break;

                case "LOOGLENEAR":
                    result = 3;
                    break;

                case "SEPARATOR":
                    result = 4;
                    break;

                case "BUTTON":
                    result = 5;
                    break;

                default:
                    Logger2.log("No enum constant com.altevo.navigator.search.engine.SearchEngineBase.Type." + type);
                    result = 0;

            }
        }

        return result;
    }

    // sets the address coordinates from a search string starting with "u:"
    public static void setCoordinatesFromString(Address address, String searchString) {
        // this string must have the following form:
        // "u:...,x,y" where x,y are coordinates in 1/3600000 of degree (positive - to East and North, negative - to West and South)
        if (searchString != null && searchString.startsWith("u:")) {
            // Example: "u:abc,36000000,180000000" gives longitude 10.0 and latitude 50.0. Parts
            // beyond index 2 are ignored, fewer than three parts leave the address unchanged, and
            // a non-integer part makes parseInt throw NumberFormatException out of this method.
            String[] values = searchString.split(",");
            if (values.length >= 3) {
                int x = Integer.parseInt(values[1]);
                int y = Integer.parseInt(values[2]);
                address.setLongitude(x / 3600000.0);
                address.setLatitude(y / 3600000.0);
            }
        }
    }

    public static void updateSearchLocation(Context context)
    {
        // set up search engine search location
        synchronized (PlayerBase.lock) {
            Search search = Search.getInstance();
            GpsLocationTracker gpsTracker = GpsLocationTracker.getInstance(context);
            Location position = gpsTracker.getLastLocation();
            search.resetNear();
            search.addNearPosition(GeoUtils.getOffsetB(), GeoUtils.getOffsetA());
            // Without a last known location only the first position is added, which
            // getNearLabelResId treats as the map-center case.
            if (position != null) {
                // Converts degrees into the 1/3600000-degree units that setCoordinatesFromString
                // reads; the cast truncates toward zero, so 10.5 degrees gives 37800000.
                int x = (int) (position.getLongitude() * 3600000.0);
                int y = (int) (position.getLatitude() * 3600000.0);
                search.addNearPosition(x, y);
            }
        }
    }

    public static int getNearLabelResId(){
        Search search = Search.getInstance();
        int labelResId = R.string.near_map_center;
        // More than one near position exists only when updateSearchLocation found a last location,
        // so that case gets the GPS label.
        if(search.nearPositions.size() > 1){
            labelResId = R.string.near_gps_position;
        }

        return labelResId;
    }

    public void onReaderAttached(BufferedReader reader) {
    }

    public String getLegacyKey() {
        return "search_engine_mpfc_old";
    }

    public int getMinVersion(Context context) {
        return 1;
    }

    public boolean isAvailable() {return true;}

    /**
     * Works only on the deque from the byte constructor; once 20 items are queued, further ones
     * are dropped instead of growing the deque.
     */
    public void addToQueue(QueueItem search) {
        ArrayDeque queue = (ArrayDeque) this.backingStore;
        if (queue.size() < 20)
            queue.offer(search);
    }

    public String getStyleClassName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }

    public boolean isSupported() {
        return false;
    }

    public void dispose() {

    }

    public String getMultilineName() {
        return "AlteVo multiline";
    }

    public String getPortName() {
        return "Serial port";
    }

    // reads "$command=arg1;arg2" lines and writes one answer line per command
    public void handleRemoteCommands(InputStream in, OutputStream out) {
        // Runs until the input ends; any exception, including an I/O error or a failing handler,
        // is printed and ends the loop, and onReaderAttached is then not called.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Auto-flush sends each println at once, so the peer gets every answer before the next
            // line is read.
            PrintWriter writer = new PrintWriter(out, true);
            String line;
            String command;
            String[] arguments;
            while ((line = reader.readLine()) != null) {
                int separatorIndex = line.indexOf("=");
                command = null;
                // Example: "$goto=1;2" gives command "goto" and "$stop" gives "stop"; a line
                // without a leading $ leaves command null.
                if (line.startsWith("$")) {
                    if (separatorIndex == -1) {
                        command = line.substring(1);
                    } else {
                        command = line.substring(1, separatorIndex);
                    }
                }

                // Lines that are not commands get "error" and never reach the handler.
                if (command == null) {
                    writer.println("error");
                    continue;
                }

                // indexOf returns -1 when there is no '=', so adding 1 makes 0 the no-arguments
                // case: "$goto=1;2" gives ["1","2"], "$stop" gives null, and "$set=" gives one
                // empty string.
                separatorIndex = line.indexOf("=") + 1;
                arguments = null;
                if (separatorIndex != 0) {
                    arguments = line.substring(separatorIndex).split(";");
                }

                if (PlayerBase.defaultMode >= 3) {
                    FileLogger.LOGGER.dump("Remote command: '" + line + "'");
                }

                // The handler's return value is written back as one line, and a null answer prints
                // as "null".
                String answer = ((RemoteCommandHandler) backingStore).handleCommand(this, command, arguments);
                writer.println(answer);
            }
            // Reached only when the input ends without an exception.
            onReaderAttached(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AbstractSearchHelper() {
    }
}
