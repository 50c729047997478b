/*
 * Handles clicks on several scheme-editor list rows, and the type byte chooses the action. A
 * switch zeroes or restores a link parameter, and a checkbox marks a search result. A pick of a
 * fill pattern or a label surrounding is written into the current scheme of the EditActivity, and
 * another action is posted to the view. The pattern and surrounding picks reach the editor through
 * static listeners on their activities, refresh its drawers, and then finish the picking activity
 * that the adapter holds as data.
 */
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

public final class EditorClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 3 each have their own case, and every other value,
     * negative ones included, takes the surrounding-pick path.
     */
    public final byte type;
    /**
     * Object the branch works on, and its runtime class must match what that branch casts it to,
     * or onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Row index into the adapter, or into the static filteredPatterns or surroundingTypes list for
     * the two picks.
     */
    public final int position;

    public EditorClickListener(Object target, int position, byte type) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        int position = this.position;
        switch (this.type) {
            case 0:
                LinkParamsAdapter linkParamsAdapter = (LinkParamsAdapter) target;
                boolean isChecked = ((SwitchCompat) view).isChecked();
                View row = (View) view.getParent();
                // Without the parent row or either text view there is nothing to update, so the
                // click is ignored and the parameter keeps its value.
                if (row == null) {
                    return;
                }
                TextView valueView = (TextView) row.findViewById(R.id.value);
                TextView captionView = (TextView) row.findViewById(R.id.caption);
                if (valueView == null || captionView == null) {
                    return;
                }
                LinkParamItem linkParam = (LinkParamItem) linkParamsAdapter.getItem(position);
                // Switching off stores the current value in savedValue before zeroing it, then
                // clears the row background and hides the value view.
                if (!isChecked) {
                    linkParam.savedValue = linkParamsAdapter.getParamValue(linkParam.param);
                    linkParamsAdapter.setParamValue(linkParam.param, 0.0d);
                    row.setBackgroundColor(linkParamsAdapter.context.getResources().getColor(android.R.color.transparent));
                    valueView.setVisibility(View.GONE);
                    return;
                }
                double savedValue = linkParam.savedValue;
                // Switching on restores a saved non-zero value, so a parameter turned off at 2.5
                // comes back as 2.5. A saved 0.0 falls through to onItemClick, which runs the
                // row's normal click handling instead.
                if (savedValue != 0.0d) {
                    linkParamsAdapter.setParamValue(linkParam.param, savedValue);
                    linkParamsAdapter.notifyDataSetChanged();
                    return;
                }
                linkParamsAdapter.onItemClick(position);
                return;
            case 1:
                SearchResultItem searchResultItem = (SearchResultItem) ((SearchResultAdapter) target).getItem(position);
                // The checkbox state is copied straight into the item, and nothing is refreshed
                // here.
                searchResultItem.selected = ((CheckBox) view).isChecked();
                return;
            case 2:
                // Without a registered listener nothing in the scheme changes, but the pattern
                // activity is still finished.
                PatternPickListener patternListener = PatternActivity.patternListener;
                if (patternListener != null) {
                    PatternUnpacked patternEvent = (PatternUnpacked) PatternActivity.filteredPatterns.get(position);
                    EditActivity editActivity = (EditActivity) patternListener;
                    // The descriptor comes from the face at editActivity.index in drawer slot 0,
                    // and its type alone decides between the area branch and the line branches.
                    Drawer descriptor = (Drawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[0].faces[editActivity.index].id);
                    if (descriptor.type == Drawer.Type.Area) {
                        // patternFilter tells which drawer opened the picker, and an area
                        // descriptor takes the pattern only for the main drawer.
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            // Parsing comes before both assignments, so if parsing throws, the
                            // name and the pattern both stay unchanged.
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            ((AreaDrawer) descriptor).patternName = patternEvent.data;
                            ((AreaDrawer) descriptor).pattern = fillPattern;
                        }
                    } else if (descriptor.type == Drawer.Type.Line) {
                        // For line styles, the other drawers map to fixed slots at the same face
                        // index: fromto to slot 2, tofrom to slot 3 and closed to slot 4.
                        if (PatternActivity.patternFilter == editActivity.mainDrawer.getId()) {
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            ((LineDrawer) descriptor).patternName = patternEvent.data;
                            ((LineDrawer) descriptor).pattern = fillPattern;
                        } else if (PatternActivity.patternFilter == editActivity.fromtoDrawer.getId()) {
                            LineDrawer lineStyle = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[2].faces[editActivity.index].id);
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle.patternName = patternEvent.data;
                            lineStyle.pattern = fillPattern;
                        } else if (PatternActivity.patternFilter == editActivity.closedDrawer.getId()) {
                            LineDrawer lineStyle = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[4].faces[editActivity.index].id);
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle.patternName = patternEvent.data;
                            lineStyle.pattern = fillPattern;
                        } else if (PatternActivity.patternFilter == editActivity.tofromDrawer.getId()) {
                            LineDrawer lineStyle = (LineDrawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[3].faces[editActivity.index].id);
                            Pattern fillPattern = SchemeIO.parsePattern(patternEvent.data);
                            lineStyle.patternName = patternEvent.data;
                            lineStyle.pattern = fillPattern;
                        }
                    }
                    // The model is marked modified and the drawers are refreshed even when no
                    // filter matched and nothing was assigned.
                    editActivity.model.modified = true;
                    editActivity.refreshDrawers();
                }
                ((PatternActivity) ((MultiModeAdapter) target).data).finish();
                return;
            case 3:
                // Posting runs the action from the view's message queue after this click returns,
                // not inside it.
                view.post(new TypedRunnable((byte) 27, this, view, false));
                return;
            default:
                SurroundingListener surroundingListener = SurroundingActivity.selectedListener;
                if (surroundingListener != null) {
                    // position indexes surroundingTypes, so it must lie within that array.
                    TextDrawer.Surrounding labelStyle = SurroundingActivity.surroundingTypes[position];
                    EditActivity editActivity = (EditActivity) surroundingListener;
                    Drawer drawerDescriptor = (Drawer) editActivity.model.currentScheme.properties.get(editActivity.model.currentModel.drawers[0].faces[editActivity.index].id);
                    // The surrounding is applied, and modified is set, only for a text descriptor
                    // picked for the main drawer, while the drawers are refreshed either way.
                    if (drawerDescriptor.type == Drawer.Type.Text && SurroundingActivity.selectedIndex == editActivity.mainDrawer.getId()) {
                        ((TextDrawer) drawerDescriptor).surrounding = labelStyle;
                        editActivity.model.modified = true;
                    }
                    editActivity.refreshDrawers();
                }
                ((SurroundingActivity) ((MultiModeAdapter) target).data).finish();
                return;
        }
    }
}
