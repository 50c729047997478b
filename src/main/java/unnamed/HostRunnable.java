/*
 * Runs one of three actions against an InsetsSource, chosen by kind: 0 calls update; 1 sets up the
 * client manager's initialization once, registering a default listener and creating a single
 * pending task under locks; any other value resolves a name and config values and sends either a
 * structured config message or a plain name lookup. In both request paths the resulting pending
 * result is handed to a ResultHandler for the same source.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class HostRunnable
implements Runnable {

    /**
     * Selects the action in run: 0, 1, or any other value for the request path.
     */
    public final byte kind;
    public final InsetsSource host;

    public HostRunnable(InsetsSource source, byte b) {
        this.kind = b;
        this.host = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.host.update();
                return;
            }
            case 1: {
                ClientManager manager = this.host.service.manager;
                boolean force = this.host.force;
                DefaultListener listener = DefaultListener.INSTANCE;
                InitCallback callback = (InitCallback)manager.callbackRef.get();
                // Without a stored callback, initialization proceeds only when force is set;
                // otherwise run returns and nothing changes.
                if (callback == null && !force) {
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    return;
                }
                // The listener is registered only once, tracked by flag 0x40.
                if ((manager.flags & 64) != 64) {
                    CopyOnWriteArrayList listeners = manager.listeners;
                    synchronized (listeners) {
                        // Checked again inside the lock so two threads that both passed the outer
                        // check cannot each add the listener.
                        if ((manager.flags & 64) != 64) {
                            listeners.add(listener);
                            manager.flags |= 64;
                        }
                    }
                }
                // Same double-checked pattern: only the first run to find no pending task creates
                // one, and later runs keep the existing task.
                if (manager.pendingTask == null) {
                    Object lock = manager.lock;
                    synchronized (lock) {
                        if (manager.pendingTask == null) {
                            if (callback == null) {
                                // A forced run with no stored callback uses the no-op callback, so
                                // InitFunction and InitRequest always get a non-null callback.
                                callback = DefaultCallbacks.NO_OP;
                            }
                            Context context = manager.context;
                            ListenableTask task;
                            // When the service is not available, the init task is submitted with
                            // the manager's executor and its result is transformed by
                            // InitFunction; otherwise the request goes through the API client.
                            if (!ServiceUtils.isServiceAvailable(context)) {
                                InitTask initTask = InitTask.INSTANCE;
                                LazyProvider executorProvider = manager.executorProvider;
                                Executor executor = (Executor)executorProvider.get();
                                Callable callable = Executors.callable(initTask, null);
                                task = FutureUtils.transform(ServiceUtils.submit(context, callable, executor), new InitFunction(manager, callback), (Executor)executorProvider.get());
                                manager.pendingTask = task;
                            } else {
                                ApiClient client = (ApiClient)manager.clientProvider.get();
                                task = client.submit(new InitRequest(manager, callback));
                                manager.pendingTask = task;
                            }
                            // Attached in both branches, after pendingTask is set, and run on the
                            // manager's executor.
                            task.addListener(new TaskRunnable(task, (byte)15), (Executor)manager.executorProvider.get());
                        }
                    }
                }
                return;
            }
            default: {
                InsetsSource source = this.host;
                // The pair holds the name as first and the ConfigValues as second.
                ResultPair result = source.resolve();
                String name = (String)result.first;
                ServiceContext service = source.service;
                LazyProvider clientProvider = service.clientProvider;
                RequestOptions options = service.options.current();
                boolean sendId = options.sendId;
                PendingResult pending;
                // Structured mode needs a name or the id flag; the message always carries config
                // type and version, while name is added only when non-empty and id only when
                // sendId is set, e.g. an empty name with sendId true sends config and id only.
                if (options.structured) {
                    if (TextUtil.isNullOrEmpty(name) && !sendId) {
                        Diagnostics diagnostics = Diagnostics.INSTANCE;
                        return;
                    }
                    MessageBuilder builder = NameConfigMessage.newBuilder();
                    ConfigValues values = (ConfigValues)result.second;
                    byte type = values.type;
                    MessageBuilder configBuilder = ConfigMessage.newBuilder();
                    configBuilder.ensureMutable();
                    ((ConfigMessage)configBuilder.instance).setType(type);
                    int version = values.version;
                    configBuilder.ensureMutable();
                    ((ConfigMessage)configBuilder.instance).setVersion(version);
                    ConfigMessage config = (ConfigMessage)configBuilder.build();
                    builder.ensureMutable();
                    ((NameConfigMessage)builder.instance).setConfig(config);
                    if (!TextUtil.isNullOrEmpty(name)) {
                        builder.ensureMutable();
                        ((NameConfigMessage)builder.instance).setName(name);
                    }
                    if (sendId) {
                        String id = source.id;
                        builder.ensureMutable();
                        ((NameConfigMessage)builder.instance).setId(id);
                    }
                    ApiClient client = (ApiClient)clientProvider.get();
                    NameConfigMessage message = (NameConfigMessage)builder.build();
                    ApiConnection connection = client.connection;
                    ApiCallBuilder callBuilder = ApiCall.builder();
                    callBuilder.request = new RequestBody(message);
                    callBuilder.features = new ServiceFeature[]{ServiceUtils.DEFAULT_FEATURE};
                    // The call is built with the default feature, autoResolve on and retry off.
                    callBuilder.autoResolve = true;
                    callBuilder.retry = false;
                    // The raw result is mapped by a ResultMapper holding the connection and sent
                    // message, on the direct executor, before being wrapped.
                    pending = ApiClient.wrap(connection.execute(0, callBuilder.build()).continueWith(DirectExecutor.INSTANCE, new ResultMapper(connection, message, (byte)7)));
                } else {
                    // Plain mode requires a non-empty name and never sends the id.
                    if (TextUtil.isNullOrEmpty(name)) {
                        Diagnostics diagnostics = Diagnostics.INSTANCE;
                        return;
                    }
                    ApiClient client = (ApiClient)clientProvider.get();
                    // These calls throw NullPointerException if client or name is null, before the
                    // lookup runs.
                    client.getClass();
                    name.getClass();
                    pending = ApiClient.wrap(client.connection.lookup(name));
                }
                ResultHandler handler = new ResultHandler(source, (byte)0);
                TaskExecutor executor = service.executor();
                int mode = RuntimeConfig.mode;
                // Both request paths end here; the listener runnable carries the pending result,
                // RequestFailure and the handler, and runs through the service's executor wrapped
                // by ExecutorUtils.guarded.
                ListenerRunnable listenerRunnable = new ListenerRunnable(pending, RequestFailure.class, handler);
                pending.addListener(listenerRunnable, ExecutorUtils.guarded(executor, listenerRunnable));
                return;
            }
        }
    }
}
