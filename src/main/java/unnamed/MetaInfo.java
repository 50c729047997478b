/*
 * Parses bencoded torrent metadata from a stream that supports mark and reset, and keeps the
 * fields it needs along with a SHA-1 info hash. parseValue reads one value recursively, producing
 * a TreeMap for a dictionary, a LinkedList for a list, a Long for an integer and a ByteBuffer for
 * a byte string. readByteString reads the length-prefixed strings. The constructor parses the
 * root, pulls values from the root and info dictionaries by ByteBuffer keys, then hashes the info
 * dictionary after re-encoding it with encodeValue. Checked failures are rethrown unchecked
 * through sneakyThrow.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class MetaInfo {
    public Object root = null;
    public final SortedMap metaDictionary;
    public final SortedMap info;
    public final LinkedList pieceHashes;
    public final LinkedList files;
    public final String name;

    public final byte[] infoHash;
    /**
     * Set from the info dictionary's length, or to the sum of the file lengths when a files list
     * exists; it stays null when neither is present.
     */
    public Long totalLength;
    public final long pieceLength;
    public String announceUrl;
    public final List announceList;
    public String label;

    public MetaInfo(BufferedInputStream stream) {

        try {
            if (!stream.markSupported()) {
                FactoryLog.fail("is.markSupported should be true");
                // If fail returns normally, throw null raises a NullPointerException, so parsing
                // never starts on a stream that cannot reset.
                throw null;
            } else {
                this.root = MetaInfo.parseValue(stream);
                this.pieceHashes = new LinkedList();
                this.files = new LinkedList();
                // The root must be a dictionary, or this cast throws.
                this.metaDictionary = (SortedMap) this.root;
                // Keys are ByteBuffers, and ByteBuffer equality compares the remaining bytes, so a
                // freshly wrapped literal finds the parsed key.
                this.info = (SortedMap) this.metaDictionary.get(ByteBuffer.wrap("info".getBytes()));
                // Unboxing throws NullPointerException if piece length is missing.
                this.pieceLength = (long) ((Long) this.info.get(ByteBuffer.wrap("piece length".getBytes())));
                byte[] pieces = (byte[]) ((ByteBuffer) this.info.get(ByteBuffer.wrap("pieces".getBytes()))).array();

                // each piece hash is a 20-byte SHA-1 digest
                for (int k = 0; k < pieces.length; k += 20) {
                    byte[] pieceHash = new byte[20];
                    System.arraycopy(pieces, k, pieceHash, 0, 20);
                    this.pieceHashes.add(pieceHash);
                }

                byte[] nameBytes = (byte[]) ((ByteBuffer) this.info.get(ByteBuffer.wrap("name".getBytes()))).array();
                // Decoded with the platform default charset.
                this.name = new String(nameBytes);
                this.totalLength = (Long) this.info.get(ByteBuffer.wrap("length".getBytes()));
                List fileList = (List) this.info.get(ByteBuffer.wrap("files".getBytes()));
                if (fileList != null) {
                    // Any single-file length is replaced by the sum, so files of 10 and 5 bytes
                    // give 15. A file entry without a length fails unboxing with
                    // NullPointerException.
                    this.totalLength = new Long(0L);
                    Iterator iterator = fileList.iterator();

                    while (iterator.hasNext()) {
                        Map map = (Map) iterator.next();
                        this.files.add(map);
                        Long previousTotal = this.totalLength;
                        this.totalLength = (Long) map.get(ByteBuffer.wrap("length".getBytes())) + previousTotal;
                    }
                }

                ByteBuffer announceBuffer = (ByteBuffer) this.metaDictionary.get(ByteBuffer.wrap("announce".getBytes()));
                if (announceBuffer != null) {
                    this.announceUrl = new String(announceBuffer.array());
                }

                // Kept exactly as parsed, with no conversion of its elements.
                this.announceList = (List) this.metaDictionary.get(ByteBuffer.wrap("announce-list".getBytes()));

                Long creationDate = (Long) this.metaDictionary.get(ByteBuffer.wrap("creation date".getBytes()));
                ByteBuffer buffer = (ByteBuffer) this.metaDictionary.get(ByteBuffer.wrap("comment".getBytes()));
                if (buffer != null) {
                    byte[] commentBytes = (byte[]) buffer.array();
                    new String(commentBytes);
                }

                buffer = (ByteBuffer) this.metaDictionary.get(ByteBuffer.wrap("created by".getBytes()));
                if (buffer != null) {
                    byte[] createdByBytes = (byte[]) buffer.array();
                    new String(createdByBytes);
                }

                // The hash covers the re-encoded info dictionary, not the input bytes, so it
                // matches the original info section only when encodeValue reproduces those bytes
                // exactly.
                SortedMap infoMap = this.info;
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                ByteArrayOutputStream encoded = new ByteArrayOutputStream();
                MetaInfo.encodeValue(infoMap, encoded);
                digest.update(ByteBuffer.wrap(encoded.toByteArray()));
                this.infoHash = digest.digest();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    public static Object parseValue(BufferedInputStream stream) {
        try {
            StringBuffer digits;
            // Marking before the read lets the digit case reset and hand the whole length prefix
            // to readByteString.
            stream.mark(0);
            int marker = stream.read();
            switch (marker) {
                // 100 is 'd', a dictionary whose entries run until 'e' (101); each entry is a
                // byte-string key followed by any value.
                case 100:
                    TreeMap dictionary = new TreeMap(new KeyComparator((byte) 3));
                    stream.mark(0);
                    // Each pass peeks one byte and stops on 'e'; otherwise it resets so the key is
                    // read from its first digit.
                    for (int next = stream.read(); next != 101; next = stream.read()) {
                        if (next < 0) {
                            FactoryLog.fail("Unexpected EOF found");
                            return null;
                        }

                        stream.reset();
                        ByteBuffer key = MetaInfo.readByteString(stream);
                        Object value = MetaInfo.parseValue(stream);
                        // A duplicate key keeps the later value, and keys stay ordered by
                        // KeyComparator.
                        dictionary.put(key, value);
                        stream.mark(0);
                    }

                    return dictionary;

                // 105 is 'i': the characters up to 'e' are parsed as a Long, so i42e gives 42, and
                // non-numeric text makes parseLong throw.
                case 105:
                    int ch = stream.read();
                    digits = new StringBuffer();
                    while (ch >= 0) {
                        digits = digits.append((char) ch);
                        ch = stream.read();
                        if (ch == 101) {
                            return Long.parseLong(digits.toString());
                        }
                    }
                    FactoryLog.fail("Unexpected EOF found");
                    return null;

                // 108 is 'l', a list handled like a dictionary except that each element is any
                // value, kept in order.
                case 108:
                    LinkedList list = new LinkedList();
                    stream.mark(0);
                    for (int next = stream.read(); next != 101; next = stream.read()) {
                        if (next < 0) {
                            FactoryLog.fail("Unexpected EOF found");
                            return null;
                        }

                        stream.reset();
                        Object element = MetaInfo.parseValue(stream);
                        list.add(element);
                        stream.mark(0);
                    }

                    return list;
            }

            // 48 to 57 are the ASCII digits that begin a byte string such as 4:spam, and the reset
            // puts the digit back for readByteString.
            if (marker >= 48 && marker <= 57) {
                stream.reset();
                return MetaInfo.readByteString(stream);
            }

            // Any other leading byte, including -1 at end of stream, ends up here.
            FactoryLog.fail("Problem parsing bencoded file");
            return null;

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static ByteBuffer readByteString(BufferedInputStream stream) throws IOException {
        int ch = stream.read();
        StringBuffer digits = new StringBuffer();

        // length prefix up to ':' followed by that many bytes
        while (ch >= 0) {
            digits = digits.append((char) ch);
            ch = stream.read();
            // 58 is ':', and the digits before it give the length, so 4:spam yields the four bytes
            // of spam. A prefix too large for an int makes parseInt throw.
            if (ch == 58) {
                int length = Integer.parseInt(digits.toString());
                if (length < 0) {
                    FactoryLog.fail("Problem parsing bencoded file");
                    return null;
                }

                // grow with the bytes actually present instead of trusting the prefix
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(length, 8192));
                byte[] chunk = new byte[Math.min(length, 8192)];
                int remaining = length;
                // A zero length skips the loop and returns an empty buffer, and end of stream
                // before length bytes have arrived fails.
                while (remaining > 0) {
                    int read = stream.read(chunk, 0, Math.min(remaining, chunk.length));
                    if (read < 0) {
                        FactoryLog.fail("Unexpected EOF found");
                        return null;
                    }
                    bytes.write(chunk, 0, read);
                    remaining -= read;
                }

                return ByteBuffer.wrap(bytes.toByteArray());
            }
        }

        FactoryLog.fail("Unexpected EOF found");
        return null;
    }

    /**
     * Writes a Long as i…e, a ByteBuffer as its length, ':' and its bytes, a List as l…e and a Map
     * as d…e; any other type writes nothing.
     */
    public static void encodeValue(Object obj, ByteArrayOutputStream out) {
        try {
            if (obj instanceof Long) {
                out.write(105);
                String number = ((Long) obj).toString();
                byte[] digits = number.getBytes();
                out.write(digits);
                out.write(101);
            }

            if (obj instanceof ByteBuffer) {
                // The whole backing array is written, whatever the buffer's position or limit.
                byte[] bytes = (byte[]) ((ByteBuffer) obj).array();
                String lengthText = Integer.toString(bytes.length);
                byte[] lengthBytes = lengthText.getBytes();
                out.write(lengthBytes);
                out.write(58);

                for (int k = 0; k < bytes.length; ++k) {
                    out.write(bytes[k]);
                }
            } else if (obj instanceof List) {
                List list = (List) obj;
                out.write(108);
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    MetaInfo.encodeValue(element, out);
                }

                out.write(101);
            } else if (obj instanceof Map) {
                Map map = (Map) obj;
                out.write(100);
                // Entries are re-sorted by KeyComparator, so output order does not depend on the
                // input map; keys must be ByteBuffers or the cast throws.
                TreeMap sorted = new TreeMap(new KeyComparator((byte) 3));
                Iterator entries = map.entrySet().iterator();

                while (entries.hasNext()) {
                    java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
                    sorted.put((ByteBuffer) entry.getKey(), entry.getValue());
                }

                entries = sorted.entrySet().iterator();

                while (entries.hasNext()) {
                    java.util.Map.Entry sortedEntry = (java.util.Map.Entry) entries.next();
                    Object key = sortedEntry.getKey();
                    MetaInfo.encodeValue(key, out);
                    Object entryValue = sortedEntry.getValue();
                    MetaInfo.encodeValue(entryValue, out);
                }

                out.write(101);
            }

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
