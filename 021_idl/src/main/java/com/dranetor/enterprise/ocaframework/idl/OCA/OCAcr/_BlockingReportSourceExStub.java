/*
 * Client proxy for BlockingReportSourceEx that carries out postEx, post and free either as a
 * remote request or as a direct call on a servant in the same process. Each method loops. When the
 * reference is not local it marshals the in arguments, invokes the request and unmarshals out
 * values into the caller's holders. When it is local it gets the servant from _servant_preinvoke,
 * checked against _ob_opsClass, and releases it with _servant_postinvoke. A RemarshalException or
 * a null ServantObject sends control round the loop again, which re-evaluates _is_local(). A user
 * exception with the oca_abuse id is rebuilt and thrown, and any other id becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
*	Generated from IDL interface "BlockingReportSourceEx"
*/

public class _BlockingReportSourceExStub
	extends ObjectImpl
	implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceEx
{
	/**
	 * Repository ids reported by _ids(): this interface first, then the BlockingReportSource
	 * interface it extends.
	 */
	private static final String[] ids = {
	"IDL:OCA/OCAcr/BlockingReportSourceEx:1.0",
	"IDL:OCA/OCAcr/BlockingReportSource:1.0"
	};
	public String[] _ids()
	{
		return ids;
	}
	static Class classCache$opsClass;

	/**
	 * classCache$opsClass is still null when the class initializes, so the Operations interface is
	 * loaded here; _servant_preinvoke uses it to check the local servant.
	 */
	public static final Class _ob_opsClass = (classCache$opsClass == null) ? (classCache$opsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations")) : classCache$opsClass;

	public void postEx(int size, String contentDispositionString, byte[] nativeCrystalBytes, com.dranetor.thirdparty.org.omg.CORBA.StringHolder deliveryDateString, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder abstractBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "postEx";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				// true asks for a reply, which the out values need. Arguments must go out in the
				// order the server reads them: size as a CORBA ulong, then the wide string, then
				// the octet sequence.
				_out = _request(METHOD, true);
				_out.write_ulong(size);
				_out.write_wstring(contentDispositionString);
				com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_out, nativeCrystalBytes);
				_in = _invoke(_out);
				// Reply values come back in order, the wide string first and then the octet
				// sequence, and are stored in the caller's holders, which must not be null.
				deliveryDateString.value = _in.read_wstring();
				abstractBytes.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_in);
				// Returning ends the loop; a RemarshalException leaves the try with nothing done,
				// and the while loop sends the whole request again.
				return;
			}
			catch (RemarshalException _ex) { }
			catch (ApplicationException _ex)
			{
				final String _id = _ex.getId();
				_in = _ex.getInputStream();
				// oca_abuse is the only user exception postEx declares, so only that id is decoded
				// from the reply stream; any other id is reported as UNKNOWN with the id in the
				// message.
				if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
					throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_in);
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			}
			finally
			{
				// Runs on success, on user exception and on retry, and hands the reply stream back
				// to the ORB; _in can still be null when no reply stream was obtained.
				_releaseReply(_in);
			}
		}
		else
		{
			final ServantObject _so = _servant_preinvoke("postEx", _ob_opsClass);
			// No usable in-process servant at the moment: loop again and let _is_local() choose
			// the path afresh.
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations)_so.servant;
			try
			{
				// The servant receives the caller's own holders, so it fills deliveryDateString
				// and abstractBytes directly, without any marshalling.
				_self.postEx(size, contentDispositionString, nativeCrystalBytes, deliveryDateString, abstractBytes);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
			return;
		}
		}
	}

	public void post(int size, String contentDispositionString, com.dranetor.thirdparty.org.omg.CORBA.StringHolder deliveryDateString, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder abstractBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "post";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				_out = _request(METHOD, true);
				// Same wire layout as postEx without the octet sequence: only size and the wide
				// string are sent, but the reply still carries both out values in the same order.
				_out.write_ulong(size);
				_out.write_wstring(contentDispositionString);
				_in = _invoke(_out);
				deliveryDateString.value = _in.read_wstring();
				abstractBytes.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_in);
				return;
			}
			catch (RemarshalException _ex) { }
			catch (ApplicationException _ex)
			{
				final String _id = _ex.getId();
				_in = _ex.getInputStream();
				if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
					throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_in);
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			}
			finally
			{
				_releaseReply(_in);
			}
		}
		else
		{
			final ServantObject _so = _servant_preinvoke("post", _ob_opsClass);
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations)_so.servant;
			try
			{
				_self.post(size, contentDispositionString, deliveryDateString, abstractBytes);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
			return;
		}
		}
	}

	public void free()
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "free";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				// free sends no arguments and reads nothing back, yet still waits for the reply;
				// it declares no user exceptions, so any ApplicationException becomes UNKNOWN.
				_out = _request(METHOD, true);
				_in = _invoke(_out);
				return;
			}
			catch (RemarshalException _ex) { }
			catch (ApplicationException _ex)
			{
				final String _id = _ex.getId();
				_in = _ex.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			}
			finally
			{
				_releaseReply(_in);
			}
		}
		else
		{
			final ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations)_so.servant;
			try
			{
				_self.free();
			}
			finally
			{
				_servant_postinvoke(_so);
			}
			return;
		}
		}
	}

    /**
     * Turns a missing class into NoClassDefFoundError, so a missing Operations interface makes
     * initialization of this stub class fail.
     */
    static Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
} // class _BlockingReportSourceExStub
