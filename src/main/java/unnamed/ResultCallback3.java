/*
 * A vy0 whose onResult receives a LifecycleOwner and one LifecycleEvent.
 */
package unnamed;

public interface ResultCallback3 extends vy0
{

  // methods
  void onResult(LifecycleOwner source, LifecycleEvent event);
  
}
