package com.altevo.navigator.map.gles;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shared GL information and owner thread bookkeeping for GLES threads.
 */
class GLESThreadManager
{
	// maximum texture size
	public int maxTextureSize;
	public boolean needsWorkaround;

	// true if the fields above are already set
	public boolean initialized;
	// true if glGetString was already called
	public boolean infoQueried;

	// owner thread
	public GLESThread ownerThread;

	public GLESThreadManager()
	{

	}

	/**
	 * Queries GL info about this GLES implementation.
	 * This runs just once per instance.
	 * @param gl The GL instance.
	 */
	public final synchronized void queryGlInfo(GL10 gl)
	{
		// Runs only once per instance; later calls return without touching GL.
		if (!infoQueried)
		{
			if (!initialized)
			{
				// Defaults are set before the renderer check, so maxTextureSize is 131072 here and
				// the check below it cannot pass unless the field was set otherwise.
				maxTextureSize = 131072;
				needsWorkaround = true;

				initialized = true;
			}

			String renderer = gl.glGetString(GL10.GL_RENDERER);

			if (maxTextureSize < 131072)
			{
				needsWorkaround = !renderer.startsWith("Q3Dimension MSM7500 ");
				notifyAll();
			}

			infoQueried = true;
		}
	}

	/**
	 * Clears the owner if it is the given thread and wakes up waiting threads.
	 */
	public final synchronized void releaseThread(GLESThread thread)
	{
		// Ownership is cleared only when the caller owns it, but waiters are woken in either case.
		if (ownerThread == thread)
			ownerThread = null;

		notifyAll();
	}
}
