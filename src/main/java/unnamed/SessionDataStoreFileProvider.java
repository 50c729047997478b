/*
 * On each invoke, builds a Firebase sessions data store File under the context: kind 0 gives the
 * session configs file and any other kind gives the session data file.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.DataStoreFile;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.io.File;

import kotlin.jvm.functions.Function0;

/*
	Provides the data store files used by Firebase sessions.
*/

public final class SessionDataStoreFileProvider implements Function0
{
	public final int kind;
	public final Context context;
	
	public SessionDataStoreFileProvider(final Context context, final int kind) {
		this.kind = kind;
		this.context = context;
	}
	
	@Override
	public final Object invoke()
	{
		switch(this.kind)
		{
			case 0:
			{
				final Object companion = FirebaseSessionsComponent.MainModule.Companion.a;
				// Both branches build the file the same way and differ only in the relative name;
				// the same File is passed to b and then returned.
				final File file = DataStoreFile.dataStoreFile(this.context, "firebaseSessions/sessionConfigsDataStore.data");
				
				// getClass on a throws NullPointerException if a is null, before b is reached.
				FirebaseSessionsComponent.MainModule.Companion.a.getClass();
				FirebaseSessionsComponent.MainModule.Companion.b(file);
				
				return file;
			}
			default:
			{
				final Object companion = FirebaseSessionsComponent.MainModule.Companion.a;
				final File file = DataStoreFile.dataStoreFile(this.context, "firebaseSessions/sessionDataStore.data");
				
				FirebaseSessionsComponent.MainModule.Companion.a.getClass();
				FirebaseSessionsComponent.MainModule.Companion.b(file);
				
				return file;
			}
		}
	}
}
