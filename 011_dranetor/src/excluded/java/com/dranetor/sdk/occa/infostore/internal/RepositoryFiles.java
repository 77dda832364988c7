/*
 * Keeps an editable, list-shaped view of the files stored for one repository object, backed by a
 * property bag that holds each file's name and its size under the keys SI_VALUE1, SI_VALUE2 and so
 * on. Entries load lazily as remote files, and the add and replace methods swap in local,
 * in-memory or streaming uploads that each carry a repository transaction. Removing or replacing a
 * remote file queues a removal transaction in a pending list. Nothing is final until commit, which
 * commits every loaded entry first and then the queued removals; abort drops both. Most changes
 * first pass a right check against the optional security info, and the file repository is opened
 * on first use from the host of the stored path.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDMap;
import com.dranetor.celib.trace.TraceLogger;
import com.dranetor.celib.trace.TraceLoggerFactory;
import com.dranetor.celib.uri.ParsedURI;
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
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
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
 * The list view, the file-name array in the property bag and the SI_VALUE size keys are kept
 * index-aligned: entry i has name fileNames[i] and size key SI_VALUE(i+1), so every add, remove
 * and replace updates all three.
 */
class RepositoryFiles extends AbstractList implements IFiles, ISecurityFiles, IFileSizeListener
{
   private static final TraceLogger LOG;
   private IFileRepository repository;
   /**
    * Package-visible; passed to the repository factory and to copies made by copy.
    */
   ISecuritySession session;
   private String basePath;
   /**
    * Removal transactions queued by remove and by replacements, committed newest first in commit;
    * starts as the shared empty list until ensurePending swaps in a private one.
    */
   private List pendingTx;
   private String path;
   /**
    * Reads and writes the names in the bag through SI_NUM_FILES and the SI_FILE0-based keys, so
    * changing it changes the stored property bag too.
    */
   private PropertyArrayHelper fileNames;
   private PropertyBag properties;
   /**
    * Parallel to fileNames; a null slot means the entry has not been loaded yet (or was committed)
    * and get will build it from the stored name.
    */
   private List files;
   /**
    * When null, checkRight does nothing, so every right-guarded operation is allowed.
    */
   private ISecurityInfo securityInfo;
   private static final String VALUE_KEY_PREFIX = "SI_VALUE";
   /**
    * Set together with downloadRightId by setEnforceDownloadRight; while false checkDownloadRight
    * skips the check.
    */
   private boolean enforceDownload;
   private int downloadRightId;

   public void setEnforceDownloadRight(boolean enforceDownload, int downloadRightId) {
      this.enforceDownload = enforceDownload;
      this.downloadRightId = downloadRightId;
   }

   /**
    * Right number downloadRightId is only required when enforcement was turned on; otherwise the
    * call always returns normally.
    */
   public void checkDownloadRight() throws SDKException {
      if(this.enforceDownload) {
         this.checkRight(this.downloadRightId);
      }

   }

   /**
    * The shared empty list avoids allocating a pending list for collections that never queue a
    * removal.
    */
   RepositoryFiles() {
      this.pendingTx = EmptyCollections.EMPTY_LIST;
   }

   /**
    * Leaves securityInfo null, so right checks on a collection set up this way pass without
    * checking anything.
    */
   void initWithPath(PropertyBag properties, String path, ISecuritySession session) {
      this.path = path;
      this.initProperties(properties, session);
   }

   /**
    * Takes the path from the bag's SI_PATH property instead of a parameter; the path must be
    * readable there before initProperties parses it.
    */
   void initWithInfo(PropertyBag properties, ISecuritySession session, ISecurityInfo securityInfo) {
      this.path = properties.getString(PropertyIDs.SI_PATH);
      this.initProperties(properties, session);
      this.securityInfo = securityInfo;
   }

   /**
    * Writes the current path back into the bag, the inverse of what initWithInfo reads.
    */
   void storePath() {
      this.properties.setProperty(PropertyIDs.SI_PATH, this.path);
   }

