/*
 * Drives the map download screen through a chain of states kept in the static downloadState: it
 * fetches the region list (DCF), shows the selection page, confirms size and free space, runs
 * DataDownloader, and shows a result page. Callbacks from the DCF and data downloaders (onError,
 * onResults, onProgressUpdate, onDownloadDone) change the state and call setActive again, which
 * picks the next step. The downloaders, the region lists and the state are static, so they outlive
 * a recreated fragment; onDestroy detaches the fragment from the running downloader and the
 * state-6 step of setActive attaches it again. Every read or replacement of regionList and
 * extraRegionList runs under dataLock, because the downloader threads work on the same lists. The
 * activity result is set by finishWithResult or isActive before the activity is finished.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.ProVersion;
import static com.altevo.navigator.mapmanager.MapManagerActivity.logger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CircularProgressBar;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.ProVersion.Continent;
import unnamed.CoordinateFormat;
import unnamed.DataDownloader;
import unnamed.DataTypeCheckListener;
import unnamed.DcfReaderRunnable;
import unnamed.DcfWebViewClient;
import unnamed.DialogClickHandler2;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter;
import unnamed.NightModeHelper;
import unnamed.DispatchingClickListener;
import unnamed.DownloadClickListener;
import unnamed.UiActionRunnable;
import unnamed.DownloadResultAdapter;
import unnamed.ErrorHandlerHolder;
import unnamed.EventLog;
import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.MultiTypeHandler;
import unnamed.MultiTypeHolder;
import unnamed.NavigatorStorage;
import unnamed.MultiTaskRunnable2;
import com.altevo.navigator.billing.Discounts;
import unnamed.RegionComparator;
import unnamed.RegionsExpandableAdapter;
import unnamed.ResultListener3;
import unnamed.RouteState;
import unnamed.ServiceHelper;
import unnamed.StateListener;
import unnamed.StringUtils;
import unnamed.TextWatcherListener;

/**
 * Implements the state, result and downloader listener callbacks, so DispatchAdapter,
 * DataDownloader and the dialog handlers all report back into this one object.
 */
public class DownloadFragment extends Fragment implements StateListener, ResultListener3, DataDownloader.Listener
{
  // what we are currently doing
  public static int downloadState = 1;

  // DCF download
  // downloader of DCF file
  public static DispatchAdapter dcfDownloader = null;
  // downloader of data
  public static DataDownloader dataDownloader = null;
  // address of the regions list (DCF); the data files lie in its folder
  public static String dcfLocation = null;

  // data file info downloaded from DCF
  public static List regionList = new ArrayList<>();
  /**
   * Optional second list from the DCF reader, replaced together with regionList in onResults and
   * passed to DataDownloader.start; null when the reader gave none.
   */
  public static List extraRegionList = null;

  /**
   * Monitor for every iteration or replacement of regionList and extraRegionList, since onResults
   * swaps the lists while other code walks them.
   */
  public static final Object dataLock = new Object();

  /**
   * How map data is fetched: directly over HTTP, or through the torrent first and HTTP if that fails.
   */
  public enum DataDownloadType { DOWNLOAD_DIRECT, DOWNLOAD_TORRENTS }

  /**
   * Static, so the upgrade question in onCreate is offered at most once per process even when the
   * fragment is recreated.
   */
  public static boolean buyUpgradeShown = false;


  //==============================================================
  // bundle constants for onSaveInstanceState
  private static final String ORIENTATION_CHANGED    = "ORIENTATION_CHANGED";
  /**
   * Keys used only between onSaveInstanceState and onCreate to carry progress texts, the progress
   * value and the downloaded region count across recreation.
   */
  private static final String DATA_TO_DOWNLOAD_SIZE  = "DATA_TO_DOWNLOAD_SIZE";
  private static final String DOWNLOADED_DATA_SIZE   = "DOWNLOADED_DATA_SIZE";
  private static final String DOWNLOADED_TEXT_PROGRESS = "DOWNLOADED_TEXT_PROGRESS";
  private static final String DOWNLOADED_REGIONS_COUNT = "DOWNLOADED_REGIONS_COUNT";
  private static final String DOWNLOADED_DATA_PROGRESS = "DOWNLOADED_DATA_PROGRESS";

  // temporary storage to fill in data from background thread
  public String downloadedSize = null;
  /**
   * Filled from the saved bundle in onCreate and written to the progress page by showProgressPage.
   */
  public String dataToDownloadSize = null;
  /**
   * Progress value for progressCircle, restored from the bundle and applied in showProgressPage.
   */
  public float  downloadProgress;
  public String downloadedTextProgress = null;
  public String pendingText = null;


  public View selectionPage;
  public Button actionButton;
  public Button usbStickImportButton;
  public RegionsExpandableAdapter regionsAdapter;
  /**
   * True when onCreateView got a saved bundle; the selection step then keeps the restored
   * selection instead of calling refreshSelection.
   */
  public boolean savedStateRestored;
  public ArrayList selectedItems;

  /**
   * stringId of a region to select without user input; when set and non-empty, the selection step
   * skips the list and goes straight to state 7.
   */
  public String preselectedRegion = null;

  /**
   * Always true here, so the branch in updateSizeInfo that drops new data from the space total is
   * never taken.
   */
  public final boolean includeAllData = true;
  /**
   * Whether updates of installed regions are part of the download; set by updateSizeInfo and
   * passed to DataDownloader.start.
   */
  public boolean updateChecked = true;
  public boolean dcfLocationRequested = false;
  /**
   * Counts failed DCF reads in onResults; reset to zero in resetStage.
   */
  public int dcfFailureCount;


  /**
   * Bound to the main looper in onCreate so background callbacks can post UI work.
   */
  public Handler uiHandler;

  // ui elements
    public TextView toolbarTitle;
    public EditText searchInput;
    /**
     * Exactly one of these four pages is made visible by each show method and by the selection
     * step of setActive.
     */
    public View dcfPage, progressPage, resultPage; // separated pages
    public TextView statusText;
    public ProgressBar dcfProgressBar;
    public ExpandableListView regionsList;
    public ProgressBar unknownTimeProgressBar;
    public TextView partProgressText;
    public CircularProgressBar progressCircle;
    public TextView downloadedSizeText;
    public TextView dataToDownloadSizeText;
    public ListView resultsList;
    public Toolbar toolbar;
    public ConstraintLayout searchLayout;

    /**
     * Value from StringUtils.valuesOf(2) picked by the stored preference in onCreateView; passed
     * to DataDownloader.start.
     */
    public int downloadType = 1;
    /**
     * Read from preferences in onCreateView and forwarded to every DCF location request.
     */
    public boolean earlyMaps = false;

    /**
     * Decided in onCreate from flavor flags, licence and preferences; onCreateView loads the ad
     * page into the web view only when it is true.
     */
    public boolean showAds = true;

  /**
   * Set from the bundle after recreation; the state-7 step uses it to skip the cancel question
   * once and then clears it.
   */
  public boolean orientationChanged = false;

  // number of downloaded regions
  public int downloadedRegionsCount;


