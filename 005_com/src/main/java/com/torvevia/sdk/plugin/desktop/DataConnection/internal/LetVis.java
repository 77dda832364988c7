package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

/** LetVis
 * <P>Trivial byte encoding into a printable range. Bytes below 40 are
 * <P>escaped with 'x', bytes from 120 to 189 with 'y' and bytes from 190
 * <P>upwards with 'z'; every other byte is copied unchanged. The decoder
 * <P>expects any occurrence of x,y,z to be followed by an escaped byte.
 */
final public class LetVis
{
    /** min func output buffer size given input size.
     * @param sz size of data to encode
     * @return buffer size  hint for output
     */
    static public int encode_buffer_size(int sz)
    {
        // Each input byte becomes one or two output bytes, so twice the input length always
        // suffices.
        return sz*2;
    }

    /** encode
     * @param in input byte[]
     * @return encoded byte[]
     */
    static public byte[] encode(byte[] in)
    {
        // out is at most 2*in
        byte[] out = new byte[in.length*2];
        int out_size = 0;
        for (int i = 0; i < in.length; ++i)
        {
            // Mask to 0..255, since Java bytes are signed and the ranges below assume unsigned
            // values.
            int c = (in[i] & 0xff);
            // below 40 -> 'x', (c+'0')
            if (c < 40)
            {
                out[out_size++] = (byte)'x';
                out[out_size++] = (byte)(((0+'0') + c)&0xff);
            }
            // valid
            else if (c < 120)
            {
                out[out_size++] = (byte)c;
            }

            // 120..189 -> 'y', ('0'+190-c)
            else if (c < 190)
            {
                // 'x', 'y' and 'z' are bytes 120 to 122, so they fall in this range and are always
                // escaped; for example 'x' becomes 'y','v' because 48+190-120 is 118.
                out[out_size++] = (byte)'y';
                out[out_size++] = (byte)(((0+'0') + (190-c))&0xff);
            }
            // 190..255 -> 'z', ('0'+255-c)
            else
            {
                out[out_size++] = (byte)'z';
                // 145+110 is 255; byte 200 becomes 'z' followed by 48+55, which is 103.
                out[out_size++] = (byte)(((0+'0') + (145+110-c))&0xff);
            }
        }
        return java.util.Arrays.copyOf(out, out_size);
    }
    /** decode
     * @param in input byte[]
     * @return decoded byte[]
     */
    static public byte[] decode(byte[] in)
    {
        // out is at most in
        byte[] out = new byte[in.length];
        int out_size = 0;
        byte prev = 0;
        for (int i = 0; i < in.length; ++i)
        {
            int c = (in[i] & 0xff);
            // prev holds a pending escape letter; an escape letter at the very end of the input
            // yields no output byte.
            switch(prev)
            {
            case 'x': out[out_size++] = (byte)(((c-(0+'0'))) &0xff); prev = 0; break;
            case 'y': out[out_size++] = (byte)((((0+'0')+190)-c) &0xff); prev = 0; break;
            case 'z': out[out_size++] = (byte)((((0+'0')+255)-c) &0xff); prev = 0; break;
            default:
                if (c == 'x') prev = (byte)'x';
                else if (c == 'y') prev = (byte)'y';
                else if (c == 'z') prev = (byte)'z';
                else
                    out[out_size++] = (byte)c;
            }
        }
        return java.util.Arrays.copyOf(out, out_size);
    }

}
