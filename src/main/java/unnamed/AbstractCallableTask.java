/*
 * Abstract Callable base exposing one static shared list and a static lock object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public abstract class AbstractCallableTask implements Callable{
	
	public static final ArrayList pendingTasks = new ArrayList();

	public static final Object lock = new Object();
}
