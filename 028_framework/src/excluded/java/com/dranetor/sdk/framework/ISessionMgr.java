package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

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

   IEnterpriseSession getSession(String serializedSession) throws SDKException;
}
