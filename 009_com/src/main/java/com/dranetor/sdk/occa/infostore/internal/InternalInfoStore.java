/*
 * Connects the SDK's info object model to a remote info store service reached through a managed
 * CORBA stub, and carries out queries, commits, scheduling, delivery, import and ID allocation.
 * Every commit path packs objects into wire packets of at most 2 MiB and sends each packet through
 * commitEx4. The packed int argument carries the batch state, the server-issued batch ID and the
 * atomic and leniency flags. Objects are committed first; file and rights changes follow in a
 * second step, and failures there usually become warnings. Queries unpack the first batch of
 * results, then pull further batches through a server-side iterator that is always freed
 * afterwards. Each instance must pass through init, from the constructor or from readExternal,
 * before any other call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession3;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.sdk.exception.SDKBatchException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.exception.ServerExceptionCode;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginSecurityInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every remote call goes through m_stub, and many log lines read m_handler, so both must be set by
 * init before use. The public no-argument constructor leaves every field null until readExternal
 * runs.
 */
class InternalInfoStore implements IInternalInfoStore, IInfoStoreSecurity, INewID, Externalizable {
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InternalInfoStore");

  /**
   * Maps a cluster name to Boolean.TRUE once plugin roles have been updated for that cluster. The
   * map is static, so all instances in the JVM share it, and it is read and written only while
   * holding s_lock.
   */
  private static Map s_initialized = new HashMap();
  private static final Object s_lock = new Object();

  /**
   * Used with a post-increment test (MAX_NUM_COMMIT_RETRY > numRetries++). For numRetries 0
   * through 4 the test passes, so one commit can be resent at most five times after its first
   * retryable failure. The sixth such failure is treated as final.
   */
  private static final int MAX_NUM_COMMIT_RETRY = 5; // Maximum # of commit retries.

  /**
   * Supplies the server name written by writeExternal and the server or service names used in log
   * messages. It is also wrapped by the proxy in m_stub.
   */
  private IManagedService m_handler;
  private InfoStoreEx4Operations m_stub;

  // externalizable data
  private ISecuritySession m_session;

  // internal data
  private IPluginMgr m_pluginMgr;

  /**
   * Equals 2,097,152 bytes. It is passed as the size limit to startPack and continuePack, and each
   * packet they return is sent in one commitEx4 call.
   */
  private static final int s_maxCommitSize = 1024*1024*2;

  /**
   * Shared, zero-length result for newIDs(0), so that case needs no server round trip.
   */
  private static final ObjectID_Ex[] EMPTY_ID = new ObjectID_Ex[0];

  /**
   * Shared by all instances and handed to the service manager in init so that the stub helper
   * below narrows the remote reference.
   */
  private static final IManagedService.IHelperFactory s_helperFactory = new InfoStoreHelperFactory();

  /**
   * These values fill the low two bits of the commit argument. BATCH_INPROG (0x3) contains the bit
   * of BATCH_FINAL (0x1), so both batch states set bit 0, and only the in-progress state also sets
   * bit 1.
   */
  private static final class CommitType {
    private static final int NO_BATCH = 0x0;       // batch off
    private static final int BATCH_FINAL = 0x1;   // last batch, or only batch
    private static final int BATCH_INPROG = 0x3;  // in batch
  }
  /**
   * Bit 2 holds the atomic flag, leniency starts at bit 3, and the batch ID starts at bit 25. For
   * example, atomic, a leniency integer of 1, batch ID 7 and BATCH_FINAL give 4 + 8 + (7 << 25 =
   * 234881024) + 1 = 234881037.
   */
  private static final int ATOMIC_SHIFT = 2;
  private static final int LENIENCY_SHIFT = 3;
  private static final int BATCH_ID_SHIFT = 25;

  /**
   * An OCAFrameworkException from init is logged and mapped to an SDKException. An SDKException
   * raised inside init propagates unchanged.
   */
  InternalInfoStore(String svr, ISecuritySession session) throws SDKException {
    try {
      if ( LOG.isDebugEnabled() ) {
        LOG.debug("InternalInfoStore(): server=" + svr + ",session=" + session);
      }
      init(svr, session);
    } catch ( OCAFrameworkException e ) {
      LOG.warn("server=" + svr + ",session=" + session, e);
      throw SDKException.map(e);
    }
    LOG.debug("InternalInfoStore(): exit");
  }

  // required by Externalizable
  public InternalInfoStore() {
  }

  // Externalizable method
  public void writeExternal( ObjectOutput out ) throws IOException {
    // The session is written before the server name. readExternal reads them in the same order, so
    // both methods must change together.
    out.writeObject(m_session);
    out.writeUTF(m_handler.getSvr().getName());
  }

