/*
 * PropertyOwner that computes an integer priority from the given Options.
 */
package unnamed;

public interface PriorityResolver extends PropertyOwner {
    int resolvePriority(Options options);
}
