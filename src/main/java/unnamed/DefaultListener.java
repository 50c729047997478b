/*
 * Abstract adapter that gives the five PhaseListener callbacks empty bodies, so subclasses
 * override only the ones they use.
 */
package unnamed;

public abstract class DefaultListener implements PhaseListener {
   @Override
   public void onStart(PhaseSource source) {
   }

   @Override
   public void onPause() {
   }

   @Override
   public void onCancel(PhaseSource source) {
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onEnd(PhaseSource source) {
   }
}
