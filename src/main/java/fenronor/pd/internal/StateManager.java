package fenronor.pd.internal;

/**
 * Holds whether the user is active (the device in use) for the PD service.
 */
public final class StateManager
{
   private static StateManager instance;
   private boolean active;

   public static synchronized StateManager getInstance()
   {
      if ( instance == null )
         instance = new StateManager();
      return instance;
   }

   public synchronized void setActive( boolean active )
   {
      this.active = active;
   }

   public synchronized boolean isActive()
   {
      return active;
   }
}
