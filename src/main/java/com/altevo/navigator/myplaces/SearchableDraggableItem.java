/*
 * Node types for the places and routes tree. A Group keeps its children in a list, while Route and
 * FavouritePlace are leaves, and every node links back to its parent group. name is the displayed
 * label, fullName is the stored string the node came from, and folderId identifies a folder group.
 */
package com.altevo.navigator.myplaces;

import java.util.ArrayList;

public abstract class SearchableDraggableItem
{
    public String name;
    public final Type type;
    public Group parent;
    public Integer folderId;
    public String fullName;

    public enum Type
    {
        Group,
        Place,
        Route
    }

    public SearchableDraggableItem(Type type, Group parent)
    {
        this.type = type;
        this.parent = parent;
    }

    public static class Group extends SearchableDraggableItem
    {
        public final ArrayList children = new ArrayList<SearchableDraggableItem>();

        public Group(Group parent)
        {
            super(Type.Group, parent);
        }
    }

    public static class Route extends SearchableDraggableItem
    {
        public Route(Group parent)
        {
            super(Type.Route, parent);
        }

        /**
         * Appends a new Route under targetGroup, with suffix as its displayed name and label as
         * its stored fullName.
         */
        public static void addRoute(Group targetGroup, String suffix, String label)
        {
            SearchableDraggableItem placeItem = new Route(targetGroup);

            placeItem.name = suffix;
            placeItem.fullName = label;

            targetGroup.children.add(placeItem);
        }
    }

    public static class FavouritePlace extends SearchableDraggableItem
    {
        public int latitude;
        public int longitude;
        public double distance;
        public double altitude;

        public FavouritePlace(Group parent)
        {
            super(Type.Place, parent);
        }
    }
}
