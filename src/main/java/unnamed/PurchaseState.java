package unnamed;

/**
 * Purchase status of the app: bought, not bought, or demo.
 */
public enum PurchaseState
{
	PURCHASED,
	NOT_PURCHASED,
	DEMO
}
