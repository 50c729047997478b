package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.StatFs;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.Version;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.otis.Otis;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

import javax.xml.parsers.DocumentBuilder;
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
 * Holds the storage root and preferences, caches the first-run, what's-new and contact-info
 * states, and handles atlas.idc, base data extraction and file utilities under that root.
 */
public final class NavigatorStorage
{
	public SharedPreferences prefs;

	/**
	 * For these states, 1 means "not yet resolved". The getters below replace 1 with 2 once the
	 * matching check passes, and return any other value unchanged.
	 */
	public int         firstRunState;
	public int         whatsNewState;
	public int        contactInfoState;
	public String      rootPathKey;
	public File        rootDir;
	public File        logDir;
	
	/**
	 * Built lazily from rootDir, so rootDir must be set first. The cached value stays the same if
	 * the root changes later.
	 */
	public final File getLogDir()
	{
		if (logDir == null)
			logDir = new File(rootDir, "log");
				
		return logDir;
	}

	public final boolean isRootSet()
	{
		return rootDir != null ? true : false;	
	}
    
	// Creates folder navigator under selected location and set preferences.
	public final void setRootDirectory(File rootPath)
	{
    	// The preference and rootDir both point at the "navigator" subfolder, not at rootPath
    	// itself.
    	File root = new File(rootPath, "navigator");		
		prefs.edit().putString(rootPathKey, root.getAbsolutePath()).apply();
		rootDir = root;
		// The result of mkdirs is ignored, so a folder that could not be created is not reported
		// here.
		rootDir.mkdirs();
		
		FileLogger.LOGGER.dump("Root directory: " + rootDir.toString());
	}
	
	public final File getDataDir()
	{
		return new File(rootDir, "data");
	}

    public static boolean hasAtlasIn(final String path)
    {
        // path is the parent of the "navigator" folder. For "/sdcard" this checks
        // "/sdcard/navigator/atlas.idc".
        File atlasfile = new File(path, "navigator" + File.separator + "atlas.idc");
        
        return atlasfile.exists() ? true : false;
    }

    public final boolean hasAtlasInStoredRoot()
    {
        return hasAtlasIn(prefs.getString(rootPathKey, ""));
    }
    
    /** Checks whether we have required sound files
     *   @return true if we have enought of needed sound files, otherwise false;
     */
    public final boolean hasSoundFiles()
    {
    	String sound_locale = null; 
    	    	
    	String files[] = getDataDir().list();
    	// list returns null when the data directory is missing or unreadable: no sound files then
    	if (files == null)
    		return false;
    	for (String file: files)
    	{
    		// Accepts names starting with "sounds" or "sound", but not the "sounds_xx" or
    		// "sound_xx" entries.
    		if ( (!file.startsWith("sounds_xx")) && (!file.startsWith("sound_xx")) && (file.startsWith("sound")) )
			{
				// Drops a 7-character prefix and a 4-character extension, so "sounds_en.zip" gives
				// "sound_en". The value only serves as a found flag.
				sound_locale = "sound_" + file.substring(7, file.length()-4);
		    	break;
			}
    	}
    	
    	return sound_locale != null;    	
    }

