package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ICacheController;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRights;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Private implementation of ISecurityInfo. */
class SecurityInfo implements ISecurityInfo, IPersistRights, ObjectPrincipal.IRightsHelper,
        Externalizable
{

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.infostore.internal.SecurityInfo");

    IInfoObject getObject()
    {
        return m_object;
    }

    protected static final String Any_TYPE = "Any"; // SUPPRESS CHECKSTYLE
    protected static final String This_TYPE = ""; // SUPPRESS CHECKSTYLE
    protected ISecuritySession m_session;
    protected IRights m_rights;
    protected IRightsAdmin m_rightsAdmin;
    protected ICacheController m_cache;
    protected ICacheControllerAdmin m_cacheAdmin;
    protected ISecRightsAdmin m_rightsAdmin2;
    protected ISecCacheControllerAdmin m_cacheAdmin2;

    private IInfoObject m_object;
    private String m_myProgID;
    private IRightID[] m_knownRights;
    private IRightID[] m_knownLimits;
    private HashMap m_knownRoles;
    private String[] m_progIDs;
    private ObjectPrincipals m_principals;


    /** constructor: explicitly for Externalizable. */
    public SecurityInfo()
    {
    }


    /** constructor */
    public SecurityInfo(IInfoObject obj, ISecuritySession session)
    {
        m_session = session;
        m_object = obj;
        try
        {
            // If the prog ID cannot be read, it stays null. addRightToResult then treats every
            // plugin as foreign, and null is passed as the prog ID to the preload and load calls.
            m_myProgID = m_object.getProgID();
        }
        catch (SDKException ignore)
        {
            ;
        }
    }


    // impl ISecurityInfo

    /** does name's user or group have this right? */
    public boolean checkRight(int right) throws SDKException
    {
        initializeRights();
        // Only a result of exactly 2 counts as granted; every other value gives false. The object
        // is addressed as "#" followed by its numeric ID.
        return ((m_rights.checkBool(right, "#" + m_object.getID(), This_TYPE) == 2)); //$NON-NLS-1$
    }

    /** does name's user or group have this system right? */
    public boolean checkSystemRight(int right) throws SDKException
    {
        if (SecurityIDs.isPluginSpecificRight(right))
        {
            throw new SDKException.InvalidRightKind(right);
        }
        return checkRight(right);
    }

    /** does name's user or group have this access right? */
    public boolean checkCustomRight(int right, String kind) throws SDKException
    {
        // either pass the right along as a random right or (if given the
        // generic ID from SecurityIDs) convert to a plugin-specific ID
        int obtype = getObjectType(m_session, kind);
        int realRightID = right; // assume it works as is
        // A plugin-specific right already carries its type and must match the kind's type. A
        // generic right is converted to the kind's own ID.
        if (SecurityIDs.isPluginSpecificRight(right))
        {
            int _obtype = SecurityIDs.getPluginType(right);
            if (obtype != _obtype)
            {
                throw new SDKException.InvalidRightKind(right);
            }
        }
        else
        {
            realRightID = SecurityIDs.getAuthenticRightID(right, obtype);
        }
        return checkRight(realRightID);
    }


    /**
     * are each of these rights granted to the user or group?
     *
     * @param rights
     *            (int Array) Right list to test against the Name's security
     *            profile for this object.
     */
    public boolean[] checkRights(int[] rights) throws SDKException
    {
        return checkRights(rights, false);
    }

    /**
     * are each of these rights granted to the user or group?
     *
     * @param rights
     *            (int Array) Right list to test against the Name's security
     *            profile for this object.
     */
    public boolean[] checkRights(int[] rights, boolean useCache) throws SDKException
    {
        // Null or empty input is rejected before any cache work starts.
        if (rights == null || rights.length == 0)
        {
            throw new SDKException.InvalidArg();
        }

        boolean[] ret = new boolean[rights.length];
        initializeRights();
        String objectID = "#" + m_object.getID(); //$NON-NLS-1$
        // throw the checkRights into a transaction on the cache
        synchronized (m_cache)
        {
            // cacheBool queues every right inside one batch that is committed as a unit. A failure
            // rolls the batch back, and non-SDK throwables are wrapped so callers only see
            // SDKException. The checkBool reads below run after the lock is released.
            m_cache.batch(useCache);
            try
            {
                for (int i = 0; i < rights.length; i++)
                {
                    m_cache.cacheBool(rights[i], objectID, This_TYPE);
                }
                m_cache.commit();
            }
            catch (SDKException e)
            {
                m_cache.rollback();
                throw e;
            }
            catch (Throwable t)
            {
                m_cache.rollback();
                SDKException sdke = new SDKException.ExceptionWrapper(t);

                throw sdke;
            }
        }
        // put the result into the array
        for (int i = 0; i < rights.length; i++)
        {
            ret[i] = ((m_rights.checkBool(rights[i], objectID, This_TYPE) == 2));
        }
        return ret;
    }


    /**
     * execute a list of system rights against the principal and return whether
     * execution was granted.
     *
     * @param rights
     *            (int Array) a list of right ID. More than one right can be
     *            provided so the user need not wait a full round-trip each time
     *            a right is checked.
     * @throws SDKException.InvalidRightKind
     *             if a right is plugin-specific.
     */
    public boolean[] checkSystemRights(int[] rights, boolean useCache) throws SDKException
    {
        // reject plugin-specific rights
        for (int i = 0; i < rights.length; i++)
        {
            // The whole array is checked before any right is evaluated, so one plugin-specific
            // entry fails the call with no results.
            if (SecurityIDs.isPluginSpecificRight(rights[i]))
            {
                throw new SDKException.InvalidRightKind(rights[i]);
            }
        }

        return checkRights(rights, useCache);
    }

    /**
     * execute a list of access rights against the principal and return whether
     * execution was granted.
     *
     * @param rights
     *            (int Array) a list of right ID. More than one right can be
     *            provided so the user need not wait a full round-trip each time
     *            a right is checked.
     * @param kinds
     *            (String Array) a list of kind (plugin id)
     * @throws SDKException.InvalidArg
     *             if the rights are empty or the lists differ in length.
     */
    public boolean[] checkCustomRights(int[] rights, String[] kinds, boolean useCache)
            throws SDKException
    {
        if (rights == null || rights.length == 0)
        {
            throw new SDKException.InvalidArg();
        }

        // Rights and kinds are paired by index, so the two lengths must match.
        if (rights.length != kinds.length)
        {
            throw new SDKException.InvalidArg();
        }

        boolean[] ret = new boolean[rights.length];
        initializeRights();
        String objectID = "#" + m_object.getID(); //$NON-NLS-1$
        int[] realRights = new int[rights.length];

        // throw the checkRights into a transaction on the cache
        synchronized (m_cache)
        {
            m_cache.batch(useCache);
            try
            {
                for (int i = 0; i < realRights.length; i++)
                {
                    // Every entry goes through getAuthenticRightID with the type of its own kind,
                    // whether or not it is plugin-specific. The type is looked up once per entry,
                    // and a failure there also rolls the batch back.
                    realRights[i] = SecurityIDs.getAuthenticRightID(rights[i], getObjectType(
                            m_session, kinds[i]));
                }

                for (int i = 0; i < realRights.length; i++)
                {
                    m_cache.cacheBool(realRights[i], objectID, This_TYPE);
                }
                m_cache.commit();
            }
            catch (SDKException e)
            {
                m_cache.rollback();
                throw e;
            }
            catch (Throwable t)
            {
                m_cache.rollback();
                SDKException sdke = new SDKException.ExceptionWrapper(t);

                throw sdke;
            }
        }
        // put the result into the array
        for (int i = 0; i < realRights.length; i++)
        {
            ret[i] = ((m_rights.checkBool(realRights[i], objectID, This_TYPE) == 2));
        }
        return ret;
    }


    /**
     * Access the list of all users that have rights on this object. By default,
     * this method will eagerly read all the principals on this object!
     */
    public IObjectPrincipals getObjectPrincipals() throws SDKException
    {
        // Mode 2 is the default, so the full rights are read eagerly.
        return getObjectPrincipals(2);
    }

    public IObjectPrincipals getObjectPrincipals(int flag) throws SDKException
    {
        if (m_principals == null)
        {
            // attempt to load the rights
            loadRights(flag);
        }
        else
        {
            // if rights matches, then won't reload.
            if (flag > m_principals.getType())
            {
                // a higher mode was requested, reload.
                loadRights(flag);
            }
        }

        // returns the rights that it has.
        return (IObjectPrincipals)m_principals;
    }

    public IObjectPrincipals newObjectPrincipals() throws SDKException
    {
        // An existing list is returned as is, whatever mode it was loaded in. A new list starts in
        // mode 1 and reads nothing from the server.
        if (m_principals == null)
        {
            m_principals = new ObjectPrincipals(getKnownRights(), getKnownLimits(), getKnownRoles(),
                    m_session, 1, this);
        }
        return (IObjectPrincipals)m_principals;
    }

    /**
     * Access this object's rights for the principal with the given ID.
     */
    public IObjectPrincipal getAnyPrincipal(int id) throws SDKException
    {
        initializeRights();
        ObjectPrincipal op = new ObjectPrincipal(id, This_TYPE, getKnownRights(), getKnownLimits(),
                getKnownRoles(), m_session, this, true);
        // The preload runs inside a cache batch that must commit before loadRights reads. A
        // failure anywhere, including in loadRights after the commit, calls rollback and rethrows
        // as SDKException.
        m_cacheAdmin.batch();
        try
        {
            op.preloadRights(m_cacheAdmin, m_object.getID(), m_myProgID);
            m_cacheAdmin.commit();
            op.loadRights(m_rightsAdmin, m_object.getID(), m_myProgID);
        }
        catch (SDKException e)
        {
            m_cacheAdmin.rollback();
            throw e;
        }
        catch (Throwable t)
        {
            m_cacheAdmin.rollback();
            SDKException sdke = new SDKException.ExceptionWrapper(t);

            throw sdke;
        }
        return op;
    }


    /** save the rights in the BOStore. user typically would not call. */
    public void saveRights(IRightsAdmin dest) throws SDKException
    {
        // if the principal list is null, then nothing had been loaded
        // implying that no modification could have occurred
        if (m_principals != null)
        {
            // Both the Any and This types are written for the same object ID.
            m_principals.saveRights(dest, m_object.getID(), Any_TYPE);
            m_principals.saveRights(dest, m_object.getID(), This_TYPE);
        }
    }


    /**
     * save the rights 2 in the BOStore.
     *
     * @throws SDKException
     *             if an error occurs during the saving process.
     */
    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException
    {
        // if the principal list is null, then nothing had been loaded
        // implying that no modification could have occurred
        if (m_principals != null)
        {
            // Same order as saveRights: the Any type first, then the This type.
            m_principals.saveRights2(rightsAdmin, m_object.getID(), Any_TYPE);
            m_principals.saveRights2(rightsAdmin, m_object.getID(), This_TYPE);
        }
    }


    public IRightID[] getKnownRights() throws SDKException
    {
        initializeRights();

        // This is computed once per instance and then cached. The array comes from a HashSet, so
        // its order is not fixed.
        if (m_knownRights == null)
        {
            HashSet result = new HashSet();

            HashSet unAddedSystemRights = new HashSet();
            String[] progIDs = getProgIDsWithCustomRights();
            IPluginMgr pluginMgr = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("",
                    m_session);
            for (int i = 0; i < progIDs.length; ++i)
            {
                String progID = progIDs[i];
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(progID);
                IInternalPluginInfo internal = (IInternalPluginInfo)pluginInfo;
                IPluginSecurityInfo pluginSecurityInfo = pluginInfo.getSecurityInfo();
                IRightID[] knownRights = pluginSecurityInfo.getKnownRights();
                boolean useOnlyOwnRight = internal.isUseOnlyOwnRights();

                for (int j = 0; j < knownRights.length; j++)
                {
                    IRightID knownRight = knownRights[j];

                    addRightToResult(progID, result, knownRight, useOnlyOwnRight,
                            unAddedSystemRights);
                }
            }

            // Deferred system rights are merged only after every plugin has been seen.
            addToResult(result, unAddedSystemRights);
            m_knownRights = (IRightID[])result.toArray(new IRightID[result.size()]);
        }
        return m_knownRights;
    }

    public IRightID[] getKnownLimits() throws SDKException
    {
        initializeRights();

        // see if the knownLimits is null
        if (m_knownLimits == null)
        {
            HashSet result = new HashSet();

            HashSet unAddedSystemLimits = new HashSet();

            // get all the progIDs that have CustomRights on this object
            String[] progIDs = getProgIDsWithCustomRights();

            // get the plugin manager
            IPluginMgr pluginMgr = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("",
                    m_session);

            // get all the knownLimits.
            for (int i = 0; i < progIDs.length; ++i)
            {
                String progID = progIDs[i];
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(progID);
                IInternalPluginInfo internal = (IInternalPluginInfo)pluginInfo;
                IPluginSecurityInfo pluginSecurityInfo = pluginInfo.getSecurityInfo();
                IRightID[] knownLimits = pluginSecurityInfo.getKnownLimits();
                boolean useOnlyOwnRight = internal.isUseOnlyOwnRights();

                for (int j = 0; j < knownLimits.length; j++)
                {
                    IRightID knownLimit = knownLimits[j];

                    addRightToResult(progID, result, knownLimit, useOnlyOwnRight,
                            unAddedSystemLimits);
                }
            }

            addToResult(result, unAddedSystemLimits);

            // set the member variables appropriately.
            m_knownLimits = (IRightID[])result.toArray(new IRightID[result.size()]);
        }
        return m_knownLimits;
    }

    /**
     * Rules: rights of this object's own plugin are always added. A foreign plugin adds all its
     * rights unless it uses only its own rights. In that case only its plugin-specific rights go
     * in directly, and its system rights are collected in the last set for addToResult. The last
     * parameter holds rights as well as limits.
     */
    private void addRightToResult(String progID, Set result, IRightID rightToBeAdded,
            boolean useOnlyOwnRight, Set unAddedSystemLimits)
    {
        // if I am the object and it belongs to me, add unconditionally.
        if (progID.equals(m_myProgID))
        {
            result.add(rightToBeAdded);
        }
        else
        {
            // current plugin is of foreign origin
            if (!useOnlyOwnRight)
            {
                // avoid duplicates
                if (!result.contains(rightToBeAdded))
                {
                    result.add(rightToBeAdded);
                }
            }
            else
            {
                // current plugin uses only its own rights:
                // plugin-specific rights are added, system rights are deferred
                if (SecurityIDs.isPluginSpecificRight(rightToBeAdded.getID()))
                {
                    result.add(rightToBeAdded);
                }
                else
                {
                    unAddedSystemLimits.add(rightToBeAdded);
                }
            }
        }
    }

    private HashMap getKnownRoles() throws SDKException
    {
        initializeRights();

        if (m_knownRoles == null)
        {
            // The map is keyed by the plugin's role. When several plugins define the same role,
            // they share one custom Role, and addPluginRights adds each plugin's rights to it. The
            // capacity is sized to IRole.ALL_ROLES.
            m_knownRoles = new HashMap(IRole.ALL_ROLES.length);

            String[] progIDs = getProgIDsWithCustomRights();
            IPluginMgr pluginMgr = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("",
                    m_session);
            for (int progIDCount = 0; progIDCount < progIDs.length; progIDCount++)
            {
                String progID = progIDs[progIDCount];
                IPluginInfo pluginInfo = pluginMgr.getPluginInfo(progID);
                IPluginSecurityInfo pluginSecurityInfo = pluginInfo.getSecurityInfo();
                IPluginRole[] pluginRoles = pluginSecurityInfo.getPluginRoles();
                for (int pluginRolesCount = 0; pluginRolesCount < pluginRoles.length; pluginRolesCount++)
                {
                    // this is the plugin role..we want to get the role from it
                    IRole pluginRole = pluginRoles[pluginRolesCount].getRole();
                    IPersistRole persistRole = (IPersistRole)pluginRole;
                    IRightID[] rightIDs = pluginRoles[pluginRolesCount].getRights();

                    // lets see if the known roles map already has our role
                    IRole customRole = (IRole)m_knownRoles.get(pluginRole);

                    // it does not have a custom role for this guy.
                    // lets just take this pluginRole and add it to our map
                    if (customRole == null)
                    {
                        // make a new role out of this and use it as our own.
                        customRole = Role.makeRole(persistRole.getID(), persistRole
                                .getDescriptionID());
                        m_knownRoles.put(pluginRole, customRole);
                    }

                    IInternalPluginInfo internal = (IInternalPluginInfo)pluginInfo;

                    // lets create this as a set first
                    Set effectiveRights = new HashSet();
                    Set unAddedSystemRights = new HashSet();
                    for (int i = 0; i < rightIDs.length; i++)
                    {
                        IRightID rightID = rightIDs[i];

                        addRightToResult(progID, effectiveRights, rightID, internal
                                .isUseOnlyOwnRights(), unAddedSystemRights);
                    }

                    // Deferred system rights join this plugin's role rights only after all of its
                    // own rights are in.
                    addToResult(effectiveRights, unAddedSystemRights);

                    // we have our custom role, lets add the right...
                    IPersistRole customPersistRole = (IPersistRole)customRole;
                    customPersistRole.addPluginRights((IRightID[])effectiveRights
                            .toArray(new IRightID[effectiveRights.size()]));

                } // end roles loop
            } // end plugin loop
        }
        return m_knownRoles;
    }

    private static void addToResult(Set result, Set unadded)
    {
        Iterator iter = unadded.iterator();
        while (iter.hasNext())
        {
            Object o = iter.next();

            // avoid duplicates
            if (!result.contains(o))
            {
                result.add(o);
            }
        }
    }

    private String[] getProgIDsWithCustomRights() throws SDKException
    {
        if (m_progIDs == null)
        {
            ArrayHolder holder = new ArrayHolder();
            // if it is a new object, we need to use the surrogate instead.
            IInternalInfoObject obj = (IInternalInfoObject)m_object;
            // The result is cached for the life of this instance. It keeps the surrogate's list
            // even after the object stops being new.
            int id = obj.isNew() ? obj.getSecuritySurrogate() : obj.getID();
            m_rightsAdmin.getProgIdsWithCustomRights("#" + id, This_TYPE, holder); //$NON-NLS-1$
            m_progIDs = (String[])holder.get();
        }
        return m_progIDs;
    }


    /**
     * Loads all the rights for the object.
     *
     * @param rightsMode
     */
    private void loadRights(int rightsMode) throws SDKException
    {
        initializeRights();
        // either we just need to create our list, or
        // rights has been read, but we need a different mode.
        if (m_principals == null)
        {
            // create the vector
            m_principals = new ObjectPrincipals(getKnownRights(), getKnownLimits(), getKnownRoles(),
                    m_session, rightsMode, this);
        }
        else
        {
            // if previous rights have been read,
            // just set the type to specify the rights
            m_principals.setType(rightsMode);
        }
        int id = m_object.getID();
        // Mode 1 loads only explicit rights and CALs. Any other mode preloads through the cache
        // admin and then loads the rights.
        if (rightsMode == 1)
        {
            m_principals.loadExplicitRights(m_cacheAdmin, m_rightsAdmin, id);
            m_principals.loadExplicitCALs(m_cacheAdmin2, m_rightsAdmin2, id);
        }
        else
        {
            m_principals.preloadRights(m_cacheAdmin, m_rightsAdmin, id, m_myProgID);
            m_principals.loadRights(m_rightsAdmin, id, m_myProgID);
        }
    }


    /**
     * Does the subject of this proxy have the plugin right in question?
     *
     * @returns check result
     * @param rightID
     *            the plugin right ID
     */
    public boolean checkPluginRight(int rightID) throws SDKException
    {
        // plugin-specific rights of another object type are not checked here
        // and count as granted.
        boolean checkThisObjType = true;
        IInternalInfoObject obj = (IInternalInfoObject)m_object;
        // A plugin-specific right for another object type returns true without asking the server.
        // System rights and rights of this object's type are always checked.
        if (SecurityIDs.isPluginSpecificRight(rightID)
                && obj.getObjType() != SecurityIDs.getPluginType(rightID))
        {
            checkThisObjType = false;
        }

        if (checkThisObjType)
        {
            return checkRight(rightID);
        }

        return true;
    }


    public static int getObjectType(ISecuritySession session, String kind) throws SDKException
    {
        // Each call builds an info store from the session's APS name to reach the plugin manager;
        // kind is looked up as a prog ID.
        IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory()
                .makeOCCA(session.getAPSName(), session);
        IPluginMgr pluginMgr = infoStore.getPluginMgr();
        IPluginInfo pluginInfo = pluginMgr.getPluginInfo(kind);
        return pluginInfo.getType();
    }

    /**
     * Allows ObjectPrincipal to load first the effective rights and then the
     * rights 2 when needed.
     */
    public void loadRights(ObjectPrincipal principal) throws SDKException
    {
        // Effective rights are loaded once per principal. Rights 2 are fetched again on every call
        // for an object that is not new.
        if (!principal.isEffectiveRightsLoaded())
        {
            m_cacheAdmin.batch();
            try
            {
                principal.preloadRights(m_cacheAdmin, m_object.getID(), m_myProgID);
                m_cacheAdmin.commit();
                principal.loadRights(m_rightsAdmin, m_object.getID(), m_myProgID);
            }
            catch (SDKException e)
            {
                m_cacheAdmin.rollback();
                throw e;
            }
            catch (Throwable t)
            {
                m_cacheAdmin.rollback();
                SDKException sdke = new SDKException.ExceptionWrapper(t);

                throw sdke;
            }
        }

        // rights 2 are only loaded for objects that are not new
        if (!((InfoObject)m_object).isNew())
        {
            m_cacheAdmin2.batch();
            try
            {
                principal.preloadRights2(m_cacheAdmin2, m_object.getID());
                m_cacheAdmin2.commit();
                principal.loadRights2(m_rightsAdmin2, m_object.getID());
            }
            catch (SDKException e)
            {
                m_cacheAdmin2.rollback();
                throw e;
            }
            catch (Throwable t)
            {
                m_cacheAdmin2.rollback();
                SDKException sdke = new SDKException.ExceptionWrapper(t);

                throw sdke;
            }
        }
    }


    // impl java.io.Externalizable

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order must match readExternal. The session, the object and the security
        // handles are not written. A deserialized instance therefore has no session, and methods
        // that call initializeRights cannot run on it. initFromSerialization reads only its
        // principals and known arrays.
        out.writeObject(m_principals);
        out.writeObject(m_knownRights);
        out.writeObject(m_knownLimits);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        m_principals = (ObjectPrincipals)in.readObject();
        m_knownRights = (IRightID[])in.readObject();
        m_knownLimits = (IRightID[])in.readObject();
    }

    void initFromSerialization(ISecurityInfo deltaSecurityInfo) throws SDKException
    {
        ObjectPrincipals deltaPrincipals = ((SecurityInfo)deltaSecurityInfo).m_principals;
        // Known rights and limits are copied from the delta before the principals are created
        // below. When those arrays are non-null, getKnownRights and getKnownLimits return them
        // instead of asking the plugins again. Roles are still computed from this object's
        // plugins.
        m_knownRights = ((SecurityInfo)deltaSecurityInfo).m_knownRights;
        m_knownLimits = ((SecurityInfo)deltaSecurityInfo).m_knownLimits;
        if (deltaPrincipals != null)
        {
            // a new object gets fresh principals instead of loading them.
            ObjectPrincipals objPrincipals = ((IInternalInfoObject)m_object).isNew() ? (ObjectPrincipals)newObjectPrincipals()
                    : (ObjectPrincipals)getObjectPrincipals(deltaPrincipals.getType());
            objPrincipals.initFromSerialization(deltaPrincipals, m_knownRights, m_knownLimits);
        }
    }


    /** get and cache the security objects from the session */
    private void initializeRights() throws SDKException
    {
        // m_rights alone marks the handles as fetched. Every method that uses them calls this
        // first, and it requires m_session.
        if (m_rights == null)
        {
            m_rights = m_session.getRights();
            m_rightsAdmin = m_session.getRightsAdmin();
            m_cacheAdmin = m_session.getSecCacheAdmin();
            m_cache = m_session.getSecCache();
            m_cacheAdmin2 = m_session.getSecurityInfoMgr().getSecCacheAdmin();
            m_rightsAdmin2 = m_session.getSecurityInfoMgr().getRightsAdmin();
        }
    }
}
