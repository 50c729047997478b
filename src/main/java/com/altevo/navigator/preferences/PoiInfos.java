/*
 * Keeps an ordered Vector of PoiInfo entries, appended one at a time through addItem, which
 * recreates the list if it was nulled.
 */
package com.altevo.navigator.preferences;

import java.util.Vector;

/**
 * Structure definition collection of poi infos.
 */
class PoiInfos {
    public Vector<PoiInfo> mItems = new Vector<PoiInfo>();
    public void addItem(String name, String icoPath, int id){
        if(mItems == null)
            mItems = new Vector<PoiInfo>();
        mItems.add(new PoiInfo(id, name, icoPath));
    }
}
