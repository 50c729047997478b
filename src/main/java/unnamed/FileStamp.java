/*
 * Value type whose four fields are stored as binary with DataOutputStream, big-endian: two ints
 * followed by two longs, 24 bytes in all. read expects exactly that order. equals and hashCode
 * cover all four fields, so two stamps are equal only when every field matches.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/** Two version numbers, a timestamp and a size, stored in a file. */
public final class FileStamp {
  public final int major;
  public final int minor;
  public final long timestamp;
  public final long size;

  public FileStamp(int vm, int vmRev, long t, long sz) {
    major = vm;
    minor = vmRev;
    timestamp = t;
    size = sz;
  }

  /** Reads the values from the given file. */
  public static FileStamp read(File file) throws IOException {
    // A file shorter than 24 bytes makes a read throw EOFException. Any bytes after the first 24
    // are ignored.
    try (DataInputStream is = new DataInputStream(new FileInputStream(file))) {
      int vm = is.readInt();
      int vmRev = is.readInt();
      long timestamp = is.readLong();
      long size = is.readLong();
      return new FileStamp(vm, vmRev, timestamp, size);
    }
  }

  public void write(File file) throws IOException {
    // The result of delete is not checked. FileOutputStream truncates an existing file in any
    // case.
    file.delete();
    try (DataOutputStream os = new DataOutputStream(new FileOutputStream(file))) {
      os.writeInt(major);
      os.writeInt(minor);
      os.writeLong(timestamp);
      os.writeLong(size);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof FileStamp)) {
      return false;
    }
    FileStamp ts = (FileStamp) o;
    return minor == ts.minor
        && timestamp == ts.timestamp
        && major == ts.major
        && size == ts.size;
  }

  @Override
  public int hashCode() {
    return Objects.hash(minor, timestamp, major, size);
  }
}
