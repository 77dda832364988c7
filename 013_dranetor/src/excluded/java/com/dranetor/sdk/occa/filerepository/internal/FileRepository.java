package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.RepositoryURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * FileRepository gives access to a file repository server (FRS),
 * and deals with accessing and managing the repository.
 */
class FileRepository implements IFileRepository
{
	/**
	 * The logical name is fetched once in the constructor and cached, so getName never contacts
	 * the server.
	 */
	private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepository");

	// member variables
	private String m_logicalName;
	private FileStoreOperations m_fileStore;
	private IProxyHandler m_handler;

    static final char SEPARATOR = '/';
    
	/**
	 * Constructor, specify file server and security session
	 *
	 * @param fileServer the location of the file server to connect to.
	 * @param session the security session supplying the APS, cluster and logon data.
	 */
	FileRepository(String fileServer,
					ISecuritySession session) throws SDKException
	{
		try
		{
			// log in enter status
			if (logger.isInfoEnabled())
					logger.info(
						"FileRepository(): server="
							+ fileServer
							+ ", aps="
							+ session.getAPSName()
							+ ",cluster="
							
							+ session.getClusterName());

			// get service
			m_handler =
                ServiceMgrFactory.getServiceMgr().getManagedService(
					"NO_ID",
					"FileStoreV2",
                    new ServerSpec(fileServer, "fileserver", session.getAPSName(), session.getClusterName()),
                    session.getUserURI(),
                    session.getLogonToken(),
        			new IManagedService.IHelperFactory () {
					public IManagedService.IStubHelper makeHelper () {
						return new AbstractStubHelper () {
        						public Object narrow (com.dranetor.thirdparty.org.omg.CORBA.Object target) {
        								return FileStoreHelper.narrow (target);
        						}
        						// Frees the stub when the service framework releases it.
        						public void release (Object stub) {
        							((FileStoreOperations)stub).free ();
        						}
        					};
        				}
        			});
			logger.assertNotNull(m_handler, "m_handler");
			// All file store calls go through this proxy built on the managed-service handler
			// rather than through a raw stub.
			m_fileStore = new FileStoreProxy(m_handler);

			// get logical name from the file store
			m_logicalName = m_fileStore.getLogicalName();
			if (logger.isDebugEnabled())
					logger.debug("FileRepository(): Logical name=" + m_logicalName);
		}
		catch (OCAFrameworkException e)
		{
			logger.error(
				"FileRepository(): "
					+ "Failed to get service, "
					+ "server="
					+ fileServer
					+ ", aps="
					+ session.getAPSName()
					+ ",cluster="
					+ session.getClusterName(),
					e);
			// convert to SDKException
			throw SDKException.map(e);
		}
		catch (oca_abuse oe)
		{
			logger.error(
				"FileRepository(): "
					+ "failed to get logical name, "
					+ "server="
					+ fileServer
					+ ", aps="
					+ session.getAPSName()
					+ ",cluster="
					+ session.getClusterName(),
					oe);
			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			logger.error(
				"FileRepository(): "
					+ "failed to get logical name, "
					+ "server="
					+ fileServer
					+ ", aps="
					+ session.getAPSName()
					+ ",cluster="
					+ session.getClusterName(),
					se);
			throw SDKException.map(se);
		}
	}

	/**
	 * Returns the logical name of this file repository.
	 * @return the logical name.
	 */
	public String getName()
	{
		return m_logicalName;
	}

	/**
	 * Returns the number of files in this repository.
	 * @return the number of files stored
	 */
	public int getCount() throws SDKException
	{
		logger.assertNotNull(m_fileStore, "m_fileStore");
		try
		{
			return m_fileStore.counts();
		}
		catch (oca_abuse abuse)
		{
			throw SDKException.map(abuse);
		}
	}

