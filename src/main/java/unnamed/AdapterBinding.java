package unnamed;


/**
 * Builds a new, empty instance of a collection or map type being read.
 */
public interface AdapterBinding {
    Object construct();
}
