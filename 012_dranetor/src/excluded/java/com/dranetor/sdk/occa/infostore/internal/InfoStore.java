/*
 * Wraps a remote information-store service so that callers can query, commit, schedule and send
 * collections of info objects, and obtain new object IDs. connect() resolves a managed service for
 * the server and session, wraps it in a proxy that all remote calls go through, gets a plugin
 * manager, and runs a role set-up once per cluster name. Queries take a first batch of wire
 * objects, then pull more batches from a server-side iterator into one collection. Writes pack the
 * collection into size-limited batches, send each one, and merge the server's reply back into the
 * collection. A commit then applies file changes and rights changes in turn.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginSecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Implementation of an IInfoStore.</p>
 */
class InfoStore implements IInfoStore, IInfoStoreSecurity, INewID, Externalizable  {
    private static final ITrace trace = TraceManager.getTrace("com.dranetor.sdk.occa.infostore.internal.InfoStore");
    private IManagedService service;
    /**
     * Proxy built over the managed service in connect(); every remote store call in this class
     * goes through it.
     */
    private InfoStoreEx3Operations storeOps;
    private IPluginMgr pluginMgr;
    private ISecuritySession session;
    /**
     * Shared by all instances and guarded by initLock: a cluster name maps to TRUE once its role
     * set-up has finished.
     */
    private static Map clusterInitialized = new HashMap();
    private static final Object initLock = new Object();
    /**
     * Shared zero-length result, so newIDs(0) allocates nothing and makes no remote call.
     */
    private static final ObjectID_Ex[] EMPTY_IDS = new ObjectID_Ex[0];

    /**
     * Size limit passed to startPack and continuePack for each batch: 2*1024*1024 = 2,097,152.
     */
    private static final int maxPackSize = 2*1024*1024;

    /**
     * Flag values handed to the packing calls; sendTo passes the literal 2 through the same path.
     */
    private static final class CommitFlags {
        private static final int COMMIT = 0;
        private static final int SCHEDULE = 1;
    }

    /**
     * Passed to getManagedService so the framework can narrow and release stubs of the store
     * interface.
     */
    private static final IManagedService.IHelperFactory helperFactory = new InfoStoreHelperFactory();

    private static class InfoStoreHelperFactory implements IManagedService.IHelperFactory {
        public IManagedService.IStubHelper makeHelper() {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper {
            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
                return InfoStoreEx3Helper.narrow(object);
            }

            /**
             * The cast assumes the object came from narrow() above.
             */
            public void release(Object object) {
                InfoStoreEx3Operations stub = (InfoStoreEx3Operations) object;
                stub.free();
            }
        }
    }

    /**
     * Constructor.
     * @param  server server name
     * @param  session session
     * @throws SDKException
     */
    InfoStore(String server, ISecuritySession session) throws SDKException  {
        // OCAFrameworkException from connect is mapped to an SDKException; an SDKException thrown
        // by connect propagates unchanged.
        try {
            if (trace.isDebugEnabled()) {
                trace.debug("InfoStore(): server=" + server + ",session=" + session);
            }
            this.connect(server, session);
        } catch (OCAFrameworkException e) {
            trace.error("server=" + server + ",session=" + session, e);
            throw com.dranetor.sdk.exception.SDKException.map(e);
        }
        trace.debug("InfoStore(): exit");
    }

    /**
     * Needed for Externalizable; all fields stay null until readExternal reconnects.
     */
    public InfoStore() {
    }

