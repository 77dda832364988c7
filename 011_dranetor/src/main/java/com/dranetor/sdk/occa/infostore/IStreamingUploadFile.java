package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;

/**
 * The array forms return whether data was written. The stream form returns a byte count. With
 * offset 4 and size 10, putContent writes chunk indexes 4 through 13.
 */
public interface IStreamingUploadFile
{
    /**
     * Uploads a chunk of data to this resource.
     * @param chunk  contains the data to be uploaded.
     * @return  true if the data was written
     * @throws SDKException
     */    
     public boolean putContent(byte[] chunk ) throws SDKException;
    
     /**
      * Uploads part of a chunk of data to this resource.
      * 
      * @param chunk bytes to upload
      * @param offset the start index into the chunked data buffer
      * @param size start from offset how much of these data will be wrote
      * @return  true if the data was written
      * @throws SDKException
      */
      public boolean putContent(byte[] chunk, int offset , int size) throws SDKException;


    /**
    * Uploads the data read from the given stream to this resource.
    * @param inputStream the stream to read the data from
    * @return the number of bytes uploaded
    * @throws SDKException
    */
    public long putContent(InputStream inputStream) throws SDKException;
}
