/*
 * Computes a file's MD5 digest by streaming it in 2048-byte chunks into a MessageDigest, then
 * returns it as a lowercase hex string, or null if anything fails.
 */
package com.altevo.navigator.mapmanager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * This class performs MD5 file hash computations.
 */
public class MD5 {

    /**
     * Returns MD5 hash of the given file.
     */
    public static String hashFile(String filename) {
        try
        {
            InputStream fis;
            byte[] buffer = new byte[2048];

            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;

            fis = new FileInputStream(filename);
            try {
            // Reads until end of stream (-1); reads of zero bytes are skipped by the check below.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            }
            while(numRead != -1);
            } finally {
                // Runs even when a read throws, so the file handle is released.
                fis.close();
            }

            byte[] res = complete.digest();

            String hex = "";
            for(int i=0; i<res.length; i++)
            {
                // Adding 0x100 keeps a leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                hex += Integer.toString( ( res[i] & 0xFF ) + 0x100, 16 ).substring( 1 );
            }

            return hex;
        }
        catch(Exception e) {
            // any failure yields null
            return null;
        }
    }
}
