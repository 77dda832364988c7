/*
 * Client-side proxy for the ReportSourceEx interface. Each operation either marshals its arguments
 * into a request to a remote object or, when the target lives in the same process, calls the
 * servant's ReportSourceExOperations methods directly. Both paths sit in an endless loop that ends
 * only by returning or throwing. A RemarshalException on the remote path, or a null ServantObject
 * on the local path, starts the attempt again. User exceptions from the server become oca_abuse
 * when the repository id matches and CORBA UNKNOWN otherwise, while _ob_opsClass tells the ORB
 * which operations interface a local servant must implement.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ReportSourceExStub extends ObjectImpl implements ReportSourceEx
{
  /**
   * Repository ids reported by _ids, with the most-derived interface first and then the inherited
   * ReportSource interface it also answers to.
   */
  private static final String[] ids =
  {
      "IDL:OCA/OCAcr/ReportSourceEx:1.0",
      "IDL:OCA/OCAcr/ReportSource:3.0"};

  public String[] _ids()
  {
    return ids;
  }

  /**
   * Writes bufferSize as an unsigned long, pString as a wide string and newPage as an octet
   * sequence, in that order, which must match the order the server reads them in; the single
   * boolean in the reply is the result.
   */
  public boolean postEx(int bufferSize, String pString, byte[] newPage)
      throws oca_abuse
  {
    while (true)
    {
      // Whether the object is remote is asked again on each pass through the loop, so a retry can
      // switch from the remote path to the local one or back.
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          // Passing true asks for a reply, so _invoke waits until the server answers or raises an
          // exception.
          _out = _request("postEx", true);
          _out.write_ulong(bufferSize);
          _out.write_wstring(pString);
          SeqOctetHelper.write(_out, newPage);
          // _invoke may throw RemarshalException, which the empty catch below swallows so the loop
          // sends the whole request again, or ApplicationException when the server raised a user
          // exception.
          _in = _invoke(_out);
          return _in.read_boolean();
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          // The exception stream is positioned at the exception body; oca_abuse is the only id
          // decoded here, and any other id becomes UNKNOWN carrying that id in its message.
          if (_exception_id.equals(oca_abuseHelper.id()))
          {
            throw oca_abuseHelper.read(_in);
          }
          else
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          // Runs on success, on a thrown exception and before a retry; _in is still null if
          // _invoke never returned, and the ApplicationException branch sets it to the exception
          // stream so that stream is released too.
          _releaseReply(_in);
        }
      }
      else
      {
        // A null ServantObject means no local servant was handed out for this call, so the loop
        // goes round and checks the location again.
        ServantObject _so = _servant_preinvoke("postEx", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        // _ob_opsClass, passed to the preinvoke call above, names the operations interface this
        // cast expects the servant to implement.
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          return _localServant.postEx(bufferSize, pString, newPage);
        }
        finally
        {
          // Paired with each non-null _servant_preinvoke result, and runs even when the servant
          // throws oca_abuse.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Marshals pageSize, pSHA1 and the listener as an object reference; nothing is read from the
   * reply, and reaching the return means the server answered without an exception.
   */
  public void initializeSecure(int pageSize, String pSHA1,
      ReportPageListener pageListener)
      throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("initializeSecure", true);
          _out.write_ulong(pageSize);
          _out.write_wstring(pSHA1);
          ReportPageListenerHelper.write(_out, pageListener);
          _in = _invoke(_out);
          return;
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          if (_exception_id.equals(oca_abuseHelper.id()))
          {
            throw oca_abuseHelper.read(_in);
          }
          else
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("initializeSecure", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          _localServant.initializeSecure(pageSize, pSHA1, pageListener);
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
   * Same pattern as initializeSecure without a page size: only the wide string and the listener
   * reference are sent.
   */
  public void initializeInsecure(String pIV, ReportPageListener pageListener)
      throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("initializeInsecure", true);
          _out.write_wstring(pIV);
          ReportPageListenerHelper.write(_out, pageListener);
          _in = _invoke(_out);
          return;
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          if (_exception_id.equals(oca_abuseHelper.id()))
          {
            throw oca_abuseHelper.read(_in);
          }
          else
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("initializeInsecure", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          _localServant.initializeInsecure(pIV, pageListener);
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
   * Like postEx without the octet payload: only the buffer size and the string are sent, and the
   * reply carries one boolean.
   */
  public boolean post(int bufferSize, String pString) throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("post", true);
          _out.write_ulong(bufferSize);
          _out.write_wstring(pString);
          _in = _invoke(_out);
          return _in.read_boolean();
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          if (_exception_id.equals(oca_abuseHelper.id()))
          {
            throw oca_abuseHelper.read(_in);
          }
          else
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("post", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          return _localServant.post(bufferSize, pString);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a boolean and also fills stringHolder as an out parameter. On the remote path the
   * reply carries the return value first and the out string after it, so the two reads must stay
   * in this order. On the local path the servant fills the holder itself.
   */
  public boolean postSynchronous(String pString, StringHolder stringHolder)
      throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("postSynchronous", true);
          _out.write_wstring(pString);
          _in = _invoke(_out);
          boolean _result = _in.read_boolean();
          // stringHolder is dereferenced here, so a remote call with a null holder fails after the
          // server has already run the operation.
          stringHolder.value = _in.read_wstring();
          return _result;
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          if (_exception_id.equals(oca_abuseHelper.id()))
          {
            throw oca_abuseHelper.read(_in);
          }
          else
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("postSynchronous", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          return _localServant.postSynchronous(pString, stringHolder);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends no arguments and decodes no user exception, so any ApplicationException from the server
   * is reported as UNKNOWN without its body being read.
   */
  public void free()
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("free", true);
          _in = _invoke(_out);
          return;
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          {
            throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
          }
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceExOperations _localServant = (ReportSourceExOperations) _so.servant;
        try
        {
          _localServant.free();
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
   * Evaluated once during class initialisation; cachedOpsClass still holds its default null then,
   * so loadClass runs and its result is stored in both fields.
   */
  public static final Class _ob_opsClass =
      (_ReportSourceExStub.cachedOpsClass == null)
      ? (_ReportSourceExStub.cachedOpsClass = loadClass(
      "com.dranetor.enterprise."
      + "ocaframework.idl.OCA.OCAcr.ReportSourceExOperations"))
      : _ReportSourceExStub.cachedOpsClass;

  static Class cachedOpsClass;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lookup can run
   * inside the static field initialiser above.
   */
  static Class loadClass(String className)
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
