package unnamed;

import android.util.SparseArray;

/** Possible network policy values. */
public enum NetworkPolicy {
  /**
   * Ints 0 to 4 follow declaration order; UNRECOGNIZED takes -1, not its ordinal 5.
   */
  DEFAULT,

  UNMETERED_ONLY,

  UNMETERED_OR_DAILY,

  FAST_IF_RADIO_AWAKE,

  NEVER,

  UNRECOGNIZED;

  static {
    // Map between int values and the enums.
    SparseArray<NetworkPolicy> valuesMap = new SparseArray<>();
    valuesMap.put(0, NetworkPolicy.DEFAULT);
    valuesMap.put(1, NetworkPolicy.UNMETERED_ONLY);
    valuesMap.put(2, NetworkPolicy.UNMETERED_OR_DAILY);
    valuesMap.put(3, NetworkPolicy.FAST_IF_RADIO_AWAKE);
    valuesMap.put(4, NetworkPolicy.NEVER);
    valuesMap.put(-1, NetworkPolicy.UNRECOGNIZED);
  }
}
