package com.dranetor.celib.secure;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class ArrayHelper
{
    /**
     * Clear a character array, overwriting the original values with asterisks.
     *
     * @param array
     */
    public static void clearMemory(final char[] array)
    {
        if (array != null) {        // Don't have to clear null arrays
            Arrays.fill(array, '*');
        }
    }

    /**
     * Clear a byte array, overwriting the original values with zeroes.
     *
     * @param array
     */
    public static void clearMemory(final byte[] array)
    {
        if (array != null) {        // Don't have to clear null arrays
            Arrays.fill(array, (byte) 0);
        }
    }

    /**
     * Convert a UTF-8 byte array to a character array.
     * <p/>
     * <p>Note that charset conversions are lossy operations, so it's not always
     * true that <tt>charsToBytes(bytesToChars(bytes)) = bytes</tt>
     * (bytes invalid for the character set will be changed). It's also not true
     * that <tt>bytesToChars(charsToBytes(chars)) = chars</tt> if the
     * <tt>chars</tt> array was not valid UTF-16.</p>
     *
     * @param array
     */
    public static char[] bytesToChars(final byte[] array)
    {
        final ByteBuffer inbuf = ByteBuffer.wrap(array);
        final CharBuffer outbuf = Charset.forName("UTF-8").decode(inbuf);
        final char[] result = new char[outbuf.limit()];
        outbuf.get(result);
        clearMemory(outbuf.array());
        return result;
    }

    /**
     * Convert a character array into a UTF-8 byte array.
     * <p/>
     * <p>Note that charset conversions are lossy operations, so it's not always
     * true that <tt>charsToBytes(bytesToChars(bytes)) = bytes</tt>
     * (bytes invalid for the character set will be changed). It's also not true
     * that <tt>bytesToChars(charsToBytes(chars)) = chars</tt> if the
     * <tt>chars</tt> array was not valid UTF-16.</p>
     *
     * @param array
     */
    public static byte[] charsToBytes(final char[] array)
    {
        final CharBuffer inbuf = CharBuffer.wrap(array);
        final ByteBuffer outbuf = Charset.forName("UTF-8").encode(inbuf);
        final byte[] result = new byte[outbuf.limit()];
        outbuf.get(result, 0, result.length);
        clearMemory(outbuf.array());
        return result;
    }

    /**
     * Concatenates an array of character arrays.
     *
     * @param arrays an array of character arrays
     * @return a new array containing the result of concatenating
     * all of the arrays.
     */
    public static char[] concatenate(final char arrays[][])
    {
        int size = 0;
        for (char[] arr : arrays) {
            size += arr.length;
        }

        final CharBuffer buf = CharBuffer.allocate(size);
        for (char[] arr : arrays) {
            buf.put(arr);
        }

        return buf.array();
    }
}
