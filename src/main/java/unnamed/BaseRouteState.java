package unnamed;

/**
 * Region entry of the map manager as read from the region list (dcf) by RegionListParser and completed from the installed
 * file by RegionListLoader; RouteState adds the user's selection to it.
 */
public class BaseRouteState
{
	public String stringId = "";
	public String category = "";				// parents' string ids joined by "/"
	public String path = "";					// parents' names joined by "/"
	public String purpose = "";
	public String md5 = "";
	public int regionType = 1;					// 1 regular, 2 group, 3 required, 4 border, 5 sound, 6 speed cameras/voice as RegionListParser maps them
	public boolean ashop;
	public boolean truck;
	public long sizeBytes = -1L;				// size of the data file on the server
	public long localFileSize = -1L;			// length of the installed file, -1 until measured
	public int availableVersion = -1;			// versions of the data on the server
	public int availableDataVersion = -1;
	public int savedVersion = -1;				// versions of the installed file, -1 if not installed
	public int savedDataVersion = -1;
	public String folder = "";
	public String fileName = "";
	public String directory = "";
	public String alias = "";
	public String subRegion = "";

	public final boolean isInstalled()
	{
		return savedVersion >= 0;
	}
}
