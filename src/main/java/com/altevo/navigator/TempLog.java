/*
 * A singleton, made on first use, that writes text lines to navigator.log.txt on external storage
 * and flushes after each line. A throwable is written as a header, its message and its full stack
 * trace.
 */
package com.altevo.navigator;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class TempLog
{
	private static TempLog mInstance = null;
	
	public static TempLog getInstance()
	{
		if (mInstance==null)
			mInstance = new TempLog();
		return mInstance;
	}
	
	private TempLog()
	{
		try
		{
			// FileWriter without the append flag empties any log left from an earlier run when the
			// singleton is first made.
			mWriter = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "navigator.log.txt")));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private BufferedWriter mWriter = null;
	
	public void dump(String s)
	{
		try
		{
			mWriter.write(s+"\n");
			mWriter.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	public void dump(Throwable t)
	{
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The stack trace is turned into a string so it goes through the same dump(String) path
		// and flush.
		t.printStackTrace(printWriter);
		String s = writer.toString();
		printWriter.close();
		
		dump("EXCEPTION:");
		dump("  DESCRIPTION: " + t.getMessage());
		dump("  STACK: " + s);
	}	

}
