/*
 * Groups shapes under an offset and serializes them as a V header followed by each shape's own
 * record.
 */
package com.altevo.navigator.scheme_editor.shapes;

import java.util.Vector;

public class VectorPattern extends Pattern {

	public Vector shapes;
	public int offsetX;
	public int offsetY;

	public VectorPattern(PatternType type, int width, int height) {
		super(type, width, height);
	}

    @Override
    public final String toString() {
        // Semicolons separate the header and the shapes; two shapes give V,w,h,x,y;rec1;rec2.
        StringBuilder t = new StringBuilder(String.format("V,%d,%d,%d,%d;",width,height,offsetX,offsetY));
        for(Object o : shapes) {
            t.append(o);
            // Comparing by identity with the last element leaves no trailing semicolon.
            if(o != shapes.lastElement()) t.append(";");
        }
        return t.toString();
    }
    
}
