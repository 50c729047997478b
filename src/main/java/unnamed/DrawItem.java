package unnamed;

/**
 * One item of a drawing description; the subclasses write their text form in toString.
 */
public abstract class DrawItem {
    public final int id;

    public DrawItem(int id) {
        this.id = id;
    }
}
