/*
 * Ties one key of a result registry to a handler and a contract as lifecycle events arrive. On
 * start it registers them and delivers any results already waiting under the key. On stop it
 * unregisters them, and on destroy it calls registry.f with the key; other events do nothing.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateObserver
    implements ResultCallback3
{

    public final z3 registry;
    public final String key;
    public final ActivityResultHandler handler;
    public final r3 contract;

    public SavedStateObserver(z3 resultregistry, String s, ActivityResultHandler activityresulthandler, r3 resultcontract)
    {
        registry = resultregistry;
        key = s;
        handler = activityresulthandler;
        contract = resultcontract;
    }

    @Override
    public final void onResult(wy0 owner, ly0 event)
    {
        Map map = registry.e;
        if (ly0.ON_START == event)
        {
            Bundle bundle = registry.g;
            LinkedHashMap linkedhashmap = registry.f;
            // The entry is put in the map before the waiting values are handed to handler.
            map.put(key, new ActivityLauncherEntry(contract, handler));
            if (linkedhashmap.containsKey(key))
            {
                Object obj = linkedhashmap.get(key);
                // Each waiting value is removed before dispatch, so it is delivered once. Held
                // values are dispatched as they are, while a saved p3 from the bundle first passes
                // through contract.c.
                linkedhashmap.remove(key);
                handler.dispatch(obj);
            }
            p3 result = (p3)Messages.getParcelable(bundle, key);
            if (result != null)
            {
                bundle.remove(key);
                handler.dispatch(contract.c(result.n, result.o));
            }
        } else
        {
            if (ly0.ON_STOP == event)
            {
                map.remove(key);
                return;
            }
            if (ly0.ON_DESTROY == event)
            {
                registry.f(key);
            }
        }
    }
}
