/*
 * Keeps a local cache of access-right results that are loaded from a server in batched requests,
 * and answers right checks, principal lookups and explicit-principal lookups from it. Requests are
 * packed into BatchInChunk objects and queued on one of two BatchChunkProcessor instances: one is
 * driven by batch, commit and rollback, and the other is filled by the check methods when their
 * key is missing. Both processors report back through onProcessed. That method pairs each request
 * chunk with its reply chunks, turns each reply into a CacheEntry, and stores it in the shared
 * entries table under a CacheKey built from the request. The check methods then read those
 * entries, merge the aggregation variants of admin lookups, and fill the caller's holders.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.arrays.ArrayUtil;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.holder.IntHolder;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct;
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
import com.dranetor.sdk.holder.internal.ErrorCountHolder;
import com.dranetor.sdk.holder.internal.FlagHolder;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as batch controller, cache controller and rights reader and writer all at once, and as
 * the chunk listener of both of its processors. Every public method that touches the processors or
 * the reuse flag is synchronized on this object.
 */
class RightsCache
implements IBatch,
ICacheControllerAdmin,
ICacheController,
IRights,
IRightsAdmin,
BatchChunkProcessor.ChunkListener {
    private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.CacheController");
    /**
     * One minute in milliseconds; isValid uses the same 60000 value as its age limit.
     */
    protected static final long MAX_ENTRY_AGE_MS = 60000L;
    private IManagedService managedService;
    private SessionBatchOperations batchOperations;
    /**
     * Used by the check methods for keys that are not yet cached; each one adds a single chunk and
     * reads its entry right after, so the result must already be in entries by then.
     */
    private BatchChunkProcessor directCache;
    /**
     * Collects the chunks queued between batch and commit, and also receives the admin and write
     * requests.
     */
    private BatchChunkProcessor batchCache;
    /**
     * Shared result store keyed by CacheKey; it is filled only in onProcessed and read by the
     * check, get and merge methods.
     */
    private Map entries;
    /**
     * When set by batch(true), the non-admin cache methods skip keys whose entry is still under
     * one minute old; commit and rollback clear it again.
     */
    private boolean reuseEntries = false;
    /**
     * Increments once per onProcessed call, so all entries built from one processed batch carry
     * the same batch id.
     */
    private int batchCounter;
    /**
     * Key kind for explicit-principal entries; the code passes the literal 1 wherever this kind is
     * needed.
     */
    private static final int EXPLICIT_TYPE = 1;

    /**
     * Leaves every field null, so an instance made this way cannot serve requests.
     */
    private RightsCache() {
    }

    /**
     * Both processors share one batch-operations object and report to this cache, so onProcessed
     * handles replies from either processor the same way.
     */
    RightsCache(IManagedService iManagedService) throws SDKException {
        this.managedService = iManagedService;
        this.batchOperations = new ManagedSessionBatchOperations(this.managedService);
        this.directCache = new BatchChunkProcessor(this.batchOperations, this);
        this.batchCache = new BatchChunkProcessor(this.batchOperations, this);
        this.entries = new Hashtable();
    }

    /**
     * Opens a batch without reusing fresh entries; this is the same as batch(false).
     */
    public synchronized int batch() throws SDKException {
        return this.batch(false);
    }

    /**
     * Opens a batch on batchCache and records whether fresh cached entries may be skipped while it
     * stays open; the return value is always 0.
     */
    public synchronized int batch(boolean reuse) throws SDKException {
        // Only one batch may be open at a time; a second call before commit or rollback throws
        // BatchState.
        if (this.batchCache.isProcessing()) {
            throw new SecurityException.BatchState();
        }
        this.batchCache.setProcessing(true);
        this.reuseEntries = reuse;
        return 0;
    }

    /**
     * Sends every chunk queued since batch(); the replies reach entries through onProcessed.
     * Throws BatchState if no batch is open.
     */
    public synchronized int commit() throws SDKException {
        if (!this.batchCache.isProcessing()) {
            throw new SecurityException.BatchState();
        }
        // Requests are sent here and nowhere earlier, so entries asked for through batchCache are
        // not readable until commit returns.
        this.batchCache.processChunks();
        // Reuse only applies to the batch that was just committed; later batches must ask for it
        // again.
        this.reuseEntries = false;
        return 0;
    }

    /**
     * Drops the queued chunks without sending them, so the cache is left as it was; throws
     * BatchState if no batch is open.
     */
    public synchronized int rollback() throws SDKException {
        if (!this.batchCache.isProcessing()) {
            throw new SecurityException.BatchState();
        }
        this.batchCache.clearChunks();
        this.reuseEntries = false;
        return 0;
    }

    /**
     * Queues a boolean right load for a non-admin key. With reuse on, a key whose entry exists and
     * is under one minute old is skipped; for example, an entry created 30000 ms ago is not asked
     * for again.
     */
    public synchronized void cacheBool(int rightId, String objectId, String objectType) throws SDKException {
        // When reuse is off, the request is always queued, even if an entry is cached.
        if (this.reuseEntries) {
            CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
            CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            if (cacheEntry != null && this.isValid(cacheEntry)) {
                return;
            }
        }
        BatchInChunk batchInChunk = new BatchInChunk();
        LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
        batchInChunk.LoadCacheBool(loadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Same reuse check as cacheBool, but it queues a DWord load that yields a min/max range entry.
     */
    public synchronized void cacheLong(int rightId, String objectId, String objectType) throws SDKException {
        if (this.reuseEntries) {
            CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
            CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            if (cacheEntry != null && this.isValid(cacheEntry)) {
                return;
            }
        }
        BatchInChunk batchInChunk = new BatchInChunk();
        LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
        batchInChunk.LoadCacheDWord(loadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Same reuse check as cacheBool, but it queues a string load that yields a list of strings.
     */
    public synchronized void cacheString(int rightId, String objectId, String objectType) throws SDKException {
        if (this.reuseEntries) {
            CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
            CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            if (cacheEntry != null && this.isValid(cacheEntry)) {
                return;
            }
        }
        BatchInChunk batchInChunk = new BatchInChunk();
        LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
        batchInChunk.LoadCacheString(loadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Admin load with a group; it never checks reuse and is always queued. Its reply arrives as
     * four chunks, one for each aggregation variant.
     */
    public synchronized void cacheBool(int rightId, String groupId, String objectId, String objectType) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
        batchInChunk.AdmLoadCacheBool(admLoadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * DWord form of the admin load; like the boolean form, it is always queued.
     */
    public synchronized void cacheLong(int rightId, String groupId, String objectId, String objectType) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
        batchInChunk.AdmLoadCacheDWord(admLoadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Queues a principals lookup for the object; the result is stored under the two-string key
     * that getPrincipals reads.
     */
    public synchronized void cachePrincipals(String objectId, String objectType) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        PrincipalsInStruct principalsInStruct = new PrincipalsInStruct(objectId, objectType);
        batchInChunk.GetPrincipals(principalsInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Queues the boolean and DWord explicit loads for one object; both replies map to the same
     * kind-1 key and, when processed in one batch, are merged into one entry.
     */
    public synchronized void cacheExplicitPrincipalsAndRights(String objectId) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        AdmLoadCacheExplicitInStruct admLoadCacheExplicitInStruct = new AdmLoadCacheExplicitInStruct(objectId);
        batchInChunk.AdmLoadCacheExplicitBool(admLoadCacheExplicitInStruct);
        this.batchCache.addChunk(batchInChunk);
        // A separate chunk holds the DWord half, since each chunk carries only one request.
        BatchInChunk dwordChunk = new BatchInChunk();
        admLoadCacheExplicitInStruct = new AdmLoadCacheExplicitInStruct(objectId);
        dwordChunk.AdmLoadCacheExplicitDWord(admLoadCacheExplicitInStruct);
        this.batchCache.addChunk(dwordChunk);
    }

    /**
     * String form of the admin load; like the other admin cache methods, it is always queued.
     */
    public synchronized void cacheString(int rightId, String groupId, String objectId, String objectType) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
        batchInChunk.AdmLoadCacheString(admLoadCacheInStruct);
        this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Returns 2 when the cached boolean right allows access, 3 when it denies it, and 4 when the
     * load gave a FailureEntry. A missing entry is first loaded through directCache.
     */
    public synchronized int checkBool(int rightId, String objectId, String objectType) throws SDKException {
        CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        // On a miss, a single-request chunk goes to directCache; the lookup that follows expects
        // onProcessed to have stored the entry already.
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
            batchInChunk.LoadCacheBool(loadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        // Marks the entry as used now, whether it holds a result or a failure.
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        // The key was built from a boolean load, so any non-failure entry here is a
        // BoolRightEntry.
        BoolRightEntry boolRightEntry = (BoolRightEntry)cacheEntry;
        if (boolRightEntry.isAllowed()) {
            return 2;
        }
        return 3;
    }

    /**
     * Loads a DWord right if needed, then copies its min and max into the two holders and returns
     * 0; it returns 4 for a failure entry, leaving the holders unchanged.
     */
    public synchronized int checkLong(int rightId, String objectId, String objectType, ErrorCountHolder minHolder, ErrorCountHolder maxHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
            batchInChunk.LoadCacheDWord(loadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        // A non-failure entry under this key comes from a DWord load and is therefore a range
        // entry.
        RightRangeEntry rightRangeEntry = (RightRangeEntry)cacheEntry;
        ((IntHolder)minHolder).set(rightRangeEntry.getMinRight());
        ((IntHolder)maxHolder).set(rightRangeEntry.getMaxRight());
        return 0;
    }

    /**
     * Loads a string right if needed and hands the cached string array to the holder; it returns 0
     * on success and 4 on failure.
     */
    public synchronized int checkString(int rightId, String objectId, String objectType, ArrayHolder arrayHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(rightId, objectId, objectType);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            LoadCacheInStruct loadCacheInStruct = new LoadCacheInStruct(rightId, objectId, objectType);
            batchInChunk.LoadCacheString(loadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        ProgIdsEntry progIdsEntry = (ProgIdsEntry)cacheEntry;
        ((com.dranetor.celib.holder.ArrayHolder)arrayHolder).set(progIdsEntry.getProgIds());
        return 0;
    }

    /**
     * Admin boolean check. It ensures the four aggregation variants are loaded, narrows the mask
     * through inheritRights, and merges the selected variants. The result is 2 if all merged parts
     * allow, 3 if any denies, and 4 if no selected part holds a result.
     */
    public synchronized int checkBool(int rightId, String groupId, String objectId, String objectType, int aggregateMask) throws SDKException {
        // Starts at the variant with neither aggregation flag set; this is the variant checked for
        // presence, and the other three come from the same reply.
        CacheKey cacheKey = new CacheKey(rightId, groupId, objectId, objectType, false, false);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
            batchInChunk.AdmLoadCacheBool(admLoadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        // Only the boolean check applies parent-right inheritance; the DWord and string admin
        // checks use the caller's mask unchanged.
        aggregateMask = this.inheritRights(cacheKey, aggregateMask);
        // The merged entry is a new clone, so the stored variants keep their own values;
        // mergeRightEntries also changes the aggregation flags of cacheKey.
        cacheEntry = this.mergeRightEntries(cacheKey, aggregateMask);
        if (cacheEntry == null) {
            return 4;
        }
        BoolRightEntry boolRightEntry = (BoolRightEntry)cacheEntry;
        if (boolRightEntry.isAllowed()) {
            return 2;
        }
        return 3;
    }

    /**
     * Admin DWord check. The result range covers every selected variant, for example variants
     * [2..4] and [1..3] give min 1 and max 4. It returns 4 when none of the selected variants has
     * a result.
     */
    public synchronized int checkLong(int rightId, String groupId, String objectId, String objectType, int aggregateMask, ErrorCountHolder minHolder, ErrorCountHolder maxHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(rightId, groupId, objectId, objectType, false, false);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
            batchInChunk.AdmLoadCacheDWord(admLoadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        // Unlike the non-admin path, the entry found above is not used directly; only the variants
        // chosen by the low four mask bits count.
        cacheEntry = this.mergeRightEntries(cacheKey, aggregateMask);
        if (cacheEntry == null) {
            return 4;
        }
        RightRangeEntry rightRangeEntry = (RightRangeEntry)cacheEntry;
        ((IntHolder)minHolder).set(rightRangeEntry.getMinRight());
        ((IntHolder)maxHolder).set(rightRangeEntry.getMaxRight());
        return 0;
    }

    /**
     * Admin string check; the strings of all selected variants are joined in mask-bit order, and
     * duplicates are kept.
     */
    public synchronized int checkString(int rightId, String groupId, String objectId, String objectType, int aggregateMask, ArrayHolder arrayHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(rightId, groupId, objectId, objectType, false, false);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            AdmLoadCacheInStruct admLoadCacheInStruct = new AdmLoadCacheInStruct(rightId, groupId, objectId, objectType);
            batchInChunk.AdmLoadCacheString(admLoadCacheInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry = this.mergeRightEntries(cacheKey, aggregateMask);
        if (cacheEntry == null) {
            return 4;
        }
        ProgIdsEntry progIdsEntry = (ProgIdsEntry)cacheEntry;
        ((com.dranetor.celib.holder.ArrayHolder)arrayHolder).set(progIdsEntry.getProgIds());
        return 0;
    }

    /**
     * Reads the principals of an object from the cache, loading them through directCache on a
     * miss; it returns 0 and fills the holder, or returns 4 for a failure entry.
     */
    public synchronized int getPrincipals(String objectId, String objectType, ArrayHolder arrayHolder) throws SDKException {
        // The two-string key has right id 0 and kind 0, which keeps it apart from the prog-id key
        // of the same object, since that one uses kind 2.
        CacheKey cacheKey = new CacheKey(objectId, objectType);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            PrincipalsInStruct principalsInStruct = new PrincipalsInStruct(objectId, objectType);
            batchInChunk.GetPrincipals(principalsInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        PrincipalsEntry principalsEntry = (PrincipalsEntry)cacheEntry;
        ((com.dranetor.celib.holder.ArrayHolder)arrayHolder).set(principalsEntry.getPrincipals());
        return 0;
    }

    /**
     * Reads the merged explicit principals of an object. On a miss it runs its own batch with the
     * boolean and DWord explicit loads.
     */
    public synchronized int getExplicitPrincipals(String objectId, ArrayHolder arrayHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(objectId, 1);
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            // This opens a full batch, so calling it while another batch is open throws
            // BatchState; reuse is also turned off for this batch.
            this.batch();
            BatchInChunk batchInChunk = new BatchInChunk();
            AdmLoadCacheExplicitInStruct admLoadCacheExplicitInStruct = new AdmLoadCacheExplicitInStruct(objectId);
            batchInChunk.AdmLoadCacheExplicitBool(admLoadCacheExplicitInStruct);
            this.batchCache.addChunk(batchInChunk);
            BatchInChunk dwordChunk = new BatchInChunk();
            admLoadCacheExplicitInStruct = new AdmLoadCacheExplicitInStruct(objectId);
            dwordChunk.AdmLoadCacheExplicitDWord(admLoadCacheExplicitInStruct);
            this.batchCache.addChunk(dwordChunk);
            // Committing the two chunks in one batch gives both replies the same batch id, which
            // lets onProcessed merge them into one entry.
            this.commit();
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        ExplicitPrincipalsEntry explicitPrincipalsEntry = (ExplicitPrincipalsEntry)cacheEntry;
        ((com.dranetor.celib.holder.ArrayHolder)arrayHolder).set(explicitPrincipalsEntry.getPrincipals());
        return 0;
    }

    /**
     * Queues a right removal on batchCache and returns whatever addChunk returns; nothing is read
     * from or removed out of the local entries.
     */
    public synchronized int remove(int rightId, String groupId, String objectId, String objectType) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        RemoveRightInStruct removeRightInStruct = new RemoveRightInStruct(rightId, groupId, objectId, objectType);
        batchInChunk.RemoveRight(removeRightInStruct);
        return this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Queues a boolean grant or deny on batchCache; cached entries for the same right are not
     * updated by this call.
     */
    public synchronized int setRightBool(int rightId, String groupId, String objectId, String objectType, boolean granted) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        GrantRightBoolInStruct grantRightBoolInStruct = new GrantRightBoolInStruct(rightId, groupId, objectId, objectType, granted);
        batchInChunk.GrantRightBool(grantRightBoolInStruct);
        return this.batchCache.addChunk(batchInChunk);
    }

    /**
     * DWord form of the grant; the value travels with the request and is not written to the cache.
     */
    public synchronized int setRightLong(int rightId, String groupId, String objectId, String objectType, int value) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        GrantRightDWordInStruct grantRightDWordInStruct = new GrantRightDWordInStruct(rightId, groupId, objectId, objectType, value);
        batchInChunk.GrantRightDWord(grantRightDWordInStruct);
        return this.batchCache.addChunk(batchInChunk);
    }

    /**
     * String form of the grant; like the other grant methods, it only queues the request.
     */
    public synchronized int setRightString(int rightId, String groupId, String objectId, String objectType, String value) throws SDKException {
        BatchInChunk batchInChunk = new BatchInChunk();
        GrantRightStringInStruct grantRightStringInStruct = new GrantRightStringInStruct(rightId, groupId, objectId, objectType, value);
        batchInChunk.GrantRightString(grantRightStringInStruct);
        return this.batchCache.addChunk(batchInChunk);
    }

    /**
     * Reads the strings of an object that have custom rights, loading them through directCache on
     * a miss; it returns 0 and fills the holder, or returns 4 for a failure.
     */
    public synchronized int getProgIdsWithCustomRights(String objectId, String objectType, ArrayHolder arrayHolder) throws SDKException {
        CacheKey cacheKey = new CacheKey(objectId, objectType);
        // Kind 2 keeps this result apart from the principals entry, which has the same object id
        // and type.
        cacheKey.kind = 2;
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(cacheKey);
        if (cacheEntry == null) {
            BatchInChunk batchInChunk = new BatchInChunk();
            ProgIdsWithCustomRightsInStruct progIdsWithCustomRightsInStruct = new ProgIdsWithCustomRightsInStruct(objectId, objectType);
            batchInChunk.GetProgIdsWithCustomRights(progIdsWithCustomRightsInStruct);
            this.directCache.addChunk(batchInChunk);
            cacheEntry = (CacheEntry)this.entries.get(cacheKey);
            logger.assertNotNull(cacheEntry, "entry");
        }
        cacheEntry.touch();
        if (cacheEntry instanceof FailureEntry) {
            return 4;
        }
        ProgIdsEntry progIdsEntry = (ProgIdsEntry)cacheEntry;
        ((com.dranetor.celib.holder.ArrayHolder)arrayHolder).set(progIdsEntry.getProgIds());
        return 0;
    }

    /**
     * Listener callback for both processors. It walks the pending request chunks and the reply
     * chunks in step, and a request whose first reply is an admin type consumes four reply chunks.
     * Each reply becomes a CacheEntry stored under a key made from the request plus the
     * aggregation flags in that reply.
     */
    public void onProcessed(BatchChunkProcessor batchChunkProcessor) throws SDKException {
        int batchId;
        BatchInChunk batchInChunk;
        BatchOutChunk batchOutChunk;
        // Only the counter update is done under the lock; every entry built in this call gets the
        // same id.
        synchronized (this) {
            batchId = this.batchCounter++;
        }
        // Reply chunks are expected in the same order as the pending request chunks; the assertion
        // in the loop checks that a request remains for each reply.
        Iterator outIterator = batchChunkProcessor.outChunkIterator();
        Iterator inIterator = batchChunkProcessor.pendingChunkIterator();
        while (outIterator.hasNext()) {
            logger.assertTrue(inIterator.hasNext(), "Assertion failed");
            batchInChunk = (BatchInChunk)inIterator.next();
            batchOutChunk = (BatchOutChunk)outIterator.next();
            // The count comes from the first reply of a request: 4 for admin types, otherwise 1.
            int resultCount = this.countResults(batchOutChunk);
            // For i = 0..3 of an admin reply, the assertion below expects the flags to come in
            // this order: none, object only, group only, both.
            for (int i = 0; i < resultCount; ++i) {
                FlagHolder objectFlag = new FlagHolder();
                FlagHolder groupFlag = new FlagHolder();
                // Fresh holders are used for each reply so flags from one variant do not leak into
                // the next; non-admin replies leave them at their default.
                CacheEntry cacheEntry = this.makeCacheEntry(batchOutChunk, objectFlag, groupFlag, batchId);
                if (cacheEntry != null) {
                    boolean aggregateObject = ((BooleanHolder)objectFlag).get();
                    boolean aggregateGroup = ((BooleanHolder)groupFlag).get();
                    // The same request chunk yields the four variant keys, which differ only in
                    // their aggregation flags.
                    CacheKey cacheKey = this.makeCacheKey(batchInChunk, aggregateObject, aggregateGroup);
                    logger.assertTrue(resultCount == 1 || i == 0 && !aggregateObject && !aggregateGroup || i == 1 && aggregateObject && !aggregateGroup || i == 2 && !aggregateObject && aggregateGroup || i == 3 && aggregateObject && aggregateGroup, "batchOutput(): ASSERTION FAILED");
                    CacheEntry existingEntry = (CacheEntry)this.entries.get(cacheKey);
                    // explicit entries loaded in the same batch are combined instead of replaced
                    if (existingEntry != null && existingEntry.isExplicit()) {
                        // Explicit bool and DWord replies from one call share a batch id and are
                        // merged; an entry from an earlier batch is replaced, so old principals do
                        // not build up.
                        if (existingEntry.getBatchId() == cacheEntry.getBatchId()) {
                            existingEntry.mergeFrom(cacheEntry);
                        } else {
                            // A newer batch's explicit result replaces the older one completely.
                            this.entries.put(cacheKey, cacheEntry);
                        }
                    } else {
                        this.entries.put(cacheKey, cacheEntry);
                    }
                }
                // Moves on to the next reply chunk only while variants of the current request
                // remain, so the outer loop starts each request on a new reply.
                if (!outIterator.hasNext() || i >= resultCount - 1) continue;
                batchOutChunk = (BatchOutChunk)outIterator.next();
            }
        }
    }

    /**
     * Builds the cache key for a request chunk by its union kind. Plain loads give right/object
     * keys, admin loads add group and aggregation flags, the principals lookup gives a two-string
     * key, the prog-id lookup gives kind 2, and the explicit loads give kind 1.
     */
    private CacheKey makeCacheKey(BatchInChunk batchInChunk, boolean aggregateObject, boolean aggregateGroup) {
        switch (batchInChunk.discriminator().value()) {
            case 0: {
                LoadCacheInStruct loadCacheInStruct = batchInChunk.LoadCacheBool();
                return new CacheKey(loadCacheInStruct.RightID, loadCacheInStruct.ObjectID, loadCacheInStruct.ObjectType);
            }
            case 1: {
                LoadCacheInStruct loadCacheInStruct = batchInChunk.LoadCacheDWord();
                return new CacheKey(loadCacheInStruct.RightID, loadCacheInStruct.ObjectID, loadCacheInStruct.ObjectType);
            }
            case 2: {
                LoadCacheInStruct loadCacheInStruct = batchInChunk.LoadCacheString();
                return new CacheKey(loadCacheInStruct.RightID, loadCacheInStruct.ObjectID, loadCacheInStruct.ObjectType);
            }
            // Only the admin kinds use the flags from the reply; the other kinds ignore them.
            case 3: {
                AdmLoadCacheInStruct admLoadCacheInStruct = batchInChunk.AdmLoadCacheBool();
                return new CacheKey(admLoadCacheInStruct.RightID, admLoadCacheInStruct.GroupID, admLoadCacheInStruct.ObjectID, admLoadCacheInStruct.ObjectType, aggregateObject, aggregateGroup);
            }
            case 4: {
                AdmLoadCacheInStruct admLoadCacheInStruct = batchInChunk.AdmLoadCacheDWord();
                return new CacheKey(admLoadCacheInStruct.RightID, admLoadCacheInStruct.GroupID, admLoadCacheInStruct.ObjectID, admLoadCacheInStruct.ObjectType, aggregateObject, aggregateGroup);
            }
            case 5: {
                AdmLoadCacheInStruct admLoadCacheInStruct = batchInChunk.AdmLoadCacheString();
                return new CacheKey(admLoadCacheInStruct.RightID, admLoadCacheInStruct.GroupID, admLoadCacheInStruct.ObjectID, admLoadCacheInStruct.ObjectType, aggregateObject, aggregateGroup);
            }
            case 10: {
                PrincipalsInStruct principalsInStruct = batchInChunk.GetPrincipals();
                return new CacheKey(principalsInStruct.ObjectID, principalsInStruct.ObjectType);
            }
            // Same fields as the principals key, but kind 2 keeps the two results apart.
            case 11: {
                ProgIdsWithCustomRightsInStruct progIdsWithCustomRightsInStruct = batchInChunk.GetProgIdsWithCustomRights();
                CacheKey cacheKey = new CacheKey(progIdsWithCustomRightsInStruct.ObjectID, progIdsWithCustomRightsInStruct.ObjectType);
                cacheKey.kind = 2;
                return cacheKey;
            }
            // The boolean and DWord explicit requests map to one key, and onProcessed merges their
            // results there.
            case 13: {
                AdmLoadCacheExplicitInStruct admLoadCacheExplicitInStruct = batchInChunk.AdmLoadCacheExplicitBool();
                return new CacheKey(admLoadCacheExplicitInStruct.ObjectID, 1);
            }
            case 14: {
                AdmLoadCacheExplicitInStruct admLoadCacheExplicitInStruct = batchInChunk.AdmLoadCacheExplicitDWord();
                return new CacheKey(admLoadCacheExplicitInStruct.ObjectID, 1);
            }
        }
        // Any other request kind has no cache key; the null makes no difference, since onProcessed
        // asks for a key only after a non-null entry.
        logger.assertTrue(false, "Assertion failed");
        return null;
    }

    /**
     * Turns one reply chunk into a cache entry and, for admin replies, sets the object and group
     * aggregation flags through the holders. Explicit replies are grouped by principal and tagged
     * with the batch id so they can be merged later.
     */
    private CacheEntry makeCacheEntry(BatchOutChunk batchOutChunk, FlagHolder objectFlag, FlagHolder groupFlag, int batchId) throws SDKException {
        switch (batchOutChunk.discriminator().value()) {
            // A call failure aborts processing of the whole reply, after logging the reason, index
            // and call type; the entries stored before it in this call stay.
            case 0: {
                CallFailureOutStruct callFailureOutStruct = batchOutChunk.CallFailure();
                logger.error("(makeCacheEntry:973): reason of failure:" + callFailureOutStruct.Reason + ", index:" + callFailureOutStruct.Index + ", call type:" + callFailureOutStruct.CallType.value());
                throw new SDKException.Unexpected();
            }
            // A right-info reply is cached as a failure entry, so later checks return 4 without
            // asking the server again.
            case 1: {
                RightInfoOutStruct rightInfoOutStruct = batchOutChunk.RightInfo();
                return new FailureEntry(rightInfoOutStruct.Reason);
            }
            case 2: {
                LoadCacheBoolOutStruct loadCacheBoolOutStruct = batchOutChunk.LoadCacheBool();
                return new BoolRightEntry(loadCacheBoolOutStruct.Right);
            }
            case 3: {
                LoadCacheDWordOutStruct loadCacheDWordOutStruct = batchOutChunk.LoadCacheDWord();
                return new RightRangeEntry(loadCacheDWordOutStruct.MinRight, loadCacheDWordOutStruct.MaxRight);
            }
            case 4: {
                LoadCacheStringOutStruct loadCacheStringOutStruct = batchOutChunk.LoadCacheString();
                return new ProgIdsEntry(loadCacheStringOutStruct.Right);
            }
            // The admin failure still sets the flags, so it lands under the right variant key and
            // mergeRightEntries skips it there.
            case 5: {
                AdmRightInfoOutStruct admRightInfoOutStruct = batchOutChunk.AdmRightInfo();
                ((BooleanHolder)groupFlag).set(admRightInfoOutStruct.AggregateParentGroup);
                ((BooleanHolder)objectFlag).set(admRightInfoOutStruct.AggregateParentObject);
                return new FailureEntry(admRightInfoOutStruct.Reason);
            }
            case 6: {
                AdmLoadCacheBoolOutStruct admLoadCacheBoolOutStruct = batchOutChunk.AdmLoadCacheBool();
                ((BooleanHolder)groupFlag).set(admLoadCacheBoolOutStruct.AggregateParentGroup);
                ((BooleanHolder)objectFlag).set(admLoadCacheBoolOutStruct.AggregateParentObject);
                return new BoolRightEntry(admLoadCacheBoolOutStruct.Right);
            }
            case 7: {
                AdmLoadCacheDWordOutStruct admLoadCacheDWordOutStruct = batchOutChunk.AdmLoadCacheDWord();
                ((BooleanHolder)groupFlag).set(admLoadCacheDWordOutStruct.AggregateParentGroup);
                ((BooleanHolder)objectFlag).set(admLoadCacheDWordOutStruct.AggregateParentObject);
                return new RightRangeEntry(admLoadCacheDWordOutStruct.MinRight, admLoadCacheDWordOutStruct.MaxRight);
            }
            case 8: {
                AdmLoadCacheStringOutStruct admLoadCacheStringOutStruct = batchOutChunk.AdmLoadCacheString();
                ((BooleanHolder)groupFlag).set(admLoadCacheStringOutStruct.AggregateParentGroup);
                ((BooleanHolder)objectFlag).set(admLoadCacheStringOutStruct.AggregateParentObject);
                return new ProgIdsEntry(admLoadCacheStringOutStruct.Right);
            }
            // Each principal record is wrapped in a PrincipalImpl, keeping the order of the reply.
            case 9: {
                PrincipalsOutStruct principalsOutStruct = batchOutChunk.Principals();
                IPrincipal[] principals = new IPrincipal[principalsOutStruct.Principals.length];
                for (int i = 0; i < principalsOutStruct.Principals.length; ++i) {
                    principals[i] = new PrincipalImpl(principalsOutStruct.Principals[i]);
                }
                return new PrincipalsEntry(principals);
            }
            case 10: {
                ProgIdsWithCustomRightsOutStruct progIdsWithCustomRightsOutStruct = batchOutChunk.Progids();
                return new ProgIdsEntry(progIdsWithCustomRightsOutStruct.Progids);
            }
            // Groups the boolean elements by principal id: for example, three elements for ids p
            // and q, in the order p, q, p, give p two rights and q one.
            case 12: {
                AdmLoadCacheExplicitBoolSeqElem[] elements = batchOutChunk.ExplicitBool().Elements;
                HashMap<String, ArrayList<SecurityRightImpl>> hashMap = new HashMap<String, ArrayList<SecurityRightImpl>>();
                for (int i = 0; i < elements.length; ++i) {
                    AdmLoadCacheExplicitBoolSeqElem element = elements[i];
                    // A list is created the first time a principal id appears; later elements with
                    // the same id are appended to it.
                    ArrayList<SecurityRightImpl> arrayList = hashMap.get(element.PrincipalID);
                    if (arrayList == null) {
                        arrayList = new ArrayList<SecurityRightImpl>();
                        hashMap.put(element.PrincipalID, arrayList);
                    }
                    arrayList.add(new SecurityRightImpl(element.Allowed, false, element.Right));
                }
                // One PrincipalImpl is built per distinct id, so the principal order follows
                // HashMap iteration, not the order of the reply.
                ArrayList<PrincipalImpl> principalList = new ArrayList<PrincipalImpl>(hashMap.size());
                Iterator<Map.Entry<String, ArrayList<SecurityRightImpl>>> iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry;
                    entry = iterator.next();
                    String principalId = (String)entry.getKey();
                    PrincipalImpl principalImpl = new PrincipalImpl(principalId);
                    List list = (List)entry.getValue();
                    ISecurityRight[] rights = new ISecurityRight[list.size()];
                    principalImpl.setExplicitRights((ISecurityRight[])list.toArray(rights));
                    principalList.add(principalImpl);
                }
                // The batch id passed here lets onProcessed merge this entry with the DWord half
                // from the same batch.
                IPrincipal[] principals = new IPrincipal[principalList.size()];
                principalList.toArray(principals);
                return new ExplicitPrincipalsEntry(principals, batchId);
            }
            // Same grouping as the boolean case, but each element becomes a limit with its right
            // id and value, and the rights of the principal are left unset.
            case 13: {
                AdmLoadCacheExplicitDWordSeqElem[] elements = batchOutChunk.ExplicitDWord().Elements;
                HashMap<String, ArrayList<SecurityLimitImpl>> hashMap = new HashMap<String, ArrayList<SecurityLimitImpl>>();
                for (int i = 0; i < elements.length; ++i) {
                    AdmLoadCacheExplicitDWordSeqElem element = elements[i];
                    ArrayList<SecurityLimitImpl> arrayList = hashMap.get(element.PrincipalID);
                    if (arrayList == null) {
                        arrayList = new ArrayList<SecurityLimitImpl>();
                        hashMap.put(element.PrincipalID, arrayList);
                    }
                    arrayList.add(new SecurityLimitImpl(element.Right, element.Value, false));
                }
                ArrayList<PrincipalImpl> principalList = new ArrayList<PrincipalImpl>(hashMap.size());
                Iterator<Map.Entry<String, ArrayList<SecurityLimitImpl>>> iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry;
                    PrincipalImpl principalImpl;
                    entry = iterator.next();
                    String principalId = (String)entry.getKey();
                    principalImpl = new PrincipalImpl(principalId);
                    List list = (List)entry.getValue();
                    ISecurityLimit[] limits = new ISecurityLimit[list.size()];
                    principalImpl.setExplicitLimits((ISecurityLimit[])list.toArray(limits));
                    principalList.add(principalImpl);
                }
                IPrincipal[] principals = new IPrincipal[principalList.size()];
                principalList.toArray(principals);
                return new ExplicitPrincipalsEntry(principals, batchId);
            }
        }
        // Other reply kinds produce no entry; the null is skipped by onProcessed.
        logger.assertTrue(false, "Assertion failed");
        return null;
    }

    // Masks the rights with the given mask when the given right (or, for 64, its "#0" group entry) is granted.
    private int applyParentRights(CacheKey cacheKey, int rightId, int mask, int rights) {
        // Missing or failed entries, and entries that are not boolean, leave this false, so the
        // mask is not narrowed.
        boolean granted = false;
        boolean defaultGroupGranted = false;
        // A copy is used so the caller's key keeps its own right id and group.
        CacheKey rightKey = new CacheKey(cacheKey);
        rightKey.rightId = rightId;
        CacheEntry cacheEntry = (CacheEntry)this.entries.get(rightKey);
        if (cacheEntry != null && !(cacheEntry instanceof FailureEntry) && cacheEntry instanceof BoolRightEntry) {
            granted = ((BoolRightEntry)cacheEntry).isAllowed();
        }
        // For right 64, a grant under the "#0" group with the same object and flags also counts.
        if (rightId == 64) {
            CacheKey defaultGroupKey = new CacheKey(cacheKey);
            defaultGroupKey.rightId = rightId;
            defaultGroupKey.groupId = "#0";
            CacheEntry defaultGroupEntry = (CacheEntry)this.entries.get(defaultGroupKey);
            if (defaultGroupEntry != null && !(defaultGroupEntry instanceof FailureEntry) && defaultGroupEntry instanceof BoolRightEntry) {
                defaultGroupGranted = ((BoolRightEntry)defaultGroupEntry).isAllowed();
            }
        }
        // Example: with rights 31 and mask 5, a grant turns rights into 31 & 5 = 5.
        if (granted || defaultGroupGranted) {
            rights &= mask;
        }
        return rights;
    }

    /**
     * When bit 16 of the mask is set, narrows it using the cached grants of rights 64 and 63.
     * These entries are only read, never fetched, so they must have been loaded earlier to have an
     * effect.
     */
    private int inheritRights(CacheKey cacheKey, int aggregateMask) {
        // Without bit 16, the mask is returned as given and no parent lookup is done.
        boolean inherit = (aggregateMask & 16) != 0;
        if (!inherit) {
            return aggregateMask;
        }
        // Example: for mask 31 with both rights granted, 31 & 5 = 5 and then 5 & 3 = 1, so only
        // the variant with neither flag is merged; with only 63 granted, the result is 31 & 3 = 3.
        aggregateMask = this.applyParentRights(cacheKey, 64, 5, aggregateMask);
        aggregateMask = this.applyParentRights(cacheKey, 63, 3, aggregateMask);
        return aggregateMask;
    }

    // Combines the cached entries of each object/group aggregation variant selected by the low four mask bits.
    private CacheEntry mergeRightEntries(CacheKey cacheKey, int aggregateMask) {
        // Stays null when no selected variant holds a result; the callers turn this into return
        // code 4.
        CacheEntry cacheEntry = null;
        // Bit i of the mask picks variant i, with i & 1 as the first flag and i & 2 as the second,
        // matching the order in which onProcessed stores the four replies.
        for (int i = 0; i < 4; ++i) {
            if ((aggregateMask & 1 << i) == 0) continue;
            // The caller's key object is changed in place and ends on the last selected variant.
            cacheKey.setAggregate((i & 1) != 0, (i & 2) != 0);
            CacheEntry partEntry = (CacheEntry)this.entries.get(cacheKey);
            // Failure entries and absent variants do not count; the merge uses only real results.
            if (partEntry != null && !(partEntry instanceof FailureEntry)) {
                if (cacheEntry == null) {
                    // The first result is cloned, so mergeFrom changes a copy and not the stored
                    // entry.
                    cacheEntry = (CacheEntry)partEntry.clone();
                } else {
                    cacheEntry.mergeFrom(partEntry);
                }
            }
            // Any stored variant, failure or not, is marked as used.
            if (partEntry == null) continue;
            partEntry.touch();
        }
        return cacheEntry;
    }

    // Admin results come as four consecutive out chunks, one per aggregation variant.
    private int countResults(BatchOutChunk batchOutChunk) {
        // Types 5 to 8 are the admin failure reply and the three admin load replies; each request
        // of these kinds has four replies.
        int type = batchOutChunk.discriminator().value();
        if (type == 6 || type == 7 || type == 8 || type == 5) {
            return 4;
        }
        return 1;
    }

    /**
     * An entry counts as fresh only when its age is between 0 and 60000 ms inclusive.
     */
    private boolean isValid(CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return false;
        }
        // Age is measured from createdAt, not lastTouched, so reading an entry does not extend its
        // life.
        long l = System.currentTimeMillis() - cacheEntry.createdAt;
        // A negative age, caused by the clock going back, is treated as stale; so is 60001 ms.
        if (l < 0L || l > 60000L) {
            return false;
        }
        return true;
    }

    /**
     * Holds an explicit limit from a DWord reply: the right id, its value, and an inherited flag,
     * which the reply code always sets to false.
     */
    static class SecurityLimitImpl
    implements ISecurityLimit {
        private int id;
        private int value;
        private boolean inherited;

        public SecurityLimitImpl(int id, int value, boolean inherited) {
            this.id = id;
            this.value = value;
            this.inherited = inherited;
        }

        public int getID() {
            return this.id;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Always false here; the limit keeps only the value from the reply.
         */
        public boolean isMaximumValueUsed() {
            return false;
        }

        public boolean isInherited() {
            return this.inherited;
        }

        public void setInherited(boolean inherited) {
            this.inherited = inherited;
        }

        /**
         * No description is kept, so every locale gets null.
         */
        public String getDescription(Locale locale) {
            return null;
        }
    }

    /**
     * Holds an explicit boolean right from a reply: the grant state, an inherited flag (false from
     * the reply code), and the right id.
     */
    static class SecurityRightImpl
    implements ISecurityRight {
        private boolean granted;
        private boolean inherited;
        private int id;

        /**
         * The argument order is grant, inherited, id, unlike SecurityLimitImpl, which takes the id
         * first.
         */
        public SecurityRightImpl(boolean granted, boolean inherited, int id) {
            this.granted = granted;
            this.inherited = inherited;
            this.id = id;
        }

        public boolean isGranted() {
            return this.granted;
        }

        public void setGranted(boolean granted) {
            this.granted = granted;
        }

        public int getID() {
            return this.id;
        }

        public boolean isInherited() {
            return this.inherited;
        }

        public boolean isOwner() {
            return false;
        }

        public String getDescription(Locale locale) {
            return null;
        }
    }

    /**
     * Cache entry for the explicit principals of one object. It is tagged with the batch id so
     * onProcessed can merge the boolean and DWord halves of one load.
     */
    static class ExplicitPrincipalsEntry
    extends CacheEntry {
        IPrincipal[] principals;

        ExplicitPrincipalsEntry(IPrincipal[] principals, int batchId) {
            super(batchId);
            this.principals = principals;
        }

        /**
         * Joins the other entry's principals into this one by principal id: new ids are added, and
         * for known ids the explicit rights and limits are concatenated onto the existing
         * PrincipalImpl in place.
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(cacheEntry instanceof ExplicitPrincipalsEntry, "Assertion failed");
            IPrincipal[] otherPrincipals = ((ExplicitPrincipalsEntry)cacheEntry).principals;
            // Indexes this entry's principals by id so each one from the other entry can be
            // matched in one pass.
            HashMap<Integer, IPrincipal> hashMap = new HashMap<Integer, IPrincipal>(this.principals.length);
            for (int i = 0; i < this.principals.length; ++i) {
                IPrincipal iPrincipal = this.principals[i];
                hashMap.put(new Integer(iPrincipal.getID()), iPrincipal);
            }
            for (int i = 0; i < otherPrincipals.length; ++i) {
                PrincipalImpl principalImpl = (PrincipalImpl)otherPrincipals[i];
                PrincipalImpl existing = (PrincipalImpl)hashMap.get(new Integer(principalImpl.getID()));
                // A principal found only in the other half is taken as it is.
                if (existing == null) {
                    hashMap.put(new Integer(principalImpl.getID()), principalImpl);
                    continue;
                }
                // For a principal found in both halves, one half usually carries the rights and
                // the other the limits, so concatenation gives one principal with both.
                existing.setExplicitRights((ISecurityRight[])ArrayUtil.concat(existing.getExplicitRights(), principalImpl.getExplicitRights()));
                existing.setExplicitLimits((ISecurityLimit[])ArrayUtil.concat(existing.getExplicitLimits(), principalImpl.getExplicitLimits()));
            }
            // The array is rebuilt from the map, so its order follows HashMap iteration.
            this.principals = new IPrincipal[hashMap.size()];
            hashMap.values().toArray(this.principals);
        }

        IPrincipal[] getPrincipals() {
            return this.principals;
        }

        /**
         * Marks this as the only entry type that onProcessed merges instead of replacing.
         */
        boolean isExplicit() {
            return true;
        }
    }

    /**
     * Cache entry for the principal list of an object; it is only stored and replaced, never
     * merged.
     */
    static class PrincipalsEntry
    extends CacheEntry {
        IPrincipal[] principals;

        PrincipalsEntry(IPrincipal[] principals) {
            this.principals = principals;
        }

        /**
         * Principal lists are never merged, so a call here fails the assertion.
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(false, "Assertion failed");
        }

        IPrincipal[] getPrincipals() {
            return this.principals;
        }
    }

    /**
     * Cache entry for a DWord right, kept as a min and max pair.
     */
    static class RightRangeEntry
    extends CacheEntry {
        int minRight;
        int maxRight;

        RightRangeEntry(int minRight, int maxRight) {
            this.minRight = minRight;
            this.maxRight = maxRight;
        }

        /**
         * Widens the range to cover both entries; for example, [3..5] merged with [1..4] gives
         * [1..5].
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(cacheEntry instanceof RightRangeEntry, "Assertion failed");
            RightRangeEntry rightRangeEntry = (RightRangeEntry)cacheEntry;
            this.maxRight = Math.max(this.maxRight, rightRangeEntry.maxRight);
            this.minRight = Math.min(this.minRight, rightRangeEntry.minRight);
        }

        int getMinRight() {
            return this.minRight;
        }

        int getMaxRight() {
            return this.maxRight;
        }
    }

    /**
     * Cache entry for a list of strings, used both for string rights and for the custom-rights
     * lookup.
     */
    static class ProgIdsEntry
    extends CacheEntry {
        String[] progIds;

        ProgIdsEntry(String[] progIds) {
            this.progIds = progIds;
        }

        /**
         * Builds a new array holding this list followed by the other, so an array shared with a
         * cloned entry is not changed.
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(cacheEntry instanceof ProgIdsEntry, "Assertion failed");
            ProgIdsEntry other = (ProgIdsEntry)cacheEntry;
            String[] merged = new String[this.progIds.length + other.progIds.length];
            System.arraycopy(this.progIds, 0, merged, 0, this.progIds.length);
            System.arraycopy(other.progIds, 0, merged, this.progIds.length, other.progIds.length);
            this.progIds = merged;
        }

        String[] getProgIds() {
            return this.progIds;
        }
    }

    /**
     * Cache entry for a boolean right.
     */
    static class BoolRightEntry
    extends CacheEntry {
        boolean allowed;

        BoolRightEntry(boolean allowed) {
            this.allowed = allowed;
        }

        /**
         * A merged right is allowed only when both parts allow it: true with false gives false.
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(cacheEntry instanceof BoolRightEntry, "Assertion failed");
            BoolRightEntry boolRightEntry = (BoolRightEntry)cacheEntry;
            this.allowed = this.allowed && boolRightEntry.allowed;
        }

        boolean isAllowed() {
            return this.allowed;
        }
    }

    /**
     * Stores the reason code from a right-info reply; the check methods return 4 when they find
     * one.
     */
    static class FailureEntry
    extends CacheEntry {
        int reason;

        FailureEntry(int reason) {
            this.reason = reason;
        }

        /**
         * Failures are skipped before merging, so a call here fails the assertion.
         */
        void mergeFrom(CacheEntry cacheEntry) {
            logger.assertTrue(false, "Assertion failed");
        }

        int getReason() {
            return this.reason;
        }
    }

    /**
     * Base of all cached results. It carries the creation time used by isValid, a last-use time
     * updated by touch, and the batch id used to merge explicit entries.
     */
    static abstract class CacheEntry
    implements Cloneable {
        private long createdAt;
        private long lastTouched;
        private int batchId;

        /**
         * Used by every entry type except the explicit one; it stamps both times at construction,
         * and the batch id stays 0.
         */
        CacheEntry() {
            this.stampCreated();
            this.touch();
        }

        /**
         * Used only by the explicit entry. It sets just the batch id, so createdAt and lastTouched
         * keep their default 0 until touch is called.
         */
        protected CacheEntry(int batchId) {
            this.batchId = batchId;
        }

        abstract void mergeFrom(CacheEntry other);

        /**
         * Makes a shallow copy; primitive fields are copied and array fields are shared with the
         * original.
         */
        public Object clone() {
            try {
                return super.clone();
            }
            catch (CloneNotSupportedException e) {
                logger.assertTrue(false, "Assertion failed");
                return null;
            }
        }

        void touch() {
            this.lastTouched = System.currentTimeMillis();
        }

        private void stampCreated() {
            this.createdAt = System.currentTimeMillis();
        }

        boolean isExplicit() {
            return false;
        }

        int getBatchId() {
            return this.batchId;
        }
    }

    /**
     * Lookup key into entries. It combines the right id, group, object id, object type, two
     * aggregation flags and a kind that separates key families with equal fields.
     */
    static class CacheKey {
        private static final int DEFAULT_RIGHT_ID = 0;
        private int rightId;
        private String groupId;
        private String objectId;
        private String objectType;
        private boolean aggregateObject;
        private boolean aggregateGroup;
        /**
         * 0 for right and principal keys, 1 for explicit-principal keys, 2 for custom-rights
         * prog-id keys.
         */
        private int kind = 0;

        /**
         * Builds a key with an empty object type and group and the given kind, as used for the
         * explicit-principal entries.
         */
        CacheKey(String objectId, int kind) {
            this(objectId, "");
            this.kind = kind;
        }

        CacheKey(String objectId, String objectType) {
            this.rightId = 0;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = "";
            this.aggregateGroup = false;
            this.aggregateObject = false;
        }

        CacheKey(int rightId, String objectId, String objectType) {
            this.rightId = rightId;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = "";
            this.aggregateGroup = false;
            this.aggregateObject = false;
        }

        /**
         * The first flag is stored in aggregateGroup and the second in aggregateObject;
         * setAggregate follows the same order, so keys built here and keys changed there line up.
         */
        CacheKey(int rightId, String groupId, String objectId, String objectType, boolean first, boolean second) {
            this.rightId = rightId;
            this.objectId = objectId;
            this.objectType = objectType;
            this.groupId = groupId;
            this.aggregateGroup = first;
            this.aggregateObject = second;
        }

        /**
         * Copies every field, including kind, so applyParentRights can change only the right id
         * and group.
         */
        CacheKey(CacheKey cacheKey) {
            this.rightId = cacheKey.rightId;
            this.objectId = cacheKey.objectId;
            this.objectType = cacheKey.objectType;
            this.groupId = cacheKey.groupId;
            this.aggregateGroup = cacheKey.aggregateGroup;
            this.aggregateObject = cacheKey.aggregateObject;
            this.kind = cacheKey.kind;
        }

        /**
         * Two keys match only when all seven fields match, so the four aggregation variants of one
         * admin key are separate entries.
         */
        public boolean equals(Object object) {
            if (object instanceof CacheKey) {
                CacheKey cacheKey = (CacheKey)object;
                if (this.rightId != cacheKey.rightId) {
                    return false;
                }
                if (!this.groupId.equals(cacheKey.groupId)) {
                    return false;
                }
                if (this.aggregateObject != cacheKey.aggregateObject) {
                    return false;
                }
                if (this.aggregateGroup != cacheKey.aggregateGroup) {
                    return false;
                }
                if (!this.objectId.equals(cacheKey.objectId)) {
                    return false;
                }
                if (!this.objectType.equals(cacheKey.objectType)) {
                    return false;
                }
                if (this.kind != cacheKey.kind) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Leaves the aggregation flags out, so the four variants of a key hash alike and are told
         * apart only by equals.
         */
        public int hashCode() {
            // The sum is built in a long so that adding three string hashes cannot overflow an
            // int.
            long l = this.groupId.hashCode();
            l += (long)this.objectId.hashCode();
            l += (long)this.objectType.hashCode();
            l += (long)this.rightId;
            // Example: a sum of 3000000001 gives 3000000001 % 2147483647 = 852516354, plus kind 2
            // gives 852516356.
            return (int)((l %= Integer.MAX_VALUE) + (long)this.kind);
        }

        /**
         * Changes the key in place; mergeRightEntries uses this to step one key object through the
         * four variants.
         */
        public void setAggregate(boolean first, boolean second) {
            this.aggregateGroup = first;
            this.aggregateObject = second;
        }
    }

}
