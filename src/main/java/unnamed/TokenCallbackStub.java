/*
 * Registers itself through attachInterface under a fixed descriptor string and keeps the
 * completion object it was given.
 */
package unnamed;

public final class TokenCallbackStub extends vy2 {

    public final mg2 callback;

    public TokenCallbackStub(mg2 completionSource) {
        super();
        this.callback = completionSource;
        attachInterface(this, "com.google.android.gms.auth.account.data.IGetTokenWithDetailsCallback");
    }
}
