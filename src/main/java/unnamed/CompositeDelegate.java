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
import com.google.android.material.internal.StaticLayoutBuilderConfigurer;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.altevo.navigator.RoutingPoint;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/*
	Shared callback implementation; the behaviour depends on the kind.
*/

public final class CompositeDelegate implements StaticLayoutBuilderConfigurer, SynchronizationGuard.CriticalSection, Continuation, Toggle.OnCheckedChangeListener,
		SupportSQLiteOpenHelper.Factory
{
	public final Object target;
	public final int kind;
	
	public CompositeDelegate(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final SupportSQLiteOpenHelper a(final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration configuration)
	{
		// This factory expects the target to be a Context.
		final Context context = (Context)this.target;
		
		SupportSQLiteOpenHelper.Configuration.f_2.getClass();
		
		final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder(context);
		
		builder.b = configuration.b;
		
		final SupportSQLiteOpenHelper.Callback callback = configuration.c;
		
		// getClass on the callback throws NullPointerException early when the configuration has no
		// callback.
		callback.getClass();
		builder.c = callback;
		// Both flags are forced on for every helper this factory builds.
		builder.d = true;
		builder.e = true;
		
		return new FrameworkSQLiteOpenHelperFactory().a(builder.a());
	}

	@Override
	public Object g()
	{
		// Kind 1 uploader, 2 client metrics store, 3 event store; any other kind treats the target
		// as a WorkInitializer.
		switch(this.kind)
		{
			case 1:
			{
				((Uploader)this.target).i.a();
				return null;
			}
			case 2:
			{
				final Object result = ((ClientHealthMetricsStore)this.target).c();
				
				return result;
			}
			case 3:
			{
				final Object result = ((EventStore)this.target).h();
				
				return result;
			}
			default:
			{
				final WorkInitializer workInitializer = (WorkInitializer)this.target;
				
				final Iterator iterator = workInitializer.b.O().iterator();
				
				// Each transport context is scheduled again with attempt number 1.
				while(iterator.hasNext())
				{
					workInitializer.c.a((TransportContext)iterator.next(), 1);
				}
				
				return null;
			}
		}
	}

	@Override
	public void onCheckedChange(boolean isChecked)
	{
		final RoutingPoint point = (RoutingPoint)this.target;
		
		// The point is updated on the calling thread before the background thread runs.
		point.bypassed = !isChecked;
		
		// The routing change runs on a new thread so the toggle callback returns at once.
		new Thread(new RtgNavRunnable3(point.id, isChecked), "MF WaypointScreen::createToggleRow").start();
	}
	
	@Override
	public Object then(final Task task) {
		// The target must be a CountDownLatch; the task is handed on together with it.
		return Utils.a((CountDownLatch)this.target, task);
	}
}
