/*
 * Exception that wraps a ConnectionResult; the constructor checks that its o field is non-zero and
 * its p field is non-null before storing it.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ResolvableConnectionException extends Exception {
    public final ConnectionResult connectionResult;

    public ResolvableConnectionException(ConnectionResult connectionResult) {
        Preconditions2.checkArgument("ResolvableConnectionException can only be created with a connection result containing a resolution.", connectionResult.o != 0 && connectionResult.p != null);
        this.connectionResult = connectionResult;
    }
}
