/*
 * Holds a rectangle's four edges and color, serialized as one record tagged B.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class Box extends Shape {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int color;

    public Box(Type type) {
        super(type);
    }

    @Override
    public final String toString() {
        // Color comes first, then left, top, right, bottom.
        return String.format("B,%d,%d,%d,%d,%d",color,left,top,right,bottom);
    }

}
