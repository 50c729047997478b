/*
 * Holds a link between two node numbers with a cost; a new Link starts with both nodes at 0 and a
 * cost of 0xFFFF (65535).
 */
package com.altevo.navigator.navigation;

public class Link {
    public int fromNode;
    public int toNode;
    public int cost;

    public Link() {
        fromNode = 0;
        toNode = 0;
        cost = 0xFFFF;
    }

    @Override
    public String toString() {
        return "Link(" + fromNode +
                "," + toNode +
                "," + cost +
                ")";
    }

}
