package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** Long press on a search result row copies its caption and details to the clipboard. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SearchResultAdapter adapter;

    public ItemLongClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        Activity a = adapter.activity;
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null)
            return false;
        ViewHolder holder = (ViewHolder) view.getTag();
        String title = holder.caption.getText().toString();
        String subtitle = holder.details.getText().toString();
        // The details go on a second line only when they are not empty.
        String text = title + (subtitle.isEmpty() ? "" : "\n" + subtitle);
        clip.setPrimaryClip(ClipData.newPlainText(a.getString(2132017270), text));
        Toast.makeText(a, 2132018321, Toast.LENGTH_LONG).show();
        return true;
    }
}
