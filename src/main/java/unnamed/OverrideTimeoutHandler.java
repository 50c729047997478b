/*
 * Handles a failed asynchronous call to the billing override service for TestingBillingClient. A
 * timeout and any other error are logged with different failure codes and warnings.
 */
package unnamed;

import androidx.core.util.Consumer;

import java.util.concurrent.TimeoutException;

public final class OverrideTimeoutHandler
{

	public final byte kind;
	public final Consumer listener;
	public final Runnable completion;
	public final TestingBillingClient client;

	public OverrideTimeoutHandler(TestingBillingClient client, int kind, Consumer listener, Runnable completion)
	{
		this.kind = (byte) kind;
		this.listener = listener;
		this.completion = completion;
		this.client = client;
	}

	public final void handleError(Throwable t)
	{
		if (t instanceof TimeoutException)
		{
			client.logFailure(102, 28, TestingBillingClient.OVERRIDE_ERROR);
			BillingLogger.warn("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", t);
		}
		else
		{
			client.logFailure(95, 28, TestingBillingClient.OVERRIDE_ERROR);
			BillingLogger.warn("BillingClientTesting", "An error occurred while retrieving billing override.", t);
		}
		// completion runs after either branch, so the waiting flow continues whatever the failure.
		completion.run();
	}

}
