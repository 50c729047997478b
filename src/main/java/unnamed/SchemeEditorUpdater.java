/*
 * Runnable that updates the scheme editor screen. Mode 0 shows the activity's progress bar. Any
 * other mode hides it and gives the list a new SchemeAdapter over the model's current schemes. It
 * touches views, so it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.scheme_editor.SchemeEditorActivity;

public final class SchemeEditorUpdater implements Runnable {
    public final byte mode;

    public final SchemeEditorActivity activity;

    public SchemeEditorUpdater(final SchemeEditorActivity activity, final byte mode) {

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {

            case 0:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;

            default:
                activity.progressBar.setVisibility(View.GONE);
                activity.list.setAdapter(new SchemeAdapter(activity, activity.self, activity.model.getSchemes()));
        }
    }
}
