/*
 * Builds little-endian numbers, zero-terminated strings and byte arrays on top of the single
 * abstract readByte. Subclasses supply byte reads, seek, tell and size, and each helper here
 * consumes bytes through readByte in stream order.
 */
package com.altevo.navigator.downloader.archive;

import java.io.IOException;

/**
 * @brief a lot easier usage of byte[] or streams for data reading
 * 
 * it is more comfortable to use some reader system when it comes to read 
 * large binary data streams
 */
abstract public class ABinaryReader {

  /**
   * Must return the next byte and advance the position, because every helper below is built only
   * from repeated calls to it.
   */
  abstract public byte readByte() throws IOException;

  abstract public long size() throws IOException;

  abstract public void seek(int offset) throws IOException;

  abstract public int tell();

  public float readFloat() throws IOException {
    byte tmp[] = new byte[] { readByte(), readByte(), readByte(), readByte() };
    long accum = 0;
    int i = 0;
    for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
      // The first byte read is the least significant, so bytes 00 00 80 3F give the bits
      // 0x3F800000, which is 1.0f.
      accum |= ((long) (tmp[i++] & 0xff)) << shiftBy;
    }
    return Float.intBitsToFloat((int) accum);
  }

  public int readInt() throws IOException {
    byte b0 = readByte();
    byte b1 = readByte();
    byte b2 = readByte();
    byte b3 = readByte();
    // Only b3 keeps its sign, so it supplies the sign of the result; bytes 01 02 03 04 give
    // 0x04030201 and FF FF FF FF give -1.
    return (b3 << 24) + ((b2 & 255) << 16) + ((b1 & 255) << 8) + (b0 & 255);
  }

  public short readShort() throws IOException {
    byte b0 = readByte();
    byte b1 = readByte();
    return (short) ((b1 << 8) + (b0 & 0xFF));
  }

  public char readUChar() throws IOException {
    byte b0 = readByte();
    return (char) (b0 & 0xFF);
  }

  public String readWString() throws IOException {
    StringBuilder b = new StringBuilder();
    while (true) {
      // Reads 16-bit little-endian units until a zero unit, which is consumed but not appended;
      // with no zero unit it keeps reading until readByte throws.
      char c = (char) readShort();
      if (c == '\0') {
        break;
      }
      b.append(c);
    }
    return b.toString();
  }

  public String readString() throws IOException {
    StringBuilder b = new StringBuilder();
    while (true) {
      char c = (char) readByte();
      if (c == '\0') {
        break;
      }
      b.append(c);
    }
    return b.toString();
  }

  public String readString(int length) throws IOException {
    StringBuilder b = new StringBuilder();
    boolean end = false;
    // Always consumes exactly length bytes and keeps only those before the first zero, so "ab\0c"
    // with length 4 yields "ab" and advances 4 bytes.
    for (int i = 0; i < length; i++) {
      char c = (char) readByte();
      if (c == '\0') {
        end = true;
      }

      if (!end) {
        b.append(c);
      }
    }
    return b.toString();
  }

  public byte[] readData(int length) throws IOException {
    // A negative length throws NegativeArraySizeException before any byte is read.
    byte[] data = new byte[length];
    for (int i = 0; i < length; i++) {
      data[i] = readByte();
    }
    return data;
  }

  public void readData(byte[] data, int off, int len) throws IOException {
    for (int i = off; i < len; i++) {
      data[i] = readByte();
    }
  }

  public void readData(byte[] data, int len) throws IOException {
    readData(data, 0, len);
  }

  public void readData(byte[] data) throws IOException {
    readData(data, 0, data.length);
  }
}
