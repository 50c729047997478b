/*
 * Listener for changes of the current step and for dismissal.
 */
package unnamed;

public interface StepListener
{

  // methods
  void onStepChanged(int step);
  void onDismiss();
  
}
