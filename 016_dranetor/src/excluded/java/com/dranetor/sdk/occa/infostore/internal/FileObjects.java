/*
 * Keeps the ordered list of files attached to an object, whose names live in a property bag and
 * whose contents live in a remote file repository reached through the bag's path URL. One of the
 * two init methods must run first, because they set the bag, the root path and the session that
 * every other method relies on. Slots start empty and are checked out from the repository on first
 * access. The add, replace and remove methods swap in local-file handles or byte-backed files that
 * each hold a repository transaction, and keep the name array aligned. Removals are queued and
 * later committed or dropped by commit and abort.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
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

/**
 * Extends AbstractList so callers can use the files as a java.util.List; only get, size and remove
 * are overridden, so AbstractList's default add and set throw UnsupportedOperationException, and
 * additions go through the addFile and addUniqueFile methods instead.
 */
class FileObjects extends AbstractList implements IFiles {
   /**
    * Shared with the owning object: names, the count and the path are read from and written back
    * into this bag.
    */
   private PropertyBag properties;
   /**
    * Parallel to fileNames, same size and order; a null slot means that file has not been checked
    * out yet, or was committed and will be checked out again on next access.
    */
   private List files;
   /**
    * Path part of frsPath, always ending in "/"; every repository path built here starts with it.
    */
   private String rootPath;
   /**
    * Full repository URL of the folder; its host selects the file server and file URLs are formed
    * as frsPath + name.
    */
   private String frsPath;
   /**
    * View over the bag's count property and numbered file-name properties, indexed like files.
    */
   private PropertyArrayHelper fileNames;
   ISecuritySession session;
   private static final com.dranetor.celib.trace.Logger logger;
   /**
    * Opened lazily by repository(), then reused for all calls on this instance.
    */
   private IFileRepository repository;
   /**
    * Starts as the shared empty list and is swapped for a real list by ensurePendingList before
    * the first add.
    */
   private List pendingTransactions = com.dranetor.celib.collections.EmptyCollections.EMPTY_LIST;
   /**
    * May be null (initFromPath never sets it), in which case checkRights performs no checks.
    */
   private ISecurityInfo securityInfo;
   /**
    * Set once the right 6 has passed, so later edits skip that check.
    */
   boolean rightsChecked;

   /**
    * Uses the given path instead of the bag's, and leaves securityInfo null.
    */
   void initFromPath(PropertyBag bag, String path, ISecuritySession securitySession) {
      this.frsPath = path;
      this.initFiles(bag, securitySession);
   }

   void initFromBag(PropertyBag bag, ISecuritySession securitySession, ISecurityInfo info) {
      // Reads the path before initFiles, which needs frsPath to compute rootPath.
      this.frsPath = bag.getString(PropertyIDs.SI_PATH);
      this.initFiles(bag, securitySession);
      this.securityInfo = info;
   }

   /**
    * Writes frsPath back into the bag under the same property initFromBag reads it from.
    */
   void savePath() {
      this.properties.setProperty(PropertyIDs.SI_PATH, this.frsPath);
   }

