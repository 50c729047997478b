package unnamed;

/**
 * Receives the type chosen for one info panel.
 */
public interface SelectionHandler {
    void setInfoPanelType(int panelType);
}
