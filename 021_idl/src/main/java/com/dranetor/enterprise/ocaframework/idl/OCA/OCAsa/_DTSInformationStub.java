/*
 * Client-side proxy for DTSInformation. Each call either goes through the ORB delegate to a remote
 * object or, when _is_local() is true, straight to an in-process servant. Remote calls marshal
 * arguments, invoke, unmarshal the reply and release the reply stream in finally. Local calls wrap
 * the servant call in _servant_preinvoke and _servant_postinvoke. A RemarshalException or a null
 * ServantObject makes the method call itself again, so the remote-or-local choice is made afresh
 * on each retry.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage.dts_information_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage.dts_information_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _DTSInformationStub extends ObjectImpl
  implements DTSInformation
{
  /**
   * The only repository id this stub reports through _ids().
   */
  private static final String[] ids = { "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation:2.0" };
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Remote path: attr_names go out through SeqNamesHelper and the reply is read as a property
   * sequence. A user exception whose id matches dts_information_abuse is rebuilt from its stream
   * and rethrown. Any other id becomes UNKNOWN, with the id in the message.
   */
  public property[] FetchInfo(String[] attr_names)
    throws dts_information_abuse
  {
    if (!_is_local())
    {
      OutputStream _output = null;
      InputStream _input = null;
      try
      {
        _output = _request("FetchInfo", true);

        SeqNamesHelper.write(_output, attr_names);

        _input = _invoke(_output);
        return SeqPropertyHelper.read(_input);
      }
      catch (RemarshalException _exception)
      {
        return FetchInfo(attr_names);
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        // Stored in _input so the finally block also releases the exception's reply stream.
        _input = _exception.getInputStream();

        if (_id.equals(dts_information_abuseHelper.id()))
        {
          throw dts_information_abuseHelper.read(_input);
        }

        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        _releaseReply(_input); } 
    }
    else {
      // A null ServantObject means the servant can't be used in-process now. The recursive call
      // then checks _is_local again.
      ServantObject _so = _servant_preinvoke("FetchInfo", _ob_opsClass);
      if (_so == null) {
        return FetchInfo(attr_names);
      }
      try {
        // The servant must implement DTSInformationOperations, the class held in _ob_opsClass.
        DTSInformationOperations _self = (DTSInformationOperations)_so.servant;
        return _self.FetchInfo(attr_names);
      } finally { _servant_postinvoke(_so); }

    }
  }

  /**
   * No user exceptions are declared for free, so every ApplicationException on the remote path
   * turns into UNKNOWN.
   */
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
          DTSInformationOperations _self = (DTSInformationOperations)_so.servant;
          _self.free();
        } finally {
          _servant_postinvoke(_so); } 
      }
    }
  }

  // Operations interface, looked up lazily by name
  public static final Class _ob_opsClass = _DTSInformationStub.dtsInformationOperationsClass == null ? (_DTSInformationStub.dtsInformationOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationOperations")) : _DTSInformationStub.dtsInformationOperationsClass;
  /**
   * Has no initializer, so it is still null when _ob_opsClass is initialized above it. loadClass
   * then runs once during class initialization and stores the result here.
   */
  static Class dtsInformationOperationsClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error that can escape a
   * static field initializer.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