   /**
    * Sizes files to the stored name count and fills it with null, so each slot is checked out only
    * when first read. An unparsable frsPath is treated as an internal error and thrown unchecked.
    * If the URI path is "/a/b", rootPath becomes "/a/b/".
    */
   private void initFiles(PropertyBag bag, ISecuritySession securitySession) {
      this.properties = bag;
      this.fileNames = new PropertyArrayHelper(bag, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
      this.files = new ArrayList(this.fileNames.size());

      int i;
      // Fills with nulls so files.set(i, ...) and get(i) are valid for every stored name.
      for(i = 0; i < this.fileNames.size(); ++i) {
         this.files.add((Object)null);
      }

      com.dranetor.celib.uri.URIComponents uri = null;

      try {
         uri = new com.dranetor.celib.uri.URIComponents(this.frsPath);
      } catch (com.dranetor.celib.exception.InvalidURIException e) {
         throw new SDKRuntimeException.Unexpected();
      }

      this.rootPath = uri.getPath();
      if (!this.rootPath.endsWith("/")) {
         this.rootPath = this.rootPath + "/";
      }

      this.session = securitySession;
   }

   public int size() {
      return this.files.size();
   }

   public String getFRSPathURL() {
      return this.frsPath;
   }

   /**
    * Builds a second collection on a copy of the bag with SI_PATH set to the target, and fills
    * every slot with a copy job from this collection's source file to the target folder. Right 61
    * is checked first. Example: with target path component "/dest" and name "a.pdf", the copy goes
    * to "/dest/a.pdf". An invalid target URI is reported as SDKException.URIFormat.
    */
   public IFiles copy(String path) throws SDKException {
      this.checkRights(61);
      PropertyBag bag = this.properties.copy();
      bag.setProperty(PropertyIDs.SI_PATH, path);

      FileObjects result;
      (result = new FileObjects()).initFromBag(bag, this.session, this.securityInfo);
      com.dranetor.celib.uri.URIComponents uri = null;

      try {
         uri = new com.dranetor.celib.uri.URIComponents(path);
      } catch (com.dranetor.celib.exception.InvalidURIException e) {
         throw new SDKException.URIFormat(path, e);
      }

      String targetRoot = uri.getPath();
      if (!targetRoot.endsWith("/")) {
         targetRoot = targetRoot + "/";
      }
      // Slots of the new collection start null from initFiles and are all overwritten below.
      List copiedFiles = result.files;

      for(int i = 0; i < copiedFiles.size(); ++i) {
         CopyRemoteFile remoteCopy = new CopyRemoteFile();
         String name = (String)this.fileNames.get(i);
         String sourceUrl = this.frsPath + name;
         // The source object is looked up through this collection's repository using this
         // collection's frsPath.
         remoteCopy.initialize(this.repository().get(sourceUrl), targetRoot + name);
         copiedFiles.set(i, remoteCopy);
      }

      return result;
   }

   public IProperties properties() {
      return (IProperties)this.properties;
   }

   /**
    * Checks out the file on first access and caches it in the slot; an out-of-range index fails in
    * the underlying list.
    */
   public Object get(int index) {
      Object file;
      if ((file = this.files.get(index)) == null) {
         file = this.checkoutFile(index);
         this.files.set(index, file);
      }

      return file;
   }

   /**
    * List.remove cannot throw the checked SDKException, so a failed rights check becomes
    * UnsupportedOperationException.
    */
   public Object remove(int index) {
      try {
         this.checkRights(6);
      } catch (SDKException e) {
         throw new UnsupportedOperationException(e.getMessage());
      }

      Object removed;
      // An unloaded slot is null, so the file is checked out to learn whether it is remote; this
      // must run before fileNames.remove because checkoutFile reads the name at the same index.
      if ((removed = this.files.remove(index)) == null) {
         removed = this.checkoutFile(index);
      }

      this.fileNames.remove(index);
      IFile file = (IFile)removed;
      // A remote file gets a repository removal transaction queued for commit; a local entry only
      // has its own transaction aborted.
      if (file instanceof IRemoteFile) {
         try {
            file.abort();
            IFileTx tx = this.repository().remove(((IRemoteFile)file).getURL());
            this.ensurePendingList();
            this.pendingTransactions.add(tx);
         } catch (SDKException e) {
            throw new SDKRuntimeException.Unexpected(e);
         }
      } else {
         file.abort();
      }

      return file;
   }

   /**
    * Builds the file URL as frsPath + stored name and wraps the checked-out object as a remote
    * file. Repository errors are rethrown unchecked because get cannot declare SDKException.
    */
   private Object checkoutFile(int index) {
      String name = (String)this.fileNames.get(index);
      String url = this.frsPath + name;

      try {
         IFileRepositoryObject object = this.repository().checkout(url);
         return new FileRepositoryRemoteFile(object, this.securityInfo);
      } catch (SDKException e) {
         throw new SDKRuntimeException.Unexpected(e);
      }
   }

   /**
    * Passes no existing file, so putFile always starts a new repository put; the handle is
    * appended to files and its name to fileNames, keeping both the same length.
    */
   public ILocalFile addFile(String localPath, String prefix, String extension, String name, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);
      IFileTx tx = this.putFile((IFile)null, localPath, prefix, extension, name, folder);
      LocalFileHandle handle = new LocalFileHandle(localPath, tx, deleteLocal, folder, prefix);
      this.files.add(handle);
      ((AbstractList)this.fileNames).add(handle.getName());
      return handle;
   }

