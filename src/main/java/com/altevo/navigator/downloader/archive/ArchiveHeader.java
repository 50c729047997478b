package com.altevo.navigator.downloader.archive;

/**
 * @brief main archive header
 * 
 * archive magic, version and offset types 
 * 
 * @see ArchiveReader.readMainHeader
 */
public class ArchiveHeader {
  public int magic;
  public int version;
  public int numOfFiles;
  public int compressionType; // 0=none, 1=Deflate
  public int dataBlockSize; // Deflate compressing works with blocks .. all uncompressed blocks has equal size
  public int maxPackedBlockSize; // max compressed block size
  public int numOfBlocks;  // number of compressed blocks
  /**
   * Size of the data after unpacking.
   */
  public int totalSize;    // unpacked data size
  public int numOfAdditionalPairs; // number of strings pairs in the additional header
  // -------------------------------------------------------------------------------------  all offsets are from the start of the archive

  public int offsetFileSizes;          // array of file sizes at this offset.. 
  /**
   * Names come in the same order as the file sizes.
   */
  public int offsetFileNames;          // array of null terminated wide strings at this offset ..
  public int offsetAdditionalHeader;   // array of pairs of null terminated wide strings (key, value)
  public int offsetPackedBlockSizes;   // array of block sizes at this offset .. if compactingType == 0 (no compression) -> this array is empty
  public int offsetPackedData;         // array of compressed data
  public int offsetEndOfArchive;
}
