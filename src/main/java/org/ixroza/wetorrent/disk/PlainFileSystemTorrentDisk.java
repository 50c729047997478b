package org.ixroza.wetorrent.disk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.BitSet;

import org.ixroza.wetorrent.Metafile;

/**
 * The torrent's file in a plain folder: blocks are written where they belong, and a piece counts
 * as had only when its SHA-1 matches the metafile. An existing file is checked piece by piece to
 * resume (hasExistingFile() tells if there is one, checkExistingFile() checks it).
 */
public class PlainFileSystemTorrentDisk implements TorrentDisk {

    public static final int BLOCK = 16 * 1024;

    private final Metafile metafile;
    private final File file;
    private final BitSet have = new BitSet();
    private final BitSet[] blocks;
    private long completed = 0;
    private RandomAccessFile raf;

    public PlainFileSystemTorrentDisk(Metafile metafile, File dir) throws IOException {
        String name = metafile.name();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.equals("..") || name.equals("."))
            throw new IOException("Invalid file name in torrent: " + name);
        this.metafile = metafile;
        this.file = new File(dir, name);
        this.blocks = new BitSet[metafile.pieceCount()];
        for (int i = 0; i < blocks.length; i++)
            blocks[i] = new BitSet();
    }

    // the bitfield of pieces had, as sent to peers
    @Override
    public synchronized byte[] bitfield() {
        byte[] bits = new byte[(blocks.length + 7) / 8];
        for (int i = have.nextSetBit(0); i >= 0; i = have.nextSetBit(i + 1))
            bits[i >> 3] |= (byte) (128 >> (i & 7));
        return bits;
    }

    // bytes of verified pieces
    @Override
    public synchronized Long completedBytes() {
        return completed;
    }

    // length of a piece (the last one may be shorter)
    @Override
    public int pieceLength(int pieceIndex) {
        long start = (long) pieceIndex * metafile.pieceLength;
        return (int) Math.min(metafile.pieceLength, metafile.totalLength - start);
    }

    @Override
    public synchronized boolean hasPiece(int pieceIndex) {
        return have.get(pieceIndex);
    }

    @Override
    public synchronized byte[] readBlock(int pieceIndex, int begin, int blockLength) throws IOException {
        if (!have.get(pieceIndex) || begin < 0 || blockLength <= 0 || begin + blockLength > pieceLength(pieceIndex))
            throw new IOException("block not available");
        byte[] data = new byte[blockLength];
        open().seek((long) pieceIndex * metafile.pieceLength + begin);
        open().readFully(data);
        return data;
    }

    // writes a received block; a piece whose blocks are all in is verified, and dropped if it does not match
    @Override
    public synchronized void writeBlock(int pieceIndex, int begin, byte[] data) throws IOException {
        if (pieceIndex < 0 || pieceIndex >= blocks.length || have.get(pieceIndex))
            return;
        int length = pieceLength(pieceIndex);
        if (begin < 0 || begin % BLOCK != 0 || begin + data.length > length
                || data.length != Math.min(BLOCK, length - begin))
            throw new IOException("block does not fit the piece");
        open().seek((long) pieceIndex * metafile.pieceLength + begin);
        open().write(data);
        blocks[pieceIndex].set(begin / BLOCK);
        if (blocks[pieceIndex].cardinality() == (length + BLOCK - 1) / BLOCK) {
            if (verify(pieceIndex)) {
                have.set(pieceIndex);
                completed += length;
            } else
                blocks[pieceIndex].clear();
        }
    }

    // bytes of the piece received so far
    @Override
    public synchronized int receivedBytes(int pieceIndex) {
        if (have.get(pieceIndex))
            return pieceLength(pieceIndex);
        int n = 0;
        BitSet set = blocks[pieceIndex];
        for (int i = set.nextSetBit(0); i >= 0; i = set.nextSetBit(i + 1))
            n += Math.min(BLOCK, pieceLength(pieceIndex) - i * BLOCK);
        return n;
    }

    public final synchronized boolean hasBlock(int pieceIndex, int begin) {
        return have.get(pieceIndex) || blocks[pieceIndex].get(begin / BLOCK);
    }

    public final int pieceCount() {
        return blocks.length;
    }

    // true if part of the file is already there, to be checked by checkExistingFile() before downloading on
    public boolean hasExistingFile() {
        return file.isFile() && file.length() > 0;
    }

    // checks the pieces of an existing file and keeps those that match
    public synchronized void checkExistingFile() throws IOException {
        for (int i = 0; i < blocks.length; i++) {
            if (have.get(i) || (long) i * metafile.pieceLength + pieceLength(i) > file.length())
                continue;
            if (verify(i)) {
                have.set(i);
                blocks[i].set(0, (pieceLength(i) + BLOCK - 1) / BLOCK);
                completed += pieceLength(i);
            }
        }
    }

    public final File file() {
        return file;
    }

    public synchronized void close() {
        if (raf != null)
            try {
                raf.close();
            } catch (IOException ignored) {
            }
        raf = null;
    }

    private boolean verify(int pieceIndex) throws IOException {
        byte[] data = new byte[pieceLength(pieceIndex)];
        open().seek((long) pieceIndex * metafile.pieceLength);
        open().readFully(data);
        try {
            return Arrays.equals(MessageDigest.getInstance("SHA-1").digest(data), metafile.pieceHashes.get(pieceIndex));
        } catch (NoSuchAlgorithmException ex) {
            throw new IOException(ex);
        }
    }

    private RandomAccessFile open() throws IOException {
        if (raf == null)
            raf = new RandomAccessFile(file, "rw");
        return raf;
    }
}
