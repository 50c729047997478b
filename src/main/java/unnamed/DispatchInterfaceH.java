package unnamed;

/**
 * A vehicle parameter changed to a new value.
 */
public interface DispatchInterfaceH {
    void onParameterChanged(int parameter, double value);
}
