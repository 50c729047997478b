/*
 * Binder interface through which a single result Bundle is delivered.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback4 extends IInterface {
    void deliverResult(Bundle bundle);
}