	/**
	 * Returns the summed sizes of all the files stored in this repository, in bytes.
	 * @return the number of bytes
	 */
	public long getTotalSize() throws SDKException
	{
		logger.assertNotNull(m_fileStore, "m_fileStore");
		try
		{
			Int64sWire bytesWire = m_fileStore.bytes();
			// MS supplies the high 32 bits and LS the low 32 bits. For example, MS=1 and LS=0
			// gives 4294967296.
			return (((long)bytesWire.MS << 32) | ((long)bytesWire.LS & 0xFFFFFFFFL));
		}
		catch (oca_abuse abuse)
		{
			throw SDKException.map(abuse);
		}
	}

	/**
	 * Returns an array of FileEntry objects, one for each file or subfolder
	 * residing in the specified folder.
	 *
	 * @param remotePath the path relative to the repository path in the FRS to
	 *  get listing from
	 * @return an array of file entries, or null if there are none
	 */
	public IFileEntry[] listing(String remotePath) throws SDKException
	{
		logger.assertNotNull(m_fileStore, "m_fileStore");
		try
		{
			FileProp[] fileProps = m_fileStore.listing(remotePath);
			// An empty listing is returned as null, not as a zero-length array.
			if ((fileProps != null) && (fileProps.length > 0))
			{
				FileEntry[] entries = new FileEntry[fileProps.length];
				for (int i = 0; i < fileProps.length; i++)
					entries[i] =
						new FileEntry(
							fileProps[i].m_filename,
							fileProps[i].m_attr,
							fileProps[i].m_size);
				return entries;
			}
			return null;
		}
		catch (oca_abuse abuse)
		{
			throw SDKException.map(abuse);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Checks if a file exists on the File Repository server.
	 * @param remotePath The location (on the FRS) to check for the existence
	 * of the file.
	 * @return true if the file exists, false otherwise.
	 */
	public boolean exists(String remotePath) throws SDKException
	{
		try
		{
			return m_fileStore.exists(remotePath);
		}
		catch (oca_abuse oe)
		{
			throw SDKException.map(oe);
		}
		catch (SystemException e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * Returns a repository file as an IFileRepositoryObject object, which
	 * can be used to execute the file retrieval transaction.
	 *
	 * @param remotePath the file to retrieve from the repository
	 * @return an IFileRepositoryObject object, representing the file stored
	 *    in the repository
	 */
	public IFileRepositoryObject get(String remotePath) throws SDKException
	{
		return new FileRepositoryObject(
			m_fileStore,
			remotePath,
			1);
	}

	/**
	 * Returns a repository file as an IFileRepositoryObject object set up
	 * for checkout.
	 * @param remotePath the file to check out from the repository
	 * @see IFileRepositoryObject
	 */
	public IFileRepositoryObject checkout(String remotePath) throws SDKException
	{
		return new FileRepositoryObject(
			m_fileStore,
			remotePath,
			3);
	}

	/**
	 * Returns an IFileTx object for uploading a file to the file repository.
	 * When the transaction has been executed, it returns the generated repository
	 * path/filename, which can be used to retrieve the file again, later.
	 *
	 * @param localPath the path to the local file to be stored in the
	 *    at repository
	 * @param remotePath the folder in the repository in which to store the
	 *    the file, optionally with filename; otherwise, local filename is used
	 * @return an IFileTx object for uploading the file
	 */
	public IFileTx put(String localPath, String remotePath)
			throws SDKException
	{
		FileSeqWriter writer = null;
		try
		{
			// remotePath must be non-empty, because endsWithSeparator reads its last character.
			logger.assertTrue(
				(remotePath != null) && (remotePath.length() > 0),
				"Assertion failed");
			File file = new File(localPath);
			if (file.canRead() && !file.isDirectory())
			{
				// if remotePath does not specify a filename, local filename is used
				if (endsWithSeparator(remotePath))
					remotePath += file.getName();

				// prepare to write the file to the server
				StringHolder sh = new StringHolder();
				// The declared size is read here, before the upload runs. The transaction later
				// streams whatever the file holds at that point.
				long numBytes = file.length();
				writer = m_fileStore.put(remotePath, numBytes, sh);
				logger.assertNotNull(writer, "writer");
				writer = FileTxHelper.applyWriterPolicies(writer);
				// The server fills sh with the stored path during put, and the path is passed on
				// so the transaction can return it.
				String generatedFilename = sh.value;

				// return the upload transaction handler, and make the caller
				// run it when ready
				return new FileUploadTx(
					writer,
					localPath,
					file,
					generatedFilename);
			}
			else
				throw new SDKException.InvalidArg(localPath);
		}
		catch (oca_abuse oe)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(se);
		}
	}

	/**
	 * Uploads the contents of the source array to the file repository.
	 * The contents is saved in a file on the server side with the name remoteFilePath.
	 *
	 * @param source the byte array holding the data to be saved at the repository
	 * @param remoteFilePath the path (including the file name) to store the data at.
	 * @return an IFileTx object for uploading the byte array.
	 */
	public IFileTx put(byte[] source, String remoteFilePath)
			throws SDKException
	{
		FileSeqWriter writer = null;
		try
		{
			logger.assertTrue(
				(remoteFilePath != null) && (remoteFilePath.length() > 0),
				"Assertion failed");
			// The byte-array form needs an explicit file name, so a path ending in '/' is
			// rejected.
			if (!isFilePath(remoteFilePath))
				throw new SDKException.InvalidArg(remoteFilePath);

			// prepare to write to the server
			long numBytes = source.length;
			StringHolder sh = new StringHolder();
			writer = m_fileStore.put(remoteFilePath, numBytes, sh);
			logger.assertNotNull(writer, "writer");
			writer = FileTxHelper.applyWriterPolicies(writer);
			String generatedFilename = sh.value;

			// return the "upload content" transaction handler, and make the
			// caller run it when ready.
			return new FileSeqWriteTx(writer, source, generatedFilename);
		}
		catch (oca_abuse oe)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(se);
		}
	}

	/**
	 * Returns an IFileTx object for uploading a local file under a unique
	 * name generated in the target folder.
	 * @param sourceFilePath
	 * @param targetFolderPath
	 * @param baseName
	 * @param fileSuffix if null, the suffix of the local file is used
	 */
	public IFileTx putUnique(String sourceFilePath,
							String targetFolderPath,
							String baseName,
							String fileSuffix)
		throws SDKException
	{
		FileSeqWriter writer = null;
		try
		{
			logger.assertTrue(
				(targetFolderPath != null) && (targetFolderPath.length() > 0),
				"Assertion failed");
			File file = new File(sourceFilePath);
			if (file.canRead() && !file.isDirectory())
			{
				// This target must be a folder, meaning it ends in '/'. The server generates the
				// file name inside it.
				if (isFilePath(targetFolderPath))
					throw new SDKException.InvalidArg(targetFolderPath);
				else
				{
					if (baseName == null)
					{
						baseName = "";
					}
					if (fileSuffix == null)
					{
						// If no suffix is given, the local file's suffix is used, including its
						// dot. For example, "sales.rpt" gives ".rpt", and a name with no dot gives
						// "".
						String filename = file.getName();
						int location = filename.lastIndexOf(".");
						if (location == -1)
						{
							fileSuffix = "";
						}
						else
						{
							fileSuffix = filename.substring(location);
						}
					}
					long numBytes = file.length();
					StringHolder sh = new StringHolder();
					writer =
						m_fileStore.putUnique(
							targetFolderPath,
							baseName,
							fileSuffix,
							numBytes,
							sh);
					logger.assertNotNull(writer, "writer");
					writer = FileTxHelper.applyWriterPolicies(writer);
					String generatedFilename = sh.value;
					return new FileUploadTx(
						writer,
						sourceFilePath,
						file,
						generatedFilename);
				}
			}
			else
				throw new SDKException.InvalidArg(sourceFilePath);
		}
		catch (oca_abuse oe)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);
			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(se);
		}
	}

