package com.altevo.navigator.downloader.archive;

import java.util.zip.Inflater;

public class BlockDecompressor {

  /**
   * Inflates each block in order into one reused buffer, and the output is not kept. Needs
   * blockData, so read(file, false) results fail here.
   */
  public static void decompressAll(Archive archive) throws Exception {
    Inflater i = new Inflater();

    byte[] in = new byte[archive.header.maxPackedBlockSize];
    byte[] out = new byte[archive.header.dataBlockSize];

    for (BlockData b : archive.blockData) {
      // read block content
      archive.reader.readData(in, b.offset, b.lenght);

      // decompress block content
      i.setInput(in);
      i.inflate(out);
      // reset clears the inflater's state between blocks, because each block is a separate stream.
      i.reset();
    }
  }
}
