/*
 * ToAscii and ToBin are inverses built on CryptoUtil's pack4 and unpack3. ToAscii writes a length
 * header group and then the data groups. ToBin reads the header first and checks the whole text
 * length against it. It then decodes the groups and drops the zero padding of the last one.
 */
package com.dranetor.celib.stringhandler;

/**
 * Turns bytes into printable text and back, with CryptoUtil's layout: four characters holding
 * the byte count, then four characters for each group of three bytes.
 */
final class BinToAscii
{
    private BinToAscii()
    {
    }

    static String ToAscii(byte[] bin)
    {
        // Five bytes take 4 + 4 * ((5 + 2) / 3) = 12 characters: the header and two groups.
        char[] out = new char[CryptoUtil.lengthInAscii(bin.length)];
        char[] group = new char[3];
        group[0] = (char) ((bin.length >> 16) & 0xff);
        group[1] = (char) ((bin.length >> 8) & 0xff);
        group[2] = (char) (bin.length & 0xff);
        CryptoUtil.pack4(group, 0, out, 0);
        int outIndex = 4;
        for (int i = 0; i < bin.length; i += 3)
        {
            for (int k = 0; k < 3; k++)
                group[k] = i + k < bin.length ? (char) (bin[i + k] & 0xff) : 0;
            CryptoUtil.pack4(group, 0, out, outIndex);
            outIndex += 4;
        }
        return new String(out);
    }

    /**
     * @throws IllegalArgumentException when the text was not made by ToAscii
     */
    static byte[] ToBin(String ascii)
    {
        char[] in = ascii.toCharArray();
        char[] group = new char[3];
        if (!CryptoUtil.isAscii4(in, 0))
            throw new IllegalArgumentException("no packed binary");
        CryptoUtil.unpack3(in, 0, group, 0);
        int length = group[0] << 16 | group[1] << 8 | group[2];
        // A cut or lengthened text fails here, before any data group is read.
        if (in.length != CryptoUtil.lengthInAscii(length))
            throw new IllegalArgumentException("packed binary of the wrong length");
        byte[] out = new byte[length];
        for (int inIndex = 4, o = 0; o < length; inIndex += 4, o += 3)
        {
            if (!CryptoUtil.isAscii4(in, inIndex))
                throw new IllegalArgumentException("no packed binary");
            CryptoUtil.unpack3(in, inIndex, group, 0);
            for (int k = 0; k < 3 && o + k < length; k++)
                out[o + k] = (byte) group[k];
        }
        return out;
    }
}
