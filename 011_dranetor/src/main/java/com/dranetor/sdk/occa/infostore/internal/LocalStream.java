package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

/**
 * A file of a repository object whose content is held in memory (a byte buffer) until it is
 * uploaded: the buffer counterpart of LocalFile. What is written to the output stream replaces the
 * buffer. commit uploads the buffer to the destination path and then removes the file it replaced.
 */
class LocalStream implements ILocalFile, IFile, Externalizable {

    private byte[] m_buffer;
    private ByteArrayOutputStream m_out; // lazily generated
    private IFileRepository m_fileRepository;
    private IFileTx m_fileTx;
    private boolean m_done;
    private String m_destPath;
    private String m_oldFileURL;
    private String m_name; // includes subdir if any
    private String m_destSubDir;
    private String m_destPrefix;
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.occa.infostore.internal.LocalStream" );

    /* so it can be made Externalizable */
    public LocalStream() {
    }

    LocalStream( IFileRepository fileRepository, byte[] buffer, String destPath, String destPrefix, String ext,
                 String destSubDir, boolean makeUniqueName, boolean bUploadContentAtInit ) throws SDKException {
        this( fileRepository, buffer, destPath, destPrefix, ext, destSubDir, makeUniqueName, null, bUploadContentAtInit );
    }

    /**
     * @param oldFileURL the file this one replaces, removed once this one is committed; null for none
     */
    LocalStream( IFileRepository fileRepository, byte[] buffer, String destPath, String destPrefix, String ext,
                 String destSubDir, boolean makeUniqueName, String oldFileURL, boolean bUploadContentAtInit ) throws SDKException {
        m_fileRepository = fileRepository;
        m_buffer = buffer;
        m_destPath = destPath;
        m_oldFileURL = oldFileURL;
        m_fileTx = null;

        // As for LocalFile, the transaction starts here only for a unique name or an upload now;
        // otherwise commit() starts it.
        if ( makeUniqueName || bUploadContentAtInit ) {
            if ( makeUniqueName ) {
                m_fileTx = m_fileRepository.putUnique( m_buffer, m_destPath, destPrefix, ext );
            } else {
                m_fileTx = m_fileRepository.put( m_buffer, m_destPath );
            }
            if ( bUploadContentAtInit && m_fileTx instanceof IPutFileTx ) {
                ( (IPutFileTx)m_fileTx ).uploadContent();
            }
            // record the actual destination chosen by the file repository
            m_destPath = (String)m_fileTx.getDestination();
        }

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

    /**
     * There is no file on the local disk.
     */
    public File getFile() {
        return null;
    }

    /**
     * There is no file on the local disk.
     */
    public String getLocalFile() {
        return null;
    }

    /**
     * The stream is opened once and reused; what is written to it replaces the buffer.
     */
    public OutputStream getOutputStream() throws IOException {
        if ( m_out == null ) {
            m_out = new ByteArrayOutputStream();
        }
        return m_out;
    }

    /**
     * A new stream over the content each call.
     */
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream( getContent() );
    }

    public String getName() {
        return m_name;
    }

    public long getSize() throws SDKException {
        return getContent().length;
    }

    public void commit() throws SDKException {
        if ( m_done )
            return;

        if ( m_fileTx != null && m_out != null ) {
            // content was written after the transaction started, so it is started again with it
            m_fileTx.destroy();
            m_fileTx = null;
        }
        if ( m_fileTx == null ) {
            // no transaction holds the current content
            m_fileTx = m_fileRepository.put( getContent(), m_destPath );
        }
        m_fileTx.commit();
        m_fileTx = null;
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

    void initFromSerialization( IFileRepository fileRepository ) {
        // The repository is not serialized, so this must be called after readExternal and before
        // commit().
        m_fileRepository = fileRepository;
    }

    private byte[] getContent() {
        if ( m_out != null ) {
            m_buffer = m_out.toByteArray();
        }
        return m_buffer;
    }

    // Implementation of Externalizable

    public void writeExternal( ObjectOutput out ) throws IOException {
        // readExternal reads these in exactly this order.
        out.writeObject( m_fileTx );
        out.writeObject( m_name );
        out.writeObject( m_destSubDir );
        out.writeObject( m_destPrefix );
        out.writeBoolean( m_done );
        out.writeObject( getContent() );
        out.writeObject( m_destPath );
        out.writeObject( m_oldFileURL );
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        m_fileTx = (IFileTx)in.readObject();
        m_name = (String)in.readObject();
        m_destSubDir = (String)in.readObject();
        m_destPrefix = (String)in.readObject();
        m_done = in.readBoolean();
        m_buffer = (byte[])in.readObject();
        m_destPath = (String)in.readObject();
        m_oldFileURL = (String)in.readObject();
        m_out = null;
    }
}
