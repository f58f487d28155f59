/*
 * Hashes bytes into a lower-case hex MD5 string, which is 32 characters for the 16-byte digest.
 */
package com.apptracker.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * The MD5 digest of the bytes, in lower-case hex.
     */
    public static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // For a Byte, %02x adds 256 to a negative value, so -1 prints as ff and 10 prints
                // as 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
