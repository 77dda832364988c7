package com.dranetor.sdk.occa.transport.internal;

/**
 * A transport entity whose body encoding can be chosen (see EncodingStyle).
 */
public interface IEncodingSupport
{
    EncodingStyle getEncodingStyle();

    void setEncodingStyle(EncodingStyle style);
}
