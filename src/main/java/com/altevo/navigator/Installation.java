/*
 * Sets up and inspects the app's on-disk installation under a root directory: copying, deleting
 * and measuring file trees, reading setup flags from SharedPreferences, checking and rewriting the
 * atlas XML file, and unpacking the bundled zip archive of base data. The instance fields prefs,
 * rootDirPrefKey and rootDir are shared state, so prefs must be assigned before any preference
 * read and rootDir before any method that resolves files under it. extractBaseData drives
 * installation. It saves the atlas product info, walks the archive creating directories and
 * calling extractEntry for each file, writes the saved info back if the extracted atlas differs,
 * and finally copies a font resource.
 */
package com.altevo.navigator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.StatFs;

import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.utils.Version;
import com.altevo.utils.log.LogCore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles installation of the app, i.e. folder structure (with base data such as fonts),
 * the "atlas.idc" file, etc.
 */
public class Installation
{
	/**
	 * Callback that copyRecursive invokes once per regular file, just before that file's bytes are
	 * copied; directories produce no callback.
	 */
	public interface FileCopyListener
	{
		void onFileCopying(File srcFile);
	}

	/**
	 * Mirrors srcFile onto dstFile depth-first: a directory is created at the destination if
	 * absent and each child is copied to the same-named child path, while a regular file
	 * overwrites dstFile. copyListener must be non-null as soon as a regular file is reached,
	 * since it is called unconditionally.
	 */
	public static void copyRecursive(File srcFile, File dstFile, FileCopyListener copyListener)
			throws IOException {
		if(srcFile.isDirectory()) {
			if(!dstFile.exists()) dstFile.mkdirs();
			for(String file: srcFile.list())
				copyRecursive(new File(srcFile, file), new File(dstFile, file), copyListener);
			return;
		}
		copyListener.onFileCopying(srcFile);
		FileInputStream ins = new FileInputStream(srcFile);
		// The nested finally blocks close the output before the input, and still close the input
		// if opening the output throws.
		try {
			FileOutputStream ous = new FileOutputStream(dstFile);
			try {
				FileChannel in = ins.getChannel(), out = ous.getChannel();
				// transferTo is repeated because a single call may move fewer bytes than requested.
				for(long pos = 0, size = in.size(); pos < size; ) {
					long n = in.transferTo(pos, size - pos, out);
					// A zero or negative count ends the loop, so a channel that stops making
					// progress cannot keep the loop spinning.
					if(n <= 0) break;
					pos += n;
				}
			} finally {
				ous.close();
			}
		} finally {
			ins.close();
		}
	}

	/**
	 * Children are deleted before their directory because File.delete only removes empty
	 * directories; delete results are ignored, so a partly deleted tree may remain.
	 */
	public static void deleteRecursive(File path)
	{
		if(path.isDirectory())
		{
			for(File file: path.listFiles()) deleteRecursive(file);
			path.delete();
		}
		else path.delete();
	}

	/**
	 * Get the free space of the file system holding the given path.
	 * @return free space in bytes
	 */
	public static long getFreeSpace(File path) {
		long blockSize;
		long freeBlocks;
		try {
			// StatFs throws IllegalArgumentException for a path it cannot stat; the fallback then
			// asks java.io.File, which reports 0 when the path names no partition.
			StatFs stat = new StatFs(path.getAbsolutePath());
			blockSize = stat.getBlockSizeLong();
			freeBlocks = stat.getFreeBlocksLong();
		} catch (IllegalArgumentException ex) {
			if (path != null) return path.getFreeSpace();
			return 0;
		}
		// Example: 4096-byte blocks with 250000 free blocks give 1024000000 bytes.
		return blockSize * freeBlocks;
	}

	/**
	 * Returns the total size of the regular files under path in whole mebibytes, truncated:
	 * 3000000 bytes gives 2, since 1048576 fits into it twice.
	 */
	public static long directorySize(File path) {
		DiskUsage diskUsage = new DiskUsage();
		diskUsage.accept(path);
		return diskUsage.totalBytes / 1048576;
	}

	/**
	 * A FileFilter used as a visitor: accept adds each file's length and recurses into a directory
	 * by passing itself to listFiles, and returns false so listFiles collects nothing.
	 */
	public static class DiskUsage implements FileFilter {
		/**
		 * Accumulates across calls, so one instance sums every path it has been given.
		 */
		public long totalBytes = 0;

