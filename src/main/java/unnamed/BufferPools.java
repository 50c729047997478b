package unnamed;

/**
 * Holds the reusable buffer tracker and the thread-local buffer storage.
 */
public abstract class BufferPools
{
    // only set when reusable buffer tracking is enabled by the system property
    public static final BufferTracker reusableBufferTracker;
    
    public static final ThreadLocal recyclerThreadLocal;
    
    public static final ThreadLocal tempBufferThreadLocal;
    
    static {
        // Tracking is on only when the property is exactly "true". Otherwise the field is null,
        // and readers must check for that.
        reusableBufferTracker = "true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers")) ? BufferTrackerHolder.instance : null;
        // Each thread sees its own value in these.
        recyclerThreadLocal = new ThreadLocal();
        tempBufferThreadLocal = new ThreadLocal();
    }

}