	/**
	 * Returns an IFileTx object for uploading a byte array under a unique
	 * name generated in the target folder.
	 * @param source
	 * @param targetFolderPath
	 * @param baseName
	 * @param fileSuffix
	 */
	public IFileTx putUnique(byte[] source,
							String targetFolderPath,
							String baseName,
							String fileSuffix)
		throws SDKException
	{
		FileSeqWriter writer = null;
		try
		{
			logger.assertTrue(
				(targetFolderPath != null) && (targetFolderPath.length() > 0),
				"Assertion failed");
			if (isFilePath(targetFolderPath))
				throw new SDKException.InvalidArg(targetFolderPath);
			else
			{
				if (baseName == null)
				{
					baseName = "";
				}
				// There is no local file to take a suffix from here, so a null suffix becomes "".
				if (fileSuffix == null)
				{
					fileSuffix = "";
				}
				long numBytes = source.length;
				StringHolder sh = new StringHolder();
				writer =
					m_fileStore.putUnique(
						targetFolderPath,
						baseName,
						fileSuffix,
						numBytes,
						sh);
				logger.assertNotNull(writer, "writer");
				writer = FileTxHelper.applyWriterPolicies(writer);
				String generatedFileName = sh.value;
				return new FileSeqWriteTx(writer, source, generatedFileName);
			}
		}
		catch (oca_abuse oe)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter(writer);

			throw SDKException.map(se);
		}
	}

	/**
	 * Returns a file removal transaction, which upon execution removes the
	 * specified file entity from the file repository.
	 *
	 * @param remotePath the path relative to the repository path of the file or folder to remove
	 * @return the file removal transaction object.
	 */
	public IFileTx remove(String remotePath) throws SDKException
	{
		// this is local logic, so no need to access repository
		return new FileRemoveTx(m_fileStore, remotePath.toString());
	}

	/**
	 * Returns a transaction that copies the file named by the URI to
	 * targetRemotePath.
	 */
	public IFileTx copy(String URI,
						String targetRemotePath,
						boolean strictMode) throws SDKException
	{
		// copy from URI to targetRemotePath
		try
		{
			// Only the path part of the URI is used as the copy source. A malformed URI is
			// reported as SDKException.URIFormat.
			RepositoryURI parsedURI = new RepositoryURI(URI);
			return new FileCopyTx(
				m_fileStore,
				parsedURI.getPath(),
				targetRemotePath,
				strictMode);
		}
		catch (URIFormatException de)
		{
			throw new SDKException.URIFormat(URI, de);
		}
	}

	/**
	 * Returns true if the FRS reports the same host address as the host
	 * this SDK process is running on, false otherwise.
	 *
	 * @return true if the FRS is running on the same host as this SDK
	 * process is running, false otherwise
	 * @exception SDKException.Unexpected if unable to resolve hostname
	 *    or IP address.
	 */
	private boolean isLocalHost() throws SDKException
	{
		try
		{
			// The name reported by the FRS is compared, ignoring case, with this host's IP address
			// text, not with its host name.
			return m_fileStore.getLocalHostname().compareToIgnoreCase(
				InetAddress.getLocalHost().getHostAddress())
				== 0;
		}
		catch (UnknownHostException ue)
		{
			throw new SDKException.Unexpected(ue);
		}
		catch (oca_abuse oe)
		{
			throw SDKException.map(oe);
		}
		catch (SystemException se)
		{
			throw SDKException.map(se);
		}
	}

	/**
	 * private helper to determine if a filename ends with a '/'
	 * @param file
	 * @return true or false
	 */
	private boolean endsWithSeparator(String file)
	{
		// This throws on an empty string, which is why callers assert a non-empty path first.
		return (file.charAt(file.length() - 1) == SEPARATOR);
	}

	/**
	 * private helper to determine if a specific string is a filepath OR a folder relative path
	 * to have a confirmation, we should really involve the FRS to see if it is a folder
	 * @return true if this is a full filepath, false OTHERWISE
	 */
	private boolean isFilePath(String remotePath)
	{
		// Only the trailing '/' is checked. A folder path given without '/' counts as a file path.
		return !endsWithSeparator(remotePath);
	}
}
