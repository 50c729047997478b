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
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.LineDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.shapes.Pattern;
import com.altevo.navigator.scheme_editor.shapes.PatternUnpacked;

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
                LinkParamItem linkParam = (LinkParamItem) linkParamsAdapter.getItem(i);
                // Switching off keeps the current value in savedValue, stores 0, clears the
                // background and hides the value.
                if (!isChecked) {
                    linkParam.savedValue = linkParamsAdapter.getParamValue(linkParam.param);
                    linkParamsAdapter.setParamValue(linkParam.param, 0.0d);
                    view2.setBackgroundColor(linkParamsAdapter.context.getResources().getColor(17170445));
                    textView.setVisibility(8);
                    return;
                }
                double savedValue = linkParam.savedValue;
                // A saved value of 0 counts as nothing saved. In that case the item's editor opens
                // through onItemClick instead of restoring a value.
                if (savedValue != 0.0d) {
                    linkParamsAdapter.setParamValue(linkParam.param, savedValue);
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
                    PatternUnpacked patternEvent = (PatternUnpacked) PatternActivity.filteredPatterns.get(i);
                    EditActivity editActivity = (EditActivity) patternListener;
                    Drawer descriptor = (Drawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[0].faces[editActivity.index].id);
                    if (descriptor.type == Drawer.Type.Area) {
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            ((AreaDrawer) descriptor).patternName = patternEvent.data;
                            ((AreaDrawer) descriptor).pattern = fillPattern;
                        }
                    } else if (descriptor.type == Drawer.Type.Line) {
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            Pattern fillPattern2 = SchemeIO.parsePattern(patternEvent.data);
                            ((LineDrawer) descriptor).patternName = patternEvent.data;
                            ((LineDrawer) descriptor).pattern = fillPattern2;
                        } else if (PatternActivity.patternFilter == editActivity.fromtoDrawer.getId()) {
                            // The from-to, to-from and closed drawers read layer groups 2, 3 and 4
                            // at the same index as the main drawer.
                            LineDrawer lineStyle2 = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[2].faces[editActivity.index].id);
                            Pattern fillPattern3 = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle2.patternName = patternEvent.data;
                            lineStyle2.pattern = fillPattern3;
                        } else if (PatternActivity.patternFilter == editActivity.closedDrawer.getId()) {
                            LineDrawer lineStyle3 = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[4].faces[editActivity.index].id);
                            Pattern fillPattern4 = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle3.patternName = patternEvent.data;
                            lineStyle3.pattern = fillPattern4;
                        } else if (PatternActivity.patternFilter == editActivity.tofromDrawer.getId()) {
                            LineDrawer lineStyle4 = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[3].faces[editActivity.index].id);
                            Pattern fillPattern5 = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle4.patternName = patternEvent.data;
                            lineStyle4.pattern = fillPattern5;
                        }
                    }
                    // Drawers are refreshed even when no branch matched.
                    editActivity.model.modified = true;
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
                    TextDrawer.Surrounding labelStyle = SurroundingActivity.surroundingTypes[i];
                    EditActivity editActivity2 = (EditActivity) surroundingListener;
                    Drawer drawerDescriptor = (Drawer) editActivity2.model.currentScheme.properties.get(editActivity2.model.currentModel.drawers[0].faces[editActivity2.index].id);
                    // A surrounding is applied only to a text descriptor, code 6, and only while
                    // the main drawer is selected.
                    if (drawerDescriptor.type == Drawer.Type.Text && SurroundingActivity.selectedIndex == editActivity2.mainDrawer.getId()) {
                        ((TextDrawer) drawerDescriptor).surrounding = labelStyle;
                        editActivity2.model.modified = true;
                    }
                    editActivity2.refreshDrawers();
                }
                ((SurroundingActivity) ((MultiModeAdapter) obj).data).finish();
                return;
        }
    }
}
