package com.altevo.navigator.map.gles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

// Class EGLConfigChooser is helper class for choosing EGL configuration according given parameters
class EGLConfigChooser
{
    public int[] configAttributes; // declare array for configuration attributes
    public int[] attributeValue = new int[1]; // declare array for configuration attribute value

    /**
     * Field initializers run before the constructor body, so these defaults are what goes into
     * configAttributes; changing them after construction has no effect.
     */
    public int redSize = 8; // declare field for storing required red size of frame buffer
    public int greenSize = 8; // declare field for storing required green size of frame buffer
    public int blueSize = 8; // declare field for storing required blue size of frame buffer
    public int alphaSize = 0; // declare field for storing required alpha size of frame buffer
    public int depthSize = 16; // declare field for storing required depth size of frame buffer
    public int stencilSize = 8; // declare field for storing required stencil size of frame buffer

    public EGLConfigChooser()
    {
        // create array for storing configuration attributes according given parameters
        int attributes[] = {EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize,
                        EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE};

        // create array for storing configuration attributes extended with EGL_RENDERABLE_TYPE
        int attributesWithRenderableType[] = new int[attributes.length + 2];
        // copy standard EGL attributes
        System.arraycopy(attributes, 0, attributesWithRenderableType, 0, attributes.length - 1);
        // Worked sizes: attributes holds 13 ints (six pairs plus EGL_NONE), the extended array 15;
        // arraycopy drops the terminator, copying 12, and indices 12 to 14 take the
        // renderable-type pair and a new terminator.
        attributesWithRenderableType[attributesWithRenderableType.length-3] = EGL10.EGL_RENDERABLE_TYPE; // EGL_RENDERABLE_TYPE
        attributesWithRenderableType[attributesWithRenderableType.length-2] = 4; // EGL_OPENGL_ES2_BIT (GLES2)
        attributesWithRenderableType[attributesWithRenderableType.length-1] = EGL10.EGL_NONE; // end of attribute list
        this.configAttributes = attributesWithRenderableType;
    }

    // getConfigAttrib is helper function for obtaining value of given EGL configuration attribute
    public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
    {
        // if configuration attribute value is obtained
        if (egl.eglGetConfigAttrib(display, config, attribute, attributeValue))
            return attributeValue[0]; // return attribute value

        // else if function failed
        return 0; // return zero value
    }
}
