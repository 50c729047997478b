/*
 * Adapts one back-invoked callback to one of three target kinds, chosen by the mode given at
 * construction. Each back event casts the stored target according to that mode and calls it once.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

public final class BackInvokedHandler implements OnBackInvokedCallback {
   public final Object target;
   public final int mode;

   public BackInvokedHandler(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void onBackInvoked() {
      // Mode and target must agree: mode 0 needs a MaterialBackHandler, mode 1 a Function0, and
      // any other value a Runnable, or the cast throws ClassCastException.
      switch(this.mode) {
      case 0:
         ((MaterialBackHandler)this.target).handleBackInvoked();
         break;
      case 1:
         Function0 callback = (Function0)this.target;
         OnBackPressedDispatcher.Api33Impl api33 = OnBackPressedDispatcher.Api33Impl.INSTANCE;
         callback.invoke();
         break;
      default:
         ((Runnable)this.target).run();
      }

   }
}
