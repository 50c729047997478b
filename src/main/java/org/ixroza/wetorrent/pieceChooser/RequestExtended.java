package org.ixroza.wetorrent.pieceChooser;

import java.util.LinkedList;

import org.ixroza.wetorrent.peer.message.Request;

public class RequestExtended extends Request implements Comparable{

    public long v;
    public LinkedList w;

    public RequestExtended(int index, int begin, int length) {
        super(index, begin, length);
    }

    /**
     * Orders by v ascending. The argument must be a RequestExtended, or the cast throws.
     */
    @Override
    public final int compareTo(Object obj) {
        long result = 0;
        RequestExtended r = (RequestExtended)obj;

        result = (this.v < r.v) ? -1 : ((this.v > r.v) ? 1 : 0);

        return (int) result;

    }

    @Override
    public final String toString() {
        return v + " " + s + " " + u + " " + t;
    }
}
