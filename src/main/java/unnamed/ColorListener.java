package unnamed;

/**
 * Told the colour a colour picker view shows while the user moves through it.
 */
public interface ColorListener {
    void onColorChanged(int color);
}
