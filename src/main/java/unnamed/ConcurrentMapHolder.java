/*
 * Holds one ConcurrentHashMap made at construction: whence 1 uses the default constructor, and any
 * other value passes an initial capacity of 16.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapHolder
{

  public ConcurrentMapHolder(final byte whence)
  {
    switch (whence) {

      case 1:
      this.map = new ConcurrentHashMap<>();
      return;

      default:
      this.map = new ConcurrentHashMap<>(16);
      return;
    }
  }

  /**
   The map.
   */
  public final ConcurrentHashMap map;

}
