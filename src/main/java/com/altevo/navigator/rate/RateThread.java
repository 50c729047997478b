/*
 * Background thread that sends one rating to the rating server as an HTTP GET. It does nothing
 * when the app reports no network. Otherwise it URL-encodes the device id, sheet id, version and
 * comment into the query, adds the integer rating, opens the connection and reads the start of the
 * reply. Any failure is only printed, so the user gets no feedback.
 */
package com.altevo.navigator.rate;

import com.altevo.navigator.NavigatorApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

class RateThread extends Thread
{
	public final RateDlg dialog;
	
	public final String comment;
	
	public final int rating;

	public RateThread(RateDlg dialog, String comment, int rating)
	{
		super("MF RateDlg::rate");
		this.dialog = dialog;
		this.comment = comment;
		this.rating = rating;
	}

	@Override
	public final void run()
	{
		RateDlg dialog = this.dialog;
		NavigatorApplication app = dialog.application;

		if (!app.isNetworkAvailable())
		{
			return;
		}

		String comment = this.comment;
		int rating = this.rating;

		try
		{
			URL url = new URL("http://android.navigator.example/rating/?deviceid="
				+ URLEncoder.encode(String.valueOf(app.getDeviceId()), "utf-8")
				+ "&sheet=" + URLEncoder.encode(String.valueOf(dialog.sheetId), "utf-8")
				+ "&version=" + URLEncoder.encode(String.valueOf(dialog.version), "utf-8")
				+ "&comment="
				+ URLEncoder.encode(comment, "utf-8") + "&rating="
				+ rating);

			URLConnection connection = url.openConnection();
			// The connect and each read time out after 5 s.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);

			// getInputStream sends the request; the reply is read once into at most 1024 bytes and
			// is not used further.
			InputStream is = connection.getInputStream();
			byte[] b = new byte[1024];

			try
			{
				is.read(b);
			}
			finally
			{
				is.close();
				if (connection instanceof HttpURLConnection)
				{
					((HttpURLConnection) connection).disconnect();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
