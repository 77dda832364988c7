/*
 * Answers JAAS callback requests with a user name and password stored beforehand. Callers must set
 * both values before the handler is passed to code that calls handle; handle then fills every
 * NameCallback and PasswordCallback in the array from the stored fields. Any other callback type
 * is logged and rejected, which stops the whole request.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class LDAPCallBackHandler implements CallbackHandler
{
    private String m_userName;
    private char[] m_password;
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPCallBackHandler");

    public void setUserName(String i_userName)
    {
        this.m_userName = i_userName;
    }

    public void setPassword(char[] i_password)
    {
        // Keeps the caller's array reference itself, so any later change the caller makes to those
        // characters is what handle passes on.
        this.m_password = i_password;
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
    {
        for (int i = 0; i < callbacks.length; ++i)
        {
            if (callbacks[i] instanceof NameCallback)
            {
                NameCallback nc = (NameCallback) callbacks[i];
                nc.setName(this.m_userName);
            }
            else if (callbacks[i] instanceof PasswordCallback)
            {
                PasswordCallback pc = (PasswordCallback) callbacks[i];
                // Both branches hand over the stored field, so an unset password reaches the
                // callback as null rather than as an empty array.
                if (this.m_password != null)
                {
                    pc.setPassword(this.m_password);
                }
                else
                {
                    pc.setPassword(null);
                }
            }
            else
            {
                LDAPCallBackHandler.LOG.error("Unexpected callback");
                // Callbacks earlier in the array have already been filled in by the time this is
                // thrown; the loop does not undo them.
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }
    }
}
