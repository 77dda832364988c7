/*
 * Client-side proxy for ReportSourceRepository, built on the same retry loop as the other stubs.
 * Remote calls marshal arguments, invoke and decode the reply, and are sent again after a
 * RemarshalException. Same-process calls go straight to a ReportSourceRepositoryOperations servant
 * and retry when none is handed out. getReportSource returns its results through holders,
 * getOpenReportSource returns a ReportSource reference, and free sends a request with no
 * arguments.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ReportSourceRepositoryStub extends ObjectImpl
        implements ReportSourceRepository
{
  /**
   * A single repository id, so _ids reports only this interface's id.
   */
  private static final String[] ids =
  {
      "IDL:OCA/OCAcr/ReportSourceRepository:3.0"};

  @Override
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Sends only the SHA string; the reply holds the version as an unsigned long followed by a
   * ReportSource reference, read in that order into the caller's holders, which must therefore be
   * non-null.
   */
  @Override
  public void getReportSource(String pSHA, IntHolder version,
      ReportSourceHolder source)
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
          _out = _request("getReportSource", true);
          _out.write_wstring(pSHA);
          _in = _invoke(_out);
          version.value = _in.read_ulong();
          source.value = ReportSourceHelper.read(_in);
          return;
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _exception)
        {
        }
        catch (ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          _in = _exception.getInputStream();
          // oca_abuse is the only user exception decoded; any other id becomes UNKNOWN naming that
          // id.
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
          // Releases the reply or exception stream on every exit, including the one before a
          // retry.
          _releaseReply(_in);
        }
      }
      else
      {
        // Null means no local servant was handed out for this call, so the loop checks again
        // whether the target is local.
        ServantObject _so = _servant_preinvoke("getReportSource", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceRepositoryOperations _localServant = (ReportSourceRepositoryOperations) _so.servant;
        try
        {
          // The local servant fills version and source directly. The return sits after the
          // finally, so postinvoke runs first, and an oca_abuse from the servant skips the return.
          _localServant.getReportSource(pSHA, version, source);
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
   * The version travels as an unsigned long, and the reply is decoded into a ReportSource object
   * reference.
   */
  @Override
  public ReportSource getOpenReportSource(int version) throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        OutputStream _out = null;
        InputStream _in = null;
        try
        {
          _out = _request("getOpenReportSource", true);
          _out.write_ulong(version);
          _in = _invoke(_out);
          return ReportSourceHelper.read(_in);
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
        ServantObject _so = _servant_preinvoke("getOpenReportSource", _ob_opsClass);
        if (_so == null)
        {
          continue;
        }
        ReportSourceRepositoryOperations _localServant = (ReportSourceRepositoryOperations) _so.servant;
        try
        {
          return _localServant.getOpenReportSource(version);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * No user exception is decoded here, so any ApplicationException is turned into UNKNOWN without
   * reading its body.
   */
  @Override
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
        ReportSourceRepositoryOperations _localServant = (ReportSourceRepositoryOperations) _so.servant;
        try
        {
          _localServant.free();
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
   * Initialised once during class loading; cachedOpsClass is still null at that point, so
   * loadClass fetches the operations interface and both fields receive it.
   */
  public static final Class _ob_opsClass =
      _ReportSourceRepositoryStub.cachedOpsClass == null
      ? (_ReportSourceRepositoryStub.cachedOpsClass = loadClass("com.dranetor.enterprise."
      + "ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations"))
      : _ReportSourceRepositoryStub.cachedOpsClass;

  static Class cachedOpsClass;

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can run in a static field
   * initialiser without a checked exception.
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
