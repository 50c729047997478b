/*
 * Creates Encoder2 instances only for encodings in a fixed supported set, and passes each one the
 * shared options and registry.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements CodecProvider {
   public final Set encodings;
   public final Task options;
   public final EncoderRegistry registry;

   public EncoderFactory(Set encodings, Task options, EncoderRegistry registry) {
      this.encodings = encodings;
      this.options = options;
      this.registry = registry;
   }

   public final Encoder2 createEncoder(String name, EncodingName encoding, EncodingOptions encodingOptions) {
      // Membership uses the Set's contains, so the encoding must match by equals; for any other
      // encoding the message is built through ErrorFormatter and null is returned.
      if(this.encodings.contains(encoding)) {
         return new Encoder2(this.options, name, encoding, encodingOptions, this.registry);
      } else {
         String format = "%s is not supported byt this factory. Supported encodings are: %s.";
         Object[] args = new Object[]{encoding, this.encodings};
         ErrorFormatter.format(format, args);
         return null;
      }
   }
}
