package com.altevo.navigator.mapmanager;

/**
 * Extends the region information by status data.
 */
public class RegionStatus extends RegionDcf
{
  public long localDataSize = -1;
  public int localDataVersion = -1;
  public int localDataBuild = -1;
}
