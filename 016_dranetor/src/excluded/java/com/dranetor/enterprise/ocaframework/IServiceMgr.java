/*
 * Central entry point for the ORB, OSCA factories, service name listings and managed or unmanaged
 * service proxies, plus calls that expire sessions, flush a server and set the directories to use.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

public interface IServiceMgr
{
   /**
    * Property names whose values configure the ORB's thread model and port.
    */
   public static final String ORB_THREADMODEL="crystal.enterprise.orb.threadmodel";
   public static final String ORB_PORT="crystal.enterprise.orb.port";
   /**
    * The two accepted values for the ORB_THREADMODEL property.
    */
   public static final String ORB_THREADMODEL_BLOCKING="blocking";
   public static final String ORB_THREADMODEL_THREADED="threaded";

   public ORB getORB();

   public OSCAFactory getOSCAFactory(String aps, ServerSpec serverSpec) throws OCAFrameworkException;
   public String getOSCAFactoryIOR(ServerSpec serverSpec, String aps) throws OCAFrameworkException;
   public String[] getServiceNames(ServerSpec serverSpec, String aps, boolean listOnly) throws OCAFrameworkException;
   public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String svc, ServerSpec svr, String uri) throws OCAFrameworkException;

   public IManagedService getManagedService(String svc, String uri, ServerSpec k, String token, String aps, IManagedService.IHelperFactory helper) throws OCAFrameworkException;
   public void removeManagedService(String svc, String uri, ServerSpec k, String token) throws OCAFrameworkException;
   public void expireSession(String token, ServerSpec svr);
   public void flushServer(ServerSpec serverKey);

   public void setBootstrapDirectory(IDirectory directory);
   public void setDirectory(IDirectory directory);
}
