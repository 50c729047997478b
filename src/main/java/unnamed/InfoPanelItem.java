package unnamed;

/**
 * One panel of the navigation info panel (InfoPanel): which value it shows (an index into
 * navigation_info) and the value and unit texts last drawn.
 */
public final class InfoPanelItem
{
    public int type;
    public String value;
    public String unit;
}
