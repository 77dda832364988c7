package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Represents content.
 * <P/>
 * 
 * This object models the most basic content a user can save out. It consists of
 * a mime-type and the contents represented by a byte array.
 */
public interface IContent
{
    /**
     * Retrieves the mime type of the content.
     * <P/>
     * 
     * This is the standard internet mime-type as defined in <i>RFC 2045</i>.
     * 
     * @return The mime type of the content.
     */
    String getMimeType();

    /**
     * Returns the byte array that represents the contents.
     * <P/>
     * 
     * Calling methods should immediately handle the byte array as the returned
     * object is only a reference to an internal byte array.
     * 
     * @return The byte array of the contents.
     * @throws SDKException
     */
    byte[] getContent() throws SDKException;

}
