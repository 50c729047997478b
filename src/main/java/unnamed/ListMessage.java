/*
 * A protobuf-lite style message that holds a repeated list of ListItem entries, with one default
 * instance registered when the class loads. dynamicMethod answers numbered requests from the
 * message runtime: a marker byte, message info, a new instance, a builder, the default instance,
 * or a parser created lazily and shared.
 */
package unnamed;

import java.util.List;

public final class ListMessage extends AbstractMessage {
   private static final ListMessage DEFAULT_INSTANCE;
   private static volatile MessageParser parser;
   private ProtoList items;

   static {
      // Registering in the static initializer makes the default instance available as soon as the
      // class is loaded.
      ListMessage instance = new ListMessage();
      DEFAULT_INSTANCE = instance;
      AbstractMessage.registerDefaultInstance(ListMessage.class, instance);
   }

   /**
    * Starts with the shared empty list, so a new message reports zero items.
    */
   public ListMessage() {
      ProtoList empty = ObjectArrayList.EMPTY_LIST;
      this.items = empty;
   }

   public static ListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * With step = method - 1: method 1 returns byte 1, 3 message info, 4 a new message, 5 a
    * builder, 6 the default instance, 7 the parser; method 2 and any unlisted code reach throw
    * null, a NullPointerException.
    */
   public final Object dynamicMethod(int method) {
      int step = method + -1;
      if(step != 0) {
         if(step != 2) {
            if(step != 3) {
               if(step != 4) {
                  if(step != 5) {
                     if(step != 6) {
                        throw null;
                     } else {
                        // Double-checked locking: the volatile field is re-read inside the class
                        // lock, so concurrent first calls create only one ParserImpl.
                        MessageParser result = parser;
                        if(result == null) {
                           synchronized(ListMessage.class) {
                              result = parser;
                              if(result == null) {
                                 ListMessage defaultInstance = DEFAULT_INSTANCE;
                                 result = new ParserImpl(defaultInstance);
                                 parser = result;
                              }
                           }
                        }

                        return result;
                     }
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  ListMessage defaultInstance = DEFAULT_INSTANCE;
                  return new ListMessageBuilder(defaultInstance);
               }
            } else {
               return new ListMessage();
            }
         } else {
            Object[] objects = new Object[]{"", ListItem.class};
            ListMessage defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
         }
      } else {
         return (byte)1;
      }
   }

   public final List getItemsList() {
      // Returns the field itself, the same list object the message holds.
      return this.items;
   }

   public final int getItemsCount() {
      return this.items.size();
   }
}
