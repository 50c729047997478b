/*
 * GLESRenderer variant whose frame drawing is empty, so requested frames draw nothing.
 */
package com.altevo.navigator.map.gles;

class GLESNoDrawRenderer extends GLESRenderer {

    /**
     * Marked final, so no subclass can bring drawing back.
     */
    @Override
    public final void drawFrame() {
    }
}
