package com.altevo.navigator.preferences;

import com.altevo.navigator.map.poi.PoiInfo;

/**
 * Class for POI category info
 */
public class PoiSubType extends PoiInfo
{
    /**
     * True if this object (subtype) is selected (checked)
     */
    public boolean selected;

    /**
     * Constructor
     *
     * @param src Poi info
     */
    public PoiSubType(PoiInfo src)
    {
        super(src);
    }

    @Override
    public String getName()
    {
        // Names are split on a single backslash; for "Food\Cafe" the result is "Cafe". A name
        // without one is returned whole.
        String pt[] = name.split("\\\\");
        if (pt.length > 1)
        {
            return pt[pt.length-1];
        }

        return name;
    }
}
