/*
 * Adds nothing to AbstractMessageBuilder; it only passes its DelegateHost to the parent
 * constructor.
 */
package unnamed;

public final class SecondaryDelegate extends AbstractMessageBuilder
{
    public SecondaryDelegate(DelegateHost delegate)
    {
        super(delegate);
    }
}
