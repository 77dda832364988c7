package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/** This is the interface used to login & from which the ISecuritySession object is
 * obtained.
 */
public interface ILogonService 
{
    /**
     * accountingSrcId is given per logon. The target APS is fixed when
     * SecurityFactory.makeLogonService creates the service.
     */
    ISecuritySession userLogon(String userName, String password, String accountingSrcId ) throws SDKException;
    ISecuritySession logonWithToken(String initToken) throws SDKException;
}
