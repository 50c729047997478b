/*
 * Runnable that finishes one service start request: when the wrapped service, which must also
 * implement UploadCallback, accepts startId as finished, it logs completion on the given session
 * and on ConsentManager's session, then hands the intent back through onUploadCompleted.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;

public final class ServiceUploadTask implements Runnable
{
	public final ServiceWrapper serviceHolder;
	public final int startId;
	public final ConsentSession logger;
	public final Intent intent;

	public ServiceUploadTask(ServiceWrapper serviceHolder, int startId, ConsentSession logger, Intent intent)
	{
		this.serviceHolder = serviceHolder;
		this.startId = startId;
		this.logger = logger;
		this.intent = intent;
	}

	@Override
	public final void run()
	{
		Service service = (Service) serviceHolder.service;
		UploadCallback uploader = (UploadCallback) service;
		int startId = this.startId;
		// Nothing is logged or completed when finishStartId returns false.
		if(uploader.finishStartId(startId))
		{
			logger.verboseLog.logWithValue(startId, "Local AppMeasurementService processed last upload request. StartId");
			ConsentSession session = ConsentManager.getInstance(service, null, null, null).consentSession;
			ConsentManager.checkInitialized(session);
			session.verboseLog.log("Completed wakeful intent.");
			uploader.onUploadCompleted(intent);
		}
	}
}
