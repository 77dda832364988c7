package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The <code>FileRepositoryObject</code> implementation. This class provides
 * an access to a remote file.
 * <p>
 * The link between a <code>FileRepositoryObject</code> and a remote
 * file is done through a {@link FileStoreOperations FileStoreOperations} instance
 * and the URL of the file.
 */
class RemoteFileObject
        implements IFileRepositoryObject {
/**
     * The Logging instance:
     */
    private static final com.dranetor.celib.trace.ILogger
            log = com.dranetor.celib.trace.LoggerManager.getLogger(
            "com.dranetor.sdk.occa.filerepository.internal.FileRepositoryObject");

    /**
     * The access value is a bit set. For example, 3 (READABLE | WRITABLE) makes the object both
     * readable and writable.
     */
    public static final int READABLE = 1;
    public static final int WRITABLE = 2;

    /**
     * dirState has three values so that the isDir answer can be kept. UNKNOWN means the store has
     * not been asked yet.
     */
    private static final int UNKNOWN = -1;
    private static final int DIR_TRUE = 1;
    private static final int DIR_FALSE = 0;

    private String       rootPath = null;
    private String       localPath = "";
    private String       url = "";
    private FileStoreOperations fileStore = null;

    private int          access  = READABLE;
    private int          dirState;
    private long         size;

    /**
     * Creates the object from the file store, the URL of the file
     * and the access flags.
     */
    RemoteFileObject( FileStoreOperations FileStore,
                      String url,
                      int access )
    {
        this.fileStore          =FileStore;
        this.access             = access;
        this.url                = url;

        // Both caches start empty, so the first isDirectory() and getSize() calls query the store.
        dirState = UNKNOWN;
        size = -1;
    }

    /**
     * the URL of this file
     */
    public String getURL() {
        return url;
    }

    /**
     * Question if this <code>FileRepositoryObject</code> represents a directory.
     * <p>
     * The implementation queries the underlying storage to discover the file
     * information, but doesn't query the storage more than once.
     *
     * @return <code>true</code> if this <code>FileRepositoryObject</code> corresponds
     *   to a directory.
     */
    public boolean isDirectory()
            throws SDKException {
        // Only a successful answer is kept. If isDir throws, dirState stays UNKNOWN and the next
        // call asks again.
        if (dirState == UNKNOWN) {
            log.assertNotNull(fileStore, "m_fileStore");
            try{
                dirState = fileStore.isDir(url)
                        ? DIR_TRUE
                        : DIR_FALSE;
            }
            catch(oca_abuse ex){
                throw SDKException.map(ex);
            }
            catch(SystemException ex){
                throw SDKException.map(ex);
            }
        }

        // converts back from internal int representation to boolean:
        return (dirState == DIR_TRUE)
                ? true
                : false;
    }

    /**
     * Question if a <code>FileRepositoryObject</code> can be read. The question
     * is evaluated from the access flags given at creation.
     *
     * @return <code>true</code> if this <code>FileRepositoryObject</code> can be read.
     */
    public boolean isReadable()
            throws SDKException {
        // access flag can specify read access
        return (access & READABLE) != 0;
    }

    /**
     * Question if a <code>FileRepositoryObject</code> can be written. The question
     * is evaluated from the access flags given at creation.
     *
     * @return <code>true</code> if this <code>FileRepositoryObject</code> can be written.
     */
    public boolean isWritable()
            throws SDKException {
        // access flag can specify write access
        return (access & WRITABLE) != 0;
    }

    /**
     * Returns the size of the file represented by this <code>FileRepositoryObject</code>.
     * <p>
     * The size is queried from the underlying storage on first use and kept
     * until the file is overwritten.
     *
     * @return the file size, or -1 if it is unknown
     */
    public long getSize()
            throws SDKException {
        // -1 means not yet queried. Without a file store it stays -1 and is returned as is.
        // overwrite() sets it back to -1.
        if( size == -1 )
        {
            try{
                if( fileStore != null ){

                    // The 64-bit size comes as a high and a low half. For example, MS 1 and LS 16
                    // give 4294967296 + 16 = 4294967312.
                    Int64sWire s = fileStore.size(url);
                    size = s.MS;
                    size <<= 32;
                    size |= (s.LS & 0xFFFFFFFFL);
                }
            }
            catch(oca_abuse ex){
                throw SDKException.map(ex);
            }
            catch(SystemException ex){
                throw SDKException.map(ex);
            }
        }
        return size;
    }

    /**
     * Returns the root path of the file store.
     * <p>
     * The value is queried from the underlying file store on first use
     * and kept afterwards.
     *
     * @return the root path of the file store
     */
    public String getRootPath()
            throws SDKException
    {
        // The value stays null until a query succeeds. Without a file store this returns null.
        if( rootPath == null )
        {
            try{
                if( fileStore != null ){
                    rootPath = fileStore.getRootPath();
                }
            }
            catch(oca_abuse ex){
                throw SDKException.map(ex);
            }
            catch(SystemException ex){
                throw SDKException.map(ex);
            }
        }
        return rootPath;
    }

    /**
     * Queries the corresponding path to this <code>FileRepositoryObject</code>.
     * This method returns the root path followed by the path of the URL.
     * @return the path of the remote file.
     */
    public String getRemoteFilePath() throws SDKException {
        String root = getRootPath();
        String directoryPath = null;

        try{
            com.dranetor.celib.uri.URIParser path = new com.dranetor.celib.uri.URIParser(url);
            directoryPath = path.getPath();
        }
        catch(com.dranetor.celib.exception.MalformedURIException ex){
            throw new SDKException.URIFormat(url, ex);
        }

        // No separator is added. For example, root "/data" and URL path "/a/b.rpt" give
        // "/data/a/b.rpt".
        return( root + directoryPath );
    }

    /**
     * Returns the path of the local file of the last
     * {@link #download(String) download(String filename)} call.
     *
     * @return the local path, or an empty string if none was given.
     */
    public String getLocalFilePath()
        throws SDKException {
        return localPath;
    }

    /**
     * Creates a file transfer object that downloads the file into
     * a local file.
     *
     * @param filename  the local file name
     * @return          an {@link IFileTx IFileTx} instance
     *
     */
    public IFileTx download( String filename )
    throws SDKException
    {
        // A file that does not exist yet is accepted; only an existing directory is refused.
        File localFile = new File(filename);

        // disallow overwritting a directory
        if (localFile.isDirectory())
        {
            throw new SDKException.InvalidArg(filename);
        }

        // The reader is declared outside the try so that the catch blocks can close it if a later
        // step throws.
        FileSeqReader reader = null;
        try{

            // localPath is set only after the reader has been obtained, so a failed call keeps the
            // previous value.
            reader =fileStore.get( url );
            reader =FileTxHelper.applyReaderPolicies( reader );

            // only attribute that is modified in this class:
            this.localPath = filename;

            //we return the tx object:
            return new FileUploadTx( reader, url, localFile);
        }
        catch(oca_abuse ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * Creates a file transfer object that downloads the file into
     * the given byte array.
     *
     * @param output  the destination byte array
     * @return          an {@link IFileTx IFileTx} instance
     *
     */
    public IFileTx download( byte[] output )
    throws SDKException
    {
        // This follows the same pattern as download(String): the reader is closed if any step
        // after get() throws.
        FileSeqReader reader = null;
        try{
            reader = fileStore.get( url );
            reader = FileTxHelper.applyReaderPolicies( reader );

            //we return the tx object:
            return new ByteArrayDownloadTx(reader, url, output);
        }
        catch(oca_abuse ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * Creates a file transfer object that downloads the file into
     * the given output stream.
     *
     * @param output  the output stream
     * @return          an {@link IGetStreamTx IGetStreamTx} instance
     *
     */
    public IGetStreamTx download(OutputStream output)
    throws SDKException {

        FileSeqReader reader = null;
        try{
            reader = fileStore.get( url );
            reader = FileTxHelper.applyReaderPolicies( reader );

            //we return the tx object:
            return new DownloadStreamTx(reader, url, output);
        }
        catch(oca_abuse ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * Creates an upload object that overwrites the remote file with
     * the content of a local file once it is committed.
     *
     * @param filename  the local file name.
     * @return          a new {@link IFileTx IFileTx} instance
     * @see FileSeqWriter
     */
    public IFileTx overwrite( String filename )
    throws SDKException {

        //the file is writable ?
        if( !isWritable() )
            throw new SDKException.InvalidOperation();

        // This check runs after the writability check, so a read-only object fails with
        // InvalidOperation before filename is looked at.
        log.assertNotNull((Object)filename, "filename");

        File localFile = new File(filename);

        //raise an exception if parameters are inconsistent:
        if(     localFile.canRead()==false || localFile.isDirectory())
            throw new SDKException.InvalidArg(filename);

        // On failure, a writer that has already been checked out is freed, not closed.
        FileSeqWriter writer=null;
        try{
            // The declared size is the local file length at this moment, not at commit time.
            writer = fileStore.checkout(url, localFile.length());
            // The cached size is cleared only after the writer is ready. A failed checkout leaves
            // the cache unchanged.
            writer = FileTxHelper.applyWriterPolicies( writer );

            //reset size
            size = -1;

            //we can now return the corr. TX instance:
            return new FileOverwriteTx( writer, filename, localFile, url);
        }
        catch(oca_abuse ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * Creates an upload object that overwrites the remote file with
     * the content of the given stream.
     *
     * @param in  the input stream.
     * @param size the number of bytes to write
     * @return          a new {@link IPutStreamTx IPutStreamTx} instance
     * @see FileSeqWriter
     */
    public IPutStreamTx overwrite( InputStream in, long size )
    throws SDKException {

        //the file is writable ?
        if( !isWritable() )
            throw new SDKException.InvalidOperation();

        FileSeqWriter writer=null;
        try{
            // The size parameter hides the field, which is why the reset below has to use
            // this.size.
            writer = fileStore.checkout(url, size);
            writer = FileTxHelper.applyWriterPolicies( writer );

            //reset size
            this.size = -1;

            //we can now return the corr. TX instance:
            return new StreamOverwriteTx( writer, in, url);
        }
        catch(oca_abuse ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * content.length becomes the declared size. A null array throws NullPointerException.
     */
    public IFileTx overwrite( byte[] content )
    throws SDKException
    {
        InputStream in = new ByteArrayInputStream(content);
        return overwrite(in, content.length);
    }

    public IFileTx overwrite( long size )
    throws SDKException
    {
        // The source stream is empty, so commit adds no bytes of its own. The returned object is a
        // StreamOverwriteTx, so the content has to come through its putContent methods.
        InputStream in = new ByteArrayInputStream(new byte[0]);
        return overwrite(in, size);
    }

    /**
     * Creates an upload object that appends the content of a local file
     * to the remote file once it is committed. The file is checked out
     * for appending from a FileStoreEx.
     *
     * @param filename  the local file name.
     * @return          a new {@link IFileTx IFileTx} instance
     */
    public IFileTx append( String filename )
    throws SDKException {

        //the file is writable ?
        if( !isWritable() )
            throw new SDKException.InvalidOperation();

        log.assertNotNull((Object)filename, "filename");

        File localFile = new File(filename);

        //raise an exception if parameters are inconsistent:
        if(     localFile.canRead()==false || localFile.isDirectory())
            throw new SDKException.InvalidArg(filename);

        FileSeqWriter writer=null;
        try{
            writer = ((FileStoreExOperations)fileStore).checkoutForAppend(url, localFile.length());
            writer = FileTxHelper.applyWriterPolicies( writer );

            //reset size
            size = -1;

            //the content of the local file is written through the append writer
            return new FileOverwriteTx( writer, filename, localFile, url);
        }
        catch(oca_abuse ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * content.length becomes the declared size. A null array throws NullPointerException.
     */
    public IFileTx append( byte[] content )
    throws SDKException
    {
        InputStream in = new ByteArrayInputStream(content);
        return append(in, content.length);
    }

    private IPutStreamTx append( InputStream in, long size )
    throws SDKException {

        //the file is writable ?
        if( !isWritable() )
            throw new SDKException.InvalidOperation();

        FileSeqWriter writer=null;
        try{
            writer = ((FileStoreExOperations)fileStore).checkoutForAppend(url, size);
            writer = FileTxHelper.applyWriterPolicies( writer );

            //reset size
            this.size = -1;

            //we can now return the corr. TX instance:
            return new StreamOverwriteTx( writer, in, url);
        }
        catch(oca_abuse ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(writer!=null){
                FileTxHelper.freeWriter(writer);
            }
            throw SDKException.map(ex);
        }
    }

    /**
     * Removes this file from the server. The removal is done when the
     * returned transaction is committed:
     *
     * <pre>
     *  fileStore.remove(url);
     * </pre>
     * @return          an {@link IFileTx IFileTx} instance
     *
     */
    public IFileTx remove()
        throws SDKException
    {
        // Nothing is removed until the returned transaction is committed.
        return new RemoveFileTx( fileStore, url );
    }

    /**
     * Copy an existing file to a new location on the file repository.<p>
     * This method uses the underlying file store to copy the file.
     *
     * @param toFile    the destination URL
     * @return          an {@link IFileTx IFileTx} instance
     *
     */
    public IFileTx copy(String toFile)
        throws SDKException
    {
        try{
            com.dranetor.celib.uri.URIParser path = new com.dranetor.celib.uri.URIParser(url);
            // Only the path part of the URL is handed to the copy.
            String directoryPath = path.getPath();

            return new FileCopyTx( fileStore, directoryPath, toFile, false );
        }
        catch(com.dranetor.celib.exception.MalformedURIException ex){
            throw new SDKException.URIFormat(url, ex);
        }
    }

     /**
      * Creates a streaming support object reading this file.
      * <p>
      * If <code>maxLength</code> is greater than 0, it is set as the
      * partial max length of the reader.
      *
      * @param maxLength the partial max length of the reader
      * @return an {@link IStreamingSupport IStreamingSupport} instance
      *
      */
    public IStreamingSupport getStreamingSupport( int maxLength )
    throws SDKException
    {
        FileSeqReader reader = null;
        try{
            reader =FileTxHelper.applyReaderPolicies( fileStore.get( url ) );

            // Specifying the MaxLength of the partial reader
            if(maxLength>0){
                ( (FileSeqReaderOperations)reader ).setPartialMaxLength(( short )maxLength);
            }
            return new FileStreamingSupport( reader, this );
        }
        catch(oca_abuse ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
        catch(SystemException ex){
            if(reader!=null){
                FileTxHelper.closeReader(reader);
            }
            throw SDKException.map(ex);
        }
    }

}
