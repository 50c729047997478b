package com.altevo.navigator.ui;

/**
 *  Interface definition for a callback to be invoked
 *  when an item in this AdapterView has been dropped in a new location.
 * @param whichOk Indicates which item goes to the new location
 * @param whereTo Indicates to which position the item goes
 */
public interface DnDDropListener
{
  /**
   * Both arguments are list positions.
   */
  void onDrop( int whichOk, int whereTo );
}
