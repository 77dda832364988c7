package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.security.PrivilegedAction;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * One step of the client side of a Kerberos logon, run as the logged-on subject. The first run
 * opens a security context with the server principal (SI_SERVER_SSPI_SPN); each later run feeds it
 * the token the server sent back (setToken). A run returns the token to send to the server, null
 * when the context is established and nothing more has to be sent, or the GSSException that
 * stopped it.
 */
public class SecWinADAction implements PrivilegedAction<Object>
{
	private static final ILogger LOG = LoggerManager.getLogger(SecWinADAction.class);

	/** The Kerberos v5 mechanism. */
	private static final String KRB5_MECHANISM = "1.2.840.113554.1.2.2";

	private String m_name;
	private SecWinADParameters m_param;
	private GSSCredential m_credential;
	private GSSManager m_manager;
	private byte[] m_token;

	private GSSContext m_context;
	/** Set when this action acquired the credential itself, so release disposes of it. */
	private boolean m_ownCredential;

	/**
	 * @param name the user, as user@DOMAIN, whose Kerberos credential the subject holds
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	public void setParam(SecWinADParameters param)
	{
		m_param = param;
	}

	/**
	 * @param credential the caller's own credential; without one, the subject's is used
	 */
	public void setCredential(GSSCredential credential)
	{
		m_credential = credential;
	}

	public void setManager(GSSManager manager)
	{
		m_manager = manager;
	}

	/**
	 * @param token the token the server sent back, for the next run
	 */
	public void setToken(byte[] token)
	{
		m_token = token;
	}

	public Object run()
	{
		try
		{
			if (m_context == null)
			{
				GSSManager manager = (m_manager != null) ? m_manager : GSSManager.getInstance();
				Oid krb5 = new Oid(KRB5_MECHANISM);
				if (m_credential == null)
				{
					GSSName client = (m_name == null) ? null : manager.createName(m_name, GSSName.NT_USER_NAME);
					m_credential = manager.createCredential(client, GSSCredential.DEFAULT_LIFETIME, krb5, GSSCredential.INITIATE_ONLY);
					m_ownCredential = true;
				}
				GSSName server = manager.createName(m_param.m_SERVER_SSPI_SPN, null);
				m_context = manager.createContext(server, krb5, m_credential, GSSContext.DEFAULT_LIFETIME);
				m_context.requestMutualAuth(true);
			}
			byte[] in = (m_token == null) ? new byte[0] : m_token;
			m_token = null;
			byte[] out = m_context.initSecContext(in, 0, in.length);
			if (m_context.isEstablished() && (out == null || out.length == 0))
			{
				return null;
			}
			return out;
		}
		catch (GSSException e)
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("run(): " + e.getMessage());
			}
			return e;
		}
	}

	/**
	 * Disposes of the security context, and of the credential when this action acquired it.
	 */
	public void release()
	{
		try
		{
			if (m_context != null)
			{
				m_context.dispose();
			}
			if (m_ownCredential && m_credential != null)
			{
				m_credential.dispose();
			}
		}
		catch (GSSException e)
		{
			LOG.warn("release(): " + e.getMessage());
		}
		finally
		{
			m_context = null;
			if (m_ownCredential)
			{
				m_credential = null;
				m_ownCredential = false;
			}
		}
	}
}