    /** Checks whether required map files exist in data directory.
     * 	This check is not 100% precise, because
     *  it does not check actual file content and validity or amount of map files, we just check if we have something.
     * @param map_type map type which to check (e.g. "earth_osm")
     * @return true if all required map files exist, otherwise false
     */
    public final boolean hasRequiredMaps(Context context,String map_type)
    {
    	// free app flavor is not supporting 'earth_ta' map type
    	if ( (map_type.equals("earth_ta")) && (!FlavorConfig.isPaidApp(context)) && (!NavigatorApplication.app.getCarSession().hasAnyPremiumAccess(true)) )
			return false;
    	
    	boolean found_main_map_file = false;
    	boolean found_additional_map_file = false;
    	
    	// traverse all files in data directory.
    	// We are looking for some "main" map files (according to map_type)
    	// and some "additional" map file (in case of earth_ta and earth_osm map types)
    	File[] files = getDataDir().listFiles();
    	// listFiles returns null when the data directory is missing or unreadable; that counts as
    	// no maps.
    	if(files == null)
    		return false;
    	
    	// Both a main file and a different additional file are needed, because the else-if never
    	// counts one file twice. For "earth_osm", "earth_osm_1.mca" is main and "de_osm_2.mca" is
    	// additional.
    	for (File file : files)
    	{
    		// Names are lower-cased, so map_type must be lower case to match.
    		String filename = file.getAbsolutePath().toLowerCase();
    		
    		if (filename.lastIndexOf('/') != -1)
    			filename = filename.substring(filename.lastIndexOf('/')+1);
    		
    		// example for file ES_ta_1.mca    		
    		if ( (filename.startsWith(map_type)) && (filename.endsWith(".mca")) )
    			found_main_map_file = true;
    		else
    		if	
    		(   
    			( (map_type.contains("_osm")) && (!filename.contains("outerworld")) && (filename.contains("_osm")) && (filename.endsWith(".mca")) ) ||
    			( (map_type.contains("_ta"))  && (!filename.contains("outerworld")) && (filename.contains("_ta"))  && (filename.endsWith(".mca")) )
    		)
    			
    			found_additional_map_file = true;
    				
    		// break if all files were found
    		if ( found_main_map_file && found_additional_map_file )
    			break;
    	}
    	
    	return found_main_map_file && found_additional_map_file;
    }
    
