/*
 * Holds one shared EntryMetadata constant built from two STRING field types.
 */
package unnamed;

public abstract class Constants2 {
    public static final EntryMetadata DEFAULT_FIELD = new EntryMetadata(FieldType.STRING, FieldType.STRING, "");
}
