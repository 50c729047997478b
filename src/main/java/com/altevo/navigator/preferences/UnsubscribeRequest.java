/*
 * Sends a GET request that unregisters a key, with the key appended to a fixed path. The HTTP
 * status and the email are then posted to UnsubscribeResultTask on the main thread. The request
 * does blocking network I/O, which Android does not allow on the main thread.
 */
package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;

import com.altevo.utils.log.LogCore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class sending http request to unregister key (see parameters)
 */

public final class UnsubscribeRequest implements Runnable {
	public final String email;
	public final UnsubscribeConfirmListener listener;
	public final String unregisterKey;
	
	public UnsubscribeRequest(final UnsubscribeConfirmListener listener, final String unregisterKey, final String email) {
		this.listener = listener;
		this.unregisterKey = unregisterKey;
		this.email = email;
	}
	
	@Override
	public final void run() {
		try {
			final UnsubscribeConfirmListener listener = this.listener;
			final String unregisterKey = this.unregisterKey;
			final String email = this.email;
			final String string = "https://www.vendor.example/en/unregister/".concat(unregisterKey);
			final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(string).openConnection();
			try {
				// Connecting and reading each time out after 10 seconds. A timeout raises an
				// IOException, which is only logged; no result is posted, so no dialog appears.
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.setConnectTimeout(10000);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.connect();
				// Every status is passed on, errors included, because getResponseCode returns 4xx
				// and 5xx codes instead of throwing.
				final int responseCode = httpURLConnection.getResponseCode();
				new Handler(Looper.getMainLooper()).post(new UnsubscribeResultTask(listener, responseCode, email));
			}
			finally {
				// The connection is released whether or not the post succeeds.
				httpURLConnection.disconnect();
			}
		}
		catch (IOException exception) {
			LogCore.defaultLogger.logException(exception);
		}
	}
}
