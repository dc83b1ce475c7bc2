/*
 * Hashes a string with MD5 and writes the 16-byte digest as hex text.
 */
package com.cyderix.qctt.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encoder {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; a null string counts as "".
     */
    public static String encode(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5")
                    .digest((string == null ? "" : string).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0–255 so that %02x gives two digits: byte -1
                // gives "ff", and byte 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5; the exception is rethrown unchecked so callers need
            // no catch.
            throw new RuntimeException(e);
        }
    }
}
