/*
 * Caches security right values fetched in batches from a remote session batch stub and answers
 * right checks from that cache. Requests are wrapped as BatchInChunk objects and queued on a
 * BatchHelper: each thread's load helper collects them between batch() and commit(), while one
 * shared check helper fetches a missing value during a check, and the check expects m_map to hold
 * the entry once submit returns. The controller registers itself with every helper as input
 * processor and output listener. batchProcess sends the chunks through the stub, and batchOutput
 * pairs each output chunk with its input chunk and stores the resulting CacheEntry under a
 * CacheKey in m_map. Admin checks then merge up to four stored entries per key according to
 * aggregation-mode bits.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.ArraysHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInType;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutType;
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
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.security.IBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CacheController implements IBatch, ICacheControllerAdmin, ICacheController, IRights, IRightsAdmin, BatchHelper.BatchInputProcessor, BatchHelper.BatchOutputListener {
   private static final ILogger LOG;
   /**
    * Age limit in milliseconds (one minute); isDataStillValid applies the same 60000 ms figure
    * when deciding whether a cached entry may be reused.
    */
   protected static final long MAX_CACHE_AGE = 60000L;
   private IManagedService m_handler;
   /**
    * Proxy built on the handler; both kinds of helper and batchProcess send their chunks through
    * this one stub.
    */
   private SessionBatchExOperations m_batchStub;
   /**
    * A single helper shared by every thread, used only by the check and get methods when the cache
    * has no entry for the key.
    */
   private BatchHelper m_checkHelper;
   /**
    * Holds one load helper per thread, so one thread's open batch does not block another's;
    * m_useCache, by contrast, is a single field for all threads.
    */
   private ThreadLocal s_tl_loadBatchHelper = new ThreadLocal();
   /**
    * Maps CacheKey to CacheEntry; within this class entries are only added or replaced, never
    * removed. A Hashtable synchronizes each get and put on the table itself, while batchOutput
    * takes this controller's lock only around the epoch counter.
    */
   private Map m_map;
   /**
    * Set by batch(boolean) and cleared by commit and rollback; while true, the non-admin
    * cacheBool, cacheLong and cacheString calls skip keys whose entry is still fresh.
    */
   private boolean m_useCache = false;
   /**
    * Advanced once per batchOutput call, so every entry built in one call shares a number; that
    * lets the two explicit-rights results of one batch merge into a single entry instead of
    * replacing each other.
    */
   private int m_epoch;
   /**
    * Key id for explicit-principals entries; getExplicitPrincipals and makeCacheKey write the same
    * value as the literal 1 when they build those keys.
    */
   private static final int EXPLICIT_RIGHTS_ID = 1;
   /**
    * Keeps the ProgId keys apart from the principals keys for the same object.
    */
   private static final int PROG_IDS_ID = 2;

   private CacheController() {
   }

   /**
    * Builds the stub proxy from the handler and the shared check helper, passing this controller
    * as both the helper's input processor and its output listener.
    */
   CacheController(IManagedService handler) throws SDKException {
      this.m_handler = handler;
      this.m_batchStub = new _SessionBatchExProxy(this.m_handler);
      this.m_checkHelper = new BatchHelper(this.m_batchStub, this, this);
      this.m_map = new Hashtable();
   }

   // Each thread gets its own helper for load batches.
   private BatchHelper getLoadHelper() throws SDKException {
      // Created lazily the first time a thread needs it and then kept for that thread.
      BatchHelper loadHelper = (BatchHelper)this.s_tl_loadBatchHelper.get();
      if (loadHelper == null) {
         loadHelper = new BatchHelper(this.m_batchStub, this, this);
         this.s_tl_loadBatchHelper.set(loadHelper);
      }

      return loadHelper;
   }

   public synchronized int batch() throws SDKException {
      // Opens a batch that always resubmits loads, ignoring cached entries.
      return this.batch(false);
   }

   public synchronized int batch(boolean useCache) throws SDKException {
      BatchHelper loadHelper = this.getLoadHelper();
      // Batches do not nest per thread: a second batch() before commit or rollback throws
      // BatchState. The return value is always 0.
      if (loadHelper.isActive()) {
         throw new SecurityException.BatchState();
      } else {
         loadHelper.setActive(true);
         // This flag is shared, so it also affects cacheX calls made from other threads until
         // commit or rollback clears it.
         this.m_useCache = useCache;
         return 0;
      }
   }

   public synchronized int commit() throws SDKException {
      BatchHelper loadHelper = this.getLoadHelper();
      // commit without an open batch on this thread throws BatchState.
      if (!loadHelper.isActive()) {
         throw new SecurityException.BatchState();
      } else {
         // Sends the chunks this thread queued since batch(); the results reach m_map through
         // batchOutput.
         loadHelper.process();
         this.m_useCache = false;
         return 0;
      }
   }

   public synchronized int rollback() throws SDKException {
      BatchHelper loadHelper = this.getLoadHelper();
      if (!loadHelper.isActive()) {
         throw new SecurityException.BatchState();
      } else {
         // Drops the queued chunks without sending them.
         loadHelper.clear();
         this.m_useCache = false;
         return 0;
      }
   }

   public synchronized void cacheBool(int rightID, String objectID, String objectType) throws SDKException {
      // Only under batch(true) is the cache consulted. Example: an entry created 45 s ago is
      // reused and nothing is queued; one created 61 s ago fails isDataStillValid, is queued
      // again, and batchOutput replaces it.
      if (this.m_useCache) {
         // Matches the key makeCacheKey builds for a LoadCacheBool input, so entries stored by
         // batchOutput are found here.
         CacheController.CacheKey key = new CacheController.CacheKey(rightID, objectID, objectType);
         CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
         if (entry != null && this.isDataStillValid(entry)) {
            return;
         }
      }

      // Queued on this thread's load helper, so the value only reaches m_map when that helper
      // processes its chunks.
      BatchInChunk chunk = new BatchInChunk();
      chunk.LoadCacheBool(new LoadCacheInStruct(rightID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheLong(int rightID, String objectID, String objectType) throws SDKException {
      // Same freshness shortcut as cacheBool; the key carries no value type, so a fresh entry of
      // any kind under this right, object and type also suppresses this load.
      if (this.m_useCache) {
         CacheController.CacheKey key = new CacheController.CacheKey(rightID, objectID, objectType);
         CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
         if (entry != null && this.isDataStillValid(entry)) {
            return;
         }
      }

      BatchInChunk chunk = new BatchInChunk();
      chunk.LoadCacheDWord(new LoadCacheInStruct(rightID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheString(int rightID, String objectID, String objectType) throws SDKException {
      // Same freshness shortcut as cacheBool, for string-valued rights.
      if (this.m_useCache) {
         CacheController.CacheKey key = new CacheController.CacheKey(rightID, objectID, objectType);
         CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
         if (entry != null && this.isDataStillValid(entry)) {
            return;
         }
      }

      BatchInChunk chunk = new BatchInChunk();
      chunk.LoadCacheString(new LoadCacheInStruct(rightID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheBool(int rightID, String groupID, String objectID, String objectType) throws SDKException {
      // Admin loads have no freshness shortcut and are always queued; their result comes back as
      // four output chunks, and batchOutput stores one entry per parent-object/parent-group
      // combination.
      BatchInChunk chunk = new BatchInChunk();
      chunk.AdmLoadCacheBool(new AdmLoadCacheInStruct(rightID, groupID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheLong(int rightID, String groupID, String objectID, String objectType) throws SDKException {
      BatchInChunk chunk = new BatchInChunk();
      chunk.AdmLoadCacheDWord(new AdmLoadCacheInStruct(rightID, groupID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cachePrincipals(String objectID, String objectType) throws SDKException {
      // Queued for this thread's batch; the result is stored under an object-only key with right 0
      // and empty group, as getPrincipals reads it.
      BatchInChunk chunk = new BatchInChunk();
      chunk.GetPrincipals(new PrincipalsInStruct(objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheExplicitPrincipalsAndRights(String objectID) throws SDKException {
      // Both chunks map to the same key (objectID, id 1); when their results come back in one
      // batchOutput call they share an epoch and are merged into one ExplicitPrincipalsEntry
      // holding both rights and limits.
      BatchInChunk chunk = new BatchInChunk();
      chunk.AdmLoadCacheExplicitBool(new AdmLoadCacheExplicitInStruct(objectID));
      this.getLoadHelper().submit(chunk);
      chunk = new BatchInChunk();
      chunk.AdmLoadCacheExplicitDWord(new AdmLoadCacheExplicitInStruct(objectID));
      this.getLoadHelper().submit(chunk);
   }

   public synchronized void cacheString(int rightID, String groupID, String objectID, String objectType) throws SDKException {
      // Like the other admin loads, always queued and stored as four combination entries.
      BatchInChunk chunk = new BatchInChunk();
      chunk.AdmLoadCacheString(new AdmLoadCacheInStruct(rightID, groupID, objectID, objectType));
      this.getLoadHelper().submit(chunk);
   }

   // Returns 2 if granted, 3 if denied, 4 if no entry exists.
   public synchronized int checkBool(int right, String objectID, String objectType) throws SDKException {
      CacheController.CacheKey key = new CacheController.CacheKey(right, objectID, objectType);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      // On a miss the request goes through the shared check helper, not this thread's load helper,
      // so it never joins an open batch; the code expects submit to have stored the entry before
      // it returns.
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.LoadCacheBool(new LoadCacheInStruct(right, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      // Records the access time; the freshness test in the cacheX methods uses the creation time,
      // so touching does not extend an entry's life.
      entry.touchTimeStamp();
      // A NoEntry stands for either a call failure or a reason code from the server; both give 4
      // here and the reason itself is not returned.
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         // The cast relies on the entry under this key having come from a bool load.
         return ((CacheController.BooleanEntry)entry).getValue() ? 2 : 3;
      }
   }

   /**
    * Returns 0 with min and max filled from the cached range, or 4 with both holders left
    * untouched.
    */
   public synchronized int checkLong(int right, String objectID, String objectType, IntHolder min, IntHolder max) throws SDKException {
      CacheController.CacheKey key = new CacheController.CacheKey(right, objectID, objectType);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.LoadCacheDWord(new LoadCacheInStruct(right, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      entry.touchTimeStamp();
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         CacheController.DWordEntry dwordEntry = (CacheController.DWordEntry)entry;
         min.set(dwordEntry.getMinValue());
         max.set(dwordEntry.getMaxValue());
         return 0;
      }
   }

   /**
    * Returns 0 with out set from the cached string array, or 4 with out left untouched.
    */
   public synchronized int checkString(int right, String objectID, String objectType, ArrayHolder out) throws SDKException {
      CacheController.CacheKey key = new CacheController.CacheKey(right, objectID, objectType);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.LoadCacheString(new LoadCacheInStruct(right, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      entry.touchTimeStamp();
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         out.set(((CacheController.StringEntry)entry).getValue());
         return 0;
      }
   }

   public synchronized int checkBool(int right, String groupID, String objectID, String objectType, int aggregationMode) throws SDKException {
      // Looks up the slot with both aggregation flags false, which batchOutput fills from the
      // first of the four admin output chunks; a miss loads all four combinations at once.
      CacheController.CacheKey key = new CacheController.CacheKey(right, groupID, objectID, objectType, false, false);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.AdmLoadCacheBool(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      // Only this bool check narrows the mode through AdjustEffectiveAggMode before merging; the
      // DWord and string admin checks use the caller's mode as given.
      int adjustedAggMode = this.AdjustEffectiveAggMode(key, aggregationMode);
      // getAggregatedEntry changes the flags of key as it looks up each combination and returns a
      // merged copy, or null when none of the selected slots holds a value.
      entry = this.getAggregatedEntry(key, adjustedAggMode);
      if (entry == null) {
         return 4;
      } else {
         // The merged value is the AND of every selected slot with a value, so one denying slot
         // turns the answer into 3.
         return ((CacheController.BooleanEntry)entry).getValue() ? 2 : 3;
      }
   }

   public synchronized int checkLong(int right, String groupID, String objectID, String objectType, int aggregationMode, IntHolder min, IntHolder max) throws SDKException {
      // Same miss handling as the admin checkBool.
      CacheController.CacheKey key = new CacheController.CacheKey(right, groupID, objectID, objectType, false, false);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.AdmLoadCacheDWord(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      // Merging widens the range. Example: slots holding [2, 5] and [1, 3] with mode 3 give min 1
      // and max 5.
      entry = this.getAggregatedEntry(key, aggregationMode);
      if (entry == null) {
         return 4;
      } else {
         CacheController.DWordEntry dwordEntry = (CacheController.DWordEntry)entry;
         min.set(dwordEntry.getMinValue());
         max.set(dwordEntry.getMaxValue());
         return 0;
      }
   }

   public synchronized int checkString(int right, String groupID, String objectID, String objectType, int aggregationMode, ArrayHolder out) throws SDKException {
      // Same miss handling as the admin checkBool.
      CacheController.CacheKey key = new CacheController.CacheKey(right, groupID, objectID, objectType, false, false);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.AdmLoadCacheString(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      // Merging concatenates the arrays of the selected slots in bit order. Example: mode 5 picks
      // bit 0 (no parent flags) and bit 2 (parent group only).
      entry = this.getAggregatedEntry(key, aggregationMode);
      if (entry == null) {
         return 4;
      } else {
         out.set(((CacheController.StringEntry)entry).getValue());
         return 0;
      }
   }

   public synchronized int getPrincipals(String objectID, String objectType, ArrayHolder out) throws SDKException {
      // Object-only key with right 0, empty group and id 0, the same key makeCacheKey builds for a
      // GetPrincipals input.
      CacheController.CacheKey key = new CacheController.CacheKey(objectID, objectType);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.GetPrincipals(new PrincipalsInStruct(objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      entry.touchTimeStamp();
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         out.set(((CacheController.PrincipalsEntry)entry).getValue());
         return 0;
      }
   }

   public synchronized int getExplicitPrincipals(String objectID, ArrayHolder out) throws SDKException {
      // Object id with empty type and id 1; the same key receives both the Bool and the DWord
      // explicit results.
      CacheController.CacheKey key = new CacheController.CacheKey(objectID, 1);
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         // Runs a batch of its own on this thread's load helper, so on a miss it throws BatchState
         // if the caller already has a batch open on this thread.
         this.batch();

         try {
            BatchHelper loadHelper = this.getLoadHelper();
            BatchInChunk chunk = new BatchInChunk();
            chunk.AdmLoadCacheExplicitBool(new AdmLoadCacheExplicitInStruct(objectID));
            loadHelper.submit(chunk);
            chunk = new BatchInChunk();
            chunk.AdmLoadCacheExplicitDWord(new AdmLoadCacheExplicitInStruct(objectID));
            loadHelper.submit(chunk);
            // Both chunks are queued before one commit, so when their results come back in one
            // batchOutput call they share an epoch and merge rather than replace each other.
            this.commit();
         } catch (SDKException e) {
            // Discards any chunks still queued before rethrowing; other throwables are wrapped in
            // an SDKException.
            this.rollback();
            throw e;
         } catch (Throwable e) {
            this.rollback();
            SDKException sdke = new SDKException.ExceptionWrapper(e);
            throw sdke;
         }

         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      entry.touchTimeStamp();
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         out.set(((CacheController.ExplicitPrincipalsEntry)entry).getValue());
         return 0;
      }
   }

   public synchronized int remove(int right, String groupID, String objectID, String objectType) throws SDKException {
      // Admin writes are queued on this thread's load helper and return whatever submit returns;
      // nothing here updates or removes cached entries for the affected key.
      BatchInChunk chunk = new BatchInChunk();
      chunk.RemoveRight(new RemoveRightInStruct(right, groupID, objectID, objectType));
      return this.getLoadHelper().submit(chunk);
   }

   public synchronized int setRightBool(int right, String groupID, String objectID, String objectType, boolean value) throws SDKException {
      // Queues a boolean grant; cached entries for this key stay as they are.
      BatchInChunk chunk = new BatchInChunk();
      chunk.GrantRightBool(new GrantRightBoolInStruct(right, groupID, objectID, objectType, value));
      return this.getLoadHelper().submit(chunk);
   }

   public synchronized int setRightLong(int right, String groupID, String objectID, String objectType, int value) throws SDKException {
      // Queues a DWord grant; cached entries for this key stay as they are.
      BatchInChunk chunk = new BatchInChunk();
      chunk.GrantRightDWord(new GrantRightDWordInStruct(right, groupID, objectID, objectType, value));
      return this.getLoadHelper().submit(chunk);
   }

   public synchronized int setRightString(int right, String groupID, String objectID, String objectType, String value) throws SDKException {
      // Queues a string grant; cached entries for this key stay as they are.
      BatchInChunk chunk = new BatchInChunk();
      chunk.GrantRightString(new GrantRightStringInStruct(right, groupID, objectID, objectType, value));
      return this.getLoadHelper().submit(chunk);
   }

   /**
    * Keyed by object ID and type like getPrincipals, with its own id so the two do not share a key.
    */
   public synchronized int getProgIdsWithCustomRights(String objectID, String objectType, ArrayHolder out) throws SDKException {
      // Id 2 must be set before the lookup, matching the key makeCacheKey builds for a
      // GetProgIdsWithCustomRights input.
      CacheController.CacheKey key = new CacheController.CacheKey(objectID, objectType);
      key.m_id = PROG_IDS_ID;
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry == null) {
         BatchInChunk chunk = new BatchInChunk();
         chunk.GetProgIdsWithCustomRights(new ProgIdsWithCustomRightsInStruct(objectID, objectType));
         this.m_checkHelper.submit(chunk);
         entry = (CacheController.CacheEntry)this.m_map.get(key);
         LOG.assertNotNull(entry, "entry is null.");
      }

      entry.touchTimeStamp();
      if (entry instanceof CacheController.NoEntry) {
         return 4;
      } else {
         // The ProgId list is stored as a StringEntry by makeCacheEntry.
         out.set(((CacheController.StringEntry)entry).getValue());
         return 0;
      }
   }

   public List batchProcess(BatchHelper helper) throws SDKException {
      // Sends the helper's queued chunks in one stub call and returns the output chunks in the
      // order the stub gives them; batchOutput pairs them with the input by position. The stub's
      // remote exception is converted through SDKException.map.
      try {
         List input = helper.input();
         BatchInChunk[] inputArr = new BatchInChunk[input.size()];
         // toArray gives an Object[], copied element by element into the typed array the stub's
         // Process call takes.
         System.arraycopy(input.toArray(), 0, inputArr, 0, input.size());
         BatchOutStreamHolder outHolder = new BatchOutStreamHolder();
         this.m_batchStub.Process(inputArr, outHolder);
         BatchOutChunk[] output = outHolder.value;
         return Arrays.asList(output);
      } catch (oca_abuse e) {
         throw SDKException.map(e);
      }
   }

   public void batchOutput(BatchHelper helper) throws SDKException {
      int epoch;
      // Reserves one epoch for every entry built in this call; the first call gets 0, the next 1,
      // and so on.
      synchronized(this) {
         epoch = this.m_epoch++;
      }

      // Walks output and input together: each outer pass takes one input chunk and its first
      // output chunk, and the inner loop consumes the rest of that input's group.
      Iterator out = helper.output().iterator();
      Iterator in = helper.input().iterator();

      while(out.hasNext()) {
         LOG.assertTrue(in.hasNext(), "Assertion failed");
         BatchInChunk inChunk = (BatchInChunk)in.next();
         BatchOutChunk outChunk = (BatchOutChunk)out.next();
         // The count is read from the first output chunk of the group and is 4 or 1.
         int outputCount = this.getOutputEntries(outChunk);

         for(int i = 0; i < outputCount; ++i) {
            BooleanHolder aggregateParentObjectHolder = new BooleanHolder();
            BooleanHolder aggregateParentGroupHolder = new BooleanHolder();
            // makeCacheEntry sets the two holders only for admin results; for other results they
            // stay as they were created, and makeCacheKey ignores them for those inputs.
            CacheController.CacheEntry entry = this.makeCacheEntry(outChunk, aggregateParentObjectHolder, aggregateParentGroupHolder, epoch);
            if (entry != null) {
               boolean aggregateParentObject = aggregateParentObjectHolder.get();
               boolean aggregateParentGroup = aggregateParentGroupHolder.get();
               // The key comes from the input chunk plus the flags reported by the output, so each
               // of an admin input's four results lands in its own slot.
               CacheController.CacheKey key = this.makeCacheKey(inChunk, aggregateParentObject, aggregateParentGroup);
               // Encodes the expected order of the four admin results: i 0 has no parent flag, 1
               // parent object, 2 parent group, 3 both, the same numbering getAggregatedEntry uses
               // for its mode bits.
               LOG.assertTrue(outputCount == 1 || i == 0 && !aggregateParentObject && !aggregateParentGroup || i == 1 && aggregateParentObject && !aggregateParentGroup || i == 2 && !aggregateParentObject && aggregateParentGroup || i == 3 && aggregateParentObject && aggregateParentGroup, "batchOutput(): ASSERTION FAILED");
               CacheController.CacheEntry old = (CacheController.CacheEntry)this.m_map.get(key);
               // Only ExplicitPrincipalsEntry is aggregable. Example: the Bool and DWord explicit
               // results for one object in the same call share an epoch, so the second merges into
               // the first; a result from a later call has a higher epoch and replaces the old
               // entry.
               if (old != null && old.isAggregable() && old.getEpoch() == entry.getEpoch()) {
                  old.aggregate(entry);
               } else {
                  this.m_map.put(key, entry);
               }
            }

            // The bound i < outputCount - 1 stops advancing after the group's last chunk, so the
            // next outer pass starts with the next input's first output.
            if (out.hasNext() && i < outputCount - 1) {
               outChunk = (BatchOutChunk)out.next();
            }
         }
      }

   }

   private CacheController.CacheKey makeCacheKey(BatchInChunk chunk, boolean aggregateParentObject, boolean aggregateParentGroup) {
      CacheController.CacheKey key = null;
      // Keys built here mirror the ones the check methods look up: plain loads use right, object
      // and type; admin loads add the group and the two flags; principals use object and type;
      // ProgIds add id 2; both explicit loads use the object with id 1. For an unknown tag the key
      // stays null, and Hashtable.put throws NullPointerException on a null key.
      switch(chunk.discriminator().value()) {
      case BatchInType._LoadCacheBool:
         LoadCacheInStruct boolStruct = chunk.LoadCacheBool();
         key = new CacheController.CacheKey(boolStruct.RightID, boolStruct.ObjectID, boolStruct.ObjectType);
         break;
      case BatchInType._LoadCacheDWord:
         LoadCacheInStruct dwordStruct = chunk.LoadCacheDWord();
         key = new CacheController.CacheKey(dwordStruct.RightID, dwordStruct.ObjectID, dwordStruct.ObjectType);
         break;
      case BatchInType._LoadCacheString:
         LoadCacheInStruct stringStruct = chunk.LoadCacheString();
         key = new CacheController.CacheKey(stringStruct.RightID, stringStruct.ObjectID, stringStruct.ObjectType);
         break;
      case BatchInType._AdmLoadCacheBool:
         AdmLoadCacheInStruct admBoolStruct = chunk.AdmLoadCacheBool();
         key = new CacheController.CacheKey(admBoolStruct.RightID, admBoolStruct.GroupID, admBoolStruct.ObjectID, admBoolStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
         break;
      case BatchInType._AdmLoadCacheDWord:
         AdmLoadCacheInStruct admDWordStruct = chunk.AdmLoadCacheDWord();
         key = new CacheController.CacheKey(admDWordStruct.RightID, admDWordStruct.GroupID, admDWordStruct.ObjectID, admDWordStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
         break;
      case BatchInType._AdmLoadCacheString:
         AdmLoadCacheInStruct admStringStruct = chunk.AdmLoadCacheString();
         key = new CacheController.CacheKey(admStringStruct.RightID, admStringStruct.GroupID, admStringStruct.ObjectID, admStringStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
         break;
      case BatchInType._GetPrincipals:
         PrincipalsInStruct principalsStruct = chunk.GetPrincipals();
         key = new CacheController.CacheKey(principalsStruct.ObjectID, principalsStruct.ObjectType);
         break;
      case BatchInType._GetProgIdsWithCustomRights:
         ProgIdsWithCustomRightsInStruct progIdsStruct = chunk.GetProgIdsWithCustomRights();
         key = new CacheController.CacheKey(progIdsStruct.ObjectID, progIdsStruct.ObjectType);
         key.m_id = PROG_IDS_ID;
         break;
      case BatchInType._AdmLoadCacheExplicitBool:
         AdmLoadCacheExplicitInStruct explicitBoolStruct = chunk.AdmLoadCacheExplicitBool();
         key = new CacheController.CacheKey(explicitBoolStruct.ObjectID, 1);
         break;
      case BatchInType._AdmLoadCacheExplicitDWord:
         AdmLoadCacheExplicitInStruct explicitDWordStruct = chunk.AdmLoadCacheExplicitDWord();
         key = new CacheController.CacheKey(explicitDWordStruct.ObjectID, 1);
         break;
      default:
         LOG.assertTrue(false, "Assertion failed");
      }

      return key;
   }

   private CacheController.CacheEntry makeCacheEntry(BatchOutChunk chunk, BooleanHolder aggregateParentObject, BooleanHolder aggregateParentGroup, int epoch) throws SDKException {
      CacheController.CacheEntry result = null;
      // Turns one output chunk into an entry: failures and right-info replies become NoEntry, load
      // replies become value entries, and explicit replies are grouped per principal. An unknown
      // tag returns null, which batchOutput skips.
      switch(chunk.discriminator().value()) {
      case BatchOutType._CallFailure:
         CallFailureOutStruct error = chunk.CallFailure();
         // A call failure is logged and cached as NoEntry with reason 0, so later checks answer 4
         // without going back to the server.
         LOG.error("(makeCacheEntry:973): reason of failure:" + error.Reason + ", index:" + error.Index + ", call type:" + error.CallType.value());
         result = new CacheController.NoEntry(0);
         break;
      case BatchOutType._RightInfo:
         RightInfoOutStruct rightInfo = chunk.RightInfo();
         result = new CacheController.NoEntry(rightInfo.Reason);
         break;
      case BatchOutType._LoadCacheBool:
         LoadCacheBoolOutStruct boolOut = chunk.LoadCacheBool();
         result = new CacheController.BooleanEntry(boolOut.Right);
         break;
      case BatchOutType._LoadCacheDWord:
         LoadCacheDWordOutStruct dwordOut = chunk.LoadCacheDWord();
         result = new CacheController.DWordEntry(dwordOut.MinRight, dwordOut.MaxRight);
         break;
      case BatchOutType._LoadCacheString:
         LoadCacheStringOutStruct stringOut = chunk.LoadCacheString();
         result = new CacheController.StringEntry(stringOut.Right);
         break;
      case BatchOutType._AdmRightInfo:
         AdmRightInfoOutStruct admRightInfo = chunk.AdmRightInfo();
         // Even an admin no-value reply reports its flags, so its NoEntry lands in the right
         // combination slot.
         aggregateParentGroup.set(admRightInfo.AggregateParentGroup);
         aggregateParentObject.set(admRightInfo.AggregateParentObject);
         result = new CacheController.NoEntry(admRightInfo.Reason);
         break;
      case BatchOutType._AdmLoadCacheBool:
         AdmLoadCacheBoolOutStruct admBoolOut = chunk.AdmLoadCacheBool();
         aggregateParentGroup.set(admBoolOut.AggregateParentGroup);
         aggregateParentObject.set(admBoolOut.AggregateParentObject);
         result = new CacheController.BooleanEntry(admBoolOut.Right);
         break;
      case BatchOutType._AdmLoadCacheDWord:
         AdmLoadCacheDWordOutStruct admDWordOut = chunk.AdmLoadCacheDWord();
         aggregateParentGroup.set(admDWordOut.AggregateParentGroup);
         aggregateParentObject.set(admDWordOut.AggregateParentObject);
         result = new CacheController.DWordEntry(admDWordOut.MinRight, admDWordOut.MaxRight);
         break;
      case BatchOutType._AdmLoadCacheString:
         AdmLoadCacheStringOutStruct admStringOut = chunk.AdmLoadCacheString();
         aggregateParentGroup.set(admStringOut.AggregateParentGroup);
         aggregateParentObject.set(admStringOut.AggregateParentObject);
         result = new CacheController.StringEntry(admStringOut.Right);
         break;
      case BatchOutType._Principals:
         PrincipalsOutStruct principalsOut = chunk.Principals();
         // Each raw principal record is wrapped in its own Principal in the same order.
         IPrincipal[] principalArray = new IPrincipal[principalsOut.Principals.length];

         for(int i = 0; i < principalsOut.Principals.length; ++i) {
            principalArray[i] = new Principal(principalsOut.Principals[i]);
         }

         result = new CacheController.PrincipalsEntry(principalArray);
         break;
      case BatchOutType._Progids:
         ProgIdsWithCustomRightsOutStruct progIdsOut = chunk.Progids();
         result = new CacheController.StringEntry(progIdsOut.Progids);
         break;
      // A default label in the middle does not block the cases after it: ExplicitBool and
      // ExplicitDWord are still reached by their own labels, and the break keeps unmatched tags
      // from falling into ExplicitBool.
      case BatchOutType._Reserved11:
      default:
         LOG.assertTrue(false, "Assertion failed");
         break;
      case BatchOutType._ExplicitBool:
         AdmLoadCacheExplicitBoolOutStruct explicitBoolOut = chunk.ExplicitBool();
         AdmLoadCacheExplicitBoolSeqElem[] boolElements = explicitBoolOut.Elements;
         // Groups elements by principal ID. Example: (P1, right 3), (P2, right 4), (P1, right 5)
         // give P1 two rights and P2 one; principal order then follows HashMap iteration, not
         // input order.
         Map rightsByPrincipal = new HashMap();

         for(int i = 0; i < boolElements.length; ++i) {
            AdmLoadCacheExplicitBoolSeqElem element = boolElements[i];
            List rights = (List)rightsByPrincipal.get(element.PrincipalID);
            if (rights == null) {
               rights = new ArrayList();
               rightsByPrincipal.put(element.PrincipalID, rights);
            }

            // Arguments are granted flag, inherited (always false here) and right id.
            rights.add(new CacheController.SecurityRight(element.Allowed, false, element.Right));
         }

         List rightsPrincipals = new ArrayList(rightsByPrincipal.size());
         Set rightsEntries = rightsByPrincipal.entrySet();
         Iterator rightsIterator = rightsEntries.iterator();

         while(rightsIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)rightsIterator.next();
            String principalID = (String)mapEntry.getKey();
            // Each principal built here carries only rights; limits come from the ExplicitDWord
            // result and are joined in ExplicitPrincipalsEntry.aggregate.
            Principal principal = new Principal(principalID);
            List rights = (List)mapEntry.getValue();
            ISecurityRight[] rightsArray = (ISecurityRight[])rights.toArray(new ISecurityRight[rights.size()]);
            principal.setRights(rightsArray);
            rightsPrincipals.add(principal);
         }

         IPrincipal[] rightsPrincipalArray = (IPrincipal[])rightsPrincipals.toArray(new IPrincipal[rightsPrincipals.size()]);
         // The epoch is passed on so batchOutput can merge this entry with the DWord result of the
         // same call.
         result = new CacheController.ExplicitPrincipalsEntry(rightsPrincipalArray, epoch);
         break;
      case BatchOutType._ExplicitDWord:
         AdmLoadCacheExplicitDWordOutStruct explicitDWordOut = chunk.ExplicitDWord();
         AdmLoadCacheExplicitDWordSeqElem[] dwordElements = explicitDWordOut.Elements;
         Map limitsByPrincipal = new HashMap();

         for(int i = 0; i < dwordElements.length; ++i) {
            AdmLoadCacheExplicitDWordSeqElem element = dwordElements[i];
            List limits = (List)limitsByPrincipal.get(element.PrincipalID);
            if (limits == null) {
               limits = new ArrayList();
               limitsByPrincipal.put(element.PrincipalID, limits);
            }

            // Argument order differs from SecurityRight: right id first, then value, then
            // inherited (always false here).
            limits.add(new CacheController.SecurityLimit(element.Right, element.Value, false));
         }

         List limitsPrincipals = new ArrayList(limitsByPrincipal.size());
         Set limitsEntries = limitsByPrincipal.entrySet();
         Iterator limitsIterator = limitsEntries.iterator();

         while(limitsIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)limitsIterator.next();
            String principalID = (String)mapEntry.getKey();
            Principal principal = new Principal(principalID);
            List limits = (List)mapEntry.getValue();
            ISecurityLimit[] limitsArray = (ISecurityLimit[])limits.toArray(new ISecurityLimit[limits.size()]);
            // Principals built here carry only limits; rights come from the ExplicitBool result of
            // the same object.
            principal.setLimits(limitsArray);
            limitsPrincipals.add(principal);
         }

         IPrincipal[] limitsPrincipalArray = (IPrincipal[])limitsPrincipals.toArray(new IPrincipal[limitsPrincipals.size()]);
         // Same epoch as any ExplicitBool entry built in this call, which is what lets batchOutput
         // merge the two.
         result = new CacheController.ExplicitPrincipalsEntry(limitsPrincipalArray, epoch);
      }

      return result;
   }

   // Masks the aggregation mode with aggBits if the given right is granted for the group or for principal "#0" (right 64 only).
   private int AdjustEffectiveAggModeHelper(CacheController.CacheKey inkey, int right, int aggBits, int effectiveAggMode) {
      boolean rightAggr = false;
      boolean principal0RightAggr = false;
      // Works on a copy so the caller's key is not changed; only the right id is replaced, keeping
      // group, object, type and the parent flags of the input key.
      CacheController.CacheKey key = new CacheController.CacheKey(inkey);
      key.m_rightID = right;
      // Only reads m_map: if this right was never loaded for the group and object, nothing is
      // masked.
      CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
      if (entry != null && !(entry instanceof CacheController.NoEntry) && entry instanceof CacheController.BooleanEntry) {
         rightAggr = ((CacheController.BooleanEntry)entry).getValue();
      }

      // For right 64 alone, the same right is also looked up under group id "#0".
      if (right == 64) {
         CacheController.CacheKey principal0Key = new CacheController.CacheKey(inkey);
         principal0Key.m_rightID = right;
         principal0Key.m_groupID = "#0";
         CacheController.CacheEntry principal0Entry = (CacheController.CacheEntry)this.m_map.get(principal0Key);
         if (principal0Entry != null && !(principal0Entry instanceof CacheController.NoEntry) && principal0Entry instanceof CacheController.BooleanEntry) {
            principal0RightAggr = ((CacheController.BooleanEntry)principal0Entry).getValue();
         }
      }

      if (!rightAggr && !principal0RightAggr) {
         return effectiveAggMode;
      } else {
         // Example: a mode of 31 masked with 5 keeps bits 0 and 2, giving 5.
         effectiveAggMode &= aggBits;
         return effectiveAggMode;
      }
   }

   private int AdjustEffectiveAggMode(CacheController.CacheKey key, int aggregationMode) {
      // Bit 16 gates the narrowing: without it the mode is returned unchanged.
      boolean isEffectiveBitSet = (aggregationMode & 16) != 0;
      if (!isEffectiveBitSet) {
         return aggregationMode;
      } else {
         int adjustedAggMode = aggregationMode;
         // Example: mode 23 has bit 16 set; if right 64 is granted, 23 & 5 gives 5, and if right
         // 63 is also granted, 5 & 3 gives 1, so only the no-parent slot is merged. Either mask
         // also clears bit 16, which getAggregatedEntry ignores anyway.
         adjustedAggMode = this.AdjustEffectiveAggModeHelper(key, 64, 5, adjustedAggMode);
         adjustedAggMode = this.AdjustEffectiveAggModeHelper(key, 63, 3, adjustedAggMode);
         return adjustedAggMode;
      }
   }

   // Each of the low four bits of aggregationMode selects one parent-object/parent-group combination to merge.
   private CacheController.CacheEntry getAggregatedEntry(CacheController.CacheKey key, int aggregationMode) {
      CacheController.CacheEntry aggrEntry = null;

      // Bit numbering: bit 0 is no parent flag, bit 1 parent object, bit 2 parent group, bit 3
      // both. Example: mode 5 reads the (false, false) and (false, true) slots.
      for(int bit = 0; bit < 4; ++bit) {
         if ((aggregationMode & 1 << bit) != 0) {
            key.setAggregationModes((bit & 1) != 0, (bit & 2) != 0);
            CacheController.CacheEntry entry = (CacheController.CacheEntry)this.m_map.get(key);
            if (entry != null && !(entry instanceof CacheController.NoEntry)) {
               if (aggrEntry == null) {
                  // The first value found is cloned so aggregate never changes the cached entry;
                  // the clone is shallow, which holds for the types merged here because Bool and
                  // DWord entries hold primitives and StringEntry.aggregate builds a new array.
                  aggrEntry = (CacheController.CacheEntry)entry.clone();
               } else {
                  aggrEntry.aggregate(entry);
               }
            }

            // NoEntry slots are skipped for merging but still have their access time refreshed.
            if (entry != null) {
               entry.touchTimeStamp();
            }
         }
      }

      return aggrEntry;
   }

   // Admin results come as four chunks, one per aggregation combination.
   private int getOutputEntries(BatchOutChunk chunk) {
      // Tags 5, 6, 7 and 8 give 4 and any other tag gives 1; batchOutput takes this count from the
      // first output chunk of each input.
      int tag = chunk.discriminator().value();
      switch(tag) {
      case 6:
      case 7:
      case 8:
         return 4;
      default:
         return tag == 5 ? 4 : 1;
      }
   }

   private boolean isDataStillValid(CacheController.CacheEntry entry) {
      if (entry == null) {
         return false;
      } else {
         // Uses the creation time, not the last access. Example: created at 1,000,000 ms and
         // checked at 1,059,999 gives 59,999 and is valid; at 1,060,001 it is too old; a negative
         // difference from a clock moving back also counts as invalid.
         long timeDiff = System.currentTimeMillis() - entry.m_createTime;
         return timeDiff < 0L ? false : timeDiff <= 60000L;
      }
   }

   static {
      // Logger named by the class's fully qualified name and shared by the nested entry classes.
      LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.CacheController");
   }

   /**
    * Holds principals with their explicit rights and limits for one object; the only entry type
    * batchOutput merges instead of replacing.
    */
   static class ExplicitPrincipalsEntry extends CacheController.CacheEntry {
      IPrincipal[] m_value;

      ExplicitPrincipalsEntry(IPrincipal[] value, int epoch) {
         super(epoch);
         this.m_value = value;
      }

      /**
       * Merges by principal id: principals only in one side are kept as they are, and for a shared
       * id the existing principal gets the merged rights and the merged limits of both copies.
       * Example: P1 with right r3 from the Bool result and limit l7 from the DWord result ends as
       * one P1 holding both. The result follows HashMap order.
       */
      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(entry instanceof CacheController.ExplicitPrincipalsEntry, "Assertion failed");
         CacheController.ExplicitPrincipalsEntry other = (CacheController.ExplicitPrincipalsEntry)entry;
         IPrincipal[] value = other.m_value;
         Map merged = new HashMap(this.m_value.length);

         for(int i = 0; i < this.m_value.length; ++i) {
            IPrincipal principal = this.m_value[i];
            merged.put(new Integer(principal.getID()), principal);
         }

         for(int i = 0; i < value.length; ++i) {
            // The cast relies on makeCacheEntry having built every principal as a Principal.
            Principal principal = (Principal)value[i];
            Principal found = (Principal)merged.get(new Integer(principal.getID()));
            if (found == null) {
               merged.put(new Integer(principal.getID()), principal);
            } else {
               ISecurityRight[] rights = (ISecurityRight[])ArraysHelper.mergeArrays(found.getExplicitRights(), principal.getExplicitRights());
               found.setRights(rights);
               ISecurityLimit[] limits = (ISecurityLimit[])ArraysHelper.mergeArrays(found.getExplicitLimits(), principal.getExplicitLimits());
               found.setLimits(limits);
            }
         }

         this.m_value = (IPrincipal[])merged.values().toArray(new IPrincipal[merged.size()]);
      }

      IPrincipal[] getValue() {
         return this.m_value;
      }

      boolean isAggregable() {
         return true;
      }
   }

   /**
    * Not aggregable, so batchOutput replaces an older principals entry rather than merging;
    * aggregate only asserts.
    */
   static class PrincipalsEntry extends CacheController.CacheEntry {
      IPrincipal[] m_value;

      PrincipalsEntry(IPrincipal[] value) {
         this.m_value = value;
      }

      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(false, "Assertion failed");
      }

      IPrincipal[] getValue() {
         return this.m_value;
      }
   }

   /**
    * Holds a min/max range for a DWord right.
    */
   static class DWordEntry extends CacheController.CacheEntry {
      int m_minValue;
      int m_maxValue;

      DWordEntry(int min, int max) {
         this.m_minValue = min;
         this.m_maxValue = max;
      }

      /**
       * Widens to cover both ranges. Example: [2, 5] with [1, 3] becomes [1, 5].
       */
      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(entry instanceof CacheController.DWordEntry, "Assertion failed");
         CacheController.DWordEntry other = (CacheController.DWordEntry)entry;
         this.m_maxValue = Math.max(this.m_maxValue, other.m_maxValue);
         this.m_minValue = Math.min(this.m_minValue, other.m_minValue);
      }

      int getMinValue() {
         return this.m_minValue;
      }

      int getMaxValue() {
         return this.m_maxValue;
      }
   }

   /**
    * Holds a string array, used both for string rights and for ProgId lists.
    */
   static class StringEntry extends CacheController.CacheEntry {
      String[] m_value;

      StringEntry(String[] value) {
         this.m_value = value;
      }

      /**
       * Concatenates this array and then the other; duplicates are kept. Example: ["a", "b"] with
       * ["b"] becomes ["a", "b", "b"].
       */
      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(entry instanceof CacheController.StringEntry, "Assertion failed");
         CacheController.StringEntry other = (CacheController.StringEntry)entry;
         String[] result = new String[this.m_value.length + other.m_value.length];
         System.arraycopy(this.m_value, 0, result, 0, this.m_value.length);
         System.arraycopy(other.m_value, 0, result, this.m_value.length, other.m_value.length);
         this.m_value = result;
      }

      String[] getValue() {
         return this.m_value;
      }
   }

   /**
    * Holds the granted flag of a bool right.
    */
   static class BooleanEntry extends CacheController.CacheEntry {
      boolean m_value;

      BooleanEntry(boolean value) {
         this.m_value = value;
      }

      /**
       * Logical AND: true with false gives false, so a merged result is granted only if every
       * merged slot is.
       */
      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(entry instanceof CacheController.BooleanEntry, "Assertion failed");
         CacheController.BooleanEntry other = (CacheController.BooleanEntry)entry;
         this.m_value = this.m_value && other.m_value;
      }

      boolean getValue() {
         return this.m_value;
      }
   }

   /**
    * Marks a key that was fetched but has no value, so later checks answer 4 without refetching.
    */
   static class NoEntry extends CacheController.CacheEntry {
      int m_reason;

      NoEntry(int reason) {
         // Server reason code, or 0 when the call failed.
         this.m_reason = reason;
      }

      /**
       * Never merged: getAggregatedEntry skips NoEntry slots and batchOutput replaces rather than
       * aggregates them.
       */
      void aggregate(CacheController.CacheEntry entry) {
         CacheController.LOG.assertTrue(false, "Assertion failed");
      }

      int getReason() {
         return this.m_reason;
      }
   }

   /**
    * Base for all cached values; it carries creation time, last access time and the epoch of the
    * batchOutput call that built it.
    */
   abstract static class CacheEntry implements Cloneable {
      private long m_createTime;
      private long m_time;
      private int m_epoch;

      /**
       * Stamps both times and leaves the epoch at 0; entries built this way are not aggregable, so
       * their epoch is never compared.
       */
      CacheEntry() {
         this.setCreateTimeStamp();
         this.touchTimeStamp();
      }

      /**
       * Sets only the epoch, leaving both time stamps at 0.
       */
      protected CacheEntry(int epoch) {
         this.m_epoch = epoch;
      }

      abstract void aggregate(CacheController.CacheEntry entry);

      public Object clone() {
         try {
            // The class implements Cloneable, so super.clone returns a field-for-field copy and
            // the catch is not reached.
            return super.clone();
         } catch (CloneNotSupportedException e) {
            CacheController.LOG.assertTrue(false, "Assertion failed");
            return null;
         }
      }

      void touchTimeStamp() {
         this.m_time = System.currentTimeMillis();
      }

      private void setCreateTimeStamp() {
         this.m_createTime = System.currentTimeMillis();
      }

      /**
       * Only ExplicitPrincipalsEntry overrides this to true.
       */
      boolean isAggregable() {
         return false;
      }

      int getEpoch() {
         return this.m_epoch;
      }
   }

   /**
    * Identifies one cached value. The key carries no value type, so bool, DWord and string results
    * for the same right, object and type share one key; the id field separates principals (0),
    * explicit rights (1) and ProgIds (2), which otherwise have the same fields.
    */
   static class CacheKey {
      private static final int NO_ID = 0;
      private int m_rightID;
      private String m_groupID;
      private String m_objectID;
      private String m_objectType;
      private boolean m_aggregateParentGroup;
      private boolean m_aggregateParentObject;
      private int m_id = 0;

      /**
       * For explicit-rights keys: object id with empty type and the given id.
       */
      CacheKey(String objectID, int id) {
         this(objectID, "");
         this.m_id = id;
      }

      CacheKey(String objectID, String objectType) {
         // Right 0, empty group and both flags false; objectID and objectType must not be null
         // because equals and hashCode call methods on them.
         this.m_rightID = 0;
         this.m_objectID = objectID;
         this.m_objectType = objectType;
         this.m_groupID = "";
         this.m_aggregateParentObject = false;
         this.m_aggregateParentGroup = false;
      }

      CacheKey(int rightID, String objectID, String objectType) {
         this.m_rightID = rightID;
         this.m_objectID = objectID;
         this.m_objectType = objectType;
         this.m_groupID = "";
         this.m_aggregateParentObject = false;
         this.m_aggregateParentGroup = false;
      }

      /**
       * Admin keys add the group and the two flags, one key per parent-object/parent-group
       * combination.
       */
      CacheKey(int rightID, String groupID, String objectID, String objectType, boolean aggregateParentObject, boolean aggregateParentGroup) {
         this.m_rightID = rightID;
         this.m_objectID = objectID;
         this.m_objectType = objectType;
         this.m_groupID = groupID;
         this.m_aggregateParentObject = aggregateParentObject;
         this.m_aggregateParentGroup = aggregateParentGroup;
      }

      /**
       * Copies every field including id, so changing the copy's right or group leaves the source
       * untouched.
       */
      CacheKey(CacheController.CacheKey src) {
         this.m_rightID = src.m_rightID;
         this.m_objectID = src.m_objectID;
         this.m_objectType = src.m_objectType;
         this.m_groupID = src.m_groupID;
         this.m_aggregateParentObject = src.m_aggregateParentObject;
         this.m_aggregateParentGroup = src.m_aggregateParentGroup;
         this.m_id = src.m_id;
      }

      public boolean equals(Object obj) {
         // Equal only when all seven fields match, the two flags and id included.
         if (obj instanceof CacheController.CacheKey) {
            CacheController.CacheKey other = (CacheController.CacheKey)obj;
            if (this.m_rightID != other.m_rightID) {
               return false;
            } else if (!this.m_groupID.equals(other.m_groupID)) {
               return false;
            } else if (this.m_aggregateParentGroup != other.m_aggregateParentGroup) {
               return false;
            } else if (this.m_aggregateParentObject != other.m_aggregateParentObject) {
               return false;
            } else if (!this.m_objectID.equals(other.m_objectID)) {
               return false;
            } else if (!this.m_objectType.equals(other.m_objectType)) {
               return false;
            } else {
               return this.m_id != other.m_id ? false : true;
            }
         } else {
            return false;
         }
      }

      public int hashCode() {
         // Sums the string hashes and the right id as a long, reduces modulo 2147483647 and adds
         // the id. Example: hashes 0, 100 and 50 with right 3 give 153, and id 2 gives 155. The
         // flags are left out, so an admin key's four combination slots share a hash and only
         // equals tells them apart.
         long hash = (long)this.m_groupID.hashCode() + (long)this.m_objectID.hashCode() + (long)this.m_objectType.hashCode() + (long)this.m_rightID;
         hash %= 2147483647L;
         return (int)hash + this.m_id;
      }

      /**
       * Changes the key in place; only lookup keys are changed this way, because changing a key
       * already stored in m_map would stop it being found.
       */
      public void setAggregationModes(boolean aggregateParentObject, boolean aggregateParentGroup) {
         this.m_aggregateParentObject = aggregateParentObject;
         this.m_aggregateParentGroup = aggregateParentGroup;
      }
   }

   /**
    * Right value built from explicit Bool results; makeCacheEntry always passes inherited false,
    * isOwner is always false and there is no description.
    */
   static class SecurityRight implements ISecurityRight {
      private boolean m_value;
      private boolean m_inherited;
      private int m_id;

      public SecurityRight(boolean value, boolean inherited, int id) {
         this.m_value = value;
         this.m_inherited = inherited;
         this.m_id = id;
      }

      public boolean isGranted() {
         return this.m_value;
      }

      public void setGranted(boolean granted) {
         this.m_value = granted;
      }

      public int getID() {
         return this.m_id;
      }

      public boolean isInherited() {
         return this.m_inherited;
      }

      public boolean isOwner() {
         return false;
      }

      public String getDescription(Locale locale) {
         return null;
      }
   }

   /**
    * Limit value built from explicit DWord results; makeCacheEntry always passes inherited false,
    * isMaximumValueUsed is always false and there is no description.
    */
   static class SecurityLimit implements ISecurityLimit {
      private int m_id;
      private int m_value;
      private boolean m_inherited;

      public SecurityLimit(int id, int value, boolean inherited) {
         this.m_id = id;
         this.m_value = value;
         this.m_inherited = inherited;
      }

      public int getID() {
         return this.m_id;
      }

      public void setValue(int value) {
         this.m_value = value;
      }

      public int getValue() {
         return this.m_value;
      }

      public boolean isMaximumValueUsed() {
         return false;
      }

      public boolean isInherited() {
         return this.m_inherited;
      }

      public void setInherited(boolean inherited) {
         this.m_inherited = inherited;
      }

      public String getDescription(Locale locale) {
         return null;
      }
   }
}
