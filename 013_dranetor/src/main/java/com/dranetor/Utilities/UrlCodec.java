package com.dranetor.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.BitSet;

public class UrlCodec
{
    /**
     * Set bits mark the characters copied unencoded: ASCII letters, digits, '_' and '.'.
     * Everything else, '-' and '~' included, is percent-encoded. Chars beyond the 256 bits read as
     * unset.
     */
    static BitSet unreservedChars; 
    
    static
    {
        unreservedChars = new BitSet(256);

        // mark characters that don't need % encoding
        for (int i = 'a'; i <= 'z'; i++)
        {
            unreservedChars.set(i);
        }

        for (int i = 'A'; i <= 'Z'; i++)
        {
            unreservedChars.set(i);
        }

        for (int i = '0'; i <= '9'; i++)
        {
             unreservedChars.set(i);
        }

        // mark unreserved symbol characters
        unreservedChars.set('_');
        unreservedChars.set('.');
    }

    /**
     * URL (actually, URI) encode the input string, after UTF8 encoding
     * the characters.
     *      
     * @param s The string to encode.
     * @return The UTF8 and URL encoded string.
     */
    public static String encodeUrl(String s) 
    {
        // Example: "é" becomes the bytes C3 A9 and then "%c3%a9"; forDigit gives lowercase hex.
        return(UrlCodec.percentEncode(UrlCodec.encodeUtf8(s)));
    }

    /**
     * URL (actually, URI) decode the input string, and then read
     * the resulting bytes as UTF8 encoded characters.      
     *      
     * @param s The string to decode.
     * @return The URL and UTF8 decoded string.
     */
    public static String decodeUrl(String s) 
    {
        return(UrlCodec.decodeUtf8(UrlCodec.percentDecode(s)));
    }

    /**
     * Modify the inputted string by UTF8 encoding the string,
     * and then dropping the two-byte length prefix.  The reversing
     * function is UrlCodec.decodeUtf8.
     *      
     * @param originalString The string that is about to 
     *     be UTF8 encoded.
     * @return The string, which is now modified, or null
     *     if it can't be encoded.
     */
    public static String encodeUtf8(String originalString)
    {
        String modifiedString = null;
        
        if (originalString != null)
        {
            ByteArrayOutputStream encodedString = 
                new ByteArrayOutputStream(originalString.length() * 2);
            DataOutputStream encodingStream = 
                new DataOutputStream(encodedString);
                
            try
            {
                // writeUTF emits a big-endian two-byte length followed by modified UTF-8: NUL
                // takes two bytes, and a supplementary character becomes two three-byte
                // surrogates. If the encoding exceeds 65535 bytes it throws, and the method
                // returns null.
                encodingStream.writeUTF(originalString);
            }
            catch (java.io.IOException e)
            {
                System.err.println(new StringBuffer().
                    append("Can't UTF encode \"").
                    append(originalString).
                    append("\".").
                    toString());

                return(null);
            }

            byte[] firstTwoBytesRemoved = encodedString.toByteArray();
            
            // With hibyte 0, this deprecated constructor turns each byte into one char in 0–255
            // and skips the two length bytes at offsets 0–1. percentEncode and decodeUtf8 rely on
            // this one-byte-per-char form.
            modifiedString = new String(
                firstTwoBytesRemoved, 0, 2,
                firstTwoBytesRemoved.length - 2);
        }
        
        return(modifiedString);
    }
    
