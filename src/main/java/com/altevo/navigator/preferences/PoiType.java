/*
 * Extends a POI type, built from an existing PoiInfo, with its own list of subtypes and counts the
 * ones marked selected.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.map.poi.PoiInfo;

import java.util.Vector;

/**
 * Internal representation of POI type in preferences activity (POI filters).
 */
public class PoiType extends PoiInfo {

    public final Vector<PoiSubType> subTypes;

    public PoiType(PoiInfo orig) {
        super(orig);
        subTypes = new Vector<>();
    }

    /**
     * Counts subtypes whose selected flag is set, returning 0 for an empty list.
     */
    public int countSelectedSubTypes()
    {
        int count = 0;
        for(PoiSubType it : subTypes)
            if(it.selected)
                count++;

        return count;
    }
}
