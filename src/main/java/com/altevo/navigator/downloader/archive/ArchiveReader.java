package com.altevo.navigator.downloader.archive;

import java.io.File;
import java.util.HashMap;

public class ArchiveReader {

  private static final int MPFC_ARCHIVE_MAGIC_NUMBER = 0x42000001;

  /**
   * @brief main header reading
   * 
   * reading archive header fields and verifie
   * 
   * @param reader - binary reader
   * @return ArchiveHeader object
   * @throws Exception - when format is unsupported
   */
  public ArchiveHeader readMainHeader(ABinaryReader reader) throws Exception {
    // Fields are read as fifteen little-endian ints in declaration order, so the order of the
    // reads must match the file layout.
    ArchiveHeader hdr = new ArchiveHeader();

    reader.seek(0);

    hdr.magic = reader.readInt();
    hdr.version = reader.readInt();
    hdr.numOfFiles = reader.readInt();
    hdr.compressionType = reader.readInt();
    hdr.dataBlockSize = reader.readInt();
    hdr.maxPackedBlockSize = reader.readInt();
    hdr.numOfBlocks = reader.readInt();
    hdr.totalSize = reader.readInt();
    hdr.numOfAdditionalPairs = reader.readInt();
    hdr.offsetFileSizes = reader.readInt();
    hdr.offsetFileNames = reader.readInt();
    hdr.offsetAdditionalHeader = reader.readInt();
    hdr.offsetPackedBlockSizes = reader.readInt();
    hdr.offsetPackedData = reader.readInt();
    hdr.offsetEndOfArchive = reader.readInt();

    // The checks run only after the full header has been read.
    if (hdr.magic != ArchiveReader.MPFC_ARCHIVE_MAGIC_NUMBER) {
      throw new Exception("magic check failed .. not in MpfcArchive format?");
    }

    if (hdr.version != 1) {
      throw new Exception("version not supported");
    }

    if (hdr.compressionType != 0 && hdr.compressionType != 1) {
      throw new Exception("compression type not supported");
    }

    long size = reader.size();

    // Offsets equal to the file size are accepted, which allows empty sections at the end.
    if (!isOffsetInRange(hdr.offsetFileSizes, size)
        || !isOffsetInRange(hdr.offsetFileNames, size)
        || !isOffsetInRange(hdr.offsetAdditionalHeader, size)
        || !isOffsetInRange(hdr.offsetPackedBlockSizes, size)
        || !isOffsetInRange(hdr.offsetPackedData, size)
        || !isOffsetInRange(hdr.offsetEndOfArchive, size)) {
      throw new Exception("header offset out of range");
    }

    // Each count must fit in four-byte entries before the end of the file. This caps array
    // allocation from a corrupt header at the file size.
    if (hdr.numOfFiles < 0
        || hdr.numOfFiles > (size - hdr.offsetFileSizes) / 4
        || hdr.numOfBlocks < 0
        || hdr.numOfBlocks > (size - hdr.offsetPackedBlockSizes) / 4
        || hdr.numOfAdditionalPairs < 0
        || hdr.numOfAdditionalPairs > Integer.MAX_VALUE / 2
        || hdr.numOfAdditionalPairs > (size - hdr.offsetAdditionalHeader) / 4) {
      throw new Exception("header count out of range");
    }

    if (hdr.dataBlockSize < 0 || hdr.totalSize < 0
        || hdr.maxPackedBlockSize < 0 || hdr.maxPackedBlockSize > size) {
      throw new Exception("header size out of range");
    }

    return hdr;
  }

  private static boolean isOffsetInRange(int offset, long size) {
    return offset >= 0 && offset <= size;
  }

  /**
   * @brief file descriptors reading
   * 
   * reading file names and sizes
   * 
   * @param reader - binary reader
   * @param header - ArchiveHeader object
   * @return FileDescriptor array with readed data
   * @throws Exception - binary reader error
   */
  public FileDescriptor[] readFileDescriptors(ABinaryReader reader,
      ArchiveHeader header) throws Exception {
    // Offsets are running totals of the sizes, so sizes 10, 5, 7 give offsets 0, 10, 15.
    FileDescriptor[] des = new FileDescriptor[header.numOfFiles];

    reader.seek(header.offsetFileSizes);
    for (int i = 0, off = 0; i < header.numOfFiles; i++) {
      int len = reader.readInt();
      if (len < 0) {
        throw new Exception("file size out of range");
      }
      des[i] = new FileDescriptor(len, off);
      off += len;
    }

    // Names are read after all the sizes, so every des[i] already exists.
    reader.seek(header.offsetFileNames);
    for (int i = 0; i < header.numOfFiles; i++) {
      des[i].filename = reader.readWString();
    }

    return des;
  }

  /**
   * @brief reading additional header fields as key : value
   * 
   * @param reader - binary reader
   * @param header - ArchiveHeader object
   * @return key : value hash table
   * @throws Exception - binary readed error
   */
  public HashMap<String, String> readAdditionHeader(ABinaryReader reader,
      ArchiveHeader header) throws Exception {
    HashMap<String, String> add = new HashMap<String, String>(
        header.numOfAdditionalPairs * 2, 0.75f);

    reader.seek(header.offsetAdditionalHeader);
    // Counts down numOfAdditionalPairs times. A key read twice keeps the last value.
    for (int i = header.numOfAdditionalPairs; i-- != 0;) {
      // Java evaluates arguments left to right, so the key is read before the value.
      add.put(reader.readWString(), reader.readWString());
    }
    return add;
  }

  /**
   * @brief read block description. if compress is deflate the block defined
   * packed data
   * 
   * @param reader - binary reader
   * @param header - ArchiveHeader object
   * @return BlockData array depend on header.numOfBlocks
   * @throws Exception - binary reader error
   */
  public BlockData[] readBlockData(ABinaryReader reader, ArchiveHeader header)
      throws Exception {
    BlockData[] blockData = new BlockData[header.numOfBlocks];

    reader.seek(header.offsetPackedBlockSizes);
    // Offsets are relative running totals of the packed sizes, starting at 0 for the first block.
    for (int i = 0, off = 0; i < blockData.length; i++) {
      int s = reader.readInt();
      // The maxPackedBlockSize bound keeps each block inside the input buffer used by
      // BlockDecompressor.
      if (s < 0 || s > header.maxPackedBlockSize) {
        throw new Exception("block size out of range");
      }
      blockData[i] = new BlockData(s, off);
      off += s;
    }

    return blockData;
  }

  /**
   * @brief complete archive read include blocks data
   * 
   * @param file archive.mca file
   * @return Archive object
   * @throws Exception - binary reader error
   */
  public Archive read(File file) throws Exception {
    return read(file, true);
  }

  /**
   * @brief complete archive read and additional customization
   * 
   * @param file - archive.mca file
   * @param readBlockData - if false the readBlockData stage will be skiped
   * @return Archive object
   * @throws Exception - binary reader error
   */
  public Archive read(File file, boolean readBlockData) throws Exception {
    // The reader stays open inside the returned Archive, and nothing here closes it.
    ABinaryReader reader = new FileReader(file);

    Archive archiv = new Archive();
    archiv.header = readMainHeader(reader);
    archiv.fileDescriptors = readFileDescriptors(reader, archiv.header);
    archiv.additionalHeader = readAdditionHeader(reader, archiv.header);
    if (readBlockData) {
      archiv.blockData = readBlockData(reader, archiv.header);
    }
    archiv.reader = reader;

    return archiv;
  }
}
