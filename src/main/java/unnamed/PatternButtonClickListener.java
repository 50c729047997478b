/*
 * Click handler that, at most once per two seconds, hands the descriptor of the edit activity's
 * selected entry to PatternActivity through its static fields and then starts that activity. The
 * descriptor key comes from section 3 of the loader data at the activity's current index. The
 * drawer view's id is passed as the filter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.scheme_editor.PatternActivity;

// Button click listener that opens PatternActivity for the selected entry.
public final class PatternButtonClickListener implements View.OnClickListener {
	public final SchemeData.DelegationLoader data;
	public final EditActivity editActivity;
	public final EditActivity hostActivity;			// activity that PatternActivity reports back to
	/**
	 * Zero lets the first click through, since the current time is far more than two seconds past
	 * it.
	 */
	public long lastClickTime;

	public PatternButtonClickListener(SchemeData.DelegationLoader d, EditActivity tfSe, EditActivity callbackActivity) {
		editActivity = tfSe;
		this.data = d;
		this.hostActivity = callbackActivity;
		lastClickTime = 0;
	}

	@Override
	public final void onClick(View v) {
		// ignore clicks within 2 seconds of the previous one
		if (System.currentTimeMillis() - lastClickTime < 2000) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		EditActivity tfSe = editActivity;
		// The static fields are all set before the activity is started, and the Intent itself
		// carries no extras.
		PatternActivity.selectedPattern = (Descriptor)tfSe.model.content.descriptors.get(data.getSection(3).entries[tfSe.index].key);
		int opCode = tfSe.tofromDrawer.getId();

		PatternActivity.patternListener = hostActivity;
		PatternActivity.patternFilter = opCode;
		tfSe.startActivity(new Intent(hostActivity, PatternActivity.class));
	}
}
