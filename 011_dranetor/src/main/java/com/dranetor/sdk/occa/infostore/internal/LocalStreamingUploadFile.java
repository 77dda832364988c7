package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A new file of a repository object whose content the caller streams in chunks. The streaming
 * transaction opens at once, at the destination path (or a unique name made from it); each chunk
 * is sent as it comes and the size reached so far is reported to the container. commit closes the
 * upload and then removes the file this one replaced.
 */
class LocalStreamingUploadFile implements IStreamingUploadFile, IFile, Externalizable {

    private IFileRepository m_fileRepository;
    private IFileTx m_fileTx;
    private IFileSizeListener m_sizeListener;
    private int m_index;
    private long m_size;
    private boolean m_done;
    private String m_destPath;
    private String m_oldFileURL;
    private String m_name; // includes subdir if any
    private String m_destSubDir;
    private String m_destPrefix;
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.occa.infostore.internal.LocalStreamingUploadFile" );

    /* so it can be made Externalizable */
    public LocalStreamingUploadFile() {
    }

    LocalStreamingUploadFile( IFileRepository fileRepository, long contentLength, String destPath, String destPrefix, String ext,
                              String destSubDir, IFileSizeListener sizeListener, int index, boolean makeUniqueName ) throws SDKException {
        this( fileRepository, contentLength, destPath, destPrefix, ext, destSubDir, sizeListener, index, makeUniqueName, null );
    }

    /**
     * @param oldFileURL the file this one replaces, removed once this one is committed; null for none
     */
    LocalStreamingUploadFile( IFileRepository fileRepository, long contentLength, String destPath, String destPrefix, String ext,
                              String destSubDir, IFileSizeListener sizeListener, int index, boolean makeUniqueName,
                              String oldFileURL ) throws SDKException {
        m_fileRepository = fileRepository;
        m_sizeListener = sizeListener;
        m_index = index;
        m_oldFileURL = oldFileURL;
        m_size = 0;

        if ( makeUniqueName ) {
            m_fileTx = m_fileRepository.putUnique( contentLength, destPath, destPrefix, ext );
        } else {
            m_fileTx = m_fileRepository.put( contentLength, destPath );
        }
        // record the actual destination chosen by the file repository
        m_destPath = (String)m_fileTx.getDestination();

        initialize( destPrefix, destSubDir );
        m_done = false;
    }

    /**
     * Works out the name (with the subdirectory when the destination's directory ends with it),
     * the subdirectory and the prefix from the destination path, as LocalFile does.
     */
    private void initialize( String prefix, String subDir ) {
        m_destSubDir = null;
        m_destPrefix = null;

        String shortName;
        int delim = m_destPath.lastIndexOf( "/" );
        if ( delim == -1 ) {
            shortName = m_destPath;
            m_name = shortName;
        } else {
            shortName = m_destPath.substring( delim + 1 );
            m_name = shortName;
            String dir = m_destPath.substring( 0, delim );
            if ( subDir != null && subDir.length() != 0 ) {
                subDir = subDir.toLowerCase();
                if ( dir.endsWith( subDir ) ) {
                    m_destSubDir = subDir;
                    m_name = subDir + "/" + m_name;
                }
            }
        }
        if ( prefix != null && prefix.length() != 0 ) {
            prefix = prefix.toLowerCase();
            if ( shortName.startsWith( prefix ) ) {
                m_destPrefix = prefix;
            }
        }
    }

    public boolean putContent( byte[] chunk ) throws SDKException {
        // A null chunk is a successful no-op.
        if ( chunk == null )
            return true;
        return putContent( chunk, 0, chunk.length );
    }

    /**
     * @return false when the upload is already committed or aborted
     */
    public boolean putContent( byte[] chunk, int offset, int size ) throws SDKException {
        if ( chunk == null )
            return true;
        if ( !( m_fileTx instanceof IPutStreamTx ) )
            return false;
        ( (IPutStreamTx)m_fileTx ).putContent( chunk, offset, size );
        m_size += size;
        updateSize();
        return true;
    }

    /**
     * @return the number of bytes read from the stream and sent
     */
    public long putContent( InputStream inputStream ) throws SDKException {
        if ( inputStream == null )
            return 0;
        if ( !( m_fileTx instanceof IPutStreamTx ) )
            throw new SDKException.InvalidOperation();
        long read = ( (IPutStreamTx)m_fileTx ).putContent( inputStream );
        m_size += read;
        updateSize();
        return read;
    }

    public String getName() {
        return m_name;
    }

    /**
     * The number of bytes sent so far.
     */
    public long getSize() throws SDKException {
        return m_size;
    }

    public void commit() throws SDKException {
        if ( m_done )
            return;

        if ( m_fileTx != null ) {
            m_fileTx.commit();
            m_fileTx = null;
        }
        if ( m_oldFileURL != null ) {
            // The old file is removed only after the new one is committed.
            m_fileRepository.remove( m_oldFileURL ).commit();
        }
        m_done = true;
    }

    public void abort() {
        if ( m_fileTx != null ) {
            try {
                m_fileTx.destroy();
            } catch ( SDKException ex ) {
                if ( LOG.isDebugEnabled() ) {
                    LOG.debug( "Error when destroying file trasaction.", ex );
                }
            } finally {
                m_fileTx = null;
            }
        }
        m_done = true;
    }

    String getDestSubDir() {
        return m_destSubDir;
    }

    String getDestPrefix() {
        return m_destPrefix;
    }

    /**
     * The container and the repository are not serialized, so this must be called after
     * readExternal and before the file is used.
     */
    void initFromSerialization( IFileSizeListener sizeListener, IFileRepository fileRepository ) {
        m_sizeListener = sizeListener;
        m_fileRepository = fileRepository;
    }

    /**
     * The container may move the file to another index; the index it returns is kept.
     */
    private void updateSize() {
        m_index = m_sizeListener.updateSize( m_index, this, m_size );
    }

    // Implementation of Externalizable

    public void writeExternal( ObjectOutput out ) throws IOException {
        // readExternal reads these in exactly this order.
        out.writeObject( m_fileTx );
        out.writeObject( m_name );
        out.writeObject( m_destSubDir );
        out.writeObject( m_destPrefix );
        out.writeBoolean( m_done );
        out.writeLong( m_size );
        out.writeInt( m_index );
        out.writeObject( m_destPath );
        out.writeObject( m_oldFileURL );
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        m_fileTx = (IFileTx)in.readObject();
        m_name = (String)in.readObject();
        m_destSubDir = (String)in.readObject();
        m_destPrefix = (String)in.readObject();
        m_done = in.readBoolean();
        m_size = in.readLong();
        m_index = in.readInt();
        m_destPath = (String)in.readObject();
        m_oldFileURL = (String)in.readObject();
    }
}
