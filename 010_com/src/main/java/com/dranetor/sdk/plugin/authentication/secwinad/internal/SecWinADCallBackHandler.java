/*
 * Answers JAAS name and password callbacks with a user name and password stored beforehand through
 * the setters, and rejects any other callback type.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class SecWinADCallBackHandler implements CallbackHandler
{
	private String m_userName;    
	private char[] m_password;

	private static final ILogger LOG = LoggerManager.getLogger(SecWinADCallBackHandler.class);

	public SecWinADCallBackHandler()
	{
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public void setPassword(char[] password)
	{
		m_password = password;
	}

	public void handle(Callback[] callbacks)
	throws IOException, UnsupportedCallbackException
	{

		// Callbacks are filled in array order. An unsupported one throws at once, leaving earlier
		// ones already filled and later ones untouched.
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] instanceof NameCallback)
			{
				NameCallback nc = (NameCallback)callbacks[i];
				// The name is null when setUserName was never called.
				nc.setName(m_userName);
			} else if (callbacks[i] instanceof PasswordCallback)
			{
				PasswordCallback pc = (PasswordCallback)callbacks[i];

				if( m_password != null )
				{
					pc.setPassword(m_password);
				}
				else
				{
					// With no stored password, the callback gets null rather than being skipped.
					pc.setPassword(null);
				}
			}else
			{
				LOG.error("Unexpected callback");
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}
}
