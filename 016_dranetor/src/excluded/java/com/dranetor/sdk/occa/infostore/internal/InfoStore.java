/*
 * Connects to a managed InfoStore service and sends collections of info objects to it: commit and
 * schedule split a CopyPolicy collection into packets of at most MAX_PACK_SIZE, and query reads
 * the results back batch by batch through a server iterator. Commit sends each packet, then
 * commits the collection's file changes, clears its changes and saves rights changes in one rights
 * batch. Commit also recovers partly when a batch fails. The constructor and readExternal both go
 * through initialize. Initialize creates the managed service and the operations proxy, gets the
 * plugin manager and keeps the session. Once per loaded class, it updates the roles of the desktop
 * plugins.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Trace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginSecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of IInfoStore backed by a managed InfoStore service.
 */
class InfoStore implements IInfoStore, IInfoStoreSecurity, INewID, Externalizable
{
    private static final Trace trace = TraceFactory.getTrace( "com.dranetor.sdk.occa.infostore.internal.InfoStore" );
    
    /** Ensures that the plugin role initialization happens only once. **/
    private static boolean initialized = false;
    /**
     * Shared by every instance; initialize reads and sets the static initialized flag only while
     * holding this lock, so concurrent constructions or deserializations cannot both run the role
     * update.
     */
    private static final Object initLock = new Object();
    
    /**
     * The operations consist of a placeholder for delegating calls to methods of InfoStoreOperations
     */
    protected InfoStoreEx2Operations operations;

    /**
     * The managed service context used to look up connections.
     */
    protected IManagedService managedService;
    
    /**
     * security session associated with this infostore
     */
    private ISecuritySession securitySession;
    
    /**
     * It stores a reference to IPluginMgr
     */
    private IPluginMgr pluginMgr;

    /**
     * For use with serialization only. This constructor makes the infostore reconstructable, but not automatically connected.
     */
    public InfoStore()
    {
    }

