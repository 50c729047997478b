/*
 * Replays loaded positions to the player's listeners at their recorded pace. run loads the
 * positions and reports the start. For each point it then reads the player's pending message,
 * applies a seek or cancel, delivers the point and sleeps for its time gap; the sleep ends early
 * when the player interrupts the thread. At the end it clears the loaded track, reports the stop,
 * and in both the loaded and the failed path releases the block on the live position.
 */
package com.altevo.navigator.gps.io;

import android.content.Context;

import com.altevo.navigator.RtgNav;

import java.util.Calendar;
import java.util.Iterator;

class PlayerReplayThread extends Thread {

    public final Player player;
    public final Context context;
    public final String source;

    public PlayerReplayThread(Player player, Context context, String source) {
        super("MF Player::play");
        this.player = player;
        this.context = context;
        this.source = source;
    }

    @Override
    public final void run() {
        // display false loads without showing; a null result takes the else branch, which sets
        // Stopped without calling any listener.
        PositionData data[] = Player.loadPositions(context, source, false);
        if (data != null) {
            int lastIndex = data.length - 1;
            synchronized (this.player) {
                this.player.lastIndex = lastIndex;
            }
            this.player.notifyState(true, false);
            // Stays true only when playback ends by a cancel message
            boolean cancelled = true;
            int i = 0;
            long last = 0;
            while (true) {
                if (i >= data.length) {
                    cancelled = false;
                    break;
                }

                Player.Msg m;
                Integer v = null;
                synchronized (this.player) {
                    m = this.player.msg;
                    // The Seek argument is read and the message cleared under one lock, so a seek
                    // posted after the clear stays pending for the next pass.
                    if (m == Player.Msg.Seek) {
                        v = (Integer) this.player.msgArg;
                        this.player.setMessage(Player.Msg.None, null);
                    }
                }
                if (m == Player.Msg.Cancel) {
                    this.player.setMessage(Player.Msg.None, null);
                    break;
                }
                // After a seek, last becomes the time of the point before the target, so the next
                // sleep is that gap; seeking to 0 sets last to 0 and so records startTimeMillis
                // again.
                if (m == Player.Msg.Seek) {
                    i = v;
                    long current = 0;
                    if (i > 0) {
                        current = data[i - 1].time.getTimeInMillis();
                    }
                    last = current;
                }

                PositionData position = data[i];

                synchronized (this.player) {
                    this.player.positionTimeMillis = position.time.getTimeInMillis();

                    Iterator<Player.PlayerListener> p = this.player.listeners.iterator();
                    while (p.hasNext()) {
                        // MONTH is the 0-based Calendar value.
                        p.next().onPosition(i, position.latitude, position.longitude, (int) position.altitude, (int) position.speed, (int) position.bearing, position.time.get(Calendar.YEAR), position.time.get(Calendar.MONTH), position.time.get(Calendar.DAY_OF_MONTH), position.time.get(Calendar.HOUR_OF_DAY), position.time.get(Calendar.MINUTE), position.time.get(Calendar.SECOND));
                    }
                }

                long current = position.time.getTimeInMillis();
                if (last != 0) {
                    try {
                        // The sleep follows delivery, so point i stays current for its gap from
                        // point i-1; for example, points 2 s apart give 2000 ms, and equal times
                        // give the 100 ms floor.
                        Thread.sleep(Math.max(current - last, 100));
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    // Only the first point played, or the first after a seek to 0, records the
                    // start time.
                    synchronized (this.player) {
                        this.player.startTimeMillis = current;
                    }
                }
                i++;
                last = current;
                cancelled = true;
            }
            // Runs after both a cancel and the end of the data, before listeners hear onStopped.
            RtgNav.getInstance().gpsIoClear();
            this.player.notifyState(false, cancelled);
        } else {
            synchronized (this.player) {
                this.player.lastIndex = -1;
                this.player.status = Player.Status.Stopped;
            }
        }
        this.player.gps.adjustBlock(false);
    }
}
