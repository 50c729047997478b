/*
 * Serves favourites to a list: groups get the shared Place-type default name, and removal updates
 * both the tree and the flat list.
 */
package com.altevo.navigator.myplaces;

import android.content.Context;

public class FavouritesRecyclerAdapter extends SearchableDraggableAdapter
{
  public static String describeGroup(com.altevo.navigator.myplaces.SearchableDraggableItem.Group group, Context ctx)
  {
    return SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Place, group, ctx);
  }

  public final void removeItem(SearchableDraggableItem item)
  {
    item.parent.children.remove(item);
    items.remove(item);
    this.notifyDataSetChanged();
  }


  @Override
  public final long getItemId(int i)
  {
    // The position is used as the id, so ids shift after any removal.
    return i;
  }

}
