/*
 * Filters ApplicationExitInfo records by passing each one to a static SessionReportingCoordinator
 * check. Kind 0 uses one check and any other kind uses the other.
 */
package unnamed;

import android.app.ApplicationExitInfo;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;

import java.util.function.Predicate;

public final class ExitInfoPredicate implements Predicate {
   public final int kind;

   public ExitInfoPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean test(Object candidate) {
      int kind = this.kind;
      // A candidate that is not an ApplicationExitInfo throws ClassCastException here.
      ApplicationExitInfo info = (ApplicationExitInfo)candidate;
      boolean matches;
      switch(kind) {
      case 0:
         matches = SessionReportingCoordinator.c(info);
         break;
      default:
         matches = SessionReportingCoordinator.f(info);
      }

      return matches;
   }
}