   /**
    * Same as the path overload, but any IOException raised in this block is reported as
    * SDKException.Unexpected.
    */
   public ILocalFile addFile(File localFile, String prefix, String extension, String name, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);

      LocalFileHandle handle;
      try {
         IFileTx tx = this.putFile((IFile)null, localFile.getPath(), prefix, extension, name, folder);
         handle = new LocalFileHandle(localFile, tx, deleteLocal, folder, prefix);
         this.files.add(handle);
         ((AbstractList)this.fileNames).add(handle.getName());
         return handle;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   /**
    * The repository picks a unique name inside the folder; the handle's name is then recorded so
    * the name array matches files.
    */
   public ILocalFile addUniqueFile(String localPath, String prefix, String extension, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);
      IFileTx tx = this.putUniqueFile(localPath, prefix, extension, folder);
      LocalFileHandle handle = new LocalFileHandle(localPath, tx, deleteLocal, folder, prefix);
      this.files.add(handle);
      ((AbstractList)this.fileNames).add(handle.getName());
      return handle;
   }

   public ILocalFile addUniqueFile(File localFile, String prefix, String extension, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);

      LocalFileHandle handle;
      try {
         IFileTx tx = this.putUniqueLocalFile(localFile, prefix, extension, folder);
         handle = new LocalFileHandle(localFile, tx, deleteLocal, folder, prefix);
         this.files.add(handle);
         ((AbstractList)this.fileNames).add(handle.getName());
         return handle;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public ILocalFile addUniqueFile(String localPath, boolean deleteLocal) throws SDKException {
      return this.addUniqueFile(localPath, (String)null, (String)null, (String)null, deleteLocal);
   }

   public ILocalFile addUniqueFile(File localFile, boolean deleteLocal) throws SDKException {
      return this.addUniqueFile(localFile, (String)null, (String)null, (String)null, deleteLocal);
   }

   /**
    * Replaces the file at index with a local file and returns the previous entry. A null prefix or
    * folder is taken from the previous entry when it is a LocalFileHandle or
    * TransactionalLocalFile. If putFile returns null, the remote file was overwritten in place, so
    * the slot and its name stay unchanged.
    */
   public IFile replace(int index, String localPath, String prefix, String extension, String name, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);
      // get checks out the file if the slot is still empty, so the index must be valid.
      IFile file = (IFile)this.get(index);
      file.abort();
      if (prefix == null && file instanceof LocalFileHandle) {
         prefix = ((LocalFileHandle)file).getMatchedPrefix();
      }

      if (prefix == null && file instanceof TransactionalLocalFile) {
         prefix = ((TransactionalLocalFile)file).getNamePrefix();
      }

      if (folder == null && file instanceof LocalFileHandle) {
         folder = ((LocalFileHandle)file).getMatchedFolder();
      }

      if (folder == null && file instanceof TransactionalLocalFile) {
         folder = ((TransactionalLocalFile)file).getParentFolder();
      }

      IFileTx tx = this.putFile(file, localPath, prefix, extension, name, folder);
      // A non-null transaction means a new put was started at a different path, so the slot gets a
      // new handle and name.
      if (tx != null) {
         LocalFileHandle handle = new LocalFileHandle(localPath, tx, deleteLocal, folder, prefix);
         this.files.set(index, handle);
         this.fileNames.set(index, handle.getName());
      }

      return file;
   }

   /**
    * Same as the String overload, except prefix and folder are read from the old entry before it
    * is aborted, and an IOException is reported as SDKException.Unexpected.
    */
   public IFile replace(int index, File localFile, String prefix, String extension, String name, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);

