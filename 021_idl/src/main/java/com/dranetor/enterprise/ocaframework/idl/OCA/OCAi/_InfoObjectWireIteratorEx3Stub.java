/*
 * Client-side CORBA stub for InfoObjectWireIteratorEx3, which adds getNextBatchEx3 to the
 * operations of the plain wire iterator. Every method follows the same pattern. If the reference
 * is remote, it marshals a request, invokes it, and unmarshals the reply in a fixed order. If it
 * is co-located, it calls the servant through the operations interface between a preinvoke and a
 * postinvoke. The batch methods return an int and fill caller-supplied holders with the objects
 * and a more-data flag, so callers can page through results until that flag turns false and then
 * call free. Each method loops, so a remarshal or a null local servant triggers another attempt.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _InfoObjectWireIteratorEx3Stub extends ObjectImpl implements InfoObjectWireIteratorEx3
{

	/**
	 * The derived interface id comes first and the base iterator id second, so this reference
	 * reports both types through _ids.
	 */
	private static final String[] ids = new String[]{"IDL:OCA/OCAi/InfoObjectWireIteratorEx3:1.0", "IDL:OCA/OCAi/InfoObjectWireIterator:1.0"};

	public String[] _ids()
	{
		return ids ;
	}

	public int getNextBatchEx3 (int numObjsDesired, InfoWireObjects3Holder objects, BooleanHolder moreData) throws oca_abuse
	{
		// Only a return or a throw leaves this loop. A RemarshalException falls through the empty
		// catch and the request is rebuilt and sent again.
		while (true)
		{
			if (! _is_local ())
			{
				OutputStream                _out = null;
				InputStream                 _in = null;
				try
				{
					_out = _request ("getNextBatchEx3", true);
					// numObjsDesired travels as a 32-bit CORBA long, and it is the only argument,
					// since the holders are output-only.
					_out.write_long (numObjsDesired);
					_in = _invoke (_out);
					// The reply must be read in IDL order: the int result, then the object
					// sequence, then the boolean. With holders set by the stub, a call whose reply
					// is 5, five objects and false leaves objects.value filled, moreData.value
					// false, and returns 5.
					int                $result = _in.read_long ();
					objects.value = InfoWireObjects3Helper.read (_in);
					moreData.value = _in.read_boolean ();
					return $result;
				}
				catch (RemarshalException _exception)
				{}
				catch (ApplicationException _exception)
				{
					String              _exception_id = _exception.getId ();
					_in = _exception.getInputStream ();
					// Only oca_abuse is a declared user exception. Any other id reaching this
					// point is wrapped in UNKNOWN with the id in its message.
					if (_exception_id.equals (oca_abuseHelper.id ()))
						throw oca_abuseHelper.read (_in);
					else
						throw new UNKNOWN ("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					// This runs on every exit, including the retry path; in is still null when no
					// reply or exception stream was received.
					_releaseReply (_in);
				}
			}
			else
			{
				// If no servant is obtained, the loop repeats and re-tests _is_local instead of
				// failing.
				ServantObject               _so = _servant_preinvoke ("getNextBatchEx3", _ob_opsClass);
				if (_so != null)
				{
					InfoObjectWireIteratorEx3Operations _self = (InfoObjectWireIteratorEx3Operations) _so.servant;
					try
					{
						// On the local path, the holders go to the servant unchanged, so it fills
						// them itself and nothing is marshalled.
						return _self.getNextBatchEx3 (numObjsDesired, objects, moreData);
					}
					finally
					{
						_servant_postinvoke (_so);
					}
				}
			}
		}
	}

	public String getQueryString ()throws oca_abuse
	{
		while (true)
		{
			if (! _is_local ())
			{
				OutputStream                _out = null;
				InputStream                 _in = null;
				try
				{
					_out = _request ("getQueryString", true);
					_in = _invoke (_out);
					// The query string comes back as a wide string, so it is read with
					// read_wstring rather than read_string.
					return _in.read_wstring ();
				}
				catch (RemarshalException _exception)
				{}
				catch (ApplicationException _exception)
				{
					String              _exception_id = _exception.getId ();
					_in = _exception.getInputStream ();
					if (_exception_id.equals (oca_abuseHelper.id ()))
						throw oca_abuseHelper.read (_in);
					else
						throw new UNKNOWN ("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					_releaseReply (_in);
				}
			}
			else
			{
				ServantObject               _so = _servant_preinvoke ("getQueryString", _ob_opsClass);
				if (_so != null)
				{
					InfoObjectWireIteratorEx3Operations _self = (InfoObjectWireIteratorEx3Operations) _so.servant;
					try
					{
						return _self.getQueryString ();
					}
					finally
					{
						_servant_postinvoke (_so);
					}
				}
			}
		}
	}

	/**
	 * Unlike getNextBatchEx3, this sends no batch size, so the server alone decides how many
	 * objects come back.
	 */
	public int getNextBatch (InfoWireObjectsHolder objects, BooleanHolder moreData) throws oca_abuse
	{
		while (true)
		{
			if (! _is_local ())
			{
				OutputStream                _out = null;
				InputStream                 _in = null;
				try
				{
					_out = _request ("getNextBatch", true);
					_in = _invoke (_out);
					int                $result = _in.read_long ();
					objects.value = InfoWireObjectsHelper.read (_in);
					moreData.value = _in.read_boolean ();
					return $result;
				}
				catch (RemarshalException _exception)
				{}
				catch (ApplicationException _exception)
				{
					String              _exception_id = _exception.getId ();
					_in = _exception.getInputStream ();
					if (_exception_id.equals (oca_abuseHelper.id ()))
						throw oca_abuseHelper.read (_in);
					else
						throw new UNKNOWN ("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					_releaseReply (_in);
				}
			}
			else
			{
				ServantObject               _so = _servant_preinvoke ("getNextBatch", _ob_opsClass);
				if (_so != null)
				{
					InfoObjectWireIteratorEx3Operations _self = (InfoObjectWireIteratorEx3Operations) _so.servant;
					try
					{
						return _self.getNextBatch (objects, moreData);
					}
					finally
					{
						_servant_postinvoke (_so);
					}
				}
			}
		}
	}

	public boolean moreData ()throws oca_abuse
	{
		while (true)
		{
			if (! _is_local ())
			{
				OutputStream                _out = null;
				InputStream                 _in = null;
				try
				{
					_out = _request ("moreData", true);
					_in = _invoke (_out);
					// moreData is a separate round trip; it returns only the boolean and no
					// objects.
					return _in.read_boolean ();
				}
				catch (RemarshalException _exception)
				{}
				catch (ApplicationException _exception)
				{
					String              _exception_id = _exception.getId ();
					_in = _exception.getInputStream ();
					if (_exception_id.equals (oca_abuseHelper.id ()))
						throw oca_abuseHelper.read (_in);
					else
						throw new UNKNOWN ("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					_releaseReply (_in);
				}
			}
			else
			{
				ServantObject               _so = _servant_preinvoke ("moreData", _ob_opsClass);
				if (_so != null)
				{
					InfoObjectWireIteratorEx3Operations _self = (InfoObjectWireIteratorEx3Operations) _so.servant;
					try
					{
						return _self.moreData ();
					}
					finally
					{
						_servant_postinvoke (_so);
					}
				}
			}
		}
	}

	public void free ()
	{
		while (true)
		{
			if (! _is_local ())
			{
				OutputStream                _out = null;
				InputStream                 _in = null;
				try
				{
					_out = _request ("free", true);
					_in = _invoke (_out);
					return;
				}
				catch (RemarshalException _exception)
				{}
				catch (ApplicationException _exception)
				{
					String              _exception_id = _exception.getId ();
					_in = _exception.getInputStream ();
					// free declares no user exceptions, so even an oca_abuse reply becomes UNKNOWN
					// here.
					throw new UNKNOWN ("Unexpected User Exception: " + _exception_id);
				}
				finally
				{
					_releaseReply (_in);
				}
			}
			else
			{
				ServantObject               _so = _servant_preinvoke ("free", _ob_opsClass);
				if (_so != null)
				{
					InfoObjectWireIteratorEx3Operations _self = (InfoObjectWireIteratorEx3Operations) _so.servant;
					try
					{
						_self.free ();
						return;
					}
					finally
					{
						_servant_postinvoke (_so);
					}
				}
			}
		}
	}

	// Operations interface used to look up a local servant.
	public static final Class _ob_opsClass = (_InfoObjectWireIteratorEx3Stub.opsClassCache == null ? (_InfoObjectWireIteratorEx3Stub.opsClassCache = classForName ("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Operations")) : _InfoObjectWireIteratorEx3Stub.opsClassCache);
	/**
	 * Because it is declared after _ob_opsClass without an initializer, it is null when that field
	 * is set. Class initialization therefore always performs the lookup once and stores the result
	 * in both.
	 */
	static Class	opsClassCache;

	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing operations class
	 * fails stub class initialization.
	 */
	static Class classForName (String s)
	{
		try
		{
			return Class.forName (s);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}


}
