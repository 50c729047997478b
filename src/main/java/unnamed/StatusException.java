/*
 * Checked exception that carries a Play services Status and builds its message from the status
 * code and text.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
	public final Status status;

	public StatusException(Status status) {
		super(describe(status));
		this.status = status;
	}

	/**
	 * A null status message becomes empty: code 7 with no message gives "7: ".
	 */
	private static String describe(Status status) {
		int i = status.getStatusCode();
		String str = status.getStatusMessage();
		if (str == null) {
			str = "";
		}
		StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 2 + String.valueOf(i).length());
		sb.append(i);
		sb.append(": ");
		sb.append(str);
		return sb.toString();
	}
}
