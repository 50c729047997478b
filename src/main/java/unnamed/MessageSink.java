/*
 * Contract: report enabled state, send varargs ActionArgument lists, set a name.
 */
package unnamed;

public interface MessageSink {
   boolean isEnabled();

   void send(ActionArgument... args);

   void setName(String name);
}
