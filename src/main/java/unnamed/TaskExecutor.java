package unnamed;

import java.util.concurrent.Executor;

/** The executor that background work of the task queue runs on. */
public interface TaskExecutor extends Executor {
}
