/*
 * Client-side proxy for DTSRequest. Each operation first checks _is_local. A remote call opens a
 * request, marshals the arguments, invokes and releases the reply; it maps the one declared user
 * exception and wraps any other as UNKNOWN. A local call gets the servant through
 * _servant_preinvoke, calls it directly as DTSRequestOperations and releases it in
 * _servant_postinvoke. _ob_opsClass names that operations interface for the local path.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Client proxy. Each call is either marshalled to a remote object or, when the servant is in the
 * same process, made on it directly.
 */
public class _DTSRequestStub extends ObjectImpl
  implements DTSRequest
{
  /**
   * This is the same repository id that DTSRequestHelper.id() returns.
   */
  private static final String[] ids = { "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSRequest:2.0" };
  /**
   * Returns the shared static array itself, not a copy.
   */
  public String[] _ids()
  {
    return ids;
  }

  public void DoRequest(int abi, property[] params, DTSReplyListener listener)
    throws dts_request_abuse
  {
    if (!_is_local())
    {
      OutputStream _output = null;
      InputStream _input = null;
      try
      {
        // The true flag asks for a reply, so _invoke returns a reply stream or raises the server's
        // exception.
        _output = _request("DoRequest", true);

        // Arguments go on the wire in IDL declaration order.
        _output.write_ulong(abi);
        SeqPropertyHelper.write(_output, params);
        DTSReplyListenerHelper.write(_output, listener);

        _input = _invoke(_output);
        return;
      }
      catch (RemarshalException _exception)
      {
        // A RemarshalException means the request must be sent again, so the whole call repeats
        // from the _is_local check with the same arguments.
        DoRequest(abi, params, listener);
        return;
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        _input = _exception.getInputStream();

        // dts_request_abuse is the only user exception DoRequest declares, so any other id becomes
        // UNKNOWN carrying that id.
        if (_id.equals(dts_request_abuseHelper.id()))
        {
          throw dts_request_abuseHelper.read(_input);
        }

        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        // _input is still null if _invoke threw before returning, and holds the exception's stream
        // when a user exception arrived.
        _releaseReply(_input); } 
    }
    else {
      ServantObject _so = _servant_preinvoke("DoRequest", _ob_opsClass);
      // A null ServantObject means the servant cannot be used in-process for this call, so the
      // call is made again and goes through the checks once more.
      if (_so == null) {
        DoRequest(abi, params, listener);
        return;
      }
      try {
        DTSRequestOperations _self = (DTSRequestOperations)_so.servant;
        _self.DoRequest(abi, params, listener);
      } finally { _servant_postinvoke(_so); }

    }
  }

  public void free()
  {
    if (!_is_local())
    {
      OutputStream _output = null;
      InputStream _input = null;
      try
      {
        _output = _request("free", true);

        _input = _invoke(_output);
      }
      catch (RemarshalException _exception)
      {
        free();
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        _input = _exception.getInputStream();
        // free declares no user exceptions, so every ApplicationException becomes UNKNOWN with the
        // id it carried.
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        _releaseReply(_input); } 
    }
    else {
      ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
      if (_so == null) {
        free();
      }
      else {
        try {
          DTSRequestOperations _self = (DTSRequestOperations)_so.servant;
          _self.free();
        } finally {
          _servant_postinvoke(_so); } 
      }
    }
  }

  // Operations interface, looked up lazily by name
  public static final Class _ob_opsClass = _DTSRequestStub.dtsRequestOperationsClass == null ? (_DTSRequestStub.dtsRequestOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations")) : _DTSRequestStub.dtsRequestOperationsClass;
  /**
   * This cache starts as null. The _ob_opsClass initializer fills it when the class is loaded.
   */
  static Class dtsRequestOperationsClass;
  /**
   * Called from the _ob_opsClass initializer during class initialization; it resolves the
   * operations interface by its fully qualified name through Class.forName.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing operations class fails class initialization with an error rather than a checked
      // exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
