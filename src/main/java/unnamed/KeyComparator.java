package unnamed;

import com.altevo.navigator.scheme_editor.shapes.PatternUnpacked;

import java.util.Comparator;

/**
 * Comparator whose ordering is picked by kind: 6 orders GPS recording file names, 8 orders the
 * pattern picker's patterns by kind and then by their data.
 */
public final class KeyComparator implements Comparator {

    public final byte kind;

    public KeyComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 8: {
                PatternUnpacked pattern = (PatternUnpacked) left;
                PatternUnpacked otherPattern = (PatternUnpacked) right;
                if (pattern.type.code != otherPattern.type.code) {
                    return pattern.type.code - otherPattern.type.code;
                }
                return pattern.data.compareTo(otherPattern.data);
            }
            default:
                return ((String) left).compareToIgnoreCase((String) right);
        }
    }
}
