/*
 * Lists recently versioned OSM map sheets and opens a rating dialog for the one tapped. onCreate
 * scans the app data directory and reads each file's caption, id and version headers. It keeps
 * only files whose id contains _osm and whose version date is recent, and the kept items fill a
 * RateAdapter. onListItemClick indexes that adapter's item vector by list position and hands the
 * sheet id and version to a new RateDlg.
 */
package com.altevo.navigator.rate;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.altevo.navigator.Core;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RateActivity extends ListActivity
{
	public RateAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The day theme is set before super.onCreate and setContentView so that the inflated views
		// pick it up.
		setTheme ( MpfcActivity.getDayThemeResId(this) );
		MpfcActivity.applyTheme ( this, getTheme() );
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);

		NavigatorApplication app = (NavigatorApplication)getApplication();

		RateAdapter ra = null;
		
        ra = new RateAdapter();
        Vector vector = new Vector<>();
        ra.items = vector;
        ra.activity = this;
        vector.clear();

        // Only OSM sheets whose version date is less than a week old are offered for rating
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        long now = new Date().getTime();
        File[] files = app.getAppDataStore().getDataDir().listFiles(new McaFileFilter());
        for (File file : files)
        {
            try
            {
                RateAdapter.Item item = new RateAdapter.Item();
                item.title = Core.readAdditionalHeader(file.getAbsolutePath(), "sheet_caption");
                item.detail = Core.readAdditionalHeader(file.getAbsolutePath(), "sheet_id");
                item.subtitle = Core.readAdditionalHeader(file.getAbsolutePath(), "version");
                if (item.detail.contains("_osm"))
                {
                    String version = item.subtitle;
                    // The version is the date followed by one more character
                    if (now - format.parse(version.substring(0, version.length() - 1)).getTime() < 604800000L)
                    {
                        vector.add(item);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        this.adapter = ra;
        
        setListAdapter ( this.adapter );
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) 
	{
		RateAdapter.Item it = (RateAdapter.Item)this.adapter.items.get(position);
		
		NavigatorApplication app = (NavigatorApplication)getApplication();
		RateDlg d = new RateDlg ( this, 0 );
		d.sheetId = it.detail;
		d.version = it.subtitle;
		d.application = app;
		d.show();
	}
}
