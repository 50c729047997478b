package com.altevo.navigator.rate;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.altevo.navigator.R;

/**
 * Starts sending the rating and dismisses the dialog at once.
 */
class SendClickListener
	implements DialogInterface.OnClickListener
{
	public final RateDlg dialog;
	public final Resources resources;

	public SendClickListener(RateDlg dialog, Resources res)
	{
		this.dialog = dialog;
		resources = res;
	}

	@Override
	public void onClick(DialogInterface dialogIf, int which)
	{
		RateDlg dlg = this.dialog;
		String comment = dlg.commentField.getText().toString();

		String hint = resources.getString(R.string.rateDlg_commentEditText_Enter_comment_Hint);
		// The hint text counts as an empty comment.
		if (comment.equals(hint))
		{
			comment = "";
		}

		// A fractional rating is truncated, so 3.5 stars sends 3.
		int rating = (int)dlg.ratingBar.getRating();

		Thread thread = new RateThread(dlg, comment, rating);

		try
		{
			// the request runs on its own; the UI thread does not wait for it
			thread.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		dialogIf.dismiss();
	}
}
