/*
 * Encodes bytes as one Base64 line; NO_WRAP leaves out the usual line breaks.
 */
package com.example.perfectlmc.culturecloud.utils;

/**
 * Base64 text of bytes, for the pictures sent to the server (through android.util.Base64).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
