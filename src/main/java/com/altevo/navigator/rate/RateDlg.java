/*
 * Rating dialog with a star bar, a comment field, and send and cancel buttons. The caller must set
 * sheetId, version and application before show(), because the send button's background request
 * reads them from this dialog.
 */
package com.altevo.navigator.rate;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

public class RateDlg extends AlertDialog
{
	/**
	 * Filled in onCreate; the comment and send listeners read it only after that.
	 */
	public EditText commentField;
	public RatingBar ratingBar;
	
	public String sheetId;
	public String version;
	
	public NavigatorApplication application;
	
	public RateDlg(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Resources r  = getContext().getResources();
		
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.rate_dlg, null, true);
		
		setView(view);

		this.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
		this.commentField = (EditText)view.findViewById(R.id.comment);

		this.commentField.setOnClickListener(new ClearCommentListener(this, r));
		
		String s = r.getString(R.string.rateDlg_imageView_Click_to_send_Hint);
		setButton(BUTTON_POSITIVE, s, new SendClickListener(this, r));
		
		s = r.getString(android.R.string.cancel);
		setButton(BUTTON_NEGATIVE, s, new CancelClickListener());
		
		// The view and both buttons are set before super.onCreate, which builds the alert layout
		// from them.
		super.onCreate(savedInstanceState);
	}
}
