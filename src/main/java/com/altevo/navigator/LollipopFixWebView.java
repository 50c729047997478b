/*
 * WebView whose four constructors all pass the incoming context through getFixedContext before
 * handing it to WebView, so on API 21 and 22 the view is built on a context carrying a new default
 * Configuration, and on every other level on the caller's context unchanged.
 */
package com.altevo.navigator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/*
 * WebView that, on API levels 21 and 22, is created with a context carrying a fresh default configuration.
 */
public class LollipopFixWebView extends WebView
{
    public LollipopFixWebView(Context context)
    {
        super(getFixedContext(context));
    }

    public LollipopFixWebView(Context context, AttributeSet attrs)
    {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(getFixedContext(context), attrs, defStyle);
    }

    public LollipopFixWebView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr)
    {
        super(getFixedContext(context), attrs, defStyle, defStyleAttr);
    }

    public static Context getFixedContext(Context context)
    {
        // Both bounds are inclusive, so only API 21 and 22 take this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return context.createConfigurationContext(new Configuration());

        return context;
    }
}
