/*
 * Wraps a new WorkPermit of the given limit, the target and one shared factory in a
 * ReferenceCleaner.
 */
package unnamed;

public abstract class Schedulers {

	public static final ObjectFactory FACTORY = new ObjectFactory((byte) 8);

	public static ReferenceCleaner createScheduler(int limit, SchedulerTarget current) {

		WorkPermit workPermit = new WorkPermit(limit);
		return new ReferenceCleaner(workPermit, current, FACTORY, (byte) 17);
	}
}
