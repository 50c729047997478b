/*
 * A Request extended with a request time, by which instances sort, and an untyped list of peers.
 */
package org.ixroza.wetorrent.pieceChooser;

import java.util.LinkedList;

import org.ixroza.wetorrent.peer.message.Request;

public class RequestExtended extends Request implements Comparable{

    public long requestTime;
    public LinkedList peers;

    public RequestExtended(int index, int begin, int length) {
        super(index, begin, length);
    }

    /**
     * Orders by requestTime ascending. The argument must be a RequestExtended, or the cast throws.
     */
    @Override
    public final int compareTo(Object other) {
        long result = 0;
        RequestExtended r = (RequestExtended)other;

        // Compares explicitly instead of subtracting, so no long difference is cut to int; times 5
        // and 9 give -1.
        result = (this.requestTime < r.requestTime) ? -1 : ((this.requestTime > r.requestTime) ? 1 : 0);

        return (int) result;

    }

    @Override
    public final String toString() {
        return requestTime + " " + index + " " + length + " " + begin;
    }
}
