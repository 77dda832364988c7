/*
 * Wraps one file in a file repository, named by its URL, and moves its contents in and out through
 * repository transactions. Each operation first gets the repository object through acquire, which
 * fetches it for reading or checks it out for writing and caches it. Download, overwrite and
 * upload keep at most one pending transaction, which commit or abort must end before another
 * download or overwrite can start. The size is cached here and each change is passed to the size
 * listener, together with a token the listener hands back.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

class RemoteFileImpl implements IRemoteFile, IFileSizeListener {

   private static final Logger log;
   private IFileTx transaction;
   private final String url;
   private final IFileRepository repository;
   private IFileRepositoryObject repositoryObject;
   private long size;
   /**
    * Token exchanged with sizeListener: each updateSize sends the stored value and keeps whatever
    * the listener returns for the next call.
    */
   private int sizeToken;
   private IFileSizeListener sizeListener;
   private static final int MAX_OFFSET = '\uffff';
   private ISecurityFiles securityFiles;

   RemoteFileImpl(IFileRepository repository, String url, IFileSizeListener listener, ISecurityFiles securityFiles, long size, int sizeToken) {
      this.repository = repository;
      this.url = url;
      this.size = size;
      this.sizeListener = listener;
      this.securityFiles = securityFiles;
      this.sizeToken = sizeToken;
   }

   public boolean download(String localPath) throws SDKException {
      this.securityFiles.checkDownloadRight();
      // The right check runs before this test, so a refused caller gets an exception even while a
      // transaction is pending; when one is pending, nothing starts and false is returned.
      if (this.transaction == null) {
         this.acquire(false);
         this.transaction = this.repositoryObject.download(localPath);
         return true;
      } else {
         return false;
      }
   }

   public boolean download(byte[] downloadBuffer) throws SDKException {
      this.securityFiles.checkDownloadRight();
      if (this.transaction == null) {
         this.acquire(false);
         this.transaction = this.repositoryObject.download(downloadBuffer);
         return true;
      } else {
         return false;
      }
   }

   public boolean download(OutputStream outputStream) throws SDKException {
      this.securityFiles.checkDownloadRight();
      if (this.transaction == null) {
         this.acquire(false);
         this.transaction = this.repositoryObject.download(outputStream);
         return true;
      } else {
         return false;
      }
   }

   public boolean overwrite(String localPath) throws SDKException {
      this.securityFiles.checkRight(6);
      if (this.transaction == null) {
         this.acquire(true);
         this.transaction = this.repositoryObject.overwrite(localPath);
         // The size is read from the local file at call time; File.length gives 0 for a path that
         // does not exist.
         File f = new File(localPath);
         this.size = f.length();
         this.updateSize(this.sizeToken, this, f.length());
         return true;
      } else {
         return false;
      }
   }

   public boolean overwrite(byte[] uploadBuffer) throws SDKException {
      this.securityFiles.checkRight(6);
      if (this.transaction == null) {
         this.acquire(true);
         this.transaction = this.repositoryObject.overwrite(uploadBuffer);
         this.size = (long)uploadBuffer.length;
         this.updateSize(this.sizeToken, this, (long)uploadBuffer.length);
         return true;
      } else {
         return false;
      }
   }

   public String getURL() {
      return this.url;
   }

   public String getFilePath() throws SDKException {
      this.acquire(false);
      return this.repositoryObject.getRemoteFilePath();
   }

   public long getSize() throws SDKException {
      // Zero also means not yet known, so for an empty file the repository is asked again on every
      // call.
      if (this.size == 0L) {
         this.acquire(false);
         this.size = this.repositoryObject.getSize();
      }

      return this.size;
   }

   public String getRootPath() throws SDKException {
      this.acquire(false);
      return this.repositoryObject.getRootPath();
   }

   public String getLocalFilePath() throws SDKException {
      this.acquire(false);
      return this.repositoryObject.getLocalFilePath();
   }

   public String getName() {
      // For "reports/q1/sales.rpt" this yields "sales.rpt"; a URL without a slash is returned
      // whole, and one ending in a slash gives an empty name.
      int lastSlash = this.url.lastIndexOf("/");
      return lastSlash == -1 ? this.url : this.url.substring(lastSlash + 1);
   }

   public void commit() throws SDKException {
      if (this.transaction != null) {
         this.transaction.commit();
         this.transaction = null;
      }

   }

   public void abort() {
      if (this.transaction != null) {
         // A failure in destroy is dropped, yet the finally block still clears the transaction, so
         // a new operation can start either way.
         try {
            this.transaction.destroy();
         } catch (SDKException e) {
            return;
         } finally {
            this.transaction = null;
         }
      }

   }

   public IStreamingFile getStreamingFile() throws SDKException {
      this.securityFiles.checkDownloadRight();
      this.acquire(false);
      return new StreamingFileAdapter(this.repositoryObject);
   }

   public IStreamingDownloadFile getStreamingDownloadFile(int maxChunkSize) throws SDKException {
      this.securityFiles.checkDownloadRight();
      // Negative sizes are rejected and anything above 65535 is clamped, so 100000 becomes 65535,
      // while 0, which getInputStream passes, goes through unchanged.
      if (maxChunkSize < 0) {
         throw new SDKException.OutOfRange(maxChunkSize, 0, 65535);
      } else {
         if (maxChunkSize > '\uffff') {
            maxChunkSize = '\uffff';
         }

         this.acquire(false);
         return new StreamingDownloadFile(this.repositoryObject, maxChunkSize);
      }
   }

   public IStreamingUploadFile getStreamingUploadFile() throws SDKException {
      return this.getStreamingUploadFile(0L);
   }

   public IStreamingUploadFile getStreamingUploadFile(long fileSize) throws SDKException {
      if (fileSize < 0L) {
         throw new SDKException.InvalidArg();
      } else {
         this.securityFiles.checkRight(6);
         // Unlike download and overwrite, a pending transaction is reused here rather than
         // refused, and the returned upload writes into it.
         if (this.transaction == null) {
            this.acquire(true);
            this.transaction = this.repositoryObject.overwrite(fileSize);
         }

         // This object is handed over as the IFileSizeListener for the upload.
         return new UploadSizeTrackingFile(this.transaction, this);
      }
   }

   public InputStream getInputStream() throws SDKException {
      IStreamingDownloadFile downloader = this.getStreamingDownloadFile(0);
      downloader.openFile();
      return new StreamingDownloadInputStream(downloader);
   }

   private void acquire(boolean isForWriting) throws SDKException {
      // Reads reuse any cached object, even one checked out for writing; writes need a writable
      // one and check out again when the cached object is missing or not writable.
      if (isForWriting) {
         if (this.repositoryObject == null || !this.repositoryObject.isWritable()) {
            this.repositoryObject = this.repository.checkout(this.url);
         }
      } else if (this.repositoryObject == null) {
         this.repositoryObject = this.repository.get(this.url);
      }

   }

   public int updateSize(int token, IFile file, long newSize) {
      // The incoming token and file are not used: the stored token and this object are forwarded,
      // and the listener's reply replaces the stored token.
      this.size = newSize;
      this.sizeToken = this.sizeListener.updateSize(this.sizeToken, this, this.size);
      return this.sizeToken;
   }

   static {
      log = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.RemoteFile");
   }
}
