package unnamed;

/** Told by Core once the native core is initialized (Core.addListener / TaskRunner 1). */
public interface NavEventListener
{
    void onCoreInitialized();
}
