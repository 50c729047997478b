/*
 * The kinds of network connection a piece of work can require.
 */
package unnamed;

public enum NetworkType {
   NOT_REQUIRED,
   CONNECTED,
   UNMETERED,
   NOT_ROAMING,
   METERED,
   TEMPORARILY_UNMETERED;
}
