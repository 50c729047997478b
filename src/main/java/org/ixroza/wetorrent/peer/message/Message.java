package org.ixroza.wetorrent.peer.message;

/**
 * type is fixed at construction. payload starts null, and payload() returns that same array, not a copy.
 */
public class Message {

    public final byte type;
    public byte[] payload;

    public Message(byte type) {
        this.type = type;
    }

    public byte[] payload() {
        return this.payload;
    }                
}
