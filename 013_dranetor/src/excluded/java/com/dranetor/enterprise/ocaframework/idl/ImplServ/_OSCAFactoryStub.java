/*
 * Client-side CORBA stub for the OSCAFactory interface, in which each operation either sends a
 * remote request or calls a colocated servant directly. Each operation method runs the same loop:
 * when _is_local() is false it marshals its arguments in IDL order, invokes, and unmarshals the
 * reply; otherwise it borrows the servant through _servant_preinvoke, calls it, and hands it back
 * with _servant_postinvoke. A RemarshalException or a null ServantObject sends the loop round
 * again, so a call only ends by returning a value or throwing. A user exception whose id matches
 * connection_failure is rebuilt from the reply stream and rethrown, and any other user id becomes
 * UNKNOWN. The only state is static: the repository id array and the operations class used for the
 * local cast.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.SeqObjectsHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Inherits _request, _invoke, _releaseReply, _is_local and the servant pre/post hooks from
 * ObjectImpl, which route them to the ORB delegate bound to this reference; the stub itself holds
 * no connection state.
 */
public class _OSCAFactoryStub
  extends ObjectImpl
  implements OSCAFactory
{
  /**
   * Single repository id for this interface; _ids hands back this same array rather than a copy,
   * so every caller sees the one shared instance.
   */
  private static final String[] ids = { "IDL:img.seagatesoftware.com/ImplServ/OSCAFactory:3.1" };
  
  public String[] _ids()
  {
    return ids;
  }
  
  /**
   * Creates a service on the factory from a name and an argument string and returns the object
   * reference the server sends back; both strings travel as IDL wide strings.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object newService(String serviceName, String serviceArgs)
    throws connection_failure
  {
    // Retries without limit: only a returned result or a thrown exception leaves the loop, and a
    // remarshal or a vanished local servant starts a fresh attempt that re-checks _is_local().
    for (;;)
    {
      // The remote path is taken whenever the reference is not colocated; the local path below is
      // reached only when _is_local() is true.
      if (!_is_local())
      {
        // Starts as null so the finally block can release safely when _request or _invoke fails
        // before any reply stream exists.
        InputStream in = null;
        try
        {
          // The second argument asks for a reply, which is needed here because the result is read
          // back from it.
          OutputStream out = _request("newService", true);
          // Arguments must be written in the IDL parameter order, name then args; the server reads
          // them positionally, so swapping these two calls would swap the values it sees.
          out.write_wstring(serviceName);
          out.write_wstring(serviceArgs);
          in = _invoke(out);
          // Unmarshals the reply body as an object reference; this is the only value the operation
          // returns.
          com.dranetor.thirdparty.org.omg.CORBA.Object result = in.read_Object();
          return result;
        }
        catch (ApplicationException ex)
        {
          // The repository id names which user exception the server raised; it is compared against
          // the one exception this operation declares.
          String id = ex.getId();
          in = ex.getInputStream();
          // The exception body is read from the stream the ApplicationException carries, which is
          // also assigned to in so the finally block releases it after the throw.
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          // Any user exception other than connection_failure is not declared by this operation, so
          // it surfaces as the unchecked CORBA UNKNOWN with the id in its message.
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          // Runs after a return, a throw or a remarshal alike, so every reply stream obtained in
          // this attempt is given back before the method exits or retries.
          _releaseReply(in);
        }
        // Reached only after a RemarshalException; the try block otherwise always returns or
        // throws, so this restarts the request from scratch.
        continue;
      }
      // Asks the ORB for a colocated servant that must be an instance of the operations class; the
      // name lets the ORB apply per-operation policy.
      ServantObject servantObject = _servant_preinvoke("newService", _ob_opsClass);
      // A null result means no local servant can serve the call now, so the loop goes round and
      // may fall back to the remote path.
      if (servantObject == null) {
        continue;
      }
      // The cast is backed by _ob_opsClass having been passed to _servant_preinvoke, which checks
      // the servant against that class.
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.newService(serviceName, serviceArgs);
      }
      finally
      {
        // Every successful preinvoke is paired with this postinvoke, including when the servant
        // throws connection_failure, so the ORB always gets the servant back.
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Asks the server for a version description; there are no arguments, so the request body is
   * empty and only a wide string is read back.
   */
  public String versionInfo()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("versionInfo", true);
          in = _invoke(out);
          String result = in.read_wstring();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("versionInfo", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.versionInfo();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Same shape as versionInfo; the server tells the two apart only by the operation name passed to
   * _request.
   */
  public String getVersion()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("getVersion", true);
          in = _invoke(out);
          String result = in.read_wstring();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("getVersion", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.getVersion();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Returns the server's start time as a wide string; any formatting is done by the servant, not
   * by this stub.
   */
  public String startTime()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("startTime", true);
          in = _invoke(out);
          String result = in.read_wstring();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("startTime", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.startTime();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Returns a schema number for the factory itself, unmarshalled as a 32-bit IDL float.
   */
  public float getOCASchema()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("getOCASchema", true);
          in = _invoke(out);
          // read_float must match the IDL return type exactly; reading any other width would
          // misalign the rest of the reply.
          float result = in.read_float();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("getOCASchema", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.getOCASchema();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Queries readiness; the reply body is a single IDL boolean.
   */
  public boolean isServerReady()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("isServerReady", true);
          in = _invoke(out);
          boolean result = in.read_boolean();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("isServerReady", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.isServerReady();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Reports whether a shutdown has been requested but not yet carried out, as one boolean.
   */
  public boolean isServerShutdownPending()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("isServerShutdownPending", true);
          in = _invoke(out);
          boolean result = in.read_boolean();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("isServerShutdownPending", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.isServerShutdownPending();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Mirrors newService for browsers: two wide strings in, one object reference out, with the same
   * exception mapping.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object newBrowser(String browserName, String browserArgs)
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("newBrowser", true);
          // Name first, args second, matching the parameter order the server unmarshals.
          out.write_wstring(browserName);
          out.write_wstring(browserArgs);
          in = _invoke(out);
          com.dranetor.thirdparty.org.omg.CORBA.Object result = in.read_Object();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("newBrowser", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.newBrowser(browserName, browserArgs);
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Unlike the other operations this declares no connection_failure, so every user exception from
   * the server, whatever its id, is turned into UNKNOWN.
   */
  public void killServer(short code)
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("killServer", true);
          // The Java short is sent as an IDL unsigned short using the same 16 bits, so a negative
          // code such as -1 arrives as 65535 at an unsigned reader.
          out.write_ushort(code);
          in = _invoke(out);
          // The reply carries no body, so nothing is read; the finally block still releases the
          // reply stream.
          return;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          // No id comparison is made here because no user exception is declared for this
          // operation.
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("killServer", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        // The servant's void call is followed by an explicit return so the loop is not re-entered
        // after a local success.
        operations.killServer(code);
        return;
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Asks whether the server may be shared between clients; one boolean in the reply.
   */
  public boolean isShareable()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("isShareable", true);
          in = _invoke(out);
          boolean result = in.read_boolean();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("isShareable", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.isShareable();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Asks whether the server ends itself when idle; one boolean in the reply.
   */
  public boolean isTerminateOnIdle()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("isTerminateOnIdle", true);
          in = _invoke(out);
          boolean result = in.read_boolean();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("isTerminateOnIdle", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.isTerminateOnIdle();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Returns the server's connection limit as an IDL long.
   */
  public int maxConnects()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("maxConnects", true);
          in = _invoke(out);
          // IDL long is 32 bits, so it maps directly onto a Java int with no widening or
          // truncation.
          int result = in.read_long();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("maxConnects", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.maxConnects();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Returns the number of connections currently open, read the same way as maxConnects.
   */
  public int currentConnects()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("currentConnects", true);
          in = _invoke(out);
          int result = in.read_long();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("currentConnects", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.currentConnects();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Lists service names; the reply is a sequence of wide strings decoded by SeqNamesHelper into a
   * String array.
   */
  public String[] getServices()
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("getServices", true);
          in = _invoke(out);
          // The helper reads the sequence length first and then each element, so an empty sequence
          // yields a zero-length array.
          String[] result = SeqNamesHelper.read(in);
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("getServices", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.getServices();
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Looks up the schema number of one named service; the name is the only argument and a float
   * comes back.
   */
  public float getServiceSchema(String serviceName)
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("getServiceSchema", true);
          out.write_wstring(serviceName);
          in = _invoke(out);
          float result = in.read_float();
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("getServiceSchema", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        return operations.getServiceSchema(serviceName);
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Batch form of newService: a sequence of names and a sequence of argument strings go out, and a
   * sequence of object references comes back.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object[] newServices(String[] serviceNames, String[] serviceArgs)
    throws connection_failure
  {
    for (;;)
    {
      if (!_is_local())
      {
        InputStream in = null;
        try
        {
          OutputStream out = _request("newServices", true);
          // Both sequences are written with the same helper, names before args, matching the IDL
          // parameter order.
          SeqNamesHelper.write(out, serviceNames);
          SeqNamesHelper.write(out, serviceArgs);
          in = _invoke(out);
          // SeqObjectsHelper decodes the reply as an array of object references; its length is
          // whatever the server sent.
          com.dranetor.thirdparty.org.omg.CORBA.Object[] result = SeqObjectsHelper.read(in);
          return result;
        }
        catch (ApplicationException ex)
        {
          String id = ex.getId();
          in = ex.getInputStream();
          if (id.equals(connection_failureHelper.id())) {
            throw connection_failureHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        catch (RemarshalException ex)
        {
          // the request has to be sent again
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      ServantObject servantObject = _servant_preinvoke("newServices", _ob_opsClass);
      if (servantObject == null) {
        continue;
      }
      OSCAFactoryOperations operations = (OSCAFactoryOperations)servantObject.servant;
      try
      {
        // The local path passes the caller's arrays straight to the servant without marshalling
        // them.
        return operations.newServices(serviceNames, serviceArgs);
      }
      finally
      {
        _servant_postinvoke(servantObject);
      }
    }
  }
  
  /**
   * Passed to _servant_preinvoke by each operation so the ORB returns only a servant that
   * implements OSCAFactoryOperations, which makes the cast on the local path hold.
   */
  public static final Class _ob_opsClass = OSCAFactoryOperations.class;
}
