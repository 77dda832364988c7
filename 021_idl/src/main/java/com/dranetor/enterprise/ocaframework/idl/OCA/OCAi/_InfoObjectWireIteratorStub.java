/*
 * Client-side CORBA stub for InfoObjectWireIterator, the base paging iterator with getQueryString,
 * getNextBatch, moreData and free. Each method checks whether the reference is co-located. If not,
 * it builds and invokes a request, then reads the reply in IDL order; if so, it calls the servant
 * directly between a preinvoke and a postinvoke. getNextBatch hands back its objects and
 * continuation flag through caller-supplied holders, so one holder pair can be reused across calls
 * while moreData stays true. Every method retries inside an endless loop on remarshal or on a null
 * local servant.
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

public class _InfoObjectWireIteratorStub 
  extends ObjectImpl 
  implements InfoObjectWireIterator
{
  /**
   * The only repository id this reference reports; the Ex3 stub lists this id second, after its
   * own.
   */
  private static final String[] ids = { "IDL:OCA/OCAi/InfoObjectWireIterator:1.0" };
  
  public String[] _ids()
  {
    return ids;
  }
  
  public String getQueryString()
    throws oca_abuse
  {
    // A RemarshalException is swallowed and the loop rebuilds the request, so a redirected call is
    // retried transparently.
    for (;;)
    {
      if (!_is_local())
      {
        OutputStream out = null;InputStream in = null;
        try
        {
          out = _request("getQueryString", true);
          
          in = _invoke(out);
          // Reads the wide string that makes up the whole reply body.
          return in.read_wstring();
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
      }
      else
      {
        ServantObject servant = _servant_preinvoke("getQueryString", _ob_opsClass);
        if (servant != null)
        {
          InfoObjectWireIteratorOperations self = (InfoObjectWireIteratorOperations)servant.servant;
          try
          {
            return self.getQueryString();
          }
          finally
          {
            _servant_postinvoke(servant);
          }
        }
      }
    }
  }
  
  public int getNextBatch(InfoWireObjectsHolder objects, BooleanHolder moreData)
    throws oca_abuse
  {
    for (;;)
    {
      if (!_is_local())
      {
        OutputStream out = null;InputStream in = null;
        try
        {
          out = _request("getNextBatch", true);
          
          in = _invoke(out);
          // The order int, object sequence, boolean matches the marshalled reply; changing it
          // would misread every later field. The caller's holders are overwritten only after the
          // result has been read.
          int result = in.read_long();
          objects.value = InfoWireObjectsHelper.read(in);
          moreData.value = in.read_boolean();
          return result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          // An oca_abuse reply is rebuilt from its body stream and thrown. Any other user
          // exception id becomes UNKNOWN because this method declares no other.
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          // This runs for every outcome, including a retry where in was never assigned and is
          // still null.
          _releaseReply(in);
        }
      }
      else
      {
        // A null result sends control back to the top of the loop, where _is_local is checked
        // again.
        ServantObject servant = _servant_preinvoke("getNextBatch", _ob_opsClass);
        if (servant != null)
        {
          InfoObjectWireIteratorOperations self = (InfoObjectWireIteratorOperations)servant.servant;
          try
          {
            // The holders are passed straight through, so the servant fills them directly without
            // any marshalling.
            return self.getNextBatch(objects, moreData);
          }
          finally
          {
            _servant_postinvoke(servant);
          }
        }
      }
    }
  }
  
  public boolean moreData()
    throws oca_abuse
  {
    for (;;)
    {
      if (!_is_local())
      {
        OutputStream out = null;InputStream in = null;
        try
        {
          out = _request("moreData", true);
          
          in = _invoke(out);
          // Asks only whether more batches remain; no objects are returned by this call.
          return in.read_boolean();
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
      }
      else
      {
        ServantObject servant = _servant_preinvoke("moreData", _ob_opsClass);
        if (servant != null)
        {
          InfoObjectWireIteratorOperations self = (InfoObjectWireIteratorOperations)servant.servant;
          try
          {
            return self.moreData();
          }
          finally
          {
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
          // free has no declared user exceptions, so every id received here is reported as
          // UNKNOWN.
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
          InfoObjectWireIteratorOperations self = (InfoObjectWireIteratorOperations)servant.servant;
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
  public static final Class _ob_opsClass = _InfoObjectWireIteratorStub.opsClassCache == null ? (_InfoObjectWireIteratorStub.opsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations")) : _InfoObjectWireIteratorStub.opsClassCache;
  /**
   * With no initializer and a position after _ob_opsClass, it is still null during that field's
   * initialization, so the Class.forName lookup runs once and both fields end up holding its
   * result.
   */
  static Class opsClassCache;
  
  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, so a missing operations class fails
   * initialization of this stub class.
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
