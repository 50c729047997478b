package unnamed;

/**
 * One backup offered for restore or delete: its id (the folder name of a local backup) and its
 * creation time as yyyyMMddHHmmss.
 */
public final class BackupEntry {
    public final String id;
    public final String timestamp;

    public BackupEntry(String id, String timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }
}
