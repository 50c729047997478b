package unnamed;

/** Supplies an object; takes no arguments. */
public interface Supplier {
	/** Get the supplied object. */
	Object get();
}
