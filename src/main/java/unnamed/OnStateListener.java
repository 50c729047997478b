package unnamed;

/**
 * The map screen as the map mode button (MapModeButton) knows it: the button hands it the
 * "no location provider" and "no fix yet" cases, which it shows as dialogs.
 */
public interface OnStateListener
{
}
