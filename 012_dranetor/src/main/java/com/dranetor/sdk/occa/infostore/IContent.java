/*
 * Exposes content as bytes with a MIME type, plus a plugin interface looked up by name.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IContent {
   String getMimeType();

   byte[] getContent() throws SDKException;

   Object getPluginProcessingInterface(String name) throws SDKException;
}
