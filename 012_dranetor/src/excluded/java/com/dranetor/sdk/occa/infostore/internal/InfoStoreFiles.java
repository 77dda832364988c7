/*
 * Presents the files of a stored object as a java.util.List backed by a PropertyBag. The bag holds
 * an array of file names and per-file sizes under SI_VALUE1, SI_VALUE2 and so on, and a parallel
 * list holds IFile objects that are built only when first read. Reads turn a stored name into a
 * RepositoryRemoteFile under frsPath. Add, replace and remove stage repository transactions
 * through an IFileRepository fetched lazily, and queue removals of old URLs in
 * pendingTransactions. commit() applies the staged files and then the queued transactions, and
 * abort() drops them. initFromPath or initFromBag must run first, because every other method reads
 * the bag, paths and session they set.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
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

class InfoStoreFiles extends AbstractList implements IFiles
{

    private static final String valuePrefix = "SI_VALUE";
    /**
     * Holds one slot per entry of fileNames, at the same index. A null slot means the file has not
     * been materialized yet (or was committed), and get() rebuilds it on demand.
     */
    private List files;
    /**
     * Starts as the shared com.dranetor.celib.e.g.a instance and is only swapped for a private
     * ArrayList by ensurePendingList, so every add must go through that method first.
     */
    private List pendingTransactions;
    ISecuritySession session;
    private PropertyBag properties;
    /**
     * Reads and writes the name array kept in properties under SI_NUM_FILES and SI_FILE0 onward,
     * so changes here land directly in the bag.
     */
    private PropertyArrayHelper fileNames;
    private String frsPath;
    /**
     * Always ends with '/', so buildFilePath and buildPath can append a folder or name without
     * adding a separator.
     */
    private String baseUrl;
    private IFileRepository repository;
    private ISecurityInfo securityInfo;
    /**
     * Set once right 6 has passed, so later edits on this instance skip that check.
     */
    boolean rightsChecked;
    private static final com.dranetor.celib.trace.f logger;

    InfoStoreFiles()
    {
        pendingTransactions = com.dranetor.celib.e.g.a;
    }

    /**
     * Leaves securityInfo null, so requireRights lets every operation through on an instance set
     * up this way.
     */
    void initFromPath(PropertyBag properties, String frsPath, ISecuritySession session)
    {
        this.frsPath = frsPath;
        load(properties, session);
    }

    /**
     * SI_PATH is read before load runs because load parses frsPath; securityInfo is only set
     * afterwards and is not used by load.
     */
    void initFromBag(PropertyBag properties, ISecuritySession session, ISecurityInfo security)
    {
        frsPath = properties.getString(PropertyIDs.SI_PATH);
        load(properties, session);
        securityInfo = security;
    }

    /**
     * Writes frsPath back into the bag, for example after initFromPath where the path came from
     * outside the bag.
     */
    void storePath()
    {
        properties.setProperty(PropertyIDs.SI_PATH, frsPath);
    }

    private void load(PropertyBag properties, ISecuritySession session)
    {
        this.properties = properties;
        // Binds the helper to the bag's name array, so the number of files is whatever
        // SI_NUM_FILES-based data the bag already holds.
        fileNames = new PropertyArrayHelper(properties, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
        // Fills the list with nulls, one per stored name, so size() matches fileNames and get()
        // can create each file lazily.
        files = new ArrayList(fileNames.size());
        int i = fileNames.size();
        for (int j = 0; j < i; j++)
            files.add(null);

        com.dranetor.celib.b.d uri = null;
        try
        {
            // A path that com.dranetor.celib.b.d rejects is reported as an unchecked
            // SDKRuntimeException.Unexpected, because load declares no checked exceptions.
            uri = new com.dranetor.celib.b.d(frsPath);
        }
        catch (com.dranetor.celib.exception.d ex)
        {
            throw new SDKRuntimeException.Unexpected();
        }
        // Example: if byte_() gives "/store/a", baseUrl becomes "/store/a/"; a value already
        // ending in '/' is kept as is.
        baseUrl = uri.byte_();
        if (!baseUrl.endsWith("/"))
            baseUrl = String.valueOf(baseUrl) + "/";
        this.session = session;
    }

    public int size()
    {
        return files.size();
    }

    public String getFRSPathURL()
    {
        return frsPath;
    }

    /**
     * Needs right 61. It builds a second instance over a copy of the bag whose SI_PATH is url,
     * then fills every slot of that copy with a RemoteFileOnURI that links this instance's stored
     * file to the same name under url.
     */
    public IFiles copy(String url)
        throws SDKException
    {
        requireRights(61);
        PropertyBag newPropBag = properties.copy();
        newPropBag.setProperty(PropertyIDs.SI_PATH, url);
        InfoStoreFiles frs = new InfoStoreFiles();
        frs.initFromBag(newPropBag, session, securityInfo);
        com.dranetor.celib.b.d src = null;
        try
        {
            src = new com.dranetor.celib.b.d(url);
        }
        catch (com.dranetor.celib.exception.d e)
        {
            throw new SDKException.URIFormat(url, e);
        }
        String srcURL = src.byte_();
        // Names the new instance's list, whose slots load has just filled with nulls; each slot is
        // replaced below.
        List files = frs.files;
        int nf = files.size();
        for (int i = 0; i < nf; i++)
        {
            RemoteFileOnURI remote = new RemoteFileOnURI();
            String fdst = (String)fileNames.get(i);
            String dst = String.valueOf(frsPath) + fdst;
            // Sizes are keyed from 1, so index 0 reads SI_VALUE1; they come from this instance's
            // bag, which the copy duplicated.
            String si_value = "SI_VALUE" + (i + 1);
            long fileSize = properties.getLong(si_value);
            // The repository entry is looked up at the current frsPath, while the second argument
            // is the matching name under the target url.
            remote.init(getRepository().get(dst), String.valueOf(srcURL) + fdst, fileSize);
            files.set(i, remote);
        }

        return frs;
    }

    public IProperties properties()
    {
        return (IProperties)properties;
    }

    /**
     * Lazily builds a missing entry and caches it in the slot, so repeated reads of one index
     * return the same object until commit clears it.
     */
    public Object get(int index)
    {
        Object ret = files.get(index);
        if (ret == null)
        {
            ret = createFileAt(index);
            files.set(index, ret);
        }
        return ret;
    }

    /**
     * AbstractList.remove cannot throw SDKException, so a failed right-6 check is rethrown as
     * UnsupportedOperationException.
     */
    public Object remove(int index)
    {
        try
        {
            requireRights(6);
        }
        catch (SDKException sdke)
        {
            throw new UnsupportedOperationException(sdke.getMessage());
        }
        Object ret = files.remove(index);
        // createFileAt must run before fileNames.remove and before the size shift, since it reads
        // the name at index and SI_VALUE(index+1) for that same file.
        if (ret == null)
            ret = createFileAt(index);
        fileNames.remove(index);
        IFile file = (IFile)ret;
        // Only a remote file has a repository copy to delete; that deletion is queued and applied
        // by commit(), while a local file is only aborted.
        if (file instanceof IRemoteFile)
            try
            {
                file.abort();
                IFileTx tx = getRepository().remove(((IRemoteFile)file).getURL());
                ensurePendingList();
                pendingTransactions.add(tx);
            }
            catch (SDKException sdke)
            {
                throw new SDKRuntimeException.Unexpected(sdke);
            }
        else
            file.abort();
        // Shift the sizes of the following files down by one slot
        Object val;
        // Moves each later size down one key until a key is missing. Example with 3 files,
        // removing index 0: SI_VALUE2 goes to SI_VALUE1, SI_VALUE3 to SI_VALUE2, SI_VALUE4 is
        // absent, so i stops at 3.
        int i = index + 1;
        do
        {
            val = properties.get("SI_VALUE" + (i + 1));
            if (val != null)
            {
                setFileSize("SI_VALUE" + i, ((Property)val).getInt());
                i++;
            }
        } while (val != null);

        // Drops the now-duplicated last key; in the example above that is SI_VALUE3.
        properties.delete(com.dranetor.celib.properties.a.a("SI_VALUE" + i));
        return file;
    }


    /**
     * Builds the remote view of a stored file from frsPath plus its name and the size stored under
     * its 1-based SI_VALUE key.
     */
    private Object createFileAt(int index)
    {
        String file = (String)fileNames.get(index);
        String url = String.valueOf(frsPath) + file;
        try
        {
            String si_value = "SI_VALUE" + (index + 1);
            long fileSize = properties.getLong(si_value);
            return new RepositoryRemoteFile(getRepository(), url, securityInfo, fileSize);
        }
        catch (SDKException e)
        {
            throw new SDKRuntimeException.Unexpected(e);
        }
    }

    /**
     * Needs right 6. It stages an upload of the file at path to a URL built by buildFilePath
     * (named after the source file when name is null), appends it and records its name and size.
     */
    public ILocalFile addFile(String path, String namePrefix, String extension, String name, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        IFileTx tx = storeFile(null, path, namePrefix, extension, name, folder);
        LocalFile file = new LocalFile(path, tx, deleteOnCommit, folder, namePrefix);
        files.add(file);
        fileNames.add(file.getName());
        // After the add, files.size() equals the new index plus 1, which is the 1-based key for
        // that file's size.
        setFileSize("SI_VALUE" + files.size(), file.getSize());
        return file;
    }

    /**
     * Stores the size as an int property, so the stored value only covers sizes up to 0x7fffffff.
     */
    private void setFileSize(String valueId, long size)
    {
        logger.a(size <= 0x7fffffffL, "File size " + size + " exceeds supported size " + 0x7fffffff);
        properties.setProperty(valueId, (int)size);
    }

    public ILocalFile addFile(File file, String namePrefix, String extension, String name, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        try
        {
            IFileTx tx = storeFile(null, file.getPath(), namePrefix, extension, name, folder);
            LocalFile lfile = new LocalFile(file, tx, deleteOnCommit, folder, namePrefix);
            files.add(lfile);
            fileNames.add(lfile.getName());
            setFileSize("SI_VALUE" + files.size(), lfile.getSize());
            return lfile;
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
    }

    /**
     * Unlike addFile, the target is only the folder under baseUrl; the repository picks the file
     * name through putUnique using namePrefix and extension.
     */
    public ILocalFile addUniqueFile(String path, String namePrefix, String extension, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        IFileTx tx = storeUnique(path, namePrefix, extension, folder);
        LocalFile file = new LocalFile(path, tx, deleteOnCommit, folder, namePrefix);
        files.add(file);
        fileNames.add(file.getName());
        setFileSize("SI_VALUE" + files.size(), file.getSize());
        return file;
    }

    public ILocalFile addUniqueFile(File file, String namePrefix, String extension, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        try
        {
            IFileTx tx = storeUniqueFile(file, namePrefix, extension, folder);
            LocalFile lfile = new LocalFile(file, tx, deleteOnCommit, folder, namePrefix);
            files.add(lfile);
            fileNames.add(lfile.getName());
            setFileSize("SI_VALUE" + files.size(), lfile.getSize());
            return lfile;
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
    }

    public ILocalFile addUniqueFile(String path, boolean deleteOnCommit)
        throws SDKException
    {
        return addUniqueFile(path, null, null, null, deleteOnCommit);
    }

    public ILocalFile addUniqueFile(File file, boolean deleteOnCommit)
        throws SDKException
    {
        return addUniqueFile(file, null, null, null, deleteOnCommit);
    }

    /**
     * Returns the old file. namePrefix and folder are taken from the old file when not given and
     * it is a LocalFile or RepositoryLocalFile.
     */
    public IFile replace(int i, String path, String namePrefix, String extension, String name, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        IFile file = (IFile)get(i);
        // The old file is aborted before the upload is staged, so any pending change it held is
        // dropped even if storeFile then fails.
        file.abort();
        if (namePrefix == null && (file instanceof LocalFile))
            namePrefix = ((LocalFile)file).getNamePrefix();
        if (namePrefix == null && (file instanceof RepositoryLocalFile))
            namePrefix = ((RepositoryLocalFile)file).getNamePrefix();
        if (folder == null && (file instanceof LocalFile))
            folder = ((LocalFile)file).getFolder();
        if (folder == null && (file instanceof RepositoryLocalFile))
            folder = ((RepositoryLocalFile)file).getFolder();
        // If the old file is remote at the same URL, storeFile overwrites it in place and returns
        // null; otherwise the old URL's removal is queued and a new upload transaction is
        // returned.
        IFileTx tx = storeFile(file, path, namePrefix, extension, name, folder);
        // With a null tx the slot keeps the overwritten remote file, and its name and size entries
        // are left unchanged.
        if (tx != null)
        {
            LocalFile lfile = new LocalFile(path, tx, deleteOnCommit, folder, namePrefix);
            files.set(i, lfile);
            fileNames.set(i, lfile.getName());
            setFileSize("SI_VALUE" + (i + 1), lfile.getSize());
        }
        return file;
    }

    /**
     * Same as the String variant, except the old file is aborted only after its prefix and folder
     * have been read, and the source comes from file.getPath().
     */
    public IFile replace(int i, File file, String namePrefix, String extension, String name, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        try
        {
            IFile oldFile = (IFile)get(i);
            if (namePrefix == null && (oldFile instanceof LocalFile))
                namePrefix = ((LocalFile)oldFile).getNamePrefix();
            if (namePrefix == null && (oldFile instanceof RepositoryLocalFile))
                namePrefix = ((RepositoryLocalFile)oldFile).getNamePrefix();
            if (folder == null && (oldFile instanceof LocalFile))
                folder = ((LocalFile)oldFile).getFolder();
            if (folder == null && (oldFile instanceof RepositoryLocalFile))
                folder = ((RepositoryLocalFile)oldFile).getFolder();
            oldFile.abort();
            IFileTx tx = storeFile(oldFile, file.getPath(), namePrefix, extension, name, folder);
            if (tx != null)
            {
                LocalFile lfile = new LocalFile(file, tx, deleteOnCommit, folder, namePrefix);
                files.set(i, lfile);
                fileNames.set(i, lfile.getName());
                setFileSize("SI_VALUE" + (i + 1), lfile.getSize());
            }
            return oldFile;
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
    }

    public IFile replace(int i, String path, boolean deleteOnCommit)
        throws SDKException
    {
        return replace(i, path, null, null, null, null, deleteOnCommit);
    }

    public IFile replace(int i, File file, boolean deleteOnCommit)
        throws SDKException
    {
        return replace(i, file, null, null, null, null, deleteOnCommit);
    }

    /**
     * The replacement always gets a repository-chosen name, so there is no in-place overwrite: the
     * slot, name and size are always replaced.
     */
    public IFile replaceUnique(int i, String path, String namePrefix, String extension, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        IFile file = (IFile)get(i);
        String name = file.getName();
        if (namePrefix == null && (file instanceof LocalFile))
            namePrefix = ((LocalFile)file).getNamePrefix();
        if (namePrefix == null && (file instanceof RepositoryLocalFile))
            namePrefix = ((RepositoryLocalFile)file).getNamePrefix();
        if (folder == null && (file instanceof LocalFile))
            folder = ((LocalFile)file).getFolder();
        if (folder == null && (file instanceof RepositoryLocalFile))
            folder = ((RepositoryLocalFile)file).getFolder();
        // Keeps the old file's extension when none is given. Example: old name "report.pdf" gives
        // "pdf"; a name without a dot leaves extension null.
        if (extension == null)
        {
            int pos = name.lastIndexOf('.');
            if (pos != -1)
                extension = name.substring(pos + 1);
        }
        file.abort();
        IFileTx tx = storeUnique(path, namePrefix, extension, folder);
        LocalFile lfile = new LocalFile(path, tx, deleteOnCommit, folder, namePrefix);
        files.set(i, lfile);
        fileNames.set(i, lfile.getName());
        setFileSize("SI_VALUE" + (i + 1), lfile.getSize());
        return file;
    }

    public IFile replaceUnique(int i, File file, String namePrefix, String extension, String folder, boolean deleteOnCommit)
        throws SDKException
    {
        requireRights(6);
        try
        {
            IFile oldFile = (IFile)get(i);
            if (namePrefix == null && (oldFile instanceof LocalFile))
                namePrefix = ((LocalFile)oldFile).getNamePrefix();
            if (namePrefix == null && (oldFile instanceof RepositoryLocalFile))
                namePrefix = ((RepositoryLocalFile)oldFile).getNamePrefix();
            if (folder == null && (oldFile instanceof LocalFile))
                folder = ((LocalFile)oldFile).getFolder();
            if (folder == null && (oldFile instanceof RepositoryLocalFile))
                folder = ((RepositoryLocalFile)oldFile).getFolder();
            oldFile.abort();
            IFileTx tx = storeUniqueFile(file, namePrefix, extension, folder);
            LocalFile lfile = new LocalFile(file, tx, deleteOnCommit, folder, namePrefix);
            files.set(i, lfile);
            fileNames.set(i, lfile.getName());
            setFileSize("SI_VALUE" + (i + 1), lfile.getSize());
            return oldFile;
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
    }

    public IFile replaceUnique(int i, String path, boolean deleteOnCommit)
        throws SDKException
    {
        return replaceUnique(i, path, null, null, null, deleteOnCommit);
    }

    public IFile replaceUnique(int i, File file, boolean deleteOnCommit)
        throws SDKException
    {
        return replaceUnique(i, file, null, null, null, deleteOnCommit);
    }

    public ILocalFile addFile(String path, boolean deleteOnCommit)
        throws SDKException
    {
        return addFile(path, null, null, null, null, deleteOnCommit);
    }

    public ILocalFile addFile(File file, boolean deleteOnCommit)
        throws SDKException
    {
        return addFile(file, null, null, null, null, deleteOnCommit);
    }

    public ILocalFile addFile(String path)
        throws SDKException
    {
        return addFile(path, false);
    }

    public ILocalFile addFile(File file)
        throws SDKException
    {
        return addFile(file, false);
    }

    public ILocalFile addUniqueFile(String path)
        throws SDKException
    {
        return addUniqueFile(path, false);
    }

    public ILocalFile addUniqueFile(File file)
        throws SDKException
    {
        return addUniqueFile(file, false);
    }

    public IFile replace(int i, String path)
        throws SDKException
    {
        return replace(i, path, false);
    }

    public IFile replace(int i, File file)
        throws SDKException
    {
        return replace(i, file, false);
    }

    public IFile replaceUnique(int i, String path)
        throws SDKException
    {
        return replaceUnique(i, path, false);
    }

    public IFile replaceUnique(int i, File file)
        throws SDKException
    {
        return replaceUnique(i, file, false);
    }

    /**
     * A byte-array upload needs an explicit name, since there is no source path to name it after;
     * a null name throws InvalidArg.
     */
    public ILocalFile addFile(byte buffer[], String namePrefix, String extension, String name, String folder)
        throws SDKException
    {
        requireRights(6);
        if (name == null)
            throw new SDKException.InvalidArg(name);
        IFileTx tx = storeBytes(null, buffer, namePrefix, extension, name, folder);
        RepositoryLocalFile file = new RepositoryLocalFile(tx, folder, namePrefix);
        files.add(file);
        fileNames.add(file.getName());
        // The size comes from the array length rather than the new file object.
        setFileSize("SI_VALUE" + files.size(), buffer.length);
        return file;
    }

    public ILocalFile addUniqueFile(byte buffer[], String namePrefix, String extension, String folder)
        throws SDKException
    {
        requireRights(6);
        IFileTx tx = storeUniqueBytes(buffer, namePrefix, extension, folder);
        RepositoryLocalFile file = new RepositoryLocalFile(tx, folder, namePrefix);
        files.add(file);
        fileNames.add(file.getName());
        setFileSize("SI_VALUE" + files.size(), buffer.length);
        return file;
    }

    public ILocalFile addUniqueFile(byte buffer[])
        throws SDKException
    {
        return addUniqueFile(buffer, null, null, null);
    }

    /**
     * Follows the String replace, including the same-URL in-place overwrite with the bytes when
     * the old file is remote.
     */
    public IFile replace(int i, byte buffer[], String namePrefix, String extension, String name, String folder)
        throws SDKException
    {
        requireRights(6);
        if (name == null)
            throw new SDKException.InvalidArg(name);
        IFile oldFile = (IFile)get(i);
        oldFile.abort();
        IFileTx tx = storeBytes(oldFile, buffer, namePrefix, extension, name, folder);
        if (tx != null)
        {
            RepositoryLocalFile lfile = new RepositoryLocalFile(tx, folder, namePrefix);
            files.set(i, lfile);
            fileNames.set(i, lfile.getName());
            setFileSize("SI_VALUE" + (i + 1), buffer.length);
        }
        return oldFile;
    }

    public IFile replaceUnique(int i, byte buffer[], String namePrefix, String extension, String folder)
        throws SDKException
    {
        requireRights(6);
        IFile oldFile = (IFile)get(i);
        oldFile.abort();
        IFileTx tx = storeUniqueBytes(buffer, namePrefix, extension, folder);
        RepositoryLocalFile lfile = new RepositoryLocalFile(tx, folder, namePrefix);
        files.set(i, lfile);
        fileNames.set(i, lfile.getName());
        setFileSize("SI_VALUE" + (i + 1), buffer.length);
        return oldFile;
    }

    public IFile replaceUnique(int i, byte buffer[])
        throws SDKException
    {
        return replaceUnique(i, buffer, null, null, null);
    }

    /**
     * Runs two passes and keeps going past failures, collecting each SDKException; collected
     * failures are passed to close() after both passes.
     */
    public void commit()
        throws SDKException
    {
        SDKExceptionsCollector cumulativeException = new SDKExceptionsCollector();
        int nfiles = files.size();
        for (int i = 0; i < nfiles; i++)
        {
            IFile file = (IFile)files.get(i);
            if (file == null)
                continue;
            try
            {
                file.commit();
                // A committed slot is cleared, so the next get() rebuilds the entry as a
                // RepositoryRemoteFile from the stored name.
                files.set(i, null);
            }
            catch (SDKException e)
            {
                cumulativeException.collect(e);
            }
        }

        // Walks the queued removals from newest to oldest and keeps only those whose commit
        // failed.
        ListIterator it = pendingTransactions.listIterator(pendingTransactions.size());
        while (it.hasPrevious())
        {
            IFileTx tx = (IFileTx)it.previous();
            try
            {
                tx.commit();
                it.remove();
            }
            catch (SDKException e)
            {
                cumulativeException.collect(e);
            }
        }

        cumulativeException.close();
    }

    /**
     * Only materialized entries are aborted; their slots are not cleared, and every queued removal
     * is dropped without being applied.
     */
    public void abort()
    {
        int nfiles = files.size();
        for (int i = 0; i < nfiles; i++)
        {
            IFile file = (IFile)files.get(i);
            if (file == null)
                continue;
            IFile ifile = file;
            ifile.abort();
        }

        pendingTransactions.clear();
    }

    /**
     * Appends folder (plus '/' if missing), then prefix + name + "." + extension. Example: baseUrl
     * "/s/", folder "d", prefix "p_", name "r", extension "txt" gives "/s/d/p_r.txt". With no
     * name, the last path element of fromFile is used instead.
     */
    private String buildFilePath(String fromFile, String namePrefix, String extension, String name, String folder)
    {
        StringBuffer tmpURL = new StringBuffer(baseUrl);
        if (folder != null)
        {
            tmpURL.append(folder);
            if (tmpURL.charAt(tmpURL.length() - 1) != '/')
                tmpURL.append("/");
        }
        if (name != null)
        {
            if (namePrefix != null)
                tmpURL.append(namePrefix);
            tmpURL.append(name);
            if (extension != null)
            {
                tmpURL.append(".");
                tmpURL.append(extension);
            }
        } else
        if (fromFile != null)
            tmpURL.append((new File(fromFile)).getName());
        return tmpURL.toString();
    }

    /**
     * Same layout as buildFilePath, but with a null name it stops at the folder; the unique-store
     * methods pass null so the repository chooses the name.
     */
    private String buildPath(String namePrefix, String extension, String name, String folder)
    {
        String tmpURL = baseUrl;
        if (folder != null)
        {
            tmpURL = String.valueOf(tmpURL) + folder;
            if (!tmpURL.endsWith("/"))
                tmpURL = String.valueOf(tmpURL) + '/';
        }
        if (name != null)
        {
            if (namePrefix != null)
                name = String.valueOf(namePrefix) + name;
            if (extension != null)
                name = String.valueOf(name) + '.' + extension;
            tmpURL = String.valueOf(tmpURL) + name;
        }
        return tmpURL;
    }

    /**
     * Returns null when the previous remote file was overwritten in place; callers check for null
     * before replacing the slot.
     */
    private IFileTx storeFile(IFile prevFile, String path, String namePrefix, String extension, String name, String folder)
        throws SDKException
    {
        String url = buildFilePath(path, namePrefix, extension, name, folder);
        if ((prevFile instanceof IRemoteFile) && overwriteIfSamePath((IRemoteFile)prevFile, path, url))
            return null;
        else
            return getRepository().put(path, url);
    }

    /**
     * The old URL goes through byte_() before the comparison because newUrl is built from baseUrl,
     * which was derived the same way. A match overwrites the old file with the new path or bytes;
     * a mismatch queues removal of the old URL.
     */
    private boolean overwriteIfSamePath(IRemoteFile prevFile, Object newValue, String newUrl)
        throws SDKException
    {
        String prevURL = prevFile.getURL();
        com.dranetor.celib.b.d uri = null;
        try
        {
            uri = new com.dranetor.celib.b.d(prevURL);
        }
        catch (com.dranetor.celib.exception.d e)
        {
            throw new SDKException.URIFormat(prevURL, e);
        }
        String prevPath = uri.byte_();
        if (prevPath.equals(newUrl))
        {
            prevFile.abort();
            if (newValue instanceof String)
                prevFile.overwrite((String)newValue);
            else
            if (newValue instanceof byte[])
                prevFile.overwrite((byte[])newValue);
            return true;
        } else
        {
            ensurePendingList();
            pendingTransactions.add(getRepository().remove(prevURL));
            return false;
        }
    }

    /**
     * fromFile is passed to the repository as given, while storeUniqueFile passes the canonical
     * path of its File.
     */
    private IFileTx storeUnique(String fromFile, String namePrefix, String extension, String folder)
        throws SDKException
    {
        String file = buildPath(namePrefix, extension, null, folder);
        return getRepository().putUnique(fromFile, file, namePrefix, extension);
    }

    private IFileTx storeUniqueFile(File fromFile, String namePrefix, String extension, String folder)
        throws SDKException
    {
        try
        {
            String file = buildPath(namePrefix, extension, null, folder);
            return getRepository().putUnique(fromFile.getCanonicalPath(), file, namePrefix, extension);
        }
        catch (IOException fe)
        {
            throw new SDKException.Unexpected(fe);
        }
    }

    private IFileTx storeBytes(IFile prevFile, byte buffer[], String namePrefix, String extension, String name, String folder)
        throws SDKException
    {
        String url = buildFilePath(null, namePrefix, extension, name, folder);
        if ((prevFile instanceof IRemoteFile) && overwriteIfSamePath((IRemoteFile)prevFile, buffer, url))
            return null;
        else
            return getRepository().put(buffer, url);
    }

    private IFileTx storeUniqueBytes(byte buffer[], String namePrefix, String extension, String folder)
        throws SDKException
    {
        String url = buildPath(namePrefix, extension, null, folder);
        return getRepository().putUnique(buffer, url, namePrefix, extension);
    }

    /**
     * The repository is resolved on first use and cached for the life of this instance.
     */
    private IFileRepository getRepository()
        throws SDKException
    {
        if (repository == null)
            repository = repositoryFor(frsPath);
        return repository;
    }

    private IFileRepository repositoryFor(String frsPathURL)
        throws SDKException
    {
        try
        {
            // Passes the case_() value of the parsed frsPath to makeRepository as its host
            // argument.
            return makeRepository((new com.dranetor.celib.b.d(frsPathURL)).case_());
        }
        catch (com.dranetor.celib.exception.d e)
        {
            throw new SDKException.Unexpected(e);
        }
    }

    /**
     * Requests the object named host + ".fileserver" from the "FileStoreV2" factory, using this
     * instance's session.
     */
    private IFileRepository makeRepository(String host)
        throws SDKException
    {
        String corbaRequest = String.valueOf(host) + ".fileserver";
        return (IFileRepository)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(corbaRequest, session);
    }

    /**
     * Swaps the shared initial list for a private one on the first queued transaction, so
     * additions never touch the shared instance.
     */
    private void ensurePendingList()
    {
        if (pendingTransactions == com.dranetor.celib.e.g.a)
            pendingTransactions = new ArrayList(2);
    }

    /**
     * With no securityInfo every operation passes; every right other than 6 is checked on every
     * call.
     */
    private void requireRights(int bit)
        throws SDKException
    {
        if (securityInfo == null)
            return;
        if (bit == 6)
        {
            // Right 6 is only checked once per instance
            if (!rightsChecked)
            {
                RightCheckException.checkRight(securityInfo, 6);
                rightsChecked = true;
            }
        } else
        {
            RightCheckException.checkRight(securityInfo, bit);
        }
    }

    static 
    {
        // The logger is registered under a fixed name string rather than derived from this class.
        logger = com.dranetor.celib.trace.h.a("com.dranetor.sdk.occa.infostore.internal.Files");
    }
}