    /**
     * constructor.
     * 
	 * Creates a new info store instance for managed connection
	 * for the given server and security session.
	 *
	 * @param aps server name
	 * @param securitySession security session
	 * @exception SDKException cannot find the requested infostore server given the
	 * server name
	 */
	InfoStore( String aps, ISecuritySession securitySession )
		throws SDKException
	{
    	// An OCAFrameworkException from initialize is logged and mapped to an SDKException, while
    	// an SDKException raised inside initialize passes through unchanged.
    	try
		{
    		if ( trace.isDebugEnabled() )
			{
    			trace.debug( "InfoStore(): server=" + aps + ",session="+ securitySession );
			}
    		this.initialize( aps, securitySession );
		}
		catch (OCAFrameworkException ocae)
		{
			trace.error( "server=" + aps + ",session="+ securitySession, ocae );
			throw SDKException.map(ocae);
		}
		
		trace.debug( "InfoStore(): exit" );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoStore#commit(com.dranetor.sdk.occa.infostore.IInfoObjects)
     */
    public void commit( IInfoObjects iInfoObjects )
       throws SDKException
    {
        // The cast requires the collection made by createInfoObjects, as returned by
        // newInfoObjectCollection or query; any other IInfoObjects implementation fails here with
        // a ClassCastException.
        CopyPolicy objs = (CopyPolicy) iInfoObjects;
        if ( trace.isDebugEnabled() )
		{
			trace.debug( "commit(): size=" + iInfoObjects.size() + ", aps=" + managedService.getAPS() + ",dirty=" + objs.isDirty() );
		}
        // pos is raised before each packet is sent, so when a packet fails it already counts that
        // packet; recovery treats every object at index pos or later as never sent. Example:
        // packets of 3 then 2 objects with the second failing give pos = 5.
        int pos = 0;
        // prepare the content packet
        info_wire_ob[] iwObjs = objs.startPack( MAX_PACK_SIZE, true, false );
        // A null or empty first packet skips the server commit entirely, but the file, cleanup and
        // rights steps below still run.
        while ( iwObjs != null && iwObjs.length > 0 )
		{    
            pos += iwObjs.length;
            try
	        {
                // commit the contents for this packet
	            InfoWireObjectsHolder inOutObjs = new InfoWireObjectsHolder();
                if ( trace.isDebugEnabled() )
                	trace.debug( "commit(): committing " + iwObjs.length + " objects" );
	            ( (InfoStoreOperations)operations ).commit( 0, iwObjs, inOutObjs );
	        }
	        catch ( oca_abuse e )
	        {
	            trace.error( "commit(): failed to commit,"  + managedService.getSvr(), e );
                // Recovery runs before the rethrow, so the file changes of objects the server did
                // accept can be committed and cleaned up; the batch exception is thrown either
                // way.
                recoverCommitFailure( e, objs, pos );
	            throw BatchServerException.map( e );
	        }

            // Later packets use the same flags as the first; compare schedule, which changes the
            // second flag for follow-on packets.
            iwObjs = objs.continuePack( MAX_PACK_SIZE, true, false );
        }
        try
        {
            trace.debug( "commit(): Commiting file changes" );
            // A null filter applies file changes to the whole collection; this is reached only
            // when every packet was accepted.
            objs.commitFileChanges( null );
        }
        catch ( SDKException e )
        {
            trace.error( "commit(): failed to commit file changes, " + managedService.getSvr() + ", aboring", e );
            // The server-side commits are not undone here; only the file changes are rolled back,
            // and cleanup and rights saving are skipped.
            objs.rollbackFileChanges( null );
            throw e;
        }
        trace.debug( "commit(): cleaning changes" );
        // Changes are cleared only after both the server commit and the file commit have
        // succeeded.
        objs.cleanupChanges();
        if ( trace.isDebugEnabled() )
        {
        	trace.debug( "commit(): commiting right changes" );
        }
        IRightsAdmin rightsAdmin = securitySession.getRightsAdmin();
        // Rights changes are queued in a batch by saveRights and sent by one commit; a failure
        // rolls back the whole batch, but the object commits above remain in place.
        rightsAdmin.batch();
        try
        {
        	((IPersistRights)iInfoObjects).saveRights( rightsAdmin );
            rightsAdmin.commit();
        }
        catch ( SDKException e )
        {
            trace.error( "commit(): failed to commit right changes, " + managedService.getSvc(), e );
            rightsAdmin.rollback();
            throw e;
        }        		
        trace.debug( "commit(): exit" );
    }

    
    /**
     * Does something only when the exception carries supplementary info of the BatchError type;
     * otherwise it returns and commit throws the mapped error with no file changes committed.
     */
    private void recoverCommitFailure( oca_abuse exc, CopyPolicy objs, int pos )
        throws SDKException
    {
        if ( exc.supplErrInfo != null )
        {
            trace.debug( "Extracting supplementary error information" );
            Any any = exc.supplErrInfo;
            // Both the type kind and equivalence to the BatchError typecode are checked before
            // extract, so an unrelated payload is ignored instead of being decoded as a
            // BatchError.
            if ( any.type().kind().value() == 15 &&
                 any.type().equivalent( BatchErrorHelper.type() ) )
            {
                BatchError errinfo = BatchErrorHelper.extract( exc.supplErrInfo );
                // IDs of objects that failed, were not tried, or were not sent yet
                Set filter = new HashSet( (int) errinfo.failedItems.length + errinfo.untriedItems.length + objs.size() - pos );
                for ( int i=0; i < errinfo.failedItems.length; ++i )
                {
                    filter.add( new Integer( errinfo.failedItems[i] ) );
                }
                for ( int i=0; i < errinfo.untriedItems.length; ++i )
                {
                    filter.add( new Integer(errinfo.untriedItems[i] ) );
                }
                // Objects from index pos up to the end were never packed. Example: with size 10
                // and pos 6, the IDs of objects 6 to 9 join the filter.
                for ( int i=pos; i < objs.size(); ++i )
                {
                    IInfoObject obj = (IInfoObject) objs.get( i );
                    filter.add( new Integer( obj.getID() ) );
                }
                try
                {
                    if ( trace.isInfoEnabled() )
                    	trace.info( "commit(): committing file changes for " + ( objs.size() - filter.size() ) + " objects" );
                    // As the logged count suggests, file changes are committed and cleaned up only
                    // for objects whose IDs are outside the filter.
                    objs.commitFileChanges( filter );
                    objs.cleanupCommittedChanges( filter );
                }
                catch ( SDKException e )
                {
                    trace.error( "commit(): failed to commit file changes, " + managedService.getSvr(), e );
                    objs.rollbackFileChanges( filter );
                    // The mapped server error and the file-commit error are gathered into one
                    // collector, so neither is lost; the caller then throws the batch exception.
                    SDKExceptionsCollector coll = new SDKExceptionsCollector();
                    coll.collect( SDKException.map(exc) );
                    coll.collect( e );
                    coll.close();
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoStore#newInfoObjectCollection()
     */
    public IInfoObjects newInfoObjectCollection(  )
    {
        // Binding the new collection to this store and session lets it be committed, scheduled and
        // have its rights saved through this store later.
        IPersistInfoObjects iInfoObjects = (IPersistInfoObjects)createInfoObjects();
        iInfoObjects.initialize( securitySession, this );
        return (IInfoObjects)iInfoObjects;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoStore#newPropertyCollection()
     */
    public IProperties newPropertyCollection(  )
    {
        // The bag is independent of this store and of any server state.
        return new SDKPropertyBag();
    }
    
    /**
     * @return plugin manager interface
     */
    public IPluginMgr getPluginMgr()
    {
        // Null on an instance made with the no-argument constructor until readExternal has run.
        return pluginMgr;
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoStore#query(java.lang.String)
     */
    public IInfoObjects query( String query )
       throws SDKException
    {
    	if ( trace.isInfoEnabled() )
    	{
			trace.info( "query(): aps=" + managedService.getAPS() + ",query=" + query );
    	}
        // Output holders: the first batch of results, and an iterator that is set only when the
        // server has more rows to send.
        InfoWireObjectsHolder inOutObjs = new InfoWireObjectsHolder();
        InfoObjectWireIteratorHolder it = new InfoObjectWireIteratorHolder();
        try
		{
            ( (InfoStoreExOperations)operations ).queryEx( 0, query, inOutObjs, it );
            InfoObjectWireIteratorOperations wireit = it.value;
            try
            {
                CopyPolicy objs = (CopyPolicy)createInfoObjects();
                // startUnpack must come first; continueUnpack appends later batches, and
                // finishUnpack completes the collection.
                objs.startUnpack( securitySession, this, inOutObjs.value );
                if ( wireit != null )
                {
                    trace.info( "query(): need more data" );
                    BooleanHolder moreRows = new BooleanHolder();
                    // The loop is a do-while, so once an iterator exists at least one more batch
                    // is fetched; it stops when the server reports no more rows.
                    do
                    {
                        wireit.getNextBatch( inOutObjs, moreRows );
                        objs.continueUnpack( inOutObjs.value );
                    } while ( moreRows.value );
                }
                objs.finishUnpack();
                trace.debug( "query(): exit" );
                return (IInfoObjects)objs;
            }
            finally
            {
                // The server iterator is freed whether unpacking succeeds or throws.
                if ( wireit != null )
                {
                    wireit.free();
                }
            }
		}
		catch ( oca_abuse e )
		{
			// This catches failures from queryEx as well as from every getNextBatch call.
			trace.error( "query(): failed, query=" + query + "," + managedService.getSvr(), e );
			throw SDKException.map( e );
		}
    }
    
	/**
	 * Gives the managed service a stub helper that narrows CORBA references to the InfoStoreEx2
	 * interface and frees the operations object when it is released.
	 */
	private static class InfoStoreHelperFactory implements IManagedService.IHelperFactory
    {
    	public IManagedService.IStubHelper makeHelper()
    	{
    		return new StubHelper();
    	}

        private static class StubHelper extends AbstractStubHelper
            {
                public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object objref)
                {
                    return InfoStoreEx2Helper.narrow( objref );
                }
    
                public void release(Object operations)
                {
					((InfoStoreOperations)operations).free();
                }
        	}
    }


    /**
     * Overrides must return an object castable to both CopyPolicy, as used by commit, schedule and
     * query, and IPersistInfoObjects, as used by newInfoObjectCollection.
     */
    protected Object createInfoObjects()
    {
        return new CopyPolicy();
}

	/**
	 * Uses the same server commit call as commit, but packs with the third flag set and the second
	 * flag cleared after the first packet, merges the objects the server returns, and does no file
	 * or rights work.
	 */
	public void schedule( IInfoObjects iInfoObjects )
		throws SDKException
	{
        try
        {
            CopyPolicy objs = (CopyPolicy) iInfoObjects;
            if ( trace.isDebugEnabled() )
	        {
            	trace.debug( "schedule(): aps=" + managedService.getAPS() + ", size=" + iInfoObjects.size() + ", dirty=" + objs.isDirty() );
	        }
            info_wire_ob[] iwObjs = objs.startPack( MAX_PACK_SIZE, true, true );
            while ( iwObjs != null && iwObjs.length > 0 )
	        {
                InfoWireObjectsHolder outObjs = new InfoWireObjectsHolder();
                if ( trace.isDebugEnabled() )
                {
                    trace.debug( "schedule(): scheduling ... , size=" + iwObjs.length );
                }
                ( (InfoStoreOperations)operations ).commit( 0, iwObjs, outObjs );
                if ( trace.isDebugEnabled() )
                {
                    trace.debug( "schedule(): out value size=" + outObjs.value.length );
                }
                // Server results must be merged before the next packet is built, because
                // continuePack reads the updated collection.
                objs.merge( outObjs.value );
                iwObjs = objs.continuePack( MAX_PACK_SIZE, false, true );
	        }
            // If any packet fails, this is skipped: earlier packets stay committed and merged, but
            // the collection's changes are not cleared.
            objs.cleanupChanges();
        }
        catch ( oca_abuse e )
	    {
	        trace.error( "schedule(): failed, " + managedService.getSvr(), e );
	        throw SDKException.map( e );
	    }
        trace.debug( "schedule(): exit" );
	}

    
    /**
     * Uses the batch path with a count of one; the server's first ID is returned.
     */
    public ObjectID_Ex newID()
        throws SDKException
    {
        return newIDs(1)[0];
    }

    public ObjectID_Ex[] newIDs(int count)
        throws SDKException
    {
        // A count of zero returns the shared empty array with no server call; any other count,
        // negative included, goes to the server.
        if ( count == 0 )
        {
            return EMPTY_IDS;
        }
        try
        {
            InfoWireObjectIDExsHolder newIDs = new InfoWireObjectIDExsHolder();
            // The server fills the holder with the reserved IDs, and that array is returned
            // directly.
            operations.prepare_commitEx2( count, newIDs );
            return newIDs.value;
        }
        catch ( oca_abuse e )
        {
            throw SDKException.map( e );
        }        
    }
    
    
    /**
     * @return security session associated with this infostore
     */
    public ISecuritySession getSecuritySession()
    {
        return securitySession;
    }
    
    /**
     * The managed service is created first so that operations exists before anything else. The
     * session field is set only after the plugin manager lookup succeeds.
     */
    private void initialize( String aps, ISecuritySession securitySession )
			throws OCAFrameworkException, SDKException
    {
        this.createManagedService( aps, securitySession );
        this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory( "PluginDistribution" ).makeOCCA( aps, securitySession );
        trace.assertNotNull( pluginMgr, "m_pluginMgr" );
        this.securitySession = securitySession;
        synchronized ( InfoStore.initLock )
        {
            if ( ! initialized )
            {
                if ( trace.isInfoEnabled() )
                {
                    trace.info( "InfoStore(): start initialization" );
                }
                // If a role update throws, initialized stays false, so the next construction
                // retries the whole loop.
                IPluginInfo[] pi = pluginMgr.getPlugins( "desktop" );
                for ( int i = 0; i < pi.length; ++i )
                {
                    ( (IInternalPluginSecurityInfo)pi[i].getSecurityInfo() ).updateRoles();
                }
                initialized = true;
                if ( trace.isInfoEnabled() )
                {
                    trace.info( "InfoStore(): initialization completed" );
                }
            }
        }
        
    }
    /**
     * The server spec combines the given server name with the session's APS and cluster names, and
     * the user URI and logon token come from the session. The shared helperFactory lets the
     * service narrow and release stubs. Operations then goes through an InfoStoreProxy wrapped
     * around the managed service.
     */
    protected void createManagedService( String aps, ISecuritySession securitySession )
	throws OCAFrameworkException
	{
		final String id = "NO_ID";
		final String infoStoreServiceKind = "InfoStore";
		
		this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService(
				id,
				infoStoreServiceKind,
				new ServerSpec( aps, "aps", securitySession.getAPSName(), securitySession.getClusterName() ),
				securitySession.getUserURI(),
				securitySession.getLogonToken(),
				helperFactory
		);
		trace.assertNotNull( this.managedService, "m_handler" );
		this.operations = new InfoStoreProxy( this.managedService );
	}
    /**
     * 2 * 1024 * 1024 = 2,097,152, the size limit passed to startPack and continuePack for every
     * packet.
     */
    private static final int MAX_PACK_SIZE = 2*1024*1024;
    /**
     * Zero-length, so a single shared instance can be returned for every request with a count of
     * zero.
     */
    private static final ObjectID_Ex[] EMPTY_IDS = new ObjectID_Ex[0];
    
	private static final IManagedService.IHelperFactory helperFactory = new InfoStoreHelperFactory();

    /**
     * Only the session and the server name are written; readExternal reads them back in the same
     * order and reconnects through initialize.
     */
    public void writeExternal( ObjectOutput arg0 ) throws IOException
    {
        arg0.writeObject( securitySession );
        arg0.writeUTF( managedService.getSvr().getName() );
    }
    /**
     * Both framework and SDK failures are wrapped as SDKException.Serialization; since that is
     * thrown from a method declaring only IOException and ClassNotFoundException, it must be
     * unchecked or one of those types.
     */
    public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException
    {
        ISecuritySession session = (ISecuritySession)input.readObject();
        String aps = input.readUTF();
        try
        {
            initialize( aps, session );
        }
        catch ( OCAFrameworkException e )
        {
            throw new SDKException.Serialization( e );
        }
        catch ( SDKException e )
        {
            throw new SDKException.Serialization( e );
        }
    }
}
