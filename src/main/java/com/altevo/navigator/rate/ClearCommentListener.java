/*
 * Click handler for the rating dialog's comment field: a click empties the field only while its
 * text still equals the comment hint string, so a comment the user has typed is never wiped.
 */
package com.altevo.navigator.rate;

import android.content.res.Resources;
import android.view.View;

import com.altevo.navigator.R;

class ClearCommentListener
	implements android.view.View.OnClickListener
{
	public final RateDlg dialog;
	public final Resources resources;
	
	public ClearCommentListener(RateDlg dialog, Resources res)
	{
		this.dialog = dialog;
		resources = res;
	}
	
	@Override
	public void onClick(View v)
	{
		RateDlg dlg = this.dialog;
		String text = dlg.commentField.getText().toString();
		String hint = resources.getString(R.string.rateDlg_commentEditText_Enter_comment_Hint);
		if (text.equals(hint))
			dlg.commentField.setText("");
	}
}
