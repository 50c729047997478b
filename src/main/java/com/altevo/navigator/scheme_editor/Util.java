package com.altevo.navigator.scheme_editor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the scheme editor: the hexadecimal form of the style files and file copies.
 */
public class Util
{
	/**
	 * Six upper-case hexadecimal digits, as the style file keeps colours ("D06F10"); SchemeIO reads
	 * these fields back with radix 16. The alpha byte that picked colours carry is not stored.
	 */
	public static String toHex(int value)
	{
		return String.format("%06X", value & 0xffffff);
	}

	/** Copies a file; a failure is printed and leaves the target as far as it was written. */
	public static void copyFile(String sourcePath, String destPath)
	{
		try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Moves the file over the target; where a rename is not possible the file is copied. */
	public static void renameFile(String sourcePath, String destPath)
	{
		File source = new File(sourcePath);
		File dest = new File(destPath);
		dest.delete();
		if (!source.renameTo(dest)) {
			copyFile(sourcePath, destPath);
			if (dest.isFile() && dest.length() == source.length())
				source.delete();
		}
	}
}
