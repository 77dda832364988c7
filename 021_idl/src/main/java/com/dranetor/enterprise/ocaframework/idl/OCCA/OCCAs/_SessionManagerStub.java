/*
 * Client-side proxy for a SessionManager object: UserLogon sends four wide strings and returns a
 * status plus a ClientSecurity value through its holder, and free is sent to the peer with no
 * payload. Both methods either marshal a request and read the reply, retrying on
 * RemarshalException, or call the colocated servant between _servant_preinvoke and
 * _servant_postinvoke. Only UserLogon lets one user exception, SecAbuseException, reach the
 * caller.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _SessionManagerStub extends ObjectImpl implements SessionManager
{

	private static final String[] ids = { "IDL:OCCA/OCCAs/SessionManager:3.0" };

	public String[] _ids()
	{
		return ids;
	}

	public int UserLogon(String ocaInitString, String userName, String userAuth, String userAuthType, ClientSecurityHolder clientSecurity)
			throws SecAbuseException
	{
		ServantObject _so;
		// Remote calls are retried on remarshal; local calls go straight to the servant.
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("UserLogon", true);
					_output.write_wstring(ocaInitString);
					_output.write_wstring(userName);
					_output.write_wstring(userAuth);
					_output.write_wstring(userAuthType);
					_input = _invoke(_output);
					// Status is read before the ClientSecurity value, matching the reply layout;
					// clientSecurity must be non-null.
					int $result = STATUSHelper.read(_input);
					clientSecurity.value = ClientSecurityHelper.read(_input);
					return $result;
				}
				catch (RemarshalException _ex)
				{
					// retry the request
				}
				catch (ApplicationException _ex)
				{
					String _id = _ex.getId();
					_input = _ex.getInputStream();
					// The reply's repository id picks the exception. A SecAbuseException is
					// rebuilt from the reply stream and thrown as the declared checked exception,
					// while any other id becomes UNKNOWN; the finally block releases the stream in
					// both cases.
					if (_id.equals(SecAbuseExceptionHelper.id()))
						throw SecAbuseExceptionHelper.read(_input);
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("UserLogon", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		SessionManagerOperations _self = (SessionManagerOperations) _so.servant;
		try
		{
			// Locally, the servant can throw SecAbuseException directly; postinvoke still runs.
			return _self.UserLogon(ocaInitString, userName, userAuth, userAuthType, clientSecurity);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public void free()
	{
		ServantObject _so;
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					// No arguments and no reply data; the invoke only completes the exchange.
					_output = _request("free", true);
					_input = _invoke(_output);
					return;
				}
				catch (RemarshalException _ex)
				{
					// retry the request
				}
				catch (ApplicationException _ex)
				{
					String _id = _ex.getId();
					_input = _ex.getInputStream();
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("free", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		SessionManagerOperations _self = (SessionManagerOperations) _so.servant;
		try
		{
			_self.free();
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	static Class operationsClass;
	/**
	 * Set during class initialisation from the operations interface name; a missing class surfaces
	 * as NoClassDefFoundError.
	 */
	public static final Class opsClass = operationsClass != null ? operationsClass : (operationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.SessionManagerOperations"));

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
