/*
 * Supplies a data-collection settings store on demand. Every get builds a new
 * DataCollectionConfigStorage from the stored context, a key string read from the Firebase app,
 * and the Publisher the app returns when asked for that class, so no storage instance is shared
 * between calls.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class DataCollectionConfigProvider implements Provider {
    public final FirebaseApp app;
    public final Context context;

    public DataCollectionConfigProvider(FirebaseApp firebaseApp, Context context) {
        this.app = firebaseApp;
        this.context = context;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        Object lock = FirebaseApp.k;
        String key = this.app.c();
        Publisher publisher = (Publisher) this.app.d.a(Publisher.class);
        return new DataCollectionConfigStorage(this.context, key, publisher);
    }
}
