/*
 * Returns a file's MD5 digest as lowercase hex, reading it in 2048-byte chunks, or returns null on
 * any exception such as a missing file.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHasher {

    public static String computeMd5(String file) {
        try {
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            MessageDigest md = MessageDigest.getInstance("MD5");
            int numRead;
            do {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            inputStream.close();
            byte[] digest = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : digest)
                result.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
