package com.altevo.navigator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NavigatorWhatsNew extends MpfcActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // it up.
        setTheme(MpfcActivity.getStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
    }

    /**
     * Leaving with Back reports RESULT_CANCELED, so the caller can tell it apart from the accept
     * button's RESULT_OK.
     */
    @Override
    public void onBackPressed()
    {
        // Feed the result.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }

    public void acceptButtonClicked(View view)
    {
        // Finish the activity.

        // Feed the result.
        setResult(Activity.RESULT_OK, null);

        finish();
    }

}
