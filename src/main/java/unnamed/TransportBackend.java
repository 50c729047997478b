package unnamed;

import com.google.firebase.encoders.DataEncoder;

/** Sends event batches to the logging server; the encoder turns a batch into JSON. */
public final class TransportBackend {
    public final DataEncoder encoder;

    public TransportBackend(DataEncoder encoder) {
        this.encoder = encoder;
    }
}
