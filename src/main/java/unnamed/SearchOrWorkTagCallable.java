/*
 * Runs one of two lookups when called, and each constructor fixes which one. The Search
 * constructor sets kind 0, which searches along the route and returns the found items. The
 * Processor constructor sets kind 1, which appends the work item's tags to the given list and
 * returns its work spec, so the caller gets results both through the list and through the return
 * value.
 */
package unnamed;

import java.lang.reflect.Field;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import com.altevo.navigator.search.Search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SearchOrWorkTagCallable implements Callable
{
    /**
     * second holds the query string for kind 0, or the list to fill with tags for kind 1. tag is
     * passed to find for kind 0 and used as the work spec id for kind 1.
     */
    public final int kind;
    public final Object first;
    public final Serializable second;
    public final String tag;

    public SearchOrWorkTagCallable(final Search first, final String tag, final String s) {
        this.kind = 0;
        this.first = first;
        this.tag = tag;
        this.second = s;
    }

    public SearchOrWorkTagCallable(final Processor first, final ArrayList second, final String tag) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.tag = tag;
    }

    @Override
    public final Object call() {
        final int kind = this.kind;
        final Serializable second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0: {
                // When routeIndex is above 0, the search is limited by the along-route maximum
                // distance and count; at 0 or below, both limits are -1. The first argument is the
                // along-route ordinal plus one, so an ordinal of 2 passes 3. Only the items of the
                // search result are returned.
                final int routeIndex = NavigationStatus.routeIndex;
                return ((Search)first).find(Search.PositionSource.EAlongRoute.ordinal() + 1, this.tag, (String)second, 0, 0, routeIndex, (routeIndex > 0) ? NearestPOIAlongRoute.maxDistance : -1, (routeIndex > 0) ? NearestPOIAlongRoute.maxCount : -1).items;
            }
            default: {
                final Object o = first;
                final ArrayList list = (ArrayList)second;
                final String tag = this.tag;
                // the processor's work database (it has no public getter)
                final WorkDatabase database;
                try {
                    Field databaseField = Processor.class.getDeclaredField("mWorkDatabase");
                    databaseField.setAccessible(true);
                    database = (WorkDatabase) databaseField.get(o);
                } catch (ReflectiveOperationException e) {
                    // A missing or inaccessible field becomes an IllegalStateException, which call
                    // throws to whoever runs it.
                    throw new IllegalStateException(e);
                }
                // Tags are added to whatever the caller's list already holds before the spec is
                // read.
                list.addAll(database.workTagDao().getTagsForWorkSpecId(tag));
                return database.workSpecDao().getWorkSpec(tag);
            }
        }
    }
}
