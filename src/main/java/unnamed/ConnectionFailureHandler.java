/*
 * Receives API connection failures for the ApiConnectionManager in owner. onConnectionFailed posts
 * a CompletionRunnable carrying this handler and the result to the manager's handler instead of
 * acting at once.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collection;

public final class ConnectionFailureHandler implements ConnectionFailedListener
{

	public boolean connected;

	public Object second;
	public Collection pending;
	public Object key;
	public Object first;

	public Object owner;

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		CompletionRunnable r = new CompletionRunnable((byte) 10, this, result, false);
		((ApiConnectionManager) owner).handler.post(r);
	}

	public void notifyFailure(ConnectionResult result)
	{
		// The connection is looked up under key at call time, and if none is registered the
		// failure is dropped.
		ApiConnection c = (ApiConnection) ((ApiConnectionManager) owner).connections.get((ConnectionKey) key);
		if (c != null)
		{
			c.handleConnectionFailure(result);
		}
	}

}
