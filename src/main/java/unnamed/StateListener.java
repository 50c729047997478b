package unnamed;

/**
 * Start and stop hooks plus an active flag that setActive sets and isActive reports.
 */
public interface StateListener {
	boolean isActive();

	void onStart();

	void onStop();

	void setActive(boolean isActive);
}
