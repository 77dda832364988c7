package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.exception.MalformedURIException;
import com.dranetor.celib.uri.OcaURI;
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
 *  File repository.
 */
class FileRepository implements IFileRepository
{
    private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepository");

    // separator character for management of logical corba file stores
    static final char SEPARATOR = '/';

	/**
	 * proxyHandler holds the managed service, and fileStore wraps it for all remote calls.
	 */
	private IProxyHandler proxyHandler=null;
	// remote server proxy
	private FileStoreOperations fileStore;

	/**
	 * Read once in the constructor; getName returns this cached value without a server call.
	 */
	private String logicalName;

	/**
	 * Constructor.
	 * @param proxyName name of desired server
	 * @param session security session
	 */
	FileRepository(String proxyName, ISecuritySession session)
			throws SDKException
	{
		// Looks up the file store service for this session, wraps it, and caches the server's
		// logical name. Each failure is logged with server, APS and cluster, then rethrown as
		// SDKException.
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("FileRepository(): server=" + proxyName + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName()); 
			}

            proxyHandler = ServiceMgrFactory.getServiceMgr().getManagedService(
				"NO_ID",
				"FileStoreV2",
				new ServerSpec(proxyName, "fileserver", session.getAPSName(), session.getClusterName()), 
				session.getUserURI(),//userid from login  
				session.getLogonToken(),
				new IManagedService.IHelperFactory()
				{
					public IManagedService.IStubHelper makeHelper()
					{
						return new AbstractStubHelper()
						{
							/****** IStubHelper ********/
							public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
							{
								return FileStoreHelper.narrow(obj);
							}							
							// The managed service calls this to free the underlying stub when it
							// releases it.
							public void release(Object obj)
							{
								((FileStoreOperations)obj).free();
							}
						};
					}
				});
			  
			logger.assertNotNull(proxyHandler, "m_handler");
			
			fileStore = new FileStoreProxy(proxyHandler);

			// This is the first remote call, so connection problems usually surface here as
			// oca_abuse or SystemException.
			logicalName = fileStore.getLogicalName();

