package com.altevo.navigator.scheme_editor.io;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.QMM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Singleton for necessary data and IO methods.
 */
public class DataHolder
{
	public interface SchemeParsingListener
	{
		void onReadStart();

		void onReadError(IOException e);

		void onReadFinished();
	}

	public Scheme[] schemes;
	public Category[] categories;
	public Scheme currentScheme;
	public Category.Model currentModel;
	public QMM qmm;

	public final NavigatorApplication app;
	public static DataHolder instance;
	public boolean modified;
	public SchemeParsingListener listener;
	public boolean loaded;

	/**
	 * Each new holder replaces the static instance, and MapIO reads qmm through that instance.
	 */
	public DataHolder(NavigatorApplication app)
	{
		this.app = app;
		modified = false;
		instance = this;
		loaded = false;
	}

	/**
	 * Copies into an array one longer; schemes must already be set, or the length read throws.
	 */
	public final synchronized void addScheme(Scheme scheme)
	{
		Scheme[] newSchemes = new Scheme[schemes.length + 1];
		System.arraycopy(schemes, 0, newSchemes, 0, schemes.length);
		newSchemes[schemes.length] = scheme;
		schemes = newSchemes;
		modified = true;
	}

	public final synchronized Scheme[] getSchemes()
	{
		return schemes;
	}

	/**
	 * Produces unique name for scheme, based on the given.
	 * 
	 * @param schemeName
	 *        seed name
	 * @return unique name
	 */
	public final String uniqueSchemeName(String schemeName)
	{
		// Trailing digits give the starting suffix, so "Night12" tries "Night12", then "Night13".
		// An empty name throws here.
		int t = schemeName.length() - 1;
		int suffix = 0;
		int digits = 0;
		// parse the trailing number of the seed name
		while (schemeName.charAt(t) >= '0' && schemeName.charAt(t) <= '9') {
			// Adds the digit times a power of ten, 10^digits; the 0.01 keeps the cast to int from
			// truncating a value like 99.999 to 99.
			suffix += (schemeName.charAt(t) - '0') * (int) (Math.pow(10, digits) + 0.01f);
			digits++;
			--t;
			if (t < 0)
				break;
		}

		String newSchemeName;
		while (true) {
			// Cuts off the parsed digits and appends the current suffix; a name with no digits
			// starts at suffix 0, so "Day" becomes "Day0".
			newSchemeName = schemeName.substring(0, schemeName.length() - digits) + suffix;
			boolean ok = true;
			for (Scheme dsScheme : getSchemes()) {
				if (dsScheme.name.compareTo(newSchemeName) == 0) {
					ok = false;
					break;
				}
			}
			if (ok == true)
				break;
			suffix++;
		}

		return newSchemeName;
	}

	/** Asynchronously fills DataHolder fields */
	public final synchronized void readSchemes()
	{
		// Returns at once; results arrive through the listener and the loaded flag.
		new ReadSchemesThread(this).start();
	}

	/** Writes schemes to the album file; returns false when writing failed */
	public final synchronized boolean saveSchemes()
	{
		File albumFile = new File(app.getInstallation().getDataDir(), "album.style");
		File defaultAlbumFile = new File(app.getInstallation().getDataDir(), "default_album.style");

		try {
			// The default album file is opened here and handed to the writer as a stream; any
			// failure is printed and reported to the caller.
			SchemeIO.writeSchemes(albumFile.getPath(), getSchemes(), new FileInputStream(defaultAlbumFile));
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
