/*
 * Holds one region's description as read from a dcf. Each field starts at a sentinel until filled
 * in: empty strings, REGION_INVALID and REGION_UNKNOWN, and -1 for size, version and build.
 * RegionStatus extends it with local data, and RegionAction extends that in turn.
 */
package com.altevo.navigator.mapmanager;

/**
 * Basic region information obtained from dcf.
 */
public class RegionDcf
{
  public enum RegionType
  {
    REGION_INVALID,
    REGION_REGULAR,
    REGION_GROUP,
    REGION_REQUIRED,
    REGION_BORDER,
    REGION_SOUND
  }

  public enum RegionSet
  {
    REGION_UNKNOWN,
    REGION_FREE,
    REGION_COMMERCIAL,
    REGION_COMMON
  }

  // dcf information
  public String id = "";
  public String name = "";
  public String hierarchyId = "";
  public String hierarchyName = "";
  public RegionType type = RegionType.REGION_INVALID;
  public RegionSet dataSet = RegionSet.REGION_UNKNOWN;
  public String purpose = "";
  public long serverDataSize = -1;
  public int serverDataVersion = -1;
  public int serverDataBuild = -1;
  public String dataSourcePath = "";
  public String dataSourceName = "";
  public String md5 = "";

}
