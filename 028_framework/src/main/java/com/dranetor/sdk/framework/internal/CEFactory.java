/*
 * Lazily created singleton that builds EnterpriseSession and SessionMgr objects. Through it, code
 * outside this package can get instances of both despite their package-private constructors;
 * getFactory is synchronized, so only one factory is made.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public class CEFactory {

   private static CEFactory instance;


   public static synchronized CEFactory getFactory() {
      if(instance == null) {
         instance = new CEFactory();
      }


      return instance;
   }

   public IEnterpriseSession makeSession(ISecuritySession securitySession) throws SDKException {
      return new EnterpriseSession(securitySession);
   }

   public ISessionMgr makeSessionMgr() throws SDKException {
      return new SessionMgr();
   }
}
