/*
 * Lists the recorded GPX and NMEA files from the log session's two directories in one sorted
 * ListView that supports modal multiple selection. onCreateView gathers the file list and hands
 * the same list object to the adapter, so the fragment and the adapter see the same entries.
 * resolveFilePath maps a file name back to its full path by its extension.
 */
package com.altevo.navigator.gps.io;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import unnamed.EmptyStateInflateListener;
import unnamed.GpsFragmentHolder;
import unnamed.GpsMultiChoiceListener;
import unnamed.KeyComparator;

public class GpsDataFragment extends Fragment {

    public ListView listView;
    public ArrayList files;
    public GpsDataListAdapter fileAdapter;

    public NavigatorApplication app;

    /**
     * The extension check lowercases with Locale.US, so a name like TRACK.GPX still resolves to
     * the GPX directory; any other extension gives an empty string.
     */
    public final String resolveFilePath(String filename)
    {
        if (filename.toLowerCase(Locale.US).endsWith(".gpx"))
        {
            return new File((File)app.logSession.gpxDir, filename).getAbsolutePath();
        }
        else if (filename.toLowerCase(Locale.US).endsWith(".nmea"))
        {
            return new File((File)app.logSession.nmeaDir, filename).getAbsolutePath();
        }
        else return "";
    }

    public final void sortFiles()
    {
        // With no list, or fewer than two files, there is nothing to sort.
        if (files == null || files.size() < 2) return;
        Collections.sort(files, new KeyComparator((byte) 6));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        app = NavigatorApplication.instance;

        // The last two arguments ensure LayoutParams are inflated properly.
        View rootView = inflater.inflate(R.layout.fragment_gps, container, false);

        files = new ArrayList<>();
        files.addAll(IOManager.listFilesEndingWith(app.logSession.gpxDir, ".gpx"));
        files.addAll(IOManager.listFilesEndingWith(app.logSession.nmeaDir, ".nmea"));
        sortFiles();

        listView = (ListView) rootView.findViewById(android.R.id.list);
        ViewStub emptyViewWrapper = (ViewStub) rootView.findViewById(R.id.empty);
        emptyViewWrapper.setOnInflateListener(new EmptyStateInflateListener());
        listView.setEmptyView(emptyViewWrapper);
        fileAdapter = new GpsDataListAdapter(getActivity(), R.layout.layout_gps_data_row, files);
        fileAdapter.allChecked = false;
        // The adapter starts with nothing checked; the SparseBooleanArray records checked rows by
        // their list position.
        fileAdapter.files = files;
        fileAdapter.checkedItems = new SparseBooleanArray();
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new GpsFragmentHolder(this, (byte) 1));

        // In modal multiple-choice mode, a long press starts the selection action mode, which is
        // handled by GpsMultiChoiceListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new GpsMultiChoiceListener(this, rootView));

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is kept across configuration changes, but onCreateView still
        // reloads and re-sorts the file list each time the view is rebuilt.
        setRetainInstance(true);
    }
}
