package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.scheme_editor.PatternActivity;
import com.altevo.navigator.scheme_editor.SurroundingActivity;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;

/**
 * One listener type serves five editor lists. type picks the branch, target is that branch's
 * adapter and position is the clicked row.
 */
public final class EditorClickListener implements View.OnClickListener {
    public final byte type;
    public final Object target;
    public final int position;

    public EditorClickListener(Object obj, int i, byte b) {
        this.type = b;
        this.target = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.type;
        Object obj = this.target;
        int i = this.position;
        switch (b) {
            case 0:
                LinkParamsAdapter linkParamsAdapter = (LinkParamsAdapter) obj;
                boolean isChecked = ((SwitchCompat) view).isChecked();
                View view2 = (View) view.getParent();
                // A row without a parent or without its value and caption views is left untouched.
                if (view2 == null) {
                    return;
                }
                TextView textView = (TextView) view2.findViewById(R.id.value);
                TextView textView2 = (TextView) view2.findViewById(R.id.caption);
                if (textView == null || textView2 == null) {
                    return;
                }
                LinkParam linkParam = (LinkParam) linkParamsAdapter.getItem(i);
                // Switching off keeps the current value in savedValue, stores 0, clears the
                // background and hides the value.
                if (!isChecked) {
                    linkParam.savedValue = linkParamsAdapter.getParamValue(linkParam.key);
                    linkParamsAdapter.setParamValue(linkParam.key, 0.0d);
                    view2.setBackgroundColor(linkParamsAdapter.context.getResources().getColor(17170445));
                    textView.setVisibility(8);
                    return;
                }
                double savedValue = linkParam.savedValue;
                // A saved value of 0 counts as nothing saved. In that case the item's editor opens
                // through onItemClick instead of restoring a value.
                if (savedValue != 0.0d) {
                    linkParamsAdapter.setParamValue(linkParam.key, savedValue);
                    linkParamsAdapter.notifyDataSetChanged();
                    return;
                }
                linkParamsAdapter.onItemClick(i);
                return;
            case 1:
                SearchResultItem searchResultItem = (SearchResultItem) ((SearchResultAdapter) obj).getItem(i);
                // The row's selected flag simply follows the checkbox.
                searchResultItem.selected = ((CheckBox) view).isChecked();
                return;
            case 2:
                PatternPickListener patternListener = PatternActivity.patternListener;
                if (patternListener != null) {
                    // The pattern applies only when the descriptor type matches the drawer named
                    // by patternFilter. Code 5 allows only the main drawer; code 4 also allows the
                    // from-to, closed and to-from drawers.
                    PatternEvent patternEvent = (PatternEvent) PatternActivity.filteredPatterns.get(i);
                    EditActivity editActivity = (EditActivity) patternListener;
                    Descriptor descriptor = (Descriptor) editActivity.model.store.descriptors.get(editActivity.model.layers.groups[0].entries[editActivity.index].descriptorId);
                    if (descriptor.code == 5) {
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            FillPattern fillPattern = SchemeIO.parsePattern(patternEvent.definition);
                            ((AreaStyle) descriptor).patternName = patternEvent.definition;
                            ((AreaStyle) descriptor).pattern = fillPattern;
                        }
                    } else if (descriptor.code == 4) {
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            FillPattern fillPattern2 = SchemeIO.parsePattern(patternEvent.definition);
                            ((LineStyle) descriptor).patternName = patternEvent.definition;
                            ((LineStyle) descriptor).pattern = fillPattern2;
                        } else if (PatternActivity.patternFilter == editActivity.fromtoDrawer.getId()) {
                            // The from-to, to-from and closed drawers read layer groups 2, 3 and 4
                            // at the same index as the main drawer.
                            LineStyle lineStyle2 = (LineStyle) editActivity.model.store.descriptors.get(editActivity.model.layers.group(2).entries[editActivity.index].descriptorId);
                            FillPattern fillPattern3 = SchemeIO.parsePattern(patternEvent.definition);
                            lineStyle2.patternName = patternEvent.definition;
                            lineStyle2.pattern = fillPattern3;
                        } else if (PatternActivity.patternFilter == editActivity.closedDrawer.getId()) {
                            LineStyle lineStyle3 = (LineStyle) editActivity.model.store.descriptors.get(editActivity.model.layers.group(4).entries[editActivity.index].descriptorId);
                            FillPattern fillPattern4 = SchemeIO.parsePattern(patternEvent.definition);
                            lineStyle3.patternName = patternEvent.definition;
                            lineStyle3.pattern = fillPattern4;
                        } else if (PatternActivity.patternFilter == editActivity.tofromDrawer.getId()) {
                            LineStyle lineStyle4 = (LineStyle) editActivity.model.store.descriptors.get(editActivity.model.layers.group(3).entries[editActivity.index].descriptorId);
                            FillPattern fillPattern5 = SchemeIO.parsePattern(patternEvent.definition);
                            lineStyle4.patternName = patternEvent.definition;
                            lineStyle4.pattern = fillPattern5;
                        }
                    }
                    // Drawers are refreshed even when no branch matched.
                    editActivity.refreshDrawers();
                }
                ((PatternActivity) ((MultiModeAdapter) obj).data).finish();
                return;
            case 3:
                // The work is posted to the view, so it runs after this click returns.
                view.post(new TypedRunnable((byte) 27, this, view, false));
                return;
            default:
                SurroundingListener surroundingListener = SurroundingActivity.selectedListener;
                if (surroundingListener != null) {
                    LabelStyle labelStyle = SurroundingActivity.surroundingTypes[i];
                    EditActivity editActivity2 = (EditActivity) surroundingListener;
                    Descriptor drawerDescriptor = (Descriptor) editActivity2.model.store.descriptors.get(editActivity2.model.layers.groups[0].entries[editActivity2.index].descriptorId);
                    // A surrounding is applied only to a text descriptor, code 6, and only while
                    // the main drawer is selected.
                    if (drawerDescriptor.code == 6 && SurroundingActivity.selectedIndex == editActivity2.mainDrawer.getId()) {
                        ((TextDrawer) drawerDescriptor).surrounding = labelStyle;
                    }
                    editActivity2.refreshDrawers();
                }
                ((SurroundingActivity) ((MultiModeAdapter) obj).data).finish();
                return;
        }
    }
}
