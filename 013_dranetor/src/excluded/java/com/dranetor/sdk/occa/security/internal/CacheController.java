/*
 * Caches access-right answers fetched over a session, so repeated checks for the same right,
 * object and group are served from memory. Requests are built as BatchInChunk items and go into
 * one of two BatchQueue instances that share one SessionProxy. The cache*, remove and setRight*
 * methods feed batchQueue, which batch, commit and rollback drive. A check* or get* call that
 * misses the map pushes its request into immediateQueue and then reads the map again. Replies
 * reach handleBatchOutput, the only code here that writes the entries map: it pairs input chunks
 * with output chunks, turns each reply into a CacheEntry subtype and stores it under a CacheKey.
 * Group-scoped checks read up to four entries per key, one per aggregate level chosen by bits of
 * rightFlags, and merge them with each entry type's merge rule.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.holder.internal.IntHolder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the plain and admin cache and rights interfaces as well as the queue's output
 * callback, so one instance both issues requests and receives their replies.
 */
class CacheController implements IBatch, ICacheControllerAdmin, ICacheController, IRights, IRightsAdmin, BatchQueue.BatchOutputHandler
{
    /**
     * Also used by the nested entry classes, whose clone and merge methods report impossible cases
     * through log.assertion.
     */
    private static final Logger2 log = LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.CacheController");
    
    private IManagedService managedService;
    /**
     * Built once from the managed service and handed to both queues, so batched and immediate
     * requests go out through the same proxy.
     */
    private SessionBatchOperations sessionOps;

    /**
     * Used only on cache misses in the check*, getPrincipals and getProgIdsWithCustomRights
     * methods; these read the map again right after add returns, so they expect the reply to have
     * reached handleBatchOutput by then.
     */
    private BatchQueue immediateQueue;
    /**
     * Receives prefetch requests from the cache* methods and write requests from remove and
     * setRight*; batch, commit and rollback test and change its active state.
     */
    private BatchQueue batchQueue;
    
    /**
     * Maps CacheKey to CacheEntry; nothing in this class removes entries, and a reload replaces
     * the old entry for an equal key. Only the three-argument cache* methods test freshness, so
     * the check methods use whatever entry is present, whatever its age.
     */
    private Map entries;
    /**
     * True only between batch(true) and the next commit or rollback; while true, the
     * three-argument cache* methods skip keys whose cached entry is still fresh.
     */
    private boolean batching = false;

    /**
     * 60,000 ms, measured by isFresh from an entry's creation time, not from its last touch.
     */
    protected static final long MAX_ENTRY_AGE_MS = 1*60*1000;

    private CacheController ()
    {
    }
    
    CacheController (IManagedService managedService)
        throws SDKException
    {
        // Order matters: the proxy is built from the service, and both queues are built from the
        // proxy with this controller as their output handler.
        this.managedService = managedService;
                        
        this.sessionOps = new SessionProxy(this.managedService);
        this.immediateQueue = new BatchQueue(this.sessionOps,this);
        this.batchQueue = new BatchQueue(this.sessionOps,this);

        // Hashtable synchronizes each single call; the multi-step get, load and get-again
        // sequences in the check methods rely on their own synchronized modifier instead.
        this.entries = new Hashtable();
    }

    public synchronized int batch () throws SDKException
    {    
        // Starts a batch with batching left false, so every cache* request is queued even when a
        // fresh entry already exists.
        return this.batch(false);
    }

    public synchronized int batch (boolean clearOnCommitOrRollback) throws SDKException
    {
        // Batches don't nest: a second call before commit or rollback throws BatchStateException
        // and leaves the running batch unchanged.
        if (this.batchQueue.isActive())
        {
            throw new BatchStateException();
        }
        
        this.batchQueue.setActive(true);
        // The flag comes from the argument, so only batch(true) turns on the skip-if-fresh test in
        // cacheBool, cacheLong and cacheString.
        this.batching = clearOnCommitOrRollback;

        return 0;
    }

    public synchronized int commit () throws SDKException
    {
        // Commit without an active batch throws. The flag is reset only after the queue's commit
        // returns, so an exception from commit leaves batching as it was.
        if (!this.batchQueue.isActive())
        {
            throw new BatchStateException();
        }
        
        this.batchQueue.commit();
        
        this.batching = false;

        return 0;
    }

    public synchronized int rollback () throws SDKException
    {
        // Same state rule as commit: it throws when no batch is active, and batching is cleared
        // only after the queue's rollback returns.
        if (!this.batchQueue.isActive())
        {
            throw new BatchStateException();
        }
        
        this.batchQueue.rollback();        
        this.batching = false;

        return 0;
    }

