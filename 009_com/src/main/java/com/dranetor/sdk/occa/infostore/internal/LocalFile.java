/*
 * Wraps a local file that is to be stored in a file repository. The constructor can open a put or
 * putUnique transaction and upload at once, and records the destination the repository chose.
 * initialize then derives the name, sub directory and prefix from that destination. commit
 * finishes the transaction, opening a plain put first if none exists, removes the replaced file
 * and can delete the local copy, while abort destroys any open transaction. The repository is not
 * serialized, so after readExternal it must be supplied through initFromSerialization before
 * commit can use it.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

class LocalFile implements ILocalFile, Externalizable {

    private String m_localFilePath;
    private File m_file;
    private OutputStream m_out; // lazily generated
    private InputStream m_in; // lazily generated
    private FileOpRecord m_record;
    private IFileRepository m_fileRepository;
    /**
     * Once true, commit returns at once; abort also sets it, so a commit after abort does nothing.
     */
    private boolean m_done;
    /**
     * Null until a transaction is opened, and set back to null after commit or abort.
     */
    private IFileTx m_fileTx;
    private String m_name; // includes subdir if any
    private String m_destSubDir;
    private String m_destPrefix;
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.occa.infostore.internal.LocalFile" );

    /* so it can be made Externalizable */
    public LocalFile() {
    }

    LocalFile( IFileRepository fileRepository, File file, FileOpRecord rec,
               boolean bUploadFileAtInit ) throws SDKException {
        m_fileRepository = fileRepository;
        m_file = file;
        m_record = rec;

        m_localFilePath = file.getAbsolutePath();
        m_done = false;

        m_fileTx = null;

        // A transaction is opened here only when a unique name or an immediate upload is wanted;
        // otherwise commit opens a plain put later.
        if ( m_record.makeUniqueName || bUploadFileAtInit ) {
            if ( m_record.makeUniqueName ) {
                m_fileTx = m_fileRepository.putUnique( m_localFilePath,
                                                       m_record.destPath,
                                                       m_record.prefix,
                                                       m_record.ext );
            } else {
                m_fileTx = m_fileRepository.put( m_localFilePath,
                                                 m_record.destPath );

            }
            if ( bUploadFileAtInit ) {
                // streaming operations support this interface call
                if ( m_fileTx instanceof IPutFileTx ) {
                    ( (IPutFileTx)m_fileTx ).uploadContent();
                }
            }

            // record the actual destination chosen by the file repository
            m_record.destPath = (String)m_fileTx.getDestination();
        }

        // Must run after the destination is recorded, because initialize parses m_record.destPath.
        initialize();
        m_done = false;
    }

    /**
     * Example: destPath "reports/sub/abc.rpt", subDir "Sub", prefix "AB" gives shortName "abc.rpt"
     * and dir "reports/sub"; "sub" ends dir, so m_destSubDir is "sub" and m_name "sub/abc.rpt";
     * "abc.rpt" starts with "ab", so m_destPrefix is "ab". Only the record values are lowercased,
     * so the path must already match in lower case. With no "/" in the path the sub directory is
     * never set.
     */
    private void initialize() {
        m_destSubDir = null;
        m_destPrefix = null;

        String prefix = m_record.prefix;
        String subDir = m_record.subDir;
        String dir, shortName;

        String destFilePath = m_record.destPath;
        int delim = destFilePath.lastIndexOf( "/" );
        if ( delim == -1 ) {
            shortName = destFilePath;
            m_name = shortName;
        } else {
            shortName = destFilePath.substring( delim + 1 );
            m_name = shortName;
            dir = destFilePath.substring( 0, delim );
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

    public File getFile() {
        return m_file;
    }

    /**
     * The stream is opened on the first call and the same instance is returned afterwards; it
     * stays null when there is no File.
     */
    public OutputStream getOutputStream() throws IOException {
        if ( m_out == null ) {
            if ( getFile() != null ) {
                m_out = new FileOutputStream( getFile() );
            }
        }
        return ( m_out );
    }

    public InputStream getInputStream() throws IOException {
        if ( m_in == null ) {
            if ( getFile() != null ) {
                m_in = new FileInputStream( getFile() );
            }
        }
        return ( m_in );
    }

    public String getLocalFile() {
        return m_localFilePath;
    }

    public String getName() {
        return m_name;
    }

    /**
     * A missing File counts as size 0 rather than an error.
     */
    public long getSize() throws SDKException {
        return ( getFile() == null ? 0 : getFile().length() );
    }

    public void commit() throws SDKException {
        if ( m_done )
            return;

        if ( m_fileTx == null ) {
            // no transaction was started in the constructor
            m_fileTx = m_fileRepository.put( m_localFilePath, m_record.destPath );
        }
        m_fileTx.commit();
        m_fileTx = null;
        // The old file is removed only for a REPLACE that has an old URL, and only after the new
        // file has been committed.
        if ( m_record.type == FileOpType.REPLACE
             && m_record.oldFileURL != null ) {
            m_fileRepository.remove( m_record.oldFileURL ).commit();
        }

        // delete the temporary local file so it does not remain in the
        // temp directory
        if ( m_record.deleteLocalFile ) {
            // The file is unregistered from cleanup only if deletion succeeded, so an undeleted
            // file stays registered.
            if ( ( m_file != null ) && ( m_file.delete() ) ) {
                // unregister the file from clean up
                FileCleaner.unregisterCleanupTarget( m_localFilePath );
            }
        }

        m_done = true;
    }

    /**
     * A failure while destroying the transaction is only logged at debug level; the transaction is
     * dropped and the file marked done either way.
     */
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
     * Restores the repository reference, which writeExternal does not write.
     */
    void initFromSerialization( IFileRepository fileRepository ) {
        m_fileRepository = fileRepository;
    }

    // Implementation of Externalizable

    public void writeExternal( ObjectOutput out ) throws IOException {
        // The write order here must match the read order in readExternal field by field.
        out.writeObject( m_fileTx );
        out.writeObject( m_name );
        out.writeObject( m_destSubDir );
        out.writeObject( m_destPrefix );
        out.writeBoolean( m_done );
        out.writeObject( m_localFilePath );
        // store type as a string
        out.writeObject( m_record.type.toString() );
        out.writeObject( m_record.destPath );
        out.writeBoolean( m_record.deleteLocalFile );
        out.writeObject( m_record.oldFileURL );
    }

    public void readExternal( ObjectInput in ) throws IOException,
                                              ClassNotFoundException {
        m_fileTx = (IFileTx)in.readObject();
        m_name = (String)in.readObject();
        m_destSubDir = (String)in.readObject();
        m_destPrefix = (String)in.readObject();
        m_done = in.readBoolean();
        m_localFilePath = (String)in.readObject();
        m_file = new File( m_localFilePath );

        FileOpType type = FileOpType.fromString( (String)in.readObject() );
        String destPath = (String)in.readObject();
        boolean deleteLocalFile = in.readBoolean();

        // Only type, destPath, deleteLocalFile and oldFileURL survive serialization; the other
        // record values are not written. initialize is not rerun, so m_name, m_destSubDir and
        // m_destPrefix come from the stream instead.
        m_record = new FileOpRecord( type, 0, null, null, null, null, null,
                                     null, deleteLocalFile, false, destPath );
        m_record.oldFileURL = (String)in.readObject();
        
        // Clearing the streams makes getInputStream and getOutputStream reopen the file on their
        // next call.
        m_in = null;
        m_out = null;
    }
}
