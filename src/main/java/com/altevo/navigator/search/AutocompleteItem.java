package com.altevo.navigator.search;

/**
 * One suggestion of an autocomplete engine: the engine's place id, title and address line, and
 * the position in degrees. highlightStart/highlightEnd mark the matched part of the title; -1
 * means no highlight.
 */
public class AutocompleteItem {
    public String source;
    public String id;
    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public int highlightStart = -1;
    public int highlightEnd = -1;

    public AutocompleteItem() {
    }

    public AutocompleteItem(String source, String id, String title, String address, double latitude, double longitude) {
        this.source = source;
        this.id = id;
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public AutocompleteItem(String source, String id, String title, String address, double latitude, double longitude, int highlightStart, int highlightEnd) {
        this(source, id, title, address, latitude, longitude);
        this.highlightStart = highlightStart;
        this.highlightEnd = highlightEnd;
    }
}
