package unnamed;

import android.view.GestureDetector;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.scheme_editor.CategoriesActivity;

/**
 * Shows the page of the chosen tab of a TabHost: each tab's fragment is added to its own content
 * container the first time the tab is chosen. Also keeps the swipe detector that changes tabs.
 */
public final class TabHostHolder implements TabHost.OnTabChangeListener {
    public TabHost tabHost;
    public TabInfo[] tabs;
    public FragmentManager fragmentManager;
    public View currentView;
    public GestureDetector gestureDetector;

    @Override
    public final void onTabChanged(String tabId) {
        if (tabs == null || fragmentManager == null) {
            return;
        }
        // the category list of the page lists the categories of the chosen tab
        CategoriesActivity.selectedCategory = tabId;
        for (TabInfo tab : tabs) {
            if (tab != null && tab.fragment != null && tabId.equals(tab.tag) && !tab.fragment.isAdded()) {
                fragmentManager.beginTransaction().add(tab.contentId, tab.fragment, tabId).commitAllowingStateLoss();
            }
        }
        if (tabHost != null) {
            currentView = tabHost.getCurrentView();
        }
    }
}
