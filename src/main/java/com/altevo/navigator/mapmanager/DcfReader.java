/*
 * Fetches the address of a map-region catalog from an update server, then downloads and SAX-parses
 * that catalog into RegionAction entries and purchase bundles. Results live in the static fields
 * majorVersion, downloaderRegions and purchaseRegions. The local handler fills these while
 * parsing, and a post-pass in readRegions then reads them to normalise paths and names, assign
 * sound and required regions, attach purchase bundle ids and read installed-file headers. Parsing
 * has to finish before that pass runs, because the pass depends on every purchase region and the
 * major version already being known.
 */
package com.altevo.navigator.mapmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.QMM;
import com.altevo.navigator.billing.TtData;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionAction.ActionType;
import com.altevo.navigator.mapmanager.region.RegionDcf.RegionType;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.log.LogCore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.XMLReader;

public class DcfReader
{
	/**
	 * Stays -1 until a versionDcf/major element parses. readRegions does not reset it, so a
	 * catalog without that element keeps the value from an earlier call.
	 */
	public static int majorVersion = -1;

	/**
	 * Replaced at the start of every readRegions call and filled by the parser; it is reassigned
	 * even when the call ends up returning null.
	 */
	public static DownloaderRegions downloaderRegions;

	/**
	 * Replaced with an empty list at the start of every readRegions call and filled from
	 * android_subscription_region elements.
	 */
	public static ArrayList<PurchaseRegion> purchaseRegions = new ArrayList<PurchaseRegion>();

	/**
	 * Region codes dropped while parsing, even when they have a valid file name.
	 */
	public static final List<String> excludedRegions = Collections.singletonList("britain_ta_pcd_detailed");

	public enum DataVersionType
	{
		Purchased,
		Latest
	}

	/**
	 * Picks the data version to request, builds the query, sends it with basic auth and returns at
	 * most the first 1024 bytes of the response as text. On an IOException or string index error
	 * it returns null, and it logs only when required is true.
	 */
	public static String fetchDcfAddress (Context ctx, String apiKey, int dataVersion, String mobileVersion, String vendor, DataVersionType dataVersionType, boolean rc, boolean updatable, boolean required)
	{
		try
		{

			// A paid build or a subscription overrides the dataVersion argument with 999.
			if (Flavors.isPaidApp (ctx) || NavigatorApplication.instance.getBillingHelper ().hasTtSubscription ())
				dataVersion = 999;
			else
			{
				if (dataVersionType == DataVersionType.Latest)
				{
					// The latest version is fetched only when the cached value is not positive.
					if (TtData.dataVersion <= 0)
						TtData.fetchLatestVersion (ctx);
					dataVersion = TtData.getDataVersion (ctx);
				}
				else
					dataVersion = Math.max (NavigatorApplication.instance.getBillingHelper ().billingManager.purchasedMaxLevel, dataVersion);
			}
			String clickerPrefix = "android_";
			// Both purchase vendors are sent as vendor "ta" with the purchase_ prefix; otherwise a
			// paid build uses proversion_ and everything else uses android_.
			boolean isPurchase = vendor.equals ("purchase") || vendor.equals ("gp_purchases");
			if (isPurchase)
			{
				clickerPrefix = "purchase_";
				vendor = "ta";
			}
			else
			if (Flavors.isPaidApp (ctx))
				clickerPrefix = "proversion_";
			String strDataVersion = "";
			// The version parameter is sent only for purchases, paid builds, or vendor ta above
			// 44; ta with version 44 omits it.
			if (isPurchase || Flavors.isPaidApp (ctx) || (vendor.equals ("ta") && dataVersion > 44))
				strDataVersion = "&dataVersion=" + Integer.toString (dataVersion);
			String contentSource = "https://android.update.example/pn_update/getAddr/hybrid_11_0.php?key=" + apiKey + "&command=getDcfAddress&clickerVersion=" + clickerPrefix + mobileVersion + (strDataVersion.isEmpty () ? "" : strDataVersion) +
					"&vendor=" + vendor + "&mapset=" + (rc ? "rc" : "stable") + (updatable ? "&updates" : "");

			URL url = new URL (contentSource);
			URLConnection urlConnection = url.openConnection ();
			urlConnection.setConnectTimeout (5000);  // 5 seconds timeout
			urlConnection.setReadTimeout (5000);

			String user = "<user>", password = "<password>";
			// NO_WRAP keeps the Base64 text on one line, as required inside a header value.
			String auth = new String (Base64.encode ((user + ":" + password).getBytes (), Base64.NO_WRAP));

			urlConnection.setDoInput (true);
			urlConnection.setRequestProperty ("Authorization", "Basic " + auth);
			urlConnection.setRequestProperty ("Connection", "Keep-Alive");

			InputStream inputStream = new BufferedInputStream (urlConnection.getInputStream ());

			// The response goes into a fixed 1024-byte buffer, so a longer body is cut off at 1024
			// bytes.
			byte [] buf = new byte [1024];
			int bytesRead;
			try
			{
				bytesRead = inputStream.read (buf);
				int len;
				// Reading continues until the buffer is full or the stream ends; if the first read
				// returns -1 or 0, the loop does not run.
				while (bytesRead > 0 && bytesRead < buf.length && (len = inputStream.read (buf, bytesRead, buf.length - bytesRead)) != -1)
					bytesRead += len;
			}
			finally
			{
				inputStream.close ();
			}

			String check = new String (buf);

			// An empty body leaves bytesRead at -1, so substring throws and the catch below
			// returns null.
			return check.substring (0, bytesRead);
		}
		catch	(StringIndexOutOfBoundsException e)
		{
			if (required && MapManagerActivity.LOG != null)
				MapManagerActivity.LOG.logException (e);
		}
		catch (IOException e)
		{
			if (required && MapManagerActivity.LOG != null)
				MapManagerActivity.LOG.logException (e);
		}

		return null;
	}

