/*
 * Client-side proxy for PingerEx whose two operations are both sent as requests that expect no
 * reply. Each method uses the same loop as the other stubs: a remote call is marshalled and
 * invoked, a local call goes to a PingerExOperations servant between _servant_preinvoke and
 * _servant_postinvoke, and a remarshal or a null servant causes another pass. Neither operation
 * declares a user exception, so any user exception that arrives surfaces as UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PingerExStub extends ObjectImpl implements PingerEx
{
  // Constructors
  public _PingerExStub ()
  {
    super ();
  }

  /**
   * The PingerEx id comes first and the Pinger id second, so the stub reports both types it
   * implements.
   */
  private static final java.lang.String[] ids = {
    "IDL:PingerEx:3.0", "IDL:Pinger:1.0"
  };

  public java.lang.String[] _ids(){ return ids;}

  public void PingEx (String[] sessionIds)
  {
    // retry after a remarshal or while no local servant is available
    while (true)
    {
      if (!_is_local())
      {
        OutputStream  out = null;
        InputStream    in = null;
        try 
        {
          // The false flag sends the request one-way: no reply is expected, so nothing is decoded
          // after _invoke.
          out = _request ("PingEx", false);
          SeqSessionIdsHelper.write (out, sessionIds);
          in = _invoke (out);
          return;
        }
        catch (RemarshalException __ex)
        {
        }
        catch (ApplicationException __ex)
        {
          String _exId = __ex.getId();
          in = __ex.getInputStream();
          // No user exception is declared here, so any id turns into UNKNOWN.
          throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("PingEx", _ob_opsClass);
      // A null servant restarts the loop, which checks _is_local again before choosing a path.
      if (_so == null)
        continue;
      PingerExOperations _self = (PingerExOperations) _so.servant;
      try 
      {
        _self.PingEx (sessionIds);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

  public void Ping (int clientval)
  {
    // retry after a remarshal or while no local servant is available
    while (true)
    {
      if (!_is_local())
      {
        OutputStream  out = null;
        InputStream    in = null;
        try 
        {
          out = _request ("Ping", false);
          // clientval is marshalled as an IDL long, the 32-bit CORBA integer; Ping(7) places the
          // four bytes of 7 in the stream's byte order.
          out.write_long (clientval);
          in = _invoke (out);
          return;
        }
        catch (RemarshalException __ex)
        {
        }
        catch (ApplicationException __ex)
        {
          String _exId = __ex.getId();
          in = __ex.getInputStream();
          throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("Ping", _ob_opsClass);
      if (_so == null)
        continue;
      // Ping reaches the servant through the same PingerExOperations type used for PingEx.
      PingerExOperations _self = (PingerExOperations) _so.servant;
      try 
      {
        _self.Ping (clientval);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

 /**
  * Loaded once at class initialisation. A missing PingerExOperations class becomes
  * NoClassDefFoundError, so the stub class does not initialise.
  */
 public static final Class _ob_opsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.PingerExOperations");
 static Class loadClass(String s) {
  Class c = null;
  try {
   c = Class.forName(s);
  } catch (ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
  return c;
 }

} // class _PingerExStub
