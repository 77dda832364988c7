/*
 * Collects batch input chunks and sends all queued ones to the server in a single Process call,
 * keeping the returned output chunks for reading by index or iterator. While setProcessing(true)
 * holds the flag, addChunk only queues. Otherwise each addChunk sends everything queued at once.
 * After a call the listener, if any, is told, and then the queue is emptied and the flag cleared.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class BatchChunkProcessor {
   private List pendingChunks = new ArrayList();
   private List outChunks;
   private SessionBatchOperations sessionOps;
   private boolean processing;
   private ChunkListener listener;

   BatchChunkProcessor(final SessionBatchOperations svr, final ChunkListener curListener) {
      this.sessionOps = svr;
      this.listener = curListener;
   }

   /**
    * The chunk is queued in both cases. A return of 2 means it waits for a later processChunks
    * call, and 0 means it was sent together with any chunks queued earlier.
    */
   public int addChunk(final BatchInChunk chunk) throws SDKException {
      this.pendingChunks.add(chunk);
      if (this.processing) {
         return 2;
      } else {
         this.processChunks();
         return 0;
      }
   }

   public void clearChunks() {
      this.pendingChunks.clear();
      this.processing = false;
   }

   public BatchOutChunk getOutChunk(final int chunkIndex) {
      return (BatchOutChunk)this.outChunks.get(chunkIndex);
   }

   public Iterator pendingChunkIterator() {
      return this.pendingChunks.iterator();
   }

   public boolean isProcessing() {
      return this.processing;
   }

   public Iterator outChunkIterator() {
      return this.outChunks.iterator();
   }

   public int getOutChunkCount() {
      return this.outChunks.size();
   }

   /**
    * With nothing queued no call is made, outChunks keeps its previous value and the flag is still
    * cleared. If Process fails with oca_abuse, the queue and the flag stay as they were.
    */
   public void processChunks() throws SDKException {
      try {
         if (this.pendingChunks.size() > 0) {
            BatchInChunk[] inChunkArr = new BatchInChunk[this.pendingChunks.size()];
            System.arraycopy(this.pendingChunks.toArray(), 0, inChunkArr, 0, this.pendingChunks.size());
            BatchOutStreamHolder holder = new BatchOutStreamHolder();
            this.sessionOps.Process(inChunkArr, holder);
            // The list is a fixed-size view of the returned array. Before the first call outChunks
            // is null, so the out-chunk accessors throw NullPointerException.
            this.outChunks = Arrays.asList(holder.value);
            if (this.listener != null) {
               // The listener runs before clearChunks, so it can still walk the sent chunks
               // through pendingChunkIterator as well as read the output.
               this.listener.onProcessed(this);
            }

            this.clearChunks();
         }
         this.processing = false;
      } catch (oca_abuse ex) {
         throw SDKException.map(ex);
      }
   }

   public void setProcessing(final boolean processing) {
      this.processing = processing;
   }

   interface ChunkListener {
      void onProcessed(BatchChunkProcessor processor) throws SDKException;
   }
}
