/*
 * A SAX content handler that reads a region list into static state of RegionListLoader: the map
 * format version, subscription aliases, obsolete file paths and a flat list of regions. Flags
 * record which section is open. freeMaps and commercialMaps are only entered when the constructor
 * allows them, so regions inside a refused section are skipped. Nested region elements are tracked
 * on a stack of RouteState entries that take their path and category from their parents. Text is
 * gathered between a start tag and its end tag, and leaf tags are applied to the region on top of
 * the stack.
 */
package unnamed;

import com.altevo.navigator.Core;

import java.io.File;
import java.util.Arrays;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

public final class RegionListParser implements ContentHandler
{
    /**
     * Joined with names to build obsolete file paths, and stored as each region's directory.
     */
    public final String 	 		dataDirectory;
    /**
     * Filled from the child tags of one android_subscription_region element.
     */
    public String	 				subscriptionId, subscriptionName;
    public String	 				subscriptionMaps;
    /**
     * A region element is pushed, filled and added only while at least one of inFreeMaps,
     * inCommercialMaps, inCommonMaps or inRegions is true.
     */
    public boolean 				inVersionDcf,inFreeMaps, inCommercialMaps, inCommonMaps, inRegions, inSubscriptionRegion;
    /**
     * currentTag is the tag whose text goes into the top region. textBuffer is the text collected
     * since the most recent start tag.
     */
    public String	 				currentTag, textBuffer;
    /**
     * Innermost open region is on top; its parents lie below it.
     */
    public final Stack<RouteState> 	regionStack;
    public final boolean   		allowFreeMaps;
    public final boolean   		allowCommercialMaps;
    /** When set, regions without a dataPath tag are accepted too;
     * otherwise only regions with a data file name are added.
     */
    public final boolean   		acceptMissingDataPath;

    public RegionListParser(boolean freemaps, boolean commercialmaps, String datadir, boolean datapath)
    {
        allowFreeMaps	   = freemaps;
        allowCommercialMaps= commercialmaps;
        dataDirectory	   = datadir;
        acceptMissingDataPath = datapath;

        inVersionDcf	   = false;
        inFreeMaps		   = false;
        inCommercialMaps   = false;
        inCommonMaps	   = false;
        inRegions		   = false;
        inSubscriptionRegion=false;

        regionStack	   = new Stack<>();

        textBuffer		   = "";
    }

    /** Translates a region name if possible, also when it ends with " OSM".
     * If it cannot be translated, the name is kept.
     * @param	incomingName	Name parsed from the region list
     * @return 	Name to display */
    public String localizeName(String incomingName)
    {
        // When Core is not initialized, the name is returned unchanged. Example: if "Alps OSM" has
        // no translation of its own, it is cut to "Alps", that is translated, and " OSM" is
        // appended again.
        String regionName = Core.isInitialized() ? Core.translate(incomingName) : incomingName;

        // The suffix retry runs whenever the translation equals the input, including when the
        // translation simply matches the original text.
        if (regionName.equals(incomingName) && incomingName.endsWith(" OSM"))
        {
			incomingName=incomingName.substring(0,incomingName.length()-" OSM".length());
            regionName =  Core.isInitialized() ? Core.translate(incomingName).concat(" OSM") : regionName;
        }
        return regionName;
    }

    // implementation of the ContentHandler interface

    @Override
    public void characters(char buf[], int offset, int len)
    {
        // SAX may deliver one element's text in several chunks, so chunks are appended instead of
        // replacing the buffer.
        textBuffer = textBuffer.concat(new String(buf, offset, len));
    }

