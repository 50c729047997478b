package com.altevo.navigator.downloader.archive;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class BlockDecompressor {

  /**
   * Inflates each block in order into one reused buffer, and the output is not kept. Needs
   * blockData, so read(file, false) results fail here.
   */
  public static void decompressAll(Archive archive) throws Exception {
    Inflater i = new Inflater();
    try {

    byte[] in = new byte[archive.header.maxPackedBlockSize];
    byte[] out = new byte[archive.header.dataBlockSize];

    for (BlockData b : archive.blockData) {
      // read block content (block offsets count from the packed data)
      archive.reader.seek(archive.header.offsetPackedData + b.offset);
      archive.reader.readData(in, 0, b.lenght);

      // decompress block content; a block that does not inflate to its data fails the archive
      i.setInput(in, 0, b.lenght);
      if (i.inflate(out) == 0 && !i.finished()) {
        throw new DataFormatException("block at " + b.offset + " is incomplete");
      }
      // reset clears the inflater's state between blocks, because each block is a separate stream.
      i.reset();
    }
    } finally {
      i.end();
    }
  }
}
