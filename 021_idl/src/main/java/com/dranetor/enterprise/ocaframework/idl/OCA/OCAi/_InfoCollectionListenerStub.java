/*
 * Client-side CORBA stub for the InfoCollectionListener interface. Each call either marshals its
 * arguments into a remote request or, when the reference is co-located, passes them straight to
 * the local servant through its operations interface. push sends a query handle and an array of
 * wire objects and can raise oca_abuse, while free sends nothing and maps every user exception to
 * UNKNOWN. Both methods loop until one path returns or throws, so a remarshal or an unavailable
 * local servant leads to another attempt rather than a failure.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _InfoCollectionListenerStub
  extends ObjectImpl
  implements InfoCollectionListener
{
  /**
   * The single repository id this reference reports through _ids; the version suffix is part of
   * the id string.
   */
  private static final String[] ids = {"IDL:OCA/OCAi/InfoCollectionListener:3.0"};
  
  public String[] _ids()
  {
    return ids;
  }
  
  public void push(int query, info_wire_ob[] objects)
    throws oca_abuse
  {
    // The loop ends only on return or throw, and a RemarshalException is swallowed so that the
    // whole request is rebuilt and sent again.
    for (;;)
    {
      if (!_is_local())
      {
        OutputStream out = null;InputStream in = null;
        try
        {
          // The true flag asks for a reply. The arguments must be written in IDL order, query
          // before objects, or the server will misread the request.
          out = _request("push", true);
          hQUERYHelper.write(out, query);
          InfoWireObjectsHelper.write(out, objects);
          
          in = _invoke(out);
          return;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          // A user exception arrives as an id plus a stream holding its body. Only oca_abuse is
          // declared here, so any other id becomes an UNKNOWN system exception.
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          // This runs on every exit, including the retry path, where in may still be null because
          // no reply was read.
          _releaseReply(in);
        }
      }
      else
      {
        // A null servant means the local call cannot be made now, so the loop starts over and
        // checks _is_local again.
        ServantObject servant = _servant_preinvoke("push", _ob_opsClass);
        if (servant != null)
        {
          InfoCollectionListenerOperations self = (InfoCollectionListenerOperations)servant.servant;
          try
          {
            self.push(query, objects);
            return;
          }
          finally
          {
            // Postinvoke is paired with every successful preinvoke, even when the servant throws.
            _servant_postinvoke(servant);
          }
        }
      }
    }
  }
  
  public void free()
  {
    for (;;)
    {
      if (!_is_local())
      {
        OutputStream out = null;InputStream in = null;
        try
        {
          out = _request("free", true);
          in = _invoke(out);
          return;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          // free declares no user exceptions, so any id received here is reported as UNKNOWN.
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
      }
      else
      {
        ServantObject servant = _servant_preinvoke("free", _ob_opsClass);
        if (servant != null)
        {
          InfoCollectionListenerOperations self = (InfoCollectionListenerOperations)servant.servant;
          try
          {
            self.free();
            return;
          }
          finally
          {
            _servant_postinvoke(servant);
          }
        }
      }
    }
  }
  
  // Operations interface used to look up a local servant.
  public static final Class _ob_opsClass = _InfoCollectionListenerStub.opsClassCache == null ? (_InfoCollectionListenerStub.opsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListenerOperations")) : _InfoCollectionListenerStub.opsClassCache;
  /**
   * It is declared after _ob_opsClass and has no initializer, so it is still null when
   * _ob_opsClass is set. The lookup therefore runs once at class initialization and fills both
   * fields.
   */
  static Class opsClassCache;
  
  /**
   * A missing class is turned into NoClassDefFoundError, so it surfaces as an error when the stub
   * class is initialized rather than as a checked exception.
   */
  static Class classForName(String className)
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
