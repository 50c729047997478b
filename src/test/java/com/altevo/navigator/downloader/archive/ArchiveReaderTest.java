package com.altevo.navigator.downloader.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DataFormatException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File sheet() throws Exception {
        byte[] content = "map sheet data ".repeat(200).getBytes(StandardCharsets.US_ASCII);
        return McaFile.write(tmp.newFile("cz.mca"), "cz.map", content, "version", "7", "sheet_id", "cz");
    }

    @Test
    public void readsHeaderFilesAndBlocksOfASheet() throws Exception {
        Archive archive = new ArchiveReader().read(sheet());
        assertEquals(1, archive.fileDescriptors.length);
        assertEquals("cz.map", archive.fileDescriptors[0].filename);
        assertEquals(3000, archive.fileDescriptors[0].lenght);
        assertEquals("7", archive.additionalHeader.get("version"));
        assertEquals("cz", archive.additionalHeader.get("sheet_id"));
        BlockDecompressor.decompressAll(archive);
    }

    @Test
    public void truncatedArchiveIsRefused() throws Exception {
        File file = sheet();
        byte[] bytes = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 10));
        Exception e = assertThrows(Exception.class, () -> new ArchiveReader().read(file));
        assertEquals("header offset out of range", e.getMessage());
    }

    @Test
    public void damagedPairCountStopsAtTheEndOfTheFile() throws Exception {
        File file = sheet();
        Archive archive = new ArchiveReader().read(file);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(32);   // numOfAdditionalPairs, as large as the count check lets through
            raf.write(Integer.reverseBytes((int) ((raf.length() - archive.header.offsetAdditionalHeader) / 4)) >>> 24);
        }
        assertThrows(EOFException.class, () -> new ArchiveReader().read(file));
    }

    @Test
    public void damagedBlockFailsToDecompress() throws Exception {
        File file = sheet();
        Archive archive = new ArchiveReader().read(file);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(archive.header.offsetPackedData + 2);
            raf.write(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        }
        Archive damaged = new ArchiveReader().read(file);
        assertThrows(DataFormatException.class, () -> BlockDecompressor.decompressAll(damaged));
    }
}
