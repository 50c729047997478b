/*
 * Copies a long-pressed nearest-result row to the clipboard as plain text and confirms with a long
 * toast. The text is the row holder's title, followed by a newline and the description only when
 * the description is non-empty.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import unnamed.StringHelper;

public final class NearestFragmentItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	public final NearestFragment fragment;

    public NearestFragmentItemLongClickListener(NearestFragment f)
    {
    	fragment = f;
    }

	@Override
	public boolean onItemLongClick(AdapterView <?> parent, View view, int position, long id)
	{
		// Rows tagged with anything other than the adapter's holder are ignored, and returning
		// false leaves the press unhandled.
		if (!(view.getTag() instanceof NearestResAdapter.ViewHolder))
			return false;

		Activity a = fragment.getActivity();
		ClipboardManager clip = (ClipboardManager)a.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip == null)
		{
			return false;
		}

		NearestResAdapter.ViewHolder holder = (NearestResAdapter.ViewHolder)view.getTag();
		String title = holder.title.getText().toString();
		String subtitle = holder.description.getText().toString();
		// For example, title "Station" with an empty description gives just "Station", with no
		// trailing newline.
		String final_text =
			StringHelper.newBuilder(title)
				.append(subtitle.isEmpty() ? "" : "\n" + subtitle).toString();
		clip.setPrimaryClip( ClipData.newPlainText(
			fragment.getString(2132017270), final_text));
		Toast.makeText(fragment.getContext(), 2132018321, Toast.LENGTH_LONG).show();
		return true;
	}
}
