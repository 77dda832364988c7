/*
 * Gives client code access to one remote file store. The constructor resolves the store service on
 * the given server with the session's credentials, wraps the handle in a FileStoreProxy and caches
 * the store's logical name. Count, size, listing and existence queries forward to that proxy and
 * turn remote exceptions into SDKException. Each upload variant checks the destination path, opens
 * a remote sequential writer with put or putUnique, applies writer policies through FileTxHelper
 * and returns a transaction holding the writer and the name the store assigned. Retrieval,
 * checkout, removal and copy hand the proxy to RemoteFileObject, RemoveFileTx or FileCopyTx. A
 * trailing '/' marks a directory path throughout.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.ParsedURI;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

class FileRepository implements IFileRepository {

	// local logger
	private static final ILogger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepository");

	/**
	 * Read once from the store in the constructor; getName returns this cached copy without a
	 * remote call.
	 */
	private String logicalName;
	/**
	 * Every repository operation goes through this proxy, which the constructor builds on the
	 * managed-service handler; it is set once construction succeeds.
	 */
	private FileStoreOperations fileStore; // store proxied.
	/**
	 * The handle comes from the service manager; the stub helper given to it narrows the raw CORBA
	 * object and frees stubs on release.
	 */
	private IProxyHandler handler;
	
	/**
	 * A destination path whose last character is this one is treated as a directory, and any other
	 * as a file path.
	 */
	static final char SEPARATOR = '/';

	/**
	 * Construction contacts the server. It resolves the "FileStoreV2" service with the session's
	 * APS, cluster, user URI and logon token, then makes one remote call for the logical name.
	 * Framework, remote and CORBA system failures are logged with server, APS and cluster and
	 * rethrown as SDKException, so no partly built repository is returned.
	 */
	FileRepository( String server, ISecuritySession session ) throws SDKException {
		try {
			if (logger.isInfoEnabled()) {
				logger.info("FileRepository(): server=" + server + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName());
			}			
			handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "FileStoreV2", new ServerSpec(server,
				"fileserver",
				session.getAPSName(),
				session.getClusterName()),
				session.getUserURI(),
				session.getLogonToken(),
				new IManagedService.IHelperFactory() {
			// The helper turns the raw CORBA object into a file store stub with
			// FileStoreHelper.narrow, and on release it calls free on that stub.
			public IManagedService.IStubHelper makeHelper() {
				return new AbstractStubHelper() {
					public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object object ) {
						return FileStoreHelper.narrow(object);
					}
					public void release( Object stub ) {
						((FileStoreOperations)stub).free();
					}
				};
			}
		});
			logger.assertNotNull(handler, "m_handler" );
			fileStore = new FileStoreProxy(handler);
			// This is the first remote call on the proxy; its failures arrive as oca_abuse or
			// SystemException and are handled by the catches below.
			logicalName = fileStore.getLogicalName();
			if (logger.isDebugEnabled()) {
				logger.debug("FileRepository(): Logical name=" + logicalName);
			}
		} catch (OCAFrameworkException ofe) {
			logger.error("FileRepository(): Failed to get service, server=" + server + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), ofe);
			throw SDKException.map(ofe);
		} catch (oca_abuse abuse) {
			logger.error("FileRepository(): failed to get logical name, server=" + server + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), abuse);
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			logger.error("FileRepository(): failed to get logical name, server=" + server + ", aps=" + session.getAPSName() + ",cluster=" + session.getClusterName(), se);
			throw SDKException.map(se);
		}
	}

	public String getName() {
		return logicalName;
	}

	public int getCount() throws SDKException	{
		logger.assertNotNull(fileStore, "m_fileStore");
		try {
			return fileStore.counts();
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		}
	}

	public long getTotalSize() throws SDKException	{
		logger.assertNotNull(fileStore, "m_fileStore");
		try {
			Int64sWire wire = fileStore.bytes();
			// The store reports its byte total as two 32-bit halves. Masking LS keeps a negative
			// low word from sign-extending over the high half: MS=1, LS=-1 gives
			// (1<<32)|0xFFFFFFFF = 8589934591.
			return (((long)wire.MS) << 32) | (wire.LS & 0xFFFFFFFFL);
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		}
	}

	public IFileEntry[] listing( String a_path ) throws SDKException {
		logger.assertNotNull(fileStore, "m_fileStore");
		try {
			FileProp[] filepropItems = fileStore.listing(a_path);
			// A null or empty listing from the store yields null rather than an empty array, so
			// callers must check for null. Otherwise each FileProp becomes a FileEntry with its
			// name, attributes and size, in the store's order.
			if (filepropItems != null && filepropItems.length > 0) {
				FileEntry[] entries = new FileEntry[filepropItems.length];
				for ( int i = 0; i < filepropItems.length; i++ ) {
					entries[i] = new FileEntry(filepropItems[i].m_filename, filepropItems[i].m_attr, 
			  			filepropItems[i].m_size);
				}
				return entries;
			} else {
				return null;
			}		
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	public boolean exists( String path ) throws SDKException {
		try {
			return fileStore.exists(path);
		} catch (oca_abuse abuse) {
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	public IFileRepositoryObject get( String uri ) throws SDKException {
		// Wraps the store and URI in a RemoteFileObject with the value 1; checkout differs only by
		// passing 3.
		return new RemoteFileObject(fileStore, uri, 1);
	}
	
	public IFileRepositoryObject checkout( String uri ) throws SDKException	{
		return new RemoteFileObject(fileStore, uri, 3);
	}

	/**
	 * Uploads a local file: fs must name a readable file that is not a directory, or InvalidArg is
	 * thrown. A destination ending in '/' gets the local file name appended, so "docs/" with fs
	 * "/tmp/a.txt" becomes "docs/a.txt". The store reports the final name through nameHolder, and
	 * the returned FileOverwriteTx carries the policy-applied writer, the local file and that
	 * name.
	 */
	public IFileTx put( String fs, String destRepPath ) throws SDKException {
		FileSeqWriter writer = null;		
		try {
			logger.assertTrue((destRepPath != null) && (destRepPath.length() > 0), "Assertion failed");
			File file = new File(fs);
			if (file.canRead() == false || file.isDirectory()) {
				throw new SDKException.InvalidArg(fs);
			}
			if (this.endsWithSeparator(destRepPath)) {
				destRepPath = destRepPath + file.getName();
			}			
			StringHolder nameHolder = new StringHolder();
			// The local file length at this moment is sent to the store as the expected size.
			writer = fileStore.put(destRepPath, file.length(), nameHolder);	
			logger.assertNotNull(writer, "writer" ); 
			writer = FileTxHelper.applyWriterPolicies(writer);
			String fileName = nameHolder.value;						
			return new FileOverwriteTx(writer, fs, file, fileName);
		} catch (oca_abuse abuse) {
			// If a remote call fails after the writer was opened, the writer is freed before
			// rethrowing, so the server-side writer does not stay open.
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(se);
		}
	}

	/**
	 * Shared by the byte-array, size-only and stream put overloads. Unlike put with a local file,
	 * the destination here must be a file path, and a trailing '/' raises InvalidArg. A null
	 * stream is replaced by an empty one, so the size-only overload yields a transaction whose
	 * stream supplies no bytes.
	 */
	private IPutStreamTx openPutStream( InputStream is, long size, String destRepPath ) throws SDKException {
		FileSeqWriter writer = null;		
		try {
			// The non-empty check comes first because isFilePath reads the last character of the
			// path.
			logger.assertTrue((destRepPath != null) && (destRepPath.length() > 0), "Assertion failed");
			// directory paths are rejected
			if (!this.isFilePath(destRepPath)) {
				throw new SDKException.InvalidArg(destRepPath);
			}
			StringHolder nameHolder = new StringHolder();
			writer = fileStore.put(destRepPath, size, nameHolder);
			logger.assertNotNull(writer, "writer" );
			writer = FileTxHelper.applyWriterPolicies(writer);
			String writerFileName = nameHolder.value;
			return new StreamOverwriteTx(writer, (is != null) ? is : new ByteArrayInputStream(new byte[0]), writerFileName);
		} catch (oca_abuse abuse) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(se);
		}
	}

	public IFileTx put( byte[] data, String destRepPath ) throws SDKException {
		// The array length becomes the declared size; a null array throws NullPointerException
		// here, before openPutStream runs.
		return openPutStream(new ByteArrayInputStream(data), data.length, destRepPath);
	}	

	public IFileTx put( long size, String destRepPath )	throws SDKException {
		return openPutStream(null, size, destRepPath);	
	}

	public IPutStreamTx put( long size, InputStream is, String destRepPath ) throws SDKException {
		return openPutStream(is, size, destRepPath);
	}
	
	public IPutStreamTx putUnique( long size, InputStream is, String destRepPath, String pfx, String sfx ) throws SDKException {
		return openPutUniqueStream(is, size, destRepPath, pfx, sfx);
	}

	/**
	 * Here destRepPath must be a directory ending in '/', and the store picks a unique name inside
	 * it from pfx and sfx. A null prefix becomes empty. A null suffix is taken from the local file
	 * name's last '.' onward, so "report.final.pdf" gives ".pdf" and "README" gives "".
	 */
	public IFileTx putUnique( String fs, String destRepPath, String pfx, String sfx ) throws SDKException {
		FileSeqWriter writer = null;		
		try {
			logger.assertTrue((destRepPath != null) && (destRepPath.length() > 0), "Assertion failed");
			File file = new File(fs);
			if (file.canRead() == false || file.isDirectory()) {
				throw new SDKException.InvalidArg(fs);
			}
			if (this.isFilePath(destRepPath)) {
				throw new SDKException.InvalidArg(destRepPath);
			}
			if (pfx == null) pfx = "";
			if (sfx == null) {
				String orgName = file.getName();
				int idx = orgName.lastIndexOf(".");
				if (idx == -1) {
					sfx = "";
				} else {
					sfx = orgName.substring(idx);
				}
			}
			long size = file.length();
			StringHolder nameHolder = new StringHolder();
			writer = fileStore.putUnique(destRepPath, pfx, sfx, size, nameHolder);
			logger.assertNotNull(writer, "writer" );
			writer = FileTxHelper.applyWriterPolicies(writer);
			String fileName = nameHolder.value;
			return new FileOverwriteTx(writer, fs, file, fileName);
		} catch (oca_abuse abuse) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(se);
		}
	}	
	
    /**
     * Stream counterpart of putUnique with a local file. It applies the same directory-only rule,
     * but a null suffix becomes empty because there is no file name to derive one from. A null
     * stream is replaced by an empty one, as in openPutStream.
     */
    private IPutStreamTx openPutUniqueStream( InputStream is, long size, String destRepPath, String pfx, String sfx ) throws SDKException {
		FileSeqWriter writer = null;		
		try {
			logger.assertTrue((destRepPath != null) && (destRepPath.length() > 0), "Assertion failed");
			if (this.isFilePath(destRepPath)) {
				throw new SDKException.InvalidArg(destRepPath);
			}
			if (pfx == null) pfx = "";
			if (sfx == null) sfx = "";
			StringHolder nameHolder = new StringHolder();
			writer = fileStore.putUnique(destRepPath, pfx, sfx, size, nameHolder);
			logger.assertNotNull(writer, "writer");
       		writer = FileTxHelper.applyWriterPolicies(writer);
			String writerFileName = nameHolder.value;
			
			return new StreamOverwriteTx(writer, (is != null)? is : new ByteArrayInputStream(new byte[0]), writerFileName);
		} catch (oca_abuse abuse) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(abuse);
		} catch (SystemException se) {
			if (writer != null) {
				FileTxHelper.freeWriter(writer);
			}
			throw SDKException.map(se);
		}
	}

	public IFileTx putUnique( byte[] data, String destRepPath, String pfx, String sfx )	throws SDKException	{
		return openPutUniqueStream( new ByteArrayInputStream( data ), data.length, destRepPath, pfx, sfx );
    }
	
	public IFileTx putUnique( long size, String destRepPath, String pfx, String sfx ) throws SDKException {
    	return openPutUniqueStream( null, size, destRepPath, pfx, sfx );
	}
	
	public IFileTx remove( String destRepPath ) throws SDKException {
		return new RemoveFileTx(fileStore, destRepPath.toString());
	}
 
	public IFileTx copy( String src, String dest, boolean overwrite ) throws SDKException {		
		try {			
			// Only the path part of src, parsed as a URI, is passed on, while dest is passed as
			// given. A malformed src is reported as URIFormat with the original string.
			ParsedURI srcRepPath = new ParsedURI(src);
			return new FileCopyTx(fileStore, srcRepPath.getPath(), dest,overwrite);
		} catch (URIFormatException urie) {
			throw new SDKException.URIFormat(src, urie);
		}
	}

	private boolean isLocalHost() throws SDKException {
		try {
			// Compares the host name the store reports with this machine's IP address text from
			// InetAddress.getLocalHost, ignoring case; the result is true only when the two
			// strings match.
			return fileStore.getLocalHostname().compareToIgnoreCase(InetAddress.getLocalHost().getHostAddress()) == 0;
		} catch (UnknownHostException uhe) {
			throw new SDKException.Unexpected(uhe);
		} catch (oca_abuse  oe) {
			throw SDKException.map(oe);
		} catch (SystemException se) {
			throw SDKException.map(se);
		}
	}

	private boolean endsWithSeparator( String str ) {
		// Precondition: str is non-empty, otherwise charAt(-1) throws
		// StringIndexOutOfBoundsException.
		return str.charAt(str.length() - 1) == SEPARATOR;
	}
	
	private boolean isFilePath( String str )	{
		return !this.endsWithSeparator(str);
	}

}
