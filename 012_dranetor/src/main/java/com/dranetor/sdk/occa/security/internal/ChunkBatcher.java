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

/**
 * Manages a batch connection and encapsulates the main oca process method to allow easy multiplexing.
 */
class ChunkBatcher
{
    private List pendingChunks;
    /**
     * This is null until the first flush that actually sends chunks. Before that, getChunk,
     * resultIterator and resultCount throw NullPointerException.
     */
    private List resultChunks;
    private SessionBatchOperations batchOps;
    /**
     * While this is true, addChunk only queues chunks and the caller must flush later.
     */
    private boolean processing;
    private BatchListener listener;

    ChunkBatcher(SessionBatchOperations batchOps, BatchListener listener)
    {
        super();
        this.pendingChunks = new ArrayList();
        this.batchOps = batchOps;
        this.listener = listener;
    }

    /**
     * Add a chunk to the current batch. If not already processing at the server, the chunk will be flushed. If the
     * chunk is flushed up the listener will be notified of the results via the BatchListener interface.
     * 
     * @param chunk
     * @throws SDKException
     * @return 0 if the chunk was flushed, 2 if it has been pended
     */
    public int addChunk(BatchInChunk chunk) throws SDKException
    {
        // Returns 0 when the queue was sent right away, and 2 when the chunk only waits.
        pendingChunks.add(chunk);
        if (processing == false)
        {
            flush();
            return 0;
        }
        else
        {
            return 2;
        }

    }

    public void clearPending()
    {
        pendingChunks.clear();
        // Also ends the processing state, so the next addChunk flushes at once.
        processing = false;
    }

    public BatchOutChunk getChunk(int index)
    {
        return (BatchOutChunk) resultChunks.get(index);
    }

    public Iterator pendingIterator()
    {
        return pendingChunks.iterator();
    }

    /**
     * @return Returns the processing.
     */
    public boolean isProcessing()
    {
        return processing;
    }

    public Iterator resultIterator()
    {
        return resultChunks.iterator();
    }

    public int resultCount()
    {
        return resultChunks.size();
    }

    /**
     * Ask the batch managers to flush the current pending list. This will only happen if there actually are waiting
     * requests
     * 
     * @throws SDKException if the flush request fails.
     */
    public void flush() throws SDKException
    {
        try
        {
            if (pendingChunks.size() > 0)
            {
                BatchInChunk[] pendingChunksArray = new BatchInChunk[pendingChunks.size()];
                // finsh up and get the reults
                System.arraycopy(pendingChunks.toArray(), 0, pendingChunksArray, 0, pendingChunks.size());
                BatchOutStreamHolder oChunks = new BatchOutStreamHolder();
                // Process the incoming chunks
                batchOps.Process(pendingChunksArray, oChunks);
                // get the results as a list.
                resultChunks = Arrays.asList(oChunks.value);
                if (listener != null)
                {
                    // The listener runs before the queue is cleared, so it can still pair
                    // pendingIterator with the results.
                    listener.onProcessed(this);
                }
                this.clearPending();
            }
            // This is reset even when nothing was pending. In that case the earlier results are
            // kept.
            processing = false;
        }
        catch (oca_abuse t)
        {
            // On failure the queue is kept and processing is unchanged, so a later flush resends
            // the same chunks.
            throw SDKException.map(t);
        }
    }

    /**
     * @param processing The processing to set.
     */
    public void setProcessing(boolean processing)
    {
        this.processing = processing;
    }

    static interface BatchListener
    {
        public void onProcessed(ChunkBatcher batcher);
    }

}
