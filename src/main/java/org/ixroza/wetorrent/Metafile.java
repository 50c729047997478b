package org.ixroza.wetorrent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single-file .torrent metafile (bencoded): tracker address, file name and length, piece length,
 * the SHA-1 of each piece and the info hash that names the torrent to trackers and peers.
 */
public class Metafile {

    public final String announce;                  // announce URL of the tracker
    public final byte[] infoHash;                  // info hash (SHA-1 of the bencoded info dictionary)
    public final int pieceLength;                     // piece length
    public final List<byte[]> pieceHashes = new ArrayList<>();   // SHA-1 of each piece
    public final Long totalLength;                    // total length of the file
    private final String name;

    public Metafile(InputStream in) throws IOException, NoSuchAlgorithmException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0)
            bytes.write(buf, 0, n);
        in.close();

        Decoder decoder = new Decoder(bytes.toByteArray());
        Object root = decoder.value();
        if (!(root instanceof Map))
            throw new IOException("metafile is not a dictionary");
        Map<?, ?> meta = (Map<?, ?>) root;
        if (!(meta.get("info") instanceof Map) || decoder.infoEnd < 0)
            throw new IOException("metafile has no info dictionary");
        Map<?, ?> info = (Map<?, ?>) meta.get("info");
        if (info.containsKey("files"))
            throw new IOException("multi-file torrents are not supported");

        announce = text(meta.get("announce"));
        name = text(info.get("name"));
        totalLength = (Long) number(info.get("length"));
        pieceLength = number(info.get("piece length")).intValue();
        byte[] pieces = (byte[]) info.get("pieces");
        if (announce == null || name == null || totalLength < 0 || pieceLength <= 0 || pieces == null || pieces.length % 20 != 0
                || pieces.length / 20 != (int) ((totalLength + pieceLength - 1) / pieceLength))
            throw new IOException("metafile is incomplete");
        for (int i = 0; i < pieces.length; i += 20) {
            byte[] hash = new byte[20];
            System.arraycopy(pieces, i, hash, 0, 20);
            pieceHashes.add(hash);
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(bytes.toByteArray(), decoder.infoStart, decoder.infoEnd - decoder.infoStart);
        infoHash = sha1.digest();
    }

    // name of the file the torrent holds
    public String name() {
        return name;
    }

    public final int pieceCount() {
        return pieceHashes.size();
    }

    private static String text(Object o) {
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : null;
    }

    private static Long number(Object o) throws IOException {
        if (!(o instanceof Long))
            throw new IOException("metafile is incomplete");
        return (Long) o;
    }

    /**
     * Bencode reader: integers as Long, strings as byte[], lists, dictionaries with String keys.
     * Remembers where the top-level "info" value lies, to hash it as it stands in the file.
     */
    public static final class Decoder {
        private final byte[] data;
        private int pos = 0;
        private int depth = 0;
        int infoStart = -1, infoEnd = -1;

        public Decoder(byte[] data) {
            this.data = data;
        }

        public Object value() throws IOException {
            if (pos >= data.length)
                throw new IOException("unexpected end of bencoded data");
            byte c = data[pos];
            if (c == 'i') {
                int end = indexOf('e', ++pos);
                long v;
                try {
                    v = Long.parseLong(new String(data, pos, end - pos, StandardCharsets.US_ASCII));
                } catch (NumberFormatException ex) {
                    throw new IOException("bad bencoded number");
                }
                pos = end + 1;
                return v;
            }
            if (c == 'l') {
                pos++;
                depth++;
                List<Object> list = new ArrayList<>();
                while (peek() != 'e')
                    list.add(value());
                pos++;
                depth--;
                return list;
            }
            if (c == 'd') {
                pos++;
                depth++;
                Map<String, Object> map = new LinkedHashMap<>();
                while (peek() != 'e') {
                    String key = new String(string(), StandardCharsets.UTF_8);
                    boolean info = depth == 1 && key.equals("info");
                    if (info)
                        infoStart = pos;
                    map.put(key, value());
                    if (info)
                        infoEnd = pos;
                }
                pos++;
                depth--;
                return map;
            }
            if (c >= '0' && c <= '9')
                return string();
            throw new IOException("bad bencoded data at " + pos);
        }

        private byte[] string() throws IOException {
            int colon = indexOf(':', pos);
            int len;
            try {
                len = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
            } catch (NumberFormatException ex) {
                throw new IOException("bad bencoded string length");
            }
            if (len < 0 || colon + 1 + len > data.length)
                throw new IOException("unexpected end of bencoded data");
            byte[] s = new byte[len];
            System.arraycopy(data, colon + 1, s, 0, len);
            pos = colon + 1 + len;
            return s;
        }

        private byte peek() throws IOException {
            if (pos >= data.length)
                throw new IOException("unexpected end of bencoded data");
            return data[pos];
        }

        private int indexOf(char ch, int from) throws IOException {
            for (int i = from; i < data.length; i++)
                if (data[i] == ch)
                    return i;
            throw new IOException("unexpected end of bencoded data");
        }
    }
}
