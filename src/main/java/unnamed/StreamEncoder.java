package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/** Receives the result of a task that succeeded. */
public interface StreamEncoder extends OnSuccessListener {
    @Override
    void onSuccess(Object result);
}
