package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import java.security.MessageDigest;

/**
 * Provides static methods for generating hashes from Strings.
 */
public class PathUtils {
    
    /**
     * Hashes the bytes of a string; returns null for a null or empty string.
     */
    public static String hashString(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        // Uses the platform default charset, so non-ASCII keys may hash differently across
        // devices.
        byte[] bytes = key.getBytes();
        return hashBytes(bytes);
    }
        	
    /**
     * Converts digest to hexadecimal form.
     */
    public static String toHex(byte[] digest) {
        char[] hexChars = new char[digest.length * 2];
        int v;
        for (int i = 0; i < digest.length; i++) {
            v = digest[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0xF];
        }
        return new String(hexChars);
    }

    /**
     *  Gets the shared digest instance.
     */
    public static MessageDigest getSharedDigest() {
        // The one cached digest is reset and reused, so calls from several threads at once can
        // corrupt each other.
        try {
            if (cachedDigest == null) {
                cachedDigest = getDigest(decodeString(412));
            }
            if (cachedDigest != null) {
                cachedDigest.reset();
            }
            return cachedDigest;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Gets a new digest instance for the specified algorithm.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the first 32 hex characters in 8 groups of 4, keeping a single digit per group, so the
     * digest must give at least 16 bytes.
     */
    public static String hashBytes(byte[] bytes) {
        MessageDigest digest = getSharedDigest();
        if (digest == null) {
            return null;
        }
        String hex = toHex(digest.digest(bytes));
        String prefix = decodeString(414);
        String hash = prefix;
        for (int i = 0; i < 8; i++) {
            String part = hex.substring(i * 4, (i * 4) + 4);
            long v = Long.parseLong(part, 16);
            v &= 0x3FFFFFFFL;
            hash += HEX_DIGITS[(int) (v % 16L)];
            hash += prefix;
        }
        return hash;
    }

    /**
     * Hex digits used in encoding.
     */
    public static final char[] HEX_DIGITS = decodeString(415).toCharArray();

    /**
     * Shared digest for reducing the number of instances created.
     */
    public static MessageDigest cachedDigest;
    
}
