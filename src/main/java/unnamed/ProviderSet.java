package unnamed;

/**
 * The seven dependency providers that MultiTypeHandler.create assembles into an AssembledService,
 * in constructor order.
 */
public final class ProviderSet {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
}
