package unnamed;

/** Supplies an instance when asked (an injection provider). */
public interface InstanceProvider {
    Object get();
}
