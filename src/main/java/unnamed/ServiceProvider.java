/*
 * Builds one of three objects on each get(), chosen by kind. Kind 0 builds an API client from a
 * context and a coroutine context, kind 1 a TokenStore from a context and an IdGenerator, and any
 * other kind a ScopedProvider from a ScopeSource and a coroutine context. The two-argument
 * constructor always selects the last.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.CoroutineContext;

public final class ServiceProvider implements Supplier2 {
    public final byte kind;
    public final Provider2 context;
    public final Supplier2 provider;

    public ServiceProvider(Supplier2 provider, Provider2 context) {
        this.kind = 2;

        this.provider = provider;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.context.context;
                CoroutineContext coroutineContext = (CoroutineContext) this.provider.get();

                ApiClient apiClient = ApiClientFactory.DEFAULT_CLIENT;

                RetryPolicy internalApiService = new RetryPolicy((byte) 3);
                TaggedDelegate retryableDomain = new TaggedDelegate(internalApiService, (byte) 7);

                // A new scope is created from the supplied coroutine context on every call.
                return ClientFactory.create(apiClient, retryableDomain, CoroutineScopes.createScope(coroutineContext), new ContextFactory(context, (byte) 0));
            }
            case 1: {

                Context context = (Context) this.context.context;
                IdGenerator delegate = (IdGenerator) this.provider.get();
                return new TokenStore(context, delegate);
            }
            default: {
                // Here the roles swap: provider supplies the ScopeSource and context.context holds
                // the coroutine context.
                ScopeSource scopeSource = (ScopeSource) this.provider.get();
                CoroutineContext coroutineContext = (CoroutineContext) this.context.context;
                return new ScopedProvider(scopeSource, coroutineContext);
            }
        }
    }

    public ServiceProvider(Provider2 context, Supplier2 provider, byte kind) {
        this.kind = kind;
        this.context = context;
        this.provider = provider;
    }
}
