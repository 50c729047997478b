/*
 * Holds a generated-style message with an optional options submessage and a repeated list of
 * ItemMessage entries. q works as the message's single dispatch entry point, returning the
 * initialization flag, schema info, new instances, builders, the default instance or the shared
 * parser by method code.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends AbstractMessage {
   private int bitField0;
   private ListMessage options;
   private MessageList items;
   private static final ItemListMessage DEFAULT_INSTANCE;
   private static volatile MessageParser PARSER;

   public ItemListMessage() {
      // Items start as the shared empty list, so getItemsList never returns null.
      this.items = ObjectArrayList.EMPTY_LIST;
   }

   @Override
   public final Object q(int method) {
      Object result;
      Object[] objects;
      // Codes are one-based: 1 gives the initialized flag 1, 3 the schema info, 4 a new message, 5
      // a builder, 6 the default, 7 the parser; 2 and unknown codes throw a NullPointerException.
      switch(method - 1) {
         case 0:
            result = (byte)1;
            break;
         case 1:
         default:
            throw null;
         case 2:
            objects = new Object[]{"", "", ItemMessage.class, ""};
            result = new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            break;
         case 3:
            result = new ItemListMessage();
            break;
         case 4:
            result = new GenericBuilder(DEFAULT_INSTANCE);
            break;
         case 5:
            result = DEFAULT_INSTANCE;
            break;
         case 6:
            MessageParser parser = PARSER;
            MessageParser current = parser;
            if (parser != null) {
               result = parser;
            } else {
               // The parser is created lazily under the class lock, and PARSER is re-read inside
               // it so concurrent first calls still create one; volatile makes the published
               // instance visible to others.
               synchronized(ItemListMessage.class) {
                  MessageParser latest = PARSER;
                  current = latest;
                  if (latest == null) {
                     ParserImpl created = new ParserImpl(DEFAULT_INSTANCE);
                     current = created;
                     PARSER = created;
                  }
               }

               result = current;
            }
      }

      return result;
   }

   public final ListMessage getOptions() {
      ListMessage options = this.options;
      // An unset options field yields the ListMessage default instance instead of null.
      return options == null ? ListMessage.getDefaultInstance() : options;
   }

   public final List getItemsList() {
      return this.items;
   }

   static {
      ItemListMessage instance = new ItemListMessage();
      DEFAULT_INSTANCE = instance;
      // The default instance is registered with the base class when the class loads, before any q
      // call can return it.
      m(ItemListMessage.class, instance);
   }
}
