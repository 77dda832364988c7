/*
 * Serves a session's security checks and security-admin queries from a soft-reference cache that
 * is filled by batched calls to a server-side batch interface. Each request becomes a typed
 * command, and makeCacheKey maps it to a CacheKey. batchProcess serializes queued commands into
 * one byte buffer and decodes the reply into result commands. batchOutput pairs each result with
 * its request by position and turns it, through makeCacheEntry, into a CacheEntry stored under
 * that request's key. Read methods look in the map first and otherwise submit the command and read
 * back what was stored, while write methods only queue commands on a per-thread load helper that
 * batch, commit and rollback control.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightSource;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityInfoAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.infostore.internal.PluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.infostore.internal.RoleID;
import com.dranetor.sdk.occa.infostore.internal.SecurityRightSource;
import com.dranetor.sdk.occa.infostore.internal.SecurityRoleSource;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.IBatch;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.serializer.CallFailureResult;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolCommand;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolCommandForPrincipal;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolResult;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordCommand;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordCommandForPrincipal;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordResult;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveBoolRight;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveDWordRight;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveRole;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitBoolRight;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitDWordRight;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitRole;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitBoolRightsCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitBoolRightsResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitDWordRightsCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitDWordRightsResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitRolesCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitRolesResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetKnownRightsCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetKnownRightsResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetKnownRolesCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetKnownRolesResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetRightsByPluginCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetRightsByPluginResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoForPrincipalCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoResult;
import com.dranetor.sdk.occa.security.internal.serializer.PluginRights;
import com.dranetor.sdk.occa.security.internal.serializer.RemoveRightCommand;
import com.dranetor.sdk.occa.security.internal.serializer.RemoveRoleCommand;
import com.dranetor.sdk.occa.security.internal.serializer.RightDescription;
import com.dranetor.sdk.occa.security.internal.serializer.RightSource;
import com.dranetor.sdk.occa.security.internal.serializer.RoleInfo;
import com.dranetor.sdk.occa.security.internal.serializer.RoleSource;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityCommandFactory;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityDeserializer;
import com.dranetor.sdk.occa.security.internal.serializer.SecuritySerializer;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityType;
import com.dranetor.sdk.occa.security.internal.serializer.SerializableCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRightBoolCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRightDWordCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRoleCommand;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CacheControllerEx implements IBatch, ISecCacheControllerAdmin, ISecCacheController, ISecRights, ISecRightsAdmin, BatchHelper.BatchInputProcessor,
        BatchHelper.BatchOutputListener {
    /**
     * The logger name is fixed to the CacheController category, so this class logs under that name
     * and not under its own.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.CacheController");
    private static final String MAX_CACHE_AGE_PROP = "businessobjects.enterprise.cachecontroller.maxcacheage";
    /**
     * Maximum age in milliseconds of a cache entry before isDataStillValid reports it stale, read
     * once at class load from the system property, with a default of 60000 (one minute).
     */
    protected static final long MAX_CACHE_AGE = Long.getLong("businessobjects.enterprise.cachecontroller.maxcacheage", 60000L).longValue();
    protected static final String Any_TYPE = "Any";
    /**
     * Scope codes used in commands: getRealScope turns "this" into 1, "descendants" into 2 and an
     * empty scope into 3, and getStringScope maps 1 and 2 back to text.
     */
    private static final int SCOPE_THIS = 1;
    private static final int SCOPE_DESCENDANTS = 2;
    private static final int SCOPE_BOTH = 3;
    private IManagedService m_handler;
    /**
     * Stub for the server-side batch calls, shared by every BatchHelper this controller creates.
     */
    private SessionBatchExOperations m_batchStub;
    /**
     * Helper shared by all threads and used by rightsRequest for reads that must be answered at
     * once; the synchronized public methods keep threads from using it together.
     */
    private BatchHelper m_checkHelper;
    /**
     * Per-thread helper that queues cache loads and admin writes, so the batch, commit and
     * rollback state is held separately for each thread.
     */
    private ThreadLocal s_tl_loadBatchHelper = new ThreadLocal();
    /**
     * Principal whose rights are checked when a check names no principal; makeCacheKey uses it as
     * the principal of such checks.
     */
    private int m_currentUserID;
    /**
     * Maps CacheKey to CacheRef; values are soft references, so the garbage collector may clear
     * cached entries under memory pressure.
     */
    private Map m_map;
    /**
     * Receives each CacheRef whose entry has been collected, so getCachedEntry can drop the
     * matching map key.
     */
    private ReferenceQueue m_refqueue;
    /**
     * Fixed when the controller is built; when false, rightsRequest never reads a cached entry and
     * cacheRequest does nothing.
     */
    private boolean m_globalSupportCache;
    /**
     * Set by batch(true) and cleared by commit and rollback; while it is set, cacheRequest skips
     * reloading user checks that are still cached.
     */
    private boolean m_useCache = false;
    /**
     * Incremented once for each batchOutput call, so every result in one batch is given the same
     * epoch number.
     */
    private int m_epoch;
    private IPluginMgr m_pluginMgr;
    /**
     * Fixed descriptors for rights 64 and 63 that setInheritFoldersForPrincipal and
     * setInheritGroupsForPrincipal write or remove; the static block at the end of the class
     * builds them.
     */
    private static final RightDescriptor NOF_SETRIGHT;
    private static final RightDescriptor NOF_REMOVERIGHT;
    private static final RightDescriptor NOG_REMOVERIGHT;
    private static final RightDescriptor NOG_SETRIGHT;

    private CacheControllerEx() {
    }

    /**
     * Builds the stub, the shared check helper, the map and its reference queue from the given
     * handler and session. Passing this as both helper callbacks lets the helper hand its input to
     * batchProcess and its output to batchOutput. The plugin manager comes from the
     * "PluginDistribution" factory for the session's APS and is later used to resolve right IDs
     * and kinds.
     */
    CacheControllerEx(IManagedService handler, ISecuritySession session, boolean useCache) throws SDKException {
        this.m_handler = handler;
        this.m_batchStub = new _SessionBatchExProxy(this.m_handler);
        this.m_checkHelper = new BatchHelper(this.m_batchStub, this, this);
        this.m_map = new Hashtable();
        this.m_refqueue = new ReferenceQueue();
        this.m_currentUserID = session.getUserInfo().getUserID();
        this.m_pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(session.getAPSName(), session);
        this.m_globalSupportCache = useCache;
    }

    /**
     * Creates the calling thread's load helper on first use and then returns the same helper to
     * that thread on each later call.
     */
    private BatchHelper getLoadHelper() throws SDKException {
        BatchHelper loadHelper = (BatchHelper)this.s_tl_loadBatchHelper.get();
        if (loadHelper == null) {
            loadHelper = new BatchHelper(this.m_batchStub, this, this);
            this.s_tl_loadBatchHelper.set(loadHelper);
        }

        return loadHelper;
    }

    /**
     * Starts a batch with cache checking off, so every queued cache load is sent even if a valid
     * entry exists.
     */
    public synchronized int batch() throws SDKException {
        return this.batch(false);
    }

    /**
     * Marks this thread's load helper active and records whether cacheRequest may skip entries
     * that are still cached. Starting a second batch before commit or rollback throws BatchState.
     */
    public synchronized int batch(boolean useCache) throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (loadHelper.isActive()) {
            throw new SecurityException.BatchState();
        } else {
            loadHelper.setActive(true);
            this.m_useCache = useCache;
            return 0;
        }
    }

    /**
     * Processes whatever this thread queued since batch and then turns cache checking off again.
     * It throws BatchState when no batch is active.
     */
    public synchronized int commit() throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (!loadHelper.isActive()) {
            throw new SecurityException.BatchState();
        } else {
            loadHelper.process();
            this.m_useCache = false;
            return 0;
        }
    }

    /**
     * Discards the queued commands of an active batch. When no batch is active, it returns 0 only
     * if nothing is queued and cache checking is off; any other inactive state throws BatchState.
     */
    public synchronized int rollback() throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (!loadHelper.isActive()) {
            if (loadHelper.input().isEmpty() && !this.m_useCache) {
                return 0;
            } else {
                throw new SecurityException.BatchState();
            }
        } else {
            loadHelper.clear();
            this.m_useCache = false;
            return 0;
        }
    }

    /**
     * Queues a boolean check for the current user. It passes isAdminRequest false, so inside
     * batch(true) a still-valid cached result makes the call do nothing.
     */
    public synchronized void cacheRight(int rightID, Object rightKind, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightBoolCommand command = new CheckRightBoolCommand(realRightID, objectID);
        this.cacheRequest(command, false);
    }

    public synchronized void cacheLimit(int rightID, Object rightKind, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightDWordCommand command = new CheckRightDWordCommand(realRightID, objectID);
        this.cacheRequest(command, false);
    }

    /**
     * Checks for a named principal are treated as admin requests, so they are always queued, even
     * inside batch(true).
     */
    public synchronized void cacheRight(int rightID, Object rightKind, int principalID, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightBoolCommandForPrincipal command = new CheckRightBoolCommandForPrincipal(realRightID, objectID, principalID);
        this.cacheRequest(command, true);
    }

    public synchronized void cacheLimit(int rightID, Object rightKind, int principalID, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightDWordCommandForPrincipal command = new CheckRightDWordCommandForPrincipal(realRightID, objectID, principalID);
        this.cacheRequest(command, true);
    }

    /**
     * Each explicit, security-info and known-info load below is an admin request, so it is queued
     * even when a valid entry is cached.
     */
    public synchronized void cacheExplicitRoles(int objectID) throws SDKException {
        GetExplicitRolesCommand command = new GetExplicitRolesCommand(objectID);
        this.cacheRequest(command, true);
    }

    public synchronized void cacheExplicitRights(int objectID) throws SDKException {
        GetExplicitBoolRightsCommand command = new GetExplicitBoolRightsCommand(objectID);
        this.cacheRequest(command, true);
    }

    public synchronized void cacheExplicitLimits(int objectID) throws SDKException {
        GetExplicitDWordRightsCommand command = new GetExplicitDWordRightsCommand(objectID);
        this.cacheRequest(command, true);
    }

    public synchronized void cacheSecurityInfo(int objectID) throws SDKException {
        GetSecurityInfoCommand command = new GetSecurityInfoCommand(objectID);
        this.cacheRequest(command, true);
    }

    public synchronized void cacheSecurityInfo(int objectID, int principalID) throws SDKException {
        GetSecurityInfoForPrincipalCommand command = new GetSecurityInfoForPrincipalCommand(objectID, principalID);
        this.cacheRequest(command, true);
    }

    /**
     * Queues the rights-by-plugin load, whose result getKnownRightsByPlugin later reads from the
     * same cache slot.
     */
    public void cacheKnownRightsByPlugin(int objectID) throws SDKException {
        GetRightsByPluginCommand command = new GetRightsByPluginCommand(objectID);
        this.cacheRequest(command, true);
    }

    /**
     * Principal lists are built from the full security info, so loading principals means loading
     * that info.
     */
    public synchronized void cachePrincipals(int objectID) throws SDKException {
        this.cacheSecurityInfo(objectID);
    }

    /**
     * getExplicitPrincipals reads explicit rights, limits and roles, so all three are queued here.
     */
    public synchronized void cacheExplicitPrincipals(int objectID) throws SDKException {
        this.cacheExplicitRights(objectID);
        this.cacheExplicitLimits(objectID);
        this.cacheExplicitRoles(objectID);
    }

    /**
     * Known rights serve both getKnownRights and getKnownLimits; known roles do not depend on the
     * object, so that command takes no object ID.
     */
    public synchronized void cacheKnownSecurityInfo(int objectID) throws SDKException {
        GetKnownRightsCommand command = new GetKnownRightsCommand(objectID);
        this.cacheRequest(command, true);
        GetKnownRolesCommand command1 = new GetKnownRolesCommand();
        this.cacheRequest(command1, true);
    }

    /**
     * Resolves the public right ID and kind to the real ID and looks the result up through
     * rightsRequest. It returns 2 when the cached boolean is true, 3 when it is false, and 4 when
     * there is no usable entry.
     */
    public synchronized int checkRight(int rightID, Object rightKind, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightBoolCommand command = new CheckRightBoolCommand(realRightID, objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            return ((BooleanEntry)entry).getValue() ? 2 : 3;
        } else {
            return 4;
        }
    }

    /**
     * Wraps the cached minimum and maximum in a LimitResult with status 0; the entry's isDefined
     * flag is not put into the result. It returns status 4 when there is no usable entry.
     */
    public synchronized ISecurityResult checkLimit(int rightID, Object rightKind, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightDWordCommand command = new CheckRightDWordCommand(realRightID, objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            DWordEntry dwe = (DWordEntry)entry;
            Object result = new LimitResult(dwe.getMinValue(), dwe.getMaxValue());
            return new SecurityResult(0, result);
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Same mapping as the current-user check (2 granted, 3 denied, 4 none), but keyed and sent
     * with the given principal.
     */
    public synchronized int checkRight(int rightID, Object rightKind, int principalID, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightBoolCommandForPrincipal command = new CheckRightBoolCommandForPrincipal(realRightID, objectID, principalID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            return ((BooleanEntry)entry).getValue() ? 2 : 3;
        } else {
            return 4;
        }
    }

    public synchronized ISecurityResult checkLimit(int rightID, Object rightKind, int principalID, int objectID) throws SDKException {
        int realRightID = this.getRealRightID(rightID, rightKind, false);
        CheckRightDWordCommandForPrincipal command = new CheckRightDWordCommandForPrincipal(realRightID, objectID, principalID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            DWordEntry dwe = (DWordEntry)entry;
            Object result = new LimitResult(dwe.getMinValue(), dwe.getMaxValue());
            return new SecurityResult(0, result);
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Returns the whole array of explicit entries for the object, with principals mixed together;
     * getExplicitPrincipals groups them by principal.
     */
    public synchronized ISecurityResult getExplicitRoles(int objectID) throws SDKException {
        GetExplicitRolesCommand command = new GetExplicitRolesCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            return new SecurityResult(0, ((ExplicitSecurityEntry)entry).getValue());
        } else {
            return new SecurityResult(4);
        }
    }

    public synchronized ISecurityResult getExplicitRights(int objectID) throws SDKException {
        GetExplicitBoolRightsCommand command = new GetExplicitBoolRightsCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            return new SecurityResult(0, ((ExplicitSecurityEntry)entry).getValue());
        } else {
            return new SecurityResult(4);
        }
    }

    public synchronized ISecurityResult getExplicitLimits(int objectID) throws SDKException {
        GetExplicitDWordRightsCommand command = new GetExplicitDWordRightsCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            return new SecurityResult(0, ((ExplicitSecurityEntry)entry).getValue());
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Returns the flat rights, roles and limits arrays of the security-info entry without grouping
     * them by principal.
     */
    public synchronized ISecurityResult getSecurityInfo(int objectID) throws SDKException {
        GetSecurityInfoCommand command = new GetSecurityInfoCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            SecurityInfoEntry secEntry = (SecurityInfoEntry)entry;
            Object result = new SecurityInfoResult(secEntry.getRights(), secEntry.getRoles(), secEntry.getLimits());
            return new SecurityResult(0, result);
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Groups the per-principal info and returns exactly one principal. The group list is empty
     * only when the rights, limits and roles arrays are all empty, because makePrincipalMap makes
     * a group for every item it sees. In that case the given principal ID is reported with an
     * empty name, inherited and both inherit flags set, and not advanced.
     */
    public synchronized ISecurityResult getSecurityInfo(int objectID, int principalID) throws SDKException {
        GetSecurityInfoForPrincipalCommand command = new GetSecurityInfoForPrincipalCommand(objectID, principalID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            List ps = this.groupSecInfoByPrincipal(entry);
            if (ps.size() < 1) {
                SecurityInfoEntry secEntry = (SecurityInfoEntry)entry;
                Object result = new SecurityInfoResultForPrincipal(principalID, "", secEntry.getRights(), secEntry.getRoles(), secEntry.getLimits(), true, true, true, false);
                return new SecurityResult(0, result);
            } else {
                // The request named one principal, and makeCacheEntry gave every item that
                // principal's ID, so grouping should yield a single Principal.
                LOG.assertTrue(1 == ps.size());
                Principal princ = (Principal)ps.get(0);
                Object result = new SecurityInfoResultForPrincipal(princ.getID(), princ.getName(), princ.getRights(), princ.getRoles(), princ.getLimits(), princ.isInheritFolders(), princ.isInheritGroups(), princ.isInherited(), princ.isAdvanced());
                return new SecurityResult(0, result);
            }
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Returns one ISecurityPrincipal for each principal found in the object's effective security
     * info, in the order groupSecInfoByPrincipal first meets them.
     */
    public synchronized ISecurityResult getPrincipals(int objectID) throws SDKException {
        GetSecurityInfoCommand command = new GetSecurityInfoCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry != null && !(entry instanceof NoEntry)) {
            List ps = this.groupSecInfoByPrincipal(entry);
            return new SecurityResult(0, ps.toArray(new ISecurityPrincipal[ps.size()]));
        } else {
            return new SecurityResult(4);
        }
    }

    /**
     * Builds one Principal per principal ID by merging three passes over the rights, then the
     * limits, then the roles, each grouped by makePrincipalMap. A principal first seen in a pass
     * is created there with empty arrays, and each pass fills only its own array. Because the
     * grouping maps are HashMaps, the order of the returned list follows their iteration order.
     */
    private List groupSecInfoByPrincipal(CacheEntry entry) {
        Map principalMap = new HashMap();
        Map principalRightsMap = this.makePrincipalMap(((SecurityInfoEntry)entry).getRights());
        List ps = new ArrayList(principalRightsMap.size());
        Set entries = principalRightsMap.entrySet();
        Iterator rightsIterator = entries.iterator();

        while(rightsIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)rightsIterator.next();
            Integer principalID = (Integer)mapEntry.getKey();
            SecurityInfoForPrincipal rights = (SecurityInfoForPrincipal)mapEntry.getValue();
            // Items for rights 64 and 63 were left out of the group by checkInheritance, so this
            // array holds only the other rights.
            ISecurityRightAdmin[] rightsArray = (ISecurityRightAdmin[])rights.toArray(new ISecurityRightAdmin[rights.size()]);
            Principal princ = (Principal)principalMap.get(principalID);
            if (princ == null) {
                princ = this.newPrincipal(rights, rights.isInherited());
                principalMap.put(principalID, princ);
                ps.add(princ);
            }

            princ.setRights2(rightsArray);
        }

        Map principalLimitsMap = this.makePrincipalMap(((SecurityInfoEntry)entry).getLimits());
        entries = principalLimitsMap.entrySet();
        Iterator limitsIterator = entries.iterator();

        while(limitsIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)limitsIterator.next();
            Integer principalID = (Integer)mapEntry.getKey();
            SecurityInfoForPrincipal limits = (SecurityInfoForPrincipal)mapEntry.getValue();
            ISecurityLimitAdmin[] limitsArray = (ISecurityLimitAdmin[])limits.toArray(new ISecurityLimitAdmin[limits.size()]);
            Principal princ = (Principal)principalMap.get(principalID);
            if (princ == null) {
                // A principal first met among the limits is always created as inherited, whatever
                // the limit group reports.
                princ = this.newPrincipal(limits, true);
                principalMap.put(principalID, princ);
                ps.add(princ);
            }

            princ.setLimits2(limitsArray);
        }

        Map principalRolesMap = this.makePrincipalMap(((SecurityInfoEntry)entry).getRoles());
        entries = principalRolesMap.entrySet();
        Iterator rolesIterator = entries.iterator();

        while(rolesIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)rolesIterator.next();
            Integer principalID = (Integer)mapEntry.getKey();
            SecurityInfoForPrincipal roles = (SecurityInfoForPrincipal)mapEntry.getValue();
            ISecurityRoleAdmin[] rolesArray = (ISecurityRoleAdmin[])roles.toArray(new ISecurityRoleAdmin[roles.size()]);
            Principal princ = (Principal)principalMap.get(principalID);
            if (princ == null) {
                princ = this.newPrincipal(roles, roles.isInherited());
                principalMap.put(principalID, princ);
                ps.add(princ);
            } else if (!roles.isInherited()) {
                princ.setInherited(false);
            }

            princ.setRoles(rolesArray);
        }

        // Runs after all three passes, so the advanced flag is based on each principal's final
        // rights.
        this.fillAdditionalPrincipalInfo(ps);
        return ps;
    }

    /**
     * Takes the principal's ID, name and inherit-folder and inherit-group flags from the group.
     * All three arrays start empty, so a principal with no limits or roles still returns arrays
     * instead of null.
     */
    private Principal newPrincipal(SecurityInfoForPrincipal rights, boolean inherited) {
        Principal princ = new Principal(rights.getPrincipalID(), rights.getPrincipalName(), rights.isInheritFolderPrincipal(), rights.isInheritGroupPrincipal(), inherited);
        princ.setRights2(new ISecurityRightAdmin[0]);
        princ.setLimits2(new ISecurityLimitAdmin[0]);
        princ.setRoles(new ISecurityRoleAdmin[0]);
        return princ;
    }

    /**
     * Marks a principal as advanced as soon as any of its rights has a source that did not come
     * from a role. For example, a principal whose only right was granted through role 9 stays
     * plain, while one right set directly makes it advanced. The outer loop stops at the first
     * such right.
     */
    private void fillAdditionalPrincipalInfo(List principals) {
        Iterator iterator = principals.iterator();

        while(iterator.hasNext()) {
            Principal principal = (Principal)iterator.next();
            ISecurityRightAdmin[] rights = principal.getRights();
            boolean isAdvancedPrincipal = false;

            for(int i = 0; i < rights.length && !isAdvancedPrincipal; ++i) {
                ISecurityRightAdmin right = rights[i];
                List sources = right.getSources();
                Iterator iter = sources.iterator();

                while(iter.hasNext()) {
                    IRightSource source = (IRightSource)iter.next();
                    if (!source.isFromRole()) {
                        isAdvancedPrincipal = true;
                        break;
                    }
                }
            }

            if (isAdvancedPrincipal) {
                principal.setAdvanced(true);
            }
        }

    }

    /**
     * Merges the three explicit lists into per-principal records, with every principal created as
     * not inherited. Each list whose entry is missing is skipped, and the result always has status
     * 0, even when the array is empty. Explicit rights also go through makePrincipalMap, so rights
     * 64 and 63 at scope "this" set the inherit flags and are left out of the rights array.
     */
    public synchronized ISecurityResult getExplicitPrincipals(int objectID) throws SDKException {
        Map principalMap = new HashMap();
        List ps = new ArrayList();
        GetExplicitBoolRightsCommand command1 = new GetExplicitBoolRightsCommand(objectID);
        CacheEntry entry = this.rightsRequest(command1);
        if (entry != null && !(entry instanceof NoEntry)) {
            Map principalRightsMap = this.makePrincipalMap(((ExplicitSecurityEntry)entry).getValue());
            Set entries = principalRightsMap.entrySet();
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry)iterator.next();
                Integer principalID = (Integer)mapEntry.getKey();
                SecurityInfoForPrincipal rights = (SecurityInfoForPrincipal)mapEntry.getValue();
                ISecurityRightAdmin[] rightsArray = (ISecurityRightAdmin[])rights.toArray(new ISecurityRightAdmin[rights.size()]);
                Principal princ = (Principal)principalMap.get(principalID);
                if (princ == null) {
                    princ = this.newPrincipal(rights, false);
                    principalMap.put(principalID, princ);
                    ps.add(princ);
                }

                princ.setRights2(rightsArray);
            }
        }

        GetExplicitDWordRightsCommand command2 = new GetExplicitDWordRightsCommand(objectID);
        entry = this.rightsRequest(command2);
        if (entry != null && !(entry instanceof NoEntry)) {
            Map principalLimitsMap = this.makePrincipalMap(((ExplicitSecurityEntry)entry).getValue());
            Set entries = principalLimitsMap.entrySet();
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry)iterator.next();
                Integer principalID = (Integer)mapEntry.getKey();
                SecurityInfoForPrincipal limits = (SecurityInfoForPrincipal)mapEntry.getValue();
                ISecurityLimitAdmin[] limitsArray = (ISecurityLimitAdmin[])limits.toArray(new ISecurityLimitAdmin[limits.size()]);
                Principal princ = (Principal)principalMap.get(principalID);
                if (princ == null) {
                    princ = this.newPrincipal(limits, false);
                    principalMap.put(principalID, princ);
                    ps.add(princ);
                }

                princ.setLimits2(limitsArray);
            }
        }

        GetExplicitRolesCommand command3 = new GetExplicitRolesCommand(objectID);
        entry = this.rightsRequest(command3);
        if (entry != null && !(entry instanceof NoEntry)) {
            Map principalRolesMap = this.makePrincipalMap(((ExplicitSecurityEntry)entry).getValue());
            Set entries = principalRolesMap.entrySet();
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry)iterator.next();
                Integer principalID = (Integer)mapEntry.getKey();
                SecurityInfoForPrincipal roles = (SecurityInfoForPrincipal)mapEntry.getValue();
                ISecurityRoleAdmin[] rolesArray = (ISecurityRoleAdmin[])roles.toArray(new ISecurityRoleAdmin[roles.size()]);
                Principal princ = (Principal)principalMap.get(principalID);
                if (princ == null) {
                    princ = this.newPrincipal(roles, false);
                    principalMap.put(principalID, princ);
                    ps.add(princ);
                }

                princ.setRoles(rolesArray);
            }
        }

        return new SecurityResult(0, ps.toArray(new ISecurityPrincipal[ps.size()]));
    }

    /**
     * Resolves scope, right ID and object kind, then queues the removal on this thread's load
     * helper. An empty scope (code 3) queues two commands, and only the second command's submit
     * result is returned.
     */
    public synchronized int removeRight(RightDescriptor right, int principalID, int objectID) throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        int realScope = this.getRealScope(right.scope);
        int realRightID = this.getRealRightID(right.id, right.kind, right.isOwner);
        String realKind = this.getRealProgID(right.applicableObjectType);
        RemoveRightCommand command;
        if (realScope != 3) {
            command = new RemoveRightCommand(realRightID, principalID, objectID, realKind, realScope);
            return loadHelper.submit(command);
        } else {
            // Both scopes: one command for the object itself, one for its descendants
            command = new RemoveRightCommand(realRightID, principalID, objectID, realKind, 1);
            loadHelper.submit(command);
            command = new RemoveRightCommand(realRightID, principalID, objectID, realKind, 2);
            return loadHelper.submit(command);
        }
    }

    public synchronized int removeLimit(RightDescriptor right, int principalID, int objectID) throws SDKException {
        // Limits never use the owner form of a right. Note that this clears isOwner on the
        // caller's descriptor object itself.
        right.isOwner = false;
        return this.removeRight(right, principalID, objectID);
    }

    public synchronized int removeRole(int roleID, int principalID, int objectID) throws SDKException {
        RemoveRoleCommand command = new RemoveRoleCommand(roleID, objectID, principalID);
        return this.getLoadHelper().submit(command);
    }

    /**
     * Works like removeRight but carries the granted value; an empty scope again queues one
     * command for scope 1 and one for scope 2.
     */
    public synchronized int setRight(RightDescriptor right, int principalID, int objectID, boolean value) throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        int realScope = this.getRealScope(right.scope);
        int realRightID = this.getRealRightID(right.id, right.kind, right.isOwner);
        String realKind = this.getRealProgID(right.applicableObjectType);
        SetRightBoolCommand command;
        if (realScope != 3) {
            command = new SetRightBoolCommand(realRightID, principalID, objectID, realKind, realScope, value);
            return loadHelper.submit(command);
        } else {
            command = new SetRightBoolCommand(realRightID, principalID, objectID, realKind, 1, value);
            loadHelper.submit(command);
            command = new SetRightBoolCommand(realRightID, principalID, objectID, realKind, 2, value);
            return loadHelper.submit(command);
        }
    }

    public synchronized int setLimit(RightDescriptor right, int principalID, int objectID, int value) throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        int realScope = this.getRealScope(right.scope);
        // Limits always resolve the right ID with isOwner false, whatever the descriptor says.
        int realRightID = this.getRealRightID(right.id, right.kind, false);
        String realKind = this.getRealProgID(right.applicableObjectType);
        SetRightDWordCommand command;
        if (realScope != 3) {
            command = new SetRightDWordCommand(realRightID, principalID, objectID, realKind, realScope, value);
            return loadHelper.submit(command);
        } else {
            command = new SetRightDWordCommand(realRightID, principalID, objectID, realKind, 1, value);
            loadHelper.submit(command);
            command = new SetRightDWordCommand(realRightID, principalID, objectID, realKind, 2, value);
            return loadHelper.submit(command);
        }
    }

    public synchronized int setRole(int roleID, int principalID, int objectID) throws SDKException {
        SetRoleCommand command = new SetRoleCommand(roleID, objectID, principalID);
        return this.getLoadHelper().submit(command);
    }

    /**
     * Known rights and known limits share one cache key, so one fetch serves both this method and
     * getKnownLimits.
     */
    public synchronized ISecurityResult getKnownRights(int objectID) throws SDKException {
        GetKnownRightsCommand command = new GetKnownRightsCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry == null || entry instanceof NoEntry) {
            return new SecurityResult(4);
        }

        return new SecurityResult(0, ((RightDescriptionEntry)entry).getRights());
    }

    public synchronized ISecurityResult getKnownLimits(int objectID) throws SDKException {
        GetKnownRightsCommand command = new GetKnownRightsCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry == null || entry instanceof NoEntry) {
            return new SecurityResult(4);
        }

        return new SecurityResult(0, ((RightDescriptionEntry)entry).getLimits());
    }

    public synchronized ISecurityResult getKnownRoles() throws SDKException {
        GetKnownRolesCommand command = new GetKnownRolesCommand();
        CacheEntry entry = this.rightsRequest(command);
        if (entry == null || entry instanceof NoEntry) {
            return new SecurityResult(4);
        }

        return new SecurityResult(0, ((RoleInfoEntry)entry).getRoles());
    }

    /**
     * Builds on the rights-by-plugin entry; the plugin-to-rights maps it holds are put together in
     * makeCacheEntry.
     */
    public ISecurityResult getKnownRightsByPlugin(int objectID) throws SDKException {
        GetRightsByPluginCommand command = new GetRightsByPluginCommand(objectID);
        CacheEntry entry = this.rightsRequest(command);
        if (entry == null || entry instanceof NoEntry) {
            return new SecurityResult(4);
        }

        return new SecurityResult(0, ((PluginInfoEntry)entry).getRights());
    }

    /**
     * Turning folder inheritance on removes right 64 for the principal. Turning it off sets right
     * 64 granted at scope "this", which checkInheritance later reads back as "do not inherit
     * folders".
     */
    public synchronized int setInheritFoldersForPrincipal(int objectID, int principalID, boolean inherit) throws SDKException {
        if (inherit) {
            return this.removeRight(NOF_REMOVERIGHT, principalID, objectID);
        } else {
            return this.setRight(NOF_SETRIGHT, principalID, objectID, true);
        }
    }

    /**
     * Same pattern as folder inheritance, using right 63 for group inheritance.
     */
    public int setInheritGroupsForPrincipal(int objectID, int principalID, boolean inherit) throws SDKException {
        if (inherit) {
            return this.removeRight(NOG_REMOVERIGHT, principalID, objectID);
        } else {
            return this.setRight(NOG_SETRIGHT, principalID, objectID, true);
        }
    }

    /**
     * Applies the folder-inheritance setting for principal 0.
     */
    public int setGlobalFolderInheritance(int objectID, boolean inherit) throws SDKException {
        return this.setInheritFoldersForPrincipal(objectID, 0, inherit);
    }

    /**
     * Writes each queued command as its one-byte type tag followed by its serialized body, sends
     * the whole buffer in one call, and decodes the reply the same way, reading tag then body
     * until the buffer is used up. The result list stays in reply order, which batchOutput pairs
     * with the input by position. An unserializable request becomes InvalidArg, a server failure
     * is mapped by SDKException.map, and any decoding error becomes Unexpected.
     */
    public List batchProcess(BatchHelper helper) throws SDKException {
        List input = helper.input();
        SecuritySerializer serializer = new SecuritySerializer();

        try {
            Iterator iter = input.iterator();

            while(iter.hasNext()) {
                SerializableCommand command = (SerializableCommand)iter.next();
                serializer.writeByte(command.getTypeTag().getTag());
                serializer.writeObject(command);
            }
        } catch (NotSerializableException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to serialize the input security info requests", e);
            }

            throw new SDKException.InvalidArg(e);
        }

        SeqOctetHolder outHolder = new SeqOctetHolder();

        try {
            this.m_batchStub.processSerializedBatch(serializer.retrieveBuffer(), outHolder);
        } catch (oca_abuse abuse) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to process the security info requests", abuse);
            }

            throw SDKException.map(abuse);
        }

        byte[] output = outHolder.value;
        SecurityDeserializer deserializer = new SecurityDeserializer(output);

        try {
            List ret = new ArrayList();

            while(deserializer.hasMore()) {
                // The tag chooses which empty command object the factory returns, and that object
                // then reads its own fields from the stream.
                SecurityType tag = SecurityType.getEnumForTag(deserializer.readByte());
                SerializableCommand val = SecurityCommandFactory.getCommandForTag(tag);
                val.read(deserializer);
                ret.add(val);
            }

            return ret;
        } catch (NotSerializableException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to deserialize the security info results", e);
            }

            throw new SDKException.Unexpected(e);
        } catch (EOFException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to deserialize the security info results", e);
            }

            throw new SDKException.Unexpected(e);
        } catch (StreamCorruptedException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to deserialize the security info results", e);
            }

            throw new SDKException.Unexpected(e);
        }
    }

    /**
     * Stores the results of one processed batch in the cache, taking a new epoch under the lock
     * first. Result i belongs to input i; for a failure, the input command is recorded against its
     * error, while successes are still cached. After the whole output is walked, a BatchFailure
     * carrying every error is thrown. So a batch that fails in part still leaves its successful
     * results cached.
     */
    public void batchOutput(BatchHelper helper) throws SDKException {
        int epoch;
        synchronized(this) {
            epoch = this.m_epoch++;
        }

        Iterator out = helper.output().iterator();
        Iterator in = helper.input().iterator();
        HashMap errors = null;

        while(out.hasNext()) {
            LOG.assertTrue(in.hasNext(), "Assertion failed");
            SerializableCommand inChunk = (SerializableCommand)in.next();
            SerializableCommand outChunk = (SerializableCommand)out.next();
            CacheEntry entry = this.makeCacheEntry(inChunk, outChunk, epoch);
            if (entry != null) {
                if (entry instanceof ErrorEntry) {
                    if (errors == null) {
                        errors = new HashMap();
                    }

                    errors.put(inChunk, ((ErrorEntry)entry).getError());
                } else {
                    CacheKey key = this.makeCacheKey(inChunk);
                    if (key != null) {
                        // An existing entry that is still valid is merged into only when it
                        // reports isAggregable and has the same epoch. Otherwise the new entry
                        // replaces it under a fresh soft reference.
                        CacheEntry old = this.getCachedEntry(key, true);
                        if (old != null && old.isAggregable() && old.getEpoch() == entry.getEpoch()) {
                            old.aggregate(entry);
                        } else {
                            this.m_map.put(key, new CacheRef(entry, key, this.m_refqueue));
                        }
                    } else if (LOG.isErrorEnabled()) {
                        LOG.error("CacheControllerEx.bachoutput() - cache key is null");
                    }
                }
            }
        }

        if (errors != null) {
            throw new SecurityException.BatchFailure(errors);
        }
    }

    /**
     * Returns the live entry for the key. A key whose soft referent was already cleared but not
     * yet queued gives null and keeps its mapping until the queue reports it. With validation on,
     * an entry older than MAX_CACHE_AGE is also removed and null is returned; without it, age is
     * ignored.
     */
    private CacheEntry getCachedEntry(CacheKey key, boolean bValidateEntry) {
        // Drop map entries whose softly referenced values were collected
        for(CacheRef ref = (CacheRef)this.m_refqueue.poll(); ref != null; ref = (CacheRef)this.m_refqueue.poll()) {
            this.m_map.remove(ref.getKey());
        }

        CacheRef ref = (CacheRef)this.m_map.get(key);
        if (ref != null) {
            CacheEntry entry = (CacheEntry)ref.get();
            if (entry != null) {
                if (!bValidateEntry || this.isDataStillValid(entry)) {
                    return entry;
                }

                this.m_map.remove(key);
            }
        }

        return null;
    }

    /**
     * Reads through the cache. When caching is enabled, a still-valid entry is returned without a
     * server call. Otherwise the command goes through the shared check helper, and the entry
     * batchOutput stored under the same key is read back without an age check, since it was just
     * written. Every returned entry gets its access time refreshed.
     */
    private CacheEntry rightsRequest(SerializableCommand request) throws SDKException {
        CacheEntry entry = null;
        CacheKey key = this.makeCacheKey(request);
        if (this.isSupportCache()) {
            entry = this.getCachedEntry(key, true);
        }

        if (entry == null) {
            this.m_checkHelper.submit(request);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null");
        }

        if (entry != null) {
            entry.touchTimeStamp();
        }

        return entry;
    }

    /**
     * Does nothing when caching is disabled. When isCheckCache allows it, a still-valid entry
     * makes the call return without queuing; otherwise the request goes onto this thread's load
     * helper to be sent with the batch.
     */
    private void cacheRequest(SerializableCommand request, boolean isAdminRequest) throws SDKException {
        if (this.isSupportCache()) {
            if (this.isCheckCache(isAdminRequest)) {
                CacheKey key = this.makeCacheKey(request);
                CacheEntry entry = this.getCachedEntry(key, true);
                if (entry != null) {
                    return;
                }
            }

            this.getLoadHelper().submit(request);
        }

    }

    private boolean isSupportCache() {
        return this.m_globalSupportCache;
    }

    /**
     * True only when caching is enabled, the current batch was started with batch(true), and the
     * request is not an admin request. For example, cacheRight for the current user inside
     * batch(true) returns true, while cacheRight for a principal returns false.
     */
    private boolean isCheckCache(boolean isAdminRequest) {
        return this.isSupportCache() && (this.m_useCache && !isAdminRequest);
    }

    /**
     * Maps a request to its cache slot. A check for the current user is keyed by m_currentUserID,
     * so a principal check naming that same user lands in the same slot.
     * GetSecurityInfoForPrincipal with principal 0 likewise shares the all-principals slot.
     * Explicit lists set bExplicit and ids 1 to 3. Known rights, known roles and rights-by-plugin
     * use ids 4 to 6, so they never meet a right-check key. Limit (DWord) checks use id 7, so a
     * limit never shares a slot with a boolean right of the same ID. Known roles use object 0, so
     * one entry serves every object. An unknown type asserts and yields null.
     */
    private CacheKey makeCacheKey(SerializableCommand request) {
        SecurityType type = request.getTypeTag();
        if (type == SecurityType.CheckRightBoolCommandTag) {
            CheckRightBoolCommand command = (CheckRightBoolCommand)request;
            return new CacheKey(command.rightID, command.objectID, this.m_currentUserID, "", false);
        } else if (type == SecurityType.CheckRightDWordCommandTag) {
            CheckRightDWordCommand command = (CheckRightDWordCommand)request;
            return new CacheKey(command.rightID, command.objectID, this.m_currentUserID, "", false, 7);
        } else if (type == SecurityType.CheckRightBoolCommandForPrincipalTag) {
            CheckRightBoolCommandForPrincipal command = (CheckRightBoolCommandForPrincipal)request;
            return new CacheKey(command.rightID, command.objectID, command.principalID, "", false);
        } else if (type == SecurityType.CheckRightDWordCommandForPrincipalTag) {
            CheckRightDWordCommandForPrincipal command = (CheckRightDWordCommandForPrincipal)request;
            return new CacheKey(command.rightID, command.objectID, command.principalID, "", false, 7);
        } else if (type == SecurityType.GetExplicitBoolRightsCommandTag) {
            GetExplicitBoolRightsCommand command = (GetExplicitBoolRightsCommand)request;
            return new CacheKey(0, command.objectID, 0, "", true, 1);
        } else if (type == SecurityType.GetExplicitDWordRightsCommandTag) {
            GetExplicitDWordRightsCommand command = (GetExplicitDWordRightsCommand)request;
            return new CacheKey(0, command.objectID, 0, "", true, 2);
        } else if (type == SecurityType.GetExplicitRolesCommandTag) {
            GetExplicitRolesCommand command = (GetExplicitRolesCommand)request;
            return new CacheKey(0, command.objectID, 0, "", true, 3);
        } else if (type == SecurityType.GetSecurityInfoCommandTag) {
            GetSecurityInfoCommand command = (GetSecurityInfoCommand)request;
            return new CacheKey(0, command.objectID, 0, "", false);
        } else if (type == SecurityType.GetSecurityInfoForPrincipalCommandTag) {
            GetSecurityInfoForPrincipalCommand command = (GetSecurityInfoForPrincipalCommand)request;
            return new CacheKey(0, command.objectID, command.principalID, "", false);
        } else if (type == SecurityType.GetKnownRightsCommandTag) {
            GetKnownRightsCommand command = (GetKnownRightsCommand)request;
            return new CacheKey(0, command.objectID, 0, "", false, 4);
        } else if (type == SecurityType.GetKnownRolesCommandTag) {
            return new CacheKey(0, 0, 0, "", false, 5);
        } else if (type == SecurityType.GetRightsByPluginCommandTag) {
            GetRightsByPluginCommand command = (GetRightsByPluginCommand)request;
            return new CacheKey(0, command.objectID, 0, "", false, 6);
        } else {
            LOG.assertTrue(false, "Assertion failed");
            return null;
        }
    }

    /**
     * Turns one result command into a cache entry, choosing the kind by the result's tag. The
     * request is needed as well, because some result kinds take the object ID, or the principal,
     * from it. A failure result becomes an ErrorEntry, which batchOutput collects instead of
     * caching. An unknown tag asserts and returns null, and batchOutput skips a null entry.
     */
    private CacheEntry makeCacheEntry(SerializableCommand request, SerializableCommand result, int epoch) throws SDKException {
        SecurityType type = result.getTypeTag();
        if (type == SecurityType.CheckRightBoolResultTag) {
            CheckRightBoolResult command = (CheckRightBoolResult)result;
            return new BooleanEntry(command.granted);
        } else if (type == SecurityType.CheckRightDWordResultTag) {
            CheckRightDWordResult command = (CheckRightDWordResult)result;
            return new DWordEntry(command.minRight, command.maxRight, command.isDefined);
        } else if (type == SecurityType.GetExplicitBoolRightsResultTag) {
            GetExplicitBoolRightsResult command = (GetExplicitBoolRightsResult)result;
            int size = command.rights == null ? 0 : command.rights.size();
            // The explicit arrays are built with the Admin classes and then filled in the result's
            // order; each item is marked explicit and not inherited, and has no sources.
            ISecurityRightAdmin[] rights = new SecurityRightAdmin[size];
            int i = 0;
            int objID = ((GetExplicitBoolRightsCommand)request).objectID;
            Iterator iter = command.rights.iterator();

            while(iter.hasNext()) {
                ExplicitBoolRight element = (ExplicitBoolRight)iter.next();
                rights[i++] = new SecurityRightAdmin(element.rightID, element.granted, false, true, false, (List)null, element.objectType, this.getStringScope(element.scope), element.principalID, element.principalName, this.m_pluginMgr, this, objID);
            }

            return new ExplicitSecurityEntry(rights);
        } else if (type == SecurityType.GetExplicitDWordRightsResultTag) {
            GetExplicitDWordRightsResult command = (GetExplicitDWordRightsResult)result;
            int size = command.limits == null ? 0 : command.limits.size();
            ISecurityLimitAdmin[] limits = new SecurityLimitAdmin[size];
            int i = 0;
            int objID = ((GetExplicitDWordRightsCommand)request).objectID;
            Iterator iter = command.limits.iterator();

            while(iter.hasNext()) {
                ExplicitDWordRight element = (ExplicitDWordRight)iter.next();
                limits[i++] = new SecurityLimitAdmin(element.rightID, element.value, true, false, (List)null, element.objectType, this.getStringScope(element.scope), element.principalID, element.principalName, this.m_pluginMgr, this, objID);
            }

            return new ExplicitSecurityEntry(limits);
        } else if (type == SecurityType.GetExplicitRolesResultTag) {
            GetExplicitRolesResult command = (GetExplicitRolesResult)result;
            int size = command.roles == null ? 0 : command.roles.size();
            ISecurityRoleAdmin[] roles = new SecurityRoleAdmin[size];
            int i = 0;
            Iterator iter = command.roles.iterator();

            while(iter.hasNext()) {
                ExplicitRole element = (ExplicitRole)iter.next();
                roles[i++] = new SecurityRoleAdmin(element.roleID, true, false, (List)null, element.principalID, element.principalName);
            }

            return new ExplicitSecurityEntry(roles);
        } else if (type == SecurityType.GetSecurityInfoResultTag) {
            // Only security-info requests expect this result; the request type decides whether a
            // principal ID is also known.
            SecurityType requestType = request.getTypeTag();
            int objID = 0;
            int principalID = 0;
            if (requestType == SecurityType.GetSecurityInfoCommandTag) {
                objID = ((GetSecurityInfoCommand)request).objectID;
            } else if (requestType == SecurityType.GetSecurityInfoForPrincipalCommandTag) {
                objID = ((GetSecurityInfoForPrincipalCommand)request).objectID;
                principalID = ((GetSecurityInfoForPrincipalCommand)request).principalID;
            } else {
                LOG.assertTrue(false, new StringBuffer().append("CacheControllerEx.makeCacheEntry - unsupported request type ").append(request.getClass().getName()).toString());
            }

            GetSecurityInfoResult command = (GetSecurityInfoResult)result;
            List secList = new ArrayList();
            Iterator rightsIterator = command.rights.iterator();

            while(rightsIterator.hasNext()) {
                EffectiveBoolRight element = (EffectiveBoolRight)rightsIterator.next();
                List sources = new ArrayList(element.sources == null ? 0 : element.sources.size());
                // For an all-principals request (principal 0) each item keeps its own principal
                // ID. For a single-principal request every item is set to that principal, which
                // makes the later grouping produce one group.
                int thisPrincipal = principalID == 0 ? element.principalID : principalID;
                boolean isInherited = this.makeRightSources(objID, thisPrincipal, element.sources, sources);
                // Unset or denied inheritance-control rights count as inherited
                if ((element.rightID == 64 || element.rightID == 63) && (!element.specified || !element.granted)) {
                    isInherited = true;
                }

                secList.add(new SecurityRightAdmin(element.rightID, element.granted, element.inheritedValue, false, isInherited, sources, element.objectType, this.getStringScope(element.scope), thisPrincipal, element.principalName, this.m_pluginMgr, this, objID));
            }

            ISecurityRightAdmin[] rights = (ISecurityRightAdmin[])secList.toArray(new ISecurityRightAdmin[secList.size()]);
            secList.clear();
            Iterator limitsIterator = command.limits.iterator();

            while(limitsIterator.hasNext()) {
                EffectiveDWordRight element = (EffectiveDWordRight)limitsIterator.next();
                List sources = new ArrayList(element.sources == null ? 0 : element.sources.size());
                int thisPrincipal = principalID == 0 ? element.principalID : principalID;
                boolean isInherited = this.makeRightSources(objID, thisPrincipal, element.sources, sources);
                // Effective limits take minRight as their value and carry no object type or scope.
                secList.add(new SecurityLimitAdmin(element.right, element.minRight, false, isInherited, sources, (String)null, (String)null, thisPrincipal, element.principalName, this.m_pluginMgr, this, objID));
            }

            ISecurityLimitAdmin[] limits = (ISecurityLimitAdmin[])secList.toArray(new ISecurityLimitAdmin[secList.size()]);
            secList.clear();
            Iterator rolesIterator = command.roles.iterator();

            while(rolesIterator.hasNext()) {
                EffectiveRole element = (EffectiveRole)rolesIterator.next();
                List sources = new ArrayList(element.sources == null ? 0 : element.sources.size());
                int thisPrincipal = principalID == 0 ? element.principalID : principalID;
                boolean isInherited = this.makeRoleSources(objID, thisPrincipal, element.sources, sources);
                secList.add(new SecurityRoleAdmin(element.roleID, false, isInherited, sources, thisPrincipal, element.principalName));
            }

            ISecurityRoleAdmin[] roles = (ISecurityRoleAdmin[])secList.toArray(new ISecurityRoleAdmin[secList.size()]);
            return new SecurityInfoEntry(rights, limits, roles);
        } else if (type == SecurityType.GetKnownRightsResultTag) {
            GetKnownRightsResult command = (GetKnownRightsResult)result;
            List secList = new ArrayList();
            // The known-rights entry keeps rights and limits as two arrays, both with an empty
            // category.
            IRightID[] rights = this.makeRightIDs(command.rights, "");
            secList.clear();
            IRightID[] limits = this.makeRightIDs(command.limits, "");
            return new RightDescriptionEntry(rights, limits);
        } else if (type == SecurityType.GetKnownRolesResultTag) {
            GetKnownRolesResult command = (GetKnownRolesResult)result;
            List secList = new ArrayList();
            Iterator iter = command.roles.iterator();

            while(iter.hasNext()) {
                RoleInfo element = (RoleInfo)iter.next();
                secList.add(new RoleID(element.roleId, element.name, element.description, element.cuid));
            }

            IRoleID[] roles = (IRoleID[])secList.toArray(new IRoleID[secList.size()]);
            return new RoleInfoEntry(roles);
        } else if (type == SecurityType.GetRightsByPluginResultTag) {
            GetRightsByPluginResult command = (GetRightsByPluginResult)result;
            List pluginsNoRights = command.progIdsWithoutRights;
            // Maps sized for every plugin with rights plus every plugin with none, so one HashMap
            // holds both kinds.
            HashMap pluginRightsMap = new HashMap(command.rightsByPlugin.size() + pluginsNoRights.size());
            Iterator iter = command.rightsByPlugin.iterator();

            while(iter.hasNext()) {
                PluginRights pluginRights = (PluginRights)iter.next();
                IRightID[] rights = this.makeRightIDs(pluginRights.rights, "");
                pluginRightsMap.put(pluginRights.progId, rights);
            }

            HashMap pluginLimitsMap = new HashMap(command.limitsByPlugin.size() + pluginsNoRights.size());
            iter = command.limitsByPlugin.iterator();

            while(iter.hasNext()) {
                PluginRights pluginRights = (PluginRights)iter.next();
                IRightID[] rights = this.makeRightIDs(pluginRights.rights, "");
                pluginLimitsMap.put(pluginRights.progId, rights);
            }

            // Plugins without rights get empty arrays in both maps. This runs last, so it
            // overwrites any earlier put for the same progId.
            iter = pluginsNoRights.iterator();

            while(iter.hasNext()) {
                String progId = (String)iter.next();
                pluginRightsMap.put(progId, new IRightID[0]);
                pluginLimitsMap.put(progId, new IRightID[0]);
            }

            IRightID[] metaRights = this.makeRightIDs(command.metapluginRights, "");
            IRightID[] metaLimits = this.makeRightIDs(command.metapluginLimits, "");
            return new PluginInfoEntry(metaRights, metaLimits, pluginRightsMap, pluginLimitsMap);
        } else if (type == SecurityType.CallFailureResultTag) {
            CallFailureResult error = (CallFailureResult)result;
            return new ErrorEntry(error);
        } else {
            if (type == SecurityType.CallSuccessResultTag) {
            }

            LOG.assertTrue(false, "Assertion failed");
            return null;
        }
    }

    /**
     * Turns each description into a RightID whose description is the decimal text of its resource
     * ID, for example resource 1234 becomes "1234". Each RightID is given this controller's plugin
     * manager so it can resolve its details later.
     */
    private IRightID[] makeRightIDs(List rights, String categoryID) {
        List secList = new ArrayList();
        Iterator iter = rights.iterator();

        while(iter.hasNext()) {
            RightDescription element = (RightDescription)iter.next();
            RightID newLimit = new RightID(element.rightID, Integer.toString(element.descriptionResID), categoryID, element.rightCollection);
            newLimit.setPluginMgr(this.m_pluginMgr);
            secList.add(newLimit);
        }

        return (IRightID[])secList.toArray(new IRightID[secList.size()]);
    }

    /**
     * Converts raw sources into SecurityRightSource objects and returns true only when every
     * source lies on another object or belongs to another principal. For example, on object 10 for
     * principal 5, sources (10,5) and (3,5) give false, because the first is local. A null or
     * empty source list gives false, and sourceRole greater than 0 marks a source as coming from a
     * role.
     */
    private boolean makeRightSources(int objectID, int principalID, List inputSources, List outputSources) throws SDKException {
        if (inputSources != null && inputSources.size() > 0) {
            boolean isInherited = true;
            Iterator iter = inputSources.iterator();

            while(iter.hasNext()) {
                RightSource source = (RightSource)iter.next();
                boolean isInheritedSource = source.objectID != objectID || source.principalID != principalID;
                outputSources.add(new SecurityRightSource(source.objectID, source.principalID, source.objectType, this.getStringScope(source.scope), source.sourceRole > 0, source.sourceRole, isInheritedSource));
                isInherited &= isInheritedSource;
            }

            return isInherited;
        } else {
            return false;
        }
    }

    /**
     * Same rule as makeRightSources applied to role sources; these carry no type, scope or role
     * fields.
     */
    private boolean makeRoleSources(int objectID, int principalID, List inputSources, List outputSources) {
        if (inputSources != null && inputSources.size() > 0) {
            boolean isInherited = true;
            Iterator iter = inputSources.iterator();

            while(iter.hasNext()) {
                RoleSource source = (RoleSource)iter.next();
                boolean isInheritedSource = source.objectID != objectID || source.principalID != principalID;
                outputSources.add(new SecurityRoleSource(source.objectID, source.principalID, isInheritedSource));
                isInherited &= isInheritedSource;
            }

            return isInherited;
        } else {
            return false;
        }
    }

    /**
     * Age is measured from creation, not from the last access. A negative difference, where the
     * clock is earlier than the creation time, counts as stale, and so does an age above
     * MAX_CACHE_AGE. With the default of 60000, an entry created 61 seconds ago is stale.
     */
    private boolean isDataStillValid(CacheEntry entry) {
        if (entry == null) {
            return false;
        } else {
            long timeDiff = System.currentTimeMillis() - entry.m_createTime;
            return timeDiff < 0L ? false : timeDiff <= MAX_CACHE_AGE;
        }
    }

    /**
     * Groups items by principal ID into SecurityInfoForPrincipal lists. Each group starts as
     * inherited with both inherit flags true. Items for rights 64 and 63 only set those flags and
     * are left out of the list. Any item that is not inherited marks its whole group as not
     * inherited.
     */
    private Map makePrincipalMap(ISecurityInfoAdmin[] secInfos) {
        Map principalMap = new HashMap();

        for(int i = 0; i < secInfos.length; ++i) {
            ISecurityInfoAdmin secInfo = secInfos[i];
            List principalSec = (List)principalMap.get(new Integer(secInfo.getPrincipalID()));
            if (principalSec == null) {
                principalSec = new SecurityInfoForPrincipal(secInfo.getPrincipalID(), secInfo.getPrincipalName());
                principalMap.put(new Integer(secInfo.getPrincipalID()), principalSec);
            }

            if (!this.checkInheritance(secInfo, (SecurityInfoForPrincipal)principalSec)) {
                principalSec.add(secInfo);
            }

            if (!secInfo.isInherited()) {
                ((SecurityInfoForPrincipal)principalSec).setInherited(false);
            }
        }

        return principalMap;
    }

    /**
     * Right 64 drives the folder-inheritance flag and right 63 the group flag. Only scope "this"
     * changes a flag, and the flag is inverted: right 64 granted means folders are not inherited.
     * Either right returns true so the caller leaves it out, even at another scope.
     */
    private boolean checkInheritance(ISecurityInfoAdmin secInfo, SecurityInfoForPrincipal principalSec) {
        if (secInfo instanceof ISecurityRightAdmin) {
            ISecurityRightAdmin rightInfo = (ISecurityRightAdmin)secInfo;
            if (rightInfo.getID() == 64) {
                if ("this".equalsIgnoreCase(rightInfo.getScope())) {
                    principalSec.setInheritFolder(!rightInfo.isGranted());
                }

                return true;
            }

            if (rightInfo.getID() == 63) {
                if ("this".equalsIgnoreCase(rightInfo.getScope())) {
                    principalSec.setInheritGroup(!rightInfo.isGranted());
                }

                return true;
            }
        }

        return false;
    }

    private int getRealRightID(int id, Object kind, boolean isOwner) throws SDKException {
        return SecurityValidator.getRealRightID(this.m_pluginMgr, id, kind, isOwner);
    }

    private String getRealProgID(Object kind) throws SDKException {
        // An empty kind or the text "Any" (in any case) becomes "Any"; any other kind is resolved
        // to a prog ID through the plugin manager.
        return !SecurityValidator.isEmptyType(kind) && (!(kind instanceof String) || !"Any".equalsIgnoreCase((String)kind)) ? SecurityValidator.getRealProgID(this.m_pluginMgr, kind) : "Any";
    }

    /**
     * The validator runs first; an empty validated scope means both scopes (code 3). Any other
     * text throws InvalidArg with the original scope.
     */
    private int getRealScope(String scope) throws SDKException {
        String strRealScope = SecurityValidator.validateScope(scope);
        if ("this".equalsIgnoreCase(strRealScope)) {
            return 1;
        } else if ("descendants".equalsIgnoreCase(strRealScope)) {
            return 2;
        } else if ("".equals(strRealScope)) {
            return 3;
        } else {
            throw new SDKException.InvalidArg(scope);
        }
    }

    /**
     * Only codes 1 and 2 occur in stored items; code 3 or any other value throws InvalidArg, so
     * server data with another scope aborts building the entry.
     */
    private String getStringScope(int scope) throws SDKException {
        switch(scope) {
        case 1:
            return "this";
        case 2:
            return "descendants";
        default:
            throw new SDKException.InvalidArg(scope);
        }
    }

    static {
        // The set forms carry scope "this", the form checkInheritance reads back; the remove forms
        // use the shorter constructor with no scope argument.
        NOF_SETRIGHT = new RightDescriptor(64, "", false, "this", "");
        NOF_REMOVERIGHT = new RightDescriptor(64, "", false);
        NOG_REMOVERIGHT = new RightDescriptor(63, "", false);
        NOG_SETRIGHT = new RightDescriptor(63, "", false, "this", "");
    }

    /**
     * Identifies one cache slot by right, object, principal, object type, explicit flag and
     * result-kind ID. Equality needs all six fields to match, and both equals and hashCode call
     * methods on the object type, so it must not be null. Every key built here uses "".
     */
    static class CacheKey {
        private static final int NO_ID = 0;
        private static final int RIGHTS_ID = 1;
        private static final int LIMITS_ID = 2;
        private static final int ROLES_ID = 3;
        private static final int KNOWN_RIGHTS_ID = 4;
        private static final int KNOWN_ROLES_ID = 5;
        private static final int RIGHTS_BY_PLUGIN_ID = 6;
        private int m_rightID;
        private int m_principalID;
        private int m_objectID;
        private String m_objectType;
        private boolean m_bExplicit;
        /**
         * Result-kind number; 0 for plain boolean checks and security info, the named constants
         * for the other lists, and 7 for limit checks.
         */
        private int m_id = 0;

        CacheKey(int rightID, int objectID, int principalID, String objectType, boolean bExplicit) {
            this(rightID, objectID, principalID, objectType, bExplicit, 0);
        }

        CacheKey(int rightID, int objectID, int principalID, String objectType, boolean bExplicit, int id) {
            this.m_rightID = rightID;
            this.m_objectID = objectID;
            this.m_objectType = objectType;
            this.m_principalID = principalID;
            this.m_bExplicit = bExplicit;
            this.m_id = id;
        }

        /**
         * Copies every field, so the copy is equal to the source and has the same hash code.
         */
        CacheKey(CacheKey src) {
            this.m_rightID = src.m_rightID;
            this.m_objectID = src.m_objectID;
            this.m_objectType = src.m_objectType;
            this.m_principalID = src.m_principalID;
            this.m_bExplicit = src.m_bExplicit;
            this.m_id = src.m_id;
        }

        public boolean equals(Object obj) {
            if (obj instanceof CacheKey) {
                CacheKey other = (CacheKey)obj;
                if (this.m_rightID != other.m_rightID) {
                    return false;
                } else if (this.m_principalID != other.m_principalID) {
                    return false;
                } else if (this.m_objectID != other.m_objectID) {
                    return false;
                } else if (!this.m_objectType.equals(other.m_objectType)) {
                    return false;
                } else if (this.m_id != other.m_id) {
                    return false;
                } else if (this.m_bExplicit != other.m_bExplicit) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Adds the fields as longs, takes the sum modulo Integer.MAX_VALUE, then adds the kind
            // ID. For example, principal 5, object 10, type "" (hash 0), right 3 and explicit
            // false (hash 1237) sum to 1255, and adding kind 7 gives 1262. Equal keys hold equal
            // fields, so their hash codes match.
            return (int)(((long)this.m_principalID + (long)this.m_objectID + (long)this.m_objectType.hashCode() + (long)this.m_rightID + (long)Boolean.valueOf(this.m_bExplicit).hashCode()) % 2147483647L + (long)this.m_id);
        }
    }

    /**
     * Base of all cached values: it carries a creation time for age checks, a last-access time,
     * and an epoch used when merging. Subclasses declare through isAggregable whether batchOutput
     * may merge a new result into them; none of the subclasses here override it.
     */
    abstract static class CacheEntry implements Cloneable {
        private long m_createTime;
        private long m_time;
        private int m_epoch;

        /**
         * Sets both timestamps to now, so a new entry counts as fresh for MAX_CACHE_AGE from this
         * moment.
         */
        CacheEntry() {
            this.setCreateTimeStamp();
            this.touchTimeStamp();
        }

        /**
         * Sets only the epoch, leaving both timestamps at 0, so isDataStillValid treats an entry
         * built this way as stale.
         */
        protected CacheEntry(int epoch) {
            this.m_epoch = epoch;
        }

        abstract void aggregate(CacheEntry entry);

        /**
         * Shallow copy through Object.clone; array and list fields are shared with the original.
         */
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                CacheControllerEx.LOG.assertTrue(false, "Assertion failed");
                return null;
            }
        }

        void touchTimeStamp() {
            this.m_time = System.currentTimeMillis();
        }

        private void setCreateTimeStamp() {
            this.m_createTime = System.currentTimeMillis();
        }

        boolean isAggregable() {
            return false;
        }

        int getEpoch() {
            return this.m_epoch;
        }
    }

    /**
     * Holds a reason code; every reader in this class treats this entry the same as a missing one.
     */
    static class NoEntry extends CacheControllerEx.CacheEntry {
        int m_reason;

        NoEntry(int reason) {
            this.m_reason = reason;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "Assertion failed");
        }

        int getReason() {
            return this.m_reason;
        }
    }

    static class BooleanEntry extends CacheControllerEx.CacheEntry {
        boolean m_value;

        BooleanEntry(boolean value) {
            this.m_value = value;
        }

        /**
         * Merging combines the two values with AND, so the result is granted only when both are.
         * For example, true with false gives false.
         */
        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(entry instanceof BooleanEntry, "Assertion failed");
            BooleanEntry other = (BooleanEntry)entry;
            this.m_value = this.m_value && other.m_value;
        }

        boolean getValue() {
            return this.m_value;
        }
    }

    static class DWordEntry extends CacheControllerEx.CacheEntry {
        int m_minValue;
        int m_maxValue;
        boolean m_isDefined;

        DWordEntry(int min, int max, boolean isDefined) {
            this.m_minValue = min;
            this.m_maxValue = max;
            this.m_isDefined = isDefined;
        }

        /**
         * Merging widens the range and keeps it defined only if both entries were. For example,
         * [2,5] merged with [1,8] gives [1,8].
         */
        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(entry instanceof DWordEntry, "Assertion failed");
            DWordEntry other = (DWordEntry)entry;
            this.m_maxValue = Math.max(this.m_maxValue, other.m_maxValue);
            this.m_minValue = Math.min(this.m_minValue, other.m_minValue);
            this.m_isDefined = this.m_isDefined && other.m_isDefined;
        }

        int getMinValue() {
            return this.m_minValue;
        }

        int getMaxValue() {
            return this.m_maxValue;
        }

        boolean isDefined() {
            return this.m_isDefined;
        }
    }

    /**
     * Holds the array of explicit rights, limits or roles for one object, shared with callers of
     * getExplicitRights and the related methods.
     */
    static class ExplicitSecurityEntry extends CacheControllerEx.CacheEntry {
        ISecurityInfoAdmin[] m_value;

        ExplicitSecurityEntry(ISecurityInfoAdmin[] value) {
            this.m_value = value;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "ExplicitSecurityEntry doesn't support aggregation");
        }

        ISecurityInfoAdmin[] getValue() {
            return this.m_value;
        }
    }

    /**
     * Holds the effective rights, limits and roles for one object, or for one principal on it, as
     * flat arrays that groupSecInfoByPrincipal later groups.
     */
    static class SecurityInfoEntry extends CacheControllerEx.CacheEntry {
        ISecurityRightAdmin[] m_rights;
        ISecurityLimitAdmin[] m_limits;
        ISecurityRoleAdmin[] m_roles;

        SecurityInfoEntry(ISecurityRightAdmin[] rights, ISecurityLimitAdmin[] limits, ISecurityRoleAdmin[] roles) {
            this.m_rights = rights;
            this.m_limits = limits;
            this.m_roles = roles;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "SecurityInfoEntry doesn't support aggregation");
        }

        public ISecurityRightAdmin[] getRights() {
            return this.m_rights;
        }

        public ISecurityLimitAdmin[] getLimits() {
            return this.m_limits;
        }

        public ISecurityRoleAdmin[] getRoles() {
            return this.m_roles;
        }
    }

    /**
     * Common state of a right, limit or role item. Right IDs are split by SecurityIDs into a base
     * ID, owner flag and plugin type. The description is looked up once from the subclass's
     * known-info map and then kept. In this base class the map is null, so the description stays
     * null.
     */
    abstract static class AbstractSecurityBase {
        protected boolean m_explicit;
        protected boolean m_inherited;
        protected int m_id;
        protected List m_sources;
        protected String m_obType;
        protected int m_principalID;
        protected String m_rightScope;
        protected String m_principalName;
        private IPluginMgr m_pluginMgr;
        private String m_desc;

        protected AbstractSecurityBase(int id, boolean explicit, boolean isInherited, int principalID, String principalName, String obType, String rightScope, List sources, IPluginMgr pluginMgr) {
            this.m_explicit = explicit;
            this.m_inherited = isInherited;
            this.m_id = id;
            this.m_sources = sources;
            this.m_obType = obType;
            this.m_principalID = principalID;
            this.m_principalName = principalName;
            this.m_rightScope = rightScope;
            this.m_pluginMgr = pluginMgr;
            this.m_desc = null;
        }

        public int getID() {
            return this.m_id;
        }

        public boolean isExplicit() {
            return this.m_explicit;
        }

        public boolean isInherited() {
            return this.m_inherited;
        }

        public String getDescription(Locale locale) {
            // A description that was not found stays null, so the lookup runs again on the next
            // call.
            if (this.m_desc == null) {
                Map knownRights = this.getKnownSecInfo();
                if (knownRights != null) {
                    IRightID knownRight = (IRightID)knownRights.get(new Integer(this.getID()));
                    if (knownRight != null) {
                        this.m_desc = knownRight.getDescription(locale);
                    }
                }
            }

            return this.m_desc;
        }

        public List getSources() {
            return this.m_sources;
        }

        public String getObjectType() {
            return this.m_obType;
        }

        public int getPrincipalID() {
            return this.m_principalID;
        }

        public String getPrincipalName() {
            return this.m_principalName;
        }

        public String getScope() {
            return this.m_rightScope;
        }

        protected Map getKnownSecInfo() {
            return null;
        }

        protected RightDescriptor getRightDescriptor() {
            return new RightDescriptor(this.getBaseID(), this.getRightPluginKind(), this.isOwner(), this.m_rightScope, this.m_obType);
        }

        protected RightIDDescriptor getRightID() {
            return new RightIDDescriptor(this.getBaseID(), this.getRightPluginKind(), this.isOwner());
        }

        public boolean isOwner() {
            return SecurityIDs.isOwnerRight(this.m_id);
        }

        public int getBaseID() {
            return SecurityIDs.getBaseRightID(this.m_id);
        }

        /**
         * Needs the plugin manager: without one it throws InvalidOperation, and a failed lookup is
         * logged and gives null. Role items are built without a plugin manager, so calling this on
         * one throws.
         */
        public String getRightPluginKind() {
            if (this.m_pluginMgr != null) {
                try {
                    return SecurityIDs.getRightKind(this.m_id, this.m_pluginMgr);
                } catch (SDKException e) {
                    if (CacheControllerEx.LOG.isDebugEnabled()) {
                        CacheControllerEx.LOG.debug("SecurityRightAdmin::getRightPluginKind() failed", e);
                    }

                    return null;
                }
            } else {
                if (CacheControllerEx.LOG.isDebugEnabled()) {
                    CacheControllerEx.LOG.debug("SecurityRightAdmin::getRightPluginKind() failed because plugin manager is null");
                }

                throw new SDKRuntimeException.InvalidOperation();
            }
        }

        public int getRightPluginType() {
            return SecurityIDs.getPluginType(this.m_id);
        }
    }

    /**
     * A right item that can also load the known rights of its object back through the controller,
     * to get its description.
     */
    static class SecurityRightAdmin extends AbstractSecurityBase implements ISecurityRightAdmin {
        private boolean m_value;
        private boolean m_valueWithoutExplicitRights;
        private CacheControllerEx m_cacheController;
        private Map m_knownRights;
        private int m_objID;

        /**
         * The granted value comes first, and valueWithoutExplicitRights is what isImplicitGranted
         * reports.
         */
        public SecurityRightAdmin(int id, boolean value, boolean valueWithoutExplicitRights, boolean isExplicit, boolean inherited, List sources, String obType, String rightScope, int principalID, String principalName, IPluginMgr pluginMgr, CacheControllerEx cacheController, int objID) {
            super(id, isExplicit, inherited, principalID, principalName, obType, rightScope, sources, pluginMgr);
            this.m_value = value;
            this.m_cacheController = cacheController;
            this.m_objID = objID;
            this.m_valueWithoutExplicitRights = valueWithoutExplicitRights;
        }

        public boolean isGranted() {
            return this.m_value;
        }

        public void setGranted(boolean granted) {
            this.m_value = granted;
        }

        public boolean isImplicitGranted() {
            return this.m_valueWithoutExplicitRights;
        }

        public boolean isSpecified() {
            return true;
        }

        public RightDescriptor getRightDescriptor() {
            return super.getRightDescriptor();
        }

        public RightIDDescriptor getRightID() {
            return super.getRightID();
        }

        /**
         * Calls back into the controller's getKnownRights for the same object, which may send a
         * request. On success it indexes the rights by ID and keeps the map. A failed status or an
         * exception leaves the map null, so the next call tries again.
         */
        protected Map getKnownSecInfo() {
            if (this.m_knownRights == null && this.m_cacheController != null) {
                try {
                    ISecurityResult result = this.m_cacheController.getKnownRights(this.m_objID);
                    if (0 == result.getStatus()) {
                        IRightID[] rights = (IRightID[])result.getResult();
                        this.m_knownRights = new HashMap(rights.length);

                        for(int i = 0; i < rights.length; ++i) {
                            IRightID right = rights[i];
                            this.m_knownRights.put(new Integer(right.getID()), right);
                        }
                    }
                } catch (SDKException e) {
                    if (CacheControllerEx.LOG.isDebugEnabled()) {
                        CacheControllerEx.LOG.debug("SecurityRightAdmin.getKnownSecInfo failed", e);
                    }
                }
            }

            return this.m_knownRights;
        }
    }

    /**
     * A limit item holding an int value; its description comes from the known limits of its
     * object.
     */
    static class SecurityLimitAdmin extends AbstractSecurityBase implements ISecurityLimitAdmin {
        private int m_value;
        private CacheControllerEx m_cacheController;
        private Map m_knownRights;
        private int m_objID;

        public SecurityLimitAdmin(int id, int value, boolean isExplicit, boolean inherited, List sources, String obType, String rightScope, int principalID, String principalName, IPluginMgr pluginMgr, CacheControllerEx cacheController, int objID) {
            super(id, isExplicit, inherited, principalID, principalName, obType, rightScope, sources, pluginMgr);
            this.m_value = value;
            this.m_cacheController = cacheController;
            this.m_objID = objID;
        }

        public void setValue(int lVal) {
            this.m_value = lVal;
        }

        public int getValue() {
            return this.m_value;
        }

        public RightDescriptor getLimitDescriptor() {
            return super.getRightDescriptor();
        }

        public RightIDDescriptor getLimitID() {
            return super.getRightID();
        }

        /**
         * Same lazy lookup as for rights, but it reads the known limits.
         */
        protected Map getKnownSecInfo() {
            if (this.m_knownRights == null && this.m_cacheController != null) {
                try {
                    ISecurityResult result = this.m_cacheController.getKnownLimits(this.m_objID);
                    if (0 == result.getStatus()) {
                        IRightID[] rights = (IRightID[])result.getResult();
                        this.m_knownRights = new HashMap(rights.length);

                        for(int i = 0; i < rights.length; ++i) {
                            IRightID right = rights[i];
                            this.m_knownRights.put(new Integer(right.getID()), right);
                        }
                    }
                } catch (SDKException e) {
                    if (CacheControllerEx.LOG.isDebugEnabled()) {
                        CacheControllerEx.LOG.debug("SecurityRightAdmin.getKnownSecInfo failed", e);
                    }
                }
            }

            return this.m_knownRights;
        }
    }

    /**
     * A role item with no object type, scope or plugin manager; its title is always null.
     */
    static class SecurityRoleAdmin extends AbstractSecurityBase implements ISecurityRoleAdmin {
        public SecurityRoleAdmin(int id, boolean isExplicit, boolean inherited, List sources, int principalID, String principalName) {
            super(id, isExplicit, inherited, principalID, principalName, (String)null, (String)null, sources, (IPluginMgr)null);
        }

        public String getTitle() {
            return null;
        }
    }

    /**
     * A list of one principal's items plus the per-principal flags that makePrincipalMap works
     * out. All three flags start true and are only ever switched off by the code in this class.
     */
    static class SecurityInfoForPrincipal extends ArrayList implements ISecurityInfoAdmin, List {
        private int m_principalID;
        private String m_principalName;
        private boolean m_isInheritFolder;
        private boolean m_isInheritGroup;
        private boolean m_isInherited;

        public SecurityInfoForPrincipal(int principalID, String principalName) {
            this.m_principalID = principalID;
            this.m_principalName = principalName;
            this.m_isInheritFolder = true;
            this.m_isInheritGroup = true;
            this.m_isInherited = true;
        }

        public int getPrincipalID() {
            return this.m_principalID;
        }

        public String getPrincipalName() {
            return this.m_principalName;
        }

        public boolean isInheritFolderPrincipal() {
            return this.m_isInheritFolder;
        }

        public boolean isInheritGroupPrincipal() {
            return this.m_isInheritGroup;
        }

        public void setInheritFolder(boolean inheritFolder) {
            this.m_isInheritFolder = inheritFolder;
        }

        public void setInheritGroup(boolean inheritGroup) {
            this.m_isInheritGroup = inheritGroup;
        }

        public boolean isInherited() {
            return this.m_isInherited;
        }

        public void setInherited(boolean inherited) {
            this.m_isInherited = inherited;
        }
    }

    /**
     * Holds the known rights and known limits of an object; getKnownRights and getKnownLimits each
     * read one array.
     */
    static class RightDescriptionEntry extends CacheControllerEx.CacheEntry {
        IRightID[] m_rights;
        IRightID[] m_limits;

        RightDescriptionEntry(IRightID[] rights, IRightID[] limits) {
            this.m_rights = rights;
            this.m_limits = limits;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "RightDescriptionEntry doesn't support aggregation");
        }

        public IRightID[] getRights() {
            return this.m_rights;
        }

        public IRightID[] getLimits() {
            return this.m_limits;
        }
    }

    /**
     * Holds every known role; its key ignores the object, so this one entry is shared across
     * objects.
     */
    static class RoleInfoEntry extends CacheControllerEx.CacheEntry {
        IRoleID[] m_roles;

        RoleInfoEntry(IRoleID[] roles) {
            this.m_roles = roles;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "RoleInfoEntry doesn't support aggregation");
        }

        public IRoleID[] getRoles() {
            return this.m_roles;
        }
    }

    static class PluginInfoEntry extends CacheControllerEx.CacheEntry {
        IPluginBasedRightIDs m_rights;

        /**
         * Wraps the meta-plugin arrays and the per-plugin maps in one PluginBasedRightIDs, which
         * getKnownRightsByPlugin returns as it is.
         */
        public PluginInfoEntry(IRightID[] metaPluginRights, IRightID[] metaPluginLimits, HashMap pluginRights, HashMap pluginLimits) {
            this.m_rights = new PluginBasedRightIDs(metaPluginRights, metaPluginLimits, pluginRights, pluginLimits);
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "PluginInfoEntry doesn't support aggregation");
        }

        public IPluginBasedRightIDs getRights() {
            return this.m_rights;
        }
    }

    /**
     * Carries a server failure for one command; batchOutput never stores it in the map and only
     * passes it on inside BatchFailure.
     */
    static class ErrorEntry extends CacheControllerEx.CacheEntry {
        CallFailureResult m_result;

        public ErrorEntry(CallFailureResult result) {
            this.m_result = result;
        }

        void aggregate(CacheControllerEx.CacheEntry entry) {
            CacheControllerEx.LOG.assertTrue(false, "ErrorEntry doesn't support aggregation");
        }

        public CallFailureResult getError() {
            return this.m_result;
        }
    }

    /**
     * Soft reference registered with the controller's queue. It keeps its key, so that once the
     * entry is collected, getCachedEntry can remove the matching map slot.
     */
    private static class CacheRef extends SoftReference {
        private CacheControllerEx.CacheKey m_key;

        public CacheRef(Object referent, CacheControllerEx.CacheKey key, ReferenceQueue q) {
            super(referent, q);
            this.m_key = key;
        }

        public CacheControllerEx.CacheKey getKey() {
            return this.m_key;
        }
    }
}
