/*
 * Holds a writer, an int op and a payload, all fixed at construction, and when run passes op and
 * payload to writer.b.b.
 */
package unnamed;

import androidx.profileinstaller.DeviceProfileWriter;

public final class ProfileWriteTask implements Runnable {
	public final DeviceProfileWriter writer;
	public final int op;
	public final Object payload;

	public ProfileWriteTask(DeviceProfileWriter writer, int op, Object payload) {
		this.writer = writer;
		this.op = op;
		this.payload = payload;
	}

	@Override
	public final void run() {
		Object obj = payload;
		writer.b.b(op, obj);
	}
}
