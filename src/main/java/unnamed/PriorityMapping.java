package unnamed;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/** Converts between Priority values and their int values. */
public abstract class PriorityMapping {
  public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
  public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

  static {
    priorityToValue.put(Priority.DEFAULT, 0);
    priorityToValue.put(Priority.VERY_LOW, 1);
    priorityToValue.put(Priority.HIGHEST, 2);

    // append accepts keys in any order, so HashMap iteration order does not matter; if two
    // priorities shared an int, only the last one seen would stay in valueToPriority.
    for (Priority priority : priorityToValue.keySet()) {
      valueToPriority.append(priorityToValue.get(priority), priority);
    }
  }

  /**
   * Returns the int value of a priority.
   *
   * @param priority The priority enum.
   * @return The int priority, or 0 if the priority is not mapped.
   */
  public static int toValue(Priority priority) {
    Integer value = priorityToValue.get(priority);
    if (value != null) {
      return value;
    }
    Logger2.failValue(priority, "PriorityMapping is missing known Priority value ");
    // If the log call returns, an unmapped priority gets 0, the same value as DEFAULT.
    return 0;
  }

  /**
   * Returns the Priority for an int value.
   *
   * @param value The int value.
   * @return Priority enum, or null if the value is not mapped.
   */
  public static Priority fromValue(int value) {
    Priority priority = valueToPriority.get(value);
    if (priority != null) {
      return priority;
    }
    Logger2.failArgument(CommonUtils.concatIntAndString(value, "Unknown Priority for value "));
    // Callers must handle null for any int other than 0, 1 or 2.
    return null;
  }
}
