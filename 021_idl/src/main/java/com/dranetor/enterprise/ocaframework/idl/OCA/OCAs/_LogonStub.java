/*
 * Client-side proxy for the base logon interface, covering parameter lookup, the two-step
 * byte-buffer logon, token logon and release. Every operation loops until it returns or throws.
 * Each pass either marshals the request, invokes it and reads the status and out values into the
 * caller's holders, or calls the collocated servant through LogonOperations between a preinvoke
 * and a postinvoke. Replies carrying oca_abuse become that checked exception, and other user
 * exceptions become UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for the Logon interface. Calls go through the ORB, or straight to the
 * local servant when the object is collocated.
 */

public class _LogonStub extends ObjectImpl
  implements Logon
{

  public _LogonStub()
  {
    super();
  }

  /**
   * A single repository id, because this interface has no base listed; _ids hands out this same
   * array rather than a copy.
   */
  private static final String _type_ids[] = { "IDL:OCA/OCAs/Logon:3.0" };

  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Operation: GetParams
   */

  public void GetParams(String token,SeqPropertyHolder params) throws oca_abuse
  {
      // Repeats until a return or throw; remarshal requests and refused local dispatch both
      // restart here and re-check _is_local.
      while(true)
      {
          if(!this._is_local())
          {
              OutputStream _output = null;
              InputStream _input = null;
              try
              {
                  _output = this._request("GetParams",true);

                  // The token is the only in argument; the params holder is out-only, so its
                  // incoming value is ignored.
                  _output.write_wstring(token);

                  _input = this._invoke(_output);

                  // The reply holds just the property sequence, which replaces the holder's value;
                  // params must therefore be non-null.
                  params.value = SeqPropertyHelper.read(_input);

                  return;
                  }
              catch(RemarshalException _exception)
              {
                  // Drops this request and starts over with a freshly built one, on either path.
                  continue;
                  }
              catch(ApplicationException _exception)
              {
                  String _exception_id = _exception.getId();
                  _input = _exception.getInputStream();
                  {
                      // Only oca_abuse matches a declared exception; any other repository id is
                      // wrapped in UNKNOWN, with the id in its message.
                      if (_exception_id.equals(oca_abuseHelper.id()))
                          throw oca_abuseHelper.read(_input);
                      else
                          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
                      }
                  }
              finally
              {
                  // Runs after success, retry and throw, so each pass releases its reply stream or
                  // the exception's stream stored in _input.
                  this._releaseReply(_input);
                  }
              }
          ServantObject _so = _servant_preinvoke("GetParams",_ob_opsClass);
          // Null means the ORB refused local dispatch this time, so the loop retries and may go
          // remote.
          if(_so == null)
              continue;
          LogonOperations _self = (LogonOperations) _so.servant;
          try
          {
              // The servant fills the caller's own holder directly; the matching postinvoke runs
              // in finally even if this throws.
              _self.GetParams(token,params);
              return;
              }
          finally
          {
              _servant_postinvoke(_so);
              }
          }
      }


  /**
   * Operation: UserLogon
   */

  public int UserLogon(byte authData[],String token,SeqPropertyHolder params,SeqOctetHolder challenge) throws oca_abuse
  {
      while(true)
      {
          if(!this._is_local())
          {
              OutputStream _output= null;
              InputStream _input = null;
              try
              {
                  _output = this._request("UserLogon",true);

                  // authData is written before token; the server reads arguments in this order.
                  BufferHelper.write(_output, authData);

                  _output.write_wstring(token);

                  _input = this._invoke(_output);

                  int _result = STATUSHelper.read(_input);

                  params.value = SeqPropertyHelper.read(_input);

                  // Reply order is status, then params, then challenge; both holders are
                  // overwritten and must be non-null.
                  challenge.value = BufferHelper.read(_input);

                  return _result;
                  }
              catch(RemarshalException _exception)
              {
                  continue;
                  }
              catch (ApplicationException _exception)
              {
                  String _exception_id = _exception.getId();
                  _input = _exception.getInputStream();
                  {
                      if(_exception_id.equals(oca_abuseHelper.id()))
                          throw oca_abuseHelper.read(_input);
                      else
                          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
                      }
                  }
              finally
              {
                  this._releaseReply(_input);
                  }
              }
          ServantObject _so = _servant_preinvoke("UserLogon",_ob_opsClass);
          if(_so ==null)
              continue;
          LogonOperations _self = (LogonOperations) _so.servant;
          try
          {
              return _self.UserLogon(authData,token,params,challenge);
              }
          finally
          {
              _servant_postinvoke(_so);
              }
          }
      }


  /**
   * Operation: ContinueLogon
   */

  public int ContinueLogon(byte authData[],String token,SeqPropertyHolder params,SeqOctetHolder challenge) throws oca_abuse
  {
      while(true)
      {
          if(!this._is_local())
          {
              OutputStream _output= null;
              InputStream _input = null;
              try
              {
                  // Same wire layout as UserLogon, so the write and read order must match it
                  // exactly.
                  _output = this._request("ContinueLogon",true);

                  BufferHelper.write(_output,authData);

                  _output.write_wstring(token);

                  _input = this._invoke(_output);

                  int _result = STATUSHelper.read(_input);

                  params.value=SeqPropertyHelper.read(_input);

                  challenge.value=BufferHelper.read(_input);

                  return _result;
                  }
              catch(RemarshalException _exception)
              {
                  continue;
                  }
              catch(ApplicationException _exception)
              {
                  String _exception_id = _exception.getId();
                  _input = _exception.getInputStream();
                  {
                      if(_exception_id.equals(oca_abuseHelper.id()))
                          throw oca_abuseHelper.read(_input);
                      else
                          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
                      }
                  }
              finally
              {
                  this._releaseReply(_input);
                  }
              }
          ServantObject _so = _servant_preinvoke("ContinueLogon",_ob_opsClass);
          if(_so== null)
              continue;
          LogonOperations _self = (LogonOperations) _so.servant;
          try
          {
              return _self.ContinueLogon(authData,token,params,challenge);
              }
          finally
          {
              _servant_postinvoke(_so);
              }
          }
      }


  /**
   * Operation: LogonWithToken
   */

  public int LogonWithToken(byte token[],SeqPropertyHolder params) throws oca_abuse
  {
      while(true)
      {
          if(!this._is_local())
          {
              OutputStream _output = null;
              InputStream _input = null;
              try
              {
                  _output= this._request("LogonWithToken",true);

                  // The token travels as a byte sequence, and the reply carries status then
                  // params.
                  BufferHelper.write(_output,token);

                  _input = this._invoke(_output);

                  int _result = STATUSHelper.read(_input);

                  params.value = SeqPropertyHelper.read(_input);

                  return _result;
                  }
              catch(RemarshalException _exception)
              {
                  continue;
                  }
              catch(ApplicationException _exception)
              {
                  String _exception_id = _exception.getId();
                  _input = _exception.getInputStream();
                  {
                      if(_exception_id.equals(oca_abuseHelper.id()))
                          throw oca_abuseHelper.read(_input);
                      else
                          throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
                      }
                  }
              finally
              {
                  this._releaseReply(_input);
                  }
              }
          ServantObject _so = _servant_preinvoke("LogonWithToken",_ob_opsClass);
          if(_so == null)
              continue;
          LogonOperations _self = (LogonOperations) _so.servant;
          try
          {
              return _self.LogonWithToken(token,params);
              }
          finally
          {
              _servant_postinvoke(_so);
              }
          }
      }


  public void free()
  {
      while(true)
      {
          if(!this._is_local())
          {
              OutputStream _output = null;
              InputStream _input = null;
              try
              {
                  _output = this._request("free",true);

                  // The request carries no arguments and the reply no values; the call still
                  // blocks until the server answers.
                  _input = this._invoke(_output);

                  return;
                  }
              catch(RemarshalException _exception)
              {
                  continue;
                  }
              catch(ApplicationException _exception)
              {
                  String _exception_id = _exception.getId();
                  _input = _exception.getInputStream();
                  {
                      // free declares no user exceptions, so any application exception is reported
                      // as UNKNOWN.
                      throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
                      }
                  }
              finally
              {
                  this._releaseReply(_input);
                  }
              }
          ServantObject _so = _servant_preinvoke("free",_ob_opsClass);
          if(_so == null)
              continue;
          LogonOperations _self = (LogonOperations) _so.servant;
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


  static java.lang.Class classLogonOperations = null;
  /**
   * Computed once while the class initializes; classLogonOperations is always null at that point,
   * so class$ is called. The result tells _servant_preinvoke which interface the local servant
   * must implement.
   */
  public static final java.lang.Class _ob_opsClass = classLogonOperations == null ? (classLogonOperations= class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : classLogonOperations;

  static java.lang.Class class$(java.lang.String className) {
    try
    {
        return java.lang.Class.forName(className);
        }
    catch (java.lang.ClassNotFoundException e)
    {
        // Turning the checked exception into an Error lets the lookup run inside the static field
        // initializer; a missing class makes loading this stub fail.
        throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

  }
