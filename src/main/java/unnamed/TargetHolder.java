/*
 * A mutable holder for a single Target reference, null until assigned.
 */
package unnamed;

public final class TargetHolder
{
    public Target target;
}
