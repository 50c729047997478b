package unnamed;

import android.view.View;

import com.altevo.navigator.search.NearestSearchThread;

/**
 * Click listener of the nearest search results. Kind 15 (the select-all switch): every result is
 * selected, or every one deselected when all already are.
 */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ClickAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NearestSearchThread thread = (NearestSearchThread) ((ActionRunnable2) target).target;
        SearchResultAdapter adapter = (SearchResultAdapter) thread.adapter;
        if (adapter.items == null) {
            return;
        }
        boolean allSelected = true;
        for (Object item : adapter.items) {
            allSelected &= ((SearchResultItem) item).selected;
        }
        for (Object item : adapter.items) {
            ((SearchResultItem) item).selected = !allSelected;
        }
        adapter.notifyDataSetChanged();
    }
}
