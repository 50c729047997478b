/*
 * Buffers writes to a file stream in a byte array borrowed from a BufferPool, requested at 65536
 * bytes. The array is written out whenever it fills and on flush. close flushes, closes the file
 * even if flushing throws, then returns the array to the pool. buf is null after close, so the
 * stream must not be written to again.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {

	public final FileOutputStream out;
	public final BufferPool pool;
	public byte[] buf;
	public int count;

	public PooledBufferedOutputStream(FileOutputStream out, BufferPool pool) {
		this.out = out;
		this.pool = pool;
		buf = (byte[]) pool.acquire(byte[].class, 65536);
	}

	@Override
	public void close() throws IOException {
		FileOutputStream os = out;
		try {
			flush();
		} finally {
			os.close();
		}
		byte[] buffer = buf;
		if (buffer!=null) {
			pool.release(buffer);
			buf = null;
		}
	}

	@Override
	public void flush() throws IOException {
		if (count>0) {
			out.write(buf, 0, count);
			count = 0;
		}
		out.flush();
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		int copied = 0;
		do {
			int remaining = len - copied;
			int srcOff = off + copied;
			// Large writes bypass the buffer only when it is empty. Example: with a 65536-byte
			// buffer and count 0, a 100000-byte write goes straight to the file. With count 10,
			// the write fills the buffer, writes it out and loops for the rest.
			if (count==0 && remaining>=buf.length) {
				out.write(b, srcOff, remaining);
				return;
			}

			int spaceLeft = buf.length - count;
			int toRead = Math.min(remaining, spaceLeft);

			System.arraycopy(b, srcOff, buf, count, toRead);
			count += toRead;
			copied += toRead;

			if (count==buf.length && count>0) {
				out.write(buf, 0, count);
				count = 0;
			}
		} while (copied<len);
	}

	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(int b) throws IOException {
		buf[count++] = (byte) b;
		if (count==buf.length && count>0) {
			out.write(buf, 0, count);
			count = 0;
		}
	}
}
