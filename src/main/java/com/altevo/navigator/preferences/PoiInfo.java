/*
 * Holds one entry's name, icon path and id; the constructor sets all three fields.
 */
package com.altevo.navigator.preferences;

/**
 * Structure definition poi info.
 */
class PoiInfo {
    public String mName;
    public String mIcoPath;
    public int mId = -1;

    PoiInfo(int id, String name, String icoPath) {
        mName = name;
        mId = id;
        mIcoPath = icoPath;
    }
}
