/*
 * Groups a LastUploadState, an entry list, a ContextHolder and a label, all assigned once in the
 * constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataHolder {
	public static final int NONE_INDEX;

	static {
		NONE_INDEX = 0;
		Collections.unmodifiableList(new ArrayList<>());
	}

	public final LastUploadState provider;

	public final List entries;

	public final ContextHolder handler;

	public final String label;

	public DataHolder(LastUploadState streamProvider, List streams, ContextHolder selectionHandler, String label) {
		this.provider = streamProvider;
		// The list is stored as passed, so later changes by the caller show through entries.
		this.entries = streams;
		this.handler = selectionHandler;
		this.label = label;
	}
}
