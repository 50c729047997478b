package unnamed;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// Lazily created value holder; the two fields are used differently by each method.
public final class ImageCacheHolder {

	/**
	 * Its meaning depends on the method: MultiTypeHandler in getDiskCache, Executor in
	 * executeAsync, resolved InsetsSource in resolve.
	 */
	public Object owner;

	public volatile Object instance;

	/** @return disk cache in the app cache directory, or a fallback when it cannot be created */
	public FileResolver getDiskCache() {
		// Double-checked locking; instance is volatile, so the unlocked read sees a completely set
		// value.
		if ((FileResolver)instance == null) {
			synchronized (this) {
				if ((FileResolver)instance == null) {
					File f;
					AppContextHolder ctx = (AppContextHolder) ((MultiTypeHandler) owner).target;
					File cacheLocation = ctx.context.getCacheDir();
					if (cacheLocation == null) {
						f = null;
					} else {
						f = new File(cacheLocation, "image_manager_disk_cache");
					}
					// use the directory only if it exists or can be created
					ActiveScreen dc_dir = null;
					// mkdirs returns false for an existing directory, hence the exists and
					// isDirectory check. A null cache dir leaves dc_dir null.
					if (f != null && (f.mkdirs() || (f.exists() && f.isDirectory()))) {
						dc_dir = new ActiveScreen(f);
					}
					instance = dc_dir;
				}
				// Falls back to ModeEnum, so this method never returns null.
				if ((FileResolver)instance == null) {
					instance = new ModeEnum((byte) 1);
				}
			}
		}
		return (FileResolver)instance;
	}

	public void executeAsync(Task task) {
		Runnable pkRun = new CompletionRunnable(this, task, (byte) 11);
		((Executor) owner).execute(pkRun);
	}

	// Resolves the value once through the shared cache, then keeps it in owner.
	public InsetsSource resolve(ResolveRequest createSignal) {
		SourceConfig config = (SourceConfig) instance;
		SourceConfig resolved = InsetsSource.RESOLVED;
		// RESOLVED marks a completed lookup; later calls return owner directly.
		if (config != resolved) {
			ConcurrentMapHolder holder = InsetsSource.cache;
			BooleanHolder created = new BooleanHolder();
			created.value = false;

			ConcurrentHashMap map = holder.map;
			Context ctx1 = createSignal.context;
			String id = config.id;
			// The id is computed once per config and stored in config.id.
			if (id == null) {
				id = (String) config.idFunction.apply(ctx1);
				config.id = id;
			}
			InsetsHolder entry
				= (InsetsHolder) map.computeIfAbsent(id, new EntryFactory(createSignal, config, created));
			// The callback is registered only by the call that created the map entry, so once per
			// id.
			if (created.value) {
				ContextCallbacks.register(createSignal.context, new RoleDelegate(holder, (byte) 25));
			}
			// owner is written before the volatile write of instance, so a thread that sees
			// RESOLVED also sees owner.
			owner = entry.insets;
			instance = resolved;
		}
		return (InsetsSource) owner;
	}

}