    /**
     * Modify the result of a UTF8 operation by decoding it.
     *  
     * @param encodedString The string that has previously undergone
     *     the operation UrlCodec.encodeUtf8, and needs to be
     *     unencoded.
     * @return The unencoded string.
     */
    public static String decodeUtf8(String encodedString)
    {
        String originalString = null;
        
        if (encodedString != null)
        {
            int encodedLength = encodedString.length();
            // The two length bytes that encodeUtf8 dropped are rebuilt here from the string
            // length, big-endian as readUTF expects. Each char must hold a single byte value.
            byte[] asBytes = new byte[encodedLength + 2];
            
            asBytes[0] = (byte) ((encodedLength >> 8) & 0xFF);
            asBytes[1] = (byte) (encodedLength & 0xFF);
            
            for (int i = 0; i < encodedLength; i++)
            {
                asBytes[i + 2] = (byte) encodedString.charAt(i);
            }
            
            DataInputStream decodedString = new DataInputStream(
                new ByteArrayInputStream(asBytes));

            try
            {
                // Malformed byte sequences make readUTF throw; the message is logged and null is
                // returned.
                originalString = decodedString.readUTF();
            }
            catch (java.io.IOException e)
            {
                System.err.println(new StringBuffer().
                    append("Can't UTF decode \"").
                    append(encodedString).
                    append("\".").
                    toString());
            }
            
        }
        
        return(originalString);
    }

    /**
     * Modify the inputted string by looking for certain special
     * characters, changing them to use the % operator, 
     * and finally returning a legal string based on the value
     * of the input string.  The reversing function is 
     * UrlCodec.percentDecode.
     *      
     * @param s The string that is about to 
     *     undergo modification.
     * @return The string, which is now modified.
     */
    public static String percentEncode(String s) 
    {
        if (s == null)
        {
            return(null);
        }

        StringBuffer encodeOut = new StringBuffer();        

        int n = s.length();
        for (int i = 0; i < n; i++)
        {
            char c = s.charAt(i);

            if (unreservedChars.get(c))
            {
                // we don't need this one
                encodeOut.append(c);
            }
            else
            {
                // we need to encode this char, using % signs
                encodeOut.append('%');
                // Only the low eight bits are written, as two hex digits, so the input is expected
                // to hold byte-valued chars as encodeUtf8 produces. Example: space (0x20) gives
                // "%20" and '/' gives "%2f".
                encodeOut.append(Character.forDigit((c >> 4) & 0xF, 16));
                encodeOut.append(Character.forDigit((c) & 0xF, 16));
            }
        }

        return(encodeOut.toString());
    }

    /**
     * Modify the result of an encoding operation by encoding
     * space characters to be able to be used in URLs.     
     *  
     * @param encodedString The string whose space characters
     *     are to be changed to their value when used in a URL.
     * @return The encoding of spaces changed so that they match
     *     the value of the space in a URL.
     */
    public static String encodeSpaces(String encodedString)
    {
        if (encodedString == null)
        {
            return(null);
        }

        StringBuffer encodeOut = new StringBuffer();        

        int n = encodedString.length();
        for (int i = 0; i < n; i++)
        {
            char c = encodedString.charAt(i);

            // Only spaces change; existing '%' sequences and all other characters are copied as
            // is.
            if (c != ' ')
            {
                // we don't need this one
                encodeOut.append(c);
            }
            else
            {
                // we need to encode this char, using %20 signs
                encodeOut.append("%20");
            }
        }

        return(encodeOut.toString());
    }

    /**
     * Modify the result of a percent encoding operation by decoding it.
     *  
     * @param encodedString The string that has previously undergone
     *     the operation UrlCodec.percentEncode, and needs to be
     *     unencoded.
     * @return The unencoded string.
     */
    public static String percentDecode(String encodedString)
    {
        if (encodedString == null)
        {
            return(null);
        }

        StringBuffer decodeOut = new StringBuffer();        

        int n = encodedString.length();
        for (int i = 0; i < n; i++)
        {
            char c = encodedString.charAt(i);

            // A '%' in one of the last two positions has no two hex digits after it, so it is
            // copied as is. For example, "ab%" and "ab%4" pass through unchanged. '+' is never
            // turned into a space.
            if ((c != '%') || (i >= n - 2))
            {
                decodeOut.append(c);
            }
            else
            {
                c = encodedString.charAt(++i);
                char d = encodedString.charAt(++i);

                char e = (char)(Character.digit(c, 16) << 4);
                e += Character.digit(d, 16);

                decodeOut.append(e);
            }
        }

        return(decodeOut.toString());
    }
}
