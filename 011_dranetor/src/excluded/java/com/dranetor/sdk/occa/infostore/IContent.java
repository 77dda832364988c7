package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.OutputStream;

/**
  Represents actual file data and optional metadata.
 */
public interface IContent 
{
    /**
     * Get the mime-type of the content
     * @return String the resource mime-type
     */
    public String       getMimeType();
    
    /**
     * Get the content of this resource in a byte array.
     * @return byte[] the content data
     * @throws SDKException
     */
    public byte[] getContent() throws SDKException;
    
    /**
     * Get the inputstream of the resource content
     * @return InputStream the resource inputstream
     * @throws SDKException
     */
    public InputStream  getInputStream() throws SDKException;
 
    /**
     * Write content to the OutputStream specified
     * @param out OutputStream
     * @throws SDKException
     */   
    public void        writeContent(OutputStream out) throws SDKException;
    
    /**
     * Get the content length
     * @return long the content length
     * @throws SDKException
     */
    public long         getContentLength() throws SDKException;

    /**
     * This returns a plain Object. The caller casts it to whatever the given plugin ID is expected
     * to provide.
     */
    public Object getPluginProcessingInterface(String pluginID) throws SDKException;
}
