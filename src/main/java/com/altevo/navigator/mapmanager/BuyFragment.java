/*
 * Hosts the e-shop purchase page in a WebView and tracks the purchase with a static wizard status.
 * onCreateView inflates the layout and calls start. start wires the progress bar and console
 * logging, picks the production or test shop address, and then either restores saved WebView state
 * or loads the shop page with the device id and an Accept-Language header. The public interface
 * methods end the flow and finish the activity when one is attached. The page reaches the app
 * through a JavaScriptInterface registered as "Android".
 */
package com.altevo.navigator.mapmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BuyFragment extends Fragment implements MapManagerFragmentInterface
{
  // e-shop web pages for purchasing
  private static String mEshopUrl = "https://ashop.shop.example/shop/";
  private static String mTestEshopUrl = " https://atest.shop.example/en/shop/";


  private View mPage1View = null;
  private WebView mWebView = null;
  private ProgressBar mProgressBar = null;


  // wizard status
  private enum WizardStatus
  {
    STATUS_NOT_STARTED,
    STATUS_BUYING,
    STATUS_CANCELED,
    STATUS_FINISHED
  }

  /**
   * Static, so one status is shared by every instance and outlives fragment recreation; start sets
   * it to STATUS_BUYING.
   */
  private static WizardStatus mCurrentWizardStatus = WizardStatus.STATUS_NOT_STARTED;


  /**
   * called from MapManagerFragmentInterface
   */
  public void actionButtonClicked()
  {
  }


  public void continueBasedOnCurrentStatus(boolean finished)
  {
    // Only a finished result while buying closes the activity. A false flag or any other status
    // leaves it open, so a second call after STATUS_FINISHED does nothing.
    if (finished && mCurrentWizardStatus == WizardStatus.STATUS_BUYING)
    {
      MapManagerActivity.log.message("e-shop web client finished - continueBasedOnCurrentStatus");
      mCurrentWizardStatus = WizardStatus.STATUS_FINISHED;

      Activity activity = getActivity();
      if (activity != null)
        activity.finish();
    }
  }


  /**
   * called from MapManagerFragmentInterface
   */
  public void continueDeniedCurrentStatus()
  {
    MapManagerActivity.log.message("e-shop web client canceled - continueDeniedCurrentStatus");
    // Cancellation is recorded whatever the current status is, unlike the finished path above.
    mCurrentWizardStatus = WizardStatus.STATUS_CANCELED;

    Activity activity = getActivity();
    if (activity != null)
      activity.finish();
  }


  /**
   * called from MapManagerFragmentInterface
   */
  public void initStatus()
  {
    mCurrentWizardStatus = WizardStatus.STATUS_NOT_STARTED;
  }


  /**
   * called from MapManagerFragmentInterface
   */
  public boolean onBackPressed()
  {
    // Back first walks the web history and returns true, meaning it was handled; only when there
    // is no page to go back to does it finish the activity and return false.
    if (mWebView != null && mWebView.canGoBack())
    {
      MapManagerActivity.log.message("e-shop web client back pressed");
      mWebView.goBack();
    }
    else
    {
      Activity activity = getActivity();
      // When the activity was launched with the no-data extra, the caller gets RESULT_OK with the
      // cancelled extra set; without that extra, no result is set before finishing.
      if (activity != null && activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false))
      {
        // return to the calling activity the response in the intent
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.extra_downloader_nodata_cancelled), true);
        activity.setResult(Activity.RESULT_OK, intent);
      }

      if (activity != null)
        activity.finish();

      return false;
    }

    return true;
  }


  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_buy, container, false);

    mPage1View = view.findViewById(R.id.downloader_shop_page1);

    // initialize the web view
    start(savedInstanceState);

    return view;
  }


  /**
   * Writes the WebView history into the bundle, which onCreateView later hands to start for
   * restoreState.
   */
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    if (mWebView != null)
      mWebView.saveState(savedInstanceState);
  }


  public void start(Bundle savedInstanceState)
  {
    // mPage1View must already be set by onCreateView, otherwise this lookup fails.
    mWebView = (WebView) mPage1View.findViewById(R.id.eshopWebView);

    mProgressBar = (ProgressBar) mPage1View.findViewById(R.id.pageDownloadProgressBar);
    mProgressBar.setVisibility(View.GONE);

    // init WebViewClient
    mWebView.setWebViewClient(new BuyWebViewClient());
    mWebView.setWebChromeClient(new WebChromeClient()
    {
      public boolean onConsoleMessage(ConsoleMessage cm)
      {
        // Console output is logged only when PlayerBase.defaultMode is 3 or more; returning true
        // marks the message handled either way.
        if (PlayerBase.defaultMode >= 3)
          MapManagerActivity.log.message(cm.message() + " (line " + cm.lineNumber() + " of " + cm.sourceId() + ")");

        return true;
      }


      public void onProgressChanged(WebView view, int newProgress)
      {
        // The bar is shown for any progress below 100 and hidden once the page reports 100.
        if (newProgress == 100)
          mProgressBar.setVisibility(View.GONE);
        else
          mProgressBar.setVisibility(View.VISIBLE);
      }
    });

    // initialize other variables
    mCurrentWizardStatus = WizardStatus.STATUS_BUYING;

    mWebView.setFocusable(true);
    mWebView.setFocusableInTouchMode(true);
    mWebView.requestFocus();

    // get e-shop address
    boolean testEshop = false;

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    // A missing preference defaults to "0", which selects the production shop; "1" selects the
    // test shop, but only if app testing features are also enabled.
    String ashopFlag = preferences.getString(getString(R.string.cfg_ashop_url), "0");

    if (! ashopFlag.equals("1"))
      testEshop = false;
    else
      testEshop = true;

    String url =  mEshopUrl;
    if (testEshop && NavigatorApplication.getInstance().appTestingFeaturesEnabled())
      url =  mTestEshopUrl;

    // On restore no new URL is loaded, so the device id and language header are not sent again.
    if (savedInstanceState != null)
    {
      // load the previous web state
      MapManagerActivity.log.message("Restarting e-shop web client");
      mWebView.restoreState(savedInstanceState);
    }
    else
    {
      // get the current locale
      Map<String, String> headers = new HashMap<>();
      headers.put("Accept-Language", Locale.getDefault().getLanguage());

      // load the e-shop page
      MapManagerActivity.log.message("Starting e-shop web client in language '" + Locale.getDefault().getLanguage() + "'");
      // Yields the base address followed by "?device_id=" plus the id, then "&traffic=1"; the
      // Accept-Language header carries only the language code of the default locale.
      mWebView.loadUrl(url + "?device_id=" + MapManagerActivity.mDeviceId + "&traffic=1", headers);
    }

    mWebView.getSettings().setJavaScriptEnabled(true);

    // expose the JavaScript interface to the page as "Android"
    mWebView.addJavascriptInterface(new JavaScriptInterface((MapManagerActivity) getActivity()), "Android");
  }
}
