/*
 * Holds a private copy of part of a byte array and prints it as hex.
 */
package com.zalvania.sdk.utils;

/**
 * An immutable copy of some bytes.
 */
public class ByteString {
    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte[] bytes, int offset, int count) {
        byte[] copy = new byte[count];
        // Throws IndexOutOfBoundsException unless offset and count lie within bytes.
        System.arraycopy(bytes, offset, copy, 0, count);
        return new ByteString(copy);
    }

    /** Lowercase hex, two digits a byte. */
    public String hex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // A negative byte prints unsigned: -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