            if (logger.isInfoEnabled())
                logger.info("FileRepository(): Logical name="+ logicalName);
		}
		catch (OCAFrameworkException ofe)
		{
            logger.error("FileRepository(): Failed to get service, server=" + proxyName + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), ofe);
			throw SDKException.map(ofe);
		}
		catch (oca_abuse ea)
		{
            logger.error("FileRepository(): failed to get logical name, server=" + proxyName + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), ea);
			throw SDKException.map(ea);
		}
		catch (SystemException se)
		{
            logger.error("FileRepository(): failed to get logical name, server=" + proxyName + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), se);
			throw SDKException.map(se);
		}
	}

	/**
	 * Get the repository identification name.
	 * 
	 * @return the repository name
	 */
	public String getName()
	{
		return logicalName;
	}

	/**
	 * Get the number of files in the repository.
	 * 
	 * @return number of files in the repository
	 * @exception SDK exception
	 */
	public int getCount() throws SDKException
	{
		logger.assertNotNull(fileStore, "m_fileStore");

		try
		{
			return fileStore.counts();
		}
		catch (oca_abuse ea)
		{
			throw SDKException.map(ea);
		}
	}

	/**
	 * Get the total size of repository files in bytes.
	 * 
	 * @return total size of all files in the repository
	 * @exception SDK exception
	 */
	public long getTotalSize() throws SDKException
	{
		logger.assertNotNull(fileStore, "m_fileStore");

		try
		{
			Int64sWire s = fileStore.bytes();
			// The server sends the 64-bit total as two 32-bit halves. For example, MS=1 and LS=5
			// give 4294967301.
			return (long)s.MS << 32 | (s.LS & 0xFFFFFFFFL);
		}
		catch (oca_abuse ea)
		{
			throw SDKException.map(ea);
		}
	}

	/**
	 * Get a listing file properties.
	 * 
	 * @param query
	 *            optional query string for filtering the listing (can be NULL)
	 * @return array of file entry objects
	 * @exception SDK exception
	 */
	public IFileEntry[] listing(String query) throws SDKException
	{
		logger.assertNotNull(fileStore, "m_fileStore");

		try
		{
			FileProp[] fileProps = fileStore.listing(query);
			// A null or empty listing returns null rather than an empty array, so callers must
			// check for null.
			if ((fileProps == null) || (fileProps.length <= 0))
				return null;
			FileEntry[] fileEntries = new FileEntry[fileProps.length];
			for (int i = 0; i < fileProps.length; i++)
			{
				fileEntries[i] = new FileEntry(
						fileProps[i].m_filename,
						fileProps[i].m_attr,
						fileProps[i].m_size);
			}
			return fileEntries;
		}
		catch (oca_abuse oca)
		{
			throw SDKException.map(oca);
		}
		catch (SystemException se)
		{
			throw SDKException.map(se);
		}
	}

	/**
	 * Check for the file existence.
	 * 
	 * @param fileName
	 *            file name
	 * @return true if a file exists in repository
	 * @exception SDK exception
	 */
	public boolean exists(String fileName) throws SDKException
	{
		try
		{
			return fileStore.exists(fileName);
		}
		catch (oca_abuse oca)
		{
			throw SDKException.map(oca);
		}
		catch (SystemException se)
		{
			throw SDKException.map(se);
		}
	}

	/**
	 * Get repository file object.
	 * 
	 * @param fileName
	 *            name of interested file
	 * @return the requested file object
	 * @exception SDK exception
	 */
	public IFileRepositoryObject get(String fileName) throws SDKException
	{
		// get and checkout differ only in the third argument passed to FileRepositoryObject.
		return new FileRepositoryObject(fileStore, fileName, 1);
	}

	/**
	 * Get file to checkout.
	 * 
	 * @param fileName
	 *            name of file to checkout
	 * @return the checked out file object
	 * @exception SDK exception
	 */
	public IFileRepositoryObject checkout(String fileName) throws SDKException
	{
		return new FileRepositoryObject(fileStore, fileName, 3);
	}

	/**
	 * Put a file to the repository. If the archive file name ends with the
	 * separator, the local file name is appended to it.
	 * 
	 * @param localName
	 *            Unqualified local file name (i.e. X:\MyFile.txt or
	 *            /usr/MyFile.txt)
	 * @param fileName
	 *            archive file name or directory path
	 * @return a transaction writing the new file.
	 * @exception SDK exception
	 */
	public IFileTx put(final String localName, final String fileName)
			throws SDKException
	{
		// The writer is declared outside the try so the catch blocks can release it once the
		// server has created it.
		FileSeqWriter writer = null;
		String actualFileName = null;
		try
		{
			// get local file name
			logger.assertTrue((fileName != null) && (fileName.length() > 0), "Assertion failed");

			File inputFile = new File(localName);

			// The source is validated locally before any server call, so no server-side writer
			// exists for an unreadable source or a directory.
			if (!inputFile.canRead() || inputFile.isDirectory())
				throw new SDKException.InvalidArg(localName);

			String targetName;
			// For example, fileName "foo/bar/" with local "/usr/a.txt" gives the target
			// "foo/bar/a.txt".
			if (endsWithSeparator(fileName) == true)
			{
				// concatenate the last part of the input file to the target
				targetName = fileName + inputFile.getName();
			}
			else
				targetName = fileName;

			// create a new file proxy on the server
			final StringHolder newFileName = new StringHolder();
			// The server reports the name it actually used in newFileName; the transaction is
			// built with that name, not with targetName.
			writer = fileStore.put(
					targetName,
					inputFile.length(),
					newFileName);

			logger.assertNotNull(writer, "writer");

			// The writer returned here replaces the original because only it carries the policy
			// overrides.
			writer = FileTxHelper.applyWriterPolicies(writer);

			actualFileName = newFileName.value;

			// From here the transaction owns the writer; this method releases it only on failure.
			return new FileOverwriteTx(writer, localName, inputFile, actualFileName);
		}
		catch (oca_abuse oa)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(oa);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(se);
		}
	}

	/**
	 * Put a byte array into the repository.
	 * 
	 * @param localName
	 *            content to be stored
	 * @param fileName
	 *            archive file name; must not end with the separator
	 * @return The new file
	 * @exception SDK exception
	 */
	public IFileTx put(final byte[] localName, final String fileName)
			throws SDKException
	{
		FileSeqWriter writer = null;
		String actualFileName = null;
		try
		{
			logger.assertTrue((fileName != null) && (fileName.length() > 0), "Assertion failed");

			// Check the fileName param. You must supply the filename. You
			// can't supply a directory name, just a fully qualified file name.
			if (isFileName(fileName) == false)
				throw new SDKException.InvalidArg(fileName);

			final StringHolder newFileName = new StringHolder();
			// The declared size sent to the server is the array length.
			writer = fileStore.put(
					fileName,
					localName.length,
					newFileName);

			logger.assertNotNull(writer, "writer");

			writer = FileTxHelper.applyWriterPolicies(writer);

			actualFileName = newFileName.value;

			return new ByteArrayOverwriteTx(writer, localName, actualFileName);
		}
		catch (oca_abuse oa)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(oa);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(se);
		}
	}

	/**
	 * Put a file into a repository using a unique file name.
	 * 
	 * @param localName
	 *            Local file to be put in the archive
	 * @param fileName
	 *            this is the path. foo/bar/
	 * @param prefix
	 *            default value is null
	 * @param suffix
	 *            default value is null (the local file's extension is used)
	 * @return a filerepository object
	 * @exception SDK exception
	 */
	public IFileTx putUnique(final String localName, final String fileName, String prefix, String suffix)
			throws SDKException
	{
		FileSeqWriter writer = null;
		String actualFileName = null;
		try
		{
			logger.assertTrue((fileName != null) && (fileName.length() > 0), "Assertion failed");

			File inputFile = new File(localName);
			if (!inputFile.canRead() || inputFile.isDirectory())
				throw new SDKException.InvalidArg(localName);

			// Check the fileName param. The fileName param must be a path
			if (isFileName(fileName) == true)
				throw new SDKException.InvalidArg(fileName);

			// if the prefix is null lets set it to an empty string
			if (prefix == null)
				prefix = "";
			// The default suffix is the local extension including the dot: "report.pdf" gives
			// ".pdf", and a name with no dot gives "".
			if (suffix == null)
			{
				String name = inputFile.getName();
				int lastDot = name.lastIndexOf(".");
				if (lastDot == -1)
					suffix = "";
				else
					suffix = name.substring(lastDot);
			}
			long size = inputFile.length();

			final StringHolder newFileName = new StringHolder();
			writer = fileStore.putUnique(
					fileName,
					prefix,
					suffix,
					size,
					newFileName);

			logger.assertNotNull(writer, "writer");

			writer = FileTxHelper.applyWriterPolicies(writer);
			actualFileName = newFileName.value;

			return new FileOverwriteTx(writer, localName, inputFile, actualFileName);
		}
		catch (oca_abuse oa)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(oa);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(se);
		}
	}

	/**
	 * Put a file into a repository using a unique file name.
	 * 
	 * @param localName
	 *            Local file (as byte array) to be put in the archive
	 * @param fileName
	 *            this is the path. foo/bar/
	 * @param prefix
	 *            default value is null
	 * @param suffix
	 *            default value is null
	 * @return a filerepository object.
	 * @exception SDK exception
	 */
	public IFileTx putUnique(final byte[] localName, final String fileName, String prefix, String suffix) throws SDKException
	{
		FileSeqWriter writer = null;
		String actualFileName = null;
		try
		{
			logger.assertTrue((fileName != null) && (fileName.length() > 0), "Assertion failed");
			// Check the fileName param. The fileName param must not be a
			// file name. It must be a directory path.
			if (isFileName(fileName) == true)
				throw new SDKException.InvalidArg(fileName);

			// There is no local name to take an extension from, so both defaults are empty.
			if (prefix == null)
				prefix = "";
			if (suffix == null)
				suffix = "";

			final StringHolder newFileName = new StringHolder();
			writer = fileStore.putUnique(
					fileName,
					prefix,
					suffix,
					localName.length,
					newFileName);

			logger.assertNotNull(writer, "writer");

			writer = FileTxHelper.applyWriterPolicies(writer);
			actualFileName = newFileName.value;
			return new ByteArrayOverwriteTx(writer, localName, actualFileName);
		}
		catch (oca_abuse oa)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(oa);
		}
		catch (SystemException se)
		{
			if (writer != null)
				FileTxHelper.releaseWriter((FileSeqWriter)writer);
			throw SDKException.map(se);
		}
	}

	/**
	 * Remove a file.
	 * 
	 * @param fileName
	 *            name of file to be removed
	 * @return the remove transaction
	 */
	public IFileTx remove(final String fileName) throws SDKException
	{
		return new RemoveTx(fileStore, fileName.toString());
	}

	/**
	 * Copies the repository item with the given URI to the local file path.
	 * 
	 * @param uri
	 * @param localFile
	 * @param isBinary
	 * @throws SDKException
	 */
	public IFileTx copy(final String uri, final String localFile,
			final boolean isBinary) throws SDKException
	{
		try
		{
			// Only the path part of the URI locates the item; a malformed URI is reported as
			// URIFormat.
			OcaURI ocaURI = new OcaURI(uri);
			return new FileCopyTx(this.fileStore, ocaURI.getPath(), localFile, isBinary);
		}
		catch (MalformedURIException fex)
		{
			throw new SDKException.URIFormat(uri, fex);
		}
	}

	/**
	 * Test the repository locality.
	 * 
	 * @return true is file repository is local.
	 */
	private boolean isLocalHost() throws SDKException
	{
		try
		{
			// get remote host name
			String rName = fileStore.getLocalHostname();
			// Compares the host string the server reports with this machine's IP address text,
			// ignoring case.
			return (rName.compareToIgnoreCase(InetAddress.getLocalHost().getHostAddress()) == 0);
		}
		catch (UnknownHostException ue)
		{
			throw new SDKException.Unexpected(ue);
		}
		catch (oca_abuse ea)
		{
			throw SDKException.map(ea);
		}
		catch (SystemException ex)
		{
			throw SDKException.map(ex);
		}
	}

	/**
	 * Test the filename end separator.
	 * 
	 * @return true if the file name ends with the repository separator
	 */
	private boolean endsWithSeparator(String fileName)
	{
		// Requires a non-empty name, since charAt(-1) throws for an empty string; the public
		// callers check the length first.
		return (fileName.charAt(fileName.length() - 1) == SEPARATOR);
	}

	/**
	 * Is this filename a file name (expands to only one file)
	 * 
	 * @param fileName
	 *            name to test
	 * @return true if the file name does not end with the separator
	 */
	private boolean isFileName(String fileName)
	{
		// So "a/b" counts as a file name and "a/b/" as a directory path.
		return (endsWithSeparator(fileName) == false);
	}
}
