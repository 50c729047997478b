/*
 * Contract to pause, resume, and mute or unmute playback.
 */
package unnamed;

public interface PlaybackControl
{
    void pause();

    void resume();

    void setMuted(boolean b);
}
