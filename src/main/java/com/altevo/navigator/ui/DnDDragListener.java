package com.altevo.navigator.ui;

import android.view.View;
import android.widget.ListView;

/**
 *  Interface definition for a callback to be invoked
 *  when an item in this AdapterView may be dragged.
 */
public interface DnDDragListener
{
  /**
   * Called when an item in this AdapterView starts being dragged.
   *
   * @param viewItem View of the dragged item.
   */
  void onStartDrag( View viewItem );

  /**
   * Called while some item from the list is being dragged.
   *
   * @param x X position of the drag point, relative to the ListView.
   * @param y Y position of the drag point, relative to the ListView.
   * @param parent The ListView where the drag operation is performed
   */
  void onDrag( int x, int y, ListView parent );
  
  /**
   * Called when item from the list is no longer being dragged.
   *
   * @param viewItem The previously dragged item (you may want to restore its appearance
   *                    (color or visibility)).
   */
  void onStopDrag( View viewItem );
}
