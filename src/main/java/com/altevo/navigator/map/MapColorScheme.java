package com.altevo.navigator.map;

/**
 * Map color scheme
 */
public class MapColorScheme {

    /**
     * Scheme type
     */
    public enum Type {DAY, NIGHT}

    /**
     * POI type
     */
    public enum PoiType {OUTLINED, CIRCULAR, UNKNOWN}

    /**
     * Scheme key
     */
    public String key;

    /**
     * Scheme value
     */
    public String value;

    /**
     * Scheme type
     */
    public Type type;
}
