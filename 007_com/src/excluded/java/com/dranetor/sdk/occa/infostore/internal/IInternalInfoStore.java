/*
 * Declares internal InfoStore operations. Object collections or commit streams can be committed,
 * with flags for returning failures, a CommitMode for physical files, a user name and a commit
 * callback. Querying, scheduling, delivery, import, allocation of new IDs and CUIDs, recycle-bin
 * paging and restore are declared as well.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinOrder;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IStreamingQuery;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

import java.util.HashMap;

public interface IInternalInfoStore {
   /**
    * The commit-stream overloads declare no SDKException, so an implementation cannot throw that
    * checked exception from them and reports the outcome through the returned ICommitResult.
    */
   ICommitResult commit(final ICommitStream src, final boolean returnFailures, final CommitMode deletePhysicalFiles);
   
   ICommitResult commit(final ICommitStream src, final int commitID, final boolean returnFailures, final CommitMode deletePhysicalFiles);
   
   /**
    * These two collection overloads return nothing and may throw SDKException, unlike the
    * overloads that return an ICommitResult.
    */
   void commit(final IInfoObjects infoObjects) throws SDKException;
    
   void commit(final IInfoObjects infoObjects, final boolean returnFailures) throws SDKException;
   
   ICommitResult commit(final IInfoObjects infoObjects, final boolean returnFailures, final CommitMode deletePhysicalFiles);
   
   ICommitResult commit(final IInfoObjects infoObjects, final boolean returnFailures, final CommitMode deletePhysicalFiles, final String username);
   
   ICommitResult commit(final ICommitStream src, final int commitID, final boolean returnFailures, final CommitMode deletePhysicalFiles, final String username, final ICommitCallback commitCallback);
   
   /**
    * Takes exactly the arguments of the full stream commit above and also returns an
    * ICommitResult.
    */
   ICommitResult testCommit(final ICommitStream src, final int commitID, final boolean returnFailures, final CommitMode deletePhysicalFiles, final String username, final ICommitCallback commitCallback);
   
   void unlock(IInfoObjects param1) throws SDKException;
   
   IInfoObjects newInfoObjectCollection();
   
   IProperties newPropertyCollection();
   
   IPluginMgr getPluginMgr();
   
   IInfoObjects query(String param1) throws SDKException;
   
   /**
    * The array form takes several query strings and returns an array of collections.
    */
   IInfoObjects[] query(String[] param1) throws SDKException;
   
   void schedule(IInfoObjects infoObjects) throws SDKException;
   
   void schedule(IInfoObjects param1, boolean param2, boolean param3) throws SDKException;
   
   void sendTo(IInfoObjects infoObjects) throws SDKException;
   
   void deliverToInbox(IInfoObjects param1) throws SDKException;
   
   int getSessionFolderID() throws SDKException;
   
   /**
    * Marked deprecated, so callers get a warning when they use it.
    */
   @Deprecated
    IPagingQuery getPagingQuery() throws SDKException;
    
   void importObjects(IInfoObjects param1) throws SDKException;
   
   ICommitResult importObjectsWithResult(IInfoObjects param1) throws SDKException;

   /**
    * count sets how many new CUIDs are requested; getNewIDs takes the same argument.
    */
   String[] getNewCUIDs(int count) throws SDKException;
   
   ObjectID_Ex[] getNewIDs(int count) throws SDKException;
   
   IInfoObject newInfoObject(ObjectID_Ex objectID, boolean byCUID) throws SDKException;
   
   IInfoObject newInfoObject(Object asCUID, ObjectID_Ex object_Id_Ex) throws SDKException;
   
   IStreamingQuery getStreamingQuerySupport(String query) throws SDKException;
   
   /**
    * The batch expiry is given in seconds on both the getter and the setter.
    */
   int getBatchExpiryTimeSeconds();
   
   void setBatchExpiryTimeSeconds(int timeInSecs);
   
   /**
    * The recycle-bin listing is paged by start page and page size, and takes a sort order and a
    * filter.
    */
   IInfoObjects getRecycleBinObjects(final int StartPage, final int pageSize, final RecycleBinOrder sortOrder, final RecycleBinFilter filterCriteria) throws SDKException;
   
   ICommitResult restore(IInfoObjects param1) throws SDKException;
   
   /**
    * Takes batchSize and offset for paging and a map from Integer to Integer, and returns a
    * boolean result.
    */
   boolean getServerGroups(int batchSize, int offset, String userId, String parentId, String filter, HashMap<Integer, Integer> userIdToRequestedFeatures, BooleanHolder includeGroups) throws SDKException;
}
