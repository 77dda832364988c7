/*
 * Caches security plug-ins by authentication method. getPlugIn loads a plug-in through a plugin
 * manager on first use and returns the cached one on later calls. needsParams and setParams look
 * up only the cache, so each needs an earlier getPlugIn for the same method.
 * getClientAuthentication and needParams forward under the names the logon service calls.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.properties.IProperties;

import java.util.HashMap;
import java.util.Map;

class PlugInLoader {

   private final static ITrace trace = TraceManager.getTrace(PlugInLoader.class.getName());

   /**
    * Given as the URI of the plugin manager that loads each plug-in.
    */
   private final static String BYPASS_URI = "osca:iiop://;BYPASSSEC=true";

   // loaded plug-ins by auth method
   private Map plugIns = new HashMap();

   private String aps;

   public ISecurityPlugIn getPlugIn(String aps, String cluster,
         String authMethod) throws SDKException {
      ISecurityPlugIn auth;
      // The cache key is only the auth method, so a plug-in loaded for one APS and cluster is
      // returned for later calls naming another; the aps field keeps the last caller's value.
      this.aps = aps;
      auth = (ISecurityPlugIn) plugIns.get(authMethod);
      if (auth == null) {
         // If the manager yields null, null is stored and the next call for this method tries to
         // load again.
         auth = (ISecurityPlugIn) PluginMgrFactory.getFactory().makePluginMgr("", aps,
               cluster, BYPASS_URI, "").getPluginInterface(authMethod, "auth");

         plugIns.put(authMethod, auth);
      }
      trace.assertNotNull(auth, "plugin");

      return auth;
   }

   /**
    * The name the logon service uses for getPlugIn.
    */
   public ISecurityPlugIn getClientAuthentication(String aps, String cluster,
         String authMethod) throws SDKException {
      return getPlugIn(aps, cluster, authMethod);
   }

   // not implemented, always returns null
   public String findToken(String text, int pos, StringBuffer left, property[] props,
         StringBuffer right) {
      return null;
   }

   // not implemented, always returns null
   public String findCode(String code, int pos, int length) {
      return null;
   }

   public boolean needsParams(String authMethod) {
      ISecurityPlugIn auth;
      auth = (ISecurityPlugIn) plugIns.get(authMethod);
      // Without an earlier getPlugIn for this method auth is null, and the call on it fails unless
      // the assertion throws first.
      trace.assertNotNull(auth, "plugin");
      return auth.needParams();
   }

   /**
    * The name the logon service uses for needsParams.
    */
   public boolean needParams(String authMethod) {
      return needsParams(authMethod);
   }

   public boolean setParams(String authMethod, IProperties prop)
         throws SDKException {
      ISecurityPlugIn auth;
      auth = (ISecurityPlugIn) plugIns.get(authMethod);
      trace.assertNotNull(auth, "plugin");
      // Returns true whenever the plug-in accepts the parameters without throwing.
      auth.setClientParasSeq(prop);
      return true;
   }

}
