package com.dranetor.sdk.occa.report.lib;

/**
 * Binary data of the report model (pictures, chart templates, report files), written to XML as
 * Base64 text.
 */
public interface IByteArray
{
    /**
     * @return the bytes; never null
     */
    byte[] getBytes();

    /**
     * Replaces the bytes by those that the Base64 text gives.
     */
    void fromString(String arrayValue);
}
