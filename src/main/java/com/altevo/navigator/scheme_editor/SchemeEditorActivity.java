/*
 * Lists the available schemes and reacts to DataHolder's reading callbacks. onCreate either
 * creates DataHolder and starts reading, or reuses the existing instance and fills the list from
 * it at once. onReadStart and onReadFinished post a SchemeEditorUpdater (mode 0 or 1) to the UI
 * thread, and onReadError closes the activity. The activity registers itself as model.listener in
 * both branches, so callbacks reach the newest instance.
 */
package com.altevo.navigator.scheme_editor;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;

import java.io.IOException;

import unnamed.NightModeHelper;
import unnamed.AppLogger;
import unnamed.GpsFragmentHolder;
import unnamed.SchemeAdapter;
import unnamed.SchemeEditorUpdater;
import com.altevo.navigator.scheme_editor.io.DataHolder;

public class SchemeEditorActivity extends NightModeHelper implements DataHolder.SchemeParsingListener
{
	/**
	 * Always the same object as this. It is passed to SchemeAdapter.
	 */
	public SchemeEditorActivity self;
	public ProgressBar progressBar;
	public DataHolder model;
	public ListView list;

	@Override
	public final synchronized void onReadStart()
	{
		// Logging is done only when PlayerBase.defaultMode is at least 2.
		if (PlayerBase.defaultMode >= 2)
			AppLogger.LOGGER.dump("SchemeEditorActivity::onSchemeReadingStart()");

		// The callback may not run on the UI thread, so the view update is posted to it. Start and
		// finish are synchronized, so they run one at a time.
		this.runOnUiThread(new SchemeEditorUpdater(this, (byte) 0));
	}

	@Override
	public final void onReadError(IOException x)
	{
		if (PlayerBase.defaultMode >= 2)
			AppLogger.LOGGER.dump("SchemeEditorActivity::onSchemeReadingError(" + x.toString() + ")");

		// When reading fails, the screen closes instead of showing a partial list.
		this.finish();
	}

	@Override
	public final synchronized void onReadFinished()
	{
		if (PlayerBase.defaultMode >= 2)
			AppLogger.LOGGER.dump("SchemeEditorActivity::onSchemeReadingFinish()");

		this.runOnUiThread(new SchemeEditorUpdater(this, (byte) 1));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scheme_list);
		this.list = this.findViewById(R.id.list);
		this.progressBar = this.findViewById(R.id.progressBar);
		this.self = this;
		// Item clicks are handled by GpsFragmentHolder in mode 6.
		this.list.setOnItemClickListener(new GpsFragmentHolder(this, (byte) 6));
		this.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.model = DataHolder.instance;
		// On the first open the repository is created and reading starts, and the list fills when
		// onReadFinished fires. Later opens reuse the loaded list at once.
		if (this.model == null)
		{
			this.model = new DataHolder((NavigatorApplication)this.getApplication());
			// The listener is set before readSchemes so that the start callback is not missed.
			this.model.listener = this;
			this.model.readSchemes();
		}
		else
		{
			// The listener is taken over from any earlier instance, so later callbacks reach this
			// activity.
			this.model.listener = this;
			this.list.setAdapter(new SchemeAdapter(this, this.self, this.model.getSchemes()));
		}

		NightModeHelper.setupInsets(this.findViewById(R.id.my_toolbar),
				this.findViewById(R.id.list), false, null, this.getResources());
	}
}
