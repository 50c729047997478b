package unnamed;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.mapmanager.DownloadFragment;

/**
 * Web client of the offer page shown while the map data downloads: a tapped link opens in the
 * browser instead of the small page view.
 */
public final class DcfWebViewClient extends WebViewClient
{
	public final DownloadFragment fragment;

	public DcfWebViewClient(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	{
		FragmentActivity activity = fragment.getActivity();
		if (activity == null)
			return false;
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
		}
		catch (Exception e)
		{
			// no browser: the link is not followed
			FileLogger.LOGGER.error("No browser for " + request.getUrl());
		}
		return true;
	}
}