   /**
    * Either init method must run before any other call: it sets the bag, the name helper, the lazy
    * entry list and basePath, which all later methods use.
    */
   private void initProperties(PropertyBag properties, ISecuritySession session) {
      this.properties = properties;
      this.fileNames = new PropertyArrayHelper(properties, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
      // One null placeholder per stored name, so size() is right at once and get can load entries
      // on demand.
      this.files = new ArrayList(this.fileNames.size());

      for(int i = 0; i < this.fileNames.size(); ++i) {
         this.files.add((Object)null);
      }

      ParsedURI url = null;

      // A path that is not a valid URI is turned into an unchecked exception, because the init
      // methods declare no checked ones.
      try {
         url = new ParsedURI(this.path);
         this.basePath = url.getPath();
         // basePath always ends with a slash so names can be appended directly; a URI whose path
         // part is /docs gives /docs/.
         if(!this.basePath.endsWith("/")) {
            this.basePath = this.basePath + "/";
         }

         this.session = session;
      } catch (InvalidURIException e) {
         throw new SDKRuntimeException.UnexpectedCause(e);
      }
   }

   /**
    * Counts list entries, loaded or not, which matches the number of stored names.
    */
   public int size() {
      return this.files.size();
   }

   public String getFRSPathURL() {
      return this.path;
   }

   /**
    * Requires right 61, clones the bag under a new SI_PATH and fills the new collection with
    * wrappers that pair each existing remote file with its target location under the new path; the
    * source collection is not changed.
    */
   public IFiles copy(String newPath) throws SDKException {
      this.checkRight(61);
      PropertyBag newProperties = this.properties.copy();
      newProperties.setProperty(PropertyIDs.SI_PATH, newPath);
      RepositoryFiles newFiles = new RepositoryFiles();
      newFiles.initWithInfo(newProperties, this.session, this.securityInfo);
      ParsedURI url = null;

      try {
         url = new ParsedURI(newPath);
      } catch (InvalidURIException e) {
         throw new SDKException.URIFormat(newPath, e);
      }

      String newBasePath = url.getPath();
      // Directly fills the placeholder slots of the new collection, so its entries are never
      // loaded lazily from the new path.
      List newPaths = newFiles.files;

      for(int i = 0; i < newPaths.size(); ++i) {
         RemoteFileWrapper newEntry = new RemoteFileWrapper();
         String newFileName = (String)this.fileNames.get(i);
         // The source file is addressed as the full stored path plus the name, while the target
         // uses only the path part of newPath.
         String oldFilePath = this.path + newFileName;
         // Sizes are stored one-based: entry i uses SI_VALUE(i+1), so the first file reads
         // SI_VALUE1.
         String sizeKey = "SI_VALUE" + (i + 1);
         long fileSize = this.properties.getLong(sizeKey);
         newEntry.initialize(this.getRepository().get(oldFilePath), newBasePath + newFileName, fileSize);
         newPaths.set(i, newEntry);
      }

      return newFiles;
   }

   public IProperties properties() {
      return (IProperties)this.properties;
   }

   /**
    * Lazy load: a null slot is filled with a remote file built from the stored name and cached, so
    * later calls return the same object until commit clears the slot.
    */
   public Object get(int index) {
      Object newEntry = this.files.get(index);
      if(newEntry == null) {
         newEntry = this.loadFile(index);
         this.files.set(index, newEntry);
      }

      return newEntry;
   }

   /**
    * Needs right 6; removes the entry, its name and its size key, aborts the file, and for a
    * remote file queues a removal transaction that only takes effect at commit.
    */
   public Object remove(int index) {
      try {
         this.checkRight(6);
      } catch (SDKException e) {
         // List.remove cannot throw checked exceptions, so a missing right is reported as
         // UnsupportedOperationException with the same message.
         throw new UnsupportedOperationException(e.getMessage());
      }

      // An unloaded entry is still loaded so it can be aborted and its URL removed; this works
      // because loadFile reads fileNames, whose entry is only dropped afterwards.
      Object oldEntry = this.files.remove(index);
      if(oldEntry == null) {
         oldEntry = this.loadFile(index);
      }

      this.fileNames.remove(index);
      IFile file = (IFile)oldEntry;
      // Only remote files have something stored to delete; local and in-memory entries are just
      // aborted so their upload transaction is dropped.
      if(file instanceof IRemoteFile) {
         try {
            file.abort();
            IFileTx tx = this.getRepository().remove(((IRemoteFile)file).getURL());
            this.ensurePending();
            this.pendingTx.add(tx);
         } catch (SDKException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
         }
      } else {
         file.abort();
      }

      // Move the stored sizes of the following files down by one slot.
      Property newProperty = null;
      // With three files and index 0, SI_VALUE2 is copied to SI_VALUE1 and SI_VALUE3 to SI_VALUE2,
      // the lookup for SI_VALUE4 returns null, and the loop stops with shiftIndex 3.
      int shiftIndex = index + 1;

      do {
         newProperty = (Property)this.properties.get("SI_VALUE" + (shiftIndex + 1));
         if(newProperty != null) {
            int size = newProperty.getInt();
            this.setSizeProperty("SI_VALUE" + shiftIndex, (long)size);
            ++shiftIndex;
         }
      } while(newProperty != null);

      // The last slot reached, SI_VALUE3 in the example, is now a duplicate and is deleted so the
      // size keys end at the new file count.
      this.properties.removeLocal(PropertyIDMap.idFor("SI_VALUE" + shiftIndex));
      return file;
   }

   /**
    * Builds a remote file from the stored path plus name and the stored size, passing this
    * collection twice along with the index, which is the same hint that updateSize accepts.
    */
   private Object loadFile(int index) {
      String filePath = this.path + (String)this.fileNames.get(index);

      try {
         RemoteFileImpl file = new RemoteFileImpl(this.getRepository(), filePath, this, this, this.getStoredSize(index), index);
         return file;
      } catch (SDKException e) {
         throw new SDKRuntimeException.UnexpectedCause(e);
      }
   }

   /**
    * Stored sizes are int properties, widened here to long.
    */
   private long getStoredSize(int index) {
      int pos = index + 1;
      long size = (long)this.properties.getInt("SI_VALUE" + pos);
      return size;
   }

   /**
    * Needs right 6; queues an upload of the local path to the location built from the prefixes and
    * name, then appends the new local file, its name and its size.
    */
   public ILocalFile addFile(String path, String namePrefix, String fileExt, String fileName, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);
      IFileTx tx = this.putFile((IFile)null, path, namePrefix, fileExt, fileName, pathPrefix);
      LocalFileImpl newFile = new LocalFileImpl(path, tx, transcoding, pathPrefix, namePrefix);
      // setSize runs before files.add, so files.size() is still the index the new entry will
      // occupy and the size lands on the matching SI_VALUE key.
      this.setSize(this.files.size(), newFile.getSize());
      this.files.add(newFile);
      this.fileNames.add(newFile.getName());
      return newFile;
   }

