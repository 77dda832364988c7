/*
 * Formats an int as eight lowercase hex digits, zero-padded, and slices the low sixteen or eight
 * bits from that string.
 */
package com.dranetor.Utilities;

public class HexUtil
{
	public static String toHex(int n)
	{
		String hex = Integer.toHexString(n);
		String zeros = "00000000"; // 8 zeroes
		// 255 gives "ff", padded to "000000ff"; negatives already yield eight digits, so nothing
		// is added.
		return zeros.substring(0, 8 - hex.length()) + hex;
	}

	public static String toLowHalfHex(int n)
	{
		String s = toHex(n);
		return s.substring(4, 8);
	}

	public static String toLowByteHex(int n)
	{
		String s = toHex(n);
		return s.substring(6, 8);
	}
}
