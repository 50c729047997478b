/*
 * Runs one I/O step on a peer connection, with the mode byte choosing the job. Mode 0 writes one
 * framed message: a 4-byte length, a message id byte of 5, then the bytes buffered in the
 * manager's info. Any other mode starts the connection's writer thread. execute returns false in
 * both modes. On error both modes shut the connection down, mode 0 after printing the trace, and
 * cleanup closes the socket only in mode 0.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamWriterTask implements IoTask {
    public final byte mode;
    public final PeerConnection connection;

    private void prepare() {

    }

    public StreamWriterTask(PeerConnection connection, byte mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final boolean execute() throws IOException {
        switch (this.mode) {
            case 0:
                OutputStream outputstream = this.connection.socket.getOutputStream();
                this.connection.manager.info.getClass();
                // DataOutputStream writes the length big-endian; with 10 buffered bytes the prefix
                // is 11 and the frame is 15 bytes in total.
                DataOutputStream dataoutputstream = new DataOutputStream(new WrappedOutputStream(outputstream, (byte) 0));
                byte[] abyte = this.connection.manager.info.buffer.toByteArray();
                // The length prefix counts the message id byte as well.
                dataoutputstream.writeInt(abyte.length + 1);
                dataoutputstream.writeByte(5);
                dataoutputstream.write(abyte);
                return false;
            default:
                this.connection.writerThread.start();
                return false;
        }
    }

    @Override
    public final void onError(Exception exception) {
        switch (this.mode) {
            case 0:
                exception.printStackTrace();
                // Shutdown follows the printed trace, so a failed write also ends the connection.
                this.connection.shutdown();
                return;
            default:
                this.connection.shutdown();
                return;
        }
    }

    @Override
    public final void cleanup() {
        switch (this.mode) {
            case 0:
                try {
                    // A failure to close is printed and not rethrown; in other modes cleanup
                    // leaves the socket open.
                    this.connection.socket.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }

                return;
        }
    }
}
