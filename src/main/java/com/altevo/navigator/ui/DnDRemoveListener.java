/*
 * Callback that receives the position of an item to remove.
 */
package com.altevo.navigator.ui;

public interface DnDRemoveListener
{
  void onRemove(int whichOne);
}