    /**
     * Writes the session and then the server name; readExternal must read them back in this same
     * order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.session);
        out.writeUTF(this.service.getSvr().getName());
    }

    /**
     * Deserialising opens a new connection, and both kinds of failure are wrapped in a
     * serialization exception.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ISecuritySession session = (ISecuritySession) in.readObject();
        String cmsName = in.readUTF();
        try {
            this.connect(cmsName, session);
        } catch (OCAFrameworkException e) {
            throw new SDKException.Serialization(e);
        } catch (SDKException e) {
            throw new SDKException.Serialization(e);
        }
    }

    /**
     * Commit changes on InfoObjects.
     */
    public void commit(IInfoObjects objects) throws SDKException {
        // The objects are persisted before anything else; the casts below need the concrete
        // InfoObjects type.
        commitHelper2(objects, CommitFlags.COMMIT);

        InfoObjects objectsPriv = (InfoObjects)objects;

        // object changed are persisted at this point
        // now we need to commit file changes
        // if we fail, abort file changes, if success, simple cleanup
        try {
            trace.debug("commit(): Commiting file changes");
            objectsPriv.commitFileChanges(null);
        } catch (SDKException e) {
            // Object changes already sent to the server stay in place; only the file changes are
            // aborted before the error is rethrown.
            trace.error("commit(): failed to commit file changes, " + this.service.getSvr() + ", aboring", e);
            objectsPriv.abortFileChanges(null);
            throw e;
        }
        trace.debug("commit(): cleaning changes");
        objectsPriv.cleanupChanges();


        if (trace.isDebugEnabled()) {
            trace.debug("commit(): commiting right changes");
        }

        // commit rights for IInfoObject
        IRightsAdmin rightsAdmin = this.session.getRightsAdmin();
        // Batching collects every rights change saved below into one commit, which is rolled back
        // as a whole on failure.
        rightsAdmin.batch();
        try {
            ((IPersistRights)objects).saveRights(rightsAdmin);
            rightsAdmin.commit();
        } catch (SDKException e) {
            trace.error("commit(): failed to commit right changes, " + this.service.getSvc(), e);
            rightsAdmin.rollback();
            throw e;
        }
        // Reached only when the object, file and rights phases have all succeeded.
        objectsPriv.finishCommit();
        trace.debug("commit(): exit");
    }

    /**
     * Return an IInfoObjects.
     * @return IInfoObjects
     */
    public IInfoObjects newInfoObjectCollection() {
        // Binds the new collection to this store's session and to this store.
        IPersistInfoObjects p = this.newCollection();
        p.initialize(session, this);
        return (IInfoObjects) p;
    }

    public IProperties newPropertyCollection() {
        return new SDKPropertyBag();
    }

    /**
     * Return the IPluginMgr object.
     * @return pluginMgr
     */
    public IPluginMgr getPluginMgr() {
        return this.pluginMgr;
    }

    /**
     * @param sql query language string. Either BO Enterprise query language string or SQL statement
     * @return InfoObjects result of the query
     * @throws SDKException
     */
    public IInfoObjects query(String sql) throws SDKException {
        return this.queryInto(sql, this.newCollection());
    }

    /**
     * Fills the given collection: the first batch comes back with the query, a non-null iterator
     * means more batches remain, and finishUnpack runs only after the last one.
     */
    public IInfoObjects queryInto(String sql, InfoObjects c) throws SDKException {
        if (trace.isInfoEnabled()) {
            trace.info("query(): aps=" + this.service.getAPS() + ",query=" + sql);
        }
        try {
            InfoWireObjects3Holder objs = new InfoWireObjects3Holder();
            InfoObjectWireIteratorEx3Holder iter = new InfoObjectWireIteratorEx3Holder();
            // The same leading value, 1100, is passed to every remote store call in this class.
            this.storeOps.queryEx3(1100, 0, sql, objs, iter);

            try {
                c.startUnpack(this.session, this, objs.value);

                if (iter.value != null) {
                    trace.info("query(): need more data");
                    BooleanHolder moreInfo = new BooleanHolder();
                    // do-while: once an iterator exists, at least one more batch is fetched, and
                    // fetching goes on while the server reports more.
                    do {
                        iter.value.getNextBatchEx3(1100, objs, moreInfo);
                        c.continueUnpack(objs.value);
                    } while (moreInfo.value);
                }

                c.finishUnpack();
                trace.debug("query(): exit");
                return c;
            } finally {
                // The iterator is freed in the finally block even when unpacking or fetching
                // throws.
                if (iter.value != null) {
                    iter.value.free();
                }
            }
        } catch (oca_abuse e) {
            trace.error("query(): failed, query=" + sql + "," + this.service.getSvr(), e);
            throw com.dranetor.sdk.exception.SDKException.map(e);
        }
    }

