/*
 * Ties a TabHost to lazily added fragments, slide animations and swipe gestures. onTabChanged
 * compares the new tab index with the last one to slide the old and new views left or right, adds
 * the tab's fragment the first time its tag is selected, and then notifies tabChangedListener.
 * GestureListener turns a mostly horizontal fling into a switch to the next or previous visible
 * tab. tabs, tabHost and fragmentManager have to be set before these handlers run.
 */
package com.altevo.navigator.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.scheme_editor.CategoriesActivity;

public class TabsManager implements TabHost.OnTabChangeListener
{
    /**
     * tag must match the TabHost tag; fragment is added into containerId on the tab's first
     * selection.
     */
    public static class Tab
    {
        public String tag;
        public String title;
        public int containerId;
        public CategoriesActivity.SchemeListFragment fragment;
    }

    /**
     * Array index is expected to match the tab widget index, since getAdjacentTabTag uses one
     * index for both; null entries are skipped.
     */
    public Tab[] tabs;

    public View previousView, currentView;
    public GestureDetector gestureDetector;
    public TabHost tabHost;
    public FragmentManager fragmentManager;

    /**
     * Index of the tab shown last, compared with the new index to pick the slide direction.
     */
    public int lastTabIndex;
    public onTabChanged tabChangedListener;

    public interface onTabChanged
    {
        void onTabSelected(String tagID);
    }

    /**
     * Every tab slide lasts 240 ms and speeds up as it goes.
     */
    public static void setupAnimation(TranslateAnimation animation)
    {
        animation.setDuration(240);
        animation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Only flings are handled; every other gesture callback returns false so it is not consumed.
     */
    public class GestureListener implements GestureDetector.OnGestureListener
    {
        @Override public boolean onDown(MotionEvent e) { return false; }
        @Override public void onLongPress(MotionEvent e) {}
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }
        @Override public void onShowPress(MotionEvent e) {}
        @Override public boolean onSingleTapUp(MotionEvent e) { return false; }

        /**
         * finds previous/next tab tag depending on forward flag.
         */
        public String getAdjacentTabTag(boolean forward)
        {
            // With tags A, B, C, current A and B hidden, a forward search returns C; if no visible
            // tab exists that way, the current tag is returned and the tab stays.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == null)
                    continue;
                if (tabs[i].tag.equals(tabHost.getCurrentTabTag())) {
                    int step = (forward == true) ? 1 : -1;
                    for (int k = i + step; (k >= 0 && k < tabs.length); k = k + step) {
                        if (tabs[k] != null && tabHost.getTabWidget().getChildTabViewAt(k) != null
                            && tabHost.getTabWidget().getChildTabViewAt(k).getVisibility() == View.VISIBLE)
                            return tabs[k].tag;
                    }
                }
            }
            return tabHost.getCurrentTabTag();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Velocity is in pixels per second and the offset in pixels.
            final float minVelocity = 200;
            final float minOffsetX = 120;
            if (Math.abs(velocityX) < minVelocity)
                return false;

            // Mostly vertical flings are ignored: a drag of 200 px across and 120 px down gives
            // 100 < 120, so it is rejected.
            if ((e1 == null) || (e2 == null) ||
                (Math.abs(e1.getX() - e2.getX()) / 2 < Math.abs(e1.getY() - e2.getY())))
                return false;

            // A right-to-left swipe moves to the next tab and a left-to-right swipe to the
            // previous one.
            if (e1.getX() - e2.getX() > minOffsetX) {
                tabHost.setCurrentTabByTag(getAdjacentTabTag(true));
                return true;
            }

            if (e2.getX() - e1.getX() > minOffsetX) {
                tabHost.setCurrentTabByTag(getAdjacentTabTag(false));
                return true;
            }
            return false;
        }
    }

    @Override
    public void onTabChanged(final String tagID)
    {
        // Looked up before anything else; null means the tab's fragment has not been added yet.
        Fragment fragment = fragmentManager.findFragmentByTag(tagID);

        currentView = tabHost.getCurrentView();
        int currentIndex = tabHost.getCurrentTab();
        // An equal index, as on a first change to index 0, takes the else branch and slides in
        // from the left.
        if (currentIndex > lastTabIndex) {
            // moving to a later tab
            if (previousView != null) {
                // The old view slides out one parent width to the left while the new one enters
                // from the right.
                TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                );
                setupAnimation(animation);
                previousView.setAnimation(animation);
            }
            {
                TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                );
                setupAnimation(animation);
                currentView.setAnimation(animation);
            }
        } else {
            // moving to an earlier tab
            if (previousView != null) {
                // The old view slides out to the right while the new one enters from the left.
                TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                );
                setupAnimation(animation);
                previousView.setAnimation(animation);
            }
            {
                TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                );
                setupAnimation(animation);
                currentView.setAnimation(animation);
            }
        }

        // The shown view and index are remembered for the next change's direction.
        previousView = currentView;
        lastTabIndex = tabHost.getCurrentTab();

        if (fragment == null)
        {
            for (Tab tab : tabs)
            {
                if(tab != null)
                {
                    CategoriesActivity.SchemeListFragment createdFragment = tab.fragment;
                    String sTag = tab.tag;

                    if (sTag.equals(tagID))
                    {
                        // The fragment is added with the tab's tag, so the lookup above finds it
                        // next time and it is added only once.
                        FragmentTransaction fragTran = fragmentManager.beginTransaction();
                        fragTran.add(tab.containerId, createdFragment, sTag);
                        fragTran.commit();
                    }
                }
            }
        }

        // The listener runs after the animation and any fragment transaction were set up.
        if (tabChangedListener != null)
            tabChangedListener.onTabSelected(tagID);
    }

}
