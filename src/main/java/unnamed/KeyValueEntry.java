package unnamed;

/**
 * One key/value pair of a KeyValueList, e.g. a map colour scheme id and its label; kind tells the
 * lists apart (1: 2D schemes, 2: 2D and 3D schemes).
 */
public class KeyValueEntry
{
    public String key;
    public String value;
    public int kind;
}
