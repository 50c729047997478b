package unnamed;

/**
 * One user data file of the app data folder that the support utility can back up, restore or
 * delete: its file name, the text shown for it, and whether it is chosen (rows start chosen).
 */
public final class UserDataItem {
    public final String fileName;
    public final String description;
    public boolean selected = true;

    public UserDataItem(String fileName, String description) {
        this.fileName = fileName;
        this.description = description;
    }
}
