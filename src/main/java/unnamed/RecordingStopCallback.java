/*
 * Car audio callback whose stop-recording hook only invokes a static CarAudioRecord method.
 */
package unnamed;

import androidx.car.app.media.CarAudioCallback;
import androidx.car.app.media.CarAudioRecord;

public final class RecordingStopCallback implements CarAudioCallback {
    @Override
    public final void onStopRecording() {
        CarAudioRecord.a();
    }
}
