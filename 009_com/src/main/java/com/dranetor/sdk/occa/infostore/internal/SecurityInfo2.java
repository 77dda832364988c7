/*
 * Holds the security view of one info object, loading known rights, limits, roles and rights by
 * plugin from the rights admin on first request and caching them in fields. The inherited cache
 * objects are filled in batches that commit or roll back before the rights objects are queried. A
 * load listener built in the constructor is handed to the principal collections: event type 0
 * loads known rights, limits and roles and returns an update event that exposes them, and event
 * type 1 loads explicit principals for objects that are not new. New objects get empty arrays and
 * skip server lookups. Serialization carries only the explicit principals.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Rights, limits and roles are read through the inherited cache and rights fields, which
 * initializeRights is called to prepare before use.
 */
class SecurityInfo2 extends AbstractSecurityInfo implements ISecurityInfo2, IPersistRights, Externalizable
{

    private IInfoObject m_object;
    /**
     * The four known-ID fields stay null until their getter first runs, and are then reused for
     * the life of this instance.
     */
    private IRightID[] m_knownRights;
    private IRightID[] m_knownLimits;
    private IRoleID[] m_knownRoles;
    private IPluginBasedRightIDs m_knownRightsByPlugin;
    private ExplicitPrincipals m_explicitPrincipals;
    private EffectivePrincipals m_effectivePrincipals;
    /**
     * Set only after the known-security-info batch commits, so a failed batch is retried on the
     * next call to loadSecurityInfo.
     */
    private boolean m_isSecInfoLoaded;
    private AbstractSecEventListener m_loadListener;
    /**
     * Built once by the type-0 load and returned for every later event, including type 1.
     */
    private ISecUpdateEvent m_updateEvent;

    /**
     * Used by Externalizable, which leaves every field null until readExternal restores the
     * explicit principals.
     */
    public SecurityInfo2()
    {

    }

    public SecurityInfo2(final IInfoObject obj, final ISecuritySession session) throws SDKException {

        super(session);
        this.m_object = obj;
        this.m_isSecInfoLoaded = false;

        // use the custom listener
        final SecurityInfo2 secInfo = this;
        // Anonymous listener whose load reacts only to event types that isLoaded reports as not
        // yet loaded.
        m_loadListener = new AbstractSecEventListener() {

            public ISecUpdateEvent load(final ISecLoadEvent event) throws SDKException {
                final int eventId = event.getType();
                if (!isLoaded(event.getType())) {
                    SecurityInfo2.this.initializeRights();
                    if (eventId == 0) {
                    	
                        SecurityInfo2.this.getKnownRights(); // loads the known rights info
                        SecurityInfo2.this.getKnownLimits();
                        SecurityInfo2.this.getKnownRoles();

                        // The update event's getters call back into the live getters, so they
                        // return the cached arrays rather than a snapshot.
                        if( m_updateEvent == null ){  // If m_updateEvent is already created, don't recreate
                        	 m_updateEvent = new ISecUpdateEvent(){
  
							public int getType() {
								return eventId;
							}

							public IRightID[] getKnownRights() throws SDKException {
								return secInfo.getKnownRights();
							}

							public IRightID[] getKnownLimits() throws SDKException {
								return secInfo.getKnownLimits();
							}

							public IRoleID[] getKnownRoles() throws SDKException {

								return secInfo.getKnownRoles();
							}
                        };
                        
                        }
                    }
                    else if (eventId == 1) {

                        /* The principals are loaded on demand.
                         * Note: this does not load the effective principals.
                         * This is loaded when they are needed. @see #getEffectivePrincipals().
                         */
                        if (! ((IInternalInfoObject)m_object).isNew()) {
                            // Load the explicit principals only if we are not creating a new entity.
                            if (!m_explicitPrincipals.isLoaded()) {
                                // isUseCacheForAdminRequests always returns false, so this load
                                // never asks the cache layer to use cached results.
                                m_explicitPrincipals.loadPrincipals(m_cacheAdmin, m_rightsAdmin, m_object.getID(), isUseCacheForAdminRequests());
                            }
                        }
                    }
                }

                // For a type-1 event handled before any type-0 event, this is still null.
                return m_updateEvent;
            }
            
        };
    }

    /**
     * Constant false, and the setter ignores its argument, so every admin batch in this class
     * starts with batch(false).
     */
    public synchronized boolean isUseCacheForAdminRequests()
    {
        return false;
    }

