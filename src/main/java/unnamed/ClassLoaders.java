/*
 * Creates a DelegateLastClassLoader for a dex path and a parent, passing the two arguments in the
 * order its constructor takes them; noop does nothing.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {
   public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
      return new DelegateLastClassLoader(dexPath, parent);
   }

   public static void noop() {
   }
}
