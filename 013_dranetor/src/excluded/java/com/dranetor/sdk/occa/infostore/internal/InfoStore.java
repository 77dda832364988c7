/*
 * Wraps a remote InfoStore service reached through the OCA framework. Construction or
 * deserialization runs initialize, which obtains a managed service for the cluster, wraps it in an
 * InfoStoreProxy, makes a plugin manager and, once per process, updates the roles of desktop
 * plugins. query pulls wire objects in batches into an InfoObjectList. commit and schedule pack a
 * list into batches and send them through the same remote commit call. commit then finishes file
 * changes and saves rights as a separate batch on the session's rights admin. The fields these
 * operations use are set by initialize, so it must have run before any remote call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations;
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

class InfoStore implements IInfoStore, IInfoStoreSecurity, INewID, Externalizable
{
	/**
	 * Handle to the remote service for this cluster and session; writeExternal takes the server
	 * name from it, and log messages report its server and APS.
	 */
	protected IManagedService managedService;

	/**
	 * Proxy over managedService that carries every remote call made here: queryEx, commit and
	 * prepare_commitEx2.
	 */
	protected InfoStoreEx2Operations infoStoreOps;

	private ISecuritySession securitySession;

	private IPluginMgr pluginMgr;

	/**
	 * Shared by all instances and guarded by initLock; it is set only after the desktop plugin
	 * roles have been updated, so later instances skip that step.
	 */
	private static boolean initialized = false;

	private static final Object initLock = new Object();

	/**
	 * Limit handed to startPack and continuePack each time they produce the next batch for the
	 * server.
	 */
	private final static int BATCH_SIZE = 2097152; // 2MB

	private static final Logger2 tracer = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoStore");

	/**
	 * Shared empty result for newIDs(0), so a request for zero IDs makes no remote call.
	 */
	private static final ObjectID_Ex[] NO_IDS = new ObjectID_Ex[0];

	private static class InfoStoreHelperFactory implements
			IManagedService.IHelperFactory
	{

		public IManagedService.IStubHelper makeHelper()
		{
			return new StubHelper();
		}

		/**
		 * The managed service uses this to narrow a raw CORBA reference to the InfoStoreEx2
		 * interface, and to release it by calling free.
		 */
		private static class StubHelper extends AbstractStubHelper
		{
			public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
			{
				return InfoStoreEx2Helper.narrow(obj);
			}

			public void release(Object obj)
			{
				((InfoStoreOperations) obj).free();
			}
		}
	}

	/**
	 * One factory shared by all instances and passed to getManagedService in createManagedService.
	 */
	private static final IManagedService.IHelperFactory helperFactory = new InfoStoreHelperFactory();

	/**
	 * Framework failures from initialize are logged and mapped to SDKException, while an
	 * SDKException from initialize propagates unchanged.
	 */
	InfoStore(String cluster, ISecuritySession securitySession)
			throws SDKException
	{
		try
		{
			if (tracer.isDebugEnabled())
			{
				tracer.debug("InfoStore(): server="
						+ cluster + ",session=" + securitySession);
			}
			initialize(cluster, securitySession);
		} catch (OCAFrameworkException e)
		{
			tracer.error("server=" + cluster + ",session=" + securitySession, e);
			throw SDKException.map(e);
		}
		tracer.debug("InfoStore(): exit");
	}

	/**
	 * No-argument constructor required by Externalizable; readExternal then completes the object
	 * by calling initialize.
	 */
	public InfoStore()
	{
	}

	// Externalizable interface compliance
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the session and the server name are written, and readExternal must read them in
		// this same order before it rebuilds the connection from them.
		out.writeObject(securitySession);
		out.writeUTF(managedService.getSvr().getName());
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		ISecuritySession ses = (ISecuritySession) in.readObject();
		String cluster = in.readUTF();
		try
		{
			// Reconnects using the restored session; both framework and SDK failures are wrapped
			// in SDKException.Serialization.
			initialize(cluster, ses);
		} catch (OCAFrameworkException e)
		{
			throw new SDKException.Serialization(e);
		} catch (SDKException e)
		{
			throw new SDKException.Serialization(e);
		}
	}

	/**
	 * The argument must be an InfoObjectList that also implements IPersistRights, or the casts
	 * here and further down throw ClassCastException.
	 */
	public void commit(IInfoObjects objs) throws SDKException
	{

		InfoObjectList iol = (InfoObjectList) objs;
		if (tracer.isDebugEnabled())
		{
			tracer.debug("commit():" + " size=" + objs.size() + ", aps="
					+ managedService.getAPS() + ",dirty=" + iol.isDirty());
		}

		// Running count of objects handed to the server, including the batch in flight. For
		// example, with 250 objects sent as 100 and 100, a failure in the second batch leaves
		// committed at 200, and handleBatchFailure treats list positions 200 to 249 as failed.
		int committed = 0;

		// The loop ends when a batch is null or empty; commit passes true,false to both pack
		// calls, whereas schedule passes true,true and then false,true.
		for (info_wire_ob[] obs = iol.startPack(BATCH_SIZE, true, false); obs != null
				&& obs.length > 0; obs = iol.continuePack(BATCH_SIZE, true,
				false))
		{
			committed += obs.length;
			try
			{
				if (tracer.isDebugEnabled())
				{
					tracer.debug("commit(): committing " + obs.length + " objects");
				}
				// The objects the server returns in this holder are discarded, whereas schedule
				// merges them back into the list.
				infoStoreOps.commit(0, obs, new InfoWireObjectsHolder());
			} catch (oca_abuse e)
			{
				tracer.error(
						"commit(): failed to commit,"
								+ managedService.getSvr(), e);
				// File changes for the objects the server accepted are settled before the mapped
				// batch error is thrown.
				handleBatchFailure(e, iol, committed);
				throw BatchErrorException.map(e);
			}

		}

		// commit file changes
		try
		{
			tracer.debug("commit(): Commiting file changes");
			// handleBatchFailure calls this same method with a set of failed items instead of
			// null.
			iol.commitFiles(null);
		} catch (SDKException e)
		{
			tracer.error("commit(): failed to commit file changes, "
					+ managedService.getSvr() + ", aboring", e);
			// The original exception is rethrown after the abort, so cleanup and the rights step
			// are never reached.
			iol.abortFiles(null);
			throw e;
		}

		// cleanup file objects
		tracer.debug("commit(): cleaning changes");
		iol.cleanupChanges();

		// commit right changes
		if (tracer.isDebugEnabled())
		{
			tracer.debug("commit(): commiting right changes");
		}
		IRightsAdmin ra = securitySession.getRightsAdmin();
		// Rights changes from all objects are grouped in one batch on the rights admin, so they
		// are committed together and rolled back together if saving or committing fails.
		ra.batch();
		try
		{
			IPersistRights rights = (IPersistRights) objs;
			rights.saveRights(ra);
			ra.commit();
		} catch (SDKException e)
		{
			tracer.error("commit(): failed to commit right changes, "
					+ managedService.getSvc(), e);
			ra.rollback();
			throw e;
		}
		tracer.debug("commit(): exit");
	}

	private void handleBatchFailure(oca_abuse e, InfoObjectList iol,
			int committedCount) throws SDKException
	{
		// Without supplementary information nothing is done here, and commit simply throws the
		// mapped error.
		if (e.supplErrInfo == null)
		{
			return;
		}
		tracer.debug("Extracting supplementary error information");
		Any any = e.supplErrInfo;
		// 15 is the CORBA type code of a struct
		if (any.type().kind().value() != 15
				|| !any.type().equivalent(BatchErrorHelper.type()))
		{
			return;
		}
		BatchError batchError = BatchErrorHelper.extract(e.supplErrInfo);
		// Capacity estimate: failed entries plus untried entries plus the list objects from
		// committedCount on. For example, 3 failed, 2 untried, 250 objects and 200 committed give
		// 3 + 2 + 50 = 55.
		Set failedItems = new HashSet(batchError.failedItems.length
				+ batchError.untriedItems.length + iol.size() - committedCount);
		for (int i = 0; i < batchError.failedItems.length; i++)
		{
			failedItems.add(new Integer(batchError.failedItems[i]));
		}
		for (int i = 0; i < batchError.untriedItems.length; i++)
		{
			failedItems.add(new Integer(batchError.untriedItems[i]));
		}
		// Add all untried items to failedItems.
		for (int i = committedCount; i < iol.size(); i++)
		{
			// These objects were in the failed batch or were never sent, so each one's ID is added
			// to the set.
			IInfoObject obj = (IInfoObject) iol.get(i);
			failedItems.add(new Integer(obj.getID()));
		}
		try
		{
			if (tracer.isInfoEnabled())
			{
				tracer.info("commit(): committing file changes for "
						+ (iol.size() - failedItems.size()) + " objects");
			}
			// Both calls receive the same set of failed items, so the objects in it are handled
			// differently from the rest.
			iol.commitFiles(failedItems);
			iol.cleanupUnchanged(failedItems);
		} catch (SDKException ex)
		{
			tracer.error("commit(): failed to commit file changes, "
					+ managedService.getSvr(), ex);
			// The file changes for the same set are aborted, and both the batch error and the file
			// error are handed to an SDKExceptionsCollector.
			iol.abortFiles(failedItems);
			SDKExceptionsCollector sdkec = new SDKExceptionsCollector();
			sdkec.collect(SDKException.map(e));
			sdkec.collect(ex);
			sdkec.close();
		}
	}

	public IInfoObjects newInfoObjectCollection()
	{
		// The new collection is tied to this store and its session before it is returned.
		IPersistInfoObjects objs = (IPersistInfoObjects) createCollection();
		objs.initialize(securitySession, this);
		return (IInfoObjects) objs;
	}

	public IProperties newPropertyCollection()
	{
		return new SDKPropertyBag();
	}

	public IPluginMgr getPluginMgr()
	{
		return pluginMgr;
	}

	public IInfoObjects query(String query) throws SDKException
	{
		if (tracer.isInfoEnabled())
		{
			tracer.info("query(): aps=" + managedService.getAPS() + ",query="
					+ query);
		}
		try
		{
			InfoWireObjectsHolder objsHolder = new InfoWireObjectsHolder();
			InfoObjectWireIteratorHolder iteratorHolder = new InfoObjectWireIteratorHolder();
			// The first batch arrives in objsHolder, and a non-null iterator means more batches
			// remain on the server.
			infoStoreOps.queryEx(0, query, objsHolder, iteratorHolder);
			InfoObjectWireIteratorOperations ops = iteratorHolder.value;
			try
			{
				InfoObjectList iol = (InfoObjectList) createCollection();
				iol.startUnpack(securitySession, this, objsHolder.value);
				if (ops != null)
				{
					tracer.info("query(): need more data");
					BooleanHolder hasMoreHolder = new BooleanHolder();
					// Each getNextBatch call refills objsHolder and sets hasMoreHolder; because
					// this is a do-while, at least one more batch is fetched whenever an iterator
					// exists.
					do
					{
						ops.getNextBatch(objsHolder, hasMoreHolder);
						iol.continueUnpack(objsHolder.value);
					} while (hasMoreHolder.value);
				}
				// finishUnpack runs only after every batch has been unpacked, and the finally
				// block frees the server-side iterator whether or not unpacking throws.
				iol.finishUnpack();
				tracer.debug("query(): exit");
				return iol;
			} finally
			{
				if (ops != null)
				{
					ops.free();
				}
			}
		} catch (oca_abuse e)
		{
			tracer.error(
					"query(): failed, query=" + query + "," + managedService.getSvr(),
					e);
			throw SDKException.map(e);
		}
	}

	/**
	 * query casts the result to InfoObjectList, and newInfoObjectCollection casts it to
	 * IPersistInfoObjects and IInfoObjects, so an override must return an object of all these
	 * types.
	 */
	protected Object createCollection()
	{
		Object objs = new InfoObjectList();
		return objs;
	}

	public void schedule(IInfoObjects objs) throws SDKException
	{
		try
		{
			InfoObjectList iol = (InfoObjectList) objs;
			if (tracer.isDebugEnabled())
			{
				tracer.debug("schedule(): aps=" + managedService.getAPS() + ", size="
						+ objs.size() + ", dirty=" + iol.isDirty());
			}
			// Unlike commit, the objects the server returns are merged back into the list after
			// each batch, and no file or rights step follows.
			for (info_wire_ob[] obs = iol.startPack(BATCH_SIZE, true, true); obs != null
					&& obs.length > 0; obs = iol.continuePack(BATCH_SIZE, false,
					true))
			{
				InfoWireObjectsHolder outObjects = new InfoWireObjectsHolder();
				if (tracer.isDebugEnabled())
				{
					tracer.debug("schedule(): scheduling ... , size=" + obs.length);
				}
				infoStoreOps.commit(0, obs, outObjects);
				if (tracer.isDebugEnabled())
				{
					tracer.debug("schedule(): out value size="
							+ outObjects.value.length);
				}
				iol.merge(outObjects.value);
			}
			iol.cleanupChanges();
		} catch (oca_abuse e)
		{
			tracer.error(
					"schedule(): failed, " + managedService.getSvr(), e);
			throw SDKException.map(e);
		}
		tracer.debug("schedule(): exit");
	}

	public ObjectID_Ex newID() throws SDKException
	{
		// Takes element 0 of the result of a one-ID request.
		return newIDs(1)[0];
	}

	public ObjectID_Ex[] newIDs(int count) throws SDKException
	{
		// Zero returns the shared empty array without a remote call; any other count goes straight
		// to prepare_commitEx2.
		if (count == 0)
		{
			return NO_IDS;
		}
		try
		{
			InfoWireObjectIDExsHolder outParam = new InfoWireObjectIDExsHolder();
			infoStoreOps.prepare_commitEx2(count, outParam);
			return outParam.value;
		} catch (oca_abuse e)
		{
			throw SDKException.map(e);
		}
	}

	/**
	 * @return Returns the securitySession.
	 */
	public ISecuritySession getSecuritySession()
	{
		return securitySession;
	}

	// ================== Helper methods ==========================

	private void initialize(String clusterName, ISecuritySession securitySession)
			throws OCAFrameworkException, SDKException
	{
		// The managed service is created before the plugin manager, and securitySession is
		// assigned only after both calls return.
		createManagedService(clusterName, securitySession);
		pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
				"PluginDistribution").makeOCCA(clusterName,
				securitySession);
		tracer.assertNotNull(pluginMgr, "m_pluginMgr");
		this.securitySession = securitySession;
		// The static lock makes concurrent first instances wait, so only one of them performs the
		// role update; if updateRoles throws, initialized stays false and the next instance tries
		// again.
		synchronized (initLock)
		{
			if (!initialized)
			{
				if (tracer.isInfoEnabled())
				{
					tracer.info("InfoStore(): start initialization");
				}
				IPluginInfo[] plugins = pluginMgr
						.getPlugins("desktop");
				for (int i = 0; i < plugins.length; i++)
				{
					// Update the roles of every desktop plugin once per process.
					((IInternalPluginSecurityInfo) plugins[i].getSecurityInfo()).updateRoles();
				}
				initialized = true;
				if (tracer.isInfoEnabled())
				{
					tracer.info("InfoStore(): initialization completed");
				}
			}
		}
	}

	protected void createManagedService(String clusterName,
			ISecuritySession securitySession) throws OCAFrameworkException
	{
		// The server spec is built from the cluster name plus the session's APS name and cluster
		// name, and the call authenticates with the session's user URI and logon token.
		this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
				"InfoStore", new ServerSpec(
						clusterName,
						"aps", securitySession
								.getAPSName(), securitySession.getClusterName()),
				securitySession.getUserURI(), securitySession.getLogonToken(),
				helperFactory);
		tracer.assertNotNull(managedService, "m_handler");
		// Every later remote call goes through this proxy rather than the raw stub.
		infoStoreOps = new InfoStoreProxy(managedService);
	}
}
