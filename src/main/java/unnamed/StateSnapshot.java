package unnamed;

/**
 * A snapshot of a state: two indices and a text (StorageChooser's current and selected storage
 * and its host text), or a single value (ValueProvider's lazily read state).
 */
public final class StateSnapshot
{
	public int first;
	public int second;
	public String text;
	public Object value;
}
