package unnamed;

/** Receives the progress codes NavigatorApplication reports (engine restart, data move, playback). */
public interface ProgressReporter
{
    void report(int code);
}
