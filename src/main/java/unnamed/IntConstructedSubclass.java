/*
 * Final subclass whose only member forwards its int argument to the IntConstructedBase
 * constructor.
 */
package unnamed;

public final class IntConstructedSubclass extends IntConstructedBase
{

    public IntConstructedSubclass(int i)
    {
        super(i);
    }
}
