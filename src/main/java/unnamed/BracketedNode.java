/*
 * A range bound whose text form wraps its endpoint in a slash and a backslash, so an endpoint of 5
 * prints as /5\.
 */
package unnamed;

public final class BracketedNode extends RangeBound {
    @Override
    public final String toString() {
        return "/" + this.endpoint + "\\";
    }

    public BracketedNode(Comparable comparable) {
        super(comparable);
    }
}
