/*
 * Holds six small Guava Function conversions, chosen by kind. They read either of a Range's two
 * fields, take an Iterable's iterator, or quote a string when MediaType.g.m rejects it or it is
 * empty. The last two pass a collection to ImmutableMultiset.k or, for kind 5 and any unmatched
 * kind, iterate a map's keys.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Range;
import com.google.common.net.MediaType;

import java.util.Collection;
import java.util.Map;

public final class MultiFunction implements Function {
   public final int kind;

   public MultiFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      switch(this.kind) {
      case 0:
         result = ((Range)input).q;
         break;
      case 1:
         result = ((Range)input).r;
         break;
      case 2:
         result = ((Iterable)input).iterator();
         break;
      case 3:
         String text = (String)input;
         // A string must both pass this check and be non-empty to be returned unchanged.
         boolean isToken = MediaType.g.m(text);
         String quoted = text;
         int index;
         // values that are not plain tokens are wrapped in quotes with escaping
         if (!isToken || text.isEmpty()) {
            // An empty string also reaches this branch and comes out as two quote characters. The
            // 16 spare characters only set the builder's starting size, and it grows for longer
            // output.
            StringBuilder builder = new StringBuilder(text.length() + 16);
            builder.append('"');

            char ch;
            for(index = 0; index < text.length(); ++index) {
               ch = text.charAt(index);
               // Only carriage return, backslash and double quote get a leading backslash. For
               // example, a"b becomes "a\"b" with its surrounding quotes.
               if (ch == '\r' || ch == '\\' || ch == '"') {
                  builder.append('\\');
               }

               builder.append(ch);
            }

            builder.append('"');
            quoted = builder.toString();
         }

         result = quoted;
         break;
      case 4:
         result = ImmutableMultiset.k((Collection)input);
         break;
      default:
         // The keys come out in the map's own iteration order.
         result = ((Map)input).keySet().iterator();
      }

      return result;
   }
}
