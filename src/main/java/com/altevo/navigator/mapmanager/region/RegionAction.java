/*
 * Holds a region's pending action together with the progress and outcome of its download or
 * removal. setAction can merge a download and a removal into ACTION_UPDATE, and cancelAction
 * splits an update back into its remaining half. needsDownload and needsRemoval read the action,
 * and the USB import, for example, uses needsDownload to choose which regions to size and check.
 */
package com.altevo.navigator.mapmanager.region;

public class RegionAction extends RegionStatus {

    public long progress     = 0;
    public String url        = "";
    public String md5        = "";

    public String targetPath = "";
    public ActionType action = ActionType.ACTION_NONE;   // action to be performed on this region

    /**
     * Status of a download.
     */
    public enum DownloadResult {
        DOWNLOAD_NOT_STARTED, DOWNLOAD_SUCCESS, DOWNLOAD_UP_TO_DATE, DOWNLOAD_FAILED_MD5, DOWNLOAD_FAILED_NOT_ENOUGH_SPACE, DOWNLOAD_FAILED_UNKNOWN
    }

    /**
     * Status of a removal.
     */
    public enum RemoveResult {
        REMOVE_NOT_STARTED, REMOVE_SUCCESS, REMOVE_FAILED
    }

    /**
     * Type of an action.
     */
    public enum ActionType {
        ACTION_NONE, ACTION_DOWNLOAD, ACTION_REMOVE, ACTION_UPDATE
    }

    public DownloadResult downloadResult = DownloadResult.DOWNLOAD_NOT_STARTED;
    public RemoveResult removeResult = RemoveResult.REMOVE_NOT_STARTED;

    /**
     * These counters start at -1 and keep that value until they are set.
     */
    public long downloadedBytes    = -1;
    public long removedBytes       = -1;

    public String error      = "";

    /**
     * Validators of a partial download (HTTP ETag and Last-Modified), sent back as If-Range to resume it.
     */
    public String etag         = "";
    public String lastModified = "";
    /**
     * The byte range of a download starts at -1 on both ends until it is set.
     */
    public long downloadStart  = -1;
    public long downloadEnd    = -1;

    /**
     * Cancelling one half of an update keeps the other half: UPDATE less DOWNLOAD gives REMOVE,
     * and UPDATE less REMOVE gives DOWNLOAD. Otherwise the action is cleared only if it matches,
     * so cancelling REMOVE on DOWNLOAD changes nothing.
     */
    public final void cancelAction( ActionType act )
    {
        if ((this.action == ActionType.ACTION_UPDATE) && (act == ActionType.ACTION_DOWNLOAD))
            this.action = ActionType.ACTION_REMOVE;
        else if ((this.action == ActionType.ACTION_UPDATE) && (act == ActionType.ACTION_REMOVE))
            this.action = ActionType.ACTION_DOWNLOAD;
        else if (this.action == act)
            this.action = ActionType.ACTION_NONE;
    }

    /**
     * With toggle set, a DOWNLOAD and a REMOVE in either order merge into UPDATE, and any other
     * pair is replaced by act. Without toggle, act always replaces the action. For example,
     * setAction(REMOVE, true) on DOWNLOAD gives UPDATE, and cancelAction(REMOVE) then gives back
     * DOWNLOAD.
     */
    public final void setAction( ActionType act, boolean toggle )
    {
        if (toggle) {
            if ((this.action == ActionType.ACTION_DOWNLOAD) && (act == ActionType.ACTION_REMOVE))
                this.action = ActionType.ACTION_UPDATE;
            else if ((this.action == ActionType.ACTION_REMOVE) && (act == ActionType.ACTION_DOWNLOAD))
                this.action = ActionType.ACTION_UPDATE;
            else
                this.action = act;
        } else
            this.action = act;
    }

    /**
     * UPDATE counts as both a removal and a download, so it is true here and in needsDownload.
     */
    public final boolean needsRemoval()
    {
        if ((this.action == ActionType.ACTION_REMOVE) || (this.action == ActionType.ACTION_UPDATE))
            return true;
        return false;
    }

    public final boolean needsDownload()
    {
        if ((this.action == ActionType.ACTION_DOWNLOAD) || (this.action == ActionType.ACTION_UPDATE))
            return true;
        return false;
    }
}
