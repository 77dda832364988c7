package com.dranetor.sdk.occamgr.internal;

/**
 * Provides the single OCCA Manager instance.
 */
public class OCCAMgrFactory
{

   // The single instance of the OCCA Manager
   private static OCCAMgr instance;

   /**
    * Return the OCCA Manager, creating it on first use.
    */
   public static synchronized IOCCAMgr getOCCAMgr()
   {
      // The method is synchronized, so concurrent first calls still create only one OCCAMgr
      // and one factory cache.
      if (instance == null)
      {
         instance = new OCCAMgr();
      }
      return instance;
   }
}
