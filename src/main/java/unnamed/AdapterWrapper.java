/*
 * Adapts a SpinnerAdapter so it can also be used as a ListAdapter. Item data, counts, ids, views
 * and observers all come from spinnerAdapter, while enabled-state queries go to listAdapter. Both
 * fields are public and may be null, and each method falls back to an empty or permissive default
 * when its source is missing.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public final class AdapterWrapper implements ListAdapter, SpinnerAdapter {
    public ListAdapter listAdapter;
    public SpinnerAdapter spinnerAdapter;

    @Override
    public final boolean areAllItemsEnabled() {
        ListAdapter adapter = this.listAdapter;
        // With no listAdapter set, every item counts as enabled.
        return adapter != null ? adapter.areAllItemsEnabled() : true;
    }

    @Override
    public final int getCount() {
        // A null spinnerAdapter reads as an empty list, and isEmpty relies on this.
        return this.spinnerAdapter == null ? 0 : this.spinnerAdapter.getCount();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.spinnerAdapter == null ? null : this.spinnerAdapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public final Object getItem(int position) {
        return this.spinnerAdapter == null ? null : this.spinnerAdapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // -1 is returned as the id when nothing is wrapped.
        return this.spinnerAdapter == null ? -1L : this.spinnerAdapter.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // A single view type is reported because getView always yields drop-down views, so
        // recycled convertViews never mix layouts.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // List rows reuse the drop-down view, so the list and the drop-down look the same.
        return this.getDropDownView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        SpinnerAdapter adapter = this.spinnerAdapter;
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return this.getCount() == 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        ListAdapter adapter = this.listAdapter;
        return adapter != null ? adapter.isEnabled(position) : true;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach only to spinnerAdapter; if none is set, the registration is dropped and
        // is not replayed when an adapter is set later.
        SpinnerAdapter adapter = this.spinnerAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        SpinnerAdapter adapter = this.spinnerAdapter;
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