	/**
	 * 
	 * Stores in atlas.idc file 2-element array with application master (activation) key and product JSON
	 * @param props 2-element array (string) , first element as a master app key, second as product JSON
	 */
	public final void writeAtlasProductKeys(String[] props)
	{
		// props needs at least two elements. A null key leaves product_key untouched. A null or
		// empty JSON removes every product_json node.
		String this_key = props[0];
		String ins_jkey = props[1];
		
		try
		{
			// Lock used for avoidance of concurrent access to atlas.idc file
			synchronized (PlayerBase.lock)
			{
				// Parsing and rewriting happen under PlayerBase.lock, so other code holding that
				// lock never interleaves with this rewrite.
				DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

				File atlasfile = new File(rootDir, "atlas.idc");
				Document doc = documentBuilder.parse(atlasfile);
				if (this_key != null)
				{
					// If there is no product_key element, item(0) is null. The resulting exception
					// is caught below and the file stays unchanged.
					Node key_node = doc.getElementsByTagName("product_key").item(0);
					key_node.setTextContent(this_key);
				}
	
				if (ins_jkey != null && !ins_jkey.isEmpty())
				{
					// Update existing product_json node, create new if not exist
					NodeList nJsonElements = doc.getElementsByTagName("product_json");
					// With exactly one element it is updated in place. With zero or several, a new
					// element is appended under the first "app" element.
					if (nJsonElements.getLength() == 1)
					{
						nJsonElements.item(0).setTextContent(ins_jkey);
					} else
					{
						// <product_json> </product_json> tag doesn't exists in atlas.idc - we need to create it
						Node cse = doc.createElement("product_json");
						cse.appendChild(doc.createTextNode(ins_jkey));
						Node ApplElement = doc.getElementsByTagName("app").item(0);
						ApplElement.appendChild(cse);
					}
				} else
				{
					// Remove product_json nodes from atlas.idc
					NodeList nJsonElements = doc.getElementsByTagName("product_json");
	
					if (nJsonElements.getLength() > 0)
					{
						// Goes backwards because the list from getElementsByTagName is live and
						// shrinks as nodes are removed.
						for (int xx = nJsonElements.getLength() - 1; xx >= 0; xx--)
						{
							nJsonElements.item(xx).getParentNode().removeChild(nJsonElements.item(xx));
						}
					}
				}
	
				// Save modified atlas.idc
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				StringWriter sw = new StringWriter();
				StreamResult result = new StreamResult(sw);
				DOMSource source = new DOMSource(doc);
				transformer.transform(source, result);
				FileWriter fw = new FileWriter(new File(rootDir, "atlas.idc"));
				fw.write(sw.toString());
				fw.flush();
				fw.close();
				
				// Core gets the raw props, nulls included, and only after the file has been
				// written.
				Core.newLicenseKey(props[0], props[1]);
				
				NavigatorApplication app = NavigatorApplication.app;
				if (app.otisReceiver != null)
				{
					// Takes the first 11 characters of the public key and removes the hyphens:
					// "abcd-efgh-ijkl" gives "abcdefghi".
					String client = Core.getPublicKey().substring(0, 11).replace("-", "");
					Context baseContext = app.getBaseContext();
					Otis.clientId = client;
					// paid flavor uses a shared client id
					NavigatorApplication current = NavigatorApplication.app;
					// The override needs the paid flavor, TT trial days, and map or pro trial
					// days.
					if (FlavorConfig.isPaidApp(baseContext) && current.lastState > 0
							&& Math.max(current.lastSize, current.lastHeight) > 0)
						Otis.clientId = "YOUR_OTIS_CLIENT_ID";
				}
			}
		}
		catch (Exception e)
		{
			// Failures are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}   
    
    /** Checks whether atlas.idc file exists 
     * 
     * @return true if atlas.idc file is missing, otherwise false
     */    
    public final boolean isAtlasMissing()
    {
    	return !hasValidAtlas();
    }    
	
	/** Reads application master (activation) key and product JSON from atlas.idc file
	 * 
	 * @return 2-element string array with master app key in first element and product JSON in second element
	 */
	public final String[] readAtlasProductKeys()
	{
		// Never returns null. Any element whose read fails stays null.
		String prod_key_value = null;
		String prod_json_value = null;
		try
		{
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = documentBuilder.parse(new File(rootDir, "atlas.idc"));

			Node key_KeyName = doc.getElementsByTagName("product_key").item(0);
			prod_key_value = key_KeyName.getTextContent();

			NodeList nJsonElements = doc.getElementsByTagName("product_json");
			// JSON is read only when exactly one product_json exists; zero or several give null.
			if (nJsonElements.getLength() == 1)
				prod_json_value = nJsonElements.item(0).getTextContent();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return new String[] { prod_key_value, prod_json_value };
	}    
    
	/** Checks whether atlas.idc file exists and contains 100 bytes at least,
	 *  it is considered minimal size of atlas.idc file.
	 *  If 100 bytes are not available then it returns false.
	 * 
	 * @return true if 100 bytes are available in atlas.idc file, otherwise false
	 */
	public final boolean hasValidAtlas()
	{
    	File destation = new File(rootDir, "atlas.idc");	
    	if(destation.exists())
    	{
    		try
    		{
    			// Minimal valid size of .idc file is 100 bytes
    			byte[] buffer = new byte[100];
    			FileInputStream fis = new FileInputStream(new File(rootDir,
    					"atlas.idc"));
				int read = fis.read(buffer);
				
				// A file shorter than 100 bytes gives false. The content is not checked.
				if(read == 100)
				{
					fis.close();
					return true;
				}
				
				fis.close();
				
			} catch (Exception ioe)
			{
				ioe.printStackTrace();
			}		
    	}
		
		return false;
	}


    /** Extracts base application data from the res/raw/data archive into data directory.
     * @param context Context for file operations
     * @param resources Resources for reading archive file
     * @param dontOverwrite true if existing files should not be overwritten, otherwise false
     */
    public final void extractBaseData(final Context context,final Resources resources,boolean dontOverwrite)
    {
        FileLogger.LOGGER.dump("Base data extractor started");

        String [] oldProductKeys = null;
		// Keys are saved before extraction because the archive can overwrite atlas.idc. They are
		// restored below if they changed.
		if((!dontOverwrite) && hasValidAtlas())
			oldProductKeys = readAtlasProductKeys();
		
        // Entry names that are kept when they already exist. The set is empty, so
        // isSystemDirectory is always false here.
        String [] eveore = new String[] { };
		
        final String [] nex = eveore;
        HashSet<String> systemDirectories = new HashSet<>(Arrays.asList(nex));
        
        InputStream myInput = resources.openRawResource(R.raw.data);
        try
        {
            ZipInputStream in = new ZipInputStream(myInput);

            while(true)
            {
                ZipEntry ze = in.getNextEntry();

                if(ze == null)
                    break;
                
                String name = ze.getName();

                if(ze.isDirectory())
                {
                    File file = new File(rootDir, name);
                    if(!file.exists() || !file.isDirectory())
                    {
                    	file = new File(rootDir, name);
                        if(file.isDirectory() || file.mkdirs())
                            FileLogger.LOGGER.dump("Base data extractor: creating directory '" + name + "' succeeded");
                        else
                        	FileLogger.LOGGER.error("Base data extractor: creating directory '" + name + "' failed");
                    }
                }
                else
                {
                	// Parent directories are created first, because FileOutputStream in
                	// extractEntry does not create them.
                	int index = name.lastIndexOf(File.separatorChar);
                	name = (index == -1) ? null : name.substring(0, index);
                    if(name != null)
                    {
                        File file = new File(rootDir, name);
                        if(!file.exists() || !file.isDirectory())
                        {
                        	file = new File(rootDir, name);
                            if(file.isDirectory() || file.mkdirs())
                                FileLogger.LOGGER.dump("Base data extractor: creating directory '" + name + "' succeeded");
                            else
                            	FileLogger.LOGGER.error("Base data extractor: creating directory '" + name + "' failed");
                        }
                    }
                    
                    boolean isSystemDirectory = systemDirectories.contains(ze.getName());
                    
                    // extractEntry consumes the stream up to the end of this entry only.
                    extractEntry(in, ze.getName(), isSystemDirectory, dontOverwrite);
                }
            }
            myInput.close();
        }
        catch (Exception ex)
        {
            // A failure stops the remaining entries. Files already written stay, and the key check
            // below still runs.
            ex.printStackTrace();
        }
		
		if(!dontOverwrite)
		{
			String newProductKeys[] = null;
			
			if(hasValidAtlas()) newProductKeys = readAtlasProductKeys();
			
			// keys are considered changed unless both arrays can be compared
			boolean atlasChanged = true;
			
			// Nothing is restored when there were no old keys, which happens when dontOverwrite is
			// set or no valid atlas existed before.
			if(oldProductKeys != null)
			{
				if(newProductKeys != null && oldProductKeys.length == newProductKeys.length)
				{
					atlasChanged = false;
					for(int i = 0;i< oldProductKeys.length && !atlasChanged;i++)
					{
						// The comparison is null-safe: two nulls count as equal, one null counts
						// as a change.
						if(oldProductKeys[i] != null && newProductKeys[i] != null && !oldProductKeys[i].equals(newProductKeys[i]))
							atlasChanged = true;
						else if(oldProductKeys[i] == null && newProductKeys[i] != null)
							atlasChanged = true;
						else if(oldProductKeys[i] != null && newProductKeys[i] == null)
							atlasChanged = true;
					}
				}
				if(atlasChanged)
					writeAtlasProductKeys(oldProductKeys);
			}
		}        
        	        
        // The font is copied only when it is missing and the resource exists. Any failure,
        // including a missing "fonts" folder, is ignored.
        File font = new File(rootDir, "fonts/chinese.ttf");
        if(!font.exists())
        {
        	int id = resources.getIdentifier("chinese", "font", context.getPackageName());
        	if(id > 0)
        	{
        		try
        		{
        			FileOutputStream out = new FileOutputStream(font);

        			byte[] buffer = new byte[1024];
        			int nRead;
        			myInput = resources.openRawResource(id);
        			try
        			{
        				while((nRead = myInput.read(buffer)) > 0)
        				{
        					out.write(buffer, 0, nRead);
        				}
        			}
        			finally
        			{
        				myInput.close();
        				out.close();
        			}
        		}
        		catch(Exception e)
        		{
        		}
        	}
        }
        
        FileLogger.LOGGER.dump("Base data extractor finished");
    }    
    
    /** Extracts the current zip entry into the root directory.
     * @param in archive stream positioned at the entry
     * @param name entry name relative to the root directory
     * @param isSystemDirectory true if an existing file should be kept
     * @param dontOverwrite true if existing files should not be overwritten
     */
    public final void extractEntry(ZipInputStream in, String name, boolean isSystemDirectory, boolean dontOverwrite)
    {
        try
        {
            // This only logs; extraction is still attempted.
            if(!rootDir.canWrite())
            	FileLogger.LOGGER.error("Base data extractor: destination not writable!!!");
            
            File file = new File(rootDir, name);
            
            // don't overwrite existing files
            if(dontOverwrite && file.exists())
            {
            	// do nothing
            }
            else if(isSystemDirectory && file.exists()) // don't overwrite existing file
            {
            	FileLogger.LOGGER.dump("Base data extractor: existing file kept '" + file.getPath() + "'");
            }
            else
            {
            	//  copy all files for which we don't have any special rules
            	FileLogger.LOGGER.dump("Base data extractor: extracting file '" + file.getPath() + "' started");
            	
                // The whole entry is buffered before the file is opened, so an existing file is
                // truncated only after the entry has been read in full. Memory use equals the
                // entry size.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();              
                
                int nRead;
                byte[] data = new byte[4096];

                // -1 marks the end of the current entry, not the end of the archive.
                while ((nRead = in.read(data)) != -1)
                {
                    buffer.write(data, 0, nRead);
                }
                                           
            	FileLogger.LOGGER.dump("Base data extractor: file size " + buffer.size() + " bytes");
                                       
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
                outputStream.write(buffer.toByteArray(), 0, buffer.size());
                outputStream.flush();
                outputStream.close();
                
            	FileLogger.LOGGER.dump("Base data extractor: extracting file '" + file.getPath() + "' finished");
            }
        }
        catch (Exception ex)
        {
        	// The exception is swallowed so that extractBaseData continues with the next entry.
        	FileLogger.LOGGER.dump("Base data extractor: file extraction failed");
        	
        	FileLogger.LOGGER.logException(ex);
        }
    }
    
    /** Deletes all temporary files (with extension .mpfctmp) in directory navigator/temp.
     */
	public final void deleteTempFiles()
	{
		File tempDir = new File(rootDir.toString()+"/temp");
        
        if(tempDir.listFiles() != null)
        {
	        for(File file: tempDir.listFiles())
	        {
	        	if ( file == null )
	        		continue;
	        		
	        	if ( file.isDirectory())
	        		continue;
	        	
	        	String filename = file.toString();
	        	// Matches ".mpfctmp" anywhere in the path, not only as the extension.
	        	// Subdirectories are skipped, not entered.
	        	if ( filename.contains(".mpfctmp") )
	        	{
	        		file.delete();
	        	}        	
	        }
        }        
	}    
	
	public static long availableBytes(File path)
	{
		long ret = 0;
		try
		{
			StatFs stat = new StatFs(path.getAbsolutePath());
			// 4096-byte blocks with 1000 free give 4,096,000 bytes.
			ret = stat.getBlockSizeLong() * stat.getFreeBlocksLong();
		}
		catch (IllegalArgumentException ex) // StatFs may reject the path
		{
			if(path!=null)
				ret =  path.getFreeSpace();
		}
		return ret;
	}
	
	/** Recursively copies source file or directory to destination. 
	 * 
	 * @param src source file to copy
	 * @param dst destination file
	 * @param handle handle used for callback signalling on new copied file
	 * @throws IOException various I/O errors
	 */
	public static void copyRecursively(File src, File dst, com.altevo.navigator.Installation.FileCopyListener handle) throws IOException
	{
		if ( src.isDirectory() )
		{
	        if ( !dst.exists() )
	        	dst.mkdirs();           
	       
	        String list[] = src.list();		               
	        for (String file: list)
	        {
	        	File srcFile = new File(src, file);
	        	File destFile = new File(dst, file);
	        	
	            copyRecursively(srcFile, destFile, handle);            
	        }			
		}
		else
		{
			// handle must be a MapActivity. The cast is reached only for files, so a tree with no
			// files copies with any handle.
			MapActivity act = (MapActivity)handle;
			NavigatorApplication app = act.getNavigatorApp();

			// Notify waiting progress dialog about currently processed file
			if ( app.progressDialog != null )
				act.runOnUiThread(new TypedRunnable((byte) 20, act, src, false));
			
			try (FileChannel source = new FileInputStream(src).getChannel();
					FileChannel destination = new FileOutputStream(dst).getChannel())
			{
				// A single transferTo call may move fewer bytes than requested, so it is repeated.
				long pos = 0, size = source.size(), n;
				while (pos < size && (n = source.transferTo(pos, size - pos, destination)) > 0)
					pos += n;
			}
		}
	}
		
	/** Recursively deletes file or directory.
	 * 
	 * 	<p>WARNING: no backup copy is made, the deleted files cannot be reverted. 
	 * @param file file or directory to be deleted
	 */
	public static void deleteRecursively(File file)
	{
		if ( file.isDirectory() )
		{
	        File[] listFiles = file.listFiles();
	        for (File listedFile: listFiles)
	        	deleteRecursively(listedFile);
	        
	        // Children are deleted first because File.delete fails on a non-empty directory.
	        file.delete();			
		}
		else
		{
			file.delete();
		}
	}	
    
    public final int getWhatsNewState(Context context)
    {
    	if ( whatsNewState != 1 )
    		return whatsNewState;
    	
    	String whats_new_version = context.getString(R.string.whats_new_version);
    	Version current = new Version(whats_new_version);
    	
    	whats_new_version = prefs.getString(context.getString(R.string.cfg_app_whats_new_page_confirmed_version),"");
    	Version confirmed = new Version(whats_new_version);
    	
    	// The state becomes 2 when the confirmed version is at least the current one, compared by
    	// major, then minor, then patch. Confirmed 2.3.1 against current 2.3.0 gives 2; confirmed
    	// 2.2.9 stays 1.
    	if ( confirmed.major >= current.major )    	
    		if ( confirmed.major > current.major)
    			whatsNewState = 2;
    		else
    		{
    			if ( confirmed.minor >= current.minor )
    				if ( confirmed.minor > current.minor)
    					whatsNewState = 2;    			
    				else
    				{
    					if ( confirmed.patch >= current.patch )
    						whatsNewState = 2;
    				}    					
    		}
    	
    	return whatsNewState;
    }
    
    public final int getContactInfoState(Context context)
    {
    	if ( contactInfoState != 1 )
    		return contactInfoState;
    	  	
    	// Only true is cached. A false preference keeps state 1, so it is read again on the next
    	// call.
    	if ( prefs.getBoolean(context.getString(R.string.cfg_contact_info_acquired),false) )
    		contactInfoState = 2;    	
    	return contactInfoState;
    }
    
    public final int getFirstRunState(Context context)
    {    
    	if ( firstRunState != 1 )
    		return firstRunState;
    	
    	if ( prefs.getBoolean(context.getString(R.string.cfg_app_first_run_setup_passed),false) )
    		firstRunState = 2;    	
    	return firstRunState;
    }
	
    public final void deleteCorruptedXml()
    {
    	File[] files = rootDir.listFiles();
    	if ( files == null )
    	{
    		FileLogger.LOGGER.dump("Corrupted XML files checker: no files");

    		return;
    	}

    	FileLogger.LOGGER.dump("Corrupted XML files checker: started");

		for (File file : files)
		{
			if ( file.isDirectory() )
				continue;

			String filename = file.getName();
			// Matches "xml" without a dot, and only files directly in rootDir.
			if (filename.endsWith("xml"))
			{
				// Only zero-length files count as corrupted. Non-empty files are not parsed.
				if ( file.length() == 0 )
				{
	    			if ( file.delete() )
	    				FileLogger.LOGGER.error("Corrupted XML files checker: corrupted file '"+ file.getName()+"' deleted");
	    			else
	    				FileLogger.LOGGER.error("Corrupted XML files checker: failed to delete corrupted file '"+ file.getName()+"'");
				}
				else
				{
					FileLogger.LOGGER.dump("Corrupted XML files checker: file '"+ file.getName()+"' is OK");
				}
			}
		}
		
    	FileLogger.LOGGER.dump("Corrupted XML files checker: finished");
    }
	
	public final void clearMasterKey(Context context)
	{
		prefs.edit().putString(context.getString(R.string.cfg_app_master_key_included), "").apply();    	 
		// Passing null to putString removes the key, whereas the included flag is set to "".
		prefs.edit().putString(context.getString(R.string.cfg_app_master_key_activation_key), null).apply();
		prefs.edit().putString(context.getString(R.string.cfg_app_master_key_activation_jkey), null).apply();
	}

	/** Notes when a key was activated: the exit dialog asks paid users to rate a week after it. */
	public final void onActivated(Context context)
	{
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(context.getString(2132017449), System.currentTimeMillis()).apply();
	}
		
}
