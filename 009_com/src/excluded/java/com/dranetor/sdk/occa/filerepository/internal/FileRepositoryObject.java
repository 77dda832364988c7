package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains all the information that is part of an repository object.
 *
 */
class FileRepositoryObject implements IFileRepositoryObject
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepositoryObject");

    /**
     * Read access mode flag
     */
    public static final int CE_FR_READ = 1;

    /**
     * Write access mode flag
     */
    public static final int CE_FR_WRITE = 2;

    /**
     * Sentinel for the lazily filled caches m_isDir and m_fileSize. A real size is never negative,
     * so -1 always means "not fetched yet".
     */
    private static final int UNDEF = -1;

    private static final int TRUE = 1;

    private static final int FALSE = 0;

    /**
     * root path of the FRS, fetched lazily
     */
    private String m_rootPath = null;

    /**
     * source local file path
     */
    private String m_localFilePath = "";

    /**
     * target remote file path on repository
     */
    private String m_frsPath = "";

    /**
     * reference to the remote server file repository stub
     */
    private FileStoreExOperations m_fileStore = null;

    /**
     * access mode
     */
    private int m_fileMode = CE_FR_READ;

    /**
     * Tri-state cache holding UNDEF, TRUE or FALSE. It is filled by the first isDirectory call and
     * never reset afterwards.
     */
    private int m_isDir;

    /**
     * file size
     */
    private long m_fileSize;


    /**
     * Session uri to be used when doing check in/out
     */
    private String m_sessionUri;

    /**
     * Constructs a IFileRepositoryObject object.
     *
     * @param aFileStore
     * @param aRepositoryPath
     * @param aFileMode
     * @param sessionUri
     */
    FileRepositoryObject( FileStoreExOperations aFileStore, String aRepositoryPath, int aFileMode, String sessionUri )
    {
        m_fileStore = aFileStore;
        m_fileMode = aFileMode;
        m_frsPath = aRepositoryPath;
        m_sessionUri = sessionUri;
        m_isDir = UNDEF;
        // The int sentinel widens to the long -1. getSize relies on this to compare the field
        // against UNDEF.
        m_fileSize = UNDEF;
    }

    /**
     * Gets the URL for /FRS/* style URLs.
     * /FRS/pathToFrsRoot/filePathAtFrsRoot?version
     *
     * @return A URL in string form.
     *
     * @category Operations
     */
    public String getURL()
    {
        // Returns the repository path exactly as it was passed to the constructor.
        return m_frsPath;
    }

    /**
     * Gets a Boolean value indicating whether the file is a directory or not.
     *
     * @return true if the file is a directory, otherwise false.
     *
     * @exception com.dranetor.sdk.exception.SDKException.GenericFileStoreError
     *
     * @category Operations
     */
    public boolean isDirectory() throws SDKException
    {
        if(m_isDir == UNDEF)
        {
            LOG.assertNotNull( m_fileStore, "m_fileStore is null." );
            try
            {
                // Only a successful server answer is cached. If either exception is thrown,
                // m_isDir stays UNDEF and the next call asks the server again.
                m_isDir = m_fileStore.isDir( m_frsPath ) ? TRUE : FALSE;
            }
            catch (oca_abuse e)
            {
                LOG.info("A problem occurred on server while checking if " + m_frsPath + " is a directory", e);
                throw SDKException.map( e );
            }
            catch (SystemException e)
            {
                LOG.info("A problem occurred while checking if " + m_frsPath + " is a directory", e);
                throw new SDKException.GenericFileStoreError( e );
            }
        }
        return m_isDir == TRUE;
    }

    /**
     * Gets a Boolean value indicating whether the file can be read from.
     *
     * @return true if the file can be read from, otherwise false.
     *
     * @category Operations
     */
    public boolean isReadable() throws SDKException
    {
        // m_fileMode is a bit set of CE_FR_READ and CE_FR_WRITE. A mode of 3 allows both reading
        // and writing, and 0 allows neither.
        return (m_fileMode & CE_FR_READ) != 0;
    }

    /**
     * Gets a Boolean value indicating whether the file can be written to.
     *
     * @return true if the file can be written to, otherwise false.
     *
     * @category Operations
     */
    public boolean isWritable() throws SDKException
    {
        return (m_fileMode & CE_FR_WRITE) != 0;
    }

    /**
     * Gets the size of the file.
     *
     * @return The size of the file in bytes.
     *
     * @exception com.dranetor.sdk.exception.SDKException.GenericFileStoreError
     *
     * @category Operations
     */
    public long getSize() throws SDKException
    {
        if(m_fileSize == UNDEF)
        {
            try
            {
                // With no file store the size stays UNDEF. This method then returns -1 and asks
                // again on the next call.
                if (m_fileStore != null)
                {
                    Int64sWire aLongWire = m_fileStore.size( m_frsPath );
                    // The size arrives as two 32-bit halves: MS goes in the upper word and LS in
                    // the lower. For example, MS=1 and LS=16 give 1 << 32 | 16 = 4294967312.
                    m_fileSize = (long)aLongWire.MS;
                    m_fileSize = m_fileSize << 32;
                    m_fileSize |= aLongWire.LS & 0xFFFFFFFFL;
                }
            }
            catch (oca_abuse e)
            {
                LOG.info("A problem occurred on server while getting size for " + m_frsPath, e);
                throw SDKException.map( e );
            }
            catch (SystemException e)
            {
                LOG.info("A problem occurred while getting size for " + m_frsPath, e);
                throw new SDKException.GenericFileStoreError( e );
            }
        }
        return m_fileSize;
    }

    /**
     * Gets the root path of the file store.
     *
     * @return The root path.
     *
     * @exception com.dranetor.sdk.exception.SDKException.GenericFileStoreError
     */
    public String getRootPath() throws SDKException
    {
        // The value is cached once it is non-null. If there is no file store, this returns null
        // and retries on the next call.
        if ( m_rootPath == null) {
           try
           {
                if (m_fileStore != null)
                {
                       m_rootPath =m_fileStore.getRootPath();
                }
           }
           catch (oca_abuse e)
           {
               LOG.info("A problem occurred on server while getting root path", e);
               throw SDKException.map( e );
           }
           catch (SystemException e)
           {
               LOG.info("A problem occurred while getting root path", e);
               throw new SDKException.GenericFileStoreError( e );
           }

           return m_rootPath;
        } else {
            return m_rootPath;
        }
    }

    /**
     * Gets the file path on the server: the root path followed by the file path of the FRS URL.
     */
    public String getRemoteFilePath() throws SDKException
    {
        // The root path is fetched before the URL is parsed, so the server call happens even when
        // m_frsPath is malformed.
        String rootPath = getRootPath();
        FrsURL frsURL = null;
        try
        {
            frsURL = new FrsURL(m_frsPath);
        }
        catch (SILibException e)
        {
            throw new SDKException.URIFormat( m_frsPath, e );
        }
        // The two parts are joined as they are, with no separator added between them.
        return rootPath + frsURL.getFilePath();
    }

    /**
     * Gets the file path on client machine
     *
     * @return the file path
     *
     * @category Operations
     */
    public String getLocalFilePath() throws SDKException
    {
        return m_localFilePath;
    }

    /**
     * Initializes the download from the file in repository to a file (path name).
     *
     * @param aToPath
     *                local file path
     * @return IFileTx - transaction
     *
     * @exception com.dranetor.sdk.exception.SDKException.StreamRead
     * @exception com.dranetor.sdk.exception.SDKException.InvalidArg
     *
     * @category Operations
     */
    public IFileTx download( String aToPath ) throws SDKException
    {
        File aFile = new File(aToPath);
        // not a valid file
        if (aFile.isDirectory()) {
            throw new SDKException.InvalidArg(aToPath);
        }

        FileSeqReader aFileStream = null;
        try
        {
            aFileStream = m_fileStore.get( m_frsPath );
            aFileStream = FileTxHelper.setReaderPolicies(aFileStream);

            // The local path is recorded only once the server stream is open. A failed download
            // leaves the previous value in place.
            m_localFilePath = aToPath;
            return new GetFileTx( aFileStream, m_frsPath, aFile );
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on server while reading a stream", e);
            // aFileStream is non-null here only when get succeeded and a later step threw.
            // Releasing it keeps the server reader from being left open. On success the reader is
            // handed to the returned transaction instead.
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw SDKException.map( e );
        }
        catch (SystemException e)
        {
            LOG.info("A problem occurred while reading a stream", e);
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw new SDKException.StreamRead( e );
        }
    }

    /**
     * Initializes the download from the file in repository to a byte array.
     *
     * @category Operations
     */
    public IFileTx download( byte[] aToStream ) throws SDKException {

        FileSeqReader aFileStream = null;
        try
        {
            aFileStream = m_fileStore.get( m_frsPath );
            aFileStream = FileTxHelper.setReaderPolicies(aFileStream);

            return new GetStreamTx( aFileStream, m_frsPath, aToStream);
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on server while reading a stream", e);
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw SDKException.map( e );
        }
        catch (SystemException e)
        {
            LOG.info("A problem occurred while reading a stream", e);
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw new SDKException.StreamRead( e );
        }
    }

    /**
     * Initializes the download from the file in repository to an output stream.
     *
     * @category Operations
     */
    public IGetStreamTx download( OutputStream aToStream ) throws SDKException {

        FileSeqReader aFileStream = null;
        try
        {
            aFileStream = m_fileStore.get( m_frsPath );
            aFileStream = FileTxHelper.setReaderPolicies(aFileStream);

            return new GetOutputStreamTx( aFileStream, m_frsPath, aToStream);
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on server while reading a stream", e);
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw SDKException.map( e );
        }
        catch (SystemException e)
        {
            LOG.info("A problem occurred while reading a stream", e);
            if( aFileStream != null ) {
                FileTxHelper.releaseTx(aFileStream);
            }
            throw new SDKException.StreamRead( e );
        }
    }

    /**
     * Initializes the upload from a file to this repository object.
     * The file content will be entirely overwritten.
     *
     * @param aFromPath
     *              file path
     *
     * @exception com.dranetor.sdk.exception.SDKException.StreamWrite
     * @exception com.dranetor.sdk.exception.SDKException.InvalidArg
     *
     * @category Operations
     */
    public IFileTx overwrite(String aFromPath) throws SDKException
    {
        // Every write path (overwrite and append) starts with this check. It fails with
        // InvalidOperation before any local file or server call is touched.
        if (!isWritable()) {
            throw new SDKException.InvalidOperation();
        }
        LOG.assertNotNull( aFromPath, "filename is null." );
        File aFile = new File( aFromPath );
        // canRead is false for a missing file, so this also rejects a source that does not exist.
        // The file's current length is what gets declared to checkout.
        if (!aFile.canRead() || aFile.isDirectory()) {
            throw new SDKException.InvalidArg( aFromPath );
        }

        FileSeqWriter aFileWriter = null;
        try
        {
            aFileWriter = m_fileStore.checkout( m_frsPath, aFile.length() );
            aFileWriter = FileTxHelper.setWriterPolicies(aFileWriter);

            // file size becomes invalid
            m_fileSize = UNDEF;

            return new PutFileTx( aFileWriter, aFromPath, aFile, m_frsPath, m_sessionUri);
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on server while writing a stream", e);
            if( aFileWriter != null ) {
                FileTxHelper.releaseTx(aFileWriter);
            }
            throw SDKException.map( e );
        }
        catch (SystemException e)
        {
            LOG.info("A problem occurred while writing a stream", e);
            if( aFileWriter != null ) {
                FileTxHelper.releaseTx(aFileWriter);
            }
            throw new SDKException.StreamWrite( e );
        }
    }

     /**
     * Initializes the upload from a stream to this repository object.
     * The file content will be entirely overwritten.
     *
     * @param aFromStream
     *              stream to be overwriten
     * @param length
     *              the stream length
     *
     * @exception com.dranetor.sdk.exception.SDKException.StreamWrite
     *
     * @category Operations
     */
    public IPutStreamTx overwrite( InputStream aFromStream, long length ) throws SDKException
    {
        // Like the other write paths, the mode check comes before checkout, so a read-only object
        // never reaches the server.
        if (!isWritable()) {
            throw new SDKException.InvalidOperation();
        }

        FileSeqWriter aFileWriter = null;
        try
        {
            aFileWriter = m_fileStore.checkout( m_frsPath, length );
            aFileWriter = FileTxHelper.setWriterPolicies(aFileWriter);

            // file size becomes invalid
            m_fileSize = UNDEF;

            return new PutStreamTx(aFileWriter, aFromStream, m_frsPath, m_sessionUri);
        }
        catch (oca_abuse e)
        {
            LOG.info("A problem occurred on server while writing a stream", e);
            if( aFileWriter != null ) {
                FileTxHelper.releaseTx(aFileWriter);
            }
            throw SDKException.map( e );
        }
        catch (SystemException e)
        {
            LOG.info("A problem occurred while writing a stream", e);
            if( aFileWriter != null ) {
                FileTxHelper.releaseTx(aFileWriter);
            }
            throw new SDKException.StreamWrite( e );
        }
    }

     /**
     * Initializes the upload from a byte[] to this repository object.
     * The file content will be entirely overwritten.
     *
     * @param aFromArray
     *              byte array to be overwriten
     *
     * @exception com.dranetor.sdk.exception.SDKException.StreamWrite
     *
     * @category Operations
     */
    public IFileTx overwrite( byte[] aFromArray ) throws SDKException
    {
        // A null array throws NullPointerException before any checkout is made. An empty array
        // declares a length of 0.
        return overwrite( new ByteArrayInputStream(aFromArray), aFromArray.length );
    }

    /**
     * Initializes the upload from a stream to this repository object.
     * The length is testSize
     *
     * @param testSize
     *              stream length to be overwriten
     *
     * @exception com.dranetor.sdk.exception.SDKException.StreamWrite
     *
     * @category Operations
     */
    public IFileTx overwrite( long testSize ) throws SDKException
    {
        // Declares testSize bytes to checkout while supplying an empty stream. The reserved length
        // and the bytes provided are therefore independent.
        return overwrite( new ByteArrayInputStream(new byte[0]), testSize );
    }

    /**
     * Removes this repository object.
     *
     * @return the state of a removal operation
     *
     * @category Operations
     */
    public IFileTx remove() throws SDKException
    {
        // No server call is made here. The file store and path are handed to the returned
        // transaction.
        return new RemoveFileTx( m_fileStore, m_frsPath );
    }

    /**
     * Copies this object to a new IFileRepositoryObject object in the repository.
     *
     * @param repositoryPath
     *               repository path
     * @category Operations
     */
    public IFileTx copy(String repositoryPath) throws SDKException
    {
        try
        {
            // Only the file-path part of this object's FRS URL is used as the copy source. The
            // target repositoryPath is passed on as given.
            FrsURL frsURL = new FrsURL( m_frsPath );
            String sourcePath = frsURL.getFilePath();
            return new CopyFileTx( m_fileStore, sourcePath, repositoryPath, false );
        }
        catch (SILibException e)
        {
            throw new SDKException.URIFormat( m_frsPath, e );
        }
    }

    public IStreamingSupport getStreamingSupport( int partialMaxLength ) throws SDKException
    {
        FileSeqReader reader = null;
        try
        {
            // As in download, the catch blocks below release the reader if it was opened. The reader is
            // handed to StreamingSupport only on success.
            reader = m_fileStore.get( m_frsPath );
            reader = FileTxHelper.setReaderPolicies(reader);
            // Only a positive limit is applied. Zero or a negative value leaves the reader's
            // partial length as setReaderPolicies configured it.
            if ( partialMaxLength > 0 ) {
                reader.setPartialMaxLength( (short) partialMaxLength );
            }
            return new StreamingSupport( reader, this );
        }
        catch ( oca_abuse e )
        {
            LOG.info( "A problem occurred on server while getting a file reader", e );
            if( reader != null ) {
                FileTxHelper.releaseTx(reader);
            }
            throw SDKException.map( e );
        }
        catch ( SystemException e )
        {
            LOG.info( "A problem occurred while getting a file reader", e );
            if( reader != null ) {
                FileTxHelper.releaseTx(reader);
            }
            throw new SDKException.FileReaderError( e );
        }
    }

    public IFileTx append( String filename ) throws SDKException
    {
        if ( !isWritable() )
        {
            throw new SDKException.InvalidOperation();
        }
        LOG.assertNotNull( filename, "filename is null." );
        File aFile = new File( filename );
        if ( !aFile.canRead() || aFile.isDirectory() )
        {
            throw new SDKException.InvalidArg( filename );
        }

        FileSeqWriter aFileWriter = null;
        try
        {
            // Unlike overwrite, this checks the file out for appending. The local file's length is
            // passed as the size, and the cached size is cleared because the remote length
            // changes.
            aFileWriter = m_fileStore.checkoutForAppend( m_frsPath, aFile.length() );
            aFileWriter = FileTxHelper.setWriterPolicies(aFileWriter);

            // file size becomes invalid
            m_fileSize = UNDEF;

            return new PutFileTx( aFileWriter, filename, aFile,m_frsPath, m_sessionUri );
        }
        catch ( oca_abuse e )
        {
            LOG.info( "A problem occurred on server while writing a file", e );
            if ( aFileWriter != null )
            {
                FileTxHelper.releaseTx( aFileWriter );
            }
            throw SDKException.map( e );
        }
        catch ( SystemException e )
        {
            LOG.info( "A problem occurred while writing a file", e );
            if ( aFileWriter != null )
            {
                FileTxHelper.releaseTx( aFileWriter );
            }
            throw new SDKException.FileWrite( filename, e );
        }
    }

    public IFileTx append( byte[] bytes ) throws SDKException
    {
        // A null array throws NullPointerException before checkoutForAppend is called.
        return append( new ByteArrayInputStream( bytes ), bytes.length );
    }

    public IPutStreamTx append( InputStream bytes, long checkoutSize ) throws SDKException
    {
        if ( !isWritable() )
        {
            throw new SDKException.InvalidOperation();
        }
        FileSeqWriter aFileWriter = null;
        try
        {
            // checkoutSize is passed to the server unchanged. Nothing here compares it with the
            // number of bytes the stream actually holds.
            aFileWriter = m_fileStore.checkoutForAppend( m_frsPath, checkoutSize );
            aFileWriter = FileTxHelper.setWriterPolicies(aFileWriter);

            // file size becomes invalid
            m_fileSize = UNDEF;

            return new PutStreamTx( aFileWriter, bytes, m_frsPath, m_sessionUri );
        }
        catch ( oca_abuse e )
        {
            LOG.info( "A problem occurred on server while writing a file", e );
            if ( aFileWriter != null )
            {
                FileTxHelper.releaseTx( aFileWriter );
            }
            throw SDKException.map( e );
        }
        catch ( SystemException e )
        {
            LOG.info( "A problem occurred while writing a file", e );
            if ( aFileWriter != null )
            {
                FileTxHelper.releaseTx( aFileWriter );
            }
            throw new SDKException.StreamWrite( e );
        }
    }

}
