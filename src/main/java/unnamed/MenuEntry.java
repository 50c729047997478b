/*
 * A mutable pair of a label and an int count, held in public fields.
 */
package unnamed;

public final class MenuEntry
{
    public String label;
    public int count;
}
