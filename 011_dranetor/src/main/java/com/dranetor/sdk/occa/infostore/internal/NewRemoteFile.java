package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.infostore.IFile;

/**
 * A file of a copied file collection: the repository file of the original object that is to be
 * copied to a new path in the copy's own folder. commit makes the copy. When the file gets other
 * content (overwrite), the copy is dropped; the collection then puts the file that uploads the
 * new content in its place.
 */
class NewRemoteFile implements IFile {

    /**
     * The repository file that is copied.
     */
    private IFileRepositoryObject m_source;

    /**
     * The repository path of the copy.
     */
    private String m_destPath;

    private long m_size;

    /**
     * True while the copy is still to be made.
     */
    private boolean m_pending;

    NewRemoteFile() {
    }

    /**
     * @param source the repository file of the original object
     * @param destPath the repository path the copy goes to
     * @param size the size of the file, as the collection has it
     */
    void initialize( IFileRepositoryObject source, String destPath, long size ) {
        m_source = source;
        m_destPath = destPath;
        m_size = size;
        m_pending = true;
    }

    /**
     * The name of the file: the last part of its new path.
     */
    public String getName() {
        int delim = m_destPath.lastIndexOf( "/" );
        return ( delim == -1 ) ? m_destPath : m_destPath.substring( delim + 1 );
    }

    public long getSize() throws SDKException {
        return m_size;
    }

    /**
     * Copies the original file to the new path, once.
     */
    public void commit() throws SDKException {
        if ( m_pending ) {
            m_source.copy( m_destPath ).commit();
            m_pending = false;
        }
    }

    /**
     * Drops the copy.
     */
    public void abort() {
        m_pending = false;
    }

    /**
     * The content of the new path is to come from the given local file, not from the original:
     * the copy is dropped.
     *
     * @return true if the copy was still to be made
     */
    boolean overwrite( String localFilePath ) {
        return dropCopy();
    }

    /**
     * The content of the new path is to come from the given bytes, not from the original: the copy
     * is dropped.
     *
     * @return true if the copy was still to be made
     */
    boolean overwrite( byte[] content ) {
        return dropCopy();
    }

    private boolean dropCopy() {
        boolean wasPending = m_pending;
        m_pending = false;
        return wasPending;
    }
}
