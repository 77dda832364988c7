package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

/**
 * A RemoteFile represents a file that exists in the File Repository Server. For downloading,
 * overwriting and appending a physical file to the server. <br>
 * RemoteFiles are lazy. It will wait until somebody tries to overwrite or download a file to make
 * an actual file request to the FileRepository. <br>
 * A RemoteFile is persisted using java serialization. It serializes the IFileTx obtained from the
 * checkOut.
 * 
 * @supported.api
 */
class RemoteFile implements IRemoteFile, IStreamingUploadFile, IInternalStreamingUploadFile, Externalizable
{
    /**
     * Logger for this class
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.RemoteFile");

    /**
     * The handle to the file object that exists in the repository server.
     */
    private IFileTx m_fileTx;

    /**
     * The URL of the file object that exists in the repository server.
     */
    private String m_fileURL;

    /**
     * The RepositoryRef.
     */
    private IFileRepository m_fileRepository;

    /**
     * The checked out file object from the File Repository
     */
    private IFileRepositoryObject m_fileObject;

    /**
     * The cached size of the file. This could be set during a put operation or when the file is
     * appended with additional data. If the file size is 0, the size will be checked as needed.
     */
    private long m_fileSize;

    /**
     * The index of the file in vector that contains it
     */
    private int m_index;

    /**
     * True if the content is uploaded right away when overwriting or appending
     */
    private boolean m_bUploadContentDuringOverwrite;

    /**
     * Used to signal file size updates to container
     */
    private IFileSizeListener m_sizeListener;

    /**
     * The maximum chunk size that could be sent across.
     */
    private static final int MAXIMUM_CHUNK_SIZE = 64 * 1024 - 1; // Max field that could be sent
                                                                 // across

    /**
     * The container for the files. This is used to delegate operations for shared files.
     */
    private IFiles m_container;

    /**
     * If this instance is shared with another instance on this client, this is set to true. The
     * first overwrite or append of a shared file is delegated to the container.
     */
    private boolean m_shared;

    /**
     * A handle to the security files object that this files belongs to.
     */
    private ISecurityFiles m_securityFiles;

    /**
     * Needed for deserialization. Before using this object, this class needs to be set up by
     * calling {@link RemoteFile#initFromSerialization}
     */
    public RemoteFile()
    {
    }

    /**
     * Constructor for a file that supports upload
     */
    RemoteFile(IFileRepository repository, String URL, IFileSizeListener fileOwnerPluginFactory,
        ISecurityFiles securityFiles, long size, int index,
        boolean bUploadContentDuringOverwrite, IFiles fileContainer, boolean shared)
    {
        // Only stores references. Nothing is fetched from the repository here; the file object is
        // checked out on first use through getFileObject.
        m_fileRepository = repository;
        m_fileURL = URL;
        m_fileSize = size;
        m_sizeListener = fileOwnerPluginFactory;
        m_securityFiles = securityFiles;
        m_index = index;
        m_bUploadContentDuringOverwrite = bUploadContentDuringOverwrite;
        m_container = fileContainer;
        m_shared = shared;
    }

    /**
     * If this object is created through java de-serialization, this initializes the transient
     * members. It should be called before the object is used in any fashion.
     */
    void initFromSerialization(IFileSizeListener fileOwnerPluginFactory, IFiles files,
        ISecurityFiles securityFiles, IFileRepository fileRepository)
    {
        // The repository, listener, container and security handles are not written by
        // writeExternal. After readExternal they stay null until this runs, and any rights check
        // or repository call before then throws NullPointerException.
        m_sizeListener = fileOwnerPluginFactory;
        m_container = files;
        m_fileRepository = fileRepository;
        m_securityFiles = securityFiles;
    }

