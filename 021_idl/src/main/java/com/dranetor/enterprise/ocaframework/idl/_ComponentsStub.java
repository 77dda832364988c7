/*
 * Client-side proxy for the Components interface that runs each operation either as a remote
 * request or as a direct call on a servant in the same process. Every method loops. When the
 * reference is not local, it marshals the arguments, invokes the request and decodes any reply.
 * When it is local, it takes the servant from _servant_preinvoke, calls the matching
 * ComponentsOperations method, and hands the servant back through _servant_postinvoke. A
 * RemarshalException or a null servant sends control round the loop again. An oca_abuse user
 * exception is rebuilt from the reply; any other user exception becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNVPairHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ComponentsStub extends ObjectImpl implements Components
{
  // Constructors
  public _ComponentsStub ()
  {
    super ();
  }

  /**
   * The stub reports only the Components repository id through _ids.
   */
  private static final java.lang.String[] ids = {
    "IDL:Components:1.0"
  };

  public java.lang.String[] _ids(){ return ids;}

  public nameValuePair[] GetAll () throws oca_abuse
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
          // The true flag asks for a reply, which carries either the result or a user exception.
          out = _request ("GetAll", true);
          in = _invoke (out);
          // The reply body is decoded as a sequence of nameValuePair values.
          return SeqNVPairHelper.read (in);
        }
        catch (RemarshalException __ex)
        {
        }
        catch (ApplicationException __ex)
        {
          // The reply holds a user exception. Its repository id decides whether the body is
          // decoded as oca_abuse or reported as UNKNOWN with the id in the message.
          String _exId = __ex.getId();
          in = __ex.getInputStream();
          if (_exId.equals (oca_abuseHelper.id()))
            throw oca_abuseHelper.read (in);
          else
            throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          // Runs on every exit from the remote branch, including a remarshal, so the reply stream
          // is released before the next attempt. in is still null when no reply was obtained.
          _releaseReply (in);
        }
        // Reached only after a RemarshalException, because every other remote path returns or
        // throws; the next pass builds the request again from scratch.
        continue;
      }
      // _ob_opsClass tells the ORB which operations type the servant must implement. A null result
      // means no servant is usable right now, and the loop starts over, checking _is_local again.
      ServantObject _so = _servant_preinvoke ("GetAll", _ob_opsClass);
      if (_so == null)
        continue;
      ComponentsOperations _self = (ComponentsOperations) _so.servant;
      try 
      {
        // The servant's array is returned directly, without passing through a stream.
        return _self.GetAll ();
      }
      finally 
      {
        // Runs even when the servant throws oca_abuse, so each successful preinvoke is matched by
        // exactly one postinvoke.
        _servant_postinvoke (_so);
      }
    }
  }

  public void Add (nameValuePair itemToAdd) throws oca_abuse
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
          out = _request ("Add", true);
          // The single pair is marshalled by its own helper, not as a one-element sequence.
          nameValuePair_TYPEHelper.write (out, itemToAdd);
          in = _invoke (out);
          // The call still waits for the reply because of the true flag, which is what lets an
          // oca_abuse raised by the server reach the caller.
          return;
        }
        catch (RemarshalException __ex)
        {
        }
        catch (ApplicationException __ex)
        {
          String _exId = __ex.getId();
          in = __ex.getInputStream();
          if (_exId.equals (oca_abuseHelper.id()))
            throw oca_abuseHelper.read (in);
          else
            throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("Add", _ob_opsClass);
      if (_so == null)
        continue;
      ComponentsOperations _self = (ComponentsOperations) _so.servant;
      try 
      {
        _self.Add (itemToAdd);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

  public void Delete (String idToDelete) throws oca_abuse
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
          out = _request ("Delete", true);
          // The id is sent as a CORBA wide string.
          out.write_wstring (idToDelete);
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
          if (_exId.equals (oca_abuseHelper.id()))
            throw oca_abuseHelper.read (in);
          else
            throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("Delete", _ob_opsClass);
      if (_so == null)
        continue;
      ComponentsOperations _self = (ComponentsOperations) _so.servant;
      try 
      {
        _self.Delete (idToDelete);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

  public void Adds (nameValuePair[] itemsToAdd) throws oca_abuse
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
          out = _request ("Adds", true);
          // The whole array goes out as one sequence in a single request, so a batch costs one
          // round trip instead of one per item.
          SeqNVPairHelper.write (out, itemsToAdd);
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
          if (_exId.equals (oca_abuseHelper.id()))
            throw oca_abuseHelper.read (in);
          else
            throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("Adds", _ob_opsClass);
      if (_so == null)
        continue;
      ComponentsOperations _self = (ComponentsOperations) _so.servant;
      try 
      {
        _self.Adds (itemsToAdd);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

  public void Deletes (String[] IDsToDelete) throws oca_abuse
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
          out = _request ("Deletes", true);
          // The ids are sent together as one sequence, not as separate wide strings as Delete
          // sends them.
          SeqNamesHelper.write (out, IDsToDelete);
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
          if (_exId.equals (oca_abuseHelper.id()))
            throw oca_abuseHelper.read (in);
          else
            throw new UNKNOWN ("Unexpected User Exception: " + _exId);
        }
        finally
        {
          _releaseReply (in);
        }
        continue;
      }
      ServantObject _so = _servant_preinvoke ("Deletes", _ob_opsClass);
      if (_so == null)
        continue;
      ComponentsOperations _self = (ComponentsOperations) _so.servant;
      try 
      {
        _self.Deletes (IDsToDelete);
        return;
      }
      finally 
      {
        _servant_postinvoke (_so);
      }
    }
  }

 /**
  * Resolved once during class initialisation. If ComponentsOperations cannot be found, the
  * ClassNotFoundException becomes NoClassDefFoundError and this stub class fails to load.
  */
 public static final Class _ob_opsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.ComponentsOperations");
 static Class loadClass(String s) {
  Class c = null;
  try {
   c = Class.forName(s);
  } catch (ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
  return c;
 }

} // class _ComponentsStub
