/*
 * Holds one parsed archive: its header, file descriptors, key-value additional header, block table
 * and the reader still open on the file, and can print all of them as text.
 */
package com.altevo.navigator.downloader.archive;

import java.io.OutputStream;
import java.util.HashMap;

/**
 * @brief M.A.C archive 
 * 
 * content of archives: file-descriptors, addithional header
 * and block information
 */
public class Archive {
  public ArchiveHeader header;
  public FileDescriptor[] fileDescriptors;
  public HashMap<String, String> additionalHeader;
  /**
   * May be null when the archive was read with the block stage skipped.
   */
  public BlockData[] blockData;
  /**
   * Left open after parsing so blocks can be read later; whoever uses it must seek first, since
   * its position is wherever the last read stopped.
   */
  public ABinaryReader reader;

  public void dump(OutputStream out) {
    StringBuilder b = new StringBuilder();
    b.append("\n-- MCA ARCHIVE DUMP --\n");
    b.append("+-header\n");
    b.append("  magic : " + this.header.magic + "\n");
    b.append("  version : " + this.header.version + "\n");
    b.append("  numOfFiles : " + this.header.numOfFiles + "\n");
    b.append("  compressionType : " + this.header.compressionType + "\n");
    b.append("  dataBlockSize : " + this.header.dataBlockSize + "\n");
    b.append("  maxPackedBlockSize : " + this.header.maxPackedBlockSize + "\n");
    b.append("  numOfBlocks : " + this.header.numOfBlocks + "\n");
    b.append("  totalSize : " + this.header.totalSize + "\n");
    b
        .append("  numOfAdditionalPairs : " + this.header.numOfAdditionalPairs
            + "\n");
    b.append("  offsetFileSizes : " + this.header.offsetFileSizes + "\n");
    b.append("  offsetFileNames : " + this.header.offsetFileNames + "\n");
    b.append("  offsetAdditionalHeader : "
        + this.header.offsetAdditionalHeader + "\n");
    b.append("  offsetPackedBlockSizes : "
        + this.header.offsetPackedBlockSizes + "\n");
    b.append("  offsetPackedData : " + this.header.offsetPackedData + "\n");
    b.append("  offsetEndOfArchive : " + this.header.offsetEndOfArchive + "\n");

    b.append("+-file descriptors [ name, offset, lenght ]\n");
    // Requires fileDescriptors, additionalHeader and blockData to be non-null, otherwise the loops
    // throw NullPointerException.
    for (FileDescriptor d : this.fileDescriptors) {
      b.append("  " + d.filename + ", " + d.offset + ", " + d.lenght + "\n");
    }

    b.append("+-additional header [ key : value ]\n");
    // Pairs appear in HashMap iteration order, not in the order they were stored in the archive.
    for (String k : this.additionalHeader.keySet()) {
      b.append("  " + k + " : " + this.additionalHeader.get(k) + "\n");
    }

    b.append("+-block data [ offset, lenght ]\n");
    for (BlockData d : this.blockData) {
      b.append("  " + d.offset + ", " + d.lenght + "\n");
    }

    try {
      // Encodes with the platform default charset; a write failure is printed and swallowed, and
      // the stream is neither flushed nor closed here.
      out.write(b.toString().getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
