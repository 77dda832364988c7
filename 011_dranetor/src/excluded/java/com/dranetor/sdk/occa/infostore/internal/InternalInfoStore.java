/*
 * Gives an SDK session access to the InfoStore service over CORBA: query results are unpacked from
 * streamed batches, and object collections are packed into size-limited batches and committed,
 * scheduled, sent or imported. initialize connects the managed service, builds the proxy stub and
 * the plugin manager, and refreshes plugin roles through a static map that all instances share.
 * commit and importObjects continue into finishCommit, which saves files, cleans changes, saves
 * rights and fires events, in that order. Serialization writes only the session and the server
 * name, and reading them reconnects through initialize.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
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

class InternalInfoStore implements IInternalInfoStore, IInfoStoreSecurity, INewID, Externalizable {
   private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InternalInfoStore");
   private ISecuritySession securitySession;
   private IManagedService managedService;
   private InfoStoreEx3Operations infoStoreStub;
   private IPluginMgr pluginMgr;
   private static final int MAX_PACK_SIZE = 2097152;
   /**
    * newIDs returns this for a count of zero, so no server round trip is made; every such caller
    * gets the same array.
    */
   private static final ObjectID_Ex[] EMPTY_IDS = new ObjectID_Ex[0];
   private static final IManagedService.IHelperFactory helperFactory = new InfoStoreHelperFactory();
   /**
    * Holds the cluster names whose plugin roles were already updated, each mapped to Boolean.TRUE.
    * It is static, so it spans every instance, and it is read and written only inside
    * synchronized(initLock).
    */
   private static Map initializedClusters = new HashMap();
   private static final Object initLock = new Object();

   /**
    * Connects at once. OCAFrameworkException from initialize is logged and mapped to SDKException,
    * while an SDKException passes through unchanged.
    */
   InternalInfoStore(String server, ISecuritySession session) throws SDKException {
      try {
         if (logger.isDebugEnabled()) {
            logger.debug("InternalInfoStore(): server=" + server + ",session=" + session);
         }

         this.initialize(server, session);
      } catch (OCAFrameworkException e) {
         logger.error("server=" + server + ",session=" + session, e);
         throw SDKException.map(e);
      }

      logger.debug("InternalInfoStore(): exit");
   }

   /**
    * Externalizable needs this public no-argument constructor; all fields stay null until
    * readExternal runs initialize.
    */
   public InternalInfoStore() {
   }

   /**
    * Writes the session and then the server name; readExternal must read them back in this same
    * order.
    */
   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeObject(this.securitySession);
      output.writeUTF(this.managedService.getSvr().getName());
   }

   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      ISecuritySession session = (ISecuritySession)input.readObject();
      String server = input.readUTF();

      try {
         // The stub and the plugin manager are rebuilt from the two stored values, not restored,
         // and either failure type is wrapped in SDKException.Serialization.
         this.initialize(server, session);
      } catch (OCAFrameworkException e) {
         throw new SDKException.Serialization(e);
      } catch (SDKException e) {
         throw new SDKException.Serialization(e);
      }
   }

   public void commit(IInfoObjects objects) throws SDKException {
      // Flag 0 is the plain commit. The objects reach the server first, and finishCommit handles
      // files, rights and events only after that succeeds.
      this.commitHelper2(objects, 0);
      this.finishCommit(objects);
   }

   private void finishCommit(IInfoObjects objects) throws SDKException {
      // The cast assumes the collection came from newInfoObjectCollection or query, which both
      // build InfoObjectList; any other IInfoObjects implementation fails here with
      // ClassCastException.
      InfoObjectList list = (InfoObjectList)objects;

      try {
         logger.debug("commit(): Commiting file changes");
         // If the file changes fail, they are aborted and the error is rethrown, so cleanup,
         // rights and events never run; the object commit already sent to the server is not undone
         // here.
         list.commitFiles(null);
      } catch (SDKException e) {
         logger.error("commit(): failed to commit file changes, " + this.managedService.getSvr() + ", aboring", e);
         list.abortFiles(null);
         throw e;
      }

      logger.debug("commit(): cleaning changes");
      list.cleanupChanges();
      if (logger.isDebugEnabled()) {
         logger.debug("commit(): commiting right changes");
      }
      // Rights edits are grouped in one batch, so the changes from saveRights commit together, or
      // roll back together on SDKException.
      IRightsAdmin rightsAdmin = this.securitySession.getRightsAdmin();
      rightsAdmin.batch();

      try {
         IPersistRights persistRights = (IPersistRights)objects;
         persistRights.saveRights(rightsAdmin);
         rightsAdmin.commit();
      } catch (SDKException e) {
         logger.error("commit(): failed to commit right changes, " + this.managedService.getSvc(), e);
         rightsAdmin.rollback();
         throw e;
      }

      // Events fire last, and only after both the files and the rights succeeded.
      list.fireEvents();
      logger.debug("commit(): exit");
   }

   public IInfoObjects newInfoObjectCollection() {
      // Binds the new collection to this session and this store before handing it out.
      IPersistInfoObjects objects = this.createCollection();
      objects.initialize(this.securitySession, this);
      return (IInfoObjects)objects;
   }

   public IProperties newPropertyCollection() {
      return new SDKPropertyBag();
   }

   public IPluginMgr getPluginMgr() {
      return this.pluginMgr;
   }

   public IInfoObjects query(String query) throws SDKException {
      InfoObjectList result = this.createCollection();
      return this.queryHelper(query, result);
   }

   /**
    * Public so that a caller can fill its own InfoObjectList instead of a fresh one.
    */
   public IInfoObjects queryHelper(String query, InfoObjectList result) throws SDKException {
      if (logger.isInfoEnabled()) {
         logger.info("query(): aps=" + this.managedService.getAPS() + ",query=" + query);
      }

      try {
         InfoWireObjects3Holder objectsHolder = new InfoWireObjects3Holder();
         InfoObjectWireIteratorEx3Holder iteratorHolder = new InfoObjectWireIteratorEx3Holder();
         // The server returns the first batch in objectsHolder and, when more remain, an iterator
         // in iteratorHolder; a null iterator means the first batch was complete.
         this.infoStoreStub.queryEx3(1150, 0, query, objectsHolder, iteratorHolder);
         InfoObjectWireIteratorEx3 iterator = iteratorHolder.value;

         try {
            result.startUnpack(this.securitySession, this, objectsHolder.value);
            if (iterator != null) {
               logger.info("query(): need more data");
               BooleanHolder moreHolder = new BooleanHolder();

               // Because this is a do-while, at least one more batch is fetched once an iterator
               // exists; the loop stops when the server clears moreHolder.
               do {
                  ((InfoObjectWireIteratorEx3Operations)iterator).getNextBatchEx3(1150, objectsHolder, moreHolder);
                  result.continueUnpack(objectsHolder.value);
               } while(moreHolder.value);
            }

            result.finishUnpack();
            logger.debug("query(): exit");
            return result;
         } finally {
            // The server-side iterator is freed on both paths, whether unpacking finished or
            // threw.
            if (iterator != null) {
               ((InfoObjectWireIteratorOperations)iterator).free();
            }

         }
      } catch (oca_abuse e) {
         logger.error("query(): failed, query=" + query + "," + this.managedService.getSvr(), e);
         throw SDKException.map(e);
      }
   }

   private InfoObjectList createCollection() {
      return new InfoObjectList();
   }

   /**
    * Flag 1 schedules the objects. Unlike commit, no files, rights or events are handled; only the
    * local changes are cleaned.
    */
   public void schedule(IInfoObjects objects) throws SDKException {
      this.commitHelper2(objects, 1);
      if (objects instanceof IPersistInfoObjects) {
         ((IPersistInfoObjects)objects).cleanupChanges();
      }

   }

   /**
    * commit (flag 0), schedule (1), sendTo (2) and importObjects (3) all use this. The collection
    * packs itself into batches limited by 2097152, the value of MAX_PACK_SIZE. Each batch goes out
    * through commitEx3, and the server's reply is merged back into the same collection before the
    * next batch is packed. The loop ends when packing yields null or an empty array, so an empty
    * collection makes no server call.
    */
   private void commitHelper2(IInfoObjects objects, int flag) throws SDKException {
      try {
         IPersistInfoObjects persistObjects = (IPersistInfoObjects)objects;
         if (logger.isDebugEnabled()) {
            logger.debug("commitHelper(): cms=" + this.managedService.getAPS() + ", size=" + objects.size() + ", dirty=" + persistObjects.isDirty() + ", flag=" + flag);
         }

         for(info_wire_ob3[] batch = persistObjects.startPack(2097152, true, flag); batch != null && batch.length > 0; batch = persistObjects.continuePack(2097152, true, flag)) {
            InfoWireObjects3Holder holder = new InfoWireObjects3Holder();
            if (logger.isDebugEnabled()) {
               logger.debug("commitHelper(): comitting ... , size=" + batch.length);
            }

            this.infoStoreStub.commitEx3(1150, 1, batch, holder);
            if (logger.isDebugEnabled()) {
               logger.debug("commitHelper(): out value size=" + holder.value.length);
            }

            persistObjects.merge(holder.value);
         }
      } catch (oca_abuse e) {
         logger.error("commitHelper(): failed, " + this.managedService.getSvr(), e);
         // getSessionFolderID catches BatchSDKException thrown out of commit so it can read the
         // failed object IDs.
         throw BatchSDKException.map(e);
      }

      if (logger.isDebugEnabled()) {
         logger.debug("commitHelper(): exit");
      }

   }

   public void sendTo(IInfoObjects objects) throws SDKException {
      // Flag 2, with nothing after the server call, so local changes are not cleaned.
      this.commitHelper2(objects, 2);
   }

   public void importObjects(IInfoObjects objects) throws SDKException {
      // Flag 3, followed by the same file, rights and event steps as commit.
      this.commitHelper2(objects, 3);
      this.finishCommit(objects);
   }

   /**
    * Lazily creates one folder per session, with 0 meaning there is none yet, and caches its ID on
    * the session.
    */
   public int getSessionFolderID() throws SDKException {
      if (this.securitySession.getSessionFolderID() == 0) {
         IInfoObjects objects = this.newInfoObjectCollection();
         IInfoObject folder = objects.add(this.pluginMgr.getPluginInfo("CrystalEnterprise.Folder"));
         folder.setParentID(49);
         String logonToken = this.securitySession.getLogonToken();
         // The folder name is the part of the logon token after the first character with code 64.
         // If there is no such character, indexOf gives -1 and the whole token is used.
         String folderName = logonToken.substring(logonToken.indexOf(64) + 1);
         folder.setTitle(folderName);
         boolean created = false;

         try {
            this.commit(objects);
            created = true;
         } catch (BatchSDKException e) {
            int[] failedIDs = e.getFailedObjectIDs();
            if (failedIDs.length != 1 || failedIDs[0] != 48167) {
               throw e;
            }

            List matches = this.query("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='" + escapeQueryLiteral(folderName) + "' and SI_PARENTID=" + 49);
            if (matches.size() <= 0) {
               throw new SDKException.Unexpected(e);
            }

            folder = (IInfoObject)matches.iterator().next();
         }

         // Only a newly created folder gets rights set: it is re-read by ID, the user is added as
         // a non-inherited full-control principal, and the change is committed. A folder found by
         // the fallback query keeps its rights.
         if (created) {
            objects = this.query("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID());
            folder = (IInfoObject)objects.iterator().next();
            IObjectPrincipal principal = folder.getSecurityInfo().getObjectPrincipals().add(this.securitySession.getUserInfo().getUserID());
            principal.setInherited(false);
            principal.setRole(IRole.FULL_CONTROL);
            this.commit(objects);
         }

         this.securitySession.setSessionFolderID(folder.getID());
      }

      return this.securitySession.getSessionFolderID();
   }

   /**
    * Doubles each single quote so the name stays one quoted literal; for example, O'Neil becomes
    * O''Neil.
    */
   private static String escapeQueryLiteral(String value) {
      StringBuffer buffer = new StringBuffer(value.length());

      for(int i = 0; i < value.length(); ++i) {
         char c = value.charAt(i);
         if (c == '\'') {
            buffer.append('\'');
         }

         buffer.append(c);
      }

      return buffer.toString();
   }

   public IPagingQuery getPagingQuery() throws SDKException {
      PagingQuery pagingQuery = new PagingQuery();
      pagingQuery.setInfoStore(this);
      return pagingQuery;
   }

   public ObjectID_Ex newID() throws SDKException {
      // Takes the only element of a one-ID request.
      return this.newIDs(1)[0];
   }

   public ObjectID_Ex[] newIDs(int count) throws SDKException {
      if (count == 0) {
         return EMPTY_IDS;
      } else {
         try {
            InfoWireObjectIDExsHolder holder = new InfoWireObjectIDExsHolder();
            // Any nonzero count, including a negative one, is passed to the server unchecked.
            this.infoStoreStub.prepare_commitEx3(1150, count, holder);
            return holder.value;
         } catch (oca_abuse e) {
            throw SDKException.map(e);
         }
      }
   }

   public ISecuritySession getSecuritySession() {
      return this.securitySession;
   }

   private void initialize(String server, ISecuritySession session) throws OCAFrameworkException, SDKException {
      String clusterName = session.getClusterName();
      // ServerSpec combines the server with the session's APS and cluster names. The session's
      // user URI and logon token are passed along, and helperFactory supplies the stub helper.
      this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "InfoStore", new ServerSpec(server, "aps", session.getAPSName(), clusterName), session.getUserURI(), session.getLogonToken(), helperFactory);
      logger.assertNotNull(this.managedService, "m_handler");
      this.infoStoreStub = new InfoStoreProxy2(this.managedService);
      this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(server, session);
      logger.assertNotNull(this.pluginMgr, "m_pluginMgr");
      this.securitySession = session;
      // Plugin roles are updated once per cluster
      synchronized(initLock) {
         // The cluster is marked only after every desktop and meta plugin has been updated, so if
         // updateRoles throws, the next initialize for that cluster tries again. The lock is held
         // during these calls, so other initializations wait.
         if (initializedClusters.get(clusterName) == null) {
            if (logger.isInfoEnabled()) {
               logger.info("InternalInfoStore(): start initialization");
            }

            IPluginInfo[] desktopPlugins = this.pluginMgr.getPlugins("desktop");

            for(int i = 0; i < desktopPlugins.length; ++i) {
               ((IInternalPluginSecurityInfo)desktopPlugins[i].getSecurityInfo()).updateRoles();
            }

            IPluginInfo[] metaPlugins = this.pluginMgr.getPlugins("meta");

            for(int i = 0; i < metaPlugins.length; ++i) {
               ((IInternalPluginSecurityInfo)metaPlugins[i].getSecurityInfo()).updateRoles();
            }

            initializedClusters.put(clusterName, Boolean.TRUE);
            if (logger.isInfoEnabled()) {
               logger.info("InternalInfoStore(): initialization completed");
            }
         }

      }
   }

   /**
    * Requests count new CUIDs from the server; errors are mapped through BatchSDKException.map, as
    * in commitHelper2.
    */
   public String[] getNewCUIDs(int count) throws SDKException {
      try {
         if (logger.isInfoEnabled()) {
            logger.info("getNewCUIDs(): requesting " + count);
         }

         UIDsHolder holder = new UIDsHolder();
         this.infoStoreStub.getUIDsEx3(1150, count, holder);
         return holder.value;
      } catch (oca_abuse e) {
         logger.error("getNewCUIDs(): failed, " + this.managedService.getSvr(), e);
         throw BatchSDKException.map(e);
      }
   }

   /**
    * Passed to getManagedService. Its makeHelper builds a StubHelper, which narrows CORBA
    * references to InfoStoreEx3 and frees a stub on release.
    */
   private static class InfoStoreHelperFactory implements IManagedService.IHelperFactory {
      private InfoStoreHelperFactory() {
      }

      public IManagedService.IStubHelper makeHelper() {
         return new StubHelper();
      }

      private static class StubHelper extends AbstractStubHelper {
         private StubHelper() {
         }

         public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
            return InfoStoreEx3Helper.narrow(object);
         }

         public void release(Object stub) {
            ((InfoStoreEx3Operations)stub).free();
         }
      }
   }

   /**
    * Names flags 0 and 1, which commit and schedule pass to commitHelper2 as literals.
    */
   private static class CommitType {
      private static final int commit = 0;
      private static final int schedule = 1;

      private CommitType() {
      }
   }
}
