/*
 * Callback pair: onResults delivers two untyped lists, onError a message.
 */
package unnamed;

import java.util.ArrayList;

public interface ResultListener3
{
	void onResults(ArrayList waypoints, ArrayList points);

	void onError(String text);
}
