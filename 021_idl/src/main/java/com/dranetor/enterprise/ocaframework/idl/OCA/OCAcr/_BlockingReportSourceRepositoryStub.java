/*
 * Client proxy for BlockingReportSourceRepository. It hands out report source references by
 * disposition string or by a native number and releases the repository through free. Every method
 * repeats one loop. A remote reference sends a request, reads results, and decodes the oca_abuse
 * user exception, turning other user exceptions into UNKNOWN. A co-located servant is called
 * directly between _servant_preinvoke and _servant_postinvoke. Returned references are decoded
 * with BlockingReportSourceHelper and ReportSourceHelper, so a remote result arrives as a stub and
 * a local one as the implementation itself. RemarshalException and a null ServantObject both
 * repeat the loop.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
*	Generated from IDL interface "BlockingReportSourceRepository"
*/

public class _BlockingReportSourceRepositoryStub
	extends ObjectImpl
	implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepository
{
	/**
	 * Repository ids returned by _ids(), this interface first and then ReportSourceRepository,
	 * which it extends.
	 */
	private static final String[] ids = {
	"IDL:OCA/OCAcr/BlockingReportSourceRepository:1.0",
	"IDL:OCA/OCAcr/ReportSourceRepository:3.0"
	};
	public String[] _ids()
	{
		return ids;
	}
	static Class classCache$opsClass;

	/**
	 * Evaluated once at class initialization: loads the Operations interface that
	 * _servant_preinvoke uses to check a local servant.
	 */
	public static final Class _ob_opsClass = (classCache$opsClass == null) ? (classCache$opsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations")) : classCache$opsClass;

	public void getBlockingReportSource(String dispositionString, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder rptSrc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "getBlockingReportSource";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				// true requests a reply, needed to bring the out reference back; the disposition
				// string is the only argument and goes out as a wide string.
				_out = _request(METHOD, true);
				_out.write_wstring(dispositionString);
				_in = _invoke(_out);
				// The returned reference goes into the caller's holder; a nil reference becomes
				// null, and a remote one becomes a stub with no _is_a check.
				rptSrc.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHelper.read(_in);
				return;
			}
			catch (RemarshalException _ex) { }
			catch (ApplicationException _ex)
			{
				final String _id = _ex.getId();
				_in = _ex.getInputStream();
				// oca_abuse is decoded and thrown as itself; any other user exception id becomes
				// UNKNOWN carrying that id.
				if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
					throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_in);
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			}
			finally
			{
				// Releases the reply stream on every exit from the try, including the retry after
				// RemarshalException.
				_releaseReply(_in);
			}
		}
		else
		{
			final ServantObject _so = _servant_preinvoke("getBlockingReportSource", _ob_opsClass);
			// Without an in-process servant, go round the loop and decide between the remote and
			// local paths again.
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations)_so.servant;
			try
			{
				// The servant writes straight into the caller's holder, so no reference is
				// marshalled on this path.
				_self.getBlockingReportSource(dispositionString, rptSrc);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
			return;
		}
		}
	}

	public void getReportSource(String dispositionString, IntHolder nativeCrystal, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder rptSrc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "getReportSource";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				_out = _request(METHOD, true);
				_out.write_wstring(dispositionString);
				_in = _invoke(_out);
				// The number is read before the reference because the server writes it first. It
				// travels as a 32-bit unsigned ulong but lands in a Java int, so 4294967295 on the
				// wire reads as -1.
				nativeCrystal.value = _in.read_ulong();
				rptSrc.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHelper.read(_in);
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
			final ServantObject _so = _servant_preinvoke("getReportSource", _ob_opsClass);
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations)_so.servant;
			try
			{
				_self.getReportSource(dispositionString, nativeCrystal, rptSrc);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
			return;
		}
		}
	}

	public com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource getOpenReportSource(int nativeCrystal) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
		while (true) {
		if (!_is_local())
		{
			final String METHOD = "getOpenReportSource";
			OutputStream _out = null;
			InputStream _in = null;
			try
			{
				_out = _request(METHOD, true);
				// The int goes out as a ulong bit for bit, so -1 is sent as 4294967295; the server
				// must read the same 32 bits back.
				_out.write_ulong(nativeCrystal);
				_in = _invoke(_out);
				// The result is decoded straight from the reply; the finally block still releases
				// the reply stream after the reference has been read.
				return com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHelper.read(_in);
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
			final ServantObject _so = _servant_preinvoke("getOpenReportSource", _ob_opsClass);
			if (_so == null)
				continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations)_so.servant;
			try
			{
				// The servant's return value is passed back only after the finally block has run
				// _servant_postinvoke.
				return _self.getOpenReportSource(nativeCrystal);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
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
				// No arguments and no results, but the call still waits for the reply; free
				// declares no user exceptions, so any ApplicationException becomes UNKNOWN.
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
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations)_so.servant;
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
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing Operations interface
     * makes initialization of this stub class fail.
     */
    static Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
} // class _BlockingReportSourceRepositoryStub
