/*
 * Adapts a Guava graph to a Function. With kind 0 the graph is cast to Network and each input goes
 * to its g method. With any other kind each input is an EndpointPair, and its two endpoints go to
 * the ValueGraph's e method.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

import java.util.Objects;

public final class GraphFunction implements Function {
   public final int kind;
   public final Object graph;

   public GraphFunction(Object graph, int kind) {
      this.kind = kind;
      this.graph = graph;
   }

   @Override
   public final Object apply(Object input) {
      int kind = this.kind;
      Object graph = this.graph;
      Object result;
      switch(kind) {
      case 0:
         result = ((Network)graph).g(input);
         break;
      default:
         EndpointPair pair = (EndpointPair)input;
         result = ((ValueGraph)graph).e(pair.q, pair.r);
         // A null result throws NullPointerException instead of being returned.
         Objects.requireNonNull(result);
      }

      return result;
   }
}
