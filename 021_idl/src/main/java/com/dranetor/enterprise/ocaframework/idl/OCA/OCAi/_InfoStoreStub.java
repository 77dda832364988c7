/*
 * Client-side proxy for the InfoStore remote interface: each operation either marshals its
 * arguments into a CORBA request and unmarshals the reply, or hands the call to a co-located
 * servant's InfoStoreOperations. Every method follows one pattern. _is_local picks the path. A
 * RemarshalException on the remote path, or a null ServantObject on the local path, makes the
 * method call itself again. User exceptions in a reply are matched by repository id to oca_abuse,
 * or else turned into UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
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
 * ObjectImpl supplies the delegate that every _request, _invoke and _servant_* call below forwards
 * to, so a delegate must be set on the stub before any operation is called.
 */
public class _InfoStoreStub
  extends ObjectImpl
  implements InfoStore
{
  /**
   * Returns the shared static array itself, not a copy, so callers must not modify it.
   */
  public String[] _ids()
  {
    return _ob_ids_;
  }
  
  /**
   * Returns the server's int result and delivers the matching objects through result.value. The
   * request carries the request type through hQUERYHelper and then the query as a wide string. The
   * reply holds the int first and then the object sequence, so the two reads must stay in this
   * order.
   */
  public int query(int requestType, String query, InfoWireObjectsHolder result)
    throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        // The true flag asks for a reply, which is needed because both the return value and the
        // out-parameter arrive in it.
        localOutputStream = _request("query", true);
        hQUERYHelper.write(localOutputStream, requestType);
        localOutputStream.write_wstring(query);
        localInputStream = _invoke(localOutputStream);
        int returnValue = localInputStream.read_long();
        result.value = InfoWireObjectsHelper.read(localInputStream);
        return returnValue;
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        // The server raised a user exception, and its repository id decides how the body is read
        // from the exception's stream. oca_abuse is the only user exception declared here, so any
        // other id becomes a CORBA UNKNOWN carrying that id.
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        if (id.equals(oca_abuseHelper.id())) {
          throw oca_abuseHelper.read(localInputStream);
        }
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        // Runs on every exit, including after a RemarshalException, so the reply stream goes back
        // to the ORB; localInputStream is still null if _invoke never returned.
        _releaseReply(localInputStream);
      }
      // Reached only after a RemarshalException, which tells the stub to send the request again;
      // the recursive call starts over, including the _is_local check.
      return query(requestType, query, result);
    }
    // Asks the ORB for the co-located servant, checked against the operations class; null means
    // the call cannot run in-process, so the method is retried from the top.
    ServantObject localServantObject = _servant_preinvoke("query", _ob_opsClass);
    if (localServantObject == null) {
      return query(requestType, query, result);
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      return localInfoStoreOperations.query(requestType, query, result);
    }
    finally
    {
      // Each successful _servant_preinvoke must be paired with _servant_postinvoke, hence the
      // finally, which also runs when the servant throws oca_abuse.
      _servant_postinvoke(localServantObject);
    }
  }
  
  /**
   * Sends the flags and then the listener as an object reference the server can call back on; only
   * the int return value comes back, with no out-parameters.
   */
  public int register_query(int requestType, String query, int queryFlags, InfoCollectionListener queryCallback)
    throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        localOutputStream = _request("register_query", true);
        hQUERYHelper.write(localOutputStream, requestType);
        localOutputStream.write_wstring(query);
        localOutputStream.write_long(queryFlags);
        InfoCollectionListenerHelper.write(localOutputStream, queryCallback);
        localInputStream = _invoke(localOutputStream);
        return localInputStream.read_long();
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        if (id.equals(oca_abuseHelper.id())) {
          throw oca_abuseHelper.read(localInputStream);
        }
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(localInputStream);
      }
      return register_query(requestType, query, queryFlags, queryCallback);
    }
    ServantObject localServantObject = _servant_preinvoke("register_query", _ob_opsClass);
    if (localServantObject == null) {
      return register_query(requestType, query, queryFlags, queryCallback);
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      return localInfoStoreOperations.register_query(requestType, query, queryFlags, queryCallback);
    }
    finally
    {
      _servant_postinvoke(localServantObject);
    }
  }
  
  /**
   * The reply has no body, so _invoke is called only to wait for completion and to surface
   * exceptions.
   */
  public void unregister_query(int requestType)
    throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        localOutputStream = _request("unregister_query", true);
        hQUERYHelper.write(localOutputStream, requestType);
        localInputStream = _invoke(localOutputStream);
        return;
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        if (id.equals(oca_abuseHelper.id())) {
          throw oca_abuseHelper.read(localInputStream);
        }
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(localInputStream);
      }
      unregister_query(requestType);
      return;
    }
    ServantObject localServantObject = _servant_preinvoke("unregister_query", _ob_opsClass);
    if (localServantObject == null)
    {
      unregister_query(requestType);
      return;
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      localInfoStoreOperations.unregister_query(requestType);
      return;
    }
    finally
    {
      _servant_postinvoke(localServantObject);
    }
  }
  
  /**
   * The request code goes through hREQUESTHelper, while the outgoing objects and the returned
   * result.value both use InfoWireObjectsHelper, read after the int return value.
   */
  public int commit(int request, info_wire_ob[] objects, InfoWireObjectsHolder result)
    throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        localOutputStream = _request("commit", true);
        hREQUESTHelper.write(localOutputStream, request);
        InfoWireObjectsHelper.write(localOutputStream, objects);
        localInputStream = _invoke(localOutputStream);
        int returnValue = localInputStream.read_long();
        result.value = InfoWireObjectsHelper.read(localInputStream);
        return returnValue;
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        if (id.equals(oca_abuseHelper.id())) {
          throw oca_abuseHelper.read(localInputStream);
        }
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(localInputStream);
      }
      return commit(request, objects, result);
    }
    ServantObject localServantObject = _servant_preinvoke("commit", _ob_opsClass);
    if (localServantObject == null) {
      return commit(request, objects, result);
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      return localInfoStoreOperations.commit(request, objects, result);
    }
    finally
    {
      _servant_postinvoke(localServantObject);
    }
  }
  
  /**
   * The int return value is read first, and then the id sequence that fills allObjectIDs.value.
   */
  public int prepare_commit(int request, InfoWireObjectIDsHolder allObjectIDs)
    throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        localOutputStream = _request("prepare_commit", true);
        localOutputStream.write_long(request);
        localInputStream = _invoke(localOutputStream);
        int returnValue = localInputStream.read_long();
        allObjectIDs.value = InfoWireObjectIDsHelper.read(localInputStream);
        return returnValue;
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        if (id.equals(oca_abuseHelper.id())) {
          throw oca_abuseHelper.read(localInputStream);
        }
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(localInputStream);
      }
      return prepare_commit(request, allObjectIDs);
    }
    ServantObject localServantObject = _servant_preinvoke("prepare_commit", _ob_opsClass);
    if (localServantObject == null) {
      return prepare_commit(request, allObjectIDs);
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      return localInfoStoreOperations.prepare_commit(request, allObjectIDs);
    }
    finally
    {
      _servant_postinvoke(localServantObject);
    }
  }
  
  public void free()
  {
    if (!_is_local())
    {
      OutputStream localOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        localOutputStream = _request("free", true);
        localInputStream = _invoke(localOutputStream);
        return;
      }
      catch (RemarshalException localRemarshalException) {}
      catch (ApplicationException localApplicationException)
      {
        // free declares no user exceptions, so every ApplicationException is reported as UNKNOWN.
        String id = localApplicationException.getId();
        localInputStream = localApplicationException.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(localInputStream);
      }
      free();
      return;
    }
    ServantObject localServantObject = _servant_preinvoke("free", _ob_opsClass);
    if (localServantObject == null)
    {
      free();
      return;
    }
    InfoStoreOperations localInfoStoreOperations = (InfoStoreOperations)localServantObject.servant;
    try
    {
      localInfoStoreOperations.free();
      return;
    }
    finally
    {
      _servant_postinvoke(localServantObject);
    }
  }
  
  /**
   * Runs at class initialisation, when opsClassCache is still null, so classForName always runs
   * and its result also goes into the cache; _servant_preinvoke matches co-located servants
   * against this class.
   */
  public static final Class _ob_opsClass = _InfoStoreStub.opsClassCache == null ? (_InfoStoreStub.opsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : _InfoStoreStub.opsClassCache;
  static Class opsClassCache;
  private static final String[] _ob_ids_ = { "IDL:OCA/OCAi/InfoStore:3.0" };
  
  /**
   * Wraps a missing class in NoClassDefFoundError, an unchecked Error, so the static initialiser
   * can call this without a handler; if it fails, the whole stub class is unusable.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
