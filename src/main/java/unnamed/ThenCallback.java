package unnamed;

public interface ThenCallback {
	Object then(PendingTask pendingtask);
}
