package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import unnamed.MultiActionRunnable;

final public class DownloadCompleteListener implements OnCompleteListener {

  public final ResetToDefaultActivity$5$1 owner;

  public DownloadCompleteListener(ResetToDefaultActivity$5$1 q) {
    owner = q;
  }

  /// Counts a finished task. When the last one is done, posts the final step to the main thread.
  @Override
  public void onComplete(Task p) {
    ResetToDefaultActivity rtda = owner.owner.activity;
    // uploadDone only grows here; failures are counted elsewhere.
    rtda.uploadDone++;
    // Uses == so the final step fires once, when successes plus failures first reach the total; it
    // never fires if the sum passes the total without equaling it.
    if (rtda.uploadDone + rtda.uploadFailed == rtda.uploadTotal) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new MultiActionRunnable(5, rtda, null));
    }
  }
}
