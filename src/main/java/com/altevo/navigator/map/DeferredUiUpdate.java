/*
 * Runs one deferred UI change on a target object, with the branch chosen by actionType: 0
 * refreshes a manoeuvre panel, 1 opens an icon chooser for a map toolbar and reorders its items,
 * and any other value hides the view of a POI entry. The target is cast to the type that branch
 * expects, so a target that does not match its actionType fails with a ClassCastException when
 * run() executes. Being a Runnable, it can be posted and run later.
 */
package com.altevo.navigator.map;

import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.SingleChoiceIcoDlg;
import com.altevo.navigator.utils.Util;

import java.util.Vector;

public final class DeferredUiUpdate implements Runnable
{
    /**
     * Branch selector for run(): 0 for a ManouvreVectorPanel target, 1 for a MapToolbar target,
     * and any other value for a NearestPOIAlongRouteView.PoiInfo target.
     */
    public final int actionType;
    /**
     * Held as Object and cast inside run() according to actionType.
     */
    public final Object target;

    public DeferredUiUpdate(Object _target, int _actionType)
    {
        actionType = _actionType;
        target = _target;
    }

    @Override
    public void run()
    {
        switch (actionType)
        {
            case 0:
            {
                ManouvreVectorPanel mvPanel = (ManouvreVectorPanel) target;
                mvPanel.setVisibility(View.VISIBLE);
                // In CHOOSE_ROUTE mode the panel is only made visible. Its flip, text, arrow and
                // side icon keep whatever state they already had.
                if (Map.getInstance().mode == Map.Mode.CHOOSE_ROUTE)
                    return;

                // The root view is flipped vertically only when the HUD is hidden and enabled.
                // Otherwise scaleY is set back to 1, so an earlier flip does not carry over.
                if (HUD.hidden && HUD.isHudEnabled(mvPanel.getContext()))
                    mvPanel.rootView.setScaleY(-1);
                else
                    mvPanel.rootView.setScaleY(1);

                String distText = mvPanel.distText;
                if (distText != null) {
                    mvPanel.mainText.setText(distText);
                    mvPanel.mainText.setVisibility(View.VISIBLE);
                }

                // A value of -1 means there is no current manoeuvre, so the arrow and digit views
                // are left untouched.
                int imageId = mvPanel.currentManoeuvre;
                if (imageId != -1) {
                    mvPanel.arrowView.setImageResource(imageId);
                    mvPanel.arrowView.setVisibility(View.VISIBLE);
                    if (mvPanel.digitViews != null) {
                        // Every digit view is hidden first, so at most the one view matched by the
                        // switch below ends up visible.
                        for (TextView tv : mvPanel.digitViews)
                            tv.setVisibility(View.GONE);
                        if (mvPanel.exitText != null) {
                            ViewTreeObserver vto = mvPanel.arrowView.getViewTreeObserver();
                            // A pre-draw listener waits until the arrow has measured sizes. It
                            // unregisters itself on its first call, so each registration positions
                            // the digit only once.
                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    mvPanel.arrowView.getViewTreeObserver().removeOnPreDrawListener(this);

                                    int imageWidth = mvPanel.arrowView.getMeasuredWidth();
                                    int imageHeight = mvPanel.arrowView.getMeasuredHeight();
                                    int digitHeight = 0;
                                    // For a wide image the digit height is half the image height.
                                    // For example, a 200x80 arrow gives digitHeight 40, x 140 (70%
                                    // of the width) and y (80-40)/2 = 20. For a taller image, the
                                    // digit height is the text line height taken from the paint.
                                    if (imageHeight < imageWidth) {
                                        digitHeight = imageHeight / 2;
                                    } else {
                                        TextPaint paint = mvPanel.digitViews[0].getPaint();
                                        digitHeight = (int) (paint.descent() - paint.ascent());
                                    }
                                    // Only the first digit view is positioned here.
                                    mvPanel.digitViews[0].setX(imageWidth * 70 / 100);
                                    mvPanel.digitViews[0].setY((imageHeight - digitHeight) / 2);

                                    return true;
                                }
                            });

                            // Each pair of roundabout drawables maps to one digit view, which is
                            // shown with exitText. A drawable that is not listed leaves all digit
                            // views hidden.
                            switch (mvPanel.currentManoeuvre) {
                                case R.drawable.nav_mnv_roundabout_11:
                                case R.drawable.nav_mnv_roundabout_0:
                                    mvPanel.digitView0.setVisibility(View.VISIBLE);
                                    mvPanel.digitView0.setText(mvPanel.exitText);
                                    break;

                                case R.drawable.nav_mnv_roundabout_2_new:
                                case R.drawable.nav_mnv_roundabout_9:
                                    mvPanel.digitView1.setVisibility(View.VISIBLE);
                                    mvPanel.digitView1.setText(mvPanel.exitText);
                                    break;

                                case R.drawable.nav_mnv_roundabout_1:
                                case R.drawable.nav_mnv_roundabout_10: {
                                    mvPanel.digitView2.setVisibility(View.VISIBLE);
                                    mvPanel.digitView2.setText(mvPanel.exitText);
                                }
                                break;

                                case R.drawable.nav_mnv_roundabout_3_new:
                                case R.drawable.nav_mnv_roundabout_8: {
                                    mvPanel.digitView3.setVisibility(View.VISIBLE);
                                    mvPanel.digitView3.setText(mvPanel.exitText);
                                }
                                break;

                                case R.drawable.nav_mnv_roundabout_4_new:
                                case R.drawable.nav_mnv_roundabout_7: {
                                    mvPanel.digitView4.setVisibility(View.VISIBLE);
                                    mvPanel.digitView4.setText(mvPanel.exitText);
                                }
                                break;

                                case R.drawable.nav_mnv_roundabout_5_new:
                                case R.drawable.nav_mnv_roundabout_6: {
                                    mvPanel.digitView5.setVisibility(View.VISIBLE);
                                    mvPanel.digitView5.setText(mvPanel.exitText);
                                }
                                break;

                                case R.drawable.nav_mnv_roundabout_u_7:
                                case R.drawable.nav_mnv_roundabout_u_6: {
                                    mvPanel.digitView6.setVisibility(View.VISIBLE);
                                    mvPanel.digitView6.setText(mvPanel.exitText);
                                }
                                break;

                                case R.drawable.nav_mnv_roundabout_u_8:
                                case R.drawable.nav_mnv_roundabout_u_5: {
                                    mvPanel.digitView7.setVisibility(View.VISIBLE);
                                    mvPanel.digitView7.setText(mvPanel.exitText);
                                }
                                break;
                            }
                        }
                    }
                }
                // The side icon previews nextManoeuvre. It is hidden while the HUD is hidden or
                // when there is no next manoeuvre (-1).
                if (mvPanel.sideIcon != null) {
                    imageId = mvPanel.nextManoeuvre;
                    if (HUD.hidden || (imageId == -1)) {
                        mvPanel.sideIcon.setVisibility(View.GONE);
                    } else {
                        mvPanel.sideIcon.setImageResource(imageId);
                        mvPanel.sideIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

            case 1:
            {
                MapToolbar toolbar = (MapToolbar) target;

                // While clicked is true, any later run returns at once instead of opening a second
                // chooser.
                if (toolbar.clicked)
                    return;

                toolbar.suppressClick = true;
                toolbar.clicked = true;

                // iDefault becomes the dialog's preselected row. It is the position, in itemMap
                // iteration order, of the entry whose type matches the selected item. If no entry
                // matches it stays 0, and if several match the last one wins.
                int iDefault = 0;

                int index = 0;
                for (MapToolbar.Item itemInMap: toolbar.itemMap.values()) {
                    if (itemInMap.type == toolbar.items.get(toolbar.selectedIndex).type) {
                        iDefault = index;
                    }
                    index++;
                }

                // This is the layout slot of the selected item, not its position in itemMap.
                int currentSelectedIndex = toolbar.items.get(toolbar.selectedIndex).index;

                String title = toolbar.getContext().getResources().getString(R.string.choose_toolbar_icon);

                Vector<SingleChoiceIcoDlg.TextAndIcon> titlesAndIcons = new Vector<SingleChoiceIcoDlg.TextAndIcon>();
                final Vector<MapToolbar.ItemType> itemTypes = new Vector<MapToolbar.ItemType>();

                // Titles and types are filled in the same iteration order, so a dialog row index
                // can be looked up in itemTypes to get the item type.
                for (MapToolbar.Item itemInMap: toolbar.itemMap.values()) {
                    titlesAndIcons.add(new SingleChoiceIcoDlg.TextAndIcon(itemInMap.label, itemInMap.iconRes));
                    itemTypes.add(itemInMap.type);
                }

                SingleChoiceIcoDlg singleChoiceIcoDlg = new SingleChoiceIcoDlg(toolbar.getContext(), title, titlesAndIcons, iDefault,

                        new SingleChoiceIcoDlg.Listener() {

                            @Override
                            public void onSingleChoice(AlertDialog dialog, int index) {

                                // The two loops below swap slots. The item of the chosen type
                                // takes currentSelectedIndex, and the item of
                                // currentToolbarItemType takes the chosen row index.
                                MapToolbar.ItemType toolbarItemType = itemTypes.get(index);
                                MapToolbar.ItemType currentToolbarItemType = itemTypes.get(currentSelectedIndex);

                                for (int j = 0; j < toolbar.items.size(); j++) {
                                    if (toolbar.items.get(j).type == toolbarItemType) {
                                        toolbar.items.get(j).index = currentSelectedIndex;
                                        break;
                                    }
                                }

                                for (int i = 0; i < toolbar.items.size(); i++) {
                                    if (toolbar.items.get(i).type == currentToolbarItemType) {
                                        toolbar.items.get(i).index = index;
                                        break;
                                    }
                                }

                                // All item views are removed so they can be added back in slot
                                // order.
                                for (MapToolbar.Item item : toolbar.items) {
                                    toolbar.removeView(item.imageView);
                                }

                                // Views are re-added in order of index. An item whose index
                                // never matches any h is not re-added.
                                for (int i = 0; i < toolbar.items.size(); i++) {
                                    int h = i;
                                    /* Sort icons based on 'index' attribute */
                                    for (int j = 0; j < toolbar.items.size(); j++) {
                                        if ((toolbar.items.get(j).index == h)) {
                                            // Each slot gets an equal horizontal share at full
                                            // height. With 4 items, h = 1 gives the rectangle 0.25
                                            // to 0.5 across and 0 to 1 down.
                                            Util.layout(toolbar.items.get(j).imageView, new RectF((float) h/(float)toolbar.items.size(), 0, (float) ((float)(h+1)/(float)toolbar.items.size()) , 1));
                                            toolbar.addView(toolbar.items.get(j).imageView);
                                            break;
                                        }
                                    }
                                }

                                dialog.dismiss();
                            }

                        });

                singleChoiceIcoDlg.show();
                // The toolbar is deactivated once the chooser is showing.
                toolbar.setActive(false);
            }
            break;

            // Any actionType other than 0 or 1 just hides the POI entry's view.
            default: {
                ((NearestPOIAlongRouteView.PoiInfo) target).view.setVisibility(View.GONE);
            }
            break;
        }
    }
}
