/*
 * Stands for a local copy of a repository file tied to a file transaction, which commit completes
 * and abort discards. The name, optional subfolder and optional name prefix are derived once from
 * the transaction's destination path. The File and its input and output streams are created on
 * first use and cached, so repeated calls return the same objects. When deleteOnCommit is set,
 * commit also deletes the local file.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.io.FileCleaner;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class LocalFileImpl implements ILocalFile {

   private final String localPath;
   private File file;
   private OutputStream outputStream;
   private InputStream inputStream;
   private IFileTx transaction;
   private String name;
   private String subfolder;
   private String namePrefix;
   private boolean deleteOnCommit;

   LocalFileImpl(String localPath, IFileTx transaction, boolean deleteOnCommit, String subfolder, String namePrefix) {
      this.localPath = localPath;
      initialize(transaction, deleteOnCommit, subfolder, namePrefix);
   }

   LocalFileImpl(File file, IFileTx transaction, boolean deleteOnCommit, String subfolder, String namePrefix) throws IOException {
      // The path is stored in canonical form, and getCanonicalPath may throw IOException.
      this.localPath = file.getCanonicalPath();
      this.file = file;
      initialize(transaction, deleteOnCommit, subfolder, namePrefix);
   }

   private void initialize(IFileTx transaction, boolean deleteOnCommit, String subfolder, String namePrefix) {
      this.transaction = transaction;
      this.subfolder = null;
      this.namePrefix = null;

      String destination = (String)this.transaction.getDestination();
      int lastSlash = destination.lastIndexOf("/");
      String fileName;
      if (lastSlash == -1) {
         this.name = destination;
         fileName = destination;
      } else {
         this.name = destination.substring(lastSlash + 1);
         fileName = this.name;
         // The given subfolder and prefix are lowercased but the destination is not, so matching
         // is case-sensitive against lowercase text; destination "docs/rep/a.txt" with subfolder
         // "Rep" keeps "rep" and names the file "rep/a.txt", while a destination with no slash
         // ignores the subfolder.
         String tmpSubfolder = destination.substring(0, lastSlash);

         if (subfolder != null && !subfolder.equals(""))   {
            subfolder = subfolder.toLowerCase();
            if (tmpSubfolder.endsWith(subfolder)) {
               this.subfolder = subfolder;
               this.name = subfolder + '/' + this.name;
            }
         }

      }

      if (namePrefix != null && !namePrefix.equals(""))   {
         namePrefix = namePrefix.toLowerCase();
         // The prefix is tested against the bare file name only; "AB" is kept for "ab_1.txt" but
         // dropped for "Ab_1.txt".
         if (fileName.startsWith(namePrefix)) {
            this.namePrefix =  namePrefix;
         }
      }

      this.deleteOnCommit = deleteOnCommit;
   }

   public File getFile() {
      if(this.file == null) {
         this.file = new File(this.localPath);
      }

      return this.file;
   }

   public OutputStream getOutputStream() throws IOException {
      if(this.outputStream == null) {
         // Opened once and cached; a FileOutputStream truncates an existing file.
         this.outputStream = new FileOutputStream(this.getFile());
      }

      return this.outputStream;
   }

   public InputStream getInputStream() throws IOException {
      if(this.inputStream == null) {
         this.inputStream = new FileInputStream(this.getFile());
      }

      return this.inputStream;
   }

   public String getLocalFile() {
      return this.localPath;
   }

   public String getName() {
      return this.name;
   }

   public long getSize() throws SDKException {
      return this.getFile().length();
   }

   public void commit() throws SDKException {
      if (this.transaction != null) {
         String dest = (String)this.transaction.commit();
         if (this.deleteOnCommit) {
            File f = new File(this.localPath);
            // The cleanup registration is removed only when the delete succeeds; if deleting
            // fails, the file stays registered.
            if (f.delete()) {
               FileCleaner.unregisterCleanupTarget(f.getAbsolutePath());
            }
         }

         this.transaction = null;
      }

   }

   public void abort() {
      if (this.transaction != null) {
         try {
            this.transaction.destroy();
         } catch (SDKException e) {
            return;
         } finally {
            this.transaction = null;
         }
      }

   }

   String getSubfolder() {
      return this.subfolder;
   }

   String getNamePrefix() {
      return this.namePrefix;
   }
}
