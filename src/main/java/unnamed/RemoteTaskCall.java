/*
 * Remote call that completes a TaskCompletionSource and holds either a RegistrationEntry or a
 * RegistrationKey in source, depending on kind. run delegates to executeOperation and turns
 * failures into task exceptions. Remote errors become a StatusException through StatusConverter, a
 * DeadObjectException is also rethrown, and runtime exceptions are set directly. The feature, flag
 * and state queries read the entry directly for kind 0 and otherwise look it up by key in the
 * client context's registrations.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

// Kind 0 registers a listener entry, kind 1 removes it again.
public final class RemoteTaskCall extends RemoteCallBase {
    public Object source;
    public final TaskCompletionSource callback;
    public byte kind;

    /**
     * Passes 4 to the base constructor, where the entry constructor passes 3.
     */
    public RemoteTaskCall(RegistrationKey registrationKey, TaskCompletionSource taskCompletionSource) {
        this(4, taskCompletionSource);
        this.kind = 1;
        this.source = registrationKey;
    }

    private final void completeRegistration(BufferTracker bufferTracker, boolean flag) {
    }

    private final void completeUnregistration(BufferTracker bufferTracker, boolean flag) {
    }

    @Override
    public final void onFailure(Status status) {
        // trySetException leaves an already completed task unchanged, so a late failure cannot
        // overwrite an earlier outcome.
        this.callback.trySetException(new StatusException(status));
    }

    @Override
    public final void onException(Exception exception) {
        this.callback.trySetException(exception);
    }

    @Override
    public final void onComplete(BufferTracker bufferTracker, boolean flag) {
    }

    @Override
    public final void run(ClientContext clientContext) throws DeadObjectException {
        try {
            executeOperation(clientContext);
        } catch (DeadObjectException e) {
            onFailure(StatusConverter.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(StatusConverter.toStatus(e));
        } catch (RuntimeException e) {
            this.callback.trySetException(e);
        }
    }

    public RemoteTaskCall(int i, TaskCompletionSource taskCompletionSource) {
        super(i);
        this.callback = taskCompletionSource;
    }

    public RemoteTaskCall(RegistrationEntry registrationEntry, TaskCompletionSource taskCompletionSource) {
        this(3, taskCompletionSource);
        this.kind = 0;
        this.source = registrationEntry;
    }

    @Override
    public final GmsFeature[] getFeatureArray(ClientContext clientContext) {
        switch (this.kind) {
            case 0:
                return (GmsFeature[]) ((RegistrationEntry) this.source).registerMethod.features;
            default:
                // Returns null when nothing is registered under the key.
                RegistrationEntry registrationEntry = (RegistrationEntry) clientContext.registrations.get((RegistrationKey) this.source);
                if (registrationEntry == null) {
                    return null;
                }
                return (GmsFeature[]) registrationEntry.registerMethod.features;
        }
    }

    @Override
    public final boolean hasFlag(ClientContext clientContext) {
        byte kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return ((RegistrationEntry) source).registerMethod.flag;
            default:
                RegistrationEntry registrationEntry = (RegistrationEntry) clientContext.registrations.get((RegistrationKey) source);
                // A missing entry counts as the flag being unset.
                return registrationEntry != null && registrationEntry.registerMethod.flag;
        }
    }

    @Override
    public final int getRegistrationState(ClientContext clientContext) {
        // Returns 0 for kind 0 or when the key is registered, and -1 when it is not.
        switch (this.kind) {
            case 0:
                return 0;
            default:
                if (((RegistrationEntry) clientContext.registrations.get((RegistrationKey) this.source)) != null) {
                    return 0;
                }
                return -1;
        }
    }

    public final void executeOperation(ClientContext clientContext) throws RemoteException {
        switch (this.kind) {
            case 0:
                RegistrationEntry registrationEntry = (RegistrationEntry) this.source;
                ((KeyValueNode) ((FirebaseRegistrar) registrationEntry.registerMethod.registerCall).first).accept(clientContext.client, this.callback);
                RegistrationKey registrationKey = (RegistrationKey) ((ImageCacheHolder) registrationEntry.registerMethod.holder).instance;
                if (registrationKey != null) {
                    clientContext.registrations.put(registrationKey, registrationEntry);
                    return;
                }
                return;
            default:
                // The entry is removed before anything else, so a repeated removal finds nothing
                // and completes the task with false.
                RegistrationEntry registrationEntry2 = (RegistrationEntry) clientContext.registrations.remove((RegistrationKey) this.source);
                if (registrationEntry2 != null) {
                    RemoteClient client = clientContext.client;
                    ((FlagKind) ((FirebaseRegistrar) registrationEntry2.unregisterMethod.unregisterCall).second).getClass();
                    ClientMessage clientMessage = (ClientMessage) client;
                    int defaultId = MessageSender.DEFAULT_ID;
                    ((ImageCacheHolder) registrationEntry2.registerMethod.holder).instance = null;
                    return;
                }
                this.callback.trySetResult(Boolean.FALSE);
                return;
        }
    }
}
