/*
 * Links a name to its parent chain and records its depth, 1 for a root, so a child of a root's
 * child has depth 3.
 */
package unnamed;

public final class NestedName {
   public final String name;
   public final int depth;
   public final NestedName parent;

   public NestedName(String name, NestedName parent) {
      this.name = name;
      this.parent = parent;
      this.depth = parent != null ? 1 + parent.depth : 1;
   }
}
