/*
 * Receives the outcome of the add-to-my-places input dialog. A confirmed name starts
 * MapFragment$5$5$1 on a new thread with the stored map position, while cancel and neutral do
 * nothing.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

class MapFragment$5$5 implements CommonDlgs.onInputButton
{
    @Override
    public void onInput(String name)
    {
        Thread thread = new Thread(new MapFragment$5$5$1(this, name),"MF MapFragment::onCreateView ITEM_ID_ADDTOMYPLACES");
        thread.start();
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onNeutral()
    {

    }

    public final MapFragment$5 listener;
    public final int[] position;

    public MapFragment$5$5(MapFragment$5 l, int[] pos)
    {
        listener = l;
        position = pos;
    }
}
