/*
 * Turns the completion of a Task into a status and timing record, wraps it with mode, period and
 * limit, and posts it to the ApiManager's handler as message 18. onComplete stops without posting
 * if the manager is inactive, if settings from MultiTypeHandler exist but are disabled, if no
 * ApiState is stored for the key, or if the client is not a BaseClient. findMatchingRule decides
 * from the client's RetryConfig whether a request code may be reported at all.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class ResultCallback implements DispatchInterfaceJ
{
	public final ApiManager manager;
	public final char requestCode;
	public final ApiKey key;
	public final long startTime;
	public final long startElapsedRealtime;

	public ResultCallback(ApiManager manager, int requestCode,
						 ApiKey key,
						 long startTime, long startElapsedRealtime)
	{
		this.manager = manager;
		this.requestCode = (char) requestCode;
		this.key = key;
		this.startTime = startTime;
		this.startElapsedRealtime = startElapsedRealtime;
	}

	/**
	 * Returns the client's RetryConfig only if it is enabled, the request code passes its filters,
	 * and the state's usageCount is below limit; otherwise it returns null. A non-null
	 * includedMethods takes precedence, and excludedMethods is then not checked. Example: with
	 * includedMethods {3, 7} and limit 5, code 7 with usageCount 4 gets the config, but usageCount
	 * 5 gets null.
	 */
	public static RetryConfig findMatchingRule(ApiState apiState,
										 BaseClient client, int requestCode)
	{
		final ClientInfo info = client.info;
		final RetryConfig retryConfig;
		if (info == null) {
			retryConfig = null;
		} else {
			retryConfig = info.config;
		}
		if (retryConfig == null || !retryConfig.enabled)
		{
			return null;
		}
		final int[] explicitSet = retryConfig.includedMethods;
		if (explicitSet != null)
		{
			boolean inExplicitSet = false;
			for (final int code : explicitSet)
			{
				if (code == requestCode)
				{
					inExplicitSet = true;
					break;
				}
			}
			if (!inExplicitSet)
			{
				return null;
			}
		} else
		{
			final int[] exemptSet = retryConfig.excludedMethods;
			if (exemptSet != null)
			{
				for (final int code : exemptSet)
				{
					if (code == requestCode)
					{
						return null;
					}
				}
			}
		}
		final int limit = retryConfig.limit;
		return (apiState.usageCount < limit) ?
				retryConfig : null;
	}

	@Override
	public void onComplete(Task pendingTask)
	{
		final ApiManager apiManager = manager;
		if (!apiManager.isActive())
		{
			return;
		}
		final ParcelableSettings settings = (ParcelableSettings) MultiTypeHandler.getInstance().target;
		if (settings != null && !settings.enabled)
		{
			return;
		}
		final ApiState apiState =
				(ApiState) apiManager.apiStates.get(key);
		if (apiState == null)
		{
			return;
		}
		final ApiClient apiClient = apiState.client;
		if (!(apiClient instanceof BaseClient))
		{
			return;
		}
		final BaseClient client = (BaseClient) apiClient;
		long taskStartTime = startTime;
		// Timing needs a positive start time. If a matching rule applies, its timingEnabled
		// replaces the settings' choice.
		boolean measureTiming = taskStartTime > 0L;
		final short flags = client.flags;
		int limit;
		final int mode;
		final int period;
		if (settings != null)
		{
			measureTiming &= settings.timingEnabled;
			period = settings.period;
			limit = settings.limit;
			mode = settings.mode;
			// A client that has info and is not exempt needs a matching rule. Without one nothing
			// is posted; with one, the rule's limit replaces the settings' limit.
			if (client.info != null &&
					!client.isExempt())
			{
				final RetryConfig retryConfig =
						findMatchingRule(apiState,
								client, requestCode);
				if (retryConfig == null)
				{
					return;
				}
				measureTiming = retryConfig.timingEnabled &&
						taskStartTime > 0L;
				limit = retryConfig.limit;
			}
		} else
		{
			period = 5000;
			mode = 0;
			limit = 100;
		}
		int connectionCode = 0;
		final int statusCode;
		// Success gives status 0 and connection code 0. Cancellation gives 100 and -1. A
		// StatusException gives its status code and connection result code, or -1 if there is no
		// connection result. Any other failure gives 101 and -1.
		if (pendingTask.isSuccessful())
		{
			statusCode = 0;
		} else if (((PendingTaskImpl) pendingTask).canceled)
		{
			connectionCode = -1;
			statusCode = 100;
		} else
		{
			final Exception exception = pendingTask.getException();
			if (exception instanceof StatusException)
			{
				final Status status = ((StatusException)
						exception).status;
				statusCode = status.n;
				final ConnectionResult connectionResult =
						status.q;
				if (connectionResult != null)
				{
					connectionCode =
							connectionResult.o;
				} else
				{
					connectionCode = -1;
				}
			} else
			{
				statusCode = 101;
				connectionCode = -1;
			}
		}
		int elapsed = -1;
		final long now;
		// When timing is off, start and end times are sent as 0 and elapsed stays -1. Elapsed time
		// uses the elapsed-realtime clock, so changes to the wall clock do not affect it.
		if (measureTiming)
		{
			now = System.currentTimeMillis();
			elapsed = (int) (SystemClock.elapsedRealtime() - startElapsedRealtime);
		} else
		{
			taskStartTime = 0L;
			now = 0L;
		}
		final PendingTaskResultInterfaceJ result =
				new PendingTaskResultInterfaceJ(requestCode,
						statusCode,
						connectionCode,
						taskStartTime,
						now,
						null, null,
						flags,
						elapsed);
		final DispatchScheduleEntry entry =
				new DispatchScheduleEntry(result,
						mode,
						period,
						limit);
		// The record is processed later, when the manager's handler receives message 18, not on
		// the thread that completed the task.
		final Handler handler = apiManager.handler;
		handler
				.sendMessage(handler.obtainMessage(18, entry));
	}
}