    @Override
    public void endDocument()
    {
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    {
        if (inVersionDcf)
        {
            if (qName.equals("major"))
            {
                // A major version that is not a number is stored as -1.
                try{ RegionListLoader.mapFormatVersion = Integer.parseInt(textBuffer);
                }
                catch (Exception e) {RegionListLoader.mapFormatVersion = -1;}
            }
            else if (qName.equals("minor"))
            {
                // the minor version is parsed but not kept
                try{ Integer.parseInt(textBuffer);
                }
                catch (Exception e) {}
            }
        }
        // While inside a subscription region, the region and section handling below is skipped.
        // Child tags only fill the subscription fields, and the closing tag turns them into an
        // alias.
        if (inSubscriptionRegion)
        {
            switch (qName)
            {
                case	"id"      : subscriptionId = textBuffer; break;
                case	"name"    : subscriptionName = localizeName(textBuffer); break;
                case	"maps_list" : subscriptionMaps = textBuffer; break;
                case	"android_subscription_region" :
                    inSubscriptionRegion = false;
                    {
                        RegionListLoader.RegionAlias ra = new RegionListLoader.RegionAlias(0);
                        // The map list is split on commas without trimming, so "a, b" gives the
                        // aliases "a" and " b".
                        String[] maps=subscriptionMaps.split(",");

                        // The alias takes the id as folderName and the localized name as fileName.
                        ra.folderName = subscriptionId;
                        ra.fileName = subscriptionName;
                        ra.aliases.addAll(Arrays.asList(maps));
                        RegionListLoader.regionAliases.add(ra);
                    }
                    break;
            }
        }
        else
        {
            /** assign data based on the value of the current tag */
            if (textBuffer.length() > 0)
			{
				// Empty text is ignored, so an empty leaf tag keeps the field's earlier value.
				// Text is applied only for the tag that startElement remembered.
				if (currentTag != null && currentTag.length() > 0)
				{
					String dataDir = dataDirectory;
					switch(currentTag)
					{
						case "md5" 			 	:
							regionStack.peek().md5 = textBuffer;
							break;
						case "name" 		 	:
							regionStack.peek().name     = localizeName(textBuffer);
							break;
						case "capacity"      	:
							regionStack.peek().sizeBytes = Integer.parseInt(textBuffer);
							break;
						case "version"		:
							try {
								// A version that is not a number falls back to 0.
								regionStack.peek().availableVersion = Integer.parseInt(textBuffer);
							} catch (NumberFormatException ne) {
								regionStack.peek().availableVersion = 0;
							}
							break;
						case "dataVersion"   	:
							try {
								regionStack.peek().availableDataVersion = Integer.parseInt(textBuffer);
							} catch (NumberFormatException ne) {
								regionStack.peek().availableDataVersion = 0;
							}
							break;
						case "obsolete_subregions" :
							// Each comma-separated name is trimmed and becomes a .mca path under
							// the data directory. For example, "a, b" adds dataDir/a.mca and
							// dataDir/b.mca.
							String[] subregions = textBuffer.split(",");

							for (String region : subregions)
							{
								String pathName = new File(dataDir, region.trim() + ".mca").getPath();
								RegionListLoader.regionTree.obsoleteFiles.add(pathName);
							}
							break;
						case "regionType" 	:
							// Values 0 to 4 are stored shifted up by two; any other number becomes
							// 1.
							switch (Integer.parseInt(textBuffer))
							{
								case	0 : regionStack.peek().regionType = 2; 	break;
								case	1 : regionStack.peek().regionType = 3;	break;
								case	2 : regionStack.peek().regionType = 4;	break;
								case	3 : regionStack.peek().regionType = 5;	break;
								case	4 : regionStack.peek().regionType = 6;	break;
								default: regionStack.peek().regionType = 1;
							}
							break;
						case "purpose" :
							regionStack.peek().purpose = textBuffer;
							break;
						case "ashop" :
							// Only the exact text yes sets the flag; any other text clears it.
							regionStack.peek().ashop = textBuffer.equals("yes");
							break;
						case "truck" :
							regionStack.peek().truck = textBuffer.equals("yes");
							break;
						case "dataPath" :
						{
							// Splits at the last slash and keeps the slash in folder.
							// "maps/eu/de.mca" gives folder "maps/eu/" and fileName "de.mca". With
							// no slash, lastIndexOf gives -1, so folder is empty and fileName is
							// the whole text.
							int lastSlash = textBuffer.lastIndexOf("/") + 1;
							String pre	  = textBuffer.substring(0, lastSlash);
							String post   = textBuffer.substring(lastSlash);
							regionStack.peek().folder = pre;
							regionStack.peek().fileName = post;
							regionStack.peek().directory= dataDir;
							break;
						}
						case "stringId" :
							regionStack.peek().stringId = textBuffer;
							break;
					}
				}
			}
            // Closing a section tag clears its flag; this runs after any text for the tag has been
            // applied.
            if (qName.equals("versionDcf"))
                inVersionDcf=false;
            else if (qName.equals("freeMaps"))
                inFreeMaps=false;
            else if (qName.equals("commercialMaps"))
                inCommercialMaps=false;
            else if (qName.equals("commonMaps"))
                inCommonMaps=false;
            else if (qName.equals("regions"))
                inRegions=false;
            else if (qName.equals("region"))
            {
                // Uses the same condition startElement used to push, so a region that was never
                // pushed is not popped.
                if (inFreeMaps||inCommercialMaps||inCommonMaps||inRegions)	//end of one region
                {
                    // Without acceptMissingDataPath, a region needs a non-empty fileName. A region
                    // whose stringId is on the ignore list is left out, but it is popped in either
                    // case. Regions are added when they close, so a child appears in regions
                    // before its parent.
                    if(acceptMissingDataPath || regionStack.peek().fileName.length() > 0)
					{
						if (!RegionListLoader.ignoredRegionNames.contains(regionStack.peek().stringId))
						{
							RegionListLoader.regionTree.regions.add(regionStack.peek());	// add to the regions array
						}
					}
                    regionStack.pop();
                }
            }
            else if ( currentTag != null && currentTag.equals(qName) )
            {
                // Clearing the tag stops text that follows, such as whitespace before a parent's
                // closing tag, from being applied to this field again when that parent closes.
                currentTag = "";
            }
        }
    }

    @Override
    public void endPrefixMapping(String prefix)
    {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length)
    {
    }

    @Override
    public void processingInstruction(String target, String data)
    {
    }

    @Override
    public void setDocumentLocator(Locator locator)
    {
    }

    @Override
    public void skippedEntity(String name)
    {
    }

    @Override
    public void startDocument()
    {
        inVersionDcf	= false;
        inFreeMaps      = false;
        inCommercialMaps= false;
        inCommonMaps	= false;
        inRegions		= false;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    {
        String pathName, categoryName;
        // Clearing the buffer means endElement only sees the text that followed the most recent
        // start tag.
        textBuffer	= "";


        if (qName.equals("versionDcf"))
        {
            inVersionDcf=true;
        }
        else
        if (qName.equals("freeMaps"))
        {
            // When free maps are not allowed, the flag stays false, so regions inside this section
            // are neither pushed nor added.
            if (allowFreeMaps)
                inFreeMaps=true;
        }
        else if (qName.equals("commercialMaps"))
        {
            if (allowCommercialMaps)
                inCommercialMaps=true;
        }
        else if (qName.equals("commonMaps"))
        {
            inCommonMaps = true;
        }
        else if (qName.equals("regions"))
            inRegions =true;
		else if (qName.equals("region"))
        {
            if (inFreeMaps || inCommercialMaps || inCommonMaps || inRegions)
            {
                // A nested region inherits from its parent. For a parent with empty path, name
                // "Europe" and stringId "eu", the child's path is "Europe" and its category is the
                // parent's category followed by "eu". When the parent has a non-empty path, "/"
                // separators are added first. An empty stringId uses StringUtils.join with
                // "unknown" instead.
                if (!regionStack.empty())
                {
                    pathName = regionStack.peek().path;
                    categoryName = regionStack.peek().category;
                    if (pathName.length()>0)
                    {
                        categoryName = StringUtils.join(categoryName,"/");
                        pathName = pathName.concat("/");
                    }
                    pathName = pathName + regionStack.peek().name;
                    categoryName = !regionStack.peek().stringId.isEmpty()? 
						new StringBuilder(categoryName).append(regionStack.peek().stringId).toString():
						StringUtils.join(categoryName,"unknown");
                }
                else
                {
                    // A region with no open parent starts with an empty path and category.
                    pathName="";
                    categoryName = "";
                }

                regionStack.push(new RouteState());
                regionStack.peek().path=pathName;	// path to this node
                regionStack.peek().category=categoryName;	// category built from the parents' string ids
            }
        }
        else
        if (qName.equals("android_subscription_region"))
        {
            // Resetting the fields keeps values from an earlier subscription region out of the
            // next alias.
            inSubscriptionRegion=true;
            subscriptionId = ""; subscriptionName = ""; subscriptionMaps = "";
        }
        else
        {
			// A tag opened while no region is on the stack does not replace currentTag, so its
			// text is never applied.
			if (!regionStack.empty())	// just store this tag for the following characters()
				currentTag = qName;
        }

    }

    @Override
    public void startPrefixMapping(String prefix, String uri)
    {
    }
}
