/*
 * Performs the same clipboard copy as the fragment's item listener, but is attached to a single
 * row view and reaches the activity through the adapter instead of a fragment.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import unnamed.StringHelper;

public final class NearestResViewLongClickListener implements View.OnLongClickListener
{
	public final NearestResAdapter adapter;

    public NearestResViewLongClickListener(NearestResAdapter adapter)
    {
    	this.adapter = adapter;
    }

	@Override
	public boolean onLongClick(View view)
	{
		int position = NearestResAdapter.DEFAULT_POSITION;
		Activity a = adapter.activity;
		// With no clipboard service, returning false leaves the long press unhandled, so nothing
		// is copied and no toast appears.
		ClipboardManager clip = (ClipboardManager)a.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip == null)
		{
			return false;
		}

		// The tag is cast without a type check, so this listener must only be set on rows whose
		// tag is the adapter's holder.
		NearestResAdapter.ViewHolder holder = (NearestResAdapter.ViewHolder)view.getTag();
		String title = holder.title.getText().toString();
		String subtitle = holder.description.getText().toString();
		String final_text =
			StringHelper.newBuilder(title)
				.append(subtitle.isEmpty() ? "" : "\n" + subtitle).toString();
		clip.setPrimaryClip( ClipData.newPlainText(
			a.getString(2132017270), final_text));
		Toast.makeText(a, 2132018321, Toast.LENGTH_LONG).show();
		return true;
	}
}