    private InfoObjects newCollection() {
        return new InfoObjects();
    }

    /**
     * @param objects InfoObjects schedule
     * @throws SDKException
     */
    public void schedule(IInfoObjects objects) throws SDKException {
        // Unlike commit, there is no file or rights phase; change tracking is cleared only when
        // the collection has the persist type.
        commitHelper2(objects, CommitFlags.SCHEDULE);
        if (objects instanceof IPersistInfoObjects) {
            ((IPersistInfoObjects)objects).cleanupChanges();
        }
    }

    /**
     * Sends the collection in batches until the packer returns null or an empty array. The
     * server's returned objects are merged back before the next batch is packed, and failures are
     * mapped to BatchOperationException, which carries the IDs of the failed objects.
     */
    private void commitHelper2(IInfoObjects objects, int commitFlags) throws SDKException {
        try {
            IPersistInfoObjects p = (IPersistInfoObjects)objects;

            if (trace.isDebugEnabled()) {
                trace.debug("commitHelper(): cms=" + this.service.getAPS() + ", size=" + objects.size() + ", dirty=" + p.isDirty() + ", flag=" + commitFlags);
            }

            // objects are sent in batches limited by this pack size
            int packSizeHeuristic = InfoStore.maxPackSize;
            info_wire_ob3[] batch = p.startPack(packSizeHeuristic, true, commitFlags);

            while ((batch != null) && (batch.length > 0)) {
                InfoWireObjects3Holder outBatchHolder = new InfoWireObjects3Holder();
                if (trace.isDebugEnabled()) {
                    trace.debug("commitHelper(): comitting ... , size=" + batch.length);
                }
                this.storeOps.commitEx3(1100, 1, batch, outBatchHolder);
                if (trace.isDebugEnabled()) {
                    trace.debug("commitHelper(): out value size=" + outBatchHolder.value.length);
                }
                p.merge(outBatchHolder.value);
                batch = p.continuePack(packSizeHeuristic, true, commitFlags);
            }
        } catch (oca_abuse e) {
            trace.error("commitHelper(): failed, " + this.service.getSvr(), e);
            throw BatchOperationException.map(e);
        }
        if (trace.isDebugEnabled()) {
            trace.debug("commitHelper(): exit");
        }
    }

    /**
     * @param objects InfoObjects sendTo
     * @throws SDKException
     */
    public void sendTo(IInfoObjects objects) throws SDKException {
        this.commitHelper2(objects, 2);
    }

    /**
     * Return or create the session's folder ID.
     * @throws SDKException
     */
    public int getSessionFolderID() throws SDKException {
        // A folder ID of 0 means the session has none yet; once set, later calls return the cached
        // ID without any remote work.
        if (this.session.getSessionFolderID() == 0) {
            IInfoObjects objs = this.newInfoObjectCollection();
            IInfoObject sessionFolder = objs.add(this.pluginMgr.getPluginInfo("CrystalEnterprise.Folder"));
            // The new folder is created under the fixed parent ID 49.
            sessionFolder.setParentID(49);
            String title = this.session.getLogonToken();
            // Keeps the text after the first '@': "a@b" gives "b"; with no '@', indexOf returns -1
            // and the whole token is kept.
            title = title.substring(title.indexOf('@') + 1);
            sessionFolder.setTitle(title);

            boolean committed = false;
            try {
                // Commit this new folder.
                this.commit(objs);
                committed = true;
            } catch (BatchOperationException e) {
                int[] failedIDs = e.getFailedObjectIds();
                // Only a single failure with code 48167 falls back to looking up an existing
                // folder by title and parent; any other failure is rethrown.
                if (failedIDs.length == 1 && failedIDs[0] == 48167) {
                    //re-query for the sessionfolder
                    String sql = "SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='" + quoteLiteral(title) + "' and SI_PARENTID=" + 49;
                    List list = this.query(sql);
                    // An empty lookup result is reported as unexpected, wrapping the original
                    // batch error.
                    if(list.size()<=0){
                        throw new SDKException.Unexpected(e);
                    }
                    sessionFolder = (IInfoObject) list.iterator().next();
                } else {
                    throw e;
                }
            }

            // Runs only when this call created the folder: it re-queries it, grants the user full
            // control without inheritance, and commits again. A folder found by the fallback
            // lookup is left as it is.
            if (committed) {
                // Re-query for full-blown folder.
                String query = "SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + sessionFolder.getID();
                objs = this.query(query);
                sessionFolder = (IInfoObject) objs.iterator().next();

                // Give the user full control without inheritance.
                IObjectPrincipal op = sessionFolder.getSecurityInfo().getObjectPrincipals().add(this.session.getUserInfo().getUserID());
                op.setInherited(false);
                op.setRole(IRole.FULL_CONTROL);
                this.commit(objs);
            }

            this.session.setSessionFolderID(sessionFolder.getID());
        }
        return this.session.getSessionFolderID();
    }

