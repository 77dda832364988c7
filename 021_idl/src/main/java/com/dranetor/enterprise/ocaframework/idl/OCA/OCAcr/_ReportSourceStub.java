/*
 * Client-side proxy for a remote report source: each call either marshals its arguments into a
 * request, sends it through the object's delegate and decodes the reply, or, when the target is in
 * the same process, hands the call straight to the servant. Every method runs in an endless loop
 * that it leaves only by returning or throwing, so a remarshal signal or an unavailable local
 * servant leads to another attempt. The oca_abuse user exception is rebuilt from the reply stream
 * by its id, and any other user exception becomes an UNKNOWN system exception.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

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

public class _ReportSourceStub extends ObjectImpl
  implements ReportSource
{
  /**
   * Sole repository id this stub reports through _ids.
   */
  private static final String[] ids = { "IDL:OCA/OCAcr/ReportSource:3.0" };

  /**
   * Operations interface resolved by name when the class loads; _servant_preinvoke receives it as
   * the type the local servant must have, and the cast to ReportSourceOperations below relies on
   * that.
   */
  public static final Class _ob_opsClass = class$(
                                              "com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceOperations");

  public String[] _ids()
  {
    return ids;
  }

  public void initializeSecure(int arg0, String arg1, ReportPageListener arg2)
    throws oca_abuse
  {
    // The loop ends only by return or throw; the remarshal catch and a null servant both fall
    // through to another pass, which checks again whether the target is local.
    while (true)
    {
      if (!_is_local())
      {
        InputStream in = null;
        OutputStream out = null;
        try
        {
          // The true flag asks for a reply, so _invoke waits until the server answers or raises an
          // exception.
          out = _request("initializeSecure", true);

          // Arguments go out in declaration order, and the server reads them in that order; arg0
          // is sent as an IDL unsigned long, so a Java int of -1 arrives as 4294967295 at an
          // unsigned receiver.
          out.write_ulong(arg0);

          out.write_wstring(arg1);

          // The listener is sent as an object reference through its helper.
          ReportPageListenerHelper.write(out, arg2);
          in = _invoke(out);

          return;
        }
        catch (RemarshalException ex)
        {
          // retry the request
        }
        catch (ApplicationException aex)
        {
          // A user exception arrives tagged with its repository id; only the oca_abuse id is
          // decoded from the reply body, and any other id ends up in the message of an UNKNOWN.
          String _id = aex.getId();
          in = aex.getInputStream();

          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(in);
          throw new UNKNOWN(new StringBuffer().append(
                                                      "Unexpected User Exception: ").append(_id).toString());
        }
        finally
        {
          // Runs on return, on throw and before a retry; in is still null if no reply was
          // obtained.
          _releaseReply(in);
        }
        // Reached only after a RemarshalException, because every other path returns or throws.
        continue;
      }

      // Local path: the ORB hands over the servant for this operation, checked against
      // _ob_opsClass.
      ServantObject so = 
	_servant_preinvoke("initializeSecure", 
			      _ob_opsClass);
      // No servant was obtained, so the loop starts over and may take the remote path instead.
      if (so == null)
        continue;
      ReportSourceOperations self = (ReportSourceOperations)so.servant;
      try
      {
        self.initializeSecure(arg0, arg1, arg2);
        return;
      }
      finally
      {
        // Pairs with the successful preinvoke whether the servant call returns or throws.
        _servant_postinvoke(so);
      }
    }
  }

  public void initializeInsecure(String arg0, ReportPageListener arg1)
    throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream in = null;
        OutputStream out = null;
        try
        {
          out = _request("initializeInsecure", true);

          // Same flow as initializeSecure without the leading int; the string goes out as an IDL
          // wide string.
          out.write_wstring(arg0);

          ReportPageListenerHelper.write(out, arg1);
          in = _invoke(out);

          return;
        }
        catch (RemarshalException ex)
        {
          // retry the request
        }
        catch (ApplicationException aex)
        {
          String _id = aex.getId();
          in = aex.getInputStream();

          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(in);
          throw new UNKNOWN(new StringBuffer().append(
                                                      "Unexpected User Exception: ").append(_id).toString());
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }

      ServantObject so = 
	_servant_preinvoke("initializeInsecure", 
			      _ob_opsClass);
      if (so == null)
        continue;
      ReportSourceOperations self = (ReportSourceOperations)so.servant;
      try
      {
        self.initializeInsecure(arg0, arg1);
        return;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  public boolean post(int arg0, String arg1)
    throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream in = null;
        OutputStream out = null;
        try
        {
          out = _request("post", true);

          out.write_ulong(arg0);

          out.write_wstring(arg1);
          in = _invoke(out);

          // The reply body holds only the boolean result.
          boolean _result = in.read_boolean();

          return _result;
        }
        catch (RemarshalException ex)
        {
          // retry the request
        }
        catch (ApplicationException aex)
        {
          String _id = aex.getId();
          in = aex.getInputStream();

          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(in);
          throw new UNKNOWN(new StringBuffer().append(
                                                      "Unexpected User Exception: ").append(_id).toString());
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }

      ServantObject so = 
	_servant_preinvoke("post", 
			      _ob_opsClass);
      if (so == null)
        continue;
      ReportSourceOperations self = (ReportSourceOperations)so.servant;
      try
      {
        boolean result;
        result = self.post(arg0, arg1);
        return result;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  public boolean postSynchronous(String arg0, StringHolder arg1)
    throws oca_abuse
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream in = null;
        OutputStream out = null;
        try
        {
          out = _request("postSynchronous", true);

          out.write_wstring(arg0);
          in = _invoke(out);
          // The boolean return value comes first in the reply.
          boolean _result = in.read_boolean();
          // The out parameter follows the return value and is stored in the caller's holder;
          // reading in another order would misdecode both.
          arg1.value = in.read_wstring();

          return _result;
        }
        catch (RemarshalException ex)
        {
          // retry the request
        }
        catch (ApplicationException aex)
        {
          String _id = aex.getId();
          in = aex.getInputStream();

          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(in);
          throw new UNKNOWN(new StringBuffer().append(
                                                      "Unexpected User Exception: ").append(_id).toString());
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }

      ServantObject so = 
	_servant_preinvoke("postSynchronous", 
			      _ob_opsClass);
      if (so == null)
        continue;
      ReportSourceOperations self = (ReportSourceOperations)so.servant;
      try
      {
        boolean result;
        // Locally the servant fills arg1.value itself through the same holder.
        result = self.postSynchronous(arg0, arg1);
        return result;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  public void free()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream in = null;
        OutputStream out = null;
        try
        {
          out = _request("free", true);
          in = _invoke(out);

          return;
        }
        catch (RemarshalException ex)
        {
          // retry the request
        }
        catch (ApplicationException aex)
        {
          String _id = aex.getId();
          in = aex.getInputStream();

          // free declares no user exceptions, so any ApplicationException becomes UNKNOWN.
          throw new UNKNOWN(new StringBuffer().append(
                                                      "Unexpected User Exception: ").append(_id).toString());
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }

      ServantObject so = 
	_servant_preinvoke("free", 
			      _ob_opsClass);
      if (so == null)
        continue;
      ReportSourceOperations self = (ReportSourceOperations)so.servant;
      try
      {
        self.free();
        return;
      }
      finally
      {
        _servant_postinvoke(so);
      }
    }
  }

  /**
   * Loads a class by name; a missing class becomes NoClassDefFoundError, which makes static
   * initialisation of this stub fail.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