   /**
    * The bag stores sizes as int, so the logger assertion reports sizes above Integer.MAX_VALUE
    * (2147483647) before the narrowing cast.
    */
   private void setSizeProperty(String key, long sizeLong) {
      LOG.assertTrue(sizeLong <= 2147483647L, "File size " + sizeLong + " exceeds supported size " + Integer.MAX_VALUE);
      this.properties.setProperty(key, (int)sizeLong);
   }

   /**
    * Same as the path variant but takes a File; an IOException from building the local file is
    * wrapped as an SDK exception.
    */
   public ILocalFile addFile(File file, String namePrefix, String extension, String fileName, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);

      try {
         String filePath = file.getPath();
         IFileTx tx = this.putFile((IFile)null, filePath, namePrefix, extension, fileName, pathPrefix);
         LocalFileImpl localFile = new LocalFileImpl(file, tx, transcoding, pathPrefix, namePrefix);
         this.setSize(this.files.size(), localFile.getSize());
         this.files.add(localFile);
         this.fileNames.add(localFile.getName());
         return localFile;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   /**
    * Unlike addFile, only the target folder is built here; the repository is given the name prefix
    * and extension and chooses the unique name itself.
    */
   public ILocalFile addUniqueFile(String path, String namePrefix, String fileExt, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);
      IFileTx tx = this.putUniqueFile((IFile)null, path, namePrefix, fileExt, pathPrefix);
      LocalFileImpl newFile = new LocalFileImpl(path, tx, transcoding, pathPrefix, namePrefix);
      this.setSize(this.files.size(), newFile.getSize());
      this.files.add(newFile);
      this.fileNames.add(newFile.getName());
      return newFile;
   }

   /**
    * Uses the file's canonical path as the upload source via putUniqueFromFile.
    */
   public ILocalFile addUniqueFile(File file, String namePrefix, String fileExt, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);

      try {
         IFileTx tx = this.putUniqueFromFile((IFile)null, file, namePrefix, fileExt, pathPrefix);
         LocalFileImpl newFile = new LocalFileImpl(file, tx, transcoding, pathPrefix, namePrefix);
         this.setSize(this.files.size(), newFile.getSize());
         this.files.add(newFile);
         this.fileNames.add(newFile.getName());
         return newFile;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public ILocalFile addUniqueFile(String path, boolean transcoding) throws SDKException {
      return this.addUniqueFile(path, (String)null, (String)null, (String)null, transcoding);
   }

   public ILocalFile addUniqueFile(File file, boolean transcoding) throws SDKException {
      return this.addUniqueFile(file, (String)null, (String)null, (String)null, transcoding);
   }

   /**
    * Needs right 6; aborts the current entry, inherits its name prefix and subfolder when they are
    * not given, and either overwrites the old remote file in place or queues its removal and
    * uploads to the new location.
    */
   public IFile replace(int index, String path, String namePrefix, String fileExt, String fileName, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);
      IFile oldVal = (IFile)this.get(index);
      oldVal.abort();
      // Only the local, in-memory and streaming entry types remember prefixes; a remote entry
      // leaves them null and the new path is built without them.
      if(namePrefix == null && oldVal instanceof LocalFileImpl) {
         namePrefix = ((LocalFileImpl)oldVal).getNamePrefix();
      }

      if(namePrefix == null && oldVal instanceof LocalFileWrapper) {
         namePrefix = ((LocalFileWrapper)oldVal).getNamePrefix();
      }

      if(namePrefix == null && oldVal instanceof TrackedUploadFile) {
         namePrefix = ((TrackedUploadFile)oldVal).getNamePrefix();
      }

      if(pathPrefix == null && oldVal instanceof LocalFileImpl) {
         pathPrefix = ((LocalFileImpl)oldVal).getSubfolder();
      }

      if(pathPrefix == null && oldVal instanceof LocalFileWrapper) {
         pathPrefix = ((LocalFileWrapper)oldVal).getPathPrefix();
      }

      if(pathPrefix == null && oldVal instanceof TrackedUploadFile) {
         pathPrefix = ((TrackedUploadFile)oldVal).getPathPrefix();
      }

      // A null transaction means the old remote file had the same path and was overwritten in
      // place.
      IFileTx tx = this.putFile(oldVal, path, namePrefix, fileExt, fileName, pathPrefix);
      // On an in-place overwrite the old object stays in the list with its name and stored size
      // unchanged, and it is also what the method returns.
      if(tx != null) {
         LocalFileImpl newFile = new LocalFileImpl(path, tx, transcoding, pathPrefix, namePrefix);
         this.files.set(index, newFile);
         this.fileNames.set(index, newFile.getName());
         this.setSize(index, newFile.getSize());
      }

      return oldVal;
   }

