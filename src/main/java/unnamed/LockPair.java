/*
 * Holds two shared static lock markers. release is an empty, overridable hook.
 */
package unnamed;

public abstract class LockPair
{
	public final static LockMarker primaryLock = new LockMarker();
	public final static LockMarker secondaryLock = new LockMarker();

	public void release()
	{
	}
}
