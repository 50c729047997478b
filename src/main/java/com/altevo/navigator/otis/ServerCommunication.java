/*
 * Sends HTTP GET requests to a configurable server and reports each result as one string: the
 * response body on success, or "#" followed by a status code on failure. The server URL and port
 * are static, so every constructor call overwrites them from shared preferences for all instances.
 * sendRequest is synchronized, so one instance runs one request at a time. parseStatusCode turns
 * its result back into an int. A 403 can clear Otis state, and a timeout or exception can post a
 * runnable to the map activity's UI thread.
 */
package com.altevo.navigator.otis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.Log;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.ActivityRunnable;
import com.altevo.navigator.map.MapActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

public class ServerCommunication
	{
	/**
	 * Defaults used until a constructor finds a non-empty URL or port in preferences; being
	 * static, a later instance's settings replace an earlier one's.
	 */
	public static String serverUrl = "http://traffic-server.example";
	public static int serverPort = 3101;
	public final String clientId;

	public boolean enabled;


	public ServerCommunication(NavigatorApplication myApp, String client_id)
		{
		clientId = client_id;
		enabled = false;

		//  change the otis server url if it changed in settings:
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myApp);
		String url = sp.getString(myApp.getString(R.string.id_pref_otis_server_url), "");
		String port = sp.getString(myApp.getString(R.string.id_pref_otis_server_port), "");
		if (url != null && !url.isEmpty())
			{
			serverUrl = url;
			if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://"))
				serverUrl = "http://" + serverUrl;
			}

		if (port != null && !port.isEmpty())
			{
			try
				{
				// An unparsable value such as "31a" throws here, so serverPort keeps its previous
				// value.
				serverPort = Integer.parseInt(port);
				}
			catch (NumberFormatException e)		//  invalid number for server port - ignore and leave the current server port
				{
				e.printStackTrace();
				}
			}
		}


	/**
	 * Send GET request to OTIS server.
	 *
	 * @return response body, or #status-code on failure, ex: #404
	 */
	public final synchronized String sendRequest(@NonNull String prefix, @Nullable String msg, boolean conditionClear, boolean force, boolean showLoadInd)
		{
		String status;

		boolean success = false;
		HttpURLConnection urlConnection = null;
		BufferedReader bufferedReader = null;

		try
			{
			// Start time for the profiler lines logged with each response.
			long startTime = System.currentTimeMillis();

			// creating URL connections
			URL url = new URL(String.format(Locale.US, "%s:%d/%s/%s~%s?%s", serverUrl, serverPort, prefix, Otis.deviceId, clientId, msg != null ? Uri.parse(msg) : ""));
			urlConnection = (HttpURLConnection) url.openConnection();

			// When either limit expires, a SocketTimeoutException is thrown and mapped to "#408"
			// below.
			urlConnection.setReadTimeout(60000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();

			if (force || PlayerBase.defaultMode >= 3)
				Log.getInstance().dump("OTIS SERVER REQUEST: " + url.toString());

			//  check if status code is OK
			int responseCode = urlConnection.getResponseCode();
			// Any code other than 200 is a failure, including other 2xx codes; e.g. 204 returns
			// "#204".
			if (responseCode != HttpURLConnection.HTTP_OK)
				{
				urlConnection.disconnect();

				//  responseCode == 403 is for "Forbidden"
				if (conditionClear && responseCode == HttpURLConnection.HTTP_FORBIDDEN)
					{
					Otis.instance.resetState();
					Otis.instance.completelyClear(Otis.Action.CLEAR);
					}

				Log.getInstance().dump("OTIS SERVER RESPONSE: failed with " + responseCode);
				Log.getInstance().dump("OTIS PROFILER - server response time " + ((System.currentTimeMillis() - startTime) / 1000.0) + " sec");

				// The early return still runs the finally block, but it skips the load-indicator
				// step below. That step therefore fires only for timeouts and exceptions.
				return "#" + responseCode;
				}
			else
				{
				StringBuilder buffer = new StringBuilder();
				String line;

				bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

				// readLine drops line breaks, so a multi-line body is joined without separators.
				while ((line = bufferedReader.readLine()) != null)
					buffer.append(line);

				if (force || PlayerBase.defaultMode >= 3)
					{
					Log.getInstance().dump("OTIS SERVER RESPONSE: " + buffer.toString());
					Log.getInstance().dump("OTIS PROFILER - server response time " + ((System.currentTimeMillis() - startTime) / 1000.0) + " sec");
					}

				status = buffer.toString();
				// Only this path sets success, so the load-indicator step below is skipped.
				success = true;
				}
			}
		catch (SocketTimeoutException e)
			{
			status = "#" + HttpURLConnection.HTTP_CLIENT_TIMEOUT;
			Log.getInstance().err("OTIS SERVER RESPONSE: timeout");
			}
		catch (Exception e)
			{
			// Any other failure, such as a malformed URL or an I/O error, yields "#-1".
			status = "#-1";
			Log.getInstance().err("OTIS SERVER RESPONSE: exception " + e.getMessage());
			}
		finally
			{
			// Errors while closing are ignored so they cannot replace the status already computed.
			try
				{
				if (bufferedReader != null)
					bufferedReader.close();

				if (urlConnection != null)
					urlConnection.disconnect();
				}
			catch (IOException ignored)
				{
				}
			}
		//  request failed (timeout or exception)
		if (!success && showLoadInd)
			{
			Activity activity = MapActivity.instance;

			// Skipped when the map activity is missing or going away; otherwise it runs with code
			// 10 and the request prefix.
			if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
				activity.runOnUiThread(new ActivityRunnable(10, activity, prefix));
			}

		return status;
		}

	/**
	 * Returns status code of response in int
	 */
	public static int parseStatusCode(String status)
		{
		int code;
		// "#404" gives 404 and "#-1" gives -1. Anything else, including an empty string, counts as
		// 200. Text after "#" that is not a number throws NumberFormatException.
		if (!status.isEmpty() && status.charAt(0) == '#')
			code = Integer.parseInt(status.substring(1));
		else
			code = 200;

		return code;
		}
	}
