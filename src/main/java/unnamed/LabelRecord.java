/*
 * Holds a generated-style message with a string label (default empty) and a long timestamp, using
 * the same one-based q dispatch as its sibling messages.
 */
package unnamed;

public final class LabelRecord extends AbstractMessage {
   private int bitField0;
   private String label = "";
   private long timestamp;
   private static final LabelRecord DEFAULT_INSTANCE = new LabelRecord();
   private static volatile MessageParser PARSER;

   @Override
   public final Object q(int method) {
      // Code 1 gives the flag 1, 3 schema info, 4 a new record, 5 a builder, 6 the default and 7
      // the parser; other codes throw.
      switch(method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new LabelRecord();
         case 4:
            return new GenericBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser parser = PARSER;
            if (parser != null) {
               return parser;
            } else {
               // Double-checked creation: the lock and re-read ensure only one parser is stored in
               // the volatile field.
               synchronized(LabelRecord.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new ParserImpl(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }

                  return parser;
               }
            }
      }
   }

   static {
      m(LabelRecord.class, DEFAULT_INSTANCE);
   }
}
