/*
 * Logs the shop WebView's page loads and errors, and routes its navigation: URLs starting with
 * "http" stay in the view, while other schemes go to an external app. The URL recorded as each
 * page starts is shared with the certificate handler, which uses it to retry on the fallback host.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Web client for the e-shop. On an untrusted certificate it falls back
 * to the "ashop-old" host once before reporting the error.
 */
public class BuyWebViewClient extends WebViewClient {

    /**
     * URL of the most recently started page. It is null until the first onPageStarted, and
     * onReceivedSslError reads it to build the retry URL.
     */
    private String mUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mUrl = url;
        MapManagerActivity.log.message("eshop onPageStarted: "+url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        MapManagerActivity.log.message("eshop web client error: " + errorCode + " (" + description + " url:" + failingUrl + ")");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if( error.hasError( android.net.http.SslError.SSL_UNTRUSTED ) ) {
            MapManagerActivity.log.message("eshop error untrusted");
            // String.replace turns every "ashop" into "ashop-old". The retried load passes through
            // onPageStarted, so mUrl then contains "ashop-old", and a second untrusted error takes
            // the else branch instead of retrying again.
            if( mUrl != null && !mUrl.contains("ashop-old") ) {
                MapManagerActivity.log.message("eshop redirecting");
                view.loadUrl(this.mUrl.replace("ashop", "ashop-old"));
                // Returns without calling the handler or the base class, because the new load is
                // issued instead.
                return;
            } else if( this.mUrl != null ) {
                MapManagerActivity.log.message("eshop error unknown");
            } else {
                MapManagerActivity.log.message("eshop no url");
            }
        } else {
            MapManagerActivity.log.message("eshop error unknown");
        }
        // continue with error
        super.onReceivedSslError(view, handler, error);

    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        MapManagerActivity.log.message("eshop shouldOverrideUrlLoading: "+url);
        // Any URL with this prefix, so both http and https, loads in this same view.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else {
            final Context context = view.getContext();

            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                Toast.makeText(context, "Failed to parse intent : " + url, Toast.LENGTH_LONG).show();
                return true;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager pm = context.getPackageManager();
            // Starts the intent only when at least one activity resolves it, which avoids
            // ActivityNotFoundException for an unhandled scheme.
            if (pm.queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "No app found for : " + uri.toString(), Toast.LENGTH_LONG).show();
            }
        }

        // Always true, because every URL is either loaded explicitly or handed off here.
        return true;
    }
}
