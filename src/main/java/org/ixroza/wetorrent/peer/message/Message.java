package org.ixroza.wetorrent.peer.message;

/**
 * q is fixed at construction. r starts null, and a() returns that same array, not a copy.
 */
public class Message {

    public final byte q;
    public byte[] r;

    public Message(byte type) {
        this.q = type;
    }

    public byte[] a() {
        return this.r;
    }                
}
