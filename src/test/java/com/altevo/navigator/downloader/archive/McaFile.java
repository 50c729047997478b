package com.altevo.navigator.downloader.archive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.Deflater;

/** Writes a small M.A.C (.mca) archive for the tests: one file, deflated in one block, and header pairs. */
public final class McaFile {

    private McaFile() {
    }

    public static File write(File target, String name, byte[] content, String... pairs) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(content);
        deflater.finish();
        byte[] packed = new byte[content.length + 64];
        int packedLen = deflater.deflate(packed);

        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        sizes.write(le(content.length));
        wstring(names, name);
        for (String p : pairs)
            wstring(extra, p);
        blocks.write(le(packedLen));

        int offSizes = 60, offNames = offSizes + sizes.size(), offExtra = offNames + names.size();
        int offBlocks = offExtra + extra.size(), offData = offBlocks + blocks.size(), end = offData + packedLen;
        ByteBuffer head = ByteBuffer.allocate(60).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : new int[] {0x42000001, 1, 1, 1, content.length, packedLen, 1, content.length, pairs.length / 2,
                offSizes, offNames, offExtra, offBlocks, offData, end})
            head.putInt(v);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(head.array());
        all.write(sizes.toByteArray());
        all.write(names.toByteArray());
        all.write(extra.toByteArray());
        all.write(blocks.toByteArray());
        all.write(packed, 0, packedLen);
        Files.write(target.toPath(), all.toByteArray());
        return target;
    }

    private static byte[] le(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    private static void wstring(ByteArrayOutputStream out, String s) {
        for (char c : (s + "\0").toCharArray()) {
            out.write(c & 0xff);
            out.write(c >> 8);
        }
    }
}
