/*
 * Reads a repository file in chunks through the file's streaming support. openFile must be called
 * first, because hasNextChunk and nextChunk use the support object that it fetches. closeFile
 * closes that object and clears the field, and it does nothing when nothing is open.
 */
package com.dranetor.sdk.occa.infostore.internal;

class StreamingFileImpl implements com.dranetor.sdk.occa.infostore.IStreamingFile
{
    private final com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject repositoryObject;
    private com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport transaction;


    StreamingFileImpl(com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject repositoryObject)
    {
        this.repositoryObject = repositoryObject;
    }


    public void openFile() throws com.dranetor.sdk.exception.SDKException
    {
        this.transaction = this.repositoryObject.getStreamingSupport();
    }


    public boolean hasNextChunk() throws com.dranetor.sdk.exception.SDKException
    {
        return this.transaction.hasNext();
    }


    public byte[] nextChunk() throws com.dranetor.sdk.exception.SDKException
    {
        return this.transaction.next();
    }


    public void closeFile() throws com.dranetor.sdk.exception.SDKException
    {
        if (this.transaction != null)
        {
            this.transaction.close();
            // Clearing the field lets a second closeFile return without closing again.
            this.transaction = null;
        }
    }
}