    public synchronized void setUseCacheForAdminRequests(final boolean useCacheForAdminRequests)
    {
      //Deprecated method
    }

    /**
     * Caches the right for this object in one batch, then asks the rights object, and only a
     * result equal to 2 returns true. On failure the batch is rolled back, and non-SDK throwables
     * are wrapped in SDKException.ExceptionWrapper.
     */
    public boolean checkRight(final int right, final Object typeDepSecCtxObj, final boolean useCache) throws SDKException
    {
        initializeRights();
        m_cache.batch(useCache);
        try {
            m_cache.cacheRight(right, typeDepSecCtxObj, m_object.getID());
            m_cache.commit();
        } catch (final SDKException e){
            m_cache.rollback();
            throw e;
        } catch (final Throwable e) {
            m_cache.rollback();
            final SDKException sdke = new SDKException.ExceptionWrapper(e);
            throw sdke;
        }
        return (m_rights.checkRight(right, typeDepSecCtxObj, m_object.getID()) == 2);
    }

    /**
     * Same batch, commit and rollback pattern as the single-argument check, but uses the admin
     * cache and admin rights for the given principal.
     */
    public boolean checkRight(final int right, final Object typeDepSecCtxObj, final int principalID, final boolean useCache) throws SDKException
    {
        initializeRights();
        m_cacheAdmin.batch(useCache);
        try {
            m_cacheAdmin.cacheRight(right, typeDepSecCtxObj, principalID, m_object.getID());
            m_cacheAdmin.commit();
        } 
        catch (final SDKException e){
            m_cacheAdmin.rollback();
            throw e;
        }
        catch (final Throwable e) {
            m_cacheAdmin.rollback();
            final SDKException sdke = new SDKException.ExceptionWrapper(e);
            throw sdke;
        }
        return (m_rightsAdmin.checkRight(right, typeDepSecCtxObj, principalID, m_object.getID())== 2);
    }

    // Method checkRights.

    public boolean[] checkRights(final int[] rights, final Object[] typeDepSecCtxObjs, final boolean useCache) throws SDKException
    {
        // Both arrays must be non-null and equally long, and rights must be non-empty, e.g. three
        // rights with two context objects throws InvalidArg. Individual context entries may be
        // null.
        if (rights == null || rights.length == 0 || typeDepSecCtxObjs == null || rights.length != typeDepSecCtxObjs.length) {
            throw new SDKException.InvalidArg();
        }
        final boolean[] granted = new boolean[rights.length];
        initializeRights();
        // The lock covers only batching and commit; the per-index reads below run after the lock
        // is released.
        synchronized (m_cache) {
            m_cache.batch(useCache);
            try {
                for (int i = 0; i < rights.length; i++) {
                    m_cache.cacheRight(rights[i], typeDepSecCtxObjs[i], this.m_object.getID());
                }
                m_cache.commit();
            } 
            catch (final SDKException e)
            {
            	m_cache.rollback();
                throw e;
            }
            catch (final Throwable e) {
                m_cache.rollback();
                final SDKException sdke = new SDKException.ExceptionWrapper(e);
                throw sdke;
            }
        }

        // One read per index, so granted[i] answers rights[i] with typeDepSecCtxObjs[i].
        for (int i = 0; i < rights.length; i++) {
            granted[i] = (m_rights.checkRight(rights[i], typeDepSecCtxObjs[i], this.m_object.getID()) == 2);
        }
        return granted;
    }

    // Method checkRights.

    public boolean[] checkRights(final int[] rights, final Object[] typeDepSecCtxObjs, final int principalID, final boolean useCache) throws SDKException
    {
        if (rights == null || rights.length == 0 || typeDepSecCtxObjs == null || rights.length != typeDepSecCtxObjs.length) {
            throw new SDKException.InvalidArg();
        }
        final boolean[] granted = new boolean[rights.length];
        initializeRights();
        synchronized (m_cacheAdmin) {
            m_cacheAdmin.batch(useCache);
            try {
                for (int i = 0; i < rights.length; i++) {
                    m_cacheAdmin.cacheRight(rights[i], typeDepSecCtxObjs[i], principalID, this.m_object.getID());
                }
                m_cacheAdmin.commit();
            } 
            catch (final SDKException e){
                m_cacheAdmin.rollback();
                throw e;
            }
            catch (final Throwable e) {
                m_cacheAdmin.rollback();
                final SDKException sdke = new SDKException.ExceptionWrapper(e);
                throw sdke;
            }
        }

        for (int i = 0; i < rights.length; i++) {
            granted[i] = (m_rightsAdmin.checkRight(rights[i], typeDepSecCtxObjs[i], principalID, this.m_object.getID()) == 2);
        }
        return granted;
    }

