/*
 * Keeps a lazily loaded list of the files stored under one repository folder and stages changes to
 * them until commit or abort. Each index of files matches the same index of fileNames, which is
 * backed by the property bag. A null entry in files means the file has not been loaded yet, and
 * get checks it out from the repository on first access. Adds and replaces create upload
 * transactions. Removals and path changes queue delete transactions in pendingTransactions. Write
 * operations first call checkRight, which is a no-op when no security info was supplied.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.ParsedURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class FileList extends AbstractList implements IFiles
{
	/**
	 * Logger for this list, registered under the name of the Files category.
	 */
	private static final Logger2 traceLogger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
	/**
	 * Opened on first use by getRepository from the host part of frsPath, then reused for every
	 * later call.
	 */
	private IFileRepository repository;
	/**
	 * Passed to the repository factory when the repository is opened, and handed on to lists made
	 * by copy.
	 */
	ISecuritySession securitySession;
	/**
	 * Path part of frsPath, always ending in '/'; buildFilePath and buildUniquePath start every
	 * target path from it.
	 */
	private String basePath;
	/**
	 * Delete transactions queued by remove and tryOverwriteRemote; commit runs them and abort
	 * clears them. It starts as the shared empty list and is swapped for a real list by
	 * ensurePendingList before the first add.
	 */
	private List pendingTransactions = EmptyCollections.EMPTY_LIST;
	private String frsPath;
	/**
	 * View over the file-name properties (a count under SI_NUM_FILES and entries from SI_FILE0
	 * on); it must stay the same length as files.
	 */
	private PropertyArrayHelper fileNames;
	private PropertyBag properties;
	/**
	 * One slot per name in fileNames; null until get loads the entry or an add/replace stores a
	 * new local file.
	 */
	private List files;
	/**
	 * When null, checkRight skips every access check; initWithPath leaves it null.
	 */
	private ISecurityInfo securityInfo;
	/**
	 * Set once right 6 has been verified, so later write calls skip that check.
	 */
	boolean rightsChecked;

	/**
	 * Sets up a list for the given folder URI without security info, so no access checks are made
	 * on it.
	 */
	void initWithPath(PropertyBag props, String cuid, ISecuritySession securitySession)
	{
		this.frsPath = cuid;
		this.initFiles(props, securitySession);
	}

	/**
	 * Reads the folder URI from the bag's SI_PATH property. securityInfo is stored after
	 * initFiles, which does not read it.
	 */
	void initWithSecurity(PropertyBag props, ISecuritySession securitySession, ISecurityInfo securityInfo)
	{
		this.frsPath = props.getString(PropertyIDs.SI_PATH);
		this.initFiles(props, securitySession);
		this.securityInfo = securityInfo;
	}

	/**
	 * Writes the current frsPath back into the property bag under SI_PATH.
	 */
	void updatePathProperty()
	{
		this.properties.setProperty(PropertyIDs.SI_PATH, this.frsPath);
	}

	/**
	 * Both init methods call this once, after frsPath has been set, because frsPath is parsed here
	 * to derive basePath.
	 */
	private void initFiles(PropertyBag props, ISecuritySession securitySession)
	{
		this.properties = props;
		this.fileNames = new PropertyArrayHelper(props, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
		// Sized to the number of names already in the bag; every slot is filled with null, so the
		// entries load lazily.
		this.files = new ArrayList(this.fileNames.size());
		int i = 0;

		// Files are loaded lazily; start with an empty slot per name
		for(int l = this.fileNames.size(); i < l; ++i)
		{
			this.files.add((Object)null);
		}

		ParsedURI uri = null;

		try
		{
			uri = new ParsedURI(this.frsPath);
		}
		catch(InvalidURIException ourse)
		{
			// The path came from the caller or the property bag, so a parse failure here is
			// reported as an unchecked error.
			throw new SDKRuntimeException.Unexpected();
		}

		// For example, a path of "/a/b" becomes "/a/b/" so that names can be appended directly.
		this.basePath = uri.getPath();
		if(!this.basePath.endsWith("/"))
		{
			this.basePath = this.basePath + "/";
		}

		this.securitySession = securitySession;
	}

	public int size()
	{
		return this.files.size();
	}

	public String getFRSPathURL()
	{
		return this.frsPath;
	}

	/**
	 * Checks right 61 on every call, with no caching. It builds a second list over a copy of the
	 * properties that points at newPath. Each slot of that list is filled at once with a
	 * RemoteFileImpl holding a copy transaction from the old object to the new path. Nothing is
	 * written until the returned list is committed.
	 */
	public IFiles copy(String newPath) throws SDKException
	{
		this.checkRight(61);
		PropertyBag propBag = this.properties.copy();
		propBag.setProperty(PropertyIDs.SI_PATH, newPath);
		FileList newFiles = new FileList();
		newFiles.initWithSecurity(propBag, this.securitySession, this.securityInfo);
		ParsedURI folderURI = null;

		try
		{
			folderURI = new ParsedURI(newPath);
		}
		catch(InvalidURIException ourse)
		{
			throw new SDKException.URIFormat(newPath, ourse);
		}

		// Used as it stands, without the trailing '/' that initFiles adds to basePath; the file
		// name is appended directly to it.
		String newBasePath = folderURI.getPath();
		List files = newFiles.files;

		for(int i = 0; i < files.size(); ++i)
		{
			RemoteFileImpl newRemoteFile = new RemoteFileImpl();
			String name = (String)this.fileNames.get(i);
			String oldFile = this.frsPath + name;
			// Source objects are looked up by frsPath plus name, the same form loadFile uses.
			newRemoteFile.initFrom(this.getRepository().get(oldFile), newBasePath + name);
			files.set(i, newRemoteFile);
		}

		return newFiles;
	}

	public IProperties properties()
	{
		return (IProperties)this.properties;
	}

	/**
	 * Loads and caches the entry on first access, so repeated calls return the same proxy object
	 * until commit clears the slot.
	 */
	public Object get(int index)
	{
		Object file = this.files.get(index);
		if(file == null)
		{
			file = this.loadFile(index);
			this.files.set(index, file);
		}

		return file;
	}

	/**
	 * AbstractList.remove cannot throw a checked exception, so a failed right 6 check becomes an
	 * UnsupportedOperationException.
	 */
	public Object remove(int index)
	{
		try
		{
			this.checkRight(6);
		}
		catch(SDKException ourse)
		{
			throw new UnsupportedOperationException(ourse.getMessage());
		}

		Object file = this.files.remove(index);
		// An entry that was never loaded is checked out by its name. fileNames is shrunk only
		// after this point, so loadFile still finds the name at this index.
		if(file == null)
		{
			file = this.loadFile(index);
		}

		this.fileNames.remove(index);
		IFile removedFile = (IFile)file;
		// A remote file has its pending changes dropped and a repository delete queued; the delete
		// runs only in commit. A local file only has its upload transaction aborted.
		if(removedFile instanceof IRemoteFile)
		{
			try
			{
				removedFile.abort();
				IFileTx deleteFileTx = this.getRepository().remove(((IRemoteFile)removedFile).getURL());
				this.ensurePendingList();
				this.pendingTransactions.add(deleteFileTx);
			}
			catch(SDKException ourse)
			{
				throw new SDKRuntimeException.Unexpected(ourse);
			}
		}
		else
		{
			removedFile.abort();
		}

		return removedFile;
	}

	/**
	 * Checks out frsPath plus the stored name and wraps the result in a proxy that carries
	 * securityInfo. Checked failures are rethrown unchecked because it is reached from get and
	 * remove.
	 */
	private Object loadFile(int index)
	{
		String name = (String)this.fileNames.get(index);
		String uri = this.frsPath + name;
		IFileRepositoryObject file = null;

		try
		{
			file = this.getRepository().checkout(uri);
			return new RemoteFileProxy(file, this.securityInfo);
		}
		catch(SDKException ourse)
		{
			throw new SDKRuntimeException.Unexpected(ourse);
		}
	}

	/**
	 * Passes no old file to putFile, so the upload always goes to a new repository path. The new
	 * LocalFile is appended to files and its name to fileNames, so the two lists stay aligned.
	 */
	public ILocalFile addFile(String fileName, String prefix, String extility, String fileDescription, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);
		IFileTx tx = this.putFile((IFile)null, fileName, prefix, extility, fileDescription, contentType);
		LocalFile newFile = new LocalFile(fileName, tx, deleteAfterUpload, contentType, prefix);
		this.files.add(newFile);
		this.fileNames.add(newFile.getName());
		return newFile;
	}

	public ILocalFile addFile(File file, String prefix, String extility, String fileDescription, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);

		try
		{
			IFileTx tx = this.putFile((IFile)null, file.getPath(), prefix, extility, fileDescription, contentType);
			LocalFile newFile = new LocalFile(file, tx, deleteAfterUpload, contentType, prefix);
			this.files.add(newFile);
			this.fileNames.add(newFile.getName());
			return newFile;
		}
		catch(IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
	}

	/**
	 * The repository chooses the final name under the folder path from buildUniquePath, using
	 * prefix and extility.
	 */
	public ILocalFile addUniqueFile(String fileName, String prefix, String extility, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);
		IFileTx tx = this.putUniqueFile(fileName, prefix, extility, contentType);
		LocalFile newFile = new LocalFile(fileName, tx, deleteAfterUpload, contentType, prefix);
		this.files.add(newFile);
		this.fileNames.add(newFile.getName());
		return newFile;
	}

	public ILocalFile addUniqueFile(File file, String prefix, String extility, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);

		try
		{
			IFileTx tx = this.putUniqueLocalFile(file, prefix, extility, contentType);
			LocalFile newFile = new LocalFile(file, tx, deleteAfterUpload, contentType, prefix);
			this.files.add(newFile);
			this.fileNames.add(newFile.getName());
			return newFile;
		}
		catch(IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
	}

	public ILocalFile addUniqueFile(String fileName, boolean deleteAfterUpload) throws SDKException
	{
		return this.addUniqueFile(fileName, (String)null, (String)null, (String)null, deleteAfterUpload);
	}

	public ILocalFile addUniqueFile(File file, boolean deleteAfterUpload) throws SDKException
	{
		return this.addUniqueFile(file, (String)null, (String)null, (String)null, deleteAfterUpload);
	}

	/**
	 * The old entry is loaded if needed and aborted. A null prefix or content type is taken from
	 * the old file when it is a LocalFile or ByteFile. If putFile returns null, the old remote
	 * file was overwritten in place, so the list entry and name stay as they were. In every case
	 * the old file object is returned.
	 */
	public IFile replace(int index, String fileName, String prefix, String extility, String fileDescription, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);
		IFile oldFile = (IFile)this.get(index);
		oldFile.abort();
		if(prefix == null && oldFile instanceof LocalFile)
		{
			prefix = ((LocalFile)oldFile).getPrefix();
		}

		if(prefix == null && oldFile instanceof ByteFile)
		{
			prefix = ((ByteFile)oldFile).getPrefix();
		}

		if(contentType == null && oldFile instanceof LocalFile)
		{
			contentType = ((LocalFile)oldFile).getContentType();
		}

		if(contentType == null && oldFile instanceof ByteFile)
		{
			contentType = ((ByteFile)oldFile).getContentType();
		}

		IFileTx tx = this.putFile(oldFile, fileName, prefix, extility, fileDescription, contentType);
		if(tx != null)
		{
			LocalFile newFile = new LocalFile(fileName, tx, deleteAfterUpload, contentType, prefix);
			this.files.set(index, newFile);
			this.fileNames.set(index, newFile.getName());
		}

		return oldFile;
	}

	public IFile replace(int index, File file, String prefix, String extility, String fileDescription, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);

		try
		{
			IFile oldFile = (IFile)this.get(index);
			if(prefix == null && oldFile instanceof LocalFile)
			{
				prefix = ((LocalFile)oldFile).getPrefix();
			}

			if(prefix == null && oldFile instanceof ByteFile)
			{
				prefix = ((ByteFile)oldFile).getPrefix();
			}

			if(contentType == null && oldFile instanceof LocalFile)
			{
				contentType = ((LocalFile)oldFile).getContentType();
			}

			if(contentType == null && oldFile instanceof ByteFile)
			{
				contentType = ((ByteFile)oldFile).getContentType();
			}

			oldFile.abort();
			IFileTx tx = this.putFile(oldFile, file.getPath(), prefix, extility, fileDescription, contentType);
			if(tx != null)
			{
				LocalFile newFile = new LocalFile(file, tx, deleteAfterUpload, contentType, prefix);
				this.files.set(index, newFile);
				this.fileNames.set(index, newFile.getName());
			}

			return oldFile;
		}
		catch(IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
	}

	/**
	 * Delegates with every optional argument null, so prefix and content type come from the old
	 * file.
	 */
	public IFile replace(int index, String fileName, boolean deleteOldFileAfterUpload) throws SDKException
	{
		return this.replace(index, fileName, (String)null, (String)null, (String)null, (String)null, deleteOldFileAfterUpload);
	}

	public IFile replace(int index, File file, boolean deleteOldFileAfterUpload) throws SDKException
	{
		return this.replace(index, file, (String)null, (String)null, (String)null, (String)null, deleteOldFileAfterUpload);
	}

	/**
	 * When extility is null, it defaults to the old name's extension, found with lastIndexOf on
	 * the code 46, which is '.'. For example, "report.final.pdf" gives "pdf"; a name without a dot
	 * leaves it null. Unlike replace, this always stores a new LocalFile, because putUniqueFile
	 * never overwrites in place.
	 */
	public IFile replaceUnique(int index, String fileName, String prefix, String extility, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);
		IFile oldFile = (IFile)this.get(index);
		String oldFileName = oldFile.getName();
		if(prefix == null && oldFile instanceof LocalFile)
		{
			prefix = ((LocalFile)oldFile).getPrefix();
		}

		if(prefix == null && oldFile instanceof ByteFile)
		{
			prefix = ((ByteFile)oldFile).getPrefix();
		}

		if(contentType == null && oldFile instanceof LocalFile)
		{
			contentType = ((LocalFile)oldFile).getContentType();
		}

		if(contentType == null && oldFile instanceof ByteFile)
		{
			contentType = ((ByteFile)oldFile).getContentType();
		}

		if(extility == null)
		{
			int lastDotPos = oldFileName.lastIndexOf(46);
			if(lastDotPos != -1)
			{
				extility = oldFileName.substring(lastDotPos + 1);
			}
		}

		oldFile.abort();
		IFileTx tx = this.putUniqueFile(fileName, prefix, extility, contentType);
		LocalFile newFile = new LocalFile(fileName, tx, deleteAfterUpload, contentType, prefix);
		this.files.set(index, newFile);
		this.fileNames.set(index, newFile.getName());
		return oldFile;
	}

	public IFile replaceUnique(int index, File file, String prefix, String extility, String contentType, boolean deleteAfterUpload) throws SDKException
	{
		this.checkRight(6);

		try
		{
			IFile oldFile = (IFile)this.get(index);
			if(prefix == null && oldFile instanceof LocalFile)
			{
				prefix = ((LocalFile)oldFile).getPrefix();
			}

			if(prefix == null && oldFile instanceof ByteFile)
			{
				prefix = ((ByteFile)oldFile).getPrefix();
			}

			if(contentType == null && oldFile instanceof LocalFile)
			{
				contentType = ((LocalFile)oldFile).getContentType();
			}

			if(contentType == null && oldFile instanceof ByteFile)
			{
				contentType = ((ByteFile)oldFile).getContentType();
			}

			oldFile.abort();
			IFileTx tx = this.putUniqueLocalFile(file, prefix, extility, contentType);
			LocalFile newFile = new LocalFile(file, tx, deleteAfterUpload, contentType, prefix);
			this.files.set(index, newFile);
			this.fileNames.set(index, newFile.getName());
			return oldFile;
		}
		catch(IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
	}

	public IFile replaceUnique(int index, String fileName, boolean deleteOldFileAfterUpload) throws SDKException
	{
		return this.replaceUnique(index, fileName, (String)null, (String)null, (String)null, deleteOldFileAfterUpload);
	}

	public IFile replaceUnique(int index, File file, boolean deleteOldFileAfterUpload) throws SDKException
	{
		return this.replaceUnique(index, file, (String)null, (String)null, (String)null, deleteOldFileAfterUpload);
	}

	public ILocalFile addFile(String fileName, boolean deleteAfterUpload) throws SDKException
	{
		return this.addFile((String)fileName, (String)null, (String)null, (String)null, (String)null, deleteAfterUpload);
	}

	public ILocalFile addFile(File file, boolean deleteAfterUpload) throws SDKException
	{
		return this.addFile((File)file, (String)null, (String)null, (String)null, (String)null, deleteAfterUpload);
	}

	public ILocalFile addFile(String fileName) throws SDKException
	{
		return this.addFile((String)fileName, (boolean)false);
	}

	public ILocalFile addFile(File file) throws SDKException
	{
		return this.addFile((File)file, (boolean)false);
	}

	public ILocalFile addUniqueFile(String fileName) throws SDKException
	{
		return this.addUniqueFile((String)fileName, (boolean)false);
	}

	public ILocalFile addUniqueFile(File file) throws SDKException
	{
		return this.addUniqueFile((File)file, (boolean)false);
	}

	public IFile replace(int index, String fileName) throws SDKException
	{
		return this.replace((int)index, (String)fileName, (boolean)false);
	}

	public IFile replace(int index, File file) throws SDKException
	{
		return this.replace((int)index, (File)file, (boolean)false);
	}

	public IFile replaceUnique(int index, String fileName) throws SDKException
	{
		return this.replaceUnique((int)index, (String)fileName, (boolean)false);
	}

	public IFile replaceUnique(int index, File file) throws SDKException
	{
		return this.replaceUnique((int)index, (File)file, (boolean)false);
	}

	/**
	 * fileName is null on the byte path, so without a description buildFilePath would have no file
	 * name to append; a null description is therefore rejected with InvalidArg.
	 */
	public ILocalFile addFile(byte[] contents, String prefix, String extility, String fileDescription, String contentType) throws SDKException
	{
		this.checkRight(6);
		if(fileDescription == null)
		{
			throw new SDKException.InvalidArg(fileDescription);
		}
		else
		{
			IFileTx tx = this.putBytes((IFile)null, contents, prefix, extility, fileDescription, contentType);
			ByteFile newFile = new ByteFile(tx, contentType, prefix);
			this.files.add(newFile);
			this.fileNames.add(newFile.getName());
			return newFile;
		}
	}

	public ILocalFile addUniqueFile(byte[] contents, String prefix, String extility, String contentType) throws SDKException
	{
		this.checkRight(6);
		IFileTx tx = this.putUniqueBytes(contents, prefix, extility, contentType);
		ByteFile newFile = new ByteFile(tx, contentType, prefix);
		this.files.add(newFile);
		this.fileNames.add(newFile.getName());
		return newFile;
	}

	public ILocalFile addUniqueFile(byte[] contents) throws SDKException
	{
		return this.addUniqueFile(contents, (String)null, (String)null, (String)null);
	}

	/**
	 * As with the byte variant of addFile, a description is required. A null transaction means the
	 * old remote file at the same path was overwritten in place, so the entry is left unchanged.
	 */
	public IFile replace(int index, byte[] contents, String prefix, String extility, String fileDescription, String contentType) throws SDKException
	{
		this.checkRight(6);
		if(fileDescription == null)
		{
			throw new SDKException.InvalidArg(fileDescription);
		}
		else
		{
			IFile oldFile = (IFile)this.get(index);
			oldFile.abort();
			IFileTx tx = this.putBytes(oldFile, contents, prefix, extility, fileDescription, contentType);
			if(tx != null)
			{
				ByteFile newFile = new ByteFile(tx, contentType, prefix);
				this.files.set(index, newFile);
				this.fileNames.set(index, newFile.getName());
			}

			return oldFile;
		}
	}

	/**
	 * Always replaces the entry with a new ByteFile under a name chosen by the repository; prefix
	 * and content type are not inherited here.
	 */
	public IFile replaceUnique(int index, byte[] contents, String prefix, String extility, String contentType) throws SDKException
	{
		this.checkRight(6);
		IFile oldFile = (IFile)this.get(index);
		oldFile.abort();
		IFileTx tx = this.putUniqueBytes(contents, prefix, extility, contentType);
		ByteFile newFile = new ByteFile(tx, contentType, prefix);
		this.files.set(index, newFile);
		this.fileNames.set(index, newFile.getName());
		return oldFile;
	}

	public IFile replaceUnique(int index, byte[] contents) throws SDKException
	{
		return this.replaceUnique(index, contents, (String)null, (String)null, (String)null);
	}

	/**
	 * Every non-null entry gets a commit attempt. Each failure is collected and the loop
	 * continues. Committed slots are set back to null, so the next get reloads the stored state.
	 * Queued deletes run in reverse order, and each one is dropped from the queue once it
	 * succeeds. The collector is closed after both passes.
	 */
	public void commit() throws SDKException
	{
		SDKExceptionsCollector exceptionCollector = new SDKExceptionsCollector();

		IFile nextFile;
		int i;
		for(i = 0; i < this.files.size(); ++i)
		{
			nextFile = (IFile)this.files.get(i);
			if(nextFile != null)
			{
				try
				{
					nextFile.commit();
					this.files.set(i, (Object)null);
				}
				catch(SDKException ourse)
				{
					exceptionCollector.collect(ourse);
				}
			}
		}

		// Pending transactions are committed from last to first
		ListIterator txIter = this.pendingTransactions.listIterator(this.pendingTransactions.size());
		// The iterator's remove takes out only the committed transactions, so any failed ones stay
		// queued.
		while(txIter.hasPrevious())
		{
			IFileTx nextTx = (IFileTx)txIter.previous();

			try
			{
				nextTx.commit();
				txIter.remove();
			}
			catch(SDKException ourse)
			{
				exceptionCollector.collect(ourse);
			}
		}

		exceptionCollector.close();
	}

	/**
	 * Aborts every loaded or added entry and drops all queued deletes. The slots keep their
	 * objects, and fileNames is not rolled back.
	 */
	public void abort()
	{
		for(int i = 0; i < this.files.size(); ++i)
		{
			IFile nextFile = (IFile)this.files.get(i);
			if(nextFile != null)
			{
				nextFile.abort();
			}
		}

		this.pendingTransactions.clear();
	}

	/**
	 * Builds the target path from basePath, an optional content-type folder, and either the
	 * description (with optional prefix and extension) or the last part of fileName. For example,
	 * basePath "/docs/", contentType "text", prefix "a_", description "report" and extility "pdf"
	 * give "/docs/text/a_report.pdf". With no description, fileName "/tmp/x.txt" gives
	 * "/docs/text/x.txt"; in that case prefix and extility are ignored.
	 */
	private String buildFilePath(String fileName, String prefix, String extility, String fileDescription, String contentType)
	{
		StringBuffer filePath = new StringBuffer(this.basePath);
		if(contentType != null)
		{
			filePath.append(contentType);
			if(filePath.charAt(filePath.length() - 1) != '/')
			{
				filePath.append("/");
			}
		}

		if(fileDescription != null)
		{
			if(prefix != null)
			{
				filePath.append(prefix);
			}

			filePath.append(fileDescription);
			if(extility != null)
			{
				filePath.append(".");
				filePath.append(extility);
			}
		}
		else if(fileName != null)
		{
			filePath.append((new File(fileName)).getName());
		}

		return filePath.toString();
	}

	/**
	 * All three callers pass a null fileName, so the result is the folder only. For example,
	 * basePath "/docs/" and contentType "img" give "/docs/img/". The prefix and extension go
	 * separately to the repository's putUnique.
	 */
	private String buildUniquePath(String prefix, String extility, String fileName, String contentType)
	{
		String filePath = this.basePath;
		if(contentType != null)
		{
			filePath = filePath + contentType;
			if(!filePath.endsWith("/"))
			{
				filePath = filePath + '/';
			}
		}

		if(fileName != null)
		{
			if(prefix != null)
			{
				fileName = prefix + fileName;
			}

			if(extility != null)
			{
				fileName = fileName + '.' + extility;
			}

			filePath = filePath + fileName;
		}

		return filePath;
	}

	/**
	 * For a remote old file, tryOverwriteRemote either writes over it in place (and null is
	 * returned) or queues its deletion before the new put. A null or local old file always leads
	 * to a fresh put.
	 */
	private IFileTx putFile(IFile oldFile, String fileName, String prefix, String extility, String fileDescription, String contentType) throws SDKException
	{
		String filePath = this.buildFilePath(fileName, prefix, extility, fileDescription, contentType);
		if(oldFile instanceof IRemoteFile && this.tryOverwriteRemote((IRemoteFile)oldFile, fileName, filePath))
		{
			return null;
		}
		else
		{
			return this.getRepository().put(fileName, filePath);
		}
	}

	/**
	 * dataSource is the local file name from putFile or the bytes from putBytes. If the old file's
	 * URI path equals the new path, the old file's pending changes are aborted and its content is
	 * overwritten, which returns true. Otherwise a delete of the old URL is queued for commit and
	 * false is returned.
	 */
	private boolean tryOverwriteRemote(IRemoteFile oldFile, Object dataSource, String newFilePath) throws SDKException
	{
		String oldFilePath = oldFile.getURL();

		ParsedURI oldFileURI;
		try
		{
			oldFileURI = new ParsedURI(oldFilePath);
		}
		catch(InvalidURIException ourse)
		{
			throw new SDKException.URIFormat(oldFilePath, ourse);
		}

		if(oldFileURI.getPath().equals(newFilePath))
		{
			oldFile.abort();
			if(dataSource instanceof String)
			{
				oldFile.overwrite((String)dataSource);
			}
			else if(dataSource instanceof byte[])
			{
				oldFile.overwrite((byte[])((byte[])dataSource));
			}

			return true;
		}
		else
		{
			this.ensurePendingList();
			IFileTx tx = this.getRepository().remove(oldFilePath);
			this.pendingTransactions.add(tx);
			return false;
		}
	}

	/**
	 * The string name is passed straight to the repository, whereas the File variant below passes
	 * its canonical path.
	 */
	private IFileTx putUniqueFile(String fileName, String prefix, String extility, String contentType) throws SDKException
	{
		String filePath = this.buildUniquePath(prefix, extility, (String)null, contentType);
		return this.getRepository().putUnique(fileName, filePath, prefix, extility);
	}

	private IFileTx putUniqueLocalFile(File file, String prefix, String extility, String contentType) throws SDKException
	{
		try
		{
			String filePath = this.buildUniquePath(prefix, extility, (String)null, contentType);
			return this.getRepository().putUnique(file.getCanonicalPath(), filePath, prefix, extility);
		}
		catch(IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
	}

	private IFileTx putBytes(IFile oldFile, byte[] contents, String prefix, String extility, String fileDescription, String contentType) throws SDKException
	{
		String filePath = this.buildFilePath((String)null, prefix, extility, fileDescription, contentType);
		if(oldFile instanceof IRemoteFile && this.tryOverwriteRemote((IRemoteFile)oldFile, contents, filePath))
		{
			return null;
		}
		else
		{
			return this.getRepository().put(contents, filePath);
		}
	}

	private IFileTx putUniqueBytes(byte[] contents, String prefix, String extility, String contentType) throws SDKException
	{
		String filePath = this.buildUniquePath(prefix, extility, (String)null, contentType);
		return this.getRepository().putUnique(contents, filePath, prefix, extility);
	}

	/**
	 * Opens the repository on first use only; later calls reuse the same instance.
	 */
	private IFileRepository getRepository() throws SDKException
	{
		if(this.repository == null)
		{
			this.repository = this.openRepository(this.frsPath);
		}

		return this.repository;
	}

	private IFileRepository openRepository(String url) throws SDKException
	{
		ParsedURI frsURI = null;

		try
		{
			frsURI = new ParsedURI(url);
		}
		catch(InvalidURIException ourse)
		{
			throw new SDKException.Unexpected(ourse);
		}

		return this.createRepository(frsURI.getHost());
	}

	/**
	 * The store name is the server host plus ".fileserver"; for example, host "srv" gives
	 * "srv.fileserver". It is opened through the FileStoreV2 factory with this list's security
	 * session.
	 */
	private IFileRepository createRepository(String serverHost) throws SDKException
	{
		String storeURL = serverHost + ".fileserver";
		IFileRepository repository = (IFileRepository)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(storeURL, this.securitySession);
		return repository;
	}

	// Replaces the shared empty list with a modifiable one before the first add
	private void ensurePendingList()
	{
		// The check compares by identity, so a real list that has become empty after commit is
		// kept and not replaced.
		if(this.pendingTransactions == EmptyCollections.EMPTY_LIST)
		{
			this.pendingTransactions = new ArrayList(2);
		}

	}

	/**
	 * Skipped entirely when securityInfo is null. Right 6, used by every write operation here, is
	 * verified only once per list through rightsChecked. Any other right, such as 61 in copy, is
	 * verified on every call. A denial surfaces as the SDKException thrown by verifyAccess.
	 */
	private void checkRight(int right) throws SDKException
	{
		if(this.securityInfo != null)
		{
			if(right == 6)
			{
				if(!this.rightsChecked)
				{
					InfoStoreException.verifyAccess(this.securityInfo, 6);
					this.rightsChecked = true;
				}
			}
			else
			{
				InfoStoreException.verifyAccess(this.securityInfo, right);
			}
		}

	}
}
