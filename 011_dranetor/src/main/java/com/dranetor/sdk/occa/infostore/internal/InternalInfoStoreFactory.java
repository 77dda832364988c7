/*
 * Supplies InfoStore OCCA objects: one factory instance is created lazily under a lock and builds
 * a fresh InternalInfoStore on every makeOCCA call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class InternalInfoStoreFactory implements IOCCAFactory {
   private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory");
   private static InternalInfoStoreFactory instance = null;
   private static Object lock = new Object();

   /**
    * Synchronizing on lock stops concurrent first calls from creating two instances.
    */
   public static InternalInfoStoreFactory getFactory() {
      synchronized(lock) {
         if (instance == null) {
            instance = new InternalInfoStoreFactory();
         }

         return instance;
      }
   }

   public Object makeOCCA(String server, ISecuritySession session) throws SDKException {
      if (logger.isDebugEnabled()) {
         logger.debug("enter: makeOCCA()");
      }

      Object store = null;
      // Each call opens a new connection, and constructor failures propagate as SDKException.
      store = new InternalInfoStore(server, session);
      if (logger.isDebugEnabled()) {
         logger.debug("exit: makeOCCA()");
      }

      return store;
   }
}
