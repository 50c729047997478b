package com.altevo.navigator.downloader.archive;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * @brief buffered file reader
 *
 * using random access file with an internal read buffer
 */
public class FileReader extends ABinaryReader {

  private static final int BUFFER_SIZE = 4096;
  private RandomAccessFile m_rfile = null;
  private byte[] m_buffer = null;
  /**
   * Starts at -1 until the constructor runs.
   */
  private int m_bufferOffset = -1;
  private int m_bufferLength = 0;
  private int m_seek = -1;

  public FileReader(File file) throws Exception {
    m_rfile = new RandomAccessFile(file, "r");
    m_buffer = new byte[BUFFER_SIZE];

    // initialize stream reader
    m_bufferOffset = 0;
    // The buffer is empty until seek fills it, so seek must be called before the first readByte.
    m_seek = 0;
  }

  @Override
  public byte readByte() throws IOException {
    m_seek += 1;
    // The buffer refills only once it is used up; reading past the end of the file throws.
    if (m_bufferOffset >= m_bufferLength) {
      fillStreamBuffer();
      if (m_bufferLength <= 0) {
        throw new EOFException("end of archive at " + (m_seek - 1));
      }
    }
    return m_buffer[m_bufferOffset++];
  }

  private void fillStreamBuffer() throws IOException {
    m_bufferLength = m_rfile.read(m_buffer);
    m_bufferOffset = 0;
  }

  @Override
  public void seek(int offset) throws IOException {
    m_rfile.seek(offset);
    m_seek = offset;
    // this is mandatory to do seek before first read
    fillStreamBuffer();
  }

  @Override
  public long size() throws IOException {
    return m_rfile.length();
  }

  @Override
  public int tell() {
    // tell tracks the logical position, seek target plus bytes read, not the file pointer.
    return m_seek;
  }
}
