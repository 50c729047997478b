/*
 * Writes a ProcessDetails into an EncoderContext as four named fields, using one shared instance
 * and field keys created once when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ValueEncoder {

	public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();

	public static final FieldKey PROCESS_NAME = FieldKey.of("processName");

	public static final FieldKey PID = FieldKey.of("pid");

	public static final FieldKey IMPORTANCE = FieldKey.of("importance");

	public static final FieldKey DEFAULT_PROCESS = FieldKey.of("defaultProcess");

	@Override
	public final void encode(Object input, Object output)
			throws IOException {

		// The input must be a ProcessDetails and the output an EncoderContext, or these casts
		// throw ClassCastException.
		ProcessDetails processInfo = (ProcessDetails) input;
		EncoderContext encoder = (EncoderContext) output;
		encoder.addObject(PROCESS_NAME, processInfo.processName);
		encoder.addInt(PID, processInfo.pid);
		encoder.addInt(IMPORTANCE, processInfo.importance);
		encoder.addBoolean(DEFAULT_PROCESS, processInfo.defaultProcess);
	}
}
