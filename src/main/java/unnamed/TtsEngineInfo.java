package unnamed;

/** Label and package name of a text-to-speech engine. */
public final class TtsEngineInfo {
    public String label;
    public String name;
}
