package unnamed;

import java.util.Locale;
import java.util.UUID;

public final class SessionFactory {

   public final SessionStore store;

   public final IdGenerator idGenerator;

   public SessionFactory(SessionStore sessionStore, IdGenerator idGenerator) {
      this.store = sessionStore;
      this.idGenerator = idGenerator;
   }

   public final Session2 createSession(Session2 currentSession) {
      // Throws NullPointerException if idGenerator is null.
      this.idGenerator.getClass();
      // A UUID with dashes removed and in lower case: 32 hex characters.
      String sessionId = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ROOT);

      // A first session starts its own group using its own id. Later ones inherit the group and
      // index plus one, so 4 becomes 5.
      String groupId = sessionId;
      if(currentSession != null && currentSession.groupId != null) {
         groupId = currentSession.groupId;
      }

      int index = 0;
      if(currentSession != null) {
          index = currentSession.index + 1;
      }

      return new Session2(sessionId, groupId, index, ((Clock3) this.store).now().millis);
   }
}
