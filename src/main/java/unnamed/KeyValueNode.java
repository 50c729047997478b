package unnamed;

/**
 * A small node of values: a kind, a flag, up to three values and the next node of a list. The
 * search reads a result's location from it (first, second, third).
 */
public class KeyValueNode {
    public final byte kind;
    public boolean flag;
    public Object first;
    public Object second;
    public Object third;
    public Object owner;
    public Object value;
    public Object key;
    public KeyValueNode next;

    public KeyValueNode(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
