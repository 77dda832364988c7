/*
 * Client-side proxy for the LogonEx3 remote interface. Each method either marshals its arguments
 * into a request, sends it through the ORB and unmarshals the reply into the return value and
 * holder objects, or, when the target object lives in the same process, calls the servant
 * directly. Every method runs the same loop: a RemarshalException, or a null servant from
 * _servant_preinvoke, sends control back to the top, where _is_local() is checked again. Replies
 * are read in a fixed order, status first and then out values in parameter order, and that order
 * must match the order the server writes them. A user exception whose id matches
 * oca_abuseHelper.id() is rethrown as oca_abuse, and any other becomes CORBA UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

// Stub - defines the interface between the client and server
public class _LogonEx3Stub extends ObjectImpl
  implements LogonEx3
{

  /**
   * Repository ids this reference reports, most derived first, with the later two naming
   * interfaces it also answers for; type checks on the reference compare against these exact
   * strings.
   */
  private static final String[] ids = {
    "IDL:OCA/OCAs/LogonEx3:3.0",
    "IDL:OCA/OCAs/LogonEx:3.0",
    "IDL:OCA/OCAs/Logon:3.0"
  };

  /**
   * Returns the shared static array itself rather than a copy, so a caller that modifies the
   * result changes it for every stub instance.
   */
  public String[] _ids() { return ids; }

	/**
	 * Sends pid as a CORBA long and token as a wide string, and fills attrs.value from the single
	 * narrow string in the reply; with a void result, that string is the whole reply body.
	 */
	public void GetParamsEx3 (int pid, String token, StringHolder attrs) throws oca_abuse
	{
		// retry until the call goes through remotely or a local servant is available
		while (true)
		{
			// _is_local() is asked again on every pass, so after a retry the call takes whichever
			// path now matches the reference.
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					// The second argument asks the ORB to wait for a reply; without it _invoke
					// would give back no stream to read attrs from.
					_output = _request("GetParamsEx3",true);
					_output.write_long(pid);
					_output.write_wstring(token);
					_input = _invoke(_output);
					// attrs is an out holder: the caller supplies it and only its value is
					// replaced, so a null attrs throws NullPointerException here, after the remote
					// call has already run.
					attrs.value = _input.read_string();
					return;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					// The empty RemarshalException catch above lets the loop re-send the whole
					// request from scratch; here an ApplicationException carries a user exception,
					// and its repository id picks how to decode it.
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					// oca_abuse is the only user exception this operation decodes, so its payload
					// is read from the exception's stream; any other id is reported as UNKNOWN
					// with the id in the message.
					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					// Runs on success, on remarshal and on exception; _input is still null if
					// _invoke never returned, and in the ApplicationException case it is the
					// exception's stream, which is released only after oca_abuseHelper.read has
					// consumed it.
					this._releaseReply(_input);
				}
			}
			else
			{
				// _ob_opsClass tells the ORB which operations type the servant must implement; a
				// null result means no servant can be used on this pass, and continue restarts the
				// loop instead of failing.
				ServantObject _so = _servant_preinvoke("GetParamsEx3",_ob_opsClass );
				if (_so == null)
					continue;
				// The cast relies on the servant matching _ob_opsClass, the type that was just
				// handed to _servant_preinvoke.
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					_self.GetParamsEx3(pid,token,attrs);
					return;
				}
				finally
				{
					// Pairs with _servant_preinvoke on every exit, including when the servant
					// throws oca_abuse, which then reaches the caller unchanged.
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Writes pid, the creds bytes via BufferHelper and token, then reads a STATUS integer as the
	 * result, followed by relatedId and outBuffer; BufferHelper encodes the byte sequence the same
	 * way in both directions.
	 */
	public int UserLogonEx3 (int pid, byte[] creds, String token, StringHolder relatedId, SeqOctetHolder outBuffer) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("UserLogonEx3",true);
					_output.write_long(pid);
					BufferHelper.write(_output,creds);
					_output.write_wstring(token);
					_input = _invoke(_output);
					// The reply order is fixed: status, then relatedId, then the buffer; reading
					// in any other order would misread the stream.
					int _result = STATUSHelper.read(_input);
					relatedId.value = _input.read_string();
					outBuffer.value = BufferHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("UserLogonEx3",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					// On the local path the holders go straight to the servant, which fills
					// relatedId and outBuffer itself.
					return _self.UserLogonEx3(pid,creds,token,relatedId,outBuffer);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Same wire layout as UserLogonEx3 under a different operation name, with inBuffer in the
	 * place of creds, so the result and both holders are filled the same way.
	 */
	public int ContinueLogonEx3 (int pid, byte[] inBuffer, String token, StringHolder relatedId, SeqOctetHolder outBuffer) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("ContinueLogonEx3",true);
					_output.write_long(pid);
					BufferHelper.write(_output,inBuffer);
					_output.write_wstring(token);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					relatedId.value = _input.read_string();
					outBuffer.value = BufferHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("ContinueLogonEx3",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.ContinueLogonEx3(pid,inBuffer,token,relatedId,outBuffer);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Sends only pid and token and gets back a STATUS result plus relatedId; no byte buffer
	 * travels in either direction.
	 */
	public int LogonWithTokenEx3 (int pid, String token, StringHolder relatedId) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("LogonWithTokenEx3",true);
					_output.write_long(pid);
					_output.write_wstring(token);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					relatedId.value = _input.read_string();
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("LogonWithTokenEx3",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.LogonWithTokenEx3(pid,token,relatedId);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Takes pid as its only argument and declares no user exceptions, so a successful reply has no
	 * body to read.
	 */
	public void freeEx3 (int pid)
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("freeEx3",true);
					_output.write_long(pid);
					// Nothing is read from the reply, yet _input is kept so the finally block can
					// release it.
					_input = _invoke(_output);
					return;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					// With no user exception declared, any ApplicationException becomes UNKNOWN
					// without its payload being decoded.
					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("freeEx3",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					_self.freeEx3(pid);
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Takes one wide string instead of pid and token, and returns the STATUS result plus a
	 * property sequence that SeqPropertyHelper decodes into properties.value.
	 */
	public int LogonWithTokenEx(String credentialsStr,SeqPropertyHolder properties) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("LogonWithTokenEx",true);
					_output.write_wstring(credentialsStr);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					properties.value = SeqPropertyHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("LogonWithTokenEx",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.LogonWithTokenEx(credentialsStr,properties);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Like GetParamsEx3, but the request carries credentialsStr alone and the reply is a property
	 * sequence instead of a string.
	 */
	public void GetParams (String credentialsStr, SeqPropertyHolder properties) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("GetParams",true);
					_output.write_wstring(credentialsStr);
					_input = _invoke(_output);
					properties.value=SeqPropertyHelper.read(_input);
					return;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("GetParams",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					_self.GetParams(credentialsStr,properties);
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Has no pid argument; writes inBuffer then credentialsStr, and reads status, the property
	 * sequence and outBuffer in that order.
	 */
	public int UserLogon(byte[] inBuffer, String credentialsStr,SeqPropertyHolder  properties, SeqOctetHolder outBuffer) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("UserLogon",true);
					// Arguments go onto the wire in declaration order, buffer before string, and
					// the server reads them back in that same order.
					BufferHelper.write(_output,inBuffer);
					_output.write_wstring(credentialsStr);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					properties.value=SeqPropertyHelper.read(_input);
					outBuffer.value = BufferHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("UserLogon",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.UserLogon(inBuffer,credentialsStr,properties,outBuffer);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Same argument and reply layout as UserLogon under a different operation name, so a change to
	 * one layout should be checked against the other.
	 */
	public int ContinueLogon(byte[] inBuffer, String credentialsStr, SeqPropertyHolder properties, SeqOctetHolder outBuffer) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("ContinueLogon",true);
					BufferHelper.write(_output,inBuffer);
					_output.write_wstring(credentialsStr);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					properties.value=SeqPropertyHelper.read(_input);
					outBuffer.value = BufferHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("ContinueLogon",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.ContinueLogon(inBuffer,credentialsStr,properties,outBuffer);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Sends only the byte buffer and reads back status and properties; no string argument is
	 * written.
	 */
	public int LogonWithToken(byte[] inBuffer,SeqPropertyHolder properties) throws oca_abuse
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("LogonWithToken",true);
					BufferHelper.write(_output,inBuffer);
					_input = _invoke(_output);
					int _result = STATUSHelper.read(_input);
					properties.value = SeqPropertyHelper.read(_input);
					return _result;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					if (_exception_id.equals(oca_abuseHelper.id()))
						throw oca_abuseHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("LogonWithToken",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					return _self.LogonWithToken(inBuffer,properties);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Has no arguments and no user exceptions, so the request carries only the operation name; on
	 * the local path the servant's free() is called directly.
	 */
	public void free()
	{
		while (true)
		{
			if (!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;
				try
				{
					_output = _request("free",true);
					// A reply must still arrive before this returns, because the request was made
					// with a response expected.
					_input = _invoke(_output);
					return;
				}
				catch(RemarshalException _exception) {}
				catch(ApplicationException _exception)
				{
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("free",_ob_opsClass );
				if (_so == null)
					continue;
				LogonEx3Operations _self = (LogonEx3Operations) _so.servant;
				try
				{
					_self.free();
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

  /**
   * Static fields initialize in textual order, so this is still null when _ob_opsClass is
   * computed, and the conditional below calls loadClass exactly once during class initialization.
   */
  static Class logonEx3OperationsClass = null;
  /**
   * Passed to every _servant_preinvoke call as the type a co-located servant must implement.
   */
  public static final Class _ob_opsClass = (logonEx3OperationsClass == null) ?
    (logonEx3OperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) :
     logonEx3OperationsClass;
  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the static
   * initializer needs no checked-exception handler and a missing operations class makes
   * initialization of this stub fail.
   */
  static Class loadClass(String className)
  {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
