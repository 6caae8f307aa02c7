/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 upper-case hex
 * characters.
 */
package com.syvero.baby.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex MD5 of the UTF-8 bytes of str. */
    public String getMD5ofStr(String str) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask after the shift drops the sign bits a negative byte brings in, so 0xAB
            // gives 'A' then 'B'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[digest[i] & 0xf];
        }
        return new String(out);
    }
}
