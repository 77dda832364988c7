package com.dranetor.sdk.occa.managedreports.ras.internal;

/**
 * What a pending request has received: the adapter version of the reply (-1 while no reply has
 * come), its MIME type and content, and the name of the error met while taking the reply in.
 */
public class ResponseData
{
    public int version;
    public String mimeType;
    public byte[] content;
    public String errorName;

    public ResponseData(int version, String mimeType, byte[] content)
    {
        this.version = version;
        this.mimeType = mimeType;
        this.content = content;
    }
}
