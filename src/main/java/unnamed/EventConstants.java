package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Analytics events kept inside analytics: they are not handed on to the analytics connector listeners.
 */
public final class EventConstants {
    public static final Set<String> ALLOWED_EVENTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx",
            "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire")));
}