    /**
     * Saves a remote copy of the file locally.
     * 
     * @param localFilePath the path where the file will be saved.
     * @return true if the download request had been successful.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean download(String localFilePath) throws com.dranetor.sdk.exception.SDKException
    {
        // The rights check runs even when a transaction is already pending, so a caller without
        // download rights gets an exception rather than false.
        m_securityFiles.checkDownloadRight();

        boolean bRetVal = false;
        // Only one transaction is held at a time. While an upload or earlier download is
        // uncommitted, this returns false and does nothing.
        if (m_fileTx == null)
        {
            // A read-only object is enough here. A writable object cached by an earlier overwrite
            // is reused as is.
            getFileObject(false);
            m_fileTx = m_fileObject.download(localFilePath);
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Saves a remote copy of the file locally.
     * 
     * @param binaryData the string to hold the file.
     * @return true if the download request had been successful.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean download(byte[] binaryData) throws com.dranetor.sdk.exception.SDKException
    {
        // Same rule as the path-based download: rights are checked first, then the call is skipped
        // if a transaction is pending.
        m_securityFiles.checkDownloadRight();

        boolean bRetVal = false;
        if (m_fileTx == null)
        {
            getFileObject(false);
            m_fileTx = m_fileObject.download(binaryData);
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Downloads a remote copy of the file. The data is fetched lazily and streamed to the specified
     * stream.
     * 
     * @param inStream The <CODE>OutputStream</CODE> to write data to.
     * @return true if the download request had been successful.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean download(OutputStream inStream) throws com.dranetor.sdk.exception.SDKException
    {
        // Same rule as the path-based download: rights are checked first, then the call is skipped
        // if a transaction is pending.
        m_securityFiles.checkDownloadRight();

        boolean bRetVal = false;
        if (m_fileTx == null)
        {
            getFileObject(false);
            m_fileTx = m_fileObject.download(inStream);
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Uploads from local filesystem and overwrites the file. You need appropriate rights to do this
     * and the call will fail if there is a pending upload from this instance of the infoobject. If
     * this instance is not the only one, the remote container will help with this.
     * 
     * @param localFilePath the file to be uploaded
     * @return This API takes a file name as the parameter and will upload and overwrite the file
     *         immediately.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean overwrite(String localFilePath) throws com.dranetor.sdk.exception.SDKException
    {
        // Delegate to remote container to fix up trxCounters and other
        // invariants
        if (m_shared)
        {
            // notify server
            m_container.replace(m_index, localFilePath);
            // we no longer share
            m_shared = false;
            // The delegated path leaves m_fileTx null and clears m_shared, so commit() has nothing
            // to do for it. A second overwrite then goes through overwriteHelper.
            return true;
        }
        // open server handles and set m_fileTx
        return overwriteHelper(localFilePath);
    }

    /**
     * Helper method for logic shared by streaming and non-streaming overwrite method.
     */
    protected boolean overwriteHelper(String localFilePath) throws com.dranetor.sdk.exception.SDKException
    {
        boolean bRetVal = false;

        // right required to modify the file
        m_securityFiles.checkRight(CeSecurityID.Right.EDIT);

        // Returns false without touching the server if a transaction from an earlier overwrite,
        // append or download is still open.
        if (m_fileTx == null)
        {
            // Passing true forces a checkout when the cached object is missing or read-only.
            getFileObject(true); // get writable file object
            m_fileTx = m_fileObject.overwrite(localFilePath);
            // Content is pushed immediately only when the flag is set and the transaction type
            // supports it. Otherwise upload happens on commit or through the transaction itself.
            if (m_bUploadContentDuringOverwrite && (m_fileTx instanceof IPutFileTx))
                ((IPutFileTx)m_fileTx).uploadContent();

            File file = new File(localFilePath);
            // The cached size is taken from the local file. File.length() returns 0 for a missing
            // path, which getSize() then treats as "unknown".
            m_fileSize = file.length();
            // The listener may return a new index, which updateSize stores in m_index.
            updateSize();
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Uploads the supplied binary data and overwrites the file. You need appropriate rights to do
     * this and the call will fail if there is a pending upload from another instance of the
     * infoobject.
     * 
     * @param binaryData the binary data to be uploaded.
     * @return This API takes a byte[] as a parameter and will upload and overwrite the file
     *         immediately.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean overwrite(byte[] binaryData) throws com.dranetor.sdk.exception.SDKException
    {
        // Delegate to remote container to fix up trxCounters and other
        // invariants
        if (m_shared)
        {
            // Takes the segment after the last "/", or the whole URL when there is none, because
            // lastIndexOf returns -1. For example, "a/b/r.rpt" gives "r.rpt".
            String fileName = m_fileURL.substring(m_fileURL.lastIndexOf("/") + 1, m_fileURL
                .length());
            m_container.replace(m_index, binaryData, null, null, fileName, null);
            // we no longer share
            m_shared = false;
            return true;
        }
        // open server handles and set m_fileTx
        return overwriteHelper(binaryData);
    }

    /**
     * Helper method for logic shared by streaming and non-streaming overwrite method.
     */
    protected boolean overwriteHelper(byte[] binaryData) throws com.dranetor.sdk.exception.SDKException
    {
        boolean bRetVal = false;

        // right required to modify the file
        m_securityFiles.checkRight(CeSecurityID.Right.EDIT);

        if (m_fileTx == null)
        {
            getFileObject(true); // get writable file object
            m_fileTx = m_fileObject.overwrite(binaryData);
            if (m_bUploadContentDuringOverwrite && (m_fileTx instanceof IPutFileTx))
                ((IPutFileTx)m_fileTx).uploadContent();

            // The new size replaces the cached size, since overwrite discards the old content.
            m_fileSize = binaryData.length;
            updateSize();
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Appends a local file to the existing remote file. You need appropriate rights to do this and
     * the call will fail if there is a pending upload from another instance of the infoobject.
     * 
     * @param localFilePath the path to the local file that will be appended to the existing file.
     * @return This API takes a file name as a parameter and will upload and append to the existing
     *         file immediately.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean append(String localFilePath) throws com.dranetor.sdk.exception.SDKException
    {
        boolean bRetVal = false;

        // right required to modify the file
        m_securityFiles.checkRight(CeSecurityID.Right.EDIT);

        // The shared check is nested inside this test, so a shared file with a pending transaction
        // is not delegated and the call returns false.
        if (m_fileTx == null)
        {
            if (m_shared)
            {
                // notify server
                m_container.append(m_index, localFilePath, false);
                // we no longer share
                m_shared = false;
            }
            else
            {
                getFileObject(true); // get writable file object
                m_fileTx = m_fileObject.append(localFilePath);
                if (m_bUploadContentDuringOverwrite && (m_fileTx instanceof IPutFileTx))
                    ((IPutFileTx)m_fileTx).uploadContent();

                File file = new File(localFilePath);
                // Appending grows the cached size. For example, 100 bytes cached plus a 50-byte
                // local file gives 150.
                m_fileSize += file.length();
                updateSize();
            }
            bRetVal = true;
        }

        return bRetVal;
    }

    /**
     * Uploads the supplied binary data and appends to the end of the existing Remote file. You need
     * appropriate rights to do this and the call will fail if there is a pending upload from
     * another instance of the infoobject.
     * 
     * @param binaryData the binary data being appended.
     * @return This API takes a byte[] as a parameter and will upload and append to the existing
     *         file immediately.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public boolean append(byte[] binaryData) throws com.dranetor.sdk.exception.SDKException
    {
        boolean bRetVal = false;

        // right required to modify the file
        m_securityFiles.checkRight(CeSecurityID.Right.EDIT);

        if (m_fileTx == null)
        {
            if (m_shared)
            {
                // notify server
                m_container.append(m_index, binaryData);
                // we no longer share
                m_shared = false;
            }
            else
            {
                getFileObject(true); // get writable file object
                m_fileTx = m_fileObject.append(binaryData);
                if (m_bUploadContentDuringOverwrite && (m_fileTx instanceof IPutFileTx))
                    ((IPutFileTx)m_fileTx).uploadContent();

                // Same accumulation as the path-based append: the cached size grows by
                // binaryData.length.
                m_fileSize += binaryData.length;
                updateSize();
            }
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Gets the URL of this remote file.
     * 
     * @return the URL.
     * @supported.api
     */
    public String getURL()
    {
        return m_fileURL;
    }

    /**
     * Gets the remote path of this file.
     * 
     * @return the remote file path.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public String getFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        getFileObject(false);
        return m_fileObject.getRemoteFilePath();
    }

    /**
     * Gets the size of the file.
     * 
     * @return the size of this file in bytes.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public long getSize() throws com.dranetor.sdk.exception.SDKException
    {
        // Zero means "not known yet". A file whose size really is 0 is therefore re-queried from
        // the repository on every call.
        if (m_fileSize == 0)
        {
            getFileObject(false);
            m_fileSize = m_fileObject.getSize();
        }
        return m_fileSize;
    }

    /**
     * Gets the directory on the Remote file repository that holds this file
     * 
     * @return the remote directory of this file.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public String getRootPath() throws com.dranetor.sdk.exception.SDKException
    {
        getFileObject(false);
        return m_fileObject.getRootPath();
    }

    /**
     * Gets the full path of this file.
     * 
     * @return the full local file path.
     * @exception com.dranetor.sdk.exception.SDKException
     * @supported.api
     */
    public String getLocalFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        getFileObject(false);
        return m_fileObject.getLocalFilePath();
    }

    /**
     * Gets the file name
     * 
     * @return the file name.
     * @supported.api
     */
    public String getName()
    {
        // No "/" means the whole URL is the name. Otherwise the name is the text after the last
        // "/", for example "x/y.txt" gives "y.txt".
        int retVal = m_fileURL.lastIndexOf("/");
        if (retVal == -1)
            return m_fileURL;
        else
            return m_fileURL.substring(retVal + 1);
    }

    /**
     * Commits the overwrite or append operation to the remote file repository.
     * 
     * @exception com.dranetor.sdk.exception.SDKException
     */
    public void commit() throws com.dranetor.sdk.exception.SDKException
    {
        // m_fileTx is cleared only after commit() returns. If commit throws, the transaction stays
        // set and later overwrite, append and download calls return false.
        if (m_fileTx != null)
        {
            m_fileTx.commit();
            m_fileTx = null;
        }
    }

    /**
     * Aborts the overwrite or append operation to the remote file repository. Nullifies the fileTx
     */
    public void abort()
    {
        if (m_fileTx != null)
        {
            // The finally block clears the handle even when destroy fails. The SDKException is
            // swallowed, so callers cannot tell whether the abort succeeded.
            try
            {
                m_fileTx.destroy();
            }
            catch (com.dranetor.sdk.exception.SDKException e)
            {
                return;
            }
            finally
            {
                m_fileTx = null;
            }
        }
    }

    /**
     * Gets a file handle that can be used to download the file directly.
     * 
     * @returns a file handle
     * @supported.api
     */
    public IStreamingFile getStreamingFile() throws com.dranetor.sdk.exception.SDKException
    {
        IStreamingFile streamingFile = null;

        m_securityFiles.checkDownloadRight();
        getFileObject(false); // Get readonly file repository
        // object.
        streamingFile = new StreamingFile(m_fileObject);
        return streamingFile;
    }

    /**
     * Gets a file handle that downloads the file in streams. The returned streams size are the
     * minimum value of the chunkSize parameter and the maximum chunksize.
     * 
     * @returns a file handle
     * @supported.api
     */
    public IStreamingDownloadFile getStreamingDownloadFile(int chunkSize)
        throws com.dranetor.sdk.exception.SDKException
    {
        IStreamingDownloadFile streamingFile = null;

        m_securityFiles.checkDownloadRight();
        // Negative sizes are rejected, and oversized ones are clamped rather than rejected. For
        // example, 100000 becomes 65535. Zero is passed through unchanged, which getInputStream
        // relies on.
        if (chunkSize < 0)
            throw new SDKException.OutOfRange(chunkSize, 0, MAXIMUM_CHUNK_SIZE);
        else if (chunkSize > MAXIMUM_CHUNK_SIZE)
            chunkSize = MAXIMUM_CHUNK_SIZE;

        getFileObject(false); // Get readonly file object from file
        // repository
        streamingFile = new StreamingDownloadFile(m_fileObject, chunkSize);
        return streamingFile;
    }

    /**
     * Gets a file handle that can be used to upload the file directly. It needs to be called
     * before uploading any data
     * 
     * @returns a file handle
     * @supported.api
     */
    public IStreamingUploadFile getStreamingUploadFile() throws com.dranetor.sdk.exception.SDKException
    {
        return getStreamingUploadFile(0);
    }

    /**
     * Gets a file handle that can be used to upload the file directly. It needs to be called
     * before uploading any data
     * 
     * @param size The size of the file to be uploaded.
     * @returns a file handle
     * @supported.api
     */
    public IStreamingUploadFile getStreamingUploadFile(long size) throws com.dranetor.sdk.exception.SDKException
    {

        // Check for negative parameters
        if (size < 0)
        {
            throw new SDKException.InvalidArg();
        }

        // Check for rights
        m_securityFiles.checkRight(CeSecurityID.Right.EDIT);

        // A repeated call after a streaming upload has started returns this same instance without
        // opening a second transaction.
        if (m_fileTx == null)
        {
            getFileObject(true); // Get a writable file object from the file
            // repository.
            // Call overwrite on the file object to get a file handle.
            m_fileTx = m_fileObject.overwrite(size);
            // The size restarts at 0 because each putContent adds the bytes it sends. The size
            // argument goes only to the repository.
            m_fileSize = 0;
        }
        else
        {
            // Calling this API after calling any other streaming upload API
            // or overwrite/append APIs is not allowed.
            if (!(m_fileTx instanceof IPutStreamTx))
                throw new SDKException.InvalidOperation();
        }
        return this;
    }

    /**
     * Gets a input stream handle that contains the contents of the persisted file.
     */
    public InputStream getInputStream() throws com.dranetor.sdk.exception.SDKException
    {
        // The download file must be opened before it is wrapped, so the returned stream can read
        // from the start.
        IStreamingDownloadFile downLoadFile = getStreamingDownloadFile(0);
        downLoadFile.openFile();
        return new FRSInputStream(downLoadFile);
    }

    /**
     * Gets a file repository object required for creating the streaming objects and also for
     * uploading/downloading the file.
     * 
     * @param writable Specifies whether or not the returned file must be writable.
     * @exception SDKException This is thrown when unable to get a file object from the repository.
     */
    private void getFileObject(boolean writable) throws com.dranetor.sdk.exception.SDKException
    {
        if (writable)
        {
            // A writable object also serves read requests, but a read-only one is replaced by a
            // fresh checkout when writing is needed.
            if ((m_fileObject == null) || (!m_fileObject.isWritable()))
            {
                // Get a writable object from the remote file repository.
                m_fileObject = m_fileRepository.checkout(m_fileURL);
            }
        }
        else
        {
            if (m_fileObject == null)
            {
                // Get a read only object from the remote file repository.
                m_fileObject = m_fileRepository.get(m_fileURL);
            }
        }
    }

    /**
     * Helper method to signal to container that this file has grown in size
     * 
     * @return an updated index to use
     */
    protected int updateSize()
    {
        // The listener decides the file's position in its container. Keeping the returned index
        // makes later calls report against the right slot.
        return (m_index = m_sizeListener.updateSize(m_index, this, m_fileSize));
    }

    // ------------ IInternalStreamingUploadFile implementation --------//

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.infostore.internal.IInternalStreamingUploadFile#putContent(byte[])
     */
    public boolean putContent(byte[] contents) throws com.dranetor.sdk.exception.SDKException
    {
        // A null array counts as a successful no-op and leaves the cached size unchanged.
        if (contents == null)
            return true;
        return putContent(contents, 0, contents.length);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.infostore.internal.IInternalStreamingUploadFile#putContent(byte[], int, int)
     */
    public boolean putContent(byte[] contents, int offset, int length)
        throws com.dranetor.sdk.exception.SDKException
    {
        if (contents == null)
            return true;
        // This variant reports a missing streaming transaction by returning false, whereas the
        // InputStream variant throws InvalidOperation.
        if (m_fileTx instanceof IPutStreamTx)
        {

            ((IPutStreamTx)m_fileTx).putContent(contents, offset, length);
            // The size grows by the requested length, not by contents.length. For example,
            // putContent(buf, 10, 20) adds 20.
            m_fileSize += length;
            updateSize();
            return true;
        }
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.occa.infostore.internal.IInternalStreamingUploadFile#putContent(java.io.InputStream)
     */
    public long putContent(InputStream source) throws SDKException
    {
        // A null source sends nothing and reports 0 bytes.
        if (source == null)
            return 0;
        if (m_fileTx instanceof IPutStreamTx)
        {
            // The byte count comes from the transaction, so the cached size matches what was
            // actually sent.
            long retVal = ((IPutStreamTx)m_fileTx).putContent(source);
            m_fileSize += retVal;
            updateSize();
            return retVal;
        }
        else
            throw new SDKException.InvalidOperation();
    }

    /**
     * Java serialization support.
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // Only upload transactions are persisted. A download transaction is dropped, and the
        // leading boolean tells readExternal whether an object follows.
        if ((m_fileTx instanceof IPutFileTx) || (m_fileTx instanceof IPutStreamTx))
        {
            output.writeBoolean(true);
            output.writeObject(m_fileTx);
        }
        else
        {
            output.writeBoolean(false);
        }
        // The field order written here must match readExternal exactly.
        output.writeObject(m_fileURL);
        output.writeLong(m_fileSize);
        output.writeInt(m_index);
        output.writeBoolean(m_bUploadContentDuringOverwrite);
        output.writeBoolean(m_shared);
    }

    /*
     * Java de-serialization support. The transient members need to be initialized by calling
     * {@link RemoteFile#initFromSerialization} before this object is used.
     */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        // The boolean must be read first to know whether a transaction object precedes the URL.
        boolean bHasFileTx = input.readBoolean();
        if (bHasFileTx)
            m_fileTx = (IFileTx)input.readObject();
        m_fileURL = (String)input.readObject();
        m_fileSize = input.readLong();
        m_index = input.readInt();
        m_bUploadContentDuringOverwrite = input.readBoolean();
        m_shared = input.readBoolean();
    }

    /**
     * Use this serialization format for interop
     */
    public String serialize()
    {
        // Only a streaming upload transaction has an interop form. Every other state, including no
        // transaction, yields null.
        if (m_fileTx != null && m_fileTx instanceof IPutStreamTx)
        {
            return ((IPutStreamTx)m_fileTx).serialize();
        }
        else
            return null;
    }
}
