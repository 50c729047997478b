/*
 * Supplies the bottom-navigation margin dimension and item layout resource to the Material
 * navigation bar item view, which lays out and spaces each item from them.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.R;
import com.google.android.material.navigation.NavigationBarItemView;

public final class BottomNavigationItemView extends NavigationBarItemView
{
    @Override
    public int getItemDefaultMarginResId()
    {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId()
    {
        return R.layout.design_bottom_navigation_item;
    }

    public BottomNavigationItemView(Context context)
    {
        super(context);
    }
}
