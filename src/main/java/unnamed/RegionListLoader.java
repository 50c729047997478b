package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Base64;

import com.altevo.navigator.Core;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.mapmanager.MapManagerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads region list from either server or content resolver.
 */
public class RegionListLoader
{
  public static RegionTree regionTree = null;

  public static final List ignoredRegionNames = Collections.singletonList("britain_ta_pcd_detailed");
	public static int mapFormatVersion = -1;
	public static ArrayList<RegionAlias> regionAliases = new ArrayList<>();

  public static class RegionAlias
  {
    public String folderName;
    public String fileName;
    /** Region keys mapped to this alias. */
    public final HashSet aliases = new HashSet<>();

    private RegionAlias()
    {
    }

    public RegionAlias(int i)
    {
      this();
    }
  };

  /**
   * Loads list of regions using SAX parser.
   * @param cacheFolder Folder where the received list is cached; may be null.
   * @param serverName Server address with URL of file with regions, or content URI.
   * @param addFreeMaps Passed to the region list parser.
   * @param addCommercialMaps Passed to the region list parser.
   * @param addUpgradeMaps Passed to the region list parser; also selects how region aliases are applied.
   * @param dataFolder Folder with map data files.
   * @param soundLanguage Preferred language of the default sound package.
   * @param soundFolder Folder set on sound packages.
   * @param drivingFolder Folder set on driving packages.
   * @param loadFromContentResolver If true then serverName is a URI opened through the content resolver
   * @return RegionTree populated with information about map regions, or null on error.
   */
  public static RegionTree loadRegions(String cacheFolder, String serverName,
                                       boolean addFreeMaps, boolean addCommercialMaps, boolean addUpgradeMaps, String dataFolder,
                                       String soundLanguage, String soundFolder, String drivingFolder,
                                       boolean loadFromContentResolver, ContentResolver contentResolver)
  {
    regionTree = new RegionTree();
    regionAliases = new ArrayList<>();

    try
    {
      InputStream is = null;
      if (!loadFromContentResolver)
      {
        // Open the connection and set timeouts
        URL url = new URL((serverName.startsWith("http://") || serverName.startsWith("https://") ? "" : "http://") +  serverName);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);

        // Apply HTTP basic authentication
        String toEncode = "USER:PASSWORD";
        String encoded = new String(android.util.Base64.encode(toEncode.getBytes(), Base64.NO_WRAP));
        conn.setDoInput(true);
        conn.setRequestProperty("Authorization", "Basic " + encoded);
        conn.setRequestProperty("Connection", "Keep-Alive");

        // Open connection to server.
        is = new BufferedInputStream(conn.getInputStream());
      }
      else if (contentResolver != null)
      {
        is = contentResolver.openInputStream(Uri.parse(serverName));
      }

      if (cacheFolder != null && PlayerBase.defaultMode >= 3)
      {
        // Cache the received list and read it back from the file.
        File regionFile = new File(cacheFolder, "regions.dcf");
        FileOutputStream fos = new FileOutputStream(regionFile);
        try
        {
          int c; byte[] b = new byte[4096];
          while ((c = is.read(b)) != -1) // Cache data.
          {
            fos.write(b, 0, c);
          }
          fos.flush();
        }
        finally
        {
          fos.close();
        }

        is.close();
        is = new FileInputStream(regionFile);
      }

      // create new SAX parser instance
      SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();

      // set defined content handler
      XMLReader xmlReader = saxParser.getXMLReader();
      // Do not resolve external entities
      try
      {
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (SAXException ignored)
      {
      }
      RegionListParser regionListParser = new RegionListParser(addFreeMaps, addCommercialMaps, dataFolder, addUpgradeMaps);
      xmlReader.setContentHandler(regionListParser);

      try
      {
        xmlReader.parse(new InputSource(is));
      }
      finally
      {
        // Close the stream afterwards.
        is.close();
      }

      boolean defaultSoundFound = false;
      for (Object item : regionTree.regions)
      {
        RouteState state = (RouteState) item;
        if (mapFormatVersion >= 5 && (state.regionType == 2 || state.regionType == 3))
        {
          int i = state.path.indexOf("/");
          if (i > 0)
          {
            // remove region path prefix
            state.path = state.path.substring(i + 1);
          }

          i = state.folder.indexOf("/");
          if (i > 0)
          {
            // remove region folder prefix
            state.folder = state.folder.substring(i + 1);
          }
        }

        int index = state.folder.indexOf('/');
        // a full address (dataPath with a scheme) stays whole
        if (index > 0 && !state.folder.contains("://"))
        {
          // Move the sub-folder part of the folder to the relative name
          state.fileName = state.folder.substring(index + 1) + "/" + state.fileName;
          state.folder = state.folder.substring(0, index);
        }

        // Set folder properties according to region package type.
        if (state.regionType == 6)
        {
          // Sound packages
          state.folder = soundFolder;
          if (state.isSecondSelected())
          {
            defaultSoundFound = true;
          }
        }
        else if (state.regionType == 4)
        {
          // Driving packages
          state.folder = drivingFolder;
          state.select(2, true);
        }

        if (addUpgradeMaps)
        {
          // Get region name for specified region key
          for (RegionAlias regionAlias : regionAliases)
          {
            if (regionAlias.aliases.contains(state.stringId))
            {
              state.path = regionAlias.folderName;
              state.folder = regionAlias.fileName;
              break;
            }
          }
        }
        else
        {
          for (RegionAlias regionAlias : regionAliases)
          {
            String[] pathItems = state.path.split("/");
            if (regionAlias.aliases.contains(state.stringId) || (pathItems.length > 0 && regionAlias.aliases.contains(pathItems[pathItems.length-1])))
            {
              state.alias = regionAlias.folderName;
              if (pathItems.length > 1)
              {
                state.subRegion = pathItems[pathItems.length-1];
              }
              break;
            }
          }
        }
      }

      if (!defaultSoundFound)
      {
        // Check if sound package for the preferred language is available
        String preferredLang = "sound_" + soundLanguage;
        for (Object item : regionTree.regions)
        {
          RouteState pack = (RouteState) item;
          if (pack.regionType == 6 && pack.stringId.equals(preferredLang))
          {
            pack.select(2,true);
            defaultSoundFound = true;
            break;
          }
        }
      }

      if (!defaultSoundFound)
      {
        // Check if sound_en is available
        String preferredLang = "sound_en";
        for (Object item : regionTree.regions)
        {
          RouteState pack = (RouteState) item;
          if (pack.regionType == 6 && pack.stringId.equals(preferredLang))
          {
            pack.select(2,true);
            break;
          }
        }
      }

      for (Object item : regionTree.regions)
      {
        RouteState dp = (RouteState) item;
        dp.savedVersion = dp.savedDataVersion = -1;

        File mapFile = new File(dataFolder, dp.fileName);
        if (!mapFile.exists())
        {
          // Check for a map file under the old name in the data folder
          int index = dp.path.lastIndexOf("/");
          if (index >= 0)
          {
            String oldMapRegionName = dp.path.substring(index);
            File oldMapFile = new File(dataFolder, oldMapRegionName + ".mca");
            if (oldMapFile.exists())
            {
              dp.endMode = 4;
            }
          }
          continue;
        }
        if (mapFile.isFile())
        {
          try
          {
            String version = Core.readAdditionalHeader(mapFile.getAbsolutePath(), "version");
            dp.savedVersion = Integer.parseInt(version);

            try
            {
              dp.select(2,true);
              dp.savedDataVersion = Integer.parseInt(Core.readAdditionalHeader(mapFile.getAbsolutePath(), "data_version"));
              continue;
            }
            catch (Exception e)
            {
            }
          }
          catch (Exception e)
          {
          }
          if (MapManagerActivity.logger != null)
          {
            MapManagerActivity.logger.error("Error reading file header of file " + mapFile);
          }
        }
      }

      return regionTree;
    }
    catch (Exception ex)
    {
      if (MapManagerActivity.logger != null)
      {
        MapManagerActivity.logger.logException(ex);
      }
      return null;
    }
  }

}