		@Override
		public final boolean accept(File file) {
			if (file.isFile()) {
				totalBytes += file.length();
			} else file.listFiles(this);
			return false;
		}
	}

	/**
	 * Resolved inside rootDir by the instance methods, and inside the navigator subdirectory by
	 * hasAtlasFile.
	 */
	final static String ATLAS_FILE = "atlas.idc";
	private final static String LOG_DIR = "log";
	public SharedPreferences prefs;
	/**
	 * Key under which setRootDir stores the absolute root path and hasAtlasInPrefs reads it back.
	 */
	public String rootDirPrefKey;
	public File rootDir;

	public File logDir;

	/**
	 * Get absolute path name (e.g. /mnt/sdcard/navigator/log).
	 * @return absolute path name
	 */
	public final File getLogDir()
	{
		// Cached on the first call and not recomputed afterwards.
		if(logDir == null) logDir = new File(rootDir, LOG_DIR);
		return logDir;
	}

	/**
	 * NEVER_STARTED doubles as "not yet known": each getter below re-reads preferences while its
	 * status holds it, and returns any other value straight from the field.
	 */
	public enum FirstRunSetupStatus {
		NEVER_STARTED,
		COMPLETED,
		CANCELED
	}

	public FirstRunSetupStatus firstRunStatus = FirstRunSetupStatus.NEVER_STARTED;
	public FirstRunSetupStatus appVersionStatus = FirstRunSetupStatus.NEVER_STARTED;
	public FirstRunSetupStatus mapDataStatus = FirstRunSetupStatus.NEVER_STARTED;

	/**
	 * Reports COMPLETED when the version saved in preferences is equal to or newer than the app's
	 * built-in version, comparing major, then minor, then patch. Example: saved 2.3.0 against
	 * built-in 2.2.9 passes at the minor step; saved 2.2.8 against 2.2.9 stays NEVER_STARTED and
	 * is checked again next call.
	 */
	public final FirstRunSetupStatus getAppVersionStatus(Context context) {
		if (appVersionStatus != FirstRunSetupStatus.NEVER_STARTED) return appVersionStatus;

		String appInternalVersionStr = context.getString(R.string.app_version);
		Version appInternalVersion = new Version(appInternalVersionStr);
		String prefAppInternalVersionStr = prefs.getString(context.getString(R.string.setting_app_version), "");

		Version prefAppInternalVersion =  new Version(prefAppInternalVersionStr);

		if (prefAppInternalVersion.major >= appInternalVersion.major) {
			if (prefAppInternalVersion.major > appInternalVersion.major) {
				appVersionStatus = FirstRunSetupStatus.COMPLETED;
			} else if (prefAppInternalVersion.minor >= appInternalVersion.minor) {
				// Patch decides only when the minor values are equal.
				if (prefAppInternalVersion.minor > appInternalVersion.minor || prefAppInternalVersion.patch >= appInternalVersion.patch)
						appVersionStatus = FirstRunSetupStatus.COMPLETED;
			}
		}

		return appVersionStatus;
	}

	/**
	 * COMPLETED once the flag in preferences is true; a missing key reads as false, leaving
	 * NEVER_STARTED so the next call checks again.
	 */
	public final FirstRunSetupStatus getFirstRunStatus(Context context) {
		if (firstRunStatus != FirstRunSetupStatus.NEVER_STARTED) return firstRunStatus;

		final String keyOfFirstRunFlag = context.getString(R.string.setting_first_run_dialog);
		final boolean defaultFirstRunFlag = false;

		final boolean isFirstRunTaskEnabled = prefs.getBoolean(keyOfFirstRunFlag, defaultFirstRunFlag);
		if (isFirstRunTaskEnabled)
			firstRunStatus = FirstRunSetupStatus.COMPLETED;

		return firstRunStatus;
	}

	/**
	 * Same caching rule as getFirstRunStatus, driven by the map data flag.
	 */
	public final FirstRunSetupStatus getMapDataStatus(Context context) {

		if (mapDataStatus != FirstRunSetupStatus.NEVER_STARTED) return mapDataStatus;

		final String keyOfMapDataFlag = context.getString(R.string.setting_first_set_up_map_data);
		final boolean defaultMapDataFlag = false;

		final boolean isMapDataTaskCompleted = prefs.getBoolean(keyOfMapDataFlag, defaultMapDataFlag);
		if (isMapDataTaskCompleted)
			mapDataStatus = FirstRunSetupStatus.COMPLETED;

		return mapDataStatus;
	}

