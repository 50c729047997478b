package com.altevo.navigator;

/**
 * Static values shared by every player; defaultMode starts at 2 and is writable from anywhere.
 */
public abstract class PlayerBase {

    public static int defaultMode = 2;

    public static final Object lock = new Object();
}