    public IEffectivePrincipals getEffectivePrincipals() throws SDKException
    {
        if (m_effectivePrincipals == null) {
            // Passes the known rights, limits and roles fields as they stand; this method does not
            // load them.
            final EffectivePrincipals principals = new EffectivePrincipals(m_knownRights, m_knownLimits, m_knownRoles,
                    m_session,m_object.getID(),m_loadListener);
        	

            // Load the security info for the principals
            initializeRights();
            principals.loadPrincipals(m_cacheAdmin, m_rightsAdmin, m_object.getID(), isUseCacheForAdminRequests());
            // Assigned only after loadPrincipals returns, so a failed load leaves the field null
            // and the next call tries again.
            m_effectivePrincipals = principals;
        }
        return m_effectivePrincipals;
    }

    public IEffectivePrincipal getAnyPrincipal(final int anyPrincipalID) throws SDKException {
        initializeRights();
        // A new principal with an empty name is built and loaded on every call; nothing is cached.
        final EffectivePrincipal op = new EffectivePrincipal(anyPrincipalID, "",m_knownRights,
                m_knownLimits, m_knownRoles,m_session,m_object.getID(),m_loadListener);
        op.loadSecurityInfo(m_cacheAdmin, m_rightsAdmin, m_object.getID(), isUseCacheForAdminRequests());
        return op;
    }

    public IExplicitPrincipals getExplicitPrincipals() throws SDKException
    {
        if (m_explicitPrincipals == null) {
            // Created without loading; its contents arrive later through the listener's type-1
            // event.
            m_explicitPrincipals = new ExplicitPrincipals(m_knownRights, m_knownLimits, m_knownRoles,
            		m_session,m_object.getID(),m_loadListener);
        }
        return m_explicitPrincipals;
    }



    public IPluginBasedRightIDs getKnownRightsByPlugin() throws SDKException
    {
        initializeRights();
        if (m_knownRightsByPlugin == null )
        {
            // A new object gets an empty plugin-rights set with no server call.
            if (((IInternalInfoObject)m_object).isNew()) {
                m_knownRightsByPlugin = new PluginBasedRightIDs(new IRightID[0],
                        new IRightID[0], new HashMap(), new HashMap());
            }
            else {
                // Primes the admin cache with known security info and rights by plugin before the
                // rights admin reads them.
                final int objID = loadSecurityInfo();
                ISecurityResult result = this.m_rightsAdmin.getKnownRightsByPlugin(objID);
                m_knownRightsByPlugin = new PluginBasedRightIDs((IPluginBasedRightIDs)result.getResult());
            }
        }
        return m_knownRightsByPlugin;
    }

    public void saveRights(final IRightsAdmin rightsAdmin) throws SDKException
    {
        // Always throws; saving goes through saveRights2.
        throw new SDKException.NotImplemented("SecurityInfo2.saveRights()");
    }

    public void saveRights2(final ISecRightsAdmin rightsAdmin) throws SDKException
    {
        // Nothing is saved when the explicit principals were never created or deserialized.
        if( this.m_explicitPrincipals != null ) {
            this.m_explicitPrincipals.saveRights(rightsAdmin, m_object.getID() );
        }
    }
        public IRightID[] getKnownRights() throws SDKException
        {
     
            initializeRights();
        if (m_knownRights == null) {
            if ( ((IInternalInfoObject)m_object).isNew() ) {
                m_knownRights = new RightID[0];
            }
            else {
                int objID = loadSecurityInfo();
                ISecurityResult result = this.m_rightsAdmin.getKnownRights(objID);
                IRightID[] rights = (IRightID[])result.getResult();
                m_knownRights = new RightID[rights.length];
                // Copies into a RightID array, so each returned element must be a RightID or the
                // copy throws ArrayStoreException.
                System.arraycopy(rights, 0, m_knownRights, 0, rights.length);
            }
        }
        return m_knownRights;
    }

