package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Told when a task completes, whether it succeeded, failed or was canceled. */
public interface DispatchInterfaceJ extends OnCompleteListener {
    @Override
    void onComplete(Task task);
}