	/**
	 * Whether the root directory has been set.
	 */
	public final boolean hasRootDir() { return rootDir != null; }

	public final boolean isAtlasMissing() { return !isAtlasValid(); }


	/**
	 * Looks in the directory stored under rootDirPrefKey rather than rootDir, so it reflects the
	 * last saved root even before rootDir is assigned.
	 */
	public final boolean hasAtlasInPrefs() {
		String dirWithAtlasPath = prefs.getString(rootDirPrefKey, "");
		File file = new File(dirWithAtlasPath , ATLAS_FILE);
		return file.exists();
	}

	/**
	 * Takes the parent of the root (the directory setRootDir receives) and appends navigator
	 * itself, so it needs no instance state.
	 */
	public static boolean hasAtlasFile(String rootDirPath) {
		File file = new File(rootDirPath, "navigator" + File.separator + ATLAS_FILE);
		return file.exists();
	}

	/**
	 * The atlas counts as valid when it exists and one read fills all 100 bytes of the buffer; the
	 * content is not parsed, so shorter files fail and any longer file passes. Exceptions are
	 * printed and give false.
	 */
	public final boolean isAtlasValid()
	{
		boolean valid = false;
		
		File atlasFile = new File(rootDir, ATLAS_FILE);
		if(atlasFile.exists())
		try
		{
			byte[] data = new byte[100];
			FileInputStream fin = new FileInputStream(new File(rootDir, ATLAS_FILE));
			if(fin.read(data) == 100)
			{
				fin.close();
				valid = true;
			}
			else
				fin.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return valid;
	}


	/**
	 * productInfo is a {productKey, productJson} pair as returned by readAtlasProductInfo. The
	 * method parses the atlas, edits the product elements, rewrites the whole file indented, then
	 * passes the pair to Core.newLicenseKey and refreshes Otis.clientId when an Otis receiver
	 * exists. Every exception is printed and swallowed.
	 */
	public final void writeAtlasProductInfo(String[] productInfo)
	{
		String productKey = productInfo[0];
		String productJson = productInfo[1];

		try
		{
			// PlayerBase.lock serialises the read-modify-write of the atlas file.
			synchronized(PlayerBase.lock)
			{
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(rootDir, ATLAS_FILE));
				
				if(productKey != null)
					document.getElementsByTagName("product_key").item(0).setTextContent(productKey);

				if(productJson != null && !productJson.isEmpty())
				{
					NodeList nlst = document.getElementsByTagName("product_json");
					// With exactly one existing element its text is replaced; with none or
					// several, a new product_json is appended under the first app element.
					if(nlst.getLength() == 1)
						nlst.item(0).setTextContent(productJson);
					else
					{
						Node nod = document.createElement("product_json");
						nod.appendChild(document.createTextNode(productJson));
						document.getElementsByTagName("app").item(0).appendChild(nod);
					}
				}
				else
				{
					NodeList nlst = document.getElementsByTagName("product_json");
					if(nlst.getLength() > 0)
					{
						// Iterates backwards because the NodeList from getElementsByTagName is
						// live and shrinks as nodes are removed; forward indices would skip
						// elements.
						for(int i=nlst.getLength()-1; i>=0; i--)
							nlst.item(i).getParentNode().removeChild(nlst.item(i));
					}
				}
				
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				StringWriter output = new StringWriter();

				StreamResult result = new StreamResult(output);
				transformer.transform(new DOMSource(document), result);
				
				// The document is serialised to a string first, so the file is only opened, and
				// truncated by FileWriter, after the transform has succeeded.
				FileWriter fout = new FileWriter(new File(rootDir, ATLAS_FILE));
				fout.write(output.toString());
				fout.flush();
				fout.close();
				
				Core.newLicenseKey(productInfo[0], productInfo[1]);

				NavigatorApplication app = NavigatorApplication.instance;
				if(app.otisReceiver != null)
				{
					// A key shorter than 11 characters throws here, after the atlas file has
					// already been written. Example: "ab12-cd34-ef99" becomes "ab12-cd34-e", then
					// "ab12cd34e".
					String key = Core.getPublicKey();
					key = key.substring(0,11);  //first 11 characters of the id
					key = key.replace("-","");
					Context baseContext = app.getBaseContext();
					Otis.clientId = key;
					NavigatorApplication current = NavigatorApplication.instance;
					//fixed key for a paid app with running TT demo and map or pro demo
					if(Flavors.isPaidApp(baseContext) && current.lastState > 0
							&& Math.max(current.lastSize, current.lastHeight) > 0)
						Otis.clientId = "YOUR_OTIS_APP_KEY";
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a two-element array {productKey, productJson}. A slot stays null when the file
	 * cannot be parsed, when product_key is absent (its exception also skips the JSON read), or
	 * when the number of product_json elements is not exactly one.
	 */
	public final String[] readAtlasProductInfo()
	{
		String productKey = null;
		String productJson = null;

		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(rootDir, ATLAS_FILE));
			
			Node nod = doc.getElementsByTagName("product_key").item(0);
			productKey = nod.getTextContent();
			
			NodeList nlst = doc.getElementsByTagName("product_json");
			if(nlst.getLength() == 1)
				productJson = nlst.item(0).getTextContent();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return new String[]{productKey, productJson};
	}
	
	/**
	 * Delete temporary files from the "temp" directory (if any).
	 */
	public final void deleteTempFiles()
	{
		File dir = new File(rootDir.toString() + "/" + "temp");

		// listFiles gives null when the temp directory is absent. The .mpfctmp test runs on the
		// whole path string, not just the file name.
		if(dir.listFiles() != null)
		for(File file: dir.listFiles())
		if(file != null && !file.isDirectory())
		if(file.toString().contains(".mpfctmp"))
			file.delete();
	}

	/**
	 * Clear the stored product key and demo data.
	 */
	public final void clearProductKeys(Context context)
	{
		// The product key becomes an empty string, while the null demo values remove their keys,
		// as SharedPreferences defines for putString with null. Each line commits its own edit.
		prefs.edit().putString(context.getString(R.string.setting_product_key), "").apply();
		prefs.edit().putString(context.getString(R.string.setting_demo_data), null).apply();
		prefs.edit().putString(context.getString(R.string.setting_demo_data_pro), null).apply();
	}

	/**
	 * Find out whether user has installed at least one sound pack.
	 * @return true or false
	 */
	public final boolean hasSoundPack()
	{
		// Any data directory entry whose name starts with "sound" counts, except the sounds_xx and
		// sound_xx ones. The substring expects names of at least 11 characters: "sounds_de.zip"
		// gives substring(7, 9) = "de", so "sound_de".
		String soundPack = null;
		
		String[] files = getDataDir().list();

		for(String fname: files)
		if(!fname.startsWith("sounds_xx") && !fname.startsWith("sound_xx") && fname.startsWith("sound"))
		{
			soundPack = "sound_" + fname.substring(7, fname.length()-4);
			break;
		}
		
		return soundPack != null;
	}

	/**
	 * Check whether the application's data directory contains the region's map file
	 * together with another map file of the same kind ("_osm" or "_ta").
	 * @param[in] regName region name (e.g. "earth_ta");
	 * @return true if region files exist and are OK.
	 */
	public final boolean hasRegionData(Context context, String regName) {

		// earth_ta is reported only for a paid flavour or a full license; other regions skip this
		// check.
		if(regName.equals("earth_ta")) {
			boolean isAppPaid = Flavors.isPaidApp(context);
			if (!isAppPaid && !NavigatorApplication.instance.getBillingHelper().hasFullLicense(true)) {
				return false;
			}
		}
		File[] files = getDataDir().listFiles();
		int main = 0;
		int otw = 0;

		if(files != null)
		{
			for(File f: files)
			{
				// Only the lowercased final path segment is matched, and regName is not
				// lowercased, so it must be passed in lower case to match.
				String fname = f.getAbsolutePath().toLowerCase();
				fname = fname.substring(fname.lastIndexOf('/') + 1);
				
				// main marks a map for the region itself and otw another non-outerworld map of the
				// same kind. One file never sets both, since the else branch runs only when the
				// first test fails. Example: "europe_osm" with europe_osm.mca and africa_osm.mca
				// returns true; europe_osm.mca alone returns false.
				if(fname.startsWith(regName) && fname.endsWith(".mca"))
				{
					main = 1;
				}
				else if(regName.contains("_osm") && !fname.contains("outerworld") && fname.contains("_osm") && fname.endsWith(".mca") ||
						regName.contains("_ta") && !fname.contains("outerworld") && fname.contains("_ta") && fname.endsWith(".mca"))
				{
					otw = 1;
				}
				if(main != 0 && otw != 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Delete empty (corrupted) XML files from the root directory.
	 */
	public final void checkCorruptedXml()
	{
		File[] files = rootDir.listFiles();
		
		if(files == null)
		{
			LogCore.defaultLogger.info("Corrupted XML files checker: no files");
			return;
		}
		
		LogCore.defaultLogger.info("Corrupted XML files checker: started");
		
		for(File f: files)
		{
			// Names only need to end in "xml", without a dot.
			if(!f.isDirectory() && f.getName().endsWith("xml"))
			{
				// Only zero-length files are treated as corrupted; a non-empty malformed file is
				// kept.
				if(f.length() == 0)
				{
					if(f.delete())
						LogCore.defaultLogger.error("Corrupted XML files checker: corrupted file '" + f.getName() + "' deleted");
					else
						LogCore.defaultLogger.error("Corrupted XML files checker: failed to delete corrupted file '" + f.getName() + "'");
				}
				else
					LogCore.defaultLogger.info("Corrupted XML files checker: file '" + f.getName() + "' is OK");
			}
		}
		
		LogCore.defaultLogger.info("Corrupted XML files checker: finished");
	}
	
	/**
	 * The raw resource R.raw.data must be a zip archive whose entry paths are relative to rootDir.
	 * With skipExisting, every existing file is left untouched and the product info is neither
	 * saved nor restored. Without it, files are overwritten and the atlas product info read
	 * beforehand is written back unless the extracted atlas holds the same values.
	 */
	public final void extractBaseData(Context context, Resources resources, boolean skipExisting) {
		LogCore.defaultLogger.info("Base data extractor started");

		//retrieve atlas data before data extraction
		String[] inf1 = null;
		// inf1 stays null when there is no valid atlas, so a fresh install restores nothing.
		if(!skipExisting && isAtlasValid())
			inf1 = readAtlasProductInfo();
		
		//entries whose existing files are kept
		String[] str = new String[0];
		// The array is empty, so keepFile is always false and existing files are overwritten
		// unless skipExisting is set; names added to str would be preserved.
		HashSet<String> hashset = new HashSet<String>(Arrays.asList(str));

		//decompress all entries of the raw data archive to the destination
		InputStream is = resources.openRawResource(R.raw.data);
		final ZipInputStream zis = new ZipInputStream(is);
		try        
		{
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {

				String entryName = ze.getName();
				// directory
				if (ze.isDirectory()) {
					File f= new File(rootDir, entryName);
					if (!f.exists() || !f.isDirectory()) {
						f = new File(rootDir, entryName);
						boolean suc = f.isDirectory() ? true : f.mkdirs();
						if (suc)
							LogCore.defaultLogger.info("Base data extractor: creating directory '" + entryName + "' succeeded");
						else
							LogCore.defaultLogger.error("Base data extractor: creating directory '" + entryName + "' failed");
					}
					continue;
				}

				// parent
				String parent = null;
				// The parent is the entry name up to the last platform separator, which is '/' on
				// Android as in zip entry names; "fonts/a/b.ttf" gives "fonts/a".
				int slashIndex = entryName.lastIndexOf(File.separatorChar);
				if (slashIndex == -1) {
					parent = null;
				}
				else parent = entryName.substring(0, slashIndex);

				if (parent != null) {
					File f= new File(rootDir, parent);
					if (!f.exists() || !f.isDirectory()) {
						f = new File(rootDir, parent);
						boolean suc = f.isDirectory() ? true : f.mkdirs();
						if (suc) LogCore.defaultLogger.info("Base data extractor: creating directory '" + parent + "' succeeded");
						else LogCore.defaultLogger.error("Base data extractor: creating directory '" + parent + "' failed");

					}
				}

				boolean keepFile = hashset.contains(entryName);
				// extractEntry reads from zis, which is positioned at the current entry.
				extractEntry(zis, entryName, keepFile, skipExisting);
			}
			is.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// Errors while closing are ignored so they cannot hide the outcome of the extraction.
			try { zis.close(); } catch(IOException ex) {}
		}

		//retrieve atlas product data after data extraction
		if(!skipExisting)
		{
			String[] inf2 = null;
			if(isAtlasValid())
				inf2 = readAtlasProductInfo();
			
			//inf1 contains old product keys, inf2 contains new ones;
			//unless both can be compared and are equal, the old keys are written back
			if(inf1 != null)
			{
				boolean update = true;
				if(inf2 != null && inf1.length == inf2.length)
				{
					update = false;
					for(int i=0; update == false && i<inf1.length; i++)
						if((inf1[i] != null && inf2[i] != null && !inf1[i].equals(inf2[i])) ||
								(inf1[i] == null && inf2[i] != null) || (inf1[i] != null && inf2[i] == null))
							update = true;
				}
				if(update)
					writeAtlasProductInfo(inf1);
			}
		}
		
		//extract true type font
		File fontFile = new File(rootDir, "fonts/chinese.ttf");
		if(!fontFile.exists())
		{
			int resid = resources.getIdentifier("chinese", "font", context.getPackageName());
			if(resid > 0)
			{
				try
				{
					FileOutputStream fos = new FileOutputStream(fontFile);
					
					byte[] buffer = new byte[1024];
					InputStream fis = resources.openRawResource(resid);
					try
					{
						for(int size; (size=fis.read(buffer)) > 0;)
						{
							fos.write(buffer, 0, size);
						}
					}
					finally
					{
						fis.close();
						fos.close();
					}
				}
				catch(Exception ex){}
			}
		}

		LogCore.defaultLogger.info("Base data extractor finished");
	}


	/**
	 * Copies the entry that zis is currently positioned on to rootDir/filename, overwriting any
	 * existing file. The whole entry is buffered in memory before the file is opened, so a read
	 * error leaves the existing file intact. Returning early without reading is harmless, since
	 * getNextEntry skips the unread rest of the entry.
	 */
	public final void extractEntry(ZipInputStream zis, String filename, boolean keepFile, boolean skipExisting) {
		try
		{
			//safety check - check if destination is writable
			if(!rootDir.canWrite())
				LogCore.defaultLogger.error("Base data extractor: destination not writable!!!");

			File entryFile = new File(rootDir, filename);
			if (skipExisting && entryFile.exists()) return;

			if(keepFile && entryFile.exists()) {
				LogCore.defaultLogger.info("Base data extractor: existing file kept '" + entryFile.getPath() + "'");
				return;
			}
			LogCore.defaultLogger.info("Base data extractor: extracting file '" + entryFile.getPath() + "' started");

			//read data from resource
			final int BUFFER = 4096;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] data = new byte[BUFFER];
			int count;
			// read returns -1 at the end of the current entry, not of the whole archive.
			while ((count = zis.read(data)) != -1) {
				os.write(data, 0, count);
			}
			LogCore.defaultLogger.info("Base data extractor: file size " + os.size() + " bytes");

			FileOutputStream fos = new FileOutputStream(entryFile, false);
			BufferedOutputStream dest = new BufferedOutputStream(fos);
			try {
				dest.write(os.toByteArray(), 0, os.size());

				dest.flush();
			} finally {
				dest.close();
			}

			LogCore.defaultLogger.info("Base data extractor: extracting file '" + entryFile.getPath() + "' finished");
		}
		catch(Exception ex) {
			LogCore.defaultLogger.info("Base data extractor: file extraction failed");
			LogCore.defaultLogger.logException(ex);
		}
	}

	/**
	 * Set the directory where all application data will be loaded from (sounds, data files).
	 * @param[in] externalDir external directory (e.g. /mnt/sdcard).
	 * This function will append the 'navigator' directory name.
	 * (e.g. /mnt/sdcard/navigator).
	 */
	public final void setRootDir(File externalDir) {
		File f = new File(externalDir, "navigator"); //navigator dir

		// The absolute path is saved in preferences before the directory is created.
		prefs.edit().putString(rootDirPrefKey, f.getAbsolutePath()).apply();

		rootDir = f;
		rootDir.mkdirs();
		LogCore.defaultLogger.info("Root directory: " + rootDir.toString());
	}

	/**
	 * Return absolute path name (e.g. /mnt/sdcard/navigator/data).
	 * @return absolute path name
	 */
	public final File getDataDir() {
		// A new File on every call, so it follows later changes to rootDir.
		return new File(rootDir, "data");
	}
}
