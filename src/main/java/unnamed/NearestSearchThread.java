/*
 * Runs a nearest search off the UI thread: run asks the Search singleton for count results
 * starting at offset, stores them in result, then posts an ActionRunnable2 to the activity's UI
 * thread to consume them.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

public final class NearestSearchThread extends Thread {
   public final int count;
   public NearestResults result;
   public final Search search;
   public final Activity activity;
   public final int offset;

   public NearestSearchThread(Search search, FragmentActivity activity, int count, int offset) {
      this.search = search;
      this.setName("App Search location info thread");
      this.activity = activity;
      this.count = count;
      this.offset = offset;
   }

   @Override
   public final void run() {
      NearestResults found = Search.getInstance().findOnScreen(this.count, this.offset, true);
      // result is written before posting, so the posted runnable can read it.
      this.result = found;
      this.activity.runOnUiThread(new ActionRunnable2(this, (byte)19));
   }
}
