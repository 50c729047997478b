/*
 * Static setup probes reflectively for VMStack.getStackClass2, compares the stack class name with
 * CursorErrors, and checks the build fingerprint against robolectric, then creates the shared
 * sentinel.
 */
package unnamed;

import android.os.Build;

import dalvik.system.VMStack;

public final class TestEnvironmentDetector extends AbstractDetector {
   public static final VisibilityHelper sentinel;

   public static String getStackClassName() {
      try {
         return VMStack.getStackClass2().getName();
      } catch (Throwable e) {
         return null;
      }
   }

   static {
      // The probe results below are not kept
      try {
         Class klass = Class.forName("dalvik.system.VMStack");
         klass.getMethod("getStackClass2");
         CursorErrors.class.getName().equals(getStackClassName());
      } catch (Throwable e) {
      }

      String fingerprint = Build.FINGERPRINT;
      if (fingerprint != null) {
         "robolectric".equals(fingerprint);
      }

      sentinel = new VisibilityHelper((byte)17);
   }
}
