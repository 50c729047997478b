package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Render thread of the GL map view: makes an OpenGL ES 2 context current on the view's window,
 * hands the renderer the surface size and draws frames (the renderer paces them) until it is asked
 * to exit or the view has no renderer. It holds the view only weakly.
 */
public final class RenderThread extends Thread {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public final WeakReference hostRef;
    public final Object lock = new Object();
    public int width;
    public int height;
    public boolean sizeChanged;
    public boolean resumed;
    public boolean exitRequested;
    public boolean exited;

    public RenderThread(WeakReference hostRef) {
        super("MF RenderThread");
        this.hostRef = hostRef;
    }

    public final void resize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    public final void resumeRendering() {
        synchronized (lock) {
            resumed = true;
            lock.notifyAll();
        }
    }

    public final void requestExit() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
        }
    }

    /** Asks the thread to exit and wakes it from a frame wait, without waiting for it. */
    public final void quit() {
        requestExit();
        interrupt();
    }

    public final void waitForExit() {
        synchronized (lock) {
            while (!exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        EGL10 egl = null;
        EGLDisplay display = null;
        EGLContext context = null;
        EGLSurface surface = null;
        try {
            // Waits until the surface exists.
            synchronized (lock) {
                while (!resumed && !exitRequested) {
                    lock.wait();
                }
                if (exitRequested) {
                    return;
                }
            }
            FrameRateView host = (FrameRateView) hostRef.get();
            if (host == null) {
                return;
            }
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!egl.eglInitialize(display, new int[2])) {
                Logger2.reportFailure("eglInitialize failed");
                return;
            }
            EGLConfig config = new EglConfigChooser(5, 6, 5, 0, 0).chooseConfig(egl, display);
            if (config == null) {
                return;
            }
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            surface = egl.eglCreateWindowSurface(display, config, host.getNativeWindow(), null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, surface, surface, context)) {
                Logger2.reportFailure("eglCreateWindowSurface/eglMakeCurrent failed");
                return;
            }
            host = null;
            while (true) {
                int w;
                int h;
                boolean changed;
                synchronized (lock) {
                    if (exitRequested) {
                        break;
                    }
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                FrameRateView view = (FrameRateView) hostRef.get();
                Renderer renderer = view != null ? view.getRenderer() : null;
                if (renderer == null) {
                    break;
                }
                if (changed) {
                    renderer.onSurfaceChanged(w, h, view.getMap());
                }
                view = null;
                if (renderer.drawFrame()) {
                    egl.eglSwapBuffers(display, surface);
                } else {
                    // Stopped (paused for a data reload, or destroyed): waits for a resume or exit.
                    synchronized (lock) {
                        if (!exitRequested) {
                            lock.wait(100);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // quit() interrupts the thread; it ends below.
        } catch (Throwable e) {
            // No GL where the app runs (an emulator without GPU, a test host): the map stays blank.
            FileLogger.LOGGER.logException(e);
        } finally {
            if (egl != null && display != null) {
                try {
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    if (surface != null) {
                        egl.eglDestroySurface(display, surface);
                    }
                    if (context != null) {
                        egl.eglDestroyContext(display, context);
                    }
                    egl.eglTerminate(display);
                } catch (Throwable e) {
                    FileLogger.LOGGER.logException(e);
                }
            }
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }
}
