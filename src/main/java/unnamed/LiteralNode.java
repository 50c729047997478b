package unnamed;

/**
 * An entry of a toString description that is printed even when null entries are left out
 * (ConfigEntryHolder.addEntry stores values in string form as these).
 */
public class LiteralNode extends KeyValueNode {
    public LiteralNode(byte kind, boolean flag) {
        super(kind, flag);
    }
}
