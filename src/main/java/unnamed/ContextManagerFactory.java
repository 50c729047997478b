/*
 * Defers building a car app manager. It captures a car context, one dependency held as Object, and
 * a kind. create() casts the dependency to the type that the chosen CarContext factory takes:
 * kinds 0 and 1 expect a HostDispatcher, and any other kind expects a Lifecycle.
 */
package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.HostDispatcher;
import androidx.car.app.managers.Manager;
import androidx.car.app.managers.ManagerFactory;
import androidx.lifecycle.Lifecycle;

public final class ContextManagerFactory implements ManagerFactory {
   public final int kind;
   public final CarContext carContext;
   /**
    * The real type of this object must match kind, or create() throws ClassCastException.
    */
   public final Object dependency;

   public ContextManagerFactory(CarContext carContext, Object dependency, int kind) {
      this.kind = kind;
      this.carContext = carContext;
      this.dependency = dependency;
   }

   @Override
   public final Manager create() {
      int kind = this.kind;
      Object dependency = this.dependency;
      CarContext context = this.carContext;
      Object manager;
      switch(kind) {
      case 0:
         manager = CarContext.j(context, (HostDispatcher)dependency);
         break;
      case 1:
         manager = CarContext.i(context, (HostDispatcher)dependency);
         break;
      default:
         manager = CarContext.k(context, (Lifecycle)dependency);
      }

      return (Manager)manager;
   }
}
