/*
 * Holds one process-wide atomic counter starting at 42, shared by all users.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdGenerator
{
    public static final AtomicLong counter;

    static
    {
        final long value = 42L;
        counter = new AtomicLong(value);
    }
}
