package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Trusted principal made by SessionMgr.createTrustedPrincipalEx: its name has the form
 * "authType:userName", and SessionMgr logs it on through trustedLogon rather than as a
 * secEnterprise user.
 */
public class TrustedPrincipalEx extends TrustedPrincipal
{
    public TrustedPrincipalEx(String userName, String cmsName) throws SDKException
    {
        super(userName, cmsName);
    }

    public TrustedPrincipalEx(String userName, String cmsName, String sharedSecret) throws SDKException
    {
        super(userName, cmsName, sharedSecret);
    }
}
