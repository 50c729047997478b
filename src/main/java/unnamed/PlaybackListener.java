package unnamed;

/**
 * Told about a track replay: a restart of the position (with whether it was cancelled), the end of
 * the replay and each replayed position (coordinates in milliseconds of arc).
 */
public interface PlaybackListener {
    void onRestartRequested(boolean cancelled);

    void onPlaybackFinished();

    void onPlaybackPosition(int index, int longitude, int latitude, int speed, int heading, int altitude,
                            int accuracy, int satellites, int fix, int date, int time, int flags);
}
