package unnamed;

import java.util.HashSet;
import java.util.Set;

/** A set filled from providers; until its values exist the providers wait (ActionRunnable 12). */
public final class LazyValueSet {
    public Set values;
    public final Set pendingProviders = new HashSet();
}
