package unnamed;

/**
 * Looks up a callback for the given string.
 */
public interface ItemLookup
{
   ConnectionSource lookup(final String inputString);
}
