/*
 * Handles a tap on a child row of the scheme list: the row's Category.Model is fetched through the
 * list's DrawerAdapter, stored in the fragment's shared appState.currentModel, and only then is
 * EditActivity started.
 */
package com.altevo.navigator.scheme_editor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.altevo.navigator.scheme_editor.io.Category;
import unnamed.DrawerAdapter;

public final class SchemeListClickListener implements ExpandableListView.OnChildClickListener {

    public final CategoriesActivity.SchemeListFragment listFragment;

    public SchemeListClickListener(CategoriesActivity.SchemeListFragment lr) {
        listFragment = lr;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DrawerAdapter adapter = (DrawerAdapter)parent.getExpandableListAdapter();
        Category.Model model = (Category.Model)adapter.getChild(groupPosition, childPosition);
        // The model is stored before startActivity so that it is already in appState when the new
        // activity is launched.
        listFragment.appState.currentModel = model;
        listFragment.startActivity(new Intent(listFragment.getActivity(), EditActivity.class));
        // Returning true marks the click as consumed.
        return true;
    }
}
