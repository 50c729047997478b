package unnamed;

/**
 * A query for a file or folder of the backup storage by name, optionally inside a parent folder.
 */
public final class FolderQuery {
    public final String name;
    public final String parentId;
    public final boolean folder;

    public FolderQuery(String name, String parentId, boolean folder) {
        this.name = name;
        this.parentId = parentId;
        this.folder = folder;
    }
}