      try {
         IFile file = (IFile)this.get(index);
         if (prefix == null && file instanceof LocalFileHandle) {
            prefix = ((LocalFileHandle)file).getMatchedPrefix();
         }

         if (prefix == null && file instanceof TransactionalLocalFile) {
            prefix = ((TransactionalLocalFile)file).getNamePrefix();
         }

         if (folder == null && file instanceof LocalFileHandle) {
            folder = ((LocalFileHandle)file).getMatchedFolder();
         }

         if (folder == null && file instanceof TransactionalLocalFile) {
            folder = ((TransactionalLocalFile)file).getParentFolder();
         }

         file.abort();
         IFileTx tx = this.putFile(file, localFile.getPath(), prefix, extension, name, folder);
         if (tx != null) {
            LocalFileHandle handle = new LocalFileHandle(localFile, tx, deleteLocal, folder, prefix);
            this.files.set(index, handle);
            this.fileNames.set(index, handle.getName());
         }

         return file;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public IFile replace(int index, String localPath, boolean deleteLocal) throws SDKException {
      return this.replace(index, localPath, (String)null, (String)null, (String)null, (String)null, deleteLocal);
   }

   public IFile replace(int index, File localFile, boolean deleteLocal) throws SDKException {
      return this.replace(index, localFile, (String)null, (String)null, (String)null, (String)null, deleteLocal);
   }

   /**
    * Replaces the entry at index with a file stored under a repository-chosen unique name. Prefix,
    * folder and extension default from the previous entry. The previous entry is only aborted; no
    * removal transaction is queued here, and the slot always receives a new handle.
    */
   public IFile replaceUnique(int index, String localPath, String prefix, String extension, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);
      IFile file = (IFile)this.get(index);
      // Read before abort so the extension default below can use the old name.
      String name = file.getName();
      if (prefix == null && file instanceof LocalFileHandle) {
         prefix = ((LocalFileHandle)file).getMatchedPrefix();
      }

      if (prefix == null && file instanceof TransactionalLocalFile) {
         prefix = ((TransactionalLocalFile)file).getNamePrefix();
      }

      if (folder == null && file instanceof LocalFileHandle) {
         folder = ((LocalFileHandle)file).getMatchedFolder();
      }

      if (folder == null && file instanceof TransactionalLocalFile) {
         folder = ((TransactionalLocalFile)file).getParentFolder();
      }

      // Default the extension to that of the file being replaced.
      if (extension == null) {
         // Finds the last '.'. For "report.pdf" the extension becomes "pdf"; for "README" there is
         // no dot, so extension stays null.
         int dotIndex = name.lastIndexOf(46);
         if (dotIndex != -1) {
            extension = name.substring(dotIndex + 1);
         }
      }

      file.abort();
      IFileTx tx = this.putUniqueFile(localPath, prefix, extension, folder);
      LocalFileHandle handle = new LocalFileHandle(localPath, tx, deleteLocal, folder, prefix);
      this.files.set(index, handle);
      this.fileNames.set(index, handle.getName());
      return file;
   }

