/*
 * Keeps a set of security principals for one object, keyed by integer ID, together with the known
 * rights, limits and roles and a global folder-inheritance flag. Subclasses supply newPrincipal to
 * build entries and queryPrincipals to fetch them. loadPrincipals runs that query and imports each
 * result: the principal with ID 0 only sets the inheritance flag, and every other ID is fetched or
 * created through putPrincipal before its security info is imported. A listener made in the
 * constructor and chained to a parent replaces the known arrays when a type-0 event arrives.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IPrincipalsBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractPrincipalsBase implements IPrincipalsBase
{
    /**
     * Raw map from boxed Integer ID to AbstractPrincipalBase.
     */
    protected Map m_principals;
    protected IRightID[] m_knownRights;
    protected IRightID[] m_knownLimits;
    protected IRoleID[] m_knownRoles;
    protected ISecuritySession m_session;
    /**
     * Set to true by the full constructor and overwritten only by an imported principal whose ID
     * is 0.
     */
    protected boolean m_bGlobalFolderInheritance;
    protected int m_objID;
    protected AbstractSecEventListener m_loadListener;

    public AbstractPrincipalsBase()
    {
    }

    public AbstractPrincipalsBase(IRightID[] knownRights, IRightID[] knownLimits, IRoleID[] knownRoles, ISecuritySession session, int objID, ISecEventListener parentListener)
    {
    m_principals = new HashMap();
    m_knownRights = knownRights;
    m_knownLimits = knownLimits;
    m_knownRoles = knownRoles;
    m_session = session;
    m_bGlobalFolderInheritance = true;
    m_objID = objID;
    makeListener(parentListener);

    // setLoaded(0) is called only when all three arrays are supplied; otherwise they stay as given
    // until a listener event supplies them.
    if ( m_knownRights != null && m_knownLimits != null && m_knownRoles != null )
        m_loadListener.setLoaded(0);
    }

    protected void makeListener(ISecEventListener parentListener)
    {
    // The anonymous listener writes straight into this object's fields; a null event or any type
    // other than 0 changes nothing.
    m_loadListener = new AbstractSecEventListener() {
        public void update(ISecUpdateEvent event) throws SDKException
        {
        if ( event != null )
            {
            int eventId = event.getType();
            if ( eventId == 0 )
                {
                m_knownRights = event.getKnownRights();
                m_knownLimits = event.getKnownLimits();
                m_knownRoles = event.getKnownRoles();
                }
            }
        }
    };
    m_loadListener.setParent(parentListener);
    }

    protected AbstractPrincipalBase getPrincipal(int id)
    {
    // The ID is boxed to match the map's keys; an unknown ID returns null.
    return (AbstractPrincipalBase)m_principals.get(new Integer(id));
    }

    /// implementation of IPrincipalsBase:
    @Override
	public boolean isGlobalInheritFolders()
    {
    return m_bGlobalFolderInheritance;
    }

    @Override
	public Iterator iterator()
    {
    // Values come out in HashMap order, not in load order.
    return m_principals.values().iterator();
    }

    @Override
	public int size()
    {
    return m_principals.size();
    }

    @Override
	public String toString()
    {
    // Principals' strings are concatenated inside parentheses with no separator, so two principals
    // "a" and "b" give "(ab)" and an empty set gives "()".
    StringBuffer sb = new StringBuffer();
    sb.append('(');
    Iterator iter = m_principals.values().iterator();
    while (iter.hasNext())
        {
        AbstractPrincipalBase principal = (AbstractPrincipalBase)iter.next();
        sb.append(principal.toString());
        }
    sb.append(')');
    return sb.toString();
    }

    /// implementation code
    abstract AbstractPrincipalBase newPrincipal(int id, String name);

    abstract ISecurityResult queryPrincipals(ISecCacheControllerAdmin cacheAdmin, 
                                             ISecRightsAdmin rightsAdmin, 
                                             int objectID, 
                                             boolean isUseCache) throws SDKException;

    /**
     * The first name stored for an ID wins: if the ID exists, the existing entry is returned and
     * the new name is ignored.
     */
    AbstractPrincipalBase putPrincipal(int id, String name)
    {
    AbstractPrincipalBase op = getPrincipal(id);
    if ( op == null )
        {
        op = newPrincipal(id, name);
        m_principals.put(new Integer(id), op);
        }
    return op;
    }

    void loadPrincipals(ISecCacheControllerAdmin cacheAdmin, ISecRightsAdmin rightsAdmin, int objectID, boolean isUseCache) throws SDKException
    {
    ISecurityResult result = queryPrincipals(cacheAdmin, rightsAdmin, objectID, isUseCache);
    // A null result or any non-zero status imports nothing and leaves existing entries unchanged.
    if ( result != null && result.getStatus() == 0 )
        {
        ISecurityPrincipal[] principals =
            (ISecurityPrincipal[])result.getResult();
        for ( int i = 0; i < principals.length; i++ )
            {
            ISecurityPrincipal principal = principals[i];
            importPrincipal(principal);
            }
        }
    }

    protected void importPrincipal(ISecurityPrincipal principal) throws SDKException
    {
    int principalID = principal.getID();
    // ID 0 is never stored in the map; only its inherit-folders setting is kept.
    if ( principalID == 0 )
        {
        m_bGlobalFolderInheritance = principal.isInheritFolders();
        }
    else
        {
        // A repeated ID reuses the same entry, so each of its imports runs importSecurityInfo on
        // that one object.
        AbstractPrincipalBase op = putPrincipal(principalID, principal.getName());
        op.importSecurityInfo(principal);
        }
    }
}