  // Externalizable method
  public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
    ISecuritySession session = (ISecuritySession) in.readObject();
    String svr = in.readUTF();
    try {
      // The handler, stub and plugin manager are not part of the stream; they are rebuilt here
      // from the server name and session. Either kind of init failure is wrapped in
      // SDKException.Serialization.
      init(svr, session);
    } catch ( OCAFrameworkException e ) {
      throw new SDKException.Serialization(e);
    } catch ( SDKException e ) {
      throw new SDKException.Serialization(e);
    }
  }

  /**
   * Non-atomic shorthand for the two-argument commit.
   */
  public void commit( IInfoObjects objs ) throws SDKException {
    commit(objs, false);
  }

  public void commit( IInfoObjects objs, boolean atomic) throws SDKException {
    // Runs the STRICT result-returning commit. The fatal exception, then every error, then every
    // warning are each fed into one collector, so warnings alone also make this method fail.
    ICommitResult result = commit(objs, atomic, CommitMode.STRICT);

    SDKExceptionsCollector collector = new SDKExceptionsCollector();
    SDKException e = result.getFatalException();
    if (e != null) {
      collector.collect(e);
    }
    for (Iterator errIter = result.getErrors().iterator(); errIter.hasNext(); ) {
      CommitError err = (CommitError)errIter.next();
      collector.collect(err.m_sdke);
    }
    for (Iterator warnIter = result.getWarnings().iterator(); warnIter.hasNext(); ) {
      CommitWarning warn = (CommitWarning)warnIter.next();
      collector.collect(warn.m_sdke);
    }
    // close is reached only when at least one exception was collected. With nothing collected, the
    // method returns normally.
    if (collector.size() > 0) {
      collector.close();
    }
  }

  /**
   * Objects are committed first. If that step produced a fatal exception, the result is returned
   * before any file or rights change is attempted.
   */
  public ICommitResult commit(IInfoObjects objs, boolean atomic, CommitMode mode) {
    CommitResult result = null;
    result = commitHelper(objs, IPersistInfoObjects.CommitFlags.COMMIT, atomic, mode);
    if (result.getFatalException() != null) {
      return result;
    }

    try { 
      // When the session's user URI equals this exact literal, the file and rights step is skipped
      // and the result holds only the object commit's outcome.
      if (!m_session.getUserURI().equals("osca:iiop://;S2SDSCVRY=true")) {
        commitFileAndRightsChanges(objs, IPersistInfoObjects.CommitFlags.COMMIT);
      }
    } catch ( SDKException e ) {
      // we converts the exceptions from file and rights commits into warnings for now
      if (e instanceof SDKBatchException) {
        // A batch exception is split so that each inner exception becomes its own warning. A
        // single exception becomes one warning, and none of them ever sets the fatal exception.
        SDKBatchException be = (SDKBatchException)e;
        for (Iterator iter=be.getExceptions().iterator(); iter.hasNext(); ) {
          packageFileRightsException((SDKException)iter.next(), result);
        }
      } else {
        packageFileRightsException(e, result);   
      }  
    }
    return result;
  }

  /**
   * Reads the stream twice. The first pass commits objects in chunks of up to 500, each packed
   * into packets under 2 MiB, with the server's batch ID fed into the next packet. After reset,
   * the second pass rereads the same chunks for file and rights changes. Unlike commitHelper, this
   * path does not retry.
   */
  public ICommitResult commit(ICommitStream stream, boolean atomic, CommitMode mode) {
    int isAtomic = (atomic ? 1 : 0);
    int isLenient = mode.toInteger();

    int batchID = 0;
    InfoObjects objs = (InfoObjects)newInfoObjectCollection();
    CommitResult result = new CommitResult();
    try {
      while (stream.hasNext()) {
        int commitArg = 0;
        commitArg |= isAtomic << ATOMIC_SHIFT;
        commitArg |= isLenient << LENIENCY_SHIFT;

        // A stream of 1200 objects gives chunks of 500, 500 and 200. Only a packet sent when the
        // stream is empty and the chunk has nothing left to pack is marked BATCH_FINAL; every
        // other packet is BATCH_INPROG.
        for (int count = 0; count < 500 && stream.hasNext(); count++) {
          objs.add(stream.next());
        }
        SeqAnyHolder errors = new SeqAnyHolder();
        SeqAnyHolder warnings = new SeqAnyHolder();
        int batchState;
        for (info_wire_ob3[] packed = objs.startPack(s_maxCommitSize, true, IPersistInfoObjects.CommitFlags.COMMIT);
             packed != null && packed.length > 0;
             packed = objs.continuePack(s_maxCommitSize, true, IPersistInfoObjects.CommitFlags.COMMIT)) {
          if (!stream.hasNext() && !objs.hasMoreToPack()) {
            batchState = CommitType.BATCH_FINAL;
          } else {
            batchState = CommitType.BATCH_INPROG;
          }
          // The batch ID and state are combined with the atomic and leniency bits into commitArg,
          // which is rebuilt for each packet of one 500-object chunk.
          commitArg = (isAtomic << ATOMIC_SHIFT) | (isLenient << LENIENCY_SHIFT) | batchID<<BATCH_ID_SHIFT | batchState;
          
          InfoWireObjects3Holder out = new InfoWireObjects3Holder();
          try {
            // The first packet sends batch ID 0. Each returned ID goes into the commit argument of
            // the next packet, including packets of the next chunk, because batchID is declared
            // outside the loops.
            batchID = m_stub.commitEx4(1200, commitArg, packed, out, errors, warnings);
            packageCommitOutParams(errors, warnings, result);
          } catch ( oca_abuse e ) {
            // A server failure is mapped and caught by the outer catch, which ends both passes at
            // once.
            throw InfoStoreException.map(e);
          }

          // The server's returned objects are merged into the current chunk before each of its
          // objects is reported to stream.onUpdate.
          objs.merge(out.value);

          for ( int i=0; i < objs.size(); i++ ) {
            stream.onUpdate((IInfoObject)objs.get(i));
          }
        }
        // objs is reused across chunks, so it must be emptied before the next 500 objects are
        // added.
        objs.clear();
      }
      // The second pass depends on the stream returning the same objects again after reset.
      stream.reset();

      // call commit for files
      while (stream.hasNext()) {
        for (int count = 0; count < 500 && stream.hasNext(); count++) {
          objs.add(stream.next());
        }
        try {
          // A failure in one chunk's file or rights step is recorded as warnings, and the loop
          // goes on with the next chunk.
          commitFileAndRightsChanges(objs, IPersistInfoObjects.CommitFlags.COMMIT);
        } catch ( SDKException sdke ) {
          if (sdke instanceof SDKBatchException) {
            SDKBatchException be = (SDKBatchException)sdke;
            for (Iterator iter=be.getExceptions().iterator(); iter.hasNext(); ) {
              packageFileRightsException((SDKException)iter.next(), result);
            }
          } else {
            packageFileRightsException(sdke, result);   
          }          
        }

        for ( int i=0; i < objs.size(); i++ ) {
          stream.onUpdate((IInfoObject)objs.get(i));
        }
        objs.clear();
      }
    } catch ( SDKException e ) {
      // Any SDKException from either pass is put into the result's exceptions collector, and the
      // remaining objects are not processed.
      result.getExceptionsCollector().collect(e);
    }
    return result;
  }

  // commit only the file and rights changes
  private void commitFileAndRightsChanges(IInfoObjects objs, int flag) throws SDKException {
    // note that we don't do parameter checking here, it should
    //  have been done by the calling function
    InfoObjects infoObjs = (InfoObjects)objs;
    try {
      LOG.debug("commit(): Commiting file changes");
      // On failure, the abort is run before the rethrow, so the caller sees the original file
      // exception.
      infoObjs.commitFileChanges(null);
    } catch ( SDKException e ) {
      // ack, our file operation failed, attempt to abort
      LOG.warn("commit(): failed to commit file changes, "+m_handler.getSvr()+", aborting", e);
      infoObjs.abortFileChanges(null);
      throw e;
    }

    LOG.debug("commit(): cleaning changes");
    // Runs only after the file commit succeeded and before any rights change is saved.
    infoObjs.cleanupChanges();

    // rights are not saved for inbox delivery (flag 4)
    if ( flag != IPersistInfoObjects.CommitFlags.DELIVERY_TO_INBOX ) {
      // also do rights modifications here
      if ( LOG.isDebugEnabled() ) {
        LOG.debug("commit(): commiting right changes");
      }

      // first, try the IRightsAdmin related calls
      try {
        // A SDKException.RightsAdmin thrown here skips this block. The same type thrown by
        // saveRights or commit is rolled back, rethrown by the inner catch, and then swallowed by
        // the outer catch, so that kind of rights failure does not stop the commit.
        IRightsAdmin admin = m_session.getRightsAdmin();
        admin.batch();
        try {
          ((IPersistRights)objs).saveRights(admin);
          admin.commit();
        } catch ( SDKException e ) {
          LOG.warn("commit(): failed to commit right changes, "+m_handler.getSvc(), e);
          admin.rollback();
          throw e;
        } catch ( Throwable e ) {
          LOG.warn("commit(): failed to commit right changes, "+m_handler.getSvc(), e);
          admin.rollback();
          SDKException sdke = new SDKException.ExceptionWrapper(e);
          throw sdke;
        }
      } catch ( SDKException.RightsAdmin e ) {
        LOG.info("caught SDKException.RightsAdmin");
      }

      // then try any ISecRightsAdmin related calls
      try {
        // The same batch, save, commit or rollback pattern is repeated for the second admin
        // interface. It runs even when the first block was skipped through
        // SDKException.RightsAdmin.
        ISecRightsAdmin admin = m_session.getRightsAdminEx();
        admin.batch();
        try {
          ((IPersistRights)objs).saveRights2(admin);
          admin.commit();
        } catch ( SDKException e ) {
          LOG.warn("commit(): failed to commit right changes, "+m_handler.getSvc(), e);
          admin.rollback();
          throw e;
        } catch ( Throwable e ) {
          LOG.warn("commit(): failed to commit right changes, "+m_handler.getSvc(), e);
          admin.rollback();
          SDKException sdke = new SDKException.ExceptionWrapper(e);
          throw sdke;
        }
      } catch ( SDKException.RightsAdmin e ) {
        LOG.info("caught SDKException.RightsAdmin");
      }
    }
    // Runs only when the file step and both rights blocks completed or were skipped.
    infoObjs.afterCommit();
    LOG.debug("commit(): exit");
  }

  /**
   * Each Any in the two holders is extracted as an oca_abuse and wrapped. A null holder value adds
   * nothing. Entries are appended, so one CommitResult collects the errors and warnings of every
   * packet it is passed for.
   */
  private void packageCommitOutParams( SeqAnyHolder errors, SeqAnyHolder warnings, CommitResult result) {
    Any[] errs = errors.value;
    Any[] warns = warnings.value;

    if (errs != null) {
      int numErrors = errs.length;
      ICommitErrors ces = result.getErrors();

      for (int i=0; i<numErrors;i++) {
        Any errAny = errs[i];
        oca_abuse abuse = oca_abuseHelper.extract(errAny);
        CommitError ce = new CommitError(abuse);
        ces.add(ce);
      }
    }

    if (warns != null) {
      int numWarnings = warns.length;
      ICommitWarnings cws = result.getWarnings();

      for (int i=0; i<numWarnings;i++) {
        Any warnAny = warns[i];
        oca_abuse abuse = oca_abuseHelper.extract(warnAny);
        CommitWarning cw = new CommitWarning(abuse);
        cws.add(cw);
      }
    }
  }

  // package exceptions from saving file and rights as warnings
  private void packageFileRightsException(SDKException sdke, CommitResult result) {        
    // for now, package everything as warning
    result.getWarnings().add(new CommitWarning(sdke));
  }

  /**
   * Each object's pending changes are cleaned and its commit-level lock released, then the whole
   * collection is committed non-atomically so the server applies the release. Only the commit's
   * fatal exception is thrown here.
   */
  public void unlock(IInfoObjects objs) throws SDKException {
    for ( Iterator iter=objs.iterator(); iter.hasNext(); ) {
      InfoObject obj = (InfoObject)iter.next();
      obj.cleanupChanges();

      // release the "commit" level lock from the unlockable InfoObjects.
      // In other words, we are still holding onto the "hold" level lock.
      // This might throw SDKException if one of the infoObjects is not lockable jet.
      obj.releaseLockHeld();
    }
    // immediately call commit to unlock the objects on the server
    CommitResult result = commitHelper(objs, IPersistInfoObjects.CommitFlags.COMMIT, false, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
  }

  public IInfoObjects newInfoObjectCollection() {
    IPersistInfoObjects objects = newInfoObjects();
    // Initializing with this store's session ties the new collection to this store for later
    // packing and unpacking.
    objects.initialize(m_session, this);
    return (IInfoObjects)objects;
  }

  public IProperties newPropertyCollection() {
    return new SDKPropertyBag();
  }

  public IPluginMgr getPluginMgr() {
    return m_pluginMgr;
  }

  public IInfoObjects query(String query) throws SDKException {
    return queryHelper(query, this.newInfoObjects());
  }

  public IInfoObjects[] query(String[] queries) throws SDKException {
    return batchQueryHelper(queries);
  }

  /**
   * One round trip returns the first batch for every query, plus one iterator per query when more
   * data remains. An SDKException while unpacking one query is logged and leaves its slot null. An
   * oca_abuse stops the loop, and the finally block still frees every non-null iterator, including
   * those of queries never reached.
   */
  private IInfoObjects[] batchQueryHelper(String[] queries) throws SDKException {
    if ( LOG.isInfoEnabled() ) {
      LOG.info("batchQuery(): aps=" + m_handler.getAPS());
    }

    // Entries stay null for queries whose unpacking failed with an SDKException.
    IInfoObjects[] infoObjsSeq = new InfoObjects[queries.length];
    InfoWireObjectsBatch3Holder batchWireObjs = new InfoWireObjectsBatch3Holder();
    InfoObjectWireIteratorBatch3Holder batchItrHolder = new InfoObjectWireIteratorBatch3Holder();
    InfoObjectWireIteratorEx3 itr = null;
    info_wire_ob3[] wireObj = null;

    try {
      m_stub.batchQuery( 1200, queries, batchWireObjs, batchItrHolder);
      try {
        for ( int currQuery=0; currQuery < queries.length; currQuery++ ) {
          wireObj = batchWireObjs.value[currQuery];
          InfoWireObjects3Holder wireObjs = new InfoWireObjects3Holder(wireObj);
          itr = batchItrHolder.value[currQuery];

          try {
            infoObjsSeq[currQuery] = unpack(wireObjs, itr, currQuery);
          } catch (SDKException unmarshalEx) {
            LOG.warn("batchQuery(): unmarshalling failed, query=" + queries[currQuery] + "," + m_handler.getSvc(), unmarshalEx);
          }
          catch ( oca_abuse ex ) {
            LOG.warn("batchQuery(): unmarshalling failed, query=" + queries[currQuery] + "," + m_handler.getSvc(), ex);
            throw SDKException.map(ex);
          }
        }
      }
      finally {
        // free the iterators only once all queries have been unpacked
        for (int i = 0; i < batchItrHolder.value.length; i++) {
          InfoObjectWireIteratorEx3 freeItr = batchItrHolder.value[i];
          if (freeItr != null) {
            freeItr.free();
          }
        } 
      }
    } catch ( oca_abuse ex ) {
      LOG.warn("batchQuery(): failed, " + m_handler.getSvr(), ex);
      throw SDKException.map(ex);
    }

    LOG.debug("batchQuery(): done");
    return infoObjsSeq;
  }

  /**
   * Starts with the first batch and, when an iterator is given, keeps fetching into the same
   * holder until moreData is false. The iterator is not freed here; batchQueryHelper frees it.
   */
  private InfoObjects unpack(InfoWireObjects3Holder wireObjs, InfoObjectWireIteratorEx3 itr, int currQuery) throws SDKException, oca_abuse {
    InfoObjects infoObjs = new InfoObjects();
    infoObjs.startUnpack(m_session, this, wireObjs.value);
    if ( itr != null ) {
      LOG.info("batchQuery(): need more data");
      BooleanHolder moreData = new BooleanHolder();
      do {
        // Because of the do-while, an iterator that is present is always asked for at least one
        // more batch.
        itr.getNextBatchEx3(1200, wireObjs, moreData);
        infoObjs.continueUnpack(wireObjs.value);
      } while ( moreData.value );
    }
    infoObjs.finishUnpack();
    return infoObjs;
  }

  /**
   * Fills the given collection from one query in the same way as unpack, but with its own
   * iterator, which the finally block frees whether or not unpacking succeeds. Server failures are
   * logged with the query text and mapped.
   */
  public IInfoObjects queryHelper(String query, InfoObjects objs) throws SDKException {
    if ( LOG.isInfoEnabled() ) {
      LOG.info("query(): aps=" + m_handler.getAPS() + ",query=" + query);
    }
    try {
      InfoWireObjects3Holder wireObjs = new InfoWireObjects3Holder();
      InfoObjectWireIteratorEx3Holder itrHolder = new InfoObjectWireIteratorEx3Holder();
      m_stub.queryEx3(1200, 0, query, wireObjs, itrHolder);
      InfoObjectWireIteratorEx3 itr = itrHolder.value;
      try {
        objs.startUnpack(m_session, this, wireObjs.value);
        if ( itr != null ) {
          LOG.info("query(): need more data");
          BooleanHolder moreData = new BooleanHolder();
          do {
            itr.getNextBatchEx3(1200, wireObjs, moreData);
            objs.continueUnpack(wireObjs.value);
          } while ( moreData.value );
        }
        objs.finishUnpack();
        LOG.debug("query(): exit");
        return objs;
      } finally {
        if ( itr != null ) {
          itr.free();
        }
      }
    } catch ( oca_abuse e ) {
      LOG.warn("query(): failed, query=" + query + "," + m_handler.getSvr(), e);
      throw SDKException.map(e);
    }
  }

  private InfoObjects newInfoObjects() {
    return new InfoObjects();
  }

  /**
   * Commits with the SCHEDULE flag, non-atomic and STRICT, and then cleans pending changes. Unlike
   * commit, no file or rights changes are written here.
   */
  public void schedule( IInfoObjects objects ) throws SDKException {
    ICommitResult result = commitHelper(objects, IPersistInfoObjects.CommitFlags.SCHEDULE, false, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
    if (objects instanceof IPersistInfoObjects) {
      IPersistInfoObjects persistInfoObjects = (IPersistInfoObjects)objects;
      persistInfoObjects.cleanupChanges();
    }
  }

  public void schedule( IInfoObjects objects, boolean scheduleOnSelf, boolean atomic) throws SDKException {
    int flag = IPersistInfoObjects.CommitFlags.SCHEDULE;
    // Scheduling on self only swaps the flag; the rest follows the same path as the one-argument
    // schedule.
    if (scheduleOnSelf) {
      flag = IPersistInfoObjects.CommitFlags.SCHEDULE_ONSELF;
    }
    ICommitResult result = commitHelper(objects, flag, atomic, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
    if (objects instanceof IPersistInfoObjects) {
        IPersistInfoObjects persistInfoObjects = (IPersistInfoObjects)objects;
        persistInfoObjects.cleanupChanges();
    }
}

  /**
   * Sends packets until packing yields null or an empty array, and merges the server's updates
   * only once every packet has succeeded. Non-atomic commits use NO_BATCH and resend a failed
   * packet on a retryable error. Atomic commits keep every packet and, on a retryable error,
   * replay from the first packet while dropping the updates collected so far. Failures are
   * collected in the result, never thrown.
   */
  private CommitResult commitHelper(IInfoObjects objs, int flag, boolean atomic, CommitMode mode) {
    CommitResult result = new CommitResult();
    try {
      IPersistInfoObjects infoObjs = (IPersistInfoObjects)objs;

      if ( LOG.isDebugEnabled() ) {
        LOG.debug("commitHelper(): cms=" + m_handler.getAPS() + ", size=" + objs.size() + ", dirty=" + infoObjs.isDirty() + ", flag=" + flag);
      }

      int numRetries = 0;
      List recommitList = new ArrayList();
      List updatesFromCMSList = new ArrayList();

      // The first packet is stored even for non-atomic commits; later packets are stored only when
      // the commit is atomic.
      info_wire_ob3[] packed = infoObjs.startPack(s_maxCommitSize, true, flag);
      recommitList.add(packed);
      boolean packingMode = true;
      boolean restart = false;
      int isAtomic = (atomic ? 1 : 0);
      int isLenient = mode.toInteger();
      int batchID = 0;
      int commitArg;
      int batchState;
      Iterator recommitIter = null;

      while ( packed != null && packed.length > 0 ) {
        if (atomic) {
          // packingMode is true while packets come from continuePack, and false while a retry
          // replays stored packets.
          if (packingMode) {
            if (infoObjs.hasMoreToPack()) {
              batchState = CommitType.BATCH_INPROG;
            } else {
              batchState = CommitType.BATCH_FINAL;
            }
          } else if ((recommitIter != null && recommitIter.hasNext()) || infoObjs.hasMoreToPack()) {
            batchState = CommitType.BATCH_INPROG;
          } else {
            batchState = CommitType.BATCH_FINAL;
          }

          // The first packet after a retry carries no batch ID bits, just like the very first
          // packet of the commit, when batchID is still 0.
          if (restart) {
            commitArg = batchState;
            restart = false;
          } else {
            commitArg = batchID<<BATCH_ID_SHIFT | batchState;
          }
        } else {
          // For a non-atomic commit, isAtomic is 0, so the final argument holds only the leniency
          // bits.
          commitArg = CommitType.NO_BATCH;
        }

        commitArg |= isAtomic << ATOMIC_SHIFT;
        commitArg |= isLenient << LENIENCY_SHIFT;

        InfoWireObjects3Holder out = new InfoWireObjects3Holder();
        if (LOG.isDebugEnabled()) {
          LOG.debug("commitHelper(): comitting ... , size=" + packed.length);
        }

        SeqAnyHolder errors = new SeqAnyHolder();
        SeqAnyHolder warnings = new SeqAnyHolder();
        try {
          batchID = m_stub.commitEx4(1200, commitArg, packed, out, errors, warnings);
          packageCommitOutParams(errors, warnings, result);

        } catch ( oca_abuse abuse ) {
          SDKException sdkEx = InfoStoreException.map(abuse);
          // Because of the short-circuit, numRetries grows only on the retry code. The count
          // covers the whole commit, not each packet, and any other code, or a sixth retry, is
          // rethrown to the outer catch.
          if (!((sdkEx.getExceptionCode() == ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION) && (MAX_NUM_COMMIT_RETRY > numRetries++))) {
            // not retry-able
            throw abuse;
          }

          // retry view of the world from the top....
          if (atomic) {
            // recommitList already holds the packet that just failed, because each packet is
            // stored before it is sent. Replay therefore ends with that packet and then returns to
            // packing.
            recommitIter = recommitList.iterator();
            if (recommitIter != null && recommitIter.hasNext()) {
              packed = (info_wire_ob3[])recommitIter.next();
              packingMode = false;

              // The replay resends every packet and receives fresh out values, so the earlier ones
              // are dropped to avoid merging them twice.
              updatesFromCMSList.clear();
              restart = true;
              continue;

            } else {
              LOG.assertTrue(false, "Commit - Nothing to retry.  Should not happen");
              throw abuse;
            }

          } else {
            // packed is unchanged, so the same packet is sent again with a rebuilt argument that
            // is still NO_BATCH.
            continue; // resend the same packet
          }
        }
        if (LOG.isDebugEnabled()) {
          LOG.debug("commitHelper(): out value size=" + out.value.length);
        }
        // Updates are held back until the loop ends, so a commit that fails partway merges nothing
        // into the objects.
        updatesFromCMSList.add(out.value);

        // packingMode is tested first, so after replay ends, the old iterator is never consulted
        // again while continuePack adds to the list. A new retry builds a fresh iterator.
        if (packingMode || recommitIter == null || !recommitIter.hasNext()) {
          packingMode = true;
          packed = infoObjs.continuePack(s_maxCommitSize, true, flag);      // process packing
          if (atomic) { // keep for a retry from the top
            recommitList.add(packed);
          }
        } else {
          packed = (info_wire_ob3[])recommitIter.next();      // process retry list
        }
      } //end while ( packed != null && packed.length > 0 )

      // Updates are merged in the order their packets succeeded.
      Iterator iter = updatesFromCMSList.iterator();
      while (iter.hasNext()) {
        info_wire_ob3[] updates = (info_wire_ob3[])iter.next();
        infoObjs.merge(updates);
      }
    } catch ( oca_abuse e ) {
      LOG.error("commitHelper(): failed, " + m_handler.getSvr(), e);
      result.getExceptionsCollector().collect(InfoStoreException.map(e));
    } catch ( SDKException e) {
      LOG.error("commitHelper(): failed", e);
      result.getExceptionsCollector().collect(e);
    }
    if ( LOG.isDebugEnabled() ) {
      LOG.debug("commitHelper(): exit");
    }
    return result;
  }

  public void sendTo( IInfoObjects objs ) throws SDKException {
    // Only the objects are committed; no file or rights step follows.
    CommitResult result = commitHelper(objs, IPersistInfoObjects.CommitFlags.SEND_TO, false, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
  }

  /**
   * The object commit runs first. In the file step, the DELIVERY_TO_INBOX flag makes
   * commitFileAndRightsChanges skip both rights blocks.
   */
  public void deliverToInbox( IInfoObjects objs ) throws SDKException {
    CommitResult result = commitHelper(objs, IPersistInfoObjects.CommitFlags.DELIVERY_TO_INBOX, false, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
    commitFileAndRightsChanges(objs, IPersistInfoObjects.CommitFlags.DELIVERY_TO_INBOX);
  }

  /**
   * Like deliverToInbox, except rights are saved because the flag is IMPORT_OBJECT. File or rights
   * failures are thrown, not turned into warnings.
   */
  public void importObjects( IInfoObjects objs ) throws SDKException {
    CommitResult result = commitHelper(objs, IPersistInfoObjects.CommitFlags.IMPORT_OBJECT, false, CommitMode.STRICT);
    SDKException sdke = result.getFatalException();
    if (sdke != null) {
      throw sdke;
    }
    commitFileAndRightsChanges(objs, IPersistInfoObjects.CommitFlags.IMPORT_OBJECT);
  }

  /**
   * Imports like importObjects and hands back the result of the object commit.
   */
  public ICommitResult importObjectsWithResult( IInfoObjects objs ) throws SDKException {
    // Unlike importObjects, a fatal error is not thrown but returned in the result. Exceptions
    // from the file and rights step are still thrown.
    CommitResult result = commitHelper(objs, IPersistInfoObjects.CommitFlags.IMPORT_OBJECT, false, CommitMode.STRICT);
    // A fatal error is handed back before any file or rights changes are committed.
    if (result.getFatalException() != null) {
      return result;
    }
    commitFileAndRightsChanges(objs, IPersistInfoObjects.CommitFlags.IMPORT_OBJECT);
    return result;
  }

  /**
   * A cached ID of 0 means no folder has been made yet. A folder is then committed under parent
   * 49, titled with the logon token text after its first '@' (the whole token when there is none,
   * since -1 + 1 = 0). For example, "abc@xyz" gives "xyz". The ID is stored on the session for
   * later calls.
   */
  public int getSessionFolderID() throws SDKException {
    if ( m_session.getSessionFolderID() == 0 ) {
      IInfoObjects objs = newInfoObjectCollection();
      IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo("CrystalEnterprise.Folder");
      IInfoObject folder = objs.add(pluginInfo);
      folder.setParentID(49);

      String token = m_session.getLogonToken();
      int delim = token.indexOf('@');
      String folderName = token.substring(delim + 1);
      folder.setTitle(folderName);
      try {
        commit(objs);
      } catch ( InfoStoreException e ) {
        // Only a failure whose batch error IDs are exactly the single value 48167 falls through to
        // the lookup; anything else is rethrown.
        int[] batchErrorIDs = e.getBatchErrorIDs();
        if ( batchErrorIDs.length != 1 || batchErrorIDs[0] != 48167 ) {
          throw e;
        }
        // must be the SME error code
        objs = query("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS " + "WHERE SI_NAME='" + folderName.replace("'", "''") + "' and SI_PARENTID=" + 49);
        if ( objs.size() > 0 ) {
          folder = (IInfoObject)objs.iterator().next();
        } else {
          // When no folder matches, the original exception is kept as the cause.
          throw new SDKException.Unexpected(e);
        }
      }
      // The ID is stored on the shared session, so any other store using this session also sees
      // it.
      m_session.setSessionFolderID(folder.getID());
    }
    return m_session.getSessionFolderID();
  }

  /**
   * The restricted session folder is kept by sessions of the newer form (ISecuritySession3);
   * a session without one has only the plain session folder.
   */
  public int getSessionFolderIDRestricted() throws SDKException {
    // A session that does not implement ISecuritySession3 falls back to getSessionFolderID, which
    // may create the folder.
    if (m_session instanceof ISecuritySession3) {
      return ((ISecuritySession3) m_session).getSessionFolderIDRestricted();
    }
    return getSessionFolderID();
  }

  public IPagingQuery getPagingQuery() throws SDKException {
    PagingQuery pquery = new PagingQuery();
    // The paging query is bound to this store.
    pquery.initialize(this);
    return pquery;
  }

  /**
   * The count is passed to the server unchanged. Failures are mapped through InfoStoreException,
   * while newIDs maps through SDKException.
   */
  public String[] getNewCUIDs( int numToCreate ) throws SDKException {
    try {
      if ( LOG.isInfoEnabled() ) {
        LOG.info("getNewCUIDs(): requesting " + numToCreate);
      }
      UIDsHolder holder = new UIDsHolder();
      m_stub.getUIDsEx3(1200, numToCreate, holder);
      return holder.value;
    } catch ( oca_abuse e ) {
      LOG.warn("getNewCUIDs(): failed, " + m_handler.getSvr(), e);
      throw InfoStoreException.map(e);
    }
  }

  /**
   * The plugin info comes either directly from the key or from a plugin manager lookup. When no
   * desktop interface is found, one of four fallback classes is chosen by the two flags,
   * schedulable and category content. The object is then initialized with this session, the given
   * ID and the plugin's type.
   */
  public IInfoObject newInfoObject( Object plgKey, ObjectID_Ex id ) throws SDKException {
    IPluginInfo info = null;
    if ( plgKey instanceof IPluginInfo ) {
      info = ( (IPluginInfo)plgKey );
    } else {
      info = getPluginMgr().getPluginInfo(plgKey);
    }
    IInfoObject obj;
    try {
      obj = (IInfoObject)getPluginMgr().getPluginInterface(info.getProgID(), "desktop");
    } catch ( SDKException.PluginNotFound pnf ) {
      LOG.warn("Plugin not found: progid=" + info.getProgID() + '.', pnf);
      if ( info.isSchedulable() ) {
        if ( info.isSupportCategoryContent() ) {
          obj = new SchedulableCategoryContentInfoObject();
        } else {
          obj = new SchedulableInfoObject();
        }
      } else {
        if ( info.isSupportCategoryContent() ) {
          obj = new CategoryContentInfoObject();
        } else {
          obj = new InfoObject();
        }
      }
    }
    ((IPersistInfoObject)obj).initialize(m_session, null, id, info.getType());
    return obj;
  }

  public ObjectID_Ex[] getNewIDs(int numIDs) throws SDKException {
    return newIDs(numIDs);
  }

  public ObjectID_Ex newID() throws SDKException {
    // Takes the first element of a one-ID request, so it relies on the server returning at least
    // one ID.
    ObjectID_Ex[] ids = newIDs(1);
    return ids[0];
  }

  /**
   * Zero returns the shared empty array without contacting the server; any other count goes to
   * prepare_commitEx3 unchanged.
   */
  public ObjectID_Ex[] newIDs(int numIDs) throws SDKException {
    if (numIDs == 0) {
      return EMPTY_ID;
    }
    try {
      InfoWireObjectIDExsHolder out = new InfoWireObjectIDExsHolder();
      m_stub.prepare_commitEx3(1200, numIDs, out);
      return out.value;
    } catch ( oca_abuse e ) {
      throw SDKException.map(e);
    }
  }

  // IInfoStoreSecurity interface
  public ISecuritySession getSecuritySession() {
    return m_session;
  }

  /**
   * The handler is obtained first, then the stub that proxies it, then the plugin manager, then
   * the session field. After that, under s_lock, the roles of desktop and meta plugins are updated
   * once per cluster name.
   */
  private void init(String svr, ISecuritySession session) throws OCAFrameworkException, SDKException {
    String clusterName = session.getClusterName();
    m_handler = ServiceMgrFactory.getServiceMgr().getManagedService(
      "NO_ID",
      "InfoStore",
      new ServerSpec(svr, "aps", session.getAPSName(), clusterName),
      session.getUserURI(),
      session.getLogonToken(),
      s_helperFactory);
    LOG.assertNotNull(m_handler, "m_handler is null.");

    m_stub = new _InfoStoreEx4Proxy(m_handler);

    m_pluginMgr = (com.dranetor.sdk.occa.pluginmgr.IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(svr, session);
    LOG.assertNotNull(m_pluginMgr, "m_pluginMgr is null.");
    m_session = session;

    // Holding the lock during the remote calls makes a concurrent init for the same cluster wait
    // rather than skip. The flag is put only after both loops finish, so if updateRoles throws,
    // the next init for that cluster tries again.
    synchronized (s_lock) {
      if (s_initialized.get(clusterName) == null) {
        // update the roles of the desktop and meta plugins once per cluster
        if ( LOG.isInfoEnabled() ) {
          LOG.info("InternalInfoStore(): start initialization");
        }
        IPluginInfo plugins[] = m_pluginMgr.getPlugins("desktop");
        for ( int i = 0; i < plugins.length; i++ ) {
          IPluginInfo plugin = plugins[i];
          IInternalPluginSecurityInfo securityInfo = (IInternalPluginSecurityInfo)plugin.getSecurityInfo();
          securityInfo.updateRoles();
        }

        IPluginInfo[] metaPlugins = m_pluginMgr.getPlugins("meta");
        for ( int i = 0; i < metaPlugins.length; i++ ) {
          IPluginInfo plugin = metaPlugins[i];
          IInternalPluginSecurityInfo securityInfo = (IInternalPluginSecurityInfo)plugin.getSecurityInfo();
          securityInfo.updateRoles();
        }

        s_initialized.put(clusterName, Boolean.TRUE);
        if ( LOG.isInfoEnabled() ) {
          LOG.info("InternalInfoStore(): initialization completed");
        }
      }
    }
  }

  /**
   * Each makeHelper call returns a new StubHelper.
   */
  private static class InfoStoreHelperFactory implements IManagedService.IHelperFactory {
    public IManagedService.IStubHelper makeHelper() {
      return new StubHelper();
    }

    private static class StubHelper extends AbstractStubHelper {
      /**
       * Narrows to the Ex4 interface. On BAD_PARAM it falls back to the Ex3 helper instead, so the
       * object returned may implement only the Ex3 interface.
       */
      public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
        try {
          return InfoStoreEx4Helper.narrow(object);
        } catch (BAD_PARAM ex) {
          return InfoStoreEx3Helper.narrow(object);
        }
      }

      /**
       * Releasing does nothing for this helper.
       */
      public void release(Object object) { }

    }
  }

}
