package unnamed;

import android.content.Context;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Locale;

public final class DcfReaderRunnable implements Runnable {

    public final DispatchAdapter _dispatcher;
    public final Context _context;
    public final String _databaseFile;
    public final String _regtabHashkey;
    public final boolean _allowNodesWithConditions;
    public final boolean _testingForWheel;
    public final boolean _passRoadType;
    public final String _passRoadTypeRegtabHashkey;

    public DcfReaderRunnable(DispatchAdapter dispatcher, Context context, String databaseFile, String regtabHashkey,
                             boolean allowNodesWithConditions, boolean testingForWheel, boolean passRoadType, String passRoadTypeRegtabHashkey) {

        _dispatcher = dispatcher;
        _context = context;
        _databaseFile = databaseFile;
        _regtabHashkey = regtabHashkey;
        _allowNodesWithConditions = allowNodesWithConditions;
        _testingForWheel = testingForWheel;
        _passRoadType = passRoadType;
        _passRoadTypeRegtabHashkey = passRoadTypeRegtabHashkey;
    }

    /**
     * Loads the region tree from the database file and posts its regions and the obsolete files. Every path
     * posts exactly once, so the dispatcher always gets an answer.
     */
    @Override
    public void run()
    {
        if(_context==null ||
                _context.getResources()==null ||
                _context.getResources().getConfiguration()==null)
        {
            // no context or resources available; post an empty list
            _dispatcher.postLists(new ArrayList<>(), null);
            return;
        }

        String langSuffix;        // language suffix of the phone, e.g. "en" if English is selected
        String strRegion;         // region sounds text
        String strRegionRequired; // required region text

        // Only the first locale of the configuration is used, and its language code becomes the
        // suffix passed to the loader.
        Locale locale = _context.getResources().getConfiguration().getLocales().get(0);
        langSuffix = locale.getLanguage();
        strRegion = _context.getString(R.string.text_region_sounds);
        strRegionRequired = _context.getString(R.string.text_region_required);

        RegionTree tree = RegionListLoader.loadRegions(_databaseFile,
                _regtabHashkey,
                _allowNodesWithConditions,
                _testingForWheel,
                _passRoadType,
                _passRoadTypeRegtabHashkey,
                langSuffix,
                strRegion,
                strRegionRequired,
                false,
                null);

        if (tree != null) {
            _dispatcher.postLists(tree.regions,
                    tree.obsoleteFiles);
            return;
        }

        // With no tree, null lists are posted. The missing-context case posts an empty list
        // instead, so callers can tell the two apart.
        _dispatcher.postLists(null, null);
    }
}
