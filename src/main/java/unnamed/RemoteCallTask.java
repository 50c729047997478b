/*
 * Queued remote call: invoke runs the registration's consumer against the connected client's api
 * with the completion source, and each failure except a dead remote object ends in that source.
 * The feature, version and auto-resolve answers come straight from the registration, and onResult
 * stores the source with its flag in the pair's entries map before listening for the task's
 * completion.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class RemoteCallTask extends QueuedCall {

    public final ExceptionMapper invoker;
    public final MethodRegistration registration;
    public final TaskSource completionSource;

    @Override
    public final void onStatus(Status resultCode) {
        // Fails with a NullPointerException here if invoker is null, before any exception reaches
        // the source; otherwise the status becomes a StatusException.
        invoker.getClass();
        StatusException exceptionToReport = IntProperties.toException(resultCode);
        completionSource.trySetException(exceptionToReport);
    }

    @Override
    public final void onException(Exception exceptionToReport) {
        completionSource.trySetException(exceptionToReport);
    }

    @Override
    public final void onResult(StringUtils pairToNotify, boolean connectionManagerWorks) {
        Map entries = (Map) pairToNotify.entries;
        entries.put(completionSource, connectionManagerWorks);
        completionSource.task.addListener(new StringUtils(pairToNotify, completionSource));
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection lastConnectedClient) {
        return registration.autoResolve;
    }

    @Override
    public final int getRequiredVersion(ClientConnection connectionApiClient) {
        return registration.requiredVersion;
    }

    @Override
    public final GmsFeature[] getFeatures(ClientConnection lastConnectedClient) {
        return registration.features;
    }

    @Override
    public final void invoke(ClientConnection gmsClient) {
        TaskSource source = completionSource;
        try {
            MethodRegistration registration = this.registration;
            ApiClient api = gmsClient.client;
            registration.holder.consumer
                    .accept(
                            api,
                            source
                    );
        } catch (DeadObjectException deadObjectException) {
            // DeadObjectException is caught ahead of its superclass RemoteException, so it escapes
            // unchanged instead of becoming a status.
            throw rethrow(deadObjectException);
        } catch (RemoteException remoteException) {
            RemoteException remoteException2 = remoteException;
            onStatus(StatusUtil.toStatus(remoteException2));
        } catch (RuntimeException runtimeException) {
            RuntimeException runtimeException2 = runtimeException;
            completionSource.trySetException(runtimeException2);
        }
    }

    public RemoteCallTask(int lastIndex, MethodRegistration registration, TaskSource completionSource, ExceptionMapper invoker) {
        super(lastIndex);
        this.completionSource = completionSource;
        this.registration = registration;
        this.invoker = invoker;
        // A lastIndex of 2 with an auto-resolving registration is rejected: the error is reported,
        // then throw null raises a NullPointerException after the fields are already set.
        if (lastIndex == 2 && registration.autoResolve) {
            AppLog.reportError("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    // passes a checked exception on without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // exception through; callers write throw rethrow(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
