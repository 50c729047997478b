package com.altevo.navigator.scheme_editor.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.QMM;
import com.altevo.navigator.scheme_editor.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ReadSchemesThread extends Thread
{
	private final DataHolder holder;

	ReadSchemesThread(DataHolder holder)
	{
		super("MF DataHolder::readSchemes");
		this.holder = holder;
	}

	@Override
	public void run()
	{
		final NavigatorApplication app = holder.app;
		DataHolder.SchemeParsingListener aListener;
		// The listener is read again before each callback, so one replaced mid-read still gets the
		// later events.
		holder.loaded = false;
		aListener = holder.listener;
		if (aListener != null) {
			aListener.onReadStart();
		}

		File dataDirF = app.getInstallation().getDataDir();
		File albumFile = new File(dataDirF, "album.style");
		File mapFile = new File(dataDirF, "scheme_editor.map");

		// Use the correct translation
		Context c = app.getApplicationContext();
		SharedPreferences prefs = app.getSharedPreferences(c.getPackageName() + "_preferences",
		                                                    Context.MODE_MULTI_PROCESS);
		holder.qmm = new QMM();
		// Translations must load before the map file is parsed, since MapIO translates names
		// through holder.qmm.
		holder.qmm.loadForLocale(dataDirF.getAbsolutePath(), c, prefs);

		try {
			// back up a corrupted album file and fall back to the default one
			try {
				holder.schemes = SchemeIO.readSchemes(new FileInputStream(albumFile));
			}
			catch (Exception ex) {
				// Covers any failure reading the album. The broken album is kept as album.backup
				// before default_album.style is copied over it.
				albumFile.renameTo(new File(dataDirF + "/album.backup"));
				Util.copyFile(dataDirF + "/default_album.style", dataDirF + "/album.style");

				albumFile = new File(dataDirF, "album.style");

				// If reading fails again here, an IOException reports an error and the thread
				// stops with loaded still false.
				holder.schemes = SchemeIO.readSchemes(new FileInputStream(albumFile));
			}
			// A map file that cannot be read reports an error the same way; the album is kept.
			holder.categories = MapIO.readCategories(new FileInputStream(mapFile));

		}
		catch (IOException e) {
			e.printStackTrace();
			aListener = holder.listener;
			if (aListener != null) {
				aListener.onReadError(e);
			}
			return;
		}
		// loaded becomes true only when both schemes and categories have been read.
		holder.loaded = true;
		aListener = holder.listener;
		if (aListener != null) {
			aListener.onReadFinished();
		}
	}
}
