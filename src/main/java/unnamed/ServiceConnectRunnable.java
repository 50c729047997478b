/*
 * Delivers a service connection result to a ServiceHolder's manager and is meant to be posted as a
 * Runnable. Under the owner's lock it clears the holder's connecting flag. Only when the manager
 * has no connection yet does it attach the consent session, log, store the binder as the manager's
 * service, reset the idle timer and run the queued tasks. A connectionType of 0 selects the
 * local-service log. Any other value selects the remote log and afterwards shuts down and clears
 * the manager's executor.
 */
package unnamed;

public final class ServiceConnectRunnable implements Runnable
{
    /**
     * Chooses the branch in run: 0 takes the service path, and every other value takes the remote
     * path.
     */
    public final byte connectionType;
    public final ServiceBinder binder;

    public final ServiceHolder owner;

    public ServiceConnectRunnable(final ServiceHolder owner, final ServiceBinder binder, final byte connectionType)
    {
        this.connectionType = connectionType;
        this.binder = binder;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        switch(this.connectionType)
        {
        case 0:
            // Locking the owner makes the connecting flag and the connected check change together,
            // so a delivery that finds the manager already connected only clears the flag and
            // leaves the stored service as it is.
            synchronized(this.owner)
            {
                final ServiceManager manager = this.owner.manager;

                this.owner.connecting = false;

                if(!manager.isConnected())
                {
                    final ServiceLogger session = ((ConsentManager) manager.consentManager).session;
                    ConsentManager.attachSession(session);
                    session.serviceLog.info("Connected to service");
                    final ServiceBinder binder = this.binder;
                    manager.checkOnWorkerThread();
                    manager.service = binder;
                    manager.resetIdleTimer();
                    manager.runPendingTasks();
                }
            }
            break;
        default:
            synchronized(this.owner)
            {
                final ServiceManager manager = this.owner.manager;
                this.owner.connecting = false;

                if(!manager.isConnected())
                {
                    final ServiceLogger session = ((ConsentManager) manager.consentManager).session;
                    ConsentManager.attachSession(session);
                    session.remoteServiceLog.info("Connected to remote service");
                    final ServiceBinder binder = this.binder;
                    manager.checkOnWorkerThread();
                    manager.service = binder;
                    manager.resetIdleTimer();
                    manager.runPendingTasks();
                }
            }

            // Runs outside the lock, whether or not this delivery installed the binder; setting
            // the field to null after shutdownNow makes a later remote delivery skip this step.
            final ServiceManager manager = this.owner.manager;
            if(manager.executor != null)
            {
                manager.executor.shutdownNow();
                manager.executor = null;
            }
            break;
        }
    }
}