    /**
     * @return Returns the objID.
     */
    private int loadSecurityInfo() throws SDKException
    {
        int objID;
        // New objects are identified by their security surrogate, others by their own ID.
        final IInternalInfoObject obj = (IInternalInfoObject)m_object;

        if( obj.isNew() ) {
            objID = obj.getSecuritySurrogate();
        }
        else {
            objID = obj.getID();
        }

        if (! m_isSecInfoLoaded) {
            m_cacheAdmin.batch(isUseCacheForAdminRequests());
            try {
                // Both cache requests share one batch, so both are committed together or both are
                // rolled back.
                m_cacheAdmin.cacheKnownSecurityInfo(objID);
                m_cacheAdmin.cacheKnownRightsByPlugin(objID);
                m_cacheAdmin.commit();
            } 
            catch (final SDKException e){
                m_cacheAdmin.rollback();
                throw e;
            }
            catch (final Throwable e) {
                m_cacheAdmin.rollback();
                final SDKException sdke = new SDKException.ExceptionWrapper(e);
                throw sdke;
            }
            m_isSecInfoLoaded = true;
        }
        return objID;
    }

    public IRightID[] getKnownLimits() throws SDKException
    {
       
        initializeRights();
        if (m_knownLimits == null) {
            if (((IInternalInfoObject)m_object).isNew()) {
                m_knownLimits = new RightID[0];
            }
            else {
                int objID = loadSecurityInfo();
                ISecurityResult result = this.m_rightsAdmin.getKnownLimits(objID);
                // Stored as returned, without the copy that getKnownRights makes.
                m_knownLimits = (IRightID[])result.getResult();
            }
        }
        return m_knownLimits;
    }

    public IRoleID[] getKnownRoles() throws SDKException
    {
    
        initializeRights();
        if (m_knownRoles == null) {
            // Roles are fetched for new objects too, because the roles request takes no object ID.
            if( ! ((IInternalInfoObject)m_object).isNew() ) {
                loadSecurityInfo(); // force loading of changed security info
            }
            ISecurityResult result = this.m_rightsAdmin.getKnownRoles();
            m_knownRoles = (IRoleID[])result.getResult();
        }
        return m_knownRoles;
    }

    /**
     * Returns true without any check for a plugin-specific right whose plugin type differs from
     * this object's type. Other rights are checked with the cache enabled and a null context. For
     * example, a plugin right for type 5 on an object of type 5 is checked, but on an object of
     * type 7 it passes.
     */
    public boolean checkPluginRight(final int rightid) throws SDKException
    {
        final IInternalInfoObject obj = (IInternalInfoObject)m_object;
        boolean checkThisObjType = false;
        // If the right is not a plugin right, then we call the ordinary check for any right.
        // If it is a plugin right, then the caller must know exactly which plugin the right is for.
        if (! SecurityIDs.isPluginSpecificRight(rightid)){
            checkThisObjType = true;
        } else {
            // If it is a plugin right, we check if the object type is the plugin type of the right.
            if (obj.getObjType() == SecurityIDs.getPluginType(rightid)){
                checkThisObjType = true;
            } else {
                checkThisObjType = false;
            }
        }
        if (checkThisObjType)
            return checkRight(rightid, null, true);
        else
            return true;
    }

    /**
     * @return Returns the object.
     */
    IInfoObject getObject() {
        return m_object;
    }

    /**
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        // Only the explicit principals are written, so after readExternal the object, session and
        // cached IDs remain null.
        out.writeObject(this.m_explicitPrincipals);
    }

    /**
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in) throws IOException,
            ClassNotFoundException {
        m_explicitPrincipals = (ExplicitPrincipals) in.readObject();
    }

    void initFromSerialization(final ISecurityInfo2 deltaSecurityInfo)
            throws SDKException {
        // Shares the delta's explicit principals instance instead of copying it; the cast throws
        // ClassCastException for other ISecurityInfo2 implementations.
        this.m_explicitPrincipals = ((SecurityInfo2) deltaSecurityInfo).m_explicitPrincipals;
    }
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SecurityInfo2");

/**
 * Boolean.getBoolean returns true only when the system property "preloadingExplicit" is set to
 * "true", ignoring case.
 */
private static final boolean s_preloadExplicit = Boolean.getBoolean("preloadingExplicit");	
}
