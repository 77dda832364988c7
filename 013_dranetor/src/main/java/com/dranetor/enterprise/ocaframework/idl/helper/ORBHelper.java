package com.dranetor.enterprise.ocaframework.idl.helper;

import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.Properties;

public class ORBHelper
{
   private static ORB s_singleton = null;

   public ORBHelper()
   {
   }

   /**
    * Initializes the ORB and keeps it as the shared instance.
    * @param args
    * @param props
    * @return ORB
    */
   public static ORB init(String[] args, Properties props)
   {
      // Each call replaces the shared ORB, so the no-argument init returns whichever ORB was
      // created last, or null before any call.
      s_singleton = ORB_impl.init(args, props,null);
      return s_singleton;
   }

   /**
    * Returns the shared ORB instance, or null if it was not initialized.
    * @return ORB
    */
   public static ORB init()
   {
      return s_singleton;
   }


}
