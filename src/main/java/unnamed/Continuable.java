package unnamed;

/** A step that maps one value to the next, such as work run on an open database. */
public interface Continuable {
    Object apply(Object input);
}