	// either contentSource or contentResolver must be provided
	public static DownloaderRegions readRegions (String targetPath, String contentSource, QMM qmm, boolean includeFree, boolean includeCommercial, boolean bInAppBilling,
																							 String dataPath, String soundLocale, String defaultPath, String requiredPath, boolean bRequired, boolean useContentResolver, ContentResolver contentResolver)
	{
		// Both static results are rebuilt here, so the lists from any previous call are dropped
		// before the download starts.
		downloaderRegions = new DownloaderRegions ();
		purchaseRegions = new ArrayList<PurchaseRegion> ();
		try
		{
			InputStream inputStream = null;
			if (! useContentResolver)
			{
				if (! contentSource.startsWith ("https://"))
					contentSource = "https://" + contentSource.replaceFirst ("^http://", "");
				URL url = new URL (contentSource);
				URLConnection urlConnection = url.openConnection ();
				urlConnection.setConnectTimeout (5000);  // 5 seconds timeout
				urlConnection.setReadTimeout (5000);

				String user = "<user>", password = "<password>";
				String auth = new String (Base64.encode ((user + ":" + password).getBytes (), Base64.NO_WRAP));

				urlConnection.setDoInput (true);
				urlConnection.setRequestProperty ("Authorization", "Basic " + auth);
				urlConnection.setRequestProperty ("Connection", "Keep-Alive");

				inputStream = new BufferedInputStream (urlConnection.getInputStream ());
			}
			else
			{
				// With a null resolver the stream stays null, which is why the final close is
				// guarded.
				if (contentResolver != null)
				{
					Uri regionsUri = Uri.parse (contentSource);
					inputStream = contentResolver.openInputStream (regionsUri);
				}
			}

			// With a target path and defaultMode of at least 3, the download is first saved as
			// regions.dcf and the parser reads that saved copy.
			if (targetPath != null && PlayerBase.defaultMode >= 3)
			{
				File regionsDCF = new File (targetPath, "regions.dcf");
				try
				{
					FileOutputStream outputStream = new FileOutputStream (regionsDCF);
					try
					{
						byte [] buf = new byte [4096];
						int len = 0;
						while ((len = inputStream.read (buf)) != -1)
							outputStream.write (buf, 0, len);
						outputStream.flush ();
					}
					finally
					{
						outputStream.close ();
					}
				}
				finally
				{
					inputStream.close ();
				}
				// The network stream has already been closed in the finally above, so it can be
				// replaced here.
				inputStream = new FileInputStream (regionsDCF);
			}

			try
			{
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance ();
			XMLReader xmlReader = saxParserFactory.newSAXParser ().getXMLReader ();

			// A SAX handler that tracks the current catalog section with flags and the open region
			// nesting with a stack, and writes results straight into DcfReader's static fields.
			class DcfContentHandler implements ContentHandler
			{
				boolean inVersionDcf, inFreeMaps, inCommercialMaps, inCommonMaps, inRegions, inSubscriptionRegion;
				private boolean includeFree, includeCommercial;
				private QMM qmm;
				/**
				 * The top of the stack is the innermost open region, and property elements are
				 * written to it.
				 */
				Stack<RegionAction> regionStack;
				/**
				 * text holds the character data gathered since the most recent start tag.
				 */
				String currentElement, text, regionId, regionName, mapsList, basePath;
				/**
				 * Receives bInAppBilling; when true, regions are kept even if they have no file
				 * name.
				 */
				boolean checkDataPath;

				public DcfContentHandler ()
				{
					inVersionDcf = false;
					inFreeMaps = false;
					inCommercialMaps = false;
					inCommonMaps = false;
					inRegions = false;
					inSubscriptionRegion = false;
					regionStack = new Stack<>();
					text = "";
				}

				public DcfContentHandler (boolean inc_free, boolean inc_commercial, QMM qmm, String base_path, boolean check_data_path)
				{
					this ();
					includeFree = inc_free;
					includeCommercial = inc_commercial;
					this.qmm = qmm;
					basePath = base_path;
					checkDataPath = check_data_path;
				}

				/**
				 * Translates through qmm if one is set, otherwise through Core once it is
				 * initialized. If the name comes back unchanged and ends in " OSM", the base name
				 * is translated and the suffix is added back, so "X OSM" becomes translate("X") +
				 * " OSM".
				 */
				private String localizeName (String regionName)
				{
					String out = regionName;

					if (qmm != null)
						out = qmm.translate (regionName);
					else
						if (Core.isInitialized ())
							out = Core.translate (regionName);

					if (out.equals (regionName) && regionName.endsWith (" OSM"))
					{
						// This assigns the parameter, which hides the field of the same name, so
						// the field is not changed.
						regionName = regionName.substring (0, regionName.length () - " OSM".length ());
						if (qmm != null)
							out = qmm.translate (regionName) + " OSM";
						else
							if (Core.isInitialized ())
								out = Core.translate (regionName) + " OSM";
					}

					return out;
				}

				@Override
				public void setDocumentLocator (Locator locator)
				{
				}

				@Override
				public void startDocument ()
				{
					// inSubscriptionRegion is not reset here, unlike the section flags.
					inVersionDcf = false;
					inFreeMaps = false;
					inCommercialMaps = false;
					inCommonMaps = false;
					inRegions = false;
				}

				@Override
				public void endDocument ()
				{
				}

				@Override
				public void startPrefixMapping (String prefix, String uri)
				{
				}

				@Override
				public void endPrefixMapping (String prefix)
				{
				}

				@Override
				public void startElement (String uri, String name, String qName, Attributes attributes)
				{
					// Clearing the text at each start tag means an end tag only sees text gathered
					// since the latest start tag.
					text = "";

					if (qName.equals ("versionDcf"))
					{
						inVersionDcf = true;
					}
					else
					if (qName.equals ("freeMaps"))
					{
						// When free or commercial maps are excluded, the flag stays false, so
						// regions in that section are neither pushed nor popped.
						if (includeFree)
							inFreeMaps = true;
					}
					else
					if (qName.equals ("commercialMaps"))
					{
						if (includeCommercial)
							inCommercialMaps = true;
					}
					else
					if (qName.equals ("commonMaps"))
					{
						inCommonMaps = true;
					}
					else
					if (qName.equals ("regions"))
					{
						inRegions = true;
					}
					else
					if (qName.equals ("region"))
					{
						// A region outside every section is skipped; its end tag checks the same
						// flags, so the pushes and pops stay balanced.
						if (inFreeMaps || inCommercialMaps || inCommonMaps || inRegions)
						{
							String prefix = "", parentId = "";

							// path and parent id are inherited from the enclosing region
							if (! regionStack.empty ())
							{
								prefix = regionStack.peek ().path;
								parentId = regionStack.peek ().parentId;
								if (prefix.length () > 0)
								{
									prefix += "/";
									parentId = parentId + "/";
								}
								prefix += regionStack.peek ().name;

								// A parent without a code adds the segment "unknown" to the
								// parentId.
								if (! regionStack.peek ().code.isEmpty ())
								{
									parentId = parentId + regionStack.peek ().code;
								}
								else
									parentId = parentId + "unknown";
							}

							regionStack.push (new RegionAction ());

							regionStack.peek ().path = prefix;
							regionStack.peek ().parentId = parentId;
						}
					}
					else
					if (qName.equals ("android_subscription_region"))
					{
						inSubscriptionRegion = true;
						regionId = "";
						regionName = "";
						mapsList = "";
					}
					else
					{
						// Any other tag inside a region becomes the current property, and it is
						// applied when its end tag arrives.
						if (! regionStack.empty ())
							currentElement = qName;
					}
				}

				@Override
				public void endElement (String uri, String name, String qName)
				{
					if (inVersionDcf)
					{
						if (qName.equals ("major"))
						{
							try
							{
								// A major value that is not numeric sets majorVersion to -1.
								majorVersion = Integer.parseInt (text);
							}
							catch (Exception ex)
							{
								majorVersion = -1;
							}
						}
						else
						if (qName.equals ("minor"))
						{
							try
							{
								int minorVersion = Integer.parseInt (text);
							}
							catch (Exception ex)
							{
								int minorVersion = majorVersion;
							}
						}
					}

					// Inside a subscription region, only id, name and maps_list are read; the
					// closing tag builds a PurchaseRegion from them.
					if (inSubscriptionRegion)
					{
						switch (qName)
						{
							case "android_subscription_region":
								inSubscriptionRegion = false;
								PurchaseRegion purchaseRegion = new PurchaseRegion ();
								// Splitting does not trim, so "de, at" yields "de" and " at". The
								// local array hides the static list, which is why the add is
								// qualified.
								String [] purchaseRegions = mapsList.split (",");
								purchaseRegion.regionId = regionId;
								purchaseRegion.regionName = regionName;
								purchaseRegion.regionIds.addAll (Arrays.asList (purchaseRegions));
								DcfReader.purchaseRegions.add (purchaseRegion);
								break;
							case "id":
								regionId = text;
								break;
							case "name":
								regionName = localizeName (text);
								break;
							case "maps_list":
								mapsList = text;
								break;
						}
					}
					else
					{
						// store the property to the region data structure
						if (text.length () > 0)
						{
							if (currentElement != null)
							{
								if (currentElement.length () > 0)
								{
									if	(currentElement.equals ("regionType"))
									{
										// Codes 0 to 4 map to region types and any other number
										// gives INVALID; non-numeric text throws, which ends the
										// parse and makes readRegions return null.
										switch (Integer.parseInt (text))
										{
											case 0:
												regionStack.peek ().type = RegionType.REGION_REGULAR;
												break;
											case 1:
												regionStack.peek ().type = RegionType.REGION_GROUP;
												break;
											case 2:
												regionStack.peek ().type = RegionType.REGION_REQUIRED;
												break;
											case 3:
												regionStack.peek ().type = RegionType.REGION_BORDER;
												break;
											case 4:
												regionStack.peek ().type = RegionType.REGION_SOUND;
												break;
											default:
												regionStack.peek ().type = RegionType.REGION_INVALID;
										}
									}
									else
									if	(currentElement.equals ("dataVersion"))
									{
										try
										{
											// The dataVersion element is stored as order, and
											// non-numeric text gives 0.
											regionStack.peek ().order = Integer.parseInt (text);
										}
										catch (NumberFormatException e)
										{
											regionStack.peek ().order = 0;
										}
									}
									else
									if	(currentElement.equals ("name"))
										regionStack.peek ().name = localizeName (text);
									else
									if	(currentElement.equals ("version"))
									{
										try
										{
											regionStack.peek ().version = Integer.parseInt (text);
										}
										catch (NumberFormatException e)
										{
											regionStack.peek ().version = 0;
										}
									}
									else
									if	(currentElement.equals ("dataPath"))
									{
										// The text is split at the last slash: "maps/de.mca" gives
										// url "maps/" and fileName "de.mca". Both are kept only if
										// the file name resolves inside basePath.
										String fileName = text.substring (text.lastIndexOf ("/") + 1);
										if (isWithinFolder (basePath, fileName))
										{
											regionStack.peek ().url = text.substring (0, text.lastIndexOf ("/") + 1);
											regionStack.peek ().fileName = fileName;
											regionStack.peek ().targetPath = basePath;
										}
									}
									else
									if	(currentElement.equals ("capacity"))
										regionStack.peek ().size = Integer.parseInt (text);
									else
									if	(currentElement.equals ("md5"))
										regionStack.peek ().md5 = text;
									else
									if	(currentElement.equals ("ashop"))
										regionStack.peek ().hidden = text.equals ("yes");
									else
									if	(currentElement.equals ("truck"))
										regionStack.peek ().selected = text.equals ("yes");
									else
									if	(currentElement.equals ("stringId"))
										regionStack.peek ().code = text;
									else
									if	(currentElement.equals ("obsolete_subregions"))
									{
										// Each trimmed id becomes an .mca path under basePath and
										// is added to versions; "a, b" adds basePath/a.mca and
										// basePath/b.mca.
										String [] obsoleteSubRegions = text.split (",");
										for (String obsoleteSubRegion : obsoleteSubRegions)
										{
											String obsoleteFileName = obsoleteSubRegion.trim () + ".mca";
											if (isWithinFolder (basePath, obsoleteFileName))
												downloaderRegions.versions.add (new File (basePath, obsoleteFileName).getPath ());
										}
									}
									else
									if	(currentElement.equals ("purpose"))
									{
										regionStack.peek ().category = text;
									}
								}
							}
						}

						// Section flags are cleared at their closing tags, whether or not the
						// section was included.
						if (qName.equals ("versionDcf"))
							inVersionDcf = false;
						else
						if (qName.equals ("freeMaps"))
							inFreeMaps = false;
						else
						if (qName.equals ("commercialMaps"))
							inCommercialMaps = false;
						else
						if (qName.equals ("commonMaps"))
							inCommonMaps = false;
						else
						if (qName.equals ("regions"))
							inRegions = false;
						else
						if (qName.equals ("region"))
						{
							if (inFreeMaps || inCommercialMaps || inCommonMaps || inRegions)
							{
								// The region is recorded when checkDataPath is set or it has a
								// file name, and its code is not excluded; it is popped in either
								// case.
								if ((checkDataPath || regionStack.peek ().fileName.length () > 0) &&
										! excludedRegions.contains (regionStack.peek ().code)) // NOT excluded
									downloaderRegions.regions.add (regionStack.peek ());
								regionStack.pop ();
							}
						}
						else
						if (currentElement != null)
						{
							// Clearing the current property stops later text inside the parent
							// region from being written to it.
							if (currentElement.equals (qName))
								currentElement = "";
						}
					}
				}

				@Override
				public void characters (char [] chars, int start, int length)
				{
					// SAX may deliver one element's text in several chunks, so the chunks are
					// appended.
					text += new String (chars, start, length);
				}

				@Override
				public void ignorableWhitespace (char [] chars, int start, int length)
				{
				}

				@Override
				public void processingInstruction (String target, String data)
				{
				}

				@Override
				public void skippedEntity (String name)
				{
				}
			}

			// external entities are never resolved
			xmlReader.setEntityResolver ((publicId, systemId) -> new InputSource (new StringReader ("")));
			// dataPath serves as the folder that file names must stay inside, and bInAppBilling
			// serves as checkDataPath.
			xmlReader.setContentHandler (new DcfContentHandler (includeFree, includeCommercial, qmm, dataPath, bInAppBilling));
			xmlReader.parse (new InputSource (inputStream));
			}
			finally
			{
				// The stream is closed even when parsing throws.
				if (inputStream != null)
					inputStream.close ();
			}

			boolean isSoundRegionListed = false;
			for (final RegionAction regionAction: downloaderRegions.regions)
			{
				// From major version 5 on, regular and group regions drop their first path and
				// parentId segment, for example path "World/Europe" becomes "Europe" and parentId
				// "w/eu" becomes "eu".
				if (majorVersion >= 5)
				{
					if (regionAction.type == RegionType.REGION_REGULAR || regionAction.type == RegionType.REGION_GROUP)
					{
						int start = regionAction.parentId.indexOf ("/");
						if (start > 0)
							regionAction.parentId = regionAction.parentId.substring (start + 1);
						start = regionAction.path.indexOf ("/");
						if (start > 0)
							regionAction.path = regionAction.path.substring (start + 1);
					}
				}

				// The first path segment stays as the path and the rest moves into the name: path
				// "Europe/Germany" with name "Bavaria" becomes path "Europe" and name
				// "Germany/Bavaria".
				int start = regionAction.path.indexOf ('/');
				if (start > 0)
				{
					regionAction.name = regionAction.path.substring (start + 1) + "/" + regionAction.name;
					regionAction.path = regionAction.path.substring (0, start);
				}

				// Sound regions get defaultPath, and any one that needs a download counts as a
				// listed sound region; required regions get requiredPath and are marked for
				// download.
				if (regionAction.type == RegionType.REGION_SOUND)
				{
					regionAction.path = defaultPath;
					if (regionAction.needsDownload ())
						isSoundRegionListed = true;
				}
				else
				if (regionAction.type == RegionType.REGION_REQUIRED)
				{
					regionAction.path = requiredPath;
					regionAction.setAction (ActionType.ACTION_DOWNLOAD, true);
				}

				// With in-app billing, the first bundle containing the region's code replaces its
				// parentId and path with the bundle id and name.
				if (bInAppBilling)
				{
					for (PurchaseRegion purchaseRegion : DcfReader.purchaseRegions)
					{
						if (purchaseRegion.regionIds.contains (regionAction.code))
						{
							regionAction.parentId = purchaseRegion.regionId;
							regionAction.path = purchaseRegion.regionName;
							break;
						}
					}
				}
				else
				{
					for (PurchaseRegion purchaseRegion : DcfReader.purchaseRegions)
					{
						// The region matches by its code or by the last parentId segment; for
						// parentId "eu/de", a bundle holding "de" matches, webUrl gets the bundle
						// id and checksum gets "de". An empty parentId splits into one element, so
						// checksum is left unchanged.
						String [] parentIds = regionAction.parentId.split ("/");
						if (purchaseRegion.regionIds.contains (regionAction.code) || (parentIds.length > 0 && purchaseRegion.regionIds.contains (parentIds [parentIds.length - 1])))
						{
							regionAction.webUrl = purchaseRegion.regionId;
							if (parentIds.length > 1)
								regionAction.checksum = parentIds [parentIds.length - 1];
							break;
						}
					}
				}
			}

			// When no sound region already needs a download, the one for the app locale is marked
			// (locale "fr" gives "sound_fr"), and "sound_en" is the fallback.
			if (! isSoundRegionListed)
			{
				String appLanguageSoundRegion = "sound_" + soundLocale;
				boolean soundRegionFound = false;
				for (final RegionAction regionAction: downloaderRegions.regions)
				{
					if (regionAction.type == RegionType.REGION_SOUND)
					{
						if (regionAction.code.equals (appLanguageSoundRegion))
						{
							regionAction.setAction (ActionType.ACTION_DOWNLOAD, true);
							soundRegionFound = true;
							break;
						}
					}
				}
				if (! soundRegionFound)
					for (final RegionAction regionAction: downloaderRegions.regions)
					{
						if (regionAction.type == RegionType.REGION_SOUND)
						{
							if (regionAction.code.equals ("sound_en"))
							{
								regionAction.setAction (ActionType.ACTION_DOWNLOAD, true);
								break;
							}
						}
					}
			}

			// get header status
			for (final RegionAction regionAction: downloaderRegions.regions)
			{
				// -1 means no header could be read. An existing file gets status from its
				// "version" header, is marked for download, and gets installedState from
				// "data_version"; a failure leaves the remaining fields at -1.
				regionAction.status = -1;
				regionAction.installedState = -1;
				File file = new File (dataPath, regionAction.fileName);
				if (file.exists ())
				{
					if (file.isFile ())
					{
						try
						{
							regionAction.status = Integer.parseInt (Core.readAdditionalHeader (file.getAbsolutePath (), "version"));
							try
							{
								regionAction.setAction (ActionType.ACTION_DOWNLOAD, true);
								regionAction.installedState = Integer.parseInt (Core.readAdditionalHeader (file.getAbsolutePath (), "data_version"));
							}
							catch (Exception e)
							{
								if (bRequired && MapManagerActivity.LOG != null)
									MapManagerActivity.LOG.error ("Error reading file header of file "+file);
							}
						}
						catch (Exception e)
						{
							if (bRequired && MapManagerActivity.LOG != null)
								MapManagerActivity.LOG.error ("Error reading file header of file "+file);
						}
					}
				}
				else
				{
					// When the region's file is missing, the last parentId segment names a parent
					// file; "eu/de" checks "de.mca" under dataPath and, if that exists, marks the
					// region for update. A parentId without a slash is skipped.
					int start = regionAction.parentId.lastIndexOf ("/");
					if (start >= 0)
					{
						String parentName = regionAction.parentId.substring (start);
						File parentFile = new File (dataPath, parentName + ".mca");
						if (parentFile.exists ())
							regionAction.setAction (ActionType.ACTION_UPDATE, false);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// On any failure the statics keep whatever was filled in before the error, and the
			// caller gets null.
			if (bRequired && MapManagerActivity.LOG != null) MapManagerActivity.LOG.logException (ex);
			return null;
		}

		return downloaderRegions;
	}

	/**
	 * Both paths are canonicalised before the check, so with base /data/maps the name "../x.mca"
	 * resolves to /data/x.mca and fails. An empty name resolves to the base itself and also fails,
	 * because the prefix ends in a separator. A null base is treated as an empty path, and an
	 * IOException returns false.
	 */
	private static boolean isWithinFolder (String base, String name)
	{
		try
		{
			File baseDir = new File (base == null ? "" : base).getCanonicalFile ();
			File target = new File (baseDir, name).getCanonicalFile ();
			String basePrefix = baseDir.getPath ().endsWith (File.separator) ? baseDir.getPath () : baseDir.getPath () + File.separator;
			return target.getPath ().startsWith (basePrefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * One subscription bundle: its id, its localised name and the set of region codes it covers.
	 * The private constructor limits creation to DcfReader's parser.
	 */
	public static class PurchaseRegion
	{
		public String regionId;
		public String regionName;
		public final HashSet<String> regionIds = new HashSet<String> ();

		private PurchaseRegion ()
		{
		}
	}
}
