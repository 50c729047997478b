/*
 * Holds an ordered list of key/value string pairs; addItem appends one, first recreating the list
 * if the field was set to null.
 */
package com.altevo.navigator.preferences;

import java.util.Vector;

import unnamed.StringPair;

public class ScoutSources
    {
        public Vector<StringPair> items = new Vector<StringPair>();

        public void addItem(String key, String value)
        {
            Vector<StringPair> vItems = this.items;
            if (vItems == null)
            {
                vItems = new Vector<StringPair>();
                this.items = vItems;
            }
            StringPair pair = new StringPair();
            pair.first = key;
            pair.second = value;
            vItems.add(pair);
        }
    }
