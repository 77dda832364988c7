/*
 * Answers rights questions for one info object through the inherited rights, cache and admin
 * helpers, always using the scope "#" plus the object's ID. Each public check calls
 * initializeRights before any inherited helper is used. Known rights, known limits, prog IDs and
 * principals are loaded on first use and then kept for the life of the instance. hasRight skips
 * the server check for rights whose high word names a different object type.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityCodes;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Provides rights checks for a single info object.
 */
class ObjectSecurityInfo extends AbstractSecurityInfo implements ISecurityInfo, IPersistRights
{

    private IInfoObject infoObject;

    IInfoObject getInfoObject()
    {
        return infoObject;
    }
    
    public ObjectSecurityInfo( IInfoObject infoObject, ISecuritySession session )
    {
        super( session );
        this.infoObject = infoObject;
    }

    /**
     * Checks a single right against the object scope with an empty third argument, without any
     * prior batch caching.
     */
    public boolean checkRight( int rightID ) throws SDKException
    {
        initializeRights();
        // 2 means the right is granted
        return m_rights
            .checkBool(
                rightID,
                "#" + infoObject.getID(),
                "" ) == 2;
    }

    public boolean[] checkRights( int[] rightIDs )
        throws SDKException
    {
        return checkRights( rightIDs, false );
            
    }
    
    /**
     * A null or empty array throws InvalidArg. Every right is cached in one batch commit first and
     * then read back one by one. Example: {3, 5} for object 42 caches both under "#42", commits,
     * and returns two flags.
     */
    public boolean[] checkRights( int[] rightIDs, boolean ignoreMissing )
        throws SDKException
    {
        
    	if ( rightIDs == null || rightIDs.length == 0 )
    	{
    		throw new SDKException.InvalidArg();
    	}

        boolean[] results = new boolean[ rightIDs.length ];

        initializeRights();
        m_cache.batch( ignoreMissing );

        String scope = "#" + infoObject.getID();
        for ( int i = 0; i < rightIDs.length; i++ )
        {
            m_cache.cacheBool( rightIDs[i], scope, "" );
        }
        m_cache.commit();
        
        for ( int i = 0; i < rightIDs.length; i++ )
        {
            results[i] =
                m_rights
                    .checkBool( rightIDs[i], scope, "" )
                    == 2;
        }

        return results;
    }

	public IObjectPrincipals getObjectPrincipals() throws SDKException
	{
        if ( m_principals == null )
        {
            loadPrincipals();
        }
		return m_principals;
	}

	/**
	 * A new principal is built on every call with nothing stored. Its rights are preloaded in a
	 * cache-admin batch and loaded afterwards through the rights admin, both under the "Any"
	 * scope.
	 */
	public IObjectPrincipal getAnyPrincipal(int rightID) throws SDKException
	{
        initializeRights();
        ObjectPrincipal principal = new ObjectPrincipal( rightID, "" );
        m_cacheAdmin.batch();

        // prepare to load principals upon request
        String scope = "Any";

        principal.preloadRights(
            m_cacheAdmin,
            infoObject.getID(),
            scope
       );
        m_cacheAdmin.commit();

        // load the rights
        principal.loadRights(
            m_rightsAdmin,
            infoObject.getID(),
            scope
        );

        return principal;
	}

    /**
     * Nothing is saved unless the principals were loaded; when they were, both the "Any" and the
     * empty scope are written.
     */
    public void saveRights( IRightsAdmin admin )
        throws SDKException
    {
        if ( m_principals != null )
        {
            m_principals.saveRights( admin, infoObject.getID(), "Any" );            
            m_principals.saveRights( admin, infoObject.getID(), "" );
        }
    }
    
    /**
     * These are filled lazily and never refreshed, so changes on the server after the first call
     * are not seen by this instance.
     */
    private IRightID[] knownRights;
	private IRightID[] knownLimits;
	private String[]       progIds;
    
    /**
     * The result is the union of the known rights of every plugin that has custom rights on this
     * object; the HashSet drops duplicates by equals.
     */
    public IRightID[] getKnownRights()
		throws SDKException
	{
        initializeRights();
		if ( knownRights == null )
		{
			HashSet collector = new HashSet();
			String[] ids = loadProgIds();
			IPluginMgr plugin = (IPluginMgr)PluginMgrFactory.
				getFactory().	
                    makeOCCA( "", m_session );
			for ( int i=0; i < ids.length; ++i )
			{
				collector.addAll(
                    Arrays.asList(
                        plugin.getPluginInfo( ids[i] ).getSecurityInfo().getKnownRights() ) );
			}
			knownRights = (IRightID[]) collector.toArray( new IRightID[collector.size()] );
		}
		return knownRights;
	}

	public IRightID[] getKnownLimits()
		throws SDKException
	{
        initializeRights();
        if ( knownLimits == null )
        {
            HashSet collector = new HashSet();
            String[] pids = loadProgIds();
            IPluginMgr plugin = (IPluginMgr)PluginMgrFactory.
                getFactory().	
                    makeOCCA( "", m_session );
            for ( int i=0; i < pids.length; ++i )
            {
                collector.addAll(
                        Arrays.asList(
                                plugin.getPluginInfo( pids[i] ).getSecurityInfo().getKnownLimits() ) );
            }
            knownLimits = (IRightID[]) collector.toArray( new IRightID[collector.size()]  );
        }
		return knownLimits;
	}

	/**
	 * The result comes from the rights admin for this object's scope and is cached after the first
	 * call.
	 */
	private String[] loadProgIds() throws SDKException
	{
        if ( progIds == null )
        {
            ArrayHolder ah = new ArrayHolder();
            m_rightsAdmin.getProgIdsWithCustomRights(
					"#" + infoObject.getID(),
					"",
					ah
			);
            progIds = (String[]) ah.get();
        }
		return progIds;
	}

    /**
     * The principals are preloaded and then loaded under the "Any" scope, and they replace any
     * collection loaded before.
     */
    private void loadPrincipals() throws SDKException
    {
        initializeRights();
        m_principals = new PrincipalCollection();
                
        // prepare the right cache
        String scope = "Any";
        int objID = infoObject.getID();
        
        m_principals.preloadPrincipals(
            m_cacheAdmin,
            objID,
            scope
        );

        // load the rights
        m_principals.loadRights( m_rightsAdmin, objID, scope );
    }

    /**
     * Assumes the info object is an InfoObject. If the right has high bits set and its high word
     * differs from the object type, the right does not apply and true is returned without a check;
     * otherwise checkRight decides.
     */
    public boolean hasRight( int rightID )
        throws SDKException
    {		
        InfoObject selfInfo = (InfoObject)infoObject;
        boolean shouldCheck = true;
        if ( SecurityCodes.hasHighBits( rightID ) )
        {
            if ( selfInfo.getObjectType() != SecurityCodes.getHighWord( rightID ) )
            {
                shouldCheck = false;
            }
        }
        if ( shouldCheck )
        {
            return checkRight( rightID );
        }

        return true;
    }

}
