package org.ixroza.wetorrent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.mapmanager.UpdateServerProcess;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.ixroza.wetorrent.disk.PlainFileSystemTorrentDisk;
import org.ixroza.wetorrent.peer.IncomingPeerListener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TorrentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Metafile fetch(String url, File to) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return new Metafile(new BufferedInputStream(Files.newInputStream(to.toPath())));
    }

    @Test
    public void downloadsAMapFileFromTheSeedAndResumesAPartOfIt() throws Exception {
        File data = tmp.newFolder("server");
        new File(data, "ta").mkdirs();
        byte[] map = new byte[300 * 1024 + 123];
        new Random(7).nextBytes(map);
        Files.write(new File(data, "ta/sk.mca").toPath(), map);
        File dir = tmp.newFolder("torrent");
        // a part of the file is already there, one byte of it spoilt: its pieces are checked
        byte[] part = java.util.Arrays.copyOf(map, 200 * 1024);
        part[70 * 1024] ^= 1;
        Files.write(new File(dir, "sk.mca").toPath(), part);

        try (UpdateServerProcess server = new UpdateServerProcess(data)) {
            Metafile metafile = fetch("http://android.update.example/maps/ta/sk.mca.torrent", tmp.newFile("sk.mca.torrent"));
            assertEquals("sk.mca", metafile.name());
            assertEquals(Long.valueOf(map.length), metafile.totalLength);

            PlainFileSystemTorrentDisk disk = new PlainFileSystemTorrentDisk(metafile, dir);
            assertTrue(disk.hasExistingFile());
            disk.checkExistingFile();
            assertEquals(Long.valueOf(2 * 64 * 1024), disk.completedBytes());   // pieces 0 and 2; 1 is spoilt, 3 is short
            assertFalse(disk.hasPiece(1));

            IncomingPeerListener listener = new IncomingPeerListener();
            listener.start();
            Torrent torrent = new Torrent(metafile, disk, listener);
            torrent.startDownload();
            long end = System.currentTimeMillis() + 20000;
            while (!torrent.disk.completedBytes().equals(torrent.metafile.totalLength) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                torrent.requestBlocks();
            }
            torrent.interrupt();
            listener.interrupt();
            assertEquals(torrent.metafile.totalLength, torrent.disk.completedBytes());
            assertArrayEquals(map, Files.readAllBytes(new File(dir, "sk.mca").toPath()));
        }
    }

    @Test
    public void blockThatSpoilsItsPieceIsDropped() throws Exception {
        byte[] piece = new byte[20000];
        new Random(3).nextBytes(piece);
        byte[] hash = java.security.MessageDigest.getInstance("SHA-1").digest(piece);
        String meta = "d8:announce22:http://tracker.example4:infod6:lengthi20000e4:name5:a.mca12:piece lengthi32768e6:pieces20:"
                + new String(hash, java.nio.charset.StandardCharsets.ISO_8859_1) + "ee";
        Metafile metafile = new Metafile(new ByteArrayInputStream(meta.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
        PlainFileSystemTorrentDisk disk = new PlainFileSystemTorrentDisk(metafile, tmp.getRoot());
        byte[] first = java.util.Arrays.copyOf(piece, 16384);
        byte[] rest = java.util.Arrays.copyOfRange(piece, 16384, 20000);
        disk.writeBlock(0, 0, first);
        rest[0] ^= 1;
        disk.writeBlock(0, 16384, rest);
        assertFalse(disk.hasPiece(0));
        assertEquals(0, disk.receivedBytes(0));
        rest[0] ^= 1;
        disk.writeBlock(0, 0, first);
        disk.writeBlock(0, 16384, rest);
        assertTrue(disk.hasPiece(0));
        assertEquals(Long.valueOf(20000), disk.completedBytes());
    }

    @Test
    public void metafileWithAPathForItsNameIsRefused() throws Exception {
        String meta = "d8:announce22:http://tracker.example4:infod6:lengthi1e4:name9:../x.conf12:piece lengthi32768e6:pieces20:"
                + "01234567890123456789ee";
        Metafile metafile = new Metafile(new ByteArrayInputStream(meta.getBytes()));
        assertThrows(IOException.class, () -> new PlainFileSystemTorrentDisk(metafile, tmp.getRoot()));
        assertThrows(IOException.class, () -> new Metafile(new ByteArrayInputStream("d8:announce".getBytes())));
    }
}
