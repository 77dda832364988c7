/*
 * Client-side proxy for a remote GetRights object. Each rights check, and free, either marshals
 * its arguments into a request, invokes it and unmarshals a status code plus any out values from
 * the reply, or, when the object is colocated, hands the same arguments to the local servant
 * obtained through _servant_preinvoke. Every method shares one loop: remote attempts restart on
 * RemarshalException, and a null servant also sends control back to the top, where _is_local is
 * checked again. User exceptions from the peer never reach the caller as themselves; they surface
 * as UNKNOWN carrying the exception's repository id. opsClass names the operations interface that
 * the local path casts to.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _GetRightsStub extends ObjectImpl implements GetRights
{

	/**
	 * Single repository id this proxy reports; _ids returns this same static array instance, so a
	 * caller that writes into it changes the value seen for every instance.
	 */
	private static final String[] ids = { "IDL:OCCA/OCCAs/GetRights:3.0" };

	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Returns the status code from the peer or from the local servant; there are no out values.
	 */
	public int CheckRightBool(int handle, String ProtocolID, String Operation)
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
					// The second argument asks for a reply. The write order below is the wire
					// format, so it must match the peer's parameter order exactly.
					_output = _request("CheckRightBool", true);
					// handle goes out as an unsigned 32-bit value, so a negative Java int such as
					// -1 is seen by the peer as 4294967295.
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolID);
					_output.write_wstring(Operation);
					_input = _invoke(_output);
					// The reply holds just the status; the finally block still runs and releases
					// the reply stream after this return.
					return STATUSHelper.read(_input);
				}
				catch (RemarshalException _ex)
				{
					// retry the request
				}
				catch (ApplicationException _ex)
				{
					// Any user exception raised by the peer is reported as UNKNOWN with its
					// repository id; its stream is kept in _input only so the finally block can
					// release it.
					String _id = _ex.getId();
					_input = _ex.getInputStream();
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					// Runs on success, remarshal and exception alike; _input is still null when
					// the failure came before _invoke returned.
					_releaseReply(_input);
				}
				// Loops back to re-check _is_local, so a retried call may take the local path.
				continue;
			}
			// A null result sends control back to the top of the loop, where _is_local is asked
			// again.
			_so = _servant_preinvoke("CheckRightBool", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			return _self.CheckRightBool(handle, ProtocolID, Operation);
		}
		finally
		{
			// Pairs with the successful preinvoke and runs even if the servant throws.
			_servant_postinvoke(_so);
		}
	}

	public int CheckRightDWord(int handle, String ProtocolID, String Operation, boolean TruthValue, IntHolder DWORDValue)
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
					_output = _request("CheckRightDWord", true);
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolID);
					_output.write_wstring(Operation);
					_output.write_boolean(TruthValue);
					_input = _invoke(_output);
					// Status comes before the out value in the reply, so the reads follow that
					// order; DWORDValue must be non-null or the next line throws before returning.
					int $result = STATUSHelper.read(_input);
					DWORDValue.value = _input.read_ulong();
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
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("CheckRightDWord", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			// On the local path the caller's holder is passed through to the servant as is, with
			// no marshalling.
			return _self.CheckRightDWord(handle, ProtocolID, Operation, TruthValue, DWORDValue);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public int CheckRightString(int handle, String ProtocolID, String Operation, IntHolder length, StringHolder value)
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
					_output = _request("CheckRightString", true);
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolID);
					_output.write_wstring(Operation);
					// length is in-out: its current value is sent, then overwritten from the
					// reply. A null holder fails here, before _invoke.
					_output.write_ulong(length.value);
					_input = _invoke(_output);
					int $result = STATUSHelper.read(_input);
					length.value = _input.read_ulong();
					// value is out-only: nothing is sent for it, and it is filled from the reply
					// after the length.
					value.value = _input.read_wstring();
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
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("CheckRightString", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			return _self.CheckRightString(handle, ProtocolID, Operation, length, value);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Sends three wide strings, then two flags; only the status comes back.
	 */
	public int AdmCheckRightBool(int handle,
			String ProtocolId,
			String InterfaceId,
			String ClassId,
			boolean useObjIdForCheck,
			boolean shouldUseAdminPriviliges)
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
					_output = _request("AdmCheckRightBool", true);
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolId);
					_output.write_wstring(InterfaceId);
					_output.write_wstring(ClassId);
					_output.write_boolean(useObjIdForCheck);
					_output.write_boolean(shouldUseAdminPriviliges);
					_input = _invoke(_output);
					return STATUSHelper.read(_input);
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
			_so = _servant_preinvoke("AdmCheckRightBool", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			return _self.AdmCheckRightBool(handle, ProtocolId, InterfaceId, ClassId, useObjIdForCheck, shouldUseAdminPriviliges);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public int AdmCheckRightDWord(int handle,
			String ProtocolId,
			String InterfaceId,
			String ClassId,
			boolean onClass,
			boolean useObjIdForCheck,
			boolean shouldUseAdminPriviliges,
			IntHolder DWORDValue)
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
					_output = _request("AdmCheckRightDWord", true);
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolId);
					_output.write_wstring(InterfaceId);
					_output.write_wstring(ClassId);
					// onClass sits between ClassId and useObjIdForCheck on the wire; it has no
					// counterpart in AdmCheckRightBool or AdmCheckRightString.
					_output.write_boolean(onClass);
					_output.write_boolean(useObjIdForCheck);
					_output.write_boolean(shouldUseAdminPriviliges);

					_input = _invoke(_output);
					int $result = STATUSHelper.read(_input);
					DWORDValue.value = _input.read_ulong();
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
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("AdmCheckRightDWord", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			return _self.AdmCheckRightDWord(handle,
					ProtocolId,
					InterfaceId,
					ClassId,
					onClass,
					useObjIdForCheck,
					shouldUseAdminPriviliges,
					DWORDValue);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public int AdmCheckRightString(int handle,
			String ProtocolId,
			String InterfaceId,
			String ClassId,
			boolean useObjIdForCheck,
			boolean shouldUseAdminPriviliges,
			IntHolder length,
			StringHolder value)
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
					_output = _request("AdmCheckRightString", true);
					_output.write_ulong(handle);
					_output.write_wstring(ProtocolId);
					_output.write_wstring(InterfaceId);
					_output.write_wstring(ClassId);
					_output.write_boolean(useObjIdForCheck);
					_output.write_boolean(shouldUseAdminPriviliges);
					// Same in-out length handling as CheckRightString, written after both flags.
					_output.write_ulong(length.value);
					_input = _invoke(_output);
					int $result = STATUSHelper.read(_input);
					length.value = _input.read_ulong();
					value.value = _input.read_wstring();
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
					throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
				}
				finally
				{
					_releaseReply(_input);
				}
				continue;
			}
			_so = _servant_preinvoke("AdmCheckRightString", opsClass);
			if (_so != null)
			{
				break;
			}
		}
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
		try
		{
			return _self.AdmCheckRightString(handle, ProtocolId, InterfaceId, ClassId, useObjIdForCheck, shouldUseAdminPriviliges, length, value);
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
					_output = _request("free", true);
					// free sends no arguments and reads nothing back; the reply is only released.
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
		GetRightsOperations _self = (GetRightsOperations) _so.servant;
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
	 * Resolved once during class initialisation. Because operationsClass is still null at that
	 * point, classForName always runs, and its result is stored in both fields.
	 */
	public static final Class opsClass = operationsClass != null ? operationsClass : (operationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.GetRightsOperations"));

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing operations interface becomes an Error, so initialisation of this proxy
			// class fails rather than leaving opsClass null.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
