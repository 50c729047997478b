/*
 * Picks an EGL framebuffer configuration for OpenGL ES 2 rendering. The constructor turns the
 * minimum color, stencil and sample counts into an attribute list ending in EGL_NONE. chooseConfig
 * first asks EGL how many configs match, then fetches them all. It drops slow ones and those below
 * the minimums, then scores the rest by how far they exceed them and keeps the lowest score.
 * getConfigAttrib reads single attributes through one reused buffer.
 */
package unnamed;

import android.opengl.EGL14;

import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser {
    public final int[] configSpec;
    public final int[] attribValue;

    /**
     * These minimums are reused by chooseConfig to reject and score configs; the stencil minimum
     * is narrowed to a byte.
     */
    public final int minRed;
    public final int minGreen;
    public final int minBlue;
    public final byte minStencil;
    public final int minSamples;

    public EglConfigChooser(int minRed, int minGreen, int minBlue,
                            int minStencil, int minSamples)
    {
        int[] attribs = {EGL10.EGL_RED_SIZE,    minRed,
                EGL10.EGL_GREEN_SIZE,  minGreen,
                EGL10.EGL_BLUE_SIZE,   minBlue,
                EGL10.EGL_ALPHA_SIZE,  0,
                EGL10.EGL_DEPTH_SIZE,  16,
                EGL10.EGL_STENCIL_SIZE,minStencil,
                EGL10.EGL_NONE};

        // These are the slots added after the base pairs: the renderable and surface pairs (4),
        // the sample-buffer pair (2) when multisampling is requested, and the final EGL_NONE. The
        // 13-entry base list minus its EGL_NONE gives 12 + 7 = 19 or 12 + 5 = 17 entries.
        int samples = minSamples > 0 ? 7 : 5;

        // the trailing EGL_NONE is left out and written again after the extra attributes
        int[] arr = new int[attribs.length - 1 + samples];
        System.arraycopy(attribs, 0, arr, 0, attribs.length - 1);
        int offset = attribs.length - 1;

        arr[offset] = EGL10.EGL_RENDERABLE_TYPE;
        arr[offset + 1] = EGL14.EGL_OPENGL_ES2_BIT;

        arr[offset + 2] = EGL10.EGL_SURFACE_TYPE;
        arr[offset + 3] = EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT;

        offset += 4;

        if (minSamples > 0) {
            arr[offset] = EGL10.EGL_SAMPLE_BUFFERS;
            arr[offset + 1] = 1;
            offset += 2;
        }

        // The terminator goes right after the last pair written, which is the last array slot in
        // both cases (index 18 of 19, or 16 of 17).
        arr[offset] = EGL10.EGL_NONE;
        this.configSpec = arr;

        attribValue = new int[1];
        this.minRed = minRed;
        this.minGreen = minGreen;
        this.minBlue = minBlue;
        this.minStencil = (byte)minStencil;
        this.minSamples = minSamples;
    }

    public final EGLConfig chooseConfig(EGL10 gl, EGLDisplay display) {
        int[] configCount = new int[1];// get total number of configs
        int[] configSpec = this.configSpec;
        // With a null array, this first call only stores the number of matching configs in
        // configCount.
        if (!gl.eglChooseConfig(display, configSpec, null, 0, configCount)) {
            Logger2.reportFailure("eglChooseConfig failed");
            return null;
        }

        int numConfigs = configCount[0];
        if (numConfigs <= 0) {
            Logger2.reportFailure("No configs match configSpec");
            return null;
        }

        // The second call fills an array sized by the count from the first.
        EGLConfig[] configs = new EGLConfig[numConfigs];// allocate array for configs
        if (!gl.eglChooseConfig(display, configSpec, configs, numConfigs, configCount)) {
            Logger2.reportFailure("eglChooseConfig#2 failed");
            return null;
        }

        int bestScore = Integer.MAX_VALUE;
        EGLConfig bestConfig = null;

        for (int i = 0; i < numConfigs; i++) {
            EGLConfig candidate = configs[i];

            // Configs that EGL marks as slow are skipped; a failed caveat query reads as EGL_NONE,
            // and the config is kept.
            if (getConfigAttrib(gl, display, candidate, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE) == EGL10.EGL_SLOW_CONFIG) {
                continue;
            }
            //validate depth
            int depth = getConfigAttrib(gl, display, candidate, EGL10.EGL_DEPTH_SIZE, 0);
            if (depth < 16) {
                continue;
            }

            //validate stencil
            int stencil = getConfigAttrib(gl, display, candidate, EGL10.EGL_STENCIL_SIZE, 0);
            if (stencil < minStencil) {
                continue;
            }

            //validate color depths
            int red = getConfigAttrib(gl, display, candidate, EGL10.EGL_RED_SIZE, 0);
            int green = getConfigAttrib(gl, display, candidate, EGL10.EGL_GREEN_SIZE, 0);
            int blue = getConfigAttrib(gl, display, candidate, EGL10.EGL_BLUE_SIZE, 0);
            int alpha = getConfigAttrib(gl, display, candidate, EGL10.EGL_ALPHA_SIZE, 0);

            if (red < minRed || green < minGreen || blue < minBlue || alpha < 0) {
                continue;
            }

            int samples = getConfigAttrib(gl, display, candidate, EGL10.EGL_SAMPLES, 0);
            // Sample buffers must match the request: present when minSamples is positive, absent
            // otherwise.
            int sampleBuffers = getConfigAttrib(gl, display, candidate, EGL10.EGL_SAMPLE_BUFFERS, 0);

            //validate sample buffers, if antialiasing is enabled
            if ((minSamples > 0 && sampleBuffers < 1) || (minSamples <= 0 && sampleBuffers > 0)) {
                continue;
            }

            //calculate score, lower is better
            int score = (depth-16) * 4 + (stencil-minStencil) * 2 + (red-minRed) + (green-minGreen) + (blue-minBlue) + alpha;
            // The score above adds every unit over a minimum, with depth weighted 4 and stencil 2,
            // plus the full alpha size; e.g. depth 24, stencil 8 over 0, exact RGB and alpha 8
            // give 32 + 16 + 8 = 56.
            if (minSamples > 0) {
                if (samples >= minSamples) {
                    score += samples - minSamples;
                } else {
                    // Too few samples cost ten per missing sample, so an overshoot is preferred to
                    // an equal undershoot.
                    score += (minSamples-samples) * 10;
                }
            }
            // Strict comparison keeps the earliest config on a tie.
            if (score < bestScore) {//is this config better?
                bestConfig = candidate;
                bestScore = score;
            }
        }

        // The choice is logged with its sizes and score; a null result is logged twice, as a
        // warning and then as a failure.
        if (bestConfig != null) {
            int samples = getConfigAttrib(gl, display, bestConfig, EGL10.EGL_SAMPLES, 0);
            int sampleBuffers = getConfigAttrib(gl, display, bestConfig, EGL10.EGL_SAMPLE_BUFFERS, 0);
            Locale locale = Locale.US;
            FileLogger.LOGGER.dump("Chosen EGL config: R" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_RED_SIZE, 0) +
                    " G" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_GREEN_SIZE, 0) +
                    " B" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_BLUE_SIZE, 0) +
                    " A" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_ALPHA_SIZE, 0) +
                    " D" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_DEPTH_SIZE, 0) +
                    " S" + getConfigAttrib(gl, display, bestConfig, EGL10.EGL_STENCIL_SIZE, 0) +
                    " SampleBuffers=" + sampleBuffers + " Samples=" + samples+
                    " score=" + bestScore);

        }
        else {
            FileLogger.LOGGER.warning("EGL config not found");
        }

        if (bestConfig == null) {
            Logger2.reportFailure("No config chosen");
            return null;
        }

        return bestConfig;
    }

    /**
     * Returns defVal when the query fails; the shared one-element attribValue buffer is
     * overwritten on every call.
     */
    public final int getConfigAttrib(EGL10 gl, EGLDisplay display, EGLConfig config, int attrib, int defVal) {
        int[] value = attribValue;
        if (gl.eglGetConfigAttrib(display, config, attrib, value)) {
            return value[0];
        }
        else {
            return defVal;
        }
    }
}
