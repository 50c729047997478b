package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.altevo.navigator.support_utility.SupportActivity;

/**
 * The backup picker of the support tool: the chosen backup (folder name yyyyMMddHHmmss) is the one restored.
 */
public final class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {
    public final ItemSelectionListener listener;
    public final byte kind;

    public ItemSelectedHandler(ItemSelectionListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SupportActivity supportActivity = (SupportActivity) listener.owner;
        supportActivity.backupTimestamp = (String) ((Pair) supportActivity.userDataItems.get(position)).first;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ((SupportActivity) listener.owner).backupTimestamp = null;
    }
}
