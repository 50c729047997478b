/*
 * Length and offset of one packed block; the constructor takes the length first.
 */
package com.altevo.navigator.downloader.archive;

public class BlockData {
  public int offset;
  public int lenght;

  public BlockData(int len, int off) {
    this.lenght = len;
    this.offset = off;
  }
}
