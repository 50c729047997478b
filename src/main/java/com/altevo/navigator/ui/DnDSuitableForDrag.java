package com.altevo.navigator.ui;

/**
 *  Interface definition for a callback to be invoked
 *  when an item is checked for ability to be draged.
 */
public interface DnDSuitableForDrag
{
  /**
   * Returns false to keep the item at pos from being dragged.
   */
  boolean isSuitableForDrag(int pos);
}
