package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

/**
 * This will allow us to detect a left/right swipe and react to them
 */
public final class TabSwipeListener implements GestureDetector.OnGestureListener
{

	public final TabHostHolder host;
	
	public TabSwipeListener(TabHostHolder tabHostHolder)
	{
		host = tabHostHolder;
	}

    // returns the tag of the nearest visible tab in given direction, or the current tag if there is none
    public final String getAdjacentTabTag(boolean right) 
    { 
    	// Null entries in tabs are skipped. Tab widget child indices are assumed to match the
    	// indices of tabs.
    	TabInfo[] tabs = host.tabs;
    	TabHost tabHost = host.tabHost;
        String currTabTag = tabHost.getCurrentTabTag(); 
        for (int i = 0; i < tabs.length; i++) 
        	if((tabs[i] != null) && ((String)tabs[i].tag).equals(currTabTag))
            { 
                int step; 
                if (right)  step = 1; 
                else        step = -1; 
                // Walks one step at a time, skipping tabs that are not visible, and stops at
                // either end without wrapping around.
                for (int index = i + step; index >= 0 && index < tabs.length; index += step) 
                { 
                	if (tabHost.getTabWidget().getChildTabViewAt(index).getVisibility() == View.VISIBLE) return (String)tabs[index].tag; 
                } 
            } 
        // With no visible neighbour, the current tag is returned, so the tab does not change.
        return currTabTag; 
    }     
    

    @Override
    public boolean onDown(MotionEvent e) 
    {
        return false;
    }

    // switches to the adjacent visible tab on a fast horizontal swipe
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
        TabHost t_host = host.tabHost;

        // Flings slower than 200 along x are ignored.
        if(Math.abs(velocityX) < 200) return false;

        // don't detect swipes if the finger moved vertically more than half of the horizontal distance
        float x_tolerance = 120;    // minimal horizontal distance of a swipe
        // Events may be null. A move of 300 across and 160 down is rejected, because 300 / 2 = 150
        // is less than 160.
        if(event1 == null || event2 == null || Math.abs(event1.getX() - event2.getX())/2 < Math.abs(event1.getY() - event2.getY()))
        {
            return false;
        }
               
        // A finger moving right to left selects the tab on the right.
        if (event1.getX() - event2.getX() > x_tolerance)    
        { 
        	// right to left swipe
        	t_host.setCurrentTabByTag(getAdjacentTabTag(true));
            return true; 
        }         

        else if (event2.getX() - event1.getX() > x_tolerance) 
        { 
        	// left to right swipe
        	t_host.setCurrentTabByTag(getAdjacentTabTag(false));
        	return true;
            
        } 
        else 
        { 
            return false; 
        }
    }
    

    @Override
    public void onLongPress(MotionEvent e) 
    {
    }
    

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }
    

    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
}
