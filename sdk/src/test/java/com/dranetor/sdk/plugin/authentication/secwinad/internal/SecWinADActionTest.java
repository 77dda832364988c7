package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import org.ietf.jgss.GSSException;
import org.junit.jupiter.api.Test;

import javax.security.auth.Subject;

import static org.junit.jupiter.api.Assertions.*;

class SecWinADActionTest
{
    /** Without a Kerberos credential the step hands back the failure for the logon to report, not a throw. */
    @Test
    void runWithoutKerberosCredentialReturnsTheFailure()
    {
        SecWinADParameters params = new SecWinADParameters();
        params.m_SERVER_SSPI_SPN = "HTTP/cms.example.test@EXAMPLE.TEST";
        SecWinADAction action = new SecWinADAction();
        action.setName("user@EXAMPLE.TEST");
        action.setParam(params);

        Object result = Subject.doAs(new Subject(), action);

        assertTrue(result instanceof GSSException, String.valueOf(result));
        action.release();
    }
}
