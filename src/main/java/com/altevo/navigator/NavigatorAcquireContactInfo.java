/*
 * An activity screen that asks for contact details. It inflates its layout, keeps the input, error
 * text, OK button and progress indicator in fields, and attaches click, text-change and back-press
 * handlers that receive this activity. The IS_CONTACT_REQUIRED intent extra, false when absent,
 * decides whether the skip button is shown.
 */
package com.altevo.navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ContactInfoClickListener;
import unnamed.NightModeHelper;
import unnamed.BackPressCallback;
import unnamed.TextWatcherListener;

/** This activity asks user to enter their contact info. */
public class NavigatorAcquireContactInfo extends NightModeHelper
{

    public EditText contactInfoEdit;

    public TextView errorText;

    public Button okButton;

    public ProgressBar loadingIndicator;

    public boolean contactVerified;

    public boolean contactRequired;

    public static final int NO_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that views created afterwards pick it up.
        setTheme(R.style.EditTextStyleCustom);
        super.onCreate(savedInstanceState);

        contactRequired = getIntent().getBooleanExtra("IS_CONTACT_REQUIRED", false);

        setContentView(R.layout.activity_acquire_contact_info);
        loadingIndicator = findViewById(R.id.loadingCircle);
        okButton = findViewById(R.id.okButton);
        errorText = findViewById(R.id.error_textview);

        okButton.setOnClickListener(new ContactInfoClickListener(this, (byte) 0));

        contactInfoEdit = findViewById(R.id.contact_info_edittext);
        contactInfoEdit.addTextChangedListener(new TextWatcherListener(this, (byte) 4));

        Button skipButton = findViewById(R.id.skipButton);
        // The button is hidden when contact is required, but its click handler is still attached
        // below.
        if (contactRequired) skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new ContactInfoClickListener(this, (byte) 1));

        NightModeHelper.applyInsetsListener(findViewById(R.id.my_container), true, true, null, getResources(), true);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 2));
    }
}
