/*
 * Static byte helpers: an element-by-element copy of an array, and conversion between bytes and
 * standard Base64 text through java.util.Base64.
 */
package com.dranetor.data.oData;

import java.io.IOException;
import java.util.Base64;

public class Base64Binary {
    public static byte[] getClone(byte[] pValue) {
	Constant.logger.debug("Entering Base64Binary.getClone()");
        // A null array fails here with NullPointerException.
        byte[] result = new byte[pValue.length];
        System.arraycopy(pValue, 0, result, 0, pValue.length);
	Constant.logger.debug("Exiting Base64Binary.getClone()");
        return result;
    }

    public static String encode(byte[] pValue) {
	Constant.logger.debug("Entering Base64Binary.encode()");
	Constant.logger.debug("Exiting Base64Binary.encode()");
        return Base64.getEncoder().encodeToString(pValue);
    }

    public static byte[] decode(String pValue) throws IOException {
	Constant.logger.debug("Entering Base64Binary.decode()");
	Constant.logger.debug("Exiting Base64Binary.decode()");
        // Malformed input makes the JDK decoder throw IllegalArgumentException rather than the
        // declared IOException.
        return Base64.getDecoder().decode(pValue);
    }
}
