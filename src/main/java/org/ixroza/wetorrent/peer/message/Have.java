/*
 * A Message subtype that adds nothing beyond passing its type byte up.
 */
package org.ixroza.wetorrent.peer.message;

public class Have extends Message {

    public Have(byte type) {
        super(type);
    }
}
