/*
 * One archived file's name, length and offset; the constructor takes the length first.
 */
package com.altevo.navigator.downloader.archive;

public class FileDescriptor {
  public String filename;
  public int offset;
  public int lenght;

  public FileDescriptor(int len, int off) {
    this.lenght = len;
    this.offset = off;
  }
}
