/*
 * Feeds an expandable list with scheme-editor categories as groups and their models as children.
 * Both groups and activity must be set before the list asks for anything, since every count and
 * lookup indexes groups and every row is inflated through activity. Group rows show the category
 * name in bold. Child rows show the model name and, when the current scheme defines it, a sample
 * of the model's drawer.
 */
package unnamed;

import com.altevo.navigator.scheme_editor.drawers.Drawer;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.CategoriesActivity;
import com.altevo.navigator.scheme_editor.io.Category;
import com.altevo.navigator.scheme_editor.views.DrawerView;

public final class DrawerAdapter extends BaseExpandableListAdapter {
    /**
     * Categories in display order; a group position indexes this array directly, and each
     * category's models array supplies its children.
     */
    public Category[] groups;

    /**
     * Used only to obtain the layout inflater for group and child rows.
     */
    public FragmentActivity activity;

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, so whatever convertView was passed in is replaced.
        convertView = inflater.inflate(R.layout.scheme_drawer_item, null);

        int px = convertView.getPaddingLeft();
        // Keeps the layout's own left padding, puts 10 px above and below, and sets the right
        // padding to zero.
        convertView.setPadding(px, 10, 0, 10);

        DrawerHolder holder = new DrawerHolder(0);

        holder.titleView = (TextView) convertView.findViewById(R.id.name);
        holder.drawerView = (DrawerView) convertView.findViewById(R.id.sample);

        convertView.setTag(holder);

        // Get model object
        Category.Model model = (Category.Model) getChild(groupPosition, childPosition);
        // The model comes from getChild, so childPosition must be below the category's model
        // count.
        holder.titleView.setText(model.name);

        // Bind drawer
        Drawer drawer = (Drawer) CategoriesActivity.settings.currentScheme.properties.get(model.drawers[0].faces[0].id);

        // The drawer is found in the current scheme's properties under the id of the first face of
        // the model's first drawer; when there is no entry, the sample view is left without a
        // drawer.
        if(drawer!=null) {
            holder.drawerView.setDrawer(drawer);
        }

        return convertView;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groups[groupPosition].models[childPosition];
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Packs both positions as group × 10 + child, so group 2, child 3 gives id 23; ids stay
        // distinct while every group has fewer than ten children.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return groups[groupPosition].models.length;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public final int getGroupCount() {
        return groups.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);

        int px = convertView.getPaddingLeft();
        // Same padding rule as child rows: the layout's left padding, 10 px above and below, none
        // on the right.
        convertView.setPadding(px, 10, 0, 10);

        DrawerHolder holder = new DrawerHolder(0);

        holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
        convertView.setTag(holder);

        // Get model object
        Category category = (Category) getGroup(groupPosition);

        // Bind
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.titleView.setText(category.name);

        return convertView;
    }
}
