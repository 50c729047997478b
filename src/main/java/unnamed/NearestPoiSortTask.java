/*
 * Waits on a background search future and sorts its results. It keeps only the results flagged
 * with a detail icon, copying each into a realtime entry whose times are offset by a revision
 * derived from the current remaining distance, and publishes them. The new list is stored on the
 * search object and posted to its main-thread handler inside a MultiTaskRunnable tagged 2 with the
 * type and query. Because run blocks until the future finishes, calling it on the main thread
 * would stall that thread.
 */
package unnamed;

import com.altevo.navigator.routeinfo.NavigationCompleteInfo;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.FutureTask;

public final class NearestPoiSortTask implements Runnable {
   public final NearestPOIAlongRoute search;
   public final FutureTask future;
   public final int now;
   public final String query;
   public final String poiType;

   public NearestPoiSortTask(NearestPOIAlongRoute search, FutureTask future, int now, String query, String poiType) {
      this.search = search;
      this.future = future;
      this.now = now;
      this.query = query;
      this.poiType = poiType;
   }

   @Override
   public final void run() {
      FutureTask task = this.future;
      int time = this.now;
      String queryText = this.query;
      String type = this.poiType;

      try {
         // Blocks until the future completes; on any exception, including interruption, an
         // empty result list is published instead.
         Vector results = (Vector)task.get();
         ArrayList realtimeResults = new ArrayList();
         // Sorts the vector in place by the key from extractor 2, and breaks ties with extractor
         // 3.
         Collections.sort(results, Comparator.comparingInt(new NearestResultExtractor(2)).thenComparingInt(new NearestResultExtractor(3)));
         // Revision is the captured time minus the current remaining distance; with a time of 1000
         // and a distance of 300, the revision is 700.
         this.search.revision = time - NavigationCompleteInfo.getCurrent().distanceToDestination;
         Iterator iterator = results.iterator();

         while(iterator.hasNext()) {
            NearestResult result = (NearestResult)iterator.next();
            if (result.hasDetailIcon) {
               RealtimeNearestResult realtime = new RealtimeNearestResult(result.label, result.phoneNumber, result.iconCode, result.lat, result.lon, result.details, result.sortOrder, result.sourceType, result.count, result.hasDetailIcon, result.links);
               // With a time of 1000, a sortOrder of 400 and a revision of 700, updateInterval is
               // -100. The difference passes through double before narrowing to int.
               realtime.updateInterval = (int)(double)(time - realtime.sortOrder - this.search.revision);
               realtime.speed = time - realtime.sourceType - this.search.revision;
               // Labels starting with ID= are replaced by the route name held statically on the
               // search class.
               if (result.label.startsWith("ID=")) {
                  realtime.label = NearestPOIAlongRoute.routeName;
               }

               realtimeResults.add(realtime);
            }
         }

         // Success and failure both store a fresh list and post it with the same tag, type and
         // query, so the receiver gets a list whether or not the search worked.
         this.search.results = realtimeResults;
         this.search.mainHandler.post(new MultiTaskRunnable(2, this.search, realtimeResults, type, queryText));
      } catch (Exception e) {
         // Restores the interrupt flag that get cleared, so code further up this thread can still
         // see the interruption.
         if (e instanceof InterruptedException) {
            Thread.currentThread().interrupt();
         }
         ArrayList emptyResults = new ArrayList();
         this.search.results = emptyResults;
         this.search.mainHandler.post(new MultiTaskRunnable(2, this.search, emptyResults, type, queryText));
      }

   }
}
