package unnamed;

/**
 * A map manager page (download, buy, delete): resetStage starts its flow over, onActionButtonClicked handles the
 * activity's action button, setActive moves the flow on, isActive finishes it.
 */
public interface StateListener {
	boolean isActive();

	void resetStage();

	void onActionButtonClicked();

	void setActive(boolean isActive);
}
