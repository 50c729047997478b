/*
 * Loads a track for display on a background thread, then runs the callback on that same thread,
 * without changing the player's status or listeners.
 */
package com.altevo.navigator.gps.io;

import android.content.Context;

class PlayerShowThread extends Thread {

    public final Runnable onFinished;
    public final Player player;
    public final Context context;
    public final String source;

    public PlayerShowThread(Player player, Context context, String source, Runnable onFinished) {
        super("MF Player::show");
        this.player = player;
        this.context = context;
        this.source = source;
        this.onFinished = onFinished;
    }

    @Override
    public final void run() {
        Player.loadPositions(context, source, true);
        onFinished.run();
    }
}