  //==============================================================
  public final void showResultPage(boolean success, boolean restart_with_selected_data)
  {
      // Without an attached activity nothing can be shown, so the call is ignored.
      MapManagerActivity act = (MapManagerActivity) getActivity();
      if(act == null){
          return;
      }
      // A failure while offline is not final: state 9 lets setActive restart the same downloader
      // once the activity reports a connection, and the result page is not shown.
      if (!success && !act.isConnected()) {
          // set new state to run data downloader
          downloadState = 9;
          setActive(false);
          return;
      }

      // Drops the finished downloader so later setActive calls create a new one instead of
      // resuming it.
      dataDownloader = null;
      if (!success) {
          logger.error("Failed to download selected data");
      }

      // Only the result page stays visible, and the toolbar shows the title instead of the search
      // field.
      dcfPage.setVisibility(View.GONE);
      selectionPage.setVisibility(View.GONE);
      progressPage.setVisibility(View.GONE);
      resultPage.setVisibility(View.VISIBLE);
      searchLayout.setVisibility(View.GONE);
      toolbarTitle.setVisibility(View.VISIBLE);

      // The result page has its own action button, so the field is re-bound to it and given the
      // same dispatch listener used on the other pages.
      actionButton = (Button)resultPage.findViewById(R.id.actionButton);
      if(actionButton != null) {
          actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 6));
      }

      Context context = getContext();
      if(context != null) {
          Resources resource = context.getResources();
      }

      toolbarTitle.setText(R.string.text_download_summary);

      resultsList.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);

      // Collects the selected items whose startMode is neither 3 nor 1, then sorts them with a
      // locale collator so names order by the user's language.
      ArrayList<RouteState> results = new ArrayList<>();
    synchronized (dataLock) {
      for(int i = 0; i < regionList.size(); i++){
          RouteState item = (RouteState) regionList.get(i);

          if(item.isSecondSelected()){
              if((item.startMode != 3) && (item.startMode != 1)) {
                  results.add(item);
              }
          }
      }

      Collator collator = Collator.getInstance(Locale.getDefault());

      // Sorting happens inside the lock because the comparator reads items that the downloader may
      // still update.
      Collections.sort(results, new RegionComparator(collator, (byte) 1));
    }

      DownloadResultAdapter adapter = new DownloadResultAdapter(getActivity(), 2, results);
      resultsList.setAdapter(adapter);

      // downloadedRegionsCount is only counted here when asked; after recreation it comes from the
      // bundle instead, which avoids counting twice.
      if (restart_with_selected_data) {
      synchronized (dataLock) {
        for(int i = 0; i < results.size(); i++){
            RouteState item = results.get(i);

            logger.dump(adapter.describeResult(item, true));

            // Items with startMode 2 count as downloaded; the final comparison with the list size
            // picks the icon.
            if(item.startMode == 2) {
                downloadedRegionsCount++;
            }
        }
      }
      }

      resultsList.setVisibility(View.VISIBLE);
      actionButton.setVisibility(View.VISIBLE);

      // State 12 marks the summary as shown; onSaveInstanceState stores the count only in this
      // state and isActive does not finish the activity for it.
      downloadState = 12;

      // Success needs every listed region downloaded, e.g. 3 listed with 2 counted gives the
      // failure icon; an empty list with a zero count gives success.
      if(downloadedRegionsCount == results.size()){
        animateResultIcon(true);
      }else{
        animateResultIcon(false);
      }
  }


  //==============================================================
  /**
   * Animate result icon - success or failure in downloading all selected maps
   *
   * @param downloadSuccess true - success, false - failure
   */
  public final void animateResultIcon(boolean downloadSuccess)
  {
    // The icon is chosen from the result page by outcome and faded in while it turns, alpha 0 to 1
    // over 1500 ms alongside rotation 180 to 0 degrees over 2000 ms.
    ImageView view;
      if(downloadSuccess) {
        view = (ImageView) resultPage.findViewById(R.id.successIcon);
      }else{
        view = (ImageView) resultPage.findViewById(R.id.unsuccessIcon);
      }

    view.setVisibility(View.VISIBLE);

    // play().with() starts both animators at the same moment in one set.
    AnimatorSet animator = new AnimatorSet();
    ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

    scaleAnimator.setDuration(1500);

    ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
    rotateAnimator.setDuration(2000);

    animator.play(scaleAnimator).with(rotateAnimator);
    animator.start();
  }

  //==============================================================
  /**
   * Finish downloader activity with preferred result
   * Set restart flag and close activity
   * @param restart modifies returned result
   */
  public final void finishWithResult(boolean restart)
  {
    // Static state is reset first so a later screen starts again from the DCF step instead of
    // resuming this download.
    downloadState = 1;
    dcfDownloader = null;
    dataDownloader = null;

    Activity activity = getActivity();

    if(activity != null) {
      // Both outcomes return RESULT_OK; the caller tells them apart by the extras, restart on
      // success, and nodata or nodata-failed flags otherwise.
      if (restart) {
        Intent result = new Intent();
        result.putExtra(getString(R.string.extra_restart), true);

        // The nodata flag the activity was started with is echoed back so the caller knows the
        // request came from a missing-data start.
        boolean noData = activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false);
        if (noData) {
          result.putExtra(getString(R.string.extra_downloader_nodata), true);
        }

        activity.setResult(Activity.RESULT_OK, result);
      } else {
        // download failed or was cancelled
        Intent result = new Intent();

        // A failure reports nodata_failed when started with the nodata flag, otherwise
        // downloader_failed, never both.
        boolean noData = activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false);
        if (noData) {
          result.putExtra(getString(R.string.extra_downloader_nodata_failed), true);
        } else {
          result.putExtra(getString(R.string.extra_downloader_failed), true);
        }
        activity.setResult(Activity.RESULT_OK, result);
      }
      activity.finish();
    }
  }


    //==========================================================================
    /**
     * Shows DCF loading page
     */
    public final void showDcfLoading() {
        // The spinner stays hidden here; the DCF states of setActive show it once the download
        // really starts.
        dcfPage.setVisibility(View.VISIBLE);
        selectionPage.setVisibility(View.GONE);
        progressPage.setVisibility(View.GONE);
        resultPage.setVisibility(View.GONE);
        dcfProgressBar.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.menu_map_manager_download);

      Context context = getContext();
      if(context != null) {
          Resources resource = context.getResources();
      }
    }


  //==============================================================
  /**
     * Shows download progress page
     */
    public final void showProgressPage() {
        // Shows the progress page and fills it from the stored fields, which also restores the
        // view after recreation.
        dcfPage.setVisibility(View.GONE);
        selectionPage.setVisibility(View.GONE);
        progressPage.setVisibility(View.VISIBLE);
        resultPage.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.text_download_progress);

        actionButton = (Button) progressPage.findViewById(R.id.actionButton);
        if(actionButton != null) {
          actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 6));
        }

        // These fields hold the last values posted from the background thread or restored from the
        // bundle, so the page looks the same as before.
        partProgressText.setText(downloadedTextProgress);

        // The indeterminate bar is hidden because the circle shows the known progress.
        unknownTimeProgressBar.setVisibility(View.GONE);
        progressCircle.setProgress(downloadProgress);

        downloadedSizeText.setText(downloadedSize);
        dataToDownloadSizeText.setText(dataToDownloadSize);

        Context context = getContext();
        if(context != null) {
            Resources resource = context.getResources();
        }
    }


  //==============================================================
  /**
   * format input text string to output text string - size in bytes to B or MB
   * @param text input
   * @return output
   */
  public static String formatSize(String text)
  {
    // With PlayerBase.defaultMode at 3 or more the byte count is returned as is with a B suffix;
    // otherwise it is parsed as a long and shown in whole MB.
    if (PlayerBase.defaultMode >= 3) {
      return StringUtils.concat(text, " B");
    }

    // Integer division rounds down: "5242880" gives 5 MB and "1048575" gives 0 MB.
    return Long.parseLong(text) / (1024 * 1024) + " MB";
  }

  //==============================================================
  /**
   * update info about data to download
   * total volume of new data (new regions that are not on the device)
   * and volume of updated regions
   * @param initialize true when the dialog is being created (sets or hides the check box)
   * @return false if there is nothing to download
   */
  public final boolean updateSizeInfo(boolean initialize, TextView dataSizeText, CheckBox updateCheckBox, TextView missingSpaceText)
  {
    // Sums selected items that have a newer available version: never-saved items (savedVersion
    // below 0) count as new data, others as updates with the largest single update and growth over
    // local size tracked for the space check.
    NavigatorApplication app = NavigatorApplication.instance;

    // calculate total new data and total found update data
    long totalNew = 0;
    long totalUpdate = 0;
    long totalMax = 0;	// size of the biggest update
    long neededSpace =  0;  // space needed above the size of the local files being updated

        // The loop may write localFileSize into items, so it runs under dataLock.
        synchronized (dataLock) {
          for (int i = 0; i < regionList.size(); i++) {
            RouteState item = (RouteState) regionList.get(i);

            if (item.isSecondSelected()) {
                if (item.availableVersion > item.savedVersion) {
                    // A negative savedVersion means nothing is on the device, so the whole file
                    // size is new data.
                    if (item.savedVersion < 0) {
                        totalNew += item.sizeBytes;
                    } else if (item.availableVersion > item.savedVersion) {
                        // find size of local file
                        if (item.localFileSize < 0)    // if not found yet, find local file and its size
                        {
                            // File.length() gives 0 for a missing file, so a missing local copy
                            // counts its full size as needed space; the result is cached on the
                            // item.
                            File file = new File(app.getAppDataStore().getDataDir().getAbsolutePath(), item.fileName);
                            item.localFileSize = file.length();
                        }

                        // totalMax keeps the largest single update, since space for one full file
                        // is reserved on top of the growth during the update.
                        totalUpdate += item.sizeBytes;
                        if (item.sizeBytes > totalMax) {
                            totalMax = item.sizeBytes;
                        }
                        // Only growth adds to neededSpace; an update smaller than its local file
                        // adds nothing.
                        if (item.sizeBytes > item.localFileSize) {
                            neededSpace += (item.sizeBytes - item.localFileSize);
                        }
                    }
                }
            }
          }
        }


    // Nothing new and nothing to update shows a question dialog and returns false so the caller
    // opens no confirmation dialog.
    if ((totalNew + totalUpdate) == 0) {
      DialogUtils.createQuestionDialog(getActivity(), R.string.map_manager, R.string.text_all_selected_data_up_to_date, android.R.string.cancel, R.string.text_exit, -1, new ErrorHandlerHolder(this, (byte) 12)).show();
      return false;
    }

    // volume of new data
    String size = CoordinateFormat.formatBytes(false, totalNew);
    String updateSize = CoordinateFormat.formatBytes(false, totalUpdate);
    dataSizeText.setText(getResources().getString(R.string.text_new_data) + ": " + size);

    updateCheckBox.setText(getResources().getString(R.string.text_updated_data) + ": " + updateSize);

    // On the first call the checkbox is checked and shown only when updates exist; later calls
    // from the checkbox listener keep its visibility.
    if (initialize) {
      if (totalUpdate > 0) {
        // the check box can be only visible if there are some updates
        updateCheckBox.setChecked(true);
        this.updateChecked = true;
      } else {
        // no updated data -> hide checkbox
        updateCheckBox.setVisibility(View.GONE);
        this.updateChecked = false;
      }
    } else {
      // do not change visibility of the CheckBox; just set Checked if it is enabled
      if(updateCheckBox.isEnabled()) {
        // Re-applies updateChecked so the checkbox and the field agree after the recount.
        updateCheckBox.setChecked(this.updateChecked);
      }
    }

    // check free space
    File rootFile = app.getAppDataStore().getDataDir();
    // The data directory is created first so the free-space query has an existing path.
    if (!rootFile.exists()) {
      rootFile.mkdirs();
    }

    // Free space is read from the data directory, where the downloaded files are stored.
    final long freeSpace = NavigatorStorage.availableBytes(app.getAppDataStore().getDataDir());

    // includeAllData is final true, so totalNew always counts.
    if (!includeAllData) {
      totalNew = 0;	// no new data to be downloaded
    }

    // Example: new 100 MB, one update of 300 MB over a 250 MB local file, updates checked: 100 +
    // (50 + 300) = 450 MB required; unchecked only 100 MB.
    long totalSpace = totalNew + ((updateChecked) ? (neededSpace + totalMax) : 0);

    // Missing space only shows a warning with the shortfall, e.g. 450 required and 400 free shows
    // 50; the method still returns true so the user may go on.
    if (freeSpace < totalSpace) {
      // need more space -> display warning
      String notStored = CoordinateFormat.formatBytes(false, (totalSpace - freeSpace));

      missingSpaceText.setText(getResources().getString(R.string.text_question_download_data_no_space) + " (" + notStored + " " + getResources().getString(R.string.text_bytes_missing) + ")");
      missingSpaceText.setVisibility(View.VISIBLE);
      return true;
    }

    missingSpaceText.setVisibility(View.GONE);
    return true;
  }


  //==============================================================
  /**
   * Use download state flag to decide what to do next
   * widely used to check and restart download after orientation change
   */
  @Override
  public final void setActive(boolean active)
  {
    // Central step function: StringUtils.ordinalOf maps the stored state to a branch, and each
    // branch shows its page, starts work, or sets the next state and calls itself again.
    NavigatorApplication app = NavigatorApplication.instance;

    // An explicit activation while the state maps to 3 moves it to 5 before the switch chooses the
    // branch.
    if (active && (StringUtils.ordinalOf(downloadState) == 3)) {
      downloadState = 5;
    }

    // Branch numbers are compared with ordinalOf(downloadState), not with the raw field written by
    // the other methods.
    switch(StringUtils.ordinalOf(downloadState))
    {
      // Starts the DCF location request, or gives up at once with a toast and a failed result when
      // the data set is missing.
      case 1:
      {
        // Without a data set no download can be prepared, so the activity is finished with the
        // failure result.
        if (app.isDataSetMissing())
        {
          FileLogger log = logger;
          if (log != null) {
            log.error("Error starting DCF download - MISSING data set");
          }
          Toast.makeText(getContext(), getString(R.string.text_crash_on_init), Toast.LENGTH_LONG).show();
          finishWithResult(false);
          return;
        }
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.text_downloading_dcf);

        // The DispatchAdapter receives the DCF callbacks and reports back through onError and
        // onResults.
        dcfDownloader = new DispatchAdapter(this, (byte) 14);

        // The state is set before the request starts, so callbacks and recreation see the new
        // state.
        downloadState = 3;

        //
        // start downloading DCF
        //
        logger.dump("Reading DCF location from http://android.vendor.example/pn_update/getAddr/hybrid_11_0.php started");

        dcfProgressBar.setVisibility(View.VISIBLE);

        String source;
        // The request names its source: osm for OSM builds, otherwise gp_purchases with a full
        // licence and ta without.
        if (app.isOsm())
        {
          source = "osm";
        }
        else
        {
          source = (NavigatorApplication.instance.getBillingHelper().hasFullLicense(false)) ? "gp_purchases" : "ta";
        }

        // Sends device id, version name, source, a fixed 1 and the early-maps flag with the
        // request.
        dcfDownloader.startDownload(getActivity(), MapManagerActivity.getDeviceId(app, false), NavigatorApplication.getVersionName(app), source, 1, earlyMaps);
        return;
      }

      // DCF still running, for example after recreation: only the status text and spinner are
      // shown again.
      case 2:
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.text_downloading_dcf);
        dcfProgressBar.setVisibility(View.VISIBLE);
        return;

      // Shows the selection page with search field, wires its buttons and either fills the region
      // list or skips selection for a preselected region.
      case 3:
      {
        Context context = getContext();

        // display select data page
        dcfPage.setVisibility(View.GONE);
        selectionPage.setVisibility(View.VISIBLE);
        progressPage.setVisibility(View.GONE);
        resultPage.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);

        // The search listener is added each time this branch runs; the dispatch code 2 routes text
        // changes back to this fragment.
        searchInput.addTextChangedListener(new TextWatcherListener(this, (byte) 2));

          actionButton = (Button)selectionPage.findViewById(R.id.actionButton);
          if(actionButton != null) {
              actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 6));
          }

          usbStickImportButton = (Button)selectionPage.findViewById(R.id.usbStickImportButton);

          // Without a context the product key is treated as not entered; the flag is given to the
          // import button listener.
          boolean productKeyEntered = (context != null) ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean(getString(R.string.cfg_app_product_key_entered), false) : false;

          usbStickImportButton.setOnClickListener(new DownloadClickListener(this, productKeyEntered, context));

          int datasetStringId = (NavigatorApplication.instance.isOsm()) ? R.string.dataset_osm : R.string.dataset_ta;

          if (context != null) {
            searchInput.setHint(context.getString(R.string.search) + " - " + context.getString(datasetStringId));
          }

          Resources resource = (context != null) ? context.getResources() : null;

        // A preselected region resets every item's selection from its install state (3 installed,
        // 1 not) and selects only the match, so no list is needed.
        if ((preselectedRegion != null) && (preselectedRegion.isEmpty() == false))
        {
          synchronized (dataLock) {
          Iterator it = regionList.iterator();
          while (it.hasNext())
          {
            RouteState ds = (RouteState)it.next();

            // check if region is already installed on the device
            if (ds.isInstalled())
            { // installed
              // Installed regions are marked 3 so they are not selected for download.
              ds.selection = 3;
            }
            else
            {
              ds.selection = 1;
            }
            // some region is preselected? search by regionId
            if ((preselectedRegion != null) && (preselectedRegion.isEmpty() == false) && (!ds.stringId.isEmpty()) && (ds.stringId.equals(preselectedRegion)))
            {
              // Only the region whose stringId equals preselectedRegion is selected.
              ds.select(2, true);    // select it
            }
          }
          }

          // Moves on by itself instead of waiting for the user to confirm a selection.
          downloadState = 7;
          setActive(false);
          return;    // we don't need to wait for user select data to download
        }
        else
        {
          // The adapter is built only once; later runs of this branch keep the user's current
          // selection.
          if (regionsAdapter == null)
          {
            // known data found, display select data layout
            regionsAdapter = new RegionsExpandableAdapter((MapManagerActivity) getActivity());
          synchronized (dataLock) {
            regionsAdapter.setRegions(getActivity(), regionList);
          }
            regionsList.setAdapter(regionsAdapter);
            // Fresh starts of non-OSM builds preselect regions by the app's regionType; restored
            // state keeps what was saved.
            if (!app.isOsm() && !savedStateRestored)
            {
              regionsAdapter.refreshSelection(app.regionType);
              return;
            }
          }
        }
        break;
      }

      // Counts the selected items, warns when no region, no map or no sound is selected, and
      // otherwise opens the confirmation dialog with the sizes.
      case 4:
      {
        int numRegions = 0;
        int numMaps = 0;
        int numSounds = 0;

        synchronized (dataLock) {
          for (int i = 0; i < regionList.size(); i++) {
            RouteState item = (RouteState) regionList.get(i);

            if (item.isSecondSelected()) {

              // Type 6 counts as sound; type 4 or the speedcamera id counts as region but not map;
              // every other selected type counts as both.
              if (item.regionType == 6) {
                numSounds++;
              } else if ((item.regionType == 4) || (item.stringId.equals("speedcamera"))) {
                numRegions++;
              } else {
                numRegions++;
                numMaps++;
              }
            }
          }
        }

        // Checks run in order, so only the first missing kind is reported; each warning leaves the
        // state unchanged.
        if (numRegions == 0) {
          DialogUtils.createWarningDialog(getActivity(), R.string.text_no_data_selected_to_downlaod).show();
          logger.dump("No data to download selected");
          return;
        }
        else if (numMaps == 0)
        {
          DialogUtils.createWarningDialog(getActivity(), R.string.text_no_map_data_selected_to_downlaod).show();
          logger.dump("No map data to download selected");
          return;
        }
        else if (numSounds == 0)
        {
          DialogUtils.createWarningDialog(getActivity(), R.string.text_no_sound_selected).show();
          logger.dump("No sound to download selected");
          return;
        }

        // The dialog body is an inflated layout holding new-data size, update checkbox and
        // missing-space text, filled by updateSizeInfo.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View checkboxLayout = inflater.inflate(R.layout.downloader_data_type, null);

        TextView dataSizeText    = (TextView) checkboxLayout.findViewById(R.id.newDataTextView);  // volume of new data
        CheckBox updateCheckBox  = (CheckBox) checkboxLayout.findViewById(R.id.checkBoxUpdatedData);        // checkbox for download updates
        TextView missingSpaceText = (TextView) checkboxLayout.findViewById(R.id.missingSpaceTextView); // the info of missing free space

        // When nothing is left to download updateSizeInfo has already shown its own dialog, so
        // this branch only breaks.
        if (updateSizeInfo(true, dataSizeText, updateCheckBox, missingSpaceText))
        {
          String message = getResources().getString(R.string.text_question_download_data); // selected regions
          builder.setMessage(message);

          DataTypeCheckListener listener = new DataTypeCheckListener(this, updateCheckBox, dataSizeText, missingSpaceText);

          updateCheckBox.setOnCheckedChangeListener(listener);

          // The positive handler receives the checkbox so the user's update choice is taken on
          // confirm; the dialog cannot be dismissed otherwise.
          builder.setPositiveButton(android.R.string.yes, new DialogClickHandler2(this, updateCheckBox, (byte) 1));
          builder.setNegativeButton(android.R.string.no, new DownloadDialogListener(this, (byte) 4));

          builder.setView(checkboxLayout);
          builder.setCancelable(false);

          builder.create().show();

          // State 6 is stored while the dialog is open.
          downloadState = 6;
          return;
        }
        break;
      }

      // Shows progress and starts a new DataDownloader, or re-attaches this fragment to one that
      // survived recreation.
      case 6:
      {
        showProgressPage();

        // State 8 marks a running download; onSaveInstanceState stores progress only in this
        // state.
        downloadState = 8;

        // A non-null static downloader means the download outlived the previous fragment, so it is
        // resumed instead of started again.
        DataDownloader downloader = dataDownloader;
        if (downloader == null)
        {
          dataDownloader = new DataDownloader(this);

        synchronized (dataLock) {
          dataDownloader.start((MapManagerActivity) getActivity(), downloadType, includeAllData, updateChecked, app.getAppDataStore().getDataDir().getAbsolutePath(), new File(app.getAppDataStore().rootDir, "temp").getAbsolutePath(), regionList, extraRegionList, app.isOsm());
        }
        }
        else
        {
          // Re-attaches the running downloader, which onDestroy detached, so its callbacks reach
          // this live fragment.
          downloader.fragment = this;
          logger.dump("Data download resumed");
        }
        // The action button is tinted with the theme's incorrect colour while the download runs.
        actionButton.getBackground().setColorFilter(MapActivity.instance.resolveThemeColor(R.attr.incorrect), PorterDuff.Mode.MULTIPLY);
        actionButton.setVisibility(View.VISIBLE);
        return;
      }

      // Asks whether to cancel only on a real activation; the first pass after recreation just
      // clears orientationChanged.
      case 7:
        if (!orientationChanged && active) {
            DialogUtils.createYesNoDialog(getActivity(), R.string.map_manager, R.string.text_question_cancel_download, new MultiTypeHandler(this, (byte) 13)).show();
            return;
        }
        orientationChanged = false;
        return;

        // Asks whether to resume, with the answer handled by a DispatchAdapter using code 13.
        case 8:
          DialogUtils.createYesNoDialog(getActivity(), R.string.map_manager, R.string.text_question_resume_download, new DispatchAdapter(this, (byte) 13)).show();
          return;

      // Waits for a connection: when connected it restarts the existing downloader, or falls back
      // to state 7 when there is none; when offline it stays in this state.
      case 9:
      {
        MapManagerActivity act = (MapManagerActivity) getActivity();
        if (act != null && act.isConnected())
        {
          // The same downloader object is started again with the same arguments as the first
          // start.
          if (dataDownloader != null)
          {
            showProgressPage();
            downloadState = 8;
            logger.dump("Data download restarting");

          synchronized (dataLock) {
            dataDownloader.start((MapManagerActivity) getActivity(), downloadType, includeAllData, updateChecked, app.getAppDataStore().getDataDir().getAbsolutePath(), new File(app.getAppDataStore().rootDir, "temp").getAbsolutePath(), regionList, extraRegionList, app.isOsm());
          }
            actionButton.getBackground().setColorFilter(MapActivity.instance.resolveThemeColor(R.attr.incorrect), PorterDuff.Mode.MULTIPLY);
            actionButton.setVisibility(View.VISIBLE);
            return;
          }
          downloadState = 7;
          return;
        }
        break;
      }

        // Finishes the activity reporting success with the restart flag.
        case 11:
            finishWithResult(true);
            return;

      default:
        break;
    }
  }

  /**
   * Called from background thread to update the downloader progress visualisation.
   */
  @Override
  public final void onProgressUpdate(String sizeString, String sizeTotal, String textProgress, String text, String progress, boolean ready)
  {
    // Called on a downloader thread, so the update is posted to the main looper before any view is
    // touched.
    uiHandler.post(new MultiTaskRunnable2(this, sizeTotal, textProgress, text, progress, sizeString, ready)); // process progress update
  }

  @Override
  public final void onDownloadDone(boolean ready)
  {
    // Posted to the main thread for the same reason; UiActionRunnable handles the finish with the
    // ready flag.
    uiHandler.post(new UiActionRunnable(this, ready, 1)); // process update
  }

  /**
   * Prints out info message to map manager log
   * @param message message to log
   */
  @Override
  public final void logMessage(String message)
  {
    logger.dump(message);
  }

  @Override
  public final void onException(Throwable e)
  {
    logger.logException(e);
  }

  @Override
  public final void resetStage()
  {
    // Returns to the first state and clears the DCF failure count so a new run gets its full
    // retries.
    downloadState = 1;
    dcfFailureCount = 0;
  }

  @Override
  public final void onTargetDirectoryFailed()
  {
    // Code 3 routes the dialog's button back to this fragment through DownloadDialogListener.
    DialogUtils.createWarningDialogListener(getActivity(), R.string.message_failed_to_create_target_directory, new DownloadDialogListener(this, (byte) 3)).show();
  }

  @Override
  public final void onActionButtonClicked()
  {
    setActive(true);
  }

  @Override
  public final boolean isActive()
  {
    // Back handling: in raw state 3 the activity closes, in state 8 the resume question is shown,
    // in state 12 nothing happens, and other states close unless the sub-region picker is visible.
    int state = downloadState;
    if(state == 3) {
      // State 11 is stored before finishing; when no activity is attached the method falls through
      // and returns false.
      downloadState = 11;

      Activity activity = getActivity();

      if(activity != null) {

        // With the nodata start flag the caller is told the download was cancelled; otherwise no
        // result is set.
        boolean noData = activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false);

        if (noData) {
          Intent result = new Intent();
          result.putExtra(getString(R.string.extra_downloader_nodata_cancelled), true);
          activity.setResult(Activity.RESULT_OK, result);
        } // if (noData)
        activity.finish();
        return false;
      }
    } else {
      // A running download is not closed; setActive(true) asks about it and true is returned.
      if (state == 8) {
        setActive(true);
        return true;
      }
      // The picker tagged SUBREGIONS, when visible, keeps the screen open and returns false.
      if (state != 12) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          Fragment subRegionsPicker = (SubRegionsPicker) fragmentManager.findFragmentByTag("SUBREGIONS");
          if (subRegionsPicker != null && subRegionsPicker.isVisible()) {
            return false;
          }
        }
        Activity activity = getActivity();

        boolean noData = activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false);

        if (noData) {
          Intent result = new Intent();
          result.putExtra(getString(R.string.extra_downloader_nodata_cancelled), true);
          activity.setResult(Activity.RESULT_OK, result);
        } // if (noData)
        // Finishes even in states where nothing was set as result, so the caller then gets the
        // default result.
        activity.finish();
      }
    }
    return false;
  }


  /**
   * True only for non-OSM builds with a data set whose best owned level is above 44 and below
   * detailsMaxLevel.
   */
  public static boolean shouldOfferUpgrade() {
    NavigatorApplication app = NavigatorApplication.instance;
    if (app.isDataSetMissing())
    { // no data set
      FileLogger.LOGGER.error("No data set!!!");
      return false;
    }
    if (!app.isOsm())
    {
      // The owned level is the higher of the purchased level and the product key data version.
      int nMax = Math.max(((BillingManager) NavigatorApplication.instance.getCarSession().state).purchasedMaxLevel, Core.getProductKeyDataVersion());
      int nSubMax = ((BillingManager) NavigatorApplication.instance.getCarSession().state).detailsMaxLevel;

      // Example: owned 45 and details 47 gives true; owned 44, or owned equal to details, gives
      // false.
      if ((nMax > 44) && (nMax < nSubMax))
      {
        return true;
      }
    }
    return false;
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // A saved bundle only has values when the state was 8 or 12 when saving; missing keys read as
    // false, null, 0 or 0.0.
    if (savedInstanceState != null)
    {
      orientationChanged = savedInstanceState.getBoolean(ORIENTATION_CHANGED);
      dataToDownloadSize = savedInstanceState.getString(DATA_TO_DOWNLOAD_SIZE);
      downloadedSize = savedInstanceState.getString(DOWNLOADED_DATA_SIZE);
      downloadedTextProgress = savedInstanceState.getString(DOWNLOADED_TEXT_PROGRESS);
      downloadedRegionsCount = savedInstanceState.getInt(DOWNLOADED_REGIONS_COUNT);
      downloadProgress = savedInstanceState.getFloat(DOWNLOADED_DATA_PROGRESS);
    }

      NavigatorApplication app = NavigatorApplication.instance;
      // Background callbacks post to this handler because views may only change on the main
      // thread.
      uiHandler = new Handler(Looper.getMainLooper());

    // ads check - show UI

    if (FlavorConfig.getBoolean(getContext(), "force_ads" , false))
    {
      showAds = true;
    }    else if (app.getBillingHelper().hasFullLicense(true))
    {
      // Ads follow the no-ads check; the later flavor flag and preference can still override this.
      showAds = !app.getBillingHelper().hasNoAds(getContext());
    }
    else
    {
      app.getBillingHelper().hasNoAds(getContext());
      showAds = !app.getBillingHelper().hasNoAds(getContext());
    }

    FlavorConfig.getBoolean(getContext(), "external_ads", true);

    // A false mpfc_ads flavor flag turns ads off, yet the preference below can still force them
    // on.
    boolean mpfcAds = FlavorConfig.getBoolean(getContext(), "mpfc_ads", true);

    if (!mpfcAds)
    {
      showAds = false;
    }

    // The force-show preference is applied last, so it wins over every earlier decision.
    SharedPreferences settingsScreen = PreferenceManager.getDefaultSharedPreferences(getActivity());
    boolean forceShowAds = settingsScreen.getBoolean(getString(R.string.cfg_force_show_ads), false);

    if (forceShowAds)
    {
      showAds = true;
    }

    // offer to buy upgrade once
    if (!app.getCarSession().hasSubscriptionPurchases() && !buyUpgradeShown) {
      // The flag is set before the check, so the question is not offered again even when
      // shouldOfferUpgrade is false.
      buyUpgradeShown = true;
      if (shouldOfferUpgrade()) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          DialogUtils.createQuestionDialog(activity, R.string.map_manager, R.string.text_question_buy_upgrade, 0, 0, -1, new MultiTypeHolder(this, (byte) 14)).show();
        }
      }
    }

  }

  //==============================================================
  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    // Remembered for the selection step, which keeps the restored selection instead of refreshing
    // it.
    savedStateRestored = (savedInstanceState != null);
      // restore data type preference
      SharedPreferences settingsScreen = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // The stored type is a string; values outside 0..1 fall back to 1 before indexing the
      // StringUtils.valuesOf(2) array.
      int type = Integer.parseInt(settingsScreen.getString(getString(R.string.cfg_download_type), Integer.toString(0)));

      if ((type < 0) || (type > 1))
      {
          type = 1;
      }
      downloadType = StringUtils.valuesOf(2)[type];

      // Early-maps preference, forwarded with every DCF request.
      earlyMaps = settingsScreen.getBoolean(getString(R.string.cfg_app_early_maps), false);

    final View root = inflater.inflate(R.layout.fragment_download, container, false);

    // The four pages come from one layout; the show methods switch their visibility.
    dcfPage = root.findViewById(R.id.downloader_page1);
    selectionPage = root.findViewById(R.id.downloader_page2);
    progressPage = root.findViewById(R.id.downloader_page3);
    resultPage = root.findViewById(R.id.downloader_page4);

    searchLayout = (ConstraintLayout) root.findViewById(R.id.llh_search);
    toolbarTitle = (TextView) root.findViewById(R.id.toolbar_title);
    searchInput = (EditText) root.findViewById(R.id.inputEdit);
    toolbar = (Toolbar) root.findViewById(R.id.my_toolbar);

    // DCF page
    statusText = (TextView)dcfPage.findViewById(R.id.statusTextView);
    dcfProgressBar = (ProgressBar) dcfPage.findViewById(R.id.downloadDCFProgressBar);

    // selection page
    regionsList = (ExpandableListView) selectionPage.findViewById(R.id.regionsExpandableListView);

    // progress page
    unknownTimeProgressBar = (ProgressBar) progressPage.findViewById(R.id.unknownTimeProgressBar);
    partProgressText = (TextView) progressPage.findViewById(R.id.partProgressTextView);
    progressCircle = (CircularProgressBar) progressPage.findViewById(R.id.custom_progressBar);
    downloadedSizeText = (TextView) progressPage.findViewById(R.id.downloadedDataSize);
    dataToDownloadSizeText = (TextView) progressPage.findViewById(R.id.dataToDownloadSize);

      EventLog eventLog = NavigatorApplication.instance.eventLog;
      eventLog.getClass();

    // result page
    resultsList = (ListView) resultPage.findViewById(R.id.resultsListView);

    // handle ads visibility and show them if needed later

	    // ads in progress layout
    ViewGroup adContainerView = (ViewGroup) progressPage.findViewById(R.id.progressLayout).findViewById(R.id.mpfcad);

    WebView webView = null;
    Context context = getContext();
    // The web view is created in code inside the ad container; when creation or attaching throws,
    // webView stays null and no ads are shown.
    if ((adContainerView != null) && (context != null))
    {
      try
      {
        webView = new WebView(context);
        adContainerView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
      catch(Exception exception)
      {
        // no ads when the web view cannot be created or attached
      }
    }


    if (webView != null)
    {
      // Only with showAds the view is shown, its cache cleared and the ad page loaded with
      // JavaScript, choosing the promo page when Discounts.isPromoActive().
      if (showAds)
        {
          try
          {
          webView.setVisibility(View.VISIBLE);
          webView.clearCache(true);
            if(Discounts.isPromoActive()) {
                webView.loadUrl( "https://www.vendor.example/february-2025-ad.html");
            }else{
                webView.loadUrl( "https://static.vendor.example/android-ads/");
            }
          webView.getSettings().setJavaScriptEnabled(true);
          webView.setWebViewClient(new DcfWebViewClient(this));
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
        else
        {
          webView.setVisibility(View.GONE);
        }


      }

    // Raw state 1 is a fresh start: the DCF page is shown, the state set to 2 and setActive begins
    // the request.
    switch (downloadState)
    {
      case 1:
        showDcfLoading();
        downloadState = 2;
        setActive(false);
        break;

      default:
        // For a recreated fragment the mapped state picks the page: DCF loading, the result page,
        // or whatever setActive shows for the stored state.
        int realDownloadState = StringUtils.ordinalOf(downloadState);

        if (realDownloadState == 2)
        {
          showDcfLoading();
        } else if (realDownloadState == 5)
        {
          downloadState = 5;
        } else if (realDownloadState == 7)
        {
          downloadState = 7;
        } else if (realDownloadState == 11)
        {
          // The result page returns before the insets setup below and before setActive.
          showResultPage(true, false);
          return root;
        }
        setActive(false);
      break;
    }

      // Toolbar and container insets are set for every path except the result-page return above.
      NightModeHelper.setupInsets(toolbar, root.findViewById(R.id.downloader_container), true, null, getResources());

    return root;
  }



    @Override
    public final void onDestroy() {
        // The downloader may outlive this fragment, so its back-reference is cleared to keep it
        // from calling into a destroyed view.
        DataDownloader downloader = dataDownloader;
        if (downloader != null){
            downloader.fragment = null;
        }

      EventLog eventLog = NavigatorApplication.instance.eventLog;
      eventLog.getClass();

        super.onDestroy();
    }

  //==============================================================
  /**
   * Called before orientation change
   * Save all visualisation elements between orientation changes
   * @param outState bundle to store the state in
   */
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Progress texts and value are saved only during a running download (state 8), and
    // ORIENTATION_CHANGED tells the next instance to skip the cancel question once.
    if (downloadState == 8)
    {
      outState.putBoolean(ORIENTATION_CHANGED, true);
      outState.putString(DATA_TO_DOWNLOAD_SIZE, dataToDownloadSizeText.getText().toString());
      outState.putString(DOWNLOADED_DATA_SIZE, downloadedSizeText.getText().toString());
      outState.putString(DOWNLOADED_TEXT_PROGRESS, partProgressText.getText().toString());
      outState.putFloat(DOWNLOADED_DATA_PROGRESS, progressCircle.getProgress());
    }

    // The downloaded count is saved only on the result page, because showResultPage recounts only
    // when restarting.
    if (downloadState == 12) {
      outState.putInt(DOWNLOADED_REGIONS_COUNT, downloadedRegionsCount);
    }
  }


  //==============================================================
  /**
   * receives data list from the DCF downloader thread
   * @param dataList list of data items read from DCF, null on failure
   */
  @Override
  public final void onResults(ArrayList dataList, ArrayList extraData)
  {
      // Receives the DCF reader output; a null list means failure, otherwise the list is filtered
      // by licence, stored under the lock and the state moves on.
      FragmentActivity activity = getActivity();
      if (dataList == null) {
          // Failures 1 to 4 retry the DCF step; the fifth shows a warning and stops.
          if (++dcfFailureCount < 5) {
              // dcf read error, but just less than 5 times -> try to download again
              showDcfLoading();
              downloadState = 2; // try to read DCF again
              setActive(false);
              return;
          }

          if (activity != null) {
              DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.message_dcf_failed_to_download, 0, new DownloadDialogListener(this, (byte) 1)).show();
          }
          logger.error("Failed to read DCF location");

          return;
      }

      // The DCF work is done, so its downloader is released.
      dcfDownloader = null;

      // Only non-OSM data is filtered by entitlement; OSM lists are kept whole.
      if (!NavigatorApplication.instance.isOsm()) {
          // go through all items and filter out regions to which we are not entitled
          Context context = getContext();
          // Paid apps check regions against continent licences; other builds check purchasable
          // products.
          boolean paid = (context != null) && FlavorConfig.isPaidApp(context);

          Map purchases = null;
          if (paid) {
              purchases = ProVersion.getProLicenses(context);
          }

          // Continent lookup sets keyed by region id; a region matches by stringId or by the last
          // segment of its path.
          HashSet<String> africa = new HashSet<>(Arrays.asList(
                  "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta".split(",")));

          HashSet<String> latin = new HashSet<>(Arrays.asList(
                  "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta".split(",")));

          HashSet<String> middleEast = new HashSet<>(Arrays.asList(
                  "bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta".split(",")));

          HashSet<String> northAmerica = new HashSet<>(Arrays.asList(
                  "canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta".split(",")));

          HashSet<String> northEast = new HashSet<>(Arrays.asList(
                  "hongkong_ta,macau_ta,mongolia_ta,taiwan_ta".split(",")));

          HashSet<String> oceania = new HashSet<>(Arrays.asList(
                  "australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta".split(",")));

          HashSet<String> southAsia = new HashSet<>(Arrays.asList(
                  "brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta".split(",")));

          HashSet<String> europe = new HashSet<>(Arrays.asList(
                  "albania_ta,andorra_ta,armenia_ta,austria_ta,azerbaijan_ta,belarus_ta,belgium_ta,bosniaherzegowina_ta,britain_ta,bulgaria_ta,cr_ta,croatia_ta,cyprus_ta,denmark_ta,estonia_ta,faroe_islands_ta,finland_ta,france_ta,georgia_ta,germany_ta,greece_ta,hungary_ta,iceland_ta,ireland_ta,italy_ta,kosovo_ta,latvia_ta,lithuania_ta,luxembourg_ta,macedonia_ta,malta_ta,moldova_ta,montenegro_ta,netherlands_ta,norway_ta,poland_ta,portugal_ta,romania_ta,russia_ta,sanmarino_ta,serbia_ta,slovakia_ta,slovenia_ta,spain_ta,sweden_ta,switzerland_ta,turkey_ta,ukraine_ta".split(",")));

          // Filtering runs only for paid apps or with a full licence; otherwise the list is kept
          // as received.
          if (paid || NavigatorApplication.instance.getBillingHelper().hasFullLicense(true)) {
              ServiceHelper payments = NavigatorApplication.instance.getCarSession();
              Iterator it = dataList.iterator();
              Continent region = NavigatorApplication.instance.regionType;

              while (it.hasNext()) {
                  RouteState ds = (RouteState) it.next();

                  // Only region types 3 and 2 are checked; other entries always stay.
                  if ((ds.regionType == 3) || (ds.regionType == 2)) {
                      boolean remove = false;

                      // Items with a purpose, or already licensed by Core, are kept without
                      // further checks.
                      if (ds.purpose.isEmpty() && !Core.isMapLicensed(ds.stringId)) {
                          // not metro (a region with a purpose in the region list is a metro/special map)
                          if (paid) {
                              // Path "europe/germany_ta" gives key "germany_ta"; a path without a
                              // slash is used whole.
                              String key = ds.path;

                              if (key.contains("/")) {
                                  int pos = key.lastIndexOf("/");
                                  key = key.substring(pos + 1);
                              }

                              // regions of no known continent are removed
                              remove = true;
                              // A region in a known continent stays when that continent is the
                              // app's own regionType or is among the purchased licences;
                              // otherwise, and for ids in no set, it is removed.
                              if (africa.contains(ds.stringId) || africa.contains(key)) {
                                  remove = !(region == Continent.AFRICA || purchases.containsKey(Continent.AFRICA));
                              } else if (europe.contains(ds.stringId) || europe.contains(key)) {
                                  remove = !((region == Continent.EUROPE) || purchases.containsKey(Continent.EUROPE));
                              } else if (latin.contains(ds.stringId) || latin.contains(key)) {
                                  remove = !((region == Continent.LATIN_AMERICA) || purchases.containsKey(Continent.LATIN_AMERICA));
                              } else if (middleEast.contains(ds.stringId) || middleEast.contains(key)) {
                                  remove = !((region == Continent.MIDDLE_EAST) || purchases.containsKey(Continent.MIDDLE_EAST));
                              } else if (northAmerica.contains(ds.stringId) || northAmerica.contains(key)) {
                                  remove = !((region == Continent.NORTH_AMERICA) || purchases.containsKey(Continent.NORTH_AMERICA));
                              } else if (northEast.contains(ds.stringId) || northEast.contains(key)) {
                                  remove = !((region == Continent.NORTH_EAST_ASIA) || purchases.containsKey(Continent.NORTH_EAST_ASIA));
                              } else if (oceania.contains(ds.stringId) || oceania.contains(key)) {
                                  remove = !((region == Continent.OCEANIA) || purchases.containsKey(Continent.OCEANIA));
                              } else if (southAsia.contains(ds.stringId) || southAsia.contains(key)) {
                                  remove = !((region == Continent.SOUTH_ASIA) || purchases.containsKey(Continent.SOUTH_ASIA));
                              }
                          } else {
                              {
                                  // Without a paid app a region stays when its alias, subRegion or
                                  // stringId is purchasable.
                                  remove = !payments.isProductPurchasable(context, ds.alias) && !payments.isProductPurchasable(context, ds.subRegion) && !payments.isProductPurchasable(context, ds.stringId);
                                  if (remove) {
                                      // keep the region if any of its path ids is purchasable or metro
                                      String ids[] = ds.path.split("/");
                                      // Otherwise any non-empty path segment other than "unknown"
                                      // that is purchasable or licensed keeps it.
                                      for (String id : ids) {
                                          if (!id.isEmpty() && !id.equals("unknown")) {
                                              if (payments.isProductPurchasable(context, id) || Core.isMapLicensed(id)) {
                                                  remove = false;
                                                  break;
                                              }
                                          }
                                      }
                                  }
                              }
                          }
                      }

                      // Iterator removal changes dataList itself, which becomes the new regionList
                      // below.
                      if (remove) {
                          it.remove();
                      }
                  }
              }
          }
      }

      boolean empty;
      synchronized (dataLock) {
          // The lists are wrapped as synchronized and swapped under dataLock, so no reader sees
          // one list new and the other old.
          regionList = Collections.synchronizedList(dataList);

          if (extraData != null) {
              extraRegionList = Collections.synchronizedList(extraData);
          } else {
              extraRegionList = null;
          }

          empty = regionList.isEmpty();
      }

      // A DCF that parsed but holds no regions shows a warning and stops without changing the
      // state.
      if (empty) {
          // dcf downloaded ok, only zero maps found
          if (activity != null) {
              DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.message_dcf_no_maps, 0, new DownloadDialogListener(this, (byte) 2)).show();
          }
          logger.warning("Downloaded DCF file does not contain any map");
          return;
      }

      // Moves on to the next state with the new list in place.
      downloadState = 4;
      setActive(false);
  }

  @Override
  public final void onError(final String location) {
    NavigatorApplication app = NavigatorApplication.instance;
    // An empty location is retried once with a new request; a second empty one shows a warning, or
    // finishes when no activity is attached.
    if ((location == null) || (location.length() == 0))
    {
      // dcfLocationRequested limits the retry to one per fragment instance.
      if (!dcfLocationRequested)
      {
      dcfLocationRequested = true;

      // in case of empty location try to request location again
      if (dcfDownloader != null)
      {
        // The retry sends osm or ta as source, never gp_purchases.
        logger.dump("Reading DCF location from http://android.vendor.example/pn_update/getAddr/hybrid_11_0.php started");
        // start downloading DCF
        dcfDownloader.startDownload(getActivity(), MapManagerActivity.getDeviceId(app, false), NavigatorApplication.getVersionName(app), (app.isOsm() ? "osm" : "ta") , 1, earlyMaps);
        }
        else
        {
          logger.dump("Reading DCF location from http://android.vendor.example/pn_update/getAddr/hybrid_11_0.php failed - no DCF downloader");
        }
      }
      else
      { // finish here
        if (getActivity() != null)
        {
          DialogUtils.createWarningDialogListener(getActivity(), R.string.message_dcf_failed_to_download, new DownloadDialogListener(this, (byte) 0)).show();
        }
        else
        {
          finishWithResult(false);
        }
        logger.warning("Failed to read DCF location");
      }
    }
    else
    {
        try
        {
          logger.dump("DCF location: ".concat(location));
          // Stored statically; the data files are expected in this location's folder.
          dcfLocation = location;

          // osmOnly and taOnly are opposites, so the reader keeps data of only one set.
          boolean osmOnly = app.isOsm();
          boolean taOnly = !app.isOsm();
          String storagePath = app.getAppDataStore().rootDir.getAbsolutePath();

          if (dcfDownloader != null)
          {
            logger.dump("Reading DCF content started");

            DispatchAdapter downloader = dcfDownloader;
            Context context = getContext();
            String dataPath = app.getAppDataStore().getDataDir().getAbsolutePath();
            // Reading the DCF content runs on a named new thread, and its result comes back
            // through the downloader's callbacks.
            new Thread(new DcfReaderRunnable(downloader, context, storagePath, location, osmOnly, taOnly, false, dataPath), "MF DownloaderDcf::readDcfContent").start();
          }
          else
          {
              logger.dump("Reading DCF content failed - no DCF downloader");
          }
        }
        catch (Exception t)
        {
            logger.logException(t);
            logger.error("Failed to download DCF file");
        }
    }
  }



}
