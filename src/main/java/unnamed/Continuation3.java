/*
 * Callback that turns a result object into a follow-up Task.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface Continuation3 {
    Task then(Object result);
}
