/*
 * Holds one pending upload of a byte array through a sequential writer, bound for a destination
 * string. commit sends the bytes, then flushes and frees the writer. destroy releases a writer
 * that was never committed. Both clear the writer field, so after either one, further calls no
 * longer touch the writer.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.sdk.exception.SDKException;

class FileSeqWriteTx implements IFileTx {
   private FileSeqWriter fileSeqWriter;
   private byte[] data;
   private boolean pending;
   private String destination;

   FileSeqWriteTx(FileSeqWriter write, byte[] data, String dest) {
      this.fileSeqWriter = write;
      this.data = data;
      this.pending = true;
      destination = dest;
   }

   public Object getSource() {
      return data;
   }

   public Object getDestination() {
      return destination;
   }

   public Object commit() throws SDKException {
      if (pending) {
         FileTxHelper.uploadBytes(this.data, this.fileSeqWriter);
         FileTxHelper.flushAndFreeWriter(this.fileSeqWriter);
         this.fileSeqWriter = null;
         this.data = null;
         this.pending = false;
      }
      // The destination is returned even when nothing is sent, so a repeated commit, or a commit
      // after destroy, still gives the same result.
      return destination;
   }

   public void destroy() throws SDKException {
      if (this.fileSeqWriter != null) {
         FileTxHelper.releaseWriter(this.fileSeqWriter);
         this.fileSeqWriter = null;
         this.pending = false;
      }
   }

}
