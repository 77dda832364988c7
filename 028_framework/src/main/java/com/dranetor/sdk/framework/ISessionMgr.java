package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Opens enterprise sessions in one of three ways: by user credentials, by a logon token, or from a
 * serialized session ID.
 */
public interface ISessionMgr {

   String nameFromProgID(String progID);

   String[] getInstalledAuthIDs();

   void setSOCKSURI(String socksURI);

   IEnterpriseSession logon(String userName, String password, String cmsName, String authType) throws SDKException;

   IEnterpriseSession logonWithToken(String token) throws SDKException;

   /**
    * Logs on by user credentials with logon information that describes the session to open.
    */
   IEnterpriseSession logonEx(String userName, String password, String cmsName, String authType,
         IEnterpriseLogonInformation logonInfo) throws SDKException;

   /**
    * A new, empty logon information object to pass to logonEx.
    */
   IEnterpriseLogonInformation createLogonInfo();

   IEnterpriseSession getSession(String serializedSession) throws SDKException;
}
