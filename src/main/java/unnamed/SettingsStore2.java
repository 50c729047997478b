package unnamed;

/**
 * Receives the storage chosen in the StorageChooser dialog: its kind (1 internal, 2 external)
 * and its path.
 */
public interface SettingsStore2
{
	void setStorage(int kind, String path);
}
