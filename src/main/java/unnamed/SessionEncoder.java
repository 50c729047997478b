/*
 * Writes a DataCollectionStatus as three named fields: two values added as they are and the
 * session sampling rate added as a number. The field keys are built once, and the encoder keeps no
 * state, so the single INSTANCE can be shared.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ValueEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    public static final FieldKey PERFORMANCE_KEY = FieldKey.of("performance");
    public static final FieldKey CRASHLYTICS_KEY = FieldKey.of("crashlytics");
    public static final FieldKey SAMPLING_RATE_KEY = FieldKey.of("sessionSamplingRate");

    @Override
    public final void encode(Object value, Object output) throws IOException {
        DataCollectionStatus dataCollectionStatus = (DataCollectionStatus) value;
        EncoderOutput encoderOutput = (EncoderOutput) output;
        encoderOutput.add(PERFORMANCE_KEY, dataCollectionStatus.performance);
        encoderOutput.add(CRASHLYTICS_KEY, dataCollectionStatus.crashlytics);
        encoderOutput.addNumber(SAMPLING_RATE_KEY, dataCollectionStatus.sessionSamplingRate);
    }
}
