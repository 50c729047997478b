/*
 * Builds the next session record from the previous one. The new id is a random UUID with its
 * dashes removed and lower-cased, giving 32 hex characters. The first session id is carried over,
 * or set to the new id when absent. The index is one past the previous index, or 0 when there is
 * none. The time comes from the provider in microseconds.
 */
package unnamed;

import com.google.firebase.sessions.SessionDetails;
import com.google.firebase.sessions.TimeProvider;

import java.util.Locale;
import java.util.UUID;

public final class SessionFactory {

   public final TimeProvider store;

   public final IdGenerator idGenerator;

   public SessionFactory(TimeProvider sessionStore, IdGenerator idGenerator) {
      this.store = sessionStore;
      this.idGenerator = idGenerator;
   }

   public final SessionDetails createSession(SessionDetails currentSession) {
      // getClass() only null-checks the generator; the id itself comes straight from UUID.
      this.idGenerator.getClass();
      String sessionId = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ROOT);

      String groupId = sessionId;
      if(currentSession != null && currentSession.getFirstSessionId() != null) {
         groupId = currentSession.getFirstSessionId();
      }

      int index = 0;
      if(currentSession != null) {
          // Example: a previous index of 4 gives 5.
          index = currentSession.getSessionIndex() + 1;
      }

      return new SessionDetails(sessionId, groupId, index, this.store.currentTimeUs());
   }
}
