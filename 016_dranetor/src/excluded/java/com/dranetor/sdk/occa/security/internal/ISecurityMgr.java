/*
 * Opens an ISecuritySession, either from user name, password, auth type, cluster and language, or
 * from a token.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityMgr
{
    ISecuritySession userLogon(String logonContext, String userName, String password, String authType,
            String clusterName, String language) throws SDKException;

    ISecuritySession logonWithToken(String logonContext, String tokenObject) throws SDKException;
}
