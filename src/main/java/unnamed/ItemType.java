package unnamed;

/**
 * The actions a slot of the map toolbar can hold. The names are stored in the toolbar
 * preferences (cfg_map_toolbar_N, cfg_nav_toolbar_N) and read back with valueOf.
 */
public enum ItemType
{
    NAVIGATE,
    SETSTART,
    SETWAYPOINT,
    SETFINISH,
    FAVORITE,
    EDITLINK,
    NEAREST,
    INFO,
    DETOUR,
    MANOUVRE,
    HUD,
    NIGHT,
    MAPMODE,
    SHARE,
    SKIPWAYPOINT
}