    /**
     * Prefetches a boolean right by queueing a LoadCacheBool request on batchQueue; the reply is
     * stored under the same three-part key that the three-argument checkBool looks up.
     */
    public synchronized void cacheBool (int rightId, String objectId, String objectType) throws SDKException
    {
        // if we are in batch mode, check the cache
        // if the entry has been cached before, return
        if (this.batching)
        {
            CacheKey key = new CacheKey(rightId,objectId,objectType);
                        
            CacheEntry entry = (CacheEntry)this.entries.get(key);
            
            // Fresh means created at most 60,000 ms ago. An entry created 90,000 ms ago is
            // requested again, even if a check touched it a moment ago.
            if (entry != null && isFresh(entry))
            {
                return;
            }
        }
            
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

        chunk.LoadCacheBool(loadCache); 
        
        // Outside batching mode this adds a request even when the key is already cached; the reply
        // then replaces the existing map entry.
        this.batchQueue.add(chunk);
    }

    /**
     * Same flow as cacheBool with a LoadCacheDWord request, whose reply becomes the
     * RightRangeEntry read by the three-argument checkLong.
     */
    public synchronized void cacheLong (int rightId, String objectId, String objectType) throws SDKException
    {
        // if we are in batch mode, check the cache
        // if the entry has been cached before, return
        if (this.batching)
        {
            CacheKey key = new CacheKey(rightId,objectId,objectType);
                        
            CacheEntry entry = (CacheEntry)this.entries.get(key);
            
            if (entry != null && isFresh(entry))
            {
                return;
            }
        }
            
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

        chunk.LoadCacheDWord(loadCache); 
        
        this.batchQueue.add(chunk);
    }

    /**
     * Same flow as cacheBool with a LoadCacheString request, which produces the StringsEntry read
     * by the three-argument checkString.
     */
    public synchronized void cacheString (int rightId, String objectId, String objectType) throws SDKException
    {
        // if we are in batch mode, check the cache
        // if the entry has been cached before, return
        if (this.batching)
        {
            CacheKey key = new CacheKey(rightId,objectId,objectType);
                        
            CacheEntry entry = (CacheEntry)this.entries.get(key);
            
            if (entry != null && isFresh(entry))
            {
                return;
            }
        }
            
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

        chunk.LoadCacheString(loadCache); 
        
        this.batchQueue.add(chunk);
    }
    
    /**
     * Group-scoped prefetch with no freshness test: each call queues an AdmLoadCacheBool request,
     * and handleBatchOutput counts the group-scoped replies as four aggregate-level outputs stored
     * under four keys.
     */
    public synchronized void cacheBool (int rightId, String groupId, String objectId, String objectType) throws SDKException
    {
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);
        
