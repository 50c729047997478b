/*
 * A name-keyed tree node whose children keep insertion order, tagged with a type and a parent
 * link.
 */
package com.altevo.navigator.auto.support;

import java.util.LinkedHashMap;

public class MapDataMap extends LinkedHashMap<String, MapDataMap> {

    public enum TYPE {
        NORMAL,
        REQUIRED,
        UP_IN_HIERARCHY
    }

    public TYPE type = TYPE.NORMAL;

    public MapDataMap parent = null;

    public MapDataMap() {

    }
}
