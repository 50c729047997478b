package com.altevo.navigator.mapmanager;

// point of this class is to hold information about region at one place
public class Region 
{
	public enum RegionType {REGION_INVALID, REGION_REGULAR, REGION_GROUP, REGION_REQUIRED, REGION_BORDER, REGION_SOUND};

	public String name = new String();
	public String hierarchy = new String();
	public String stringId = new String();
	public String purpose = new String();
	public boolean commercial = false;
	/**
	 * -1 marks a size not known yet; dataDownloadedSize starts at 0 instead.
	 */
	public long dataExistingSize = -1;
	public long dataNewSize = -1;
	public long dataDownloadedSize = 0;
	
	public String dataLastModified = new String();
	public String eTag = new String();
	
	/**
	 * REGION_INVALID until a caller assigns a real type.
	 */
	public RegionType regionType = RegionType.REGION_INVALID;
		
	public int dataTypeVersion = -1;			// version of data format
	/**
	 * Server and stored versions both start at -1, so an unset pair compares equal.
	 */
	public int serverDataVersion = -1;
	public int storedDataVersion = -1;
	
	public String dataSourcePath = new String();
	public String dataSourceName = new String();
	public String md5 = new String();
	
	// these indicate what should be done with the region; 
	public boolean dataDownload = false;	// download the region
	/**
	 * dataDownloadSuccess starts as DOWNLOAD_NOT_STARTED and holds the outcome after a download
	 * attempt.
	 */
	public static enum DownloadResult {DOWNLOAD_NOT_STARTED, DOWNLOAD_SUCCESS, DOWNLOAD_UP_TO_DATE, DOWNLOAD_FAILED_MD5, DOWNLOAD_FAILED_NOT_ENOUGH_SPACE, DOWNLOAD_FAILED_UNKNOWN};
	public DownloadResult dataDownloadSuccess = DownloadResult.DOWNLOAD_NOT_STARTED;	
	public long downloadStartTime = -1L;
	public long downloadEndTime = -1L;

	public boolean dataRemove = false;		// remove the region
	public static enum RemoveResult {REMOVE_NOT_STARTED, REMOVE_SUCCESS, REMOVE_FAILED};
	public RemoveResult dataRemoveSuccess = RemoveResult.REMOVE_NOT_STARTED;	

	public String errorMessage = new String();
	/**
	 * Unlike the other strings this starts as null.
	 */
	public String dataTargetPath;
	
}
