/*
 * Collects BatchInChunk objects and sends them to a SessionBatchOperations in one Process call,
 * then keeps the returned BatchOutChunk array so it can be read by index or by iterator. While
 * processed is false, each addChunk call sends the queue at once. After setProcessed(true), chunks
 * build up until processChunks is called. processChunks sends the queue, notifies the listener,
 * then clears the queue and the flag.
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

class BatchChunkProcessor
{
    private List inChunks;
    /**
     * Only processChunks sets this, as a fixed-size view of the returned array. It is null until
     * the first call, so the out-chunk getters need processChunks to have run at least once.
     */
    private List outChunks;
    private SessionBatchOperations batchOps;
    private boolean processed;
    private BatchListener listener;
    
    BatchChunkProcessor(final SessionBatchOperations batchOps, final BatchListener listener) {
        this.inChunks = new ArrayList();
        this.batchOps = batchOps;
        this.listener = listener;
    }
    
    // Sends the chunk at once unless the flag is set; then it is only queued.
    public int addChunk(final BatchInChunk batchInChunk) throws SDKException {
        this.inChunks.add(batchInChunk);
        if (!this.processed) {
            this.processChunks();
            return 0;
        }
        return 2;
    }
    
    public void reset() {
        this.inChunks.clear();
        this.processed = false;
    }
    
    public BatchOutChunk getOutChunk(final int n) {
        return (BatchOutChunk)this.outChunks.get(n);
    }
    
    public Iterator iterateInChunks() {
        return this.inChunks.iterator();
    }
    
    public boolean isProcessed() {
        return this.processed;
    }
    
    public Iterator iterateOutChunks() {
        return this.outChunks.iterator();
    }
    
    public int getOutChunkCount() {
        return this.outChunks.size();
    }
    
    public void processChunks() throws SDKException {
        try {
            // Copies the queue into a typed array because Process takes a BatchInChunk[].
            final BatchInChunk[] array = new BatchInChunk[this.inChunks.size()];
            System.arraycopy(this.inChunks.toArray(), 0, array, 0, this.inChunks.size());
            final BatchOutStreamHolder batchOutStreamHolder = new BatchOutStreamHolder();
            this.batchOps.Process(array, batchOutStreamHolder);
            this.outChunks = Arrays.asList(batchOutStreamHolder.value);
            // The listener runs before reset, so it can still read the sent chunks through
            // iterateInChunks alongside the results.
            if (this.listener != null) {
                this.listener.onBatchProcessed(this);
            }
            this.reset();
            this.processed = false;
        }
        catch (oca_abuse oca_abuse) {
            // On failure, reset is never reached, so the chunks stay queued and the flag keeps its
            // value.
            throw SDKException.map(oca_abuse);
        }
    }
    
    public void setProcessed(final boolean processed) {
        this.processed = processed;
    }
    
    interface BatchListener
    {
        void onBatchProcessed(final BatchChunkProcessor p0);
    }
}