   /**
    * Same steps as the path variant, except the old entry is aborted after the prefixes are read
    * and the File's plain path is used as the upload source.
    */
   public IFile replace(int index, File file, String namePrefix, String fileExt, String fileName, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);

      try {
         IFile oldVal = (IFile)this.get(index);
         if(namePrefix == null && oldVal instanceof LocalFileImpl) {
            namePrefix = ((LocalFileImpl)oldVal).getNamePrefix();
         }

         if(namePrefix == null && oldVal instanceof LocalFileWrapper) {
            namePrefix = ((LocalFileWrapper)oldVal).getNamePrefix();
         }

         if(namePrefix == null && oldVal instanceof TrackedUploadFile) {
            namePrefix = ((TrackedUploadFile)oldVal).getNamePrefix();
         }

         if(pathPrefix == null && oldVal instanceof LocalFileImpl) {
            pathPrefix = ((LocalFileImpl)oldVal).getSubfolder();
         }

         if(pathPrefix == null && oldVal instanceof LocalFileWrapper) {
            pathPrefix = ((LocalFileWrapper)oldVal).getPathPrefix();
         }

         if(pathPrefix == null && oldVal instanceof TrackedUploadFile) {
            pathPrefix = ((TrackedUploadFile)oldVal).getPathPrefix();
         }

         oldVal.abort();
         String localFile = file.getPath();
         IFileTx tx = this.putFile(oldVal, localFile, namePrefix, fileExt, fileName, pathPrefix);
         if(tx != null) {
            LocalFileImpl newFile = new LocalFileImpl(file, tx, transcoding, pathPrefix, namePrefix);
            this.files.set(index, newFile);
            this.fileNames.set(index, newFile.getName());
            this.setSize(index, newFile.getSize());
         }

         return oldVal;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public IFile replace(int index, String path, boolean transcoding) throws SDKException {
      return this.replace(index, path, (String)null, (String)null, (String)null, (String)null, transcoding);
   }

   public IFile replace(int index, File file, boolean transcoding) throws SDKException {
      return this.replace(index, file, (String)null, (String)null, (String)null, (String)null, transcoding);
   }

   /**
    * A unique replacement never overwrites in place: putUniqueFile always queues removal of an old
    * remote file and the repository picks a fresh name.
    */
   public IFile replaceUnique(int index, String path, String namePrefix, String fileExt, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);
      IFile oldVal = (IFile)this.get(index);
      String oldName = oldVal.getName();
      if(namePrefix == null && oldVal instanceof LocalFileImpl) {
         namePrefix = ((LocalFileImpl)oldVal).getNamePrefix();
      }

      if(namePrefix == null && oldVal instanceof LocalFileWrapper) {
         namePrefix = ((LocalFileWrapper)oldVal).getNamePrefix();
      }

      if(namePrefix == null && oldVal instanceof TrackedUploadFile) {
         namePrefix = ((TrackedUploadFile)oldVal).getNamePrefix();
      }

      if(pathPrefix == null && oldVal instanceof LocalFileImpl) {
         pathPrefix = ((LocalFileImpl)oldVal).getSubfolder();
      }

      if(pathPrefix == null && oldVal instanceof LocalFileWrapper) {
         pathPrefix = ((LocalFileWrapper)oldVal).getPathPrefix();
      }

      if(pathPrefix == null && oldVal instanceof TrackedUploadFile) {
         pathPrefix = ((TrackedUploadFile)oldVal).getPathPrefix();
      }

      // A missing extension is taken from after the last '.' of the old name, so replacing
      // chart.png keeps png; a name without a dot leaves it null.
      if(fileExt == null) {
         int index1 = oldName.lastIndexOf(46);
         if(index1 != -1) {
            fileExt = oldName.substring(index1 + 1);
         }
      }

      oldVal.abort();
      // The transaction is never null here, so the list, name and size are always updated.
      IFileTx tx = this.putUniqueFile(oldVal, path, namePrefix, fileExt, pathPrefix);
      LocalFileImpl newFile = new LocalFileImpl(path, tx, transcoding, pathPrefix, namePrefix);
      this.files.set(index, newFile);
      this.fileNames.set(index, newFile.getName());
      this.setSize(index, newFile.getSize());
      return oldVal;
   }

