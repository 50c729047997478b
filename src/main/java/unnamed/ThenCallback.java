/*
 * Declares then with raw Task and Object types over the Play services Continuation.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public interface ThenCallback extends Continuation {
	Object then(Task pendingtask);
}
