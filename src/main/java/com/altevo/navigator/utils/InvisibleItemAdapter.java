/*
 * Abstract list adapter that adds a public selected position, initially -1.
 */
package com.altevo.navigator.utils;

import android.widget.BaseAdapter;

abstract public class InvisibleItemAdapter extends BaseAdapter {
    public int selectedPosition = -1;
}
