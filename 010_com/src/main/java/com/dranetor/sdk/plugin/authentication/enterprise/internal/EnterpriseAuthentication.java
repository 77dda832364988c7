/*
 * Starts an enterprise logon by packing the logon token key, password characters, authentication
 * type and the optional email and logon type options into an InitialLogonInformation, then writing
 * it scrambled to the caller's stream. The four-argument overload passes null for both options and
 * delegates to the six-argument one.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.AbstractSecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.InitialLogonInformation;

import java.io.IOException;
import java.io.OutputStream;

public class EnterpriseAuthentication extends AbstractSecurityPlugIn implements ISecurityPlugIn
{
    @Override
    public int startLogin(String logonTokenKey, char[] passwdarray, String sAuthType, OutputStream outputstream)
            throws SDKException
    {
        return startLogin(logonTokenKey, passwdarray, sAuthType, null, null, outputstream);
    }

    @Override
    public int startLogin(String logonTokenKey, char[] passwdarray, String sAuthType, String useEmailAddress,
            String sLogonType, OutputStream outputstream) throws SDKException
    {
        InitialLogonInformation info = new InitialLogonInformation(logonTokenKey, passwdarray, sAuthType).withUseEmailAddress(useEmailAddress)
                .withAuthType(sLogonType);

        try
        {
            info.writeScrambled(outputstream);
            // A completed write returns 2; an IOException from the stream is not returned as a
            // code but wrapped in SDKException.Unexpected, so the caller sees only that one
            // checked exception type.
            return 2;

        }
        catch (IOException e)
        {
            throw new SDKException.Unexpected(e);
        }
    }

}