        chunk.AdmLoadCacheBool(loadCache);
        this.batchQueue.add(chunk);
    }

    /**
     * DWord form of the group-scoped prefetch; it also skips the freshness test and the batching
     * flag.
     */
    public synchronized void cacheLong (int rightId, String groupId, String objectId, String objectType) throws SDKException
    {
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);

        chunk.AdmLoadCacheDWord(loadCache); 
        
        this.batchQueue.add(chunk);
    }

    /**
     * Queues GetPrincipals; createKey stores the reply under an object-only key with right id 0,
     * the key form getPrincipals looks up.
     */
    public synchronized void cachePrincipals (String objectId, String objectType) throws SDKException
    {
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();
        
        chunk.GetPrincipals(new PrincipalsInStruct(objectId, objectType));
        this.batchQueue.add(chunk);
    }

    /**
     * String form of the group-scoped prefetch, built like the other AdmLoadCache requests.
     */
    public void cacheString (int rightId, String groupId, String objectId, String objectType) throws SDKException
    {
        // add entry to the batch queue to be loaded
        BatchInChunk chunk = new BatchInChunk();

        AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);
        
        chunk.AdmLoadCacheString(loadCache);
        this.batchQueue.add(chunk);
    }
    
    /**
     * Returns 2 when the cached boolean right is allowed, 3 when it is not, and 4 when the cached
     * entry is a DeniedEntry. A miss is first loaded through immediateQueue.
     */
    public synchronized int checkBool (int rightId, String objectId, String objectType) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,objectId,objectType);
                
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

            chunk.LoadCacheBool(loadCache);
            
            // Using immediateQueue keeps this load out of any batch open on batchQueue; the
            // following get finds the entry only if add passed the reply to handleBatchOutput.
            this.immediateQueue.add(chunk);
            
            // fetch from the cache again
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        // touch updates only the last-use time; isFresh still measures age from the creation time.
        entry.touch();
        
        if (entry instanceof DeniedEntry)
        {
            return 4;
        }
        else // entry instanceof BoolEntry
        {
            // The else branch casts to BoolEntry, so this key must have been filled by a
            // LoadCacheBool reply.
            if (((BoolEntry)entry).isAllowed())
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }
    }

    /**
     * On success, writes the cached minimum and maximum into the two holders and returns 0; on a
     * cached denial it returns 4 and does not set the holders.
     */
    public synchronized int checkLong (int rightId, String objectId, String objectType, IntHolder minRightHolder, IntHolder maxRightHolder) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,objectId,objectType);
                
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

            chunk.LoadCacheDWord(loadCache);
            
            this.immediateQueue.add(chunk);
            
            // fetch from the cache again
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        entry.touch();
        
        if (entry instanceof DeniedEntry)
        {
            return 4;
        }
        else
        {
            // The cast requires the key to have been filled by a LoadCacheDWord reply.
            RightRangeEntry rightRangeEntry = (RightRangeEntry)entry;
            minRightHolder.set(rightRangeEntry.getMinRight());
            maxRightHolder.set(rightRangeEntry.getMaxRight());
            return 0;
        }
    }

    /**
     * Passes the entry's own array to valuesHolder.set and returns 0, or returns 4 for a cached
     * denial; the cast requires a LoadCacheString reply under this key.
     */
    public synchronized int checkString (int rightId, String objectId, String objectType, ArrayHolder valuesHolder) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,objectId,objectType);
                
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            LoadCacheInStruct loadCache = new LoadCacheInStruct(rightId,objectId,objectType);

            chunk.LoadCacheString(loadCache);
            
            this.immediateQueue.add(chunk);
            
            // fetch from the cache again
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        entry.touch();
        
        if (entry instanceof DeniedEntry)
        {
            return 4;
        }
        else
        {
            StringsEntry stringsEntry = (StringsEntry)entry;
            valuesHolder.set(stringsEntry.getValues());
            return 0;
        }
    }

    /**
     * Looks up the base key with both aggregate flags false, and a miss loads every level through
     * immediateQueue. The answer is merged from the levels that rightFlags selects after
     * expandRights: 4 when no selected level holds a non-denied entry, otherwise 2 or 3 from the
     * AND of the selected boolean entries.
     */
    public synchronized int checkBool (int rightId, String groupId, String objectId, String objectType, int rightFlags) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,groupId, objectId, objectType, false, false);
        
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);
        
            chunk.AdmLoadCacheBool(loadCache);
            this.immediateQueue.add(chunk);
            
            // The re-read entry is checked only for presence; the result comes from
            // collectEntries, which looks up each level in the map again.
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }

        // Java evaluates expandRights before collectEntries runs, so maskRights still sees the key
        // with both flags false; collectEntries then changes the flags on this local key.
        CacheEntry combinedEntry = collectEntries(key,expandRights(key,rightFlags));
        if (combinedEntry == null)
        {
            return 4;
        } 
        else
        {
            // Example: rightFlags 0x3, with level 0 allowed and level 1 not allowed, merges to
            // true AND false, so 3 is returned.
            if (((BoolEntry)combinedEntry).isAllowed())
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }
    }

    /**
     * Same load-on-miss as the group-scoped checkBool, but rightFlags goes to collectEntries
     * without expandRights, so bit 0x10 has no effect here.
     */
    public synchronized int checkLong (int rightId, String groupId, String objectId, String objectType, int rightFlags, IntHolder minRightHolder, IntHolder maxRightHolder) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,groupId, objectId, objectType, false, false);
        
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);
        
            chunk.AdmLoadCacheDWord(loadCache);
            this.immediateQueue.add(chunk);
            
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        CacheEntry combinedEntry = collectEntries(key,rightFlags);
        if (combinedEntry == null)
        {
            return 4;
        }
        else
        {
            // The merged range is the widest span over the selected levels: levels holding 2..5
            // and 1..4 give min 1 and max 5.
            RightRangeEntry rightRangeEntry = (RightRangeEntry)combinedEntry;
            minRightHolder.set(rightRangeEntry.getMinRight());
            maxRightHolder.set(rightRangeEntry.getMaxRight());
            return 0;
        }

    }
    
    /**
     * Same flow as the group-scoped checkLong; the selected levels' string arrays are joined in
     * level order and duplicates are kept.
     */
    public synchronized int checkString (int rightId, String groupId, String objectId, String objectType, int rightFlags, ArrayHolder valuesHolder) throws SDKException
    {
        CacheKey key = new CacheKey(rightId,groupId, objectId, objectType, false, false);
        
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();

            AdmLoadCacheInStruct loadCache = new AdmLoadCacheInStruct(rightId,groupId,objectId,objectType);
        
            chunk.AdmLoadCacheString(loadCache);
            this.immediateQueue.add(chunk);
            
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        CacheEntry combinedEntry = collectEntries(key,rightFlags);
        if (combinedEntry == null)
        {
            return 4;
        }
        else
        {
            StringsEntry stringsEntry = (StringsEntry)combinedEntry;
            valuesHolder.set(stringsEntry.getValues());
            return 0;
        }
    }

    /**
     * Keyed by object id and type only. A miss loads through immediateQueue; the method then
     * returns 0 with the wrapped principals array, or 4 for a denial.
     */
    public synchronized int getPrincipals (String objectId, String objectType, ArrayHolder principalsArrayHolder) throws SDKException
    {
        CacheKey key = new CacheKey(objectId,objectType);
                
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();
            
            PrincipalsInStruct principals = new PrincipalsInStruct(objectId, objectType);
            
            chunk.GetPrincipals(principals);
            
            this.immediateQueue.add(chunk);
            
            // fetch from the cache again
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        entry.touch();
        
        if (entry instanceof DeniedEntry)
        {
            return 4;
        }
        else
        {
            PrincipalsEntry principalsEntry = (PrincipalsEntry)entry;
            principalsArrayHolder.set(principalsEntry.getPrincipals2());
            return 0;
        }
    }
    
    /**
     * Queues a RemoveRight request on batchQueue and returns whatever add reports. The entries map
     * is not changed here, so cached answers for this right remain until a reload replaces them.
     */
    public int remove (int rightId, String groupId, String objectId, String objectType) throws SDKException
    {
        // add entry to the batch queue to be removed
        BatchInChunk chunk = new BatchInChunk();
            
        RemoveRightInStruct remove = new RemoveRightInStruct(rightId,groupId, objectId, objectType);
    
        chunk.RemoveRight(remove);
        return this.batchQueue.add(chunk);
    }
    
    /**
     * Queues a GrantRightBool carrying the new value on batchQueue; like remove, it leaves
     * existing cache entries as they are.
     */
    public int setRightBool  (int rightId, String groupId, String objectId, String objectType, boolean right) throws SDKException
    {
        // add entry to the batch queue to be set
        BatchInChunk chunk = new BatchInChunk();
        
        GrantRightBoolInStruct grantRight = new GrantRightBoolInStruct(rightId,groupId, objectId, objectType, right);
        
        chunk.GrantRightBool(grantRight);
        return this.batchQueue.add(chunk);
    }

    /**
     * DWord counterpart of setRightBool, with the same queue and the same effect on the cache.
     */
    public int setRightLong (int rightId, String groupId, String objectId, String objectType, int right) throws SDKException
    {
        // add entry to the batch queue to be set
        BatchInChunk chunk = new BatchInChunk();
        
        GrantRightDWordInStruct grantRight = new GrantRightDWordInStruct(rightId,groupId, objectId, objectType, right);
        
        chunk.GrantRightDWord(grantRight);
        return this.batchQueue.add(chunk);
    }

    /**
     * String counterpart of setRightBool.
     */
    public int setRightString (int rightId, String groupId, String objectId, String objectType, String right) throws SDKException
    {
        // add entry to the batch queue to be set
        BatchInChunk chunk = new BatchInChunk();
        
        GrantRightStringInStruct grantRight = new GrantRightStringInStruct(rightId,groupId, objectId, objectType, right);
        
        chunk.GrantRightString(grantRight);
        return this.batchQueue.add(chunk);
    }

    /**
     * Keyed by object id and type; the GetProgIdsWithCustomRights reply becomes a StringsEntry,
     * whose array is handed to progIdsHolder with return value 0.
     */
    public synchronized int getProgIdsWithCustomRights(String objectId, String objectType, ArrayHolder progIdsHolder) throws SDKException
    {
        CacheKey key = new CacheKey(objectId,objectType);
                
        CacheEntry entry = (CacheEntry)this.entries.get(key);
        
        if (entry == null)
        {
            // add entry to the batch queue to be loaded
            BatchInChunk chunk = new BatchInChunk();
            
            ProgIdsWithCustomRightsInStruct progIdsStruct = new ProgIdsWithCustomRightsInStruct(objectId, objectType);
            
            chunk.GetProgIdsWithCustomRights(progIdsStruct);
            this.immediateQueue.add(chunk);
            
            // fetch from the cache again
            entry = (CacheEntry)this.entries.get(key);
            log.assertion(entry,"entry");
        }
        
        entry.touch();
        
        if (entry instanceof DeniedEntry)
        {
            return 4;
        }
        else
        {
            StringsEntry stringsEntry = (StringsEntry)entry;
            progIdsHolder.set(stringsEntry.getValues());
            return 0;
        }
    }
    
    // batching interface

    public void handleBatchOutput(BatchQueue queue)
    {
        // Walks a queue's input and output chunks together. Each plain request uses one output and
        // each group-scoped reply uses four consecutive outputs, as counted by countOutputs; one
        // entry is stored per usable output.
        Iterator outputIt = queue.outputIterator();
        Iterator inputIt = queue.inputIterator();
        
        while (outputIt.hasNext())
        {
            // Every output must have a matching input, because the two iterators advance in step.
            log.assertion(inputIt.hasNext(),"Assertion failed");
                      
            BatchInChunk batchIn = (BatchInChunk)inputIt.next();
            BatchOutChunk batchOut = (BatchOutChunk)outputIt.next();
            
            // The count comes from the first output chunk's kind. Example: one AdmLoadCacheBool
            // input with outputs o0..o3 uses o0 at i=0 and pulls o1, o2 and o3 at the ends of
            // iterations 0 to 2. After i=3 it pulls nothing, so the next input pairs with the next
            // output.
            int count = countOutputs(batchOut); // the batch output may have more than one entry because of aggregate backoff
            
            for (int i = 0; i < count; i++)
            {
                // New holders per output: createEntry sets them only for kinds 5 to 8, and
                // createKey copies them into the key.
                BooleanHolder aggParentObjectHolder = new BooleanHolder();
                BooleanHolder aggParentGroupHolder = new BooleanHolder();
                CacheEntry entry = createEntry(batchOut,aggParentObjectHolder,aggParentGroupHolder);
                if (entry != null) // hmm, entry could be null if the batch out is out of sync somehow
                {            
                    boolean aggParentObject = aggParentObjectHolder.get();
                    boolean aggParentGroup = aggParentGroupHolder.get();
                    
                    // All outputs of one group-scoped reply are keyed from the same input, so
                    // their four keys differ only in the aggregate flags.
                    CacheKey key = createKey(batchIn,aggParentObject,aggParentGroup);
                    
                    //assert that one of the following cases is true:
                    // 1. the batch out does not have more than one entry because of aggregate backoff
                    // 2. the enty representing the original right check, not through aggregate backoff
                    // 3. the enty representing the group aggregate
                    // 4. the enty representing the object aggregate
                    // 5. the enty representing the group and object aggregate
                    log.assertion(
                        count == 1 
                            || (i == 0 && !aggParentObject && !aggParentGroup)
                            || (i == 1 && aggParentObject && !aggParentGroup)
                            || (i == 2 && !aggParentObject && aggParentGroup)
                            || (i == 3 && aggParentObject && aggParentGroup),"batchOutput(): ASSERTION FAILED");
                                                            
                    // put replaces any earlier entry for an equal key; this is how a reload
                    // refreshes the cache and restarts the entry's age.
                    this.entries.put(key,entry);        
                }

                // hmm, should this be inside the if block?
                if (outputIt.hasNext() && i < count - 1 ) // get a new batch out chunk to read from, but not on last iteration !!
                {
                    batchOut = (BatchOutChunk)outputIt.next();
                }
            }
        }
    }
    
    // helpers
    
    static class CacheKey
    {
        /**
         * maskRights writes rightId directly on a copied key, which Java allows from the enclosing
         * class.
         */
        private int rightId;
        private String groupId;
        private String objectId;
        private String objectType;
        
        /*
         * Indicates whether results obtained from this key are aggregate results or not.
         */
        private boolean aggregateParentGroup;
        private boolean aggregateParentObject;
        
        /**
         * Object-only key form used for principals and custom-progid lookups: rightId 0, and
         * groupId given a non-null value because equals and hashCode dereference it.
         */
        CacheKey (String objectId, String objectType)
        {
            this.rightId = 0;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = "";
            this.aggregateParentGroup = false;
            this.aggregateParentObject = false;
        }
        
        /**
         * Non-group key form; like the two-argument form, it sets groupId non-null and both flags
         * false.
         */
        CacheKey (int rightId, String objectId, String objectType)
        {
            this.rightId = rightId;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = "";
            this.aggregateParentGroup = false;
            this.aggregateParentObject = false;
        }
        
        /**
         * The parameters take the group flag first. createKey passes the reply's object flag in
         * that position, so the flag lands in aggregateParentGroup, the same field collectEntries
         * sets for bit 0x2.
         */
        CacheKey (int rightId, String groupId, String objectId, String objectType, boolean aggParentGroup, boolean aggParentObject)
        {
            this.rightId = rightId;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = groupId;
            this.aggregateParentGroup = aggParentGroup;
            this.aggregateParentObject = aggParentObject;
        }
        
        /**
         * Copy used by maskRights, so that changing rightId leaves the caller's key untouched.
         */
        CacheKey (CacheKey src)
        {
            this.rightId = src.rightId;
            this.objectId = src.objectId;
            this.objectType = src.objectType;
            this.groupId = src.groupId;
            this.aggregateParentGroup = src.aggregateParentGroup;
            this.aggregateParentObject = src.aggregateParentObject;
        }
        
        /**
         * Compares every field, including both aggregate flags, so the four levels of one
         * group-scoped right are distinct map keys; all three string fields must be non-null.
         */
        public boolean equals(Object otherObject)
        {
            if (otherObject instanceof CacheKey)
            {
                CacheKey other = (CacheKey)otherObject;
    
                if (this.rightId != other.rightId)
                {
                    return false;
                }
                if (!this.groupId.equals(other.groupId))
                {
                    return false;
                }
                if (this.aggregateParentObject != other.aggregateParentObject)
                {
                    return false;
                }
                if (this.aggregateParentGroup != other.aggregateParentGroup)
                {
                    return false;
                }
                if (!this.objectId.equals(other.objectId))
                {
                    return false;
                }
                if (!this.objectType.equals(other.objectType))
                {
                    return false;
                }
                
                return true;
            }
            else // otherObject is not an instance of CacheKey
            {
                return false;
            }
        }

        public int hashCode()
        {
            // The sum is taken in long so the int hash codes cannot overflow before the modulo.
            // The flags are left out, so the four levels of one key share one hash and equals
            // tells them apart. The result can be negative, because % keeps the sign of a negative
            // sum.
            return (int) (((long) groupId.hashCode() + objectId.hashCode() + objectType.hashCode() + rightId) % Integer.MAX_VALUE);
        }
        
        /**
         * Group flag first; collectEntries passes the object bit in that position, which matches
         * how createKey fills the constructor.
         */
        public void setAggregateFlags(boolean aggregateParentGroup, boolean aggregateParentObject)
        {
            this.aggregateParentGroup = aggregateParentGroup;
            this.aggregateParentObject = aggregateParentObject;
        }
    }

    /**
     * Base class for cached answers: merge combines another level's entry into this one in place,
     * and clone gives collectEntries a copy of its own to merge into.
     */
    static abstract class CacheEntry implements Cloneable
    {
        abstract void merge (CacheEntry other);
        
        public Object clone()
        {
            try
            {
                // Object.clone makes a shallow copy, so a cloned StringsEntry shares its array
                // until merge replaces it; createdAt and touchedAt are copied as well.
                return super.clone();
            }
            catch(CloneNotSupportedException e)
            {
                log.assertion(false,"Assertion failed");
            }
            return null; // should never get to here
        }
        
        /**
         * createdAt drives isFresh; touchedAt records the last lookup through touch.
         */
        private long createdAt;
        private long touchedAt;
        
        CacheEntry ()
        {
            // Both stamps start at construction, so a new entry counts as fresh for the next
            // 60,000 ms.
            stampCreated();
            touch();
        }
        
        void touch ()
        {
            this.touchedAt = System.currentTimeMillis();
        }
    
        private void stampCreated ()
        {
            this.createdAt = System.currentTimeMillis();
        }
    }
    
    static class BoolEntry extends CacheEntry
    {
        boolean allowed;
        
        BoolEntry (boolean allowed)
        {
            this.allowed = allowed;
        }

        /**
         * A group-scoped boolean passes only if every selected level allows it: levels true, true
         * and false merge to false.
         */
        void merge (CacheEntry otherEntry)
        {
            log.assertion(otherEntry instanceof BoolEntry,"Assertion failed");
            BoolEntry other = (BoolEntry)otherEntry;
            // we AND the allowed field
            this.allowed = this.allowed && other.allowed;
        }

        boolean isAllowed ()
        {
            return this.allowed;
        }
    }
    
    /**
     * Holds a denial reply and its reason code; collectEntries skips it before merging, and the
     * check methods turn it into return value 4.
     */
    static class DeniedEntry extends CacheEntry
    {
        int reason;
        
        DeniedEntry (int reason)
        {
            this.reason = reason;
        }

        void merge (CacheEntry other)
        {
            log.assertion(false,"Assertion failed"); // this method will never be called
        }

        int getReason ()
        {
            return this.reason;
        }
    }

    static class RightRangeEntry extends CacheEntry
    {
        int minRight;
        int maxRight;
        
        RightRangeEntry (int minRight, int maxRight)
        {
            this.minRight = minRight;
            this.maxRight = maxRight;
        }
        
        /**
         * Widens this range to cover both: [3,7] merged with [5,9] gives [3,9].
         */
        void merge (CacheEntry otherEntry)
        {
            log.assertion(otherEntry instanceof RightRangeEntry,"Assertion failed");
            RightRangeEntry other = (RightRangeEntry)otherEntry;
            
            this.maxRight = Math.max(this.maxRight, other.maxRight);
            this.minRight = Math.min(this.minRight, other.minRight);
        }
        
        int getMinRight ()
        {
            return this.minRight;
        }

        int getMaxRight ()
        {
            return this.maxRight;
        }
    }
    
    static class StringsEntry extends CacheEntry
    {
        String[] values;
        
        StringsEntry (String[] values)
        {
            this.values = values;
        }
        
        void merge (CacheEntry otherEntry)
        {
            log.assertion(otherEntry instanceof StringsEntry,"Assertion failed");
            StringsEntry other = (StringsEntry)otherEntry;
            
            // A new array of the combined length is allocated, so the array shared with the cached
            // original through the shallow clone is never written; {a,b} merged with {b} gives
            // {a,b,b}.
            String[] realValues = new String[this.values.length + other.values.length];
            System.arraycopy(this.values,0,realValues,0,this.values.length);
            System.arraycopy(other.values,0,realValues,this.values.length,other.values.length);
            
            this.values = realValues;
        }
        
        String[] getValues ()
        {
            return this.values;
        }
    }
    
    /**
     * Holds the wrapped principals for getPrincipals; the array is only read whole.
     */
    static class PrincipalsEntry extends CacheEntry
    {
        IPrincipal[] principals;
        
        PrincipalsEntry (IPrincipal[] principals)
        {
            this.principals = principals;
        }
        
        void merge (CacheEntry otherEntry)
        {
            // method should never be called since merge is never called for PrincipalsEntry
            log.assertion(false,"Assertion failed");
        }
        
        IPrincipal[] getPrincipals2 ()
        {
            return this.principals;
        }
    }
    
    /**
     * Reads the cached entry for another right on the same group, object and flags. Only an
     * allowed BoolEntry narrows rights to rights & toAllow; a missing, denied, false or
     * non-boolean entry leaves rights unchanged. Example: rights 0x1F with toAllow 5 gives 0x05.
     */
    private int maskRights(final CacheKey key, int TEMP_right, int toAllow, int rights)
    {
        // copy the key
        final CacheKey TEMP_key = new CacheKey(key);
        TEMP_key.rightId = TEMP_right;

        CacheEntry entry = (CacheEntry)this.entries.get(TEMP_key);
        if (entry != null)
        {
            if (!(entry instanceof DeniedEntry))
            {
                if (entry instanceof BoolEntry && ((BoolEntry)entry).isAllowed())
                {
                    rights = rights & toAllow;
                }
            }
        }
        return rights;
    }

    /**
     * Applies the two masks in order, 64 then 63. With 0x1F and both rights allowed, 0x1F & 5 =
     * 0x05 and then 0x05 & 3 = 0x01, so only level 0 is collected; if only 63 is allowed, 0x1F & 3
     * = 0x03 keeps levels 0 and 1.
     */
    private int expandRights(final CacheKey key, int rights)
    {
        // with flag 0x10 set, the aggregate levels are narrowed by the cached rights 64 and 63
        boolean chattyBehaviour = (rights & 0x10) != 0;
        if (chattyBehaviour)
        {
            rights = maskRights(key,64,5,rights);
            rights = maskRights(key,63,3,rights);
        }
        return rights;
    }

    /**
     * Bit i of rights (i = 0 to 3) selects a level: 0x1 base, 0x2 object aggregate, 0x4 group
     * aggregate, 0x8 both, the same order asserted in handleBatchOutput. The first non-denied
     * entry is cloned and later ones are merged into the clone, so cached entries stay unchanged.
     * Null means no selected level had a non-denied entry.
     */
    private CacheEntry collectEntries(final CacheKey key, int rights)
    {
        CacheEntry localRawEntry = null;
        CacheEntry entry;
        
        for (int i = 0; i < 4; ++i)
        {
            if ((rights & 1 << i) != 0)
            {
                boolean aggParentObject = (i & 1) != 0;
                boolean aggParentGroup = (i & 2) != 0;

                // This changes the caller's key, which afterwards keeps the flags of the last
                // selected level.
                key.setAggregateFlags(aggParentObject, aggParentGroup);
                
                entry = (CacheEntry)this.entries.get(key);
                
                if (entry != null)
                {
                    if (!(entry instanceof DeniedEntry))
                    {
                        if (localRawEntry == null)
                        {
                            localRawEntry = (CacheEntry)entry.clone();
                        }
                        else
                        {
                            // merge casts its argument to the receiver's type, so all selected
                            // levels must hold the same entry kind.
                            localRawEntry.merge(entry);
                        }
                    }
                }
                
                // Every entry found at a selected level is touched, denied ones included.
                if (entry != null)
                {
                    entry.touch();
                }
            }
        }
        return localRawEntry;
    }
    /**
     * Maps the output discriminator to an entry kind: 1 and 5 give DeniedEntry, 2 and 6 BoolEntry,
     * 3 and 7 RightRangeEntry, 4, 8 and 10 StringsEntry, and 9 PrincipalsEntry. Only kinds 5 to 8
     * set the aggregate holders. Any other kind returns null after the assertion, and
     * handleBatchOutput then stores nothing for it.
     */
    private CacheEntry createEntry(BatchOutChunk batchOut, BooleanHolder aggregateParentObjectHolder, BooleanHolder aggregateParentGroupHolder)
    {
        switch (batchOut.discriminator().value())
        {
            case 1:
            {
                RightInfoOutStruct rightInfo = batchOut.RightInfo();
                return new DeniedEntry(rightInfo.Reason);
            }

            case 2:
            {
                LoadCacheBoolOutStruct loadCacheBool = batchOut.LoadCacheBool();
                return new BoolEntry(loadCacheBool.Right);
            }

            case 3:
            {
                LoadCacheDWordOutStruct loadCacheDWord = batchOut.LoadCacheDWord();
                return new RightRangeEntry(loadCacheDWord.MinRight, loadCacheDWord.MaxRight);
            }

            case 4:
            {
                LoadCacheStringOutStruct loadCacheString = batchOut.LoadCacheString();
                return new StringsEntry(loadCacheString.Right);
            }

            case 5:
            {
                AdmRightInfoOutStruct admRightInfo = batchOut.AdmRightInfo();
                aggregateParentGroupHolder.set(admRightInfo.AggregateParentGroup);
                aggregateParentObjectHolder.set(admRightInfo.AggregateParentObject);
                return new DeniedEntry(admRightInfo.Reason);
            }

            case 6:
            {
                AdmLoadCacheBoolOutStruct admLoadCacheBool = batchOut.AdmLoadCacheBool();
                aggregateParentGroupHolder.set(admLoadCacheBool.AggregateParentGroup);
                aggregateParentObjectHolder.set(admLoadCacheBool.AggregateParentObject);
                return new BoolEntry(admLoadCacheBool.Right);
            }

            case 7:
            {
                AdmLoadCacheDWordOutStruct admLoadCacheDWord = batchOut.AdmLoadCacheDWord();
                aggregateParentGroupHolder.set(admLoadCacheDWord.AggregateParentGroup);
                aggregateParentObjectHolder.set(admLoadCacheDWord.AggregateParentObject);
                return new RightRangeEntry(admLoadCacheDWord.MinRight, admLoadCacheDWord.MaxRight);
            }

            case 8:
            {
                AdmLoadCacheStringOutStruct admLoadCacheString = batchOut.AdmLoadCacheString();
                aggregateParentGroupHolder.set(admLoadCacheString.AggregateParentGroup);
                aggregateParentObjectHolder.set(admLoadCacheString.AggregateParentObject);
                return new StringsEntry(admLoadCacheString.Right);
            }

            case 9:
            {
                PrincipalsOutStruct principalsStruct = batchOut.Principals();
                // Each raw principal gets its own PrincipalWrapper, so an empty list yields an
                // empty array.
                IPrincipal[] principals = new IPrincipal[principalsStruct.Principals.length];
                for (int i = 0; i < principalsStruct.Principals.length; i++)
                {
                    principals[i] = new PrincipalWrapper(principalsStruct.Principals[i]);
                }
                return new PrincipalsEntry(principals);
            }

            case 10:
            {
                ProgIdsWithCustomRightsOutStruct customRights = batchOut.Progids();
                return new StringsEntry(customRights.Progids);
            }
        }

        log.assertion(false,"Assertion failed");
        return null;
    }

    /**
     * Input kinds 0 to 2 give a three-part key, 3 to 5 a group key carrying the reply's aggregate
     * flags, and 10 and 11 an object-only key. Each of these matches the key form that the
     * matching check or get method looks up; other kinds return null after the assertion.
     */
    private CacheKey createKey(BatchInChunk batchIn, boolean aggregateParentObject, boolean aggregateParentGroup)
    {
        switch (batchIn.discriminator().value())
        {
            case 0:
            {
                LoadCacheInStruct loadCacheIn = batchIn.LoadCacheBool();
                return new CacheKey(loadCacheIn.RightID, loadCacheIn.ObjectID, loadCacheIn.ObjectType);
            }
            
            case 1:
            {
                LoadCacheInStruct loadCacheIn = batchIn.LoadCacheDWord();
                return new CacheKey(loadCacheIn.RightID, loadCacheIn.ObjectID, loadCacheIn.ObjectType);
            }

            case 2:
            {
                LoadCacheInStruct loadCacheIn = batchIn.LoadCacheString();
                return new CacheKey(loadCacheIn.RightID, loadCacheIn.ObjectID, loadCacheIn.ObjectType);

            }
            case 3:
            {
                AdmLoadCacheInStruct admLoadCacheIn = batchIn.AdmLoadCacheBool();
                return new CacheKey(admLoadCacheIn.RightID, admLoadCacheIn.GroupID, admLoadCacheIn.ObjectID, admLoadCacheIn.ObjectType, aggregateParentObject, aggregateParentGroup);
            }

            case 4:
            {
                AdmLoadCacheInStruct admLoadCacheIn = batchIn.AdmLoadCacheDWord();
                return new CacheKey(admLoadCacheIn.RightID, admLoadCacheIn.GroupID, admLoadCacheIn.ObjectID, admLoadCacheIn.ObjectType, aggregateParentObject, aggregateParentGroup);
            }

            case 5:
            {
                AdmLoadCacheInStruct admLoadCacheIn = batchIn.AdmLoadCacheString();
                return new CacheKey(admLoadCacheIn.RightID, admLoadCacheIn.GroupID, admLoadCacheIn.ObjectID, admLoadCacheIn.ObjectType, aggregateParentObject, aggregateParentGroup);
            }
            
            case 10:
            {
                PrincipalsInStruct principals = batchIn.GetPrincipals();
                return new CacheKey(principals.ObjectID, principals.ObjectType);
            }

            case 11:
            {
                ProgIdsWithCustomRightsInStruct progIdsWithCustomRightsIn = batchIn.GetProgIdsWithCustomRights();
                return new CacheKey(progIdsWithCustomRightsIn.ObjectID, progIdsWithCustomRightsIn.ObjectType);
            }
        }
        
        log.assertion(false,"Assertion failed");
        return null;
    }

    /**
     * Group-scoped replies (5 to 8) count as four outputs, one per aggregate level; every other
     * kind counts as one.
     */
    private int countOutputs(BatchOutChunk batchOut)
    {
        switch (batchOut.discriminator().value())
        {
            case 8:
            case 7:
            case 6:
            case 5:
            {
                return 4;
            }
        }
        
        return 1;
    }

    /**
     * Age is measured from createdAt. A negative age, which occurs only if the clock reading
     * decreased, counts as stale. Example: an entry created at t is still fresh at t + 60,000 ms
     * and stale at t + 60,001.
     */
    private boolean isFresh (CacheEntry entry)
    {
        if (entry == null)
        {
            return false;
        }
        else
        {
            long age = System.currentTimeMillis() - entry.createdAt;
            
            return (age >= 0 && age <= MAX_ENTRY_AGE_MS);
        }
    }
}
