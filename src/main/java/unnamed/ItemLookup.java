package unnamed;

/**
 * Looks up a callback for the given string.
 */
public interface ItemLookup
{
   DelegateCallback lookup(final String inputString);
}
