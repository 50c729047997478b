/*
 * Builds one car app manager on demand. The constructor captures a car context, a host dispatcher,
 * a lifecycle and a kind. Each create() call passes all three captured values to one of four
 * static CarContext factory methods, picked by kind, and casts the result to Manager.
 */
package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.HostDispatcher;
import androidx.car.app.managers.Manager;
import androidx.car.app.managers.ManagerFactory;
import androidx.lifecycle.Lifecycle;

public final class CarManagerFactory implements ManagerFactory {
   public final int kind;
   public final CarContext carContext;
   public final HostDispatcher hostDispatcher;
   public final Lifecycle lifecycle;

   public CarManagerFactory(CarContext carContext, HostDispatcher hostDispatcher, Lifecycle lifecycle, int kind) {
      this.kind = kind;
      this.carContext = carContext;
      this.hostDispatcher = hostDispatcher;
      this.lifecycle = lifecycle;
   }

   @Override
   public final Manager create() {
      int kind = this.kind;
      Lifecycle lifecycle = this.lifecycle;
      HostDispatcher dispatcher = this.hostDispatcher;
      CarContext context = this.carContext;
      Object manager;
      // Only 0, 1 and 2 have their own cases, so 3 and any other value, such as 7 or -1, take the
      // default branch.
      switch(kind) {
      case 0:
         manager = CarContext.c(context, dispatcher, lifecycle);
         break;
      case 1:
         manager = CarContext.g(context, dispatcher, lifecycle);
         break;
      case 2:
         manager = CarContext.a(context, dispatcher, lifecycle);
         break;
      default:
         manager = CarContext.b(context, dispatcher, lifecycle);
      }

      // If the chosen factory returns something that is not a Manager, this cast throws
      // ClassCastException.
      return (Manager)manager;
   }
}
