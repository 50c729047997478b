package com.altevo.navigator.mapmanager;

/**
 * Extends the region status class for actions which should be done with the region.
 */
public class RegionAction extends RegionStatus
{
  public enum ActionType
  {
    ACTION_NONE,
    ACTION_DOWNLOAD,
    ACTION_REMOVE,
    ACTION_UPDATE
  }

  public enum DownloadResult
  {
    DOWNLOAD_NOT_STARTED,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_UP_TO_DATE,
    DOWNLOAD_FAILED_MD5,
    DOWNLOAD_FAILED_NOT_ENOUGH_SPACE,
    DOWNLOAD_FAILED_UNKNOWN
  }

  public enum RemoveResult
  {
    REMOVE_NOT_STARTED,
    REMOVE_SUCCESS,
    REMOVE_FAILED
  }

  // downloader specific region info
  public long dataDownloadedSize = 0;
  public String dataLastModified = "";
  public String eTag = "";
  public String dataTargetPath = "";

  private ActionType dataAction = ActionType.ACTION_NONE;
  public DownloadResult dataDownloadSuccess = DownloadResult.DOWNLOAD_NOT_STARTED;
  public RemoveResult dataRemoveSuccess = RemoveResult.REMOVE_NOT_STARTED;

  public long downloadStartTime = -1;
  public long downloadEndTime = -1;

  // shared data
  public String errorMessage = "";


  /**
   * Remove the action indicated by type.
   *
   * @param type  action type to be removed.
   */
  public void removeAction(ActionType type)
  {
    if (dataAction == ActionType.ACTION_UPDATE && type == ActionType.ACTION_DOWNLOAD)
      dataAction = ActionType.ACTION_REMOVE;
    else if (dataAction == ActionType.ACTION_UPDATE && type == ActionType.ACTION_REMOVE)
      dataAction = ActionType.ACTION_DOWNLOAD;
    else if (dataAction == type)
      dataAction = ActionType.ACTION_NONE;  // remove or download action removed
                                            // the update is removed from the call above
  }


  /**
   * Set the action for the region. If the merge is used, the current action is modified by the
   * new action in a proper way.
   *
   * @param action the action that should be done for the region.
   * @param merge use the merging of the new action and current action.
   */
  public void setAction(ActionType action, boolean merge)
  {
    if (merge)
    {
      if (dataAction == ActionType.ACTION_DOWNLOAD && action == ActionType.ACTION_REMOVE)
        dataAction = ActionType.ACTION_UPDATE;
      else if (dataAction == ActionType.ACTION_REMOVE && action == ActionType.ACTION_DOWNLOAD)
        dataAction = ActionType.ACTION_UPDATE;
      else
        dataAction = action;
    }
    else
      dataAction = action;
  }


  public boolean shouldDelete()
  {
    return dataAction == ActionType.ACTION_REMOVE || dataAction == ActionType.ACTION_UPDATE;
  }


  public boolean shouldDownload()
  {
    return dataAction == ActionType.ACTION_DOWNLOAD || dataAction == ActionType.ACTION_UPDATE;
  }

}