   /**
    * Same defaults as the path overload except the extension, which is not derived from the old
    * name; the local file is stored by its canonical path through putUniqueLocalFile.
    */
   public IFile replaceUnique(int index, File localFile, String prefix, String extension, String folder, boolean deleteLocal) throws SDKException {
      this.checkRights(6);

      try {
         IFile file = (IFile)this.get(index);
         if (prefix == null && file instanceof LocalFileHandle) {
            prefix = ((LocalFileHandle)file).getMatchedPrefix();
         }

         if (prefix == null && file instanceof TransactionalLocalFile) {
            prefix = ((TransactionalLocalFile)file).getNamePrefix();
         }

         if (folder == null && file instanceof LocalFileHandle) {
            folder = ((LocalFileHandle)file).getMatchedFolder();
         }

         if (folder == null && file instanceof TransactionalLocalFile) {
            folder = ((TransactionalLocalFile)file).getParentFolder();
         }

         file.abort();
         IFileTx tx = this.putUniqueLocalFile(localFile, prefix, extension, folder);
         LocalFileHandle handle = new LocalFileHandle(localFile, tx, deleteLocal, folder, prefix);
         this.files.set(index, handle);
         this.fileNames.set(index, handle.getName());
         return file;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public IFile replaceUnique(int index, String localPath, boolean deleteLocal) throws SDKException {
      return this.replaceUnique(index, localPath, (String)null, (String)null, (String)null, deleteLocal);
   }

   public IFile replaceUnique(int index, File localFile, boolean deleteLocal) throws SDKException {
      return this.replaceUnique(index, localFile, (String)null, (String)null, (String)null, deleteLocal);
   }

   public ILocalFile addFile(String localPath, boolean deleteLocal) throws SDKException {
      return this.addFile(localPath, (String)null, (String)null, (String)null, (String)null, deleteLocal);
   }

   public ILocalFile addFile(File localFile, boolean deleteLocal) throws SDKException {
      return this.addFile(localFile, (String)null, (String)null, (String)null, (String)null, deleteLocal);
   }

   public ILocalFile addFile(String localPath) throws SDKException {
      return this.addFile(localPath, false);
   }

   public ILocalFile addFile(File localFile) throws SDKException {
      return this.addFile(localFile, false);
   }

   public ILocalFile addUniqueFile(String localPath) throws SDKException {
      return this.addUniqueFile(localPath, false);
   }

   public ILocalFile addUniqueFile(File localFile) throws SDKException {
      return this.addUniqueFile(localFile, false);
   }

   public IFile replace(int index, String localPath) throws SDKException {
      return this.replace(index, localPath, false);
   }

   public IFile replace(int index, File localFile) throws SDKException {
      return this.replace(index, localFile, false);
   }

   public IFile replaceUnique(int index, String localPath) throws SDKException {
      return this.replaceUnique(index, localPath, false);
   }

   public IFile replaceUnique(int index, File localFile) throws SDKException {
      return this.replaceUnique(index, localFile, false);
   }

   /**
    * A name is required because with no local path buildPath would produce only the folder path,
    * with no file name.
    */
   public ILocalFile addFile(byte[] content, String prefix, String extension, String name, String folder) throws SDKException {
      this.checkRights(6);
      if (name == null) {
         throw new SDKException.InvalidArg(name);
      } else {
         IFileTx tx = this.putBytes((IFile)null, content, prefix, extension, name, folder);
         TransactionalLocalFile localFile = new TransactionalLocalFile(tx, folder, prefix);
         this.files.add(localFile);
         ((AbstractList)this.fileNames).add(localFile.getName());
         return localFile;
      }
   }

   /**
    * Stores the bytes under a repository-chosen unique name in the folder and appends a
    * transactional entry, keeping files and fileNames aligned.
    */
   public ILocalFile addUniqueFile(byte[] content, String prefix, String extension, String folder) throws SDKException {
      this.checkRights(6);
      IFileTx tx = this.putUniqueBytes(content, prefix, extension, folder);
      TransactionalLocalFile localFile = new TransactionalLocalFile(tx, folder, prefix);
      this.files.add(localFile);
      ((AbstractList)this.fileNames).add(localFile.getName());
      return localFile;
   }

   public ILocalFile addUniqueFile(byte[] content) throws SDKException {
      return this.addUniqueFile((byte[])content, (String)null, (String)null, (String)null);
   }

   /**
    * Like the local-file replace: a null transaction means the existing remote file was
    * overwritten in place with the bytes, and the slot is kept. Unlike that overload, prefix and
    * folder are not defaulted from the old entry.
    */
   public IFile replace(int index, byte[] content, String prefix, String extension, String name, String folder) throws SDKException {
      this.checkRights(6);
      if (name == null) {
         throw new SDKException.InvalidArg(name);
      } else {
         IFile file = (IFile)this.get(index);
         file.abort();
         IFileTx tx = this.putBytes(file, content, prefix, extension, name, folder);
         if (tx != null) {
            TransactionalLocalFile localFile = new TransactionalLocalFile(tx, folder, prefix);
            this.files.set(index, localFile);
            this.fileNames.set(index, localFile.getName());
         }

         return file;
      }
   }

   /**
    * Always stores the bytes as a new unique file and puts the new entry in the slot, returning
    * the old one.
    */
   public IFile replaceUnique(int index, byte[] content, String prefix, String extension, String folder) throws SDKException {
      this.checkRights(6);
      IFile file = (IFile)this.get(index);
      file.abort();
      IFileTx tx = this.putUniqueBytes(content, prefix, extension, folder);
      TransactionalLocalFile localFile = new TransactionalLocalFile(tx, folder, prefix);
      this.files.set(index, localFile);
      this.fileNames.set(index, localFile.getName());
      return file;
   }

   public IFile replaceUnique(int index, byte[] content) throws SDKException {
      return this.replaceUnique((int)index, (byte[])content, (String)null, (String)null, (String)null);
   }

   /**
    * Every loaded file and every pending transaction is attempted even when an earlier one fails;
    * each failure is gathered in the collector, which is closed after both loops. A successful
    * file slot is reset to null so the next get checks it out fresh. Failed files stay loaded and
    * failed transactions stay queued.
    */
   public void commit() throws SDKException {
      SDKExceptionsCollector collector = new SDKExceptionsCollector();

      // Null slots were never loaded and have nothing to commit.
      for(int i = 0; i < this.files.size(); ++i) {
         IFile file;
         if ((file = (IFile)this.files.get(i)) != null) {
            try {
               file.commit();
               this.files.set(i, (Object)null);
            } catch (SDKException e) {
               collector.collect(e);
            }
         }
      }

      // Pending removals are committed in reverse order of registration.
      ListIterator iterator = this.pendingTransactions.listIterator(this.pendingTransactions.size());

      while(iterator.hasPrevious()) {
         IFileTx tx = (IFileTx)iterator.previous();

         try {
            tx.commit();
            // Only transactions that committed are dropped from the pending list.
            iterator.remove();
         } catch (SDKException e) {
            collector.collect(e);
         }
      }

      collector.close();
   }

   /**
    * Aborts every loaded file and discards queued removal transactions without committing them;
    * slots keep their entries.
    */
   public void abort() {
      for(int i = 0; i < this.files.size(); ++i) {
         IFile file;
         if ((file = (IFile)this.files.get(i)) != null) {
            file.abort();
         }
      }

      this.pendingTransactions.clear();
   }

   /**
    * Builds the repository path for a named put. Example: rootPath "/r/", folder "sub", prefix
    * "x_", name "a", extension "pdf" gives "/r/sub/x_a.pdf". With no name, the local file's last
    * path segment is used, so "/tmp/b.txt" gives "/r/sub/b.txt", and prefix and extension are
    * ignored.
    */
   private String buildPath(String localPath, String prefix, String extension, String name, String folder) {
      StringBuffer path = new StringBuffer(this.rootPath);
      if (folder != null) {
         path.append(folder);
         // Adds the separator only when the folder lacks one, so "sub" and "sub/" both give
         // "/r/sub/".
         if (path.charAt(path.length() - 1) != '/') {
            path.append("/");
         }
      }

      if (name != null) {
         if (prefix != null) {
            path.append(prefix);
         }

         path.append(name);
         if (extension != null) {
            path.append(".");
            path.append(extension);
         }
      } else if (localPath != null) {
         File localFile = new File(localPath);
         path.append(localFile.getName());
      }

      return path.toString();
   }

   /**
    * Builds the folder path for a unique put; every caller passes a null name, so the result is
    * rootPath plus the folder with a trailing "/", for example "/r/sub/". Prefix and extension are
    * applied by the repository's putUnique instead.
    */
   private String buildRepositoryPath(String prefix, String extension, String name, String folder) {
      String path = this.rootPath;
      if (folder != null) {
         path = path + folder;
         if (!path.endsWith("/")) {
            path = path + '/';
         }
      }

      if (name != null) {
         if (prefix != null) {
            name = prefix + name;
         }

         if (extension != null) {
            name = name + '.' + extension;
         }

         path = path + name;
      }

      return path;
   }

   /**
    * Returns null when an existing remote file at the same path was overwritten in place,
    * otherwise the transaction of a new put; callers use null to keep the current slot.
    */
   private IFileTx putFile(IFile file, String localPath, String prefix, String extension, String name, String folder) throws SDKException {
      String path = this.buildPath(localPath, prefix, extension, name, folder);
      return file instanceof IRemoteFile && this.rewriteRemote((IRemoteFile)file, localPath, path) ? null : this.repository().put(localPath, path);
   }

   // Overwrites the remote file in place when its path is unchanged; otherwise schedules its removal.
   private boolean rewriteRemote(IRemoteFile file, Object content, String path) throws SDKException {
      String url = file.getURL();
      com.dranetor.celib.uri.URIComponents uri = null;

      try {
         uri = new com.dranetor.celib.uri.URIComponents(url);
      } catch (com.dranetor.celib.exception.InvalidURIException e) {
         throw new SDKException.URIFormat(url, e);
      }

      // Compares only the URI path with the built path, so a file at "/r/a.pdf" is rewritten when
      // the new path is also "/r/a.pdf".
      if (uri.getPath().equals(path)) {
         file.abort();
         // Content is a local path for putFile and a byte array for putBytes.
         if (content instanceof String) {
            file.overwrite((String)content);
         } else if (content instanceof byte[]) {
            file.overwrite((byte[])content);
         }

         return true;
      } else {
         // The old file is scheduled for removal at commit, and the caller then puts the new
         // content at the new path.
         this.ensurePendingList();
         IFileTx tx = this.repository().remove(url);
         this.pendingTransactions.add(tx);
         return false;
      }
   }

   /**
    * The repository chooses the file name inside the folder path, using the prefix and extension.
    */
   private IFileTx putUniqueFile(String localPath, String prefix, String extension, String folder) throws SDKException {
      String path = this.buildRepositoryPath(prefix, extension, (String)null, folder);
      return this.repository().putUnique(localPath, path, prefix, extension);
   }

   private IFileTx putUniqueLocalFile(File localFile, String prefix, String extension, String folder) throws SDKException {
      try {
         String path = this.buildRepositoryPath(prefix, extension, (String)null, folder);
         // Canonical path resolves relative paths and symbolic links before the file is handed to
         // the repository; its IOException becomes SDKException.Unexpected.
         return this.repository().putUnique(localFile.getCanonicalPath(), path, prefix, extension);
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   private IFileTx putBytes(IFile file, byte[] content, String prefix, String extension, String name, String folder) throws SDKException {
      String path = this.buildPath((String)null, prefix, extension, name, folder);
      return file instanceof IRemoteFile && this.rewriteRemote((IRemoteFile)file, content, path) ? null : this.repository().put(content, path);
   }

   /**
    * Byte version of putUniqueFile.
    */
   private IFileTx putUniqueBytes(byte[] content, String prefix, String extension, String folder) throws SDKException {
      String path = this.buildRepositoryPath(prefix, extension, (String)null, folder);
      return this.repository().putUnique(content, path, prefix, extension);
   }

   /**
    * Opens the repository on first use from frsPath's host, then reuses it for this instance.
    */
   private IFileRepository repository() throws SDKException {
      if (this.repository == null) {
         this.repository = this.openRepository(this.frsPath);
      }

      return this.repository;
   }

   private IFileRepository openRepository(String url) throws SDKException {
      try {
         return this.createRepository((new com.dranetor.celib.uri.URIComponents(url)).getHost());
      } catch (com.dranetor.celib.exception.InvalidURIException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   private IFileRepository createRepository(String host) throws SDKException {
      // The file server is addressed by the URL host plus ".fileserver": host "Input" gives
      // "Input.fileserver". It is made through the "FileStoreV2" factory under this collection's
      // security session.
      String serverName = host + ".fileserver";
      return (IFileRepository)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(serverName, this.session);
   }

   private void ensurePendingList() {
      // Identity check against the shared empty list, so it is never written to and the list is
      // created only once.
      if (this.pendingTransactions == com.dranetor.celib.collections.EmptyCollections.EMPTY_LIST) {
         this.pendingTransactions = new ArrayList(2);
      }

   }

   // The right 6 is checked only once per instance; other rights are checked every time.
   private void checkRights(int right) throws SDKException {
      // When no security info is set, no right is checked at all.
      if (this.securityInfo != null) {
         if (right == 6) {
            if (!this.rightsChecked) {
               RightsErrors.checkRight(this.securityInfo, 6);
               this.rightsChecked = true;
            }
         } else {
            RightsErrors.checkRight(this.securityInfo, right);
         }
      }

   }

   static {
      logger = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
   }
}
