/*
 * Plain mutable holder of sixteen public, non-final slots, five of type Provider2 and eleven of
 * type Supplier2; it adds no behavior and leaves every slot null until a caller assigns it.
 */
package unnamed;

public final class DependencyHolder implements Recordable {
    public Provider2 primaryProvider;
    public Provider2 secondaryProvider;
    public Supplier2 primaryLazy;
    public Supplier2 secondaryLazy;
    public Provider2 tertiaryProvider;
    public Supplier2 tertiaryLazy;
    public Provider2 quaternaryProvider;
    public Supplier2 quaternaryLazy;
    public Provider2 quinaryProvider;
    public Supplier2 quinaryLazy;
    public Supplier2 senaryLazy;
    public Supplier2 septenaryLazy;
    public Supplier2 octonaryLazy;
    public Supplier2 nonaryLazy;
    public Supplier2 denaryLazy;
    public Supplier2 undenaryLazy;
}
