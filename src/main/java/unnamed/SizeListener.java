package unnamed;

/** Told the size a view will be drawn at, once it is known. */
public interface SizeListener {
    void onSizeReady(int width, int height);
}
