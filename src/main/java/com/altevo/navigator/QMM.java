/*
 * Loads a string dictionary from a binary file into entries and answers lookups from it.
 * loadForLocale picks the file for the configured or device language and calls load, which
 * replaces the whole dictionary. translate then returns the stored text, or the input itself for
 * keys not present.
 */
package com.altevo.navigator;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevo.utils.log.LogCore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;


public class QMM
{
	public QMM()
	{
	}
	
	public final void load(File f) throws IOException
	{
		// Clearing comes first, so a missing file leaves an empty dictionary and a failure partway
		// through leaves only the pairs read so far.
		entries.clear();
		
		if ( !f.exists() ) {
			LogCore.defaultLogger.info("Localization: file " + f.getName() + " does not exist.");
			return;
		}
        
		LogCore.defaultLogger.info("Localization: file " + f.getName());

        // The java.io.DataInputStream class allows an application to read primitive Java data
        //  types from the contained input stream in a machine-independent way.
        byte[] header = new byte[4];
        DataInputStream stream = new DataInputStream(new FileInputStream(f));
        try {
        // The file must begin with a fixed four-byte header; anything else raises IOException, and
        // entries stays empty.
        stream.read(header);
        byte[] header_ok = {113, 109, 109, 2};
        if(Arrays.equals(header_ok, header)){
            int lowByte = stream.read();
            int highByte = stream.read();
            // The count is 16-bit little-endian: a low byte of 44 and a high byte of 1 give 300
            // entries, and the largest possible count is 65535.
            int size = (highByte << 8) | lowByte;
            LogCore.defaultLogger.info("Localization: reading " + size + " entries.");
            for (int i = 0; i < size; i++) {
                byte[] word = new byte[1024];
                int len = 0;
                // Each string is UTF-8 bytes ended by a zero byte; readByte throws EOFException if
                // the file ends first.
                while (true) {
                    byte b = stream.readByte();
                    if (b != 0) {
                        word[len++] = b;
                    } else {
                        break;
                    }
                }
                String key = new String(word, 0, len, StandardCharsets.UTF_8);

                len = 0;
                while (true) {
                    byte b = stream.readByte();
                    if (b != 0) {
                        word[len++] = b;
                    } else {
                        break;
                    }
                }
                String value = new String(word, 0, len, StandardCharsets.UTF_8);

                // A repeated key overwrites its earlier value, so the dictionary can end up
                // smaller than the count in the header.
                entries.put(key, value);
            }
            LogCore.defaultLogger.info("Localization: reading finisged. Dictionary has "+entries.size()+" entries.");
        }
        else{
            // The stream is closed below even when the header check fails.
            throw new IOException("Localization: invalid format");
        }
        } finally {
            stream.close();
        }
	}

	public final void loadForLocale(String mapsDataDir, Context appContext, SharedPreferences prefs)
	{
		String lang = prefs.getString(appContext.getString(R.string.PREFS_LANGUAGE), "default");
		// "default" means follow the device locale, and only languages listed in default_voices
		// are accepted there; any other language falls back to en.
		if (lang.equals("default")) {
			Locale loc = appContext.getResources().getConfiguration().locale;
			lang = loc.getLanguage();
			String[] languages = appContext.getResources().getStringArray(R.array.default_voices);
			int x;
			for (x = 0; x < languages.length; x++) {
				if (lang.equals(languages[x]))
					break;
			}
			// If language unsupported, revert to english
			if(x==languages.length)
				lang="en";
		}

		try
		{
			File dictFile = new File(mapsDataDir, "dictionary/dictionary_"+lang+".qmm");
            // Tries the full language code, then its first two letters, then English, and passes
            // the last choice to load even if that file is missing too.
            if (!dictFile.exists()){
                dictFile = new File(mapsDataDir, "dictionary/dictionary_" + lang.substring(0,2) + ".qmm");
                if( !dictFile.exists())
                    dictFile = new File(mapsDataDir, "dictionary/dictionary_en.qmm");
            }
			load(dictFile);
		}
		catch (Exception e)
		{
			// Errors are only printed, so the dictionary keeps whatever load left behind.
			e.printStackTrace();
		}
	}

	public final String translate(String s)
	{
		if ( !entries.containsKey(s) )
			return s;
		return entries.get(s);
	}
	
	public final HashMap<String, String> entries = new HashMap<String,String>();
}
