package com.dranetor.data.xml;

import java.util.HexFormat;

/**
 * HexBinary turns the text of an xs:hexBinary value into its bytes.
 */
public class HexBinary
{
    /**
     * Two hex digits, of either case, a byte: "0aFF" gives 0x0A, 0xFF. Text of odd length or with
     * another character throws IllegalArgumentException.
     */
    public static byte[] decode(String pValue)
    {
        Constant.logger.debug("Entering HexBinary.decode()");
        Constant.logger.debug("Exiting HexBinary.decode()");
        return HexFormat.of().parseHex(pValue);
    }
}
