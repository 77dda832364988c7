/*
 * Entry point for stored objects: query takes a query string and returns IInfoObjects, and
 * collections made by newInfoObjectCollection can be passed to commit, schedule or sendTo.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

public interface IInfoStore {
   void commit(IInfoObjects objects) throws SDKException;

   IInfoObjects newInfoObjectCollection();

   IProperties newPropertyCollection();

   IPluginMgr getPluginMgr();

   IInfoObjects query(String query) throws SDKException;

   void schedule(IInfoObjects objects) throws SDKException;

   void sendTo(IInfoObjects objects) throws SDKException;

   int getSessionFolderID() throws SDKException;
}
