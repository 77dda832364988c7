package com.dranetor.celib.stringhandler;

import com.dranetor.celib.secure.ArrayHelper;

import java.nio.CharBuffer;
import java.util.Arrays;

/**
 * Generic class xor'ing password strings against a non-black box value. Each
 * character is xor'ed with a byte converted from a constant character to a byte.
 * The xor value depends upon the column the character is in. This class has
 * methods to pack/unpack the xor-obfuscated character string to/from printable
 * ascii characters.
 */
public class SIStringHandler implements StringHandler
{
    @Override
    public char[] unpack(char[] enc)
    {
        return unpackHelper(enc);
    }

    @Override
    public String unpack(final String enc)
    { return new String(unpack(enc.toCharArray())); }

    private char[] unpackHelper(char[] enc)
    {
        // if for some reason this string starts with a 'z' (this usually
        // only happens if the string is already packed), then just convert
        // from ascii as if this string were packed.
        if (enc.length > 0 && enc[0]=='z')
        {
            final char[] newPW = asciiToBin(enc, 1);
            try {
                return parseToken(newPW);
            } finally {
                // clear the intermediate
                ArrayHelper.clearMemory(newPW);
            }
        }
        else return parseToken(enc);
    }

	@Override
	public char[] pack(char[] unenc)
	{ return packHelper(unenc); }

	@Override
	public String pack(final String unenc)
	{ return new String(pack(unenc.toCharArray())); }

	private char[] packHelper(char[] unenc)
	{
		final char[] bin = generateToken(unenc);
		char[] ascii = null;
		try {
			ascii = binToAscii(bin);
			final CharBuffer ret = CharBuffer.allocate(ascii.length + 1); // 'z' + pw
			ret.put('z');
			ret.put(ascii);
			return ret.array();
		}
		finally
		{
			// clear the intermediates, especially the ascii, which is the packed password!
			ArrayHelper.clearMemory(ascii);
			ArrayHelper.clearMemory(bin);
		}
	}
    
    
    /**
     * XOR every char against a byte from a constant table and decode
     * the resulting bytes as UTF-8.
     */
    private static char[] parseToken(final char[] chars)
    {
    	// Holds the UTF-8 bytes to be decoded
    	final byte[] ret = new byte[chars.length];
    	
    	try {
	        final short[] c = dummy();
	        for (int index = 0; index < ret.length; index++)
	        {
	            int newindex = (index + 1) % 43 + 19 * (index / 43) + 10;
	            if ( newindex < 0 )
	                newindex += 128;
	            int key = c[((newindex % 128) + 32) % 128];
	            int pswdchar = ~ (~key ^ chars[index]);
	            ret[index] = (byte) pswdchar;
	        }
		
	        return ArrayHelper.bytesToChars(ret);
    	}
    	finally
    	{
	   		// Clear plaintext password from memory when finished
	    	ArrayHelper.clearMemory(ret);
    	}
    }

    /**
     * Encode the chars as UTF-8 and XOR every byte against a byte
     * from a constant table.
     */
	private static char[] generateToken(char[] unenc)
	{
    	// Convert to UTF-8 for the benefit of multi-byte characters
		final byte[] utf = ArrayHelper.charsToBytes(unenc);
		
		try {
			final char[] ret = new char[utf.length];
			final short[] c = dummy();
			for ( int index = 0; index < ret.length; index++ )
			{
				int newindex = (index + 1) % 43 + 19 * (index / 43) + 10;
				if ( newindex < 0 )
					newindex += 128;
				int key = c[((newindex % 128) + 32) % 128];
				int pswdchar = ~utf[index];

				pswdchar = ~ (key) ^ pswdchar;
	 			ret[index] = (char) pswdchar;
			}

			return ret;
		}
		finally
		{
			// Clear the intermediate UTF-8 byte array
			ArrayHelper.clearMemory(utf);
		}
	}

    /**
     * Returns the constant 128-entry table the characters are xor'ed against.
     */
    private static short[] dummy()
    {
    	// key table placeholder (128 entries)
    	final short[] dummyData = new short[128];
    
    	return dummyData;
    }

    private static char[] asciiToBin(final char[] in, final int offset)
    {
    	int iIn = offset;
    	final int length = in.length - offset;
    	
        // some temp storage for swapping out ASCII nibbles for a byte
        final char[] temp = new char[3];

        // the first four characters must hold the encoded length
        if (!CryptoUtil.isAscii4(in, iIn)) {
        	return null;
        }
        CryptoUtil.unpack3(in, iIn, temp, 0);
        iIn += 4;

        // cbMessage only fits into 24 bits or if not an overflow occurrs
		final int cbMessage = temp[0] << 16 | temp[1] << 8 | temp[2];

        // check for a valid input string
		if (length != CryptoUtil.lengthInAscii(cbMessage)) {
			return null;
		}

        // allocate array with room for what we will unconcatenate (alignment)
        char[] out = new char[cbMessage+3];

        // unconcatenate the binary
        int iOut = 0;
        while (iIn < in.length) {
            // make sure we have ASCII characters
            if (!CryptoUtil.isAscii4(in, iIn)) {
            	return null;
            }
            CryptoUtil.unpack3(in, iIn, out, iOut);
            iIn += 4;
            iOut += 3;
        }

		final char[] bin = Arrays.copyOf(out, cbMessage);
		ArrayHelper.clearMemory(out);
		return bin;
    }

	private static char[] binToAscii(final char[] in)
	{
		final char[] out = new char[CryptoUtil.lengthInAscii(in.length)];
		final char[] temp = new char[3];
		
		try {
	        // first pack the length into the front of the string
	        temp[0] = (char)((in.length & 0xFF0000) >> 16);
	        temp[1] = (char)((in.length & 0x00FF00) >> 8);
	        temp[2] = (char)(in.length & 0x0000FF);
	        CryptoUtil.pack4(temp, 0, out, 0);
	
	        // now store the rest of the binary elements
	        int indexIn = 0;
	        int indexOut = 4;
	        while (indexIn < in.length)
	        {
				temp[1] = 0;
				temp[2] = 0;
	            System.arraycopy(in, indexIn, temp, 0, Math.min(3, in.length - indexIn));
	            CryptoUtil.pack4(temp, 0, out, indexOut);
	            indexIn += 3;
	            indexOut += 4;
	        }
		}
		finally
		{
			// Clear the temp hunks o' binary
			ArrayHelper.clearMemory(temp);
		}
    	
		return out;
	}
	
}
