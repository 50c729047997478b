/*
 * Adapts one target object to four callback interfaces (an SQLite helper factory, a synchronized
 * critical section, a task continuation and a car-app toggle listener), and each entry point casts
 * the shared target to the type it needs. The target and kind are fixed at construction, and only
 * execute() reads kind. Calling an entry point whose type does not match the target fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.car.app.model.Toggle;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.altevo.navigator.RoutingPoint;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/*
	Shared callback implementation; the behaviour depends on the kind.
*/

public final class CompositeDelegate implements SynchronizationGuard.CriticalSection, Continuation, Toggle.OnCheckedChangeListener,
		SupportSQLiteOpenHelper.Factory
{
	public final Object target;
	public final int kind;
	
	public CompositeDelegate(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration configuration)
	{
		final Context context = (Context)this.target;

		// Dereferences the callback first, so a null callback throws NullPointerException before
		// any helper is built.
		configuration.callback.getClass();
		// Rebuilds the configuration with the same name and callback, but puts the database in the
		// no-backup directory and lets recovery drop data; no other field of the incoming
		// configuration is passed to the builder.
		final SupportSQLiteOpenHelper.Configuration noBackup = SupportSQLiteOpenHelper.Configuration.builder(context)
				.name(configuration.name)
				.callback(configuration.callback)
				.noBackupDirectory(true)
				.allowDataLossOnRecovery(true)
				.build();

		return new FrameworkSQLiteOpenHelperFactory().create(noBackup);
	}

	@Override
	public Object execute()
	{
		// Kind 1 resets metrics through the uploader, 2 loads them and 3 cleans up the event
		// store; every other kind, including 0, calls ensureContextsScheduled.
		switch(this.kind)
		{
			case 1:
			{
				// the uploader's client health metrics (no public getter) are reset
				try {
					// A missing or inaccessible field surfaces as an IllegalStateException that
					// wraps the reflective error.
					final Field store = Uploader.class.getDeclaredField("clientHealthMetricsStore");
					store.setAccessible(true);
					((ClientHealthMetricsStore)store.get(this.target)).resetClientMetrics();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
			case 2:
			{
				final Object result = ((ClientHealthMetricsStore)this.target).loadClientMetrics();
				
				return result;
			}
			case 3:
			{
				final Object result = ((EventStore)this.target).cleanUp();
				
				return result;
			}
			default:
			{
				// Each active transport context is scheduled again with attempt number 1.
				((WorkInitializer)this.target).ensureContextsScheduled();
				
				return null;
			}
		}
	}

	@Override
	public void onCheckedChange(boolean isChecked)
	{
		final RoutingPoint point = (RoutingPoint)this.target;
		
		// bypassed stores the inverse of the toggle: checked gives false and unchecked gives true.
		point.bypassed = !isChecked;
		
		// The point's id and the new state go to a new named thread, so this listener returns
		// without waiting for that work.
		new Thread(new RtgNavRunnable3(point.id, isChecked), "MF WaypointScreen::createToggleRow").start();
	}
	
	@Override
	public Object then(final Task task) {
		// The target must be a CountDownLatch: the finished task releases its waiter.
		((CountDownLatch)this.target).countDown();
		return null;
	}
}