    /**
     * Doubles each single quote so the title can be used inside a quoted SQL literal: O'Brien
     * becomes O''Brien.
     */
    private static String quoteLiteral(String value) {
        StringBuffer sb = new StringBuffer(value.length() + 8);
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if (ch == '\'') {
                sb.append('\'');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    // INewID
    public ObjectID_Ex newID() throws SDKException {
        // One round trip that asks for a single ID.
        return this.newIDs(1)[0];
    }

    // INewID (this method does a round trip)
    public ObjectID_Ex[] newIDs(int count) throws SDKException {
        // A count of 0 short-circuits; any other count, including a negative one, goes to the
        // server as given.
        if (count == 0) {
            return InfoStore.EMPTY_IDS;
        }
        try {
            InfoWireObjectIDExsHolder h = new InfoWireObjectIDExsHolder();
            this.storeOps.prepare_commitEx3(1100, count, h);
            return h.value;
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
    }

    // IInfoStoreSecurity
    public ISecuritySession getSecuritySession() {
        return this.session;
    }

    /**
     * The order matters: the session field must be set before the set-up block, which reads
     * this.session.
     */
    private void connect(String server, ISecuritySession session) throws OCAFrameworkException, SDKException {
        String clusterName = session.getClusterName();
        // find APS to connect to and get the IManagedService
        this.service = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "InfoStore", new ServerSpec(server, "aps", session.getAPSName(), clusterName), session.getUserURI(), session.getLogonToken(), InfoStore.helperFactory);
        trace.assertNotNull(this.service, "m_handler");

        // set up the stub
        this.storeOps = new InfoStoreServiceProxy(this.service);

        this.pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(server, session);
        trace.assertNotNull(this.pluginMgr, "m_pluginMgr");
        this.session = session;
        // The lock makes the set-up run once per cluster name across all instances, and it stays
        // held during the remote calls, so concurrent connects wait here.
        synchronized (initLock) {
            if (clusterInitialized.get(clusterName) == null) {
                if (trace.isInfoEnabled()) {
                    trace.info("InfoStore(): start initialization");
                }
                // Refreshes roles first for the plugins returned for "desktop", then for every
                // prog ID reported with custom rights.
                IPluginInfo[] pis = this.pluginMgr.getPlugins("desktop");

                for (int i = 0; i < pis.length; ++i) {
                    ((IInternalPluginSecurityInfo) pis[i].getSecurityInfo()).updateRoles();
                }

                IRightsAdmin rightsAdmin = this.session.getRightsAdmin();
                ArrayHolder progIdHolder = new ArrayHolder();
                rightsAdmin.getProgIdsWithCustomRights("#23", "Any", progIdHolder);
                String[] progIds = (String[]) ((com.dranetor.celib.holder.ArrayHolder) progIdHolder).get();
                for (int i = 0; i < progIds.length; ++i) {
                    String progId = progIds[i];
                    ((IInternalPluginSecurityInfo) this.pluginMgr.getPluginInfo(progId).getSecurityInfo()).updateRoles();
                }
                // Marked done only after every update succeeds; an exception leaves the cluster
                // unmarked, so the next connect retries.
                clusterInitialized.put(clusterName, Boolean.TRUE);
                if (trace.isInfoEnabled()) {
                    trace.info("InfoStore(): initialization completed");
                }
            }
        }
    }
}
