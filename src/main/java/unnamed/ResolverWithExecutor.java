/*
 * Supplies the resolver for a CallbackToFutureAdapter future. attachCompleter schedules one
 * MultiTaskRunnable on the executor, giving it the tracer, task name, block, live data and the
 * completer, and then returns Unit at once without waiting. The future is settled only through
 * that completer, so it stays pending until something calls the completer.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.ConfigurationKt$createDefaultTracer$tracer$1;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResolverWithExecutor implements CallbackToFutureAdapter.Resolver {
    public final Executor executor;
    public final ConfigurationKt$createDefaultTracer$tracer$1 tracer;
    public final String taskName;
    public final Function0 block;
    public final MutableLiveData resultLiveData;

    public ResolverWithExecutor(Executor executor, ConfigurationKt$createDefaultTracer$tracer$1 tracer, String str, Function0 function0, MutableLiveData mutableLiveData) {
        this.executor = executor;
        this.tracer = tracer;
        this.taskName = str;
        this.block = function0;
        this.resultLiveData = mutableLiveData;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        this.executor.execute(new MultiTaskRunnable(this.tracer, this.taskName, this.block, this.resultLiveData, completer));
        return Unit.INSTANCE;
    }
}