   public IFile replaceUnique(int index, File file, String namePrefix, String fileExt, String pathPrefix, boolean transcoding) throws SDKException {
      this.checkRight(6);

      try {
         IFile oldVal = (IFile)this.get(index);
         if(namePrefix == null && oldVal instanceof LocalFileImpl) {
            namePrefix = ((LocalFileImpl)oldVal).getNamePrefix();
         }

         if(namePrefix == null && oldVal instanceof LocalFileWrapper) {
            namePrefix = ((LocalFileWrapper)oldVal).getNamePrefix();
         }

         if(namePrefix == null && oldVal instanceof TrackedUploadFile) {
            namePrefix = ((TrackedUploadFile)oldVal).getNamePrefix();
         }

         if(pathPrefix == null && oldVal instanceof LocalFileImpl) {
            pathPrefix = ((LocalFileImpl)oldVal).getSubfolder();
         }

         if(pathPrefix == null && oldVal instanceof LocalFileWrapper) {
            pathPrefix = ((LocalFileWrapper)oldVal).getPathPrefix();
         }

         if(pathPrefix == null && oldVal instanceof TrackedUploadFile) {
            pathPrefix = ((TrackedUploadFile)oldVal).getPathPrefix();
         }

         oldVal.abort();
         IFileTx tx = this.putUniqueFromFile(oldVal, file, namePrefix, fileExt, pathPrefix);
         LocalFileImpl newFile = new LocalFileImpl(file, tx, transcoding, pathPrefix, namePrefix);
         this.files.set(index, newFile);
         this.fileNames.set(index, newFile.getName());
         this.setSize(index, newFile.getSize());
         return oldVal;
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   public IFile replaceUnique(int index, String path, boolean transcoding) throws SDKException {
      return this.replaceUnique(index, path, (String)null, (String)null, (String)null, transcoding);
   }

   public IFile replaceUnique(int index, File file, boolean transcoding) throws SDKException {
      return this.replaceUnique(index, file, (String)null, (String)null, (String)null, transcoding);
   }

   public ILocalFile addFile(String path, boolean transcoding) throws SDKException {
      return this.addFile(path, (String)null, (String)null, (String)null, (String)null, transcoding);
   }

   public ILocalFile addFile(String path) throws SDKException {
      return this.addFile(path, false);
   }

   public ILocalFile addFile(File file, boolean transcoding) throws SDKException {
      return this.addFile(file, (String)null, (String)null, (String)null, (String)null, transcoding);
   }

   public ILocalFile addFile(File file) throws SDKException {
      return this.addFile(file, false);
   }

   public ILocalFile addUniqueFile(String path) throws SDKException {
      return this.addUniqueFile(path, false);
   }

   public ILocalFile addUniqueFile(File file) throws SDKException {
      return this.addUniqueFile(file, false);
   }

   public IFile replace(int index, String path) throws SDKException {
      return this.replace(index, path, false);
   }

   public IFile replace(int index, File file) throws SDKException {
      return this.replace(index, file, false);
   }

   public IFile replaceUnique(int index, String path) throws SDKException {
      return this.replaceUnique(index, path, false);
   }

   public IFile replaceUnique(int index, File file) throws SDKException {
      return this.replaceUnique(index, file, false);
   }

   /**
    * Uploads an in-memory byte array under an explicit name; its size is known at once from the
    * array length.
    */
   public ILocalFile addFile(byte[] data, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      // Checks right 6 and insists on a file name, since with no local path buildPath would
      // otherwise produce only the folder.
      this.checkUploadArgs(fileName);
      IFileTx tx = this.putBytes((IFile)null, data, namePrefix, fileExt, fileName, pathPrefix);
      int index = this.files.size();
      LocalFileWrapper newFile = new LocalFileWrapper(tx, pathPrefix, namePrefix);
      // Stored at the index the entry is about to take, the same ordering reason as in the
      // path-based addFile.
      this.setSize(index, (long)data.length);
      this.files.add(newFile);
      this.fileNames.add(newFile.getName());
      return newFile;
   }

   public IStreamingUploadFile addStreamingFile(String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      return this.addStreamingFile(0L, namePrefix, fileExt, fileName, pathPrefix);
   }

   /**
    * A negative size is rejected; zero is what the overloads without a size pass. No size key is
    * written for the new index until updateSize records one.
    */
   public IStreamingUploadFile addStreamingFile(long size, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      if(size < 0L) {
         throw new SDKException.InvalidArg();
      } else {
         this.checkUploadArgs(fileName);
         String filePath = this.buildPath((String)null, namePrefix, fileExt, fileName, pathPrefix);
         IFileTx tx = this.getRepository().put(size, filePath);
         int index = this.files.size();
         // The entry gets this collection and its index, matching the listener and hint parameters
         // of updateSize.
         TrackedUploadFile newFile = new TrackedUploadFile(tx, namePrefix, pathPrefix, this, index);
         this.files.add(newFile);
         this.fileNames.add(newFile.getName());
         return newFile;
      }
   }

   /**
    * Needs right 6 only; no file name is required because the repository chooses the unique name.
    */
   public ILocalFile addUniqueFile(byte[] data, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      this.checkRight(6);
      IFileTx tx = this.putUniqueBytes((IFile)null, data, namePrefix, fileExt, pathPrefix);
      int index = this.files.size();
      LocalFileWrapper newFile = new LocalFileWrapper(tx, pathPrefix, namePrefix);
      this.files.add(newFile);
      this.fileNames.add(newFile.getName());
      this.setSize(index, (long)data.length);
      return newFile;
   }

   public ILocalFile addUniqueFile(byte[] data) throws SDKException {
      return this.addUniqueFile(data, (String)null, (String)null, (String)null);
   }

   public IStreamingUploadFile addUniqueStreamingFile(String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      return this.addUniqueStreamingFile(0L, namePrefix, fileExt, pathPrefix);
   }

   public IStreamingUploadFile addUniqueStreamingFile(long size, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      if(size < 0L) {
         throw new SDKException.InvalidArg();
      } else {
         this.checkRight(6);
         String dirPath = this.buildDirPath(namePrefix, fileExt, (String)null, pathPrefix);
         IFileTx tx = this.getRepository().putUnique(size, dirPath, namePrefix, fileExt);
         int index = this.files.size();
         TrackedUploadFile newFile = new TrackedUploadFile(tx, namePrefix, pathPrefix, this, index);
         this.files.add(newFile);
         this.fileNames.add(newFile.getName());
         return newFile;
      }
   }

   /**
    * Like the path replace, but the old entry's prefixes are not inherited and a file name is
    * required.
    */
   public IFile replace(int index, byte[] data, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      this.checkUploadArgs(fileName);
      IFile oldVal = (IFile)this.get(index);
      oldVal.abort();
      IFileTx tx = this.putBytes(oldVal, data, namePrefix, fileExt, fileName, pathPrefix);
      if(tx != null) {
         LocalFileWrapper newFile = new LocalFileWrapper(tx, pathPrefix, namePrefix);
         this.files.set(index, newFile);
         this.fileNames.set(index, newFile.getName());
      }

      // Runs even when the old file was overwritten in place, because the new bytes define the
      // size in both cases.
      this.setSize(index, (long)data.length);
      return oldVal;
   }

   public IFile replaceWithStreamingFile(int index, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      return this.replaceWithStreamingFile(index, 0L, namePrefix, fileExt, fileName, pathPrefix);
   }

   /**
    * With no content to hand over, a same-path match only aborts the old file and the method
    * returns with the list unchanged; otherwise the old remote file's removal is queued and a new
    * streaming entry takes the slot.
    */
   public IFile replaceWithStreamingFile(int index, long size, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      if(size < 0L) {
         throw new SDKException.InvalidArg(size);
      } else {
         this.checkUploadArgs(fileName);
         IFile oldVal = (IFile)this.get(index);
         oldVal.abort();
         String filePath = this.buildPath((String)null, namePrefix, fileExt, fileName, pathPrefix);
         if(oldVal instanceof IRemoteFile) {
            // Passing null as the content means neither overwrite branch in overwriteIfSame runs.
            boolean overwritten = this.overwriteIfSame((IRemoteFile)oldVal, (Object)null, filePath);
            if(overwritten) {
               return oldVal;
            }
         }

         IFileTx tx = this.getRepository().put(size, filePath);
         if(tx != null) {
            TrackedUploadFile newFile = new TrackedUploadFile(tx, namePrefix, pathPrefix, this, index);
            this.files.set(index, newFile);
            this.fileNames.set(index, newFile.getName());
         }

         return oldVal;
      }
   }

   /**
    * Queues removal of an old remote file and always installs a new in-memory entry with the array
    * length as its size.
    */
   public IFile replaceUnique(int index, byte[] data, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      this.checkRight(6);
      IFile oldVal = (IFile)this.get(index);
      oldVal.abort();
      IFileTx tx = this.putUniqueBytes(oldVal, data, namePrefix, fileExt, pathPrefix);
      LocalFileWrapper newFile = new LocalFileWrapper(tx, pathPrefix, namePrefix);
      this.files.set(index, newFile);
      this.fileNames.set(index, newFile.getName());
      this.setSize(index, (long)data.length);
      return oldVal;
   }

   public IFile replaceUniqueWithStreamingFile(int index, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      return this.replaceUniqueWithStreamingFile(index, 0L, namePrefix, fileExt, pathPrefix);
   }

   /**
    * Replaces the slot with a streaming entry under a repository-chosen name; the old remote
    * file's removal is queued by nothing here, only the old entry is aborted.
    */
   public IFile replaceUniqueWithStreamingFile(int index, long size, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      if(size < 0L) {
         throw new SDKException.InvalidArg();
      } else {
         this.checkRight(6);
         IFile oldVal = (IFile)this.get(index);
         oldVal.abort();
         String dirPath = this.buildDirPath(namePrefix, fileExt, (String)null, pathPrefix);
         IFileTx tx = this.getRepository().putUnique(size, dirPath, namePrefix, fileExt);
         TrackedUploadFile newFile = new TrackedUploadFile(tx, namePrefix, pathPrefix, this, index);
         this.files.set(index, newFile);
         this.fileNames.set(index, newFile.getName());
         return oldVal;
      }
   }

   public IFile replaceUnique(int index, byte[] data) throws SDKException {
      return this.replaceUnique(index, data, (String)null, (String)null, (String)null);
   }

   /**
    * Every loaded entry is committed first and then every queued removal; failures are collected
    * instead of thrown so the remaining files and transactions are still tried before the
    * collector is closed.
    */
   public void commit() throws SDKException {
      SDKExceptionsCollector collector = new SDKExceptionsCollector();

      for(int iter = 0; iter < this.files.size(); ++iter) {
         IFile file = (IFile)this.files.get(iter);
         if(file != null) {
            try {
               file.commit();
               // A committed slot is reset to null so the next get reloads it from the stored name
               // as a remote file.
               this.files.set(iter, (Object)null);
            } catch (SDKException e) {
               collector.collect(e);
            }
         }
      }

      // Walks the queue from its end, so the most recently queued removal is committed first.
      ListIterator l = this.pendingTx.listIterator(this.pendingTx.size());

      while(l.hasPrevious()) {
         IFileTx tx = (IFileTx)l.previous();
         try {
            tx.commit();
            l.remove();
         } catch (SDKException e) {
            collector.collect(e);
         }
      }

      // Successful transactions were removed from the queue, so a later commit only retries the
      // ones that failed.
      collector.close();
   }

   /**
    * Aborts only loaded entries; unloaded slots have no transaction to drop. Queued removals are
    * discarded without being run.
    */
   public void abort() {
      for(int iter = 0; iter < this.files.size(); ++iter) {
         IFile file = (IFile)this.files.get(iter);
         if(file != null) {
            file.abort();
         }
      }

      this.pendingTx.clear();
   }

   /**
    * Joins basePath, the optional subfolder and either the name prefix, name and extension or,
    * with no name, the last element of the local path. basePath /docs/, pathPrefix sub, namePrefix
    * x_, fileName data, fileExt csv gives /docs/sub/x_data.csv; no name and path /tmp/a.txt gives
    * /docs/sub/a.txt.
    */
   private String buildPath(String path, String namePrefix, String fileExt, String fileName, String pathPrefix) {
      StringBuffer buffer = new StringBuffer(this.basePath);
      if(pathPrefix != null) {
         buffer.append(pathPrefix);
         // Compares with the '/' character code so a subfolder given with or without a trailing
         // slash yields one separator.
         if(buffer.charAt(buffer.length() - 1) != 47) {
            buffer.append("/");
         }
      }

      if(fileName != null) {
         if(namePrefix != null) {
            buffer.append(namePrefix);
         }

         buffer.append(fileName);
         if(fileExt != null) {
            buffer.append(".");
            buffer.append(fileExt);
         }
      } else if(path != null) {
         File file = new File(path);
         buffer.append(file.getName());
      }

      return buffer.toString();
   }

   /**
    * Used by the unique variants, which always pass a null file name, so the result is the folder:
    * basePath plus the optional subfolder ending in a slash, such as /docs/sub/.
    */
   private String buildDirPath(String namePrefix, String extension, String fileName, String pathPrefix) {
      String ret = this.basePath;
      if(pathPrefix != null) {
         ret = ret + pathPrefix;
         if(!ret.endsWith("/")) {
            ret = ret + '/';
         }
      }

      if(fileName != null) {
         String prefix = namePrefix;
         if(namePrefix != null) {
            prefix = namePrefix + fileName;
         }

         String suffix = prefix == null?fileName:prefix;
         if(extension != null) {
            suffix = suffix + '.' + extension;
         }

         ret = ret + suffix;
      }

      return ret;
   }

   /**
    * Returns null when the old remote file lies at the same path and was overwritten in place;
    * otherwise a put transaction from the local path to the built location, with any old remote
    * file's removal already queued.
    */
   private IFileTx putFile(IFile oldVal, String path, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      String filePath = this.buildPath(path, namePrefix, fileExt, fileName, pathPrefix);
      if(oldVal instanceof IRemoteFile) {
         boolean overwritten = this.overwriteIfSame((IRemoteFile)oldVal, path, filePath);
         if(overwritten) {
            return null;
         }
      }

      IFileTx tx = this.getRepository().put(path, filePath);
      return tx;
   }

   /**
    * Index i maps to key SI_VALUE(i+1), the same one-based layout used by getStoredSize and
    * remove.
    */
   private void setSize(int index, long size) {
      int pos = index + 1;
      this.setSizeProperty("SI_VALUE" + pos, size);
   }

   /**
    * Compares the path part of the old file's URL to the new path ignoring case: an old URL whose
    * path part is /docs/A.txt matches /docs/a.txt. On a match the old file is aborted and given
    * the new content, a String as a local source path or a byte array as data; otherwise its
    * removal is queued.
    */
   private boolean overwriteIfSame(IRemoteFile oldFile, Object overwrite, String newPath) throws SDKException {
      String oldPath = oldFile.getURL();
      ParsedURI url = null;

      try {
         url = new ParsedURI(oldPath);
      } catch (InvalidURIException e) {
         throw new SDKException.URIFormat(oldPath, e);
      }

      String oldPathNoProtocol = url.getPath();
      if(oldPathNoProtocol.equalsIgnoreCase(newPath)) {
         oldFile.abort();
         if(overwrite instanceof String) {
            oldFile.overwrite((String)overwrite);
         } else if(overwrite instanceof byte[]) {
            oldFile.overwrite((byte[])overwrite);
         }

         return true;
      } else {
         this.ensurePending();
         this.pendingTx.add(this.getRepository().remove(oldPath));
         return false;
      }
   }

   /**
    * The old remote file's removal is always queued, since the new unique name is not known in
    * advance to compare against.
    */
   private IFileTx putUniqueFile(IFile oldVal, String path, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      String dirPath = this.buildDirPath(namePrefix, fileExt, (String)null, pathPrefix);
      if(oldVal instanceof IRemoteFile) {
         this.ensurePending();
         this.pendingTx.add(this.getRepository().remove(((IRemoteFile)oldVal).getURL()));
      }

      IFileTx tx = this.getRepository().putUnique(path, dirPath, namePrefix, fileExt);
      return tx;
   }

   /**
    * Resolves the File to its canonical path, wrapping an IOException as an SDK exception, and
    * hands it on as the local source.
    */
   private IFileTx putUniqueFromFile(IFile oldVal, File file, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      try {
         String canonicalPath = file.getCanonicalPath();
         return this.putUniqueFile(oldVal, canonicalPath, namePrefix, fileExt, pathPrefix);
      } catch (IOException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   /**
    * The byte-array counterpart of putFile: a same-path old remote file is overwritten with the
    * data and null is returned.
    */
   private IFileTx putBytes(IFile oldVal, byte[] data, String namePrefix, String fileExt, String fileName, String pathPrefix) throws SDKException {
      String filePath = this.buildPath((String)null, namePrefix, fileExt, fileName, pathPrefix);
      if(oldVal instanceof IRemoteFile) {
         boolean overwritten = this.overwriteIfSame((IRemoteFile)oldVal, data, filePath);
         if(overwritten) {
            return null;
         }
      }

      IFileTx tx = this.getRepository().put(data, filePath);
      return tx;
   }

   /**
    * Mirrors putUniqueFile for byte arrays, queuing removal of any old remote file before asking
    * for a uniquely named upload.
    */
   private IFileTx putUniqueBytes(IFile oldVal, byte[] data, String namePrefix, String fileExt, String pathPrefix) throws SDKException {
      String dirPath = this.buildDirPath(namePrefix, fileExt, (String)null, pathPrefix);
      if(oldVal instanceof IRemoteFile) {
         this.ensurePending();
         this.pendingTx.add(this.getRepository().remove(((IRemoteFile)oldVal).getURL()));
      }

      IFileTx tx = this.getRepository().putUnique(data, dirPath, namePrefix, fileExt);
      return tx;
   }

   /**
    * Opened on first use and then reused for every later transaction; needs path to have been set
    * by an init method.
    */
   private IFileRepository getRepository() throws SDKException {
      if(this.repository == null) {
         this.repository = this.openRepository(this.path);
      }

      return this.repository;
   }

   private IFileRepository openRepository(String path) throws SDKException {
      try {
         ParsedURI url = new ParsedURI(path);
         String host = url.getHost();
         return this.createRepository(host);
      } catch (InvalidURIException e) {
         throw new SDKException.Unexpected(e);
      }
   }

   /**
    * The repository name is the path's host plus .fileserver, so host node1 gives
    * node1.fileserver, created through the FileStoreV2 factory with this collection's session.
    */
   private IFileRepository createRepository(String host) throws SDKException {
      StringBuffer buff = (new StringBuffer(host)).append(".fileserver");
      IFileRepository repository = (IFileRepository)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(buff.toString(), this.session);
      return repository;
   }

   // The shared empty list is replaced by a private one before the first transaction is queued.
   private void ensurePending() {
      // Identity comparison: only the shared instance set by the constructor is replaced, an
      // already private list is kept.
      if(this.pendingTx == EmptyCollections.EMPTY_LIST) {
         this.pendingTx = new ArrayList(2);
      }

   }

   /**
    * Throws when the security info lacks the given right; with no security info attached the call
    * always succeeds.
    */
   public void checkRight(int right) throws SDKException {
      if(this.securityInfo != null) {
         SecurityRightException.requireRight(this.securityInfo, right);
      }

   }

   /**
    * Right 6 is checked before the name, so a caller without the right gets the right error even
    * for a null name.
    */
   private void checkUploadArgs(String name) throws SDKException {
      this.checkRight(6);
      if(name == null) {
         throw new SDKException.InvalidArg(name);
      }
   }

   /**
    * Finds the entry for a file whose size became known and stores the size at its current
    * position, returning that position so the caller can refresh its hint; if the file is no
    * longer in the list, nothing is stored and the hint is returned unchanged.
    */
   public int updateSize(int hint, IFile newFile, long fileSize) {
      int index = -1;
      // A valid hint is tried first; if entries before it were removed, the search falls back to
      // indexOf. For example, hint 2 with the file now at 1 stores SI_VALUE2 and returns 1.
      if(hint >= 0 && hint < this.files.size()) {
         if(newFile.equals(this.files.get(hint))) {
            index = hint;
         } else {
            index = this.files.indexOf(newFile);
         }
      } else {
         // An out-of-range hint, for example after removals shrank the list, is resolved by
         // searching from the end.
         index = this.files.lastIndexOf(newFile);
      }

      if(index != -1) {
         this.setSize(index, fileSize);
         return index;
      } else {
         return hint;
      }
   }

   static {
      // The logger is registered under the Files category name rather than this class's own name.
      LOG = TraceLoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
   }
}
