/*
 * Client-side proxy for the service-admin interface: each public method either sends the call
 * through the ORB or, when the target object lives in the same process, calls the servant
 * directly. Remote calls write their arguments into a request stream, invoke it, and read the
 * typed result back from the reply. Local calls obtain the servant with _servant_preinvoke, call
 * it, and hand it back with _servant_postinvoke. Every method sits in an endless loop, so a
 * RemarshalException or a null servant triggers a fresh attempt. The static state is shared by all
 * instances: the repository id list and the operations class used to check local servants.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * ObjectImpl provides the delegate-backed helpers used throughout: _is_local, _request, _invoke,
 * _releaseReply and the servant pre/post-invoke pair. The methods here only decide which path to
 * take and how to marshal each operation's arguments and result.
 */
public class _OSCAServiceAdminStub extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl
  implements OSCAServiceAdmin
{
  /**
   * Holds two repository ids: this stub's own interface first, then an interface from the OCA
   * module that the stub also answers to. The strings must match the IDL exactly, because type
   * checks on a reference compare against them.
   */
  private static final String ids[] = {
    "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAServiceAdmin:3.0",
    "IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0"};

  /**
   * Returns the static array itself rather than a copy, so every stub instance reports the same
   * object.
   */
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Takes no arguments and returns nothing; the remote path reads no reply body and only waits for
   * _invoke to complete.
   */
  public void free()  {
    // The loop exits only through a return or a throw. A RemarshalException, or a null from
    // _servant_preinvoke, sends control back here, and _is_local() is checked again on the next
    // pass.
    while (true) {
      // _is_local() picks the path on every pass, so one call can move between the remote and
      // local paths across retries.
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          // The true flag asks for a reply, so _invoke blocks until the server answers or an
          // exception arrives.
          _os = _request("free", true);
          // If _invoke throws RemarshalException, the empty catch swallows it, the finally
          // releases any reply, and the loop builds a brand-new request. An ApplicationException
          // means the server answered with a user exception instead of a normal reply.
          _is = _invoke(_os);
          return;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          // free declares no user exceptions, so any exception id the server returns is reported
          // as UNKNOWN, with that id in the message.
          String _id = _ax.getId();
          // The exception's input stream is stored in _is before the throw, so the finally below
          // releases it as well.
          _is = _ax.getInputStream();
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally {
          // Runs on every exit from the try: normal return, rethrown exception, or the silent
          // remarshal that leads to another pass.
          _releaseReply(_is);
        }
      }
      else {
        // _ob_opsClass tells the ORB which operations interface the servant must implement. A null
        // result means no usable local servant for this call.
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
        if (_so == null) {
          // With no servant available, the loop starts over instead of failing; the next pass
          // re-evaluates _is_local().
          continue;
        }
        // The cast depends on _servant_preinvoke having checked the servant against _ob_opsClass.
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          _localServant.free();
          return;
        } finally {
          // Must be paired with every successful _servant_preinvoke, whether the servant returns
          // normally or throws; the finally guarantees that pairing.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a sequence of names unmarshalled by SeqNamesHelper. On the remote path, a server-side
   * oca_abuse is rebuilt and thrown to the caller as a typed exception.
   */
  public String[] getAvailableMetrics()
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          // No arguments are written, so the request holds only the operation name before it is
          // invoked.
          _os = _request("getAvailableMetrics", true);
          _is = _invoke(_os);
          // The result is read inside the try, so the reply is still released by the finally if
          // unmarshalling fails.
          String _result[] =  SeqNamesHelper.read(_is);
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          // Exception ids are compared as exact strings. For example, if the server raises
          // oca_abuse, the id equals oca_abuseHelper.id(), and the helper unmarshals the
          // exception's fields from _is before it is thrown.
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          // Any id other than oca_abuse is not declared by this operation, so it becomes a CORBA
          // UNKNOWN system exception carrying the id text.
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAvailableMetrics", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The array comes straight from the servant's return value; nothing passes through
          // SeqNamesHelper on this path.
          return _localServant.getAvailableMetrics();
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same flow as getAvailableMetrics, but for the operation named getAvailableParameters; the
   * reply is again a name sequence.
   */
  public String[] getAvailableParameters()
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          // The operation name string must match the server's operation name exactly, or the
          // server cannot dispatch the request.
          _os = _request("getAvailableParameters", true);
          _is = _invoke(_os);
          String _result[] =  SeqNamesHelper.read(_is);
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          // Only oca_abuse is mapped to a typed exception; every other user exception id ends up
          // as UNKNOWN on the next line.
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAvailableParameters", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // A checked oca_abuse thrown by the local servant propagates unchanged, and the finally
          // still returns the servant.
          return _localServant.getAvailableParameters();
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Third name-listing operation. Its wire form matches the two above: an empty request and a
   * name-sequence reply.
   */
  public String[] getAvailableParamObjs()
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getAvailableParamObjs", true);
          _is = _invoke(_os);
          // A read failure here leaves the reply for the finally to release; a RemarshalException
          // at this point would restart the whole call.
          String _result[] =  SeqNamesHelper.read(_is);
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAvailableParamObjs", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // No marshalling happens on the local path, so argument and result objects are shared
          // directly with the servant.
          return _localServant.getAvailableParamObjs();
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends one wide string and receives a CORBA Any, whose contained type the caller must inspect
   * before extracting a value.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Any getMetric(String arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getMetric", true);
          // Arguments go into the stream after _request writes the header and before _invoke, in
          // the order the server reads them. Here there is a single wide string.
          _os.write_wstring(arg1);
          _is = _invoke(_os);
          // read_any reads the type code as well as the value, so the caller receives a
          // self-describing Any.
          com.dranetor.thirdparty.org.omg.CORBA.Any _result = _is.read_any();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          // This UNKNOWN covers any non-oca_abuse user exception, and the message text includes
          // the exception id.
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getMetric", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // arg1 reaches the servant as the same String object; no wide-string encoding happens on
          // the local path.
          return _localServant.getMetric(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments; the reply body is a single wide string.
   */
  public String getName()
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getName", true);
          _is = _invoke(_os);
          // The reply is read with read_wstring, matching the server writing a wide string rather
          // than a narrow one.
          String _result = _is.read_wstring();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getName", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The returned String comes directly from the servant.
          return _localServant.getName();
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a sequence of names and receives a sequence of property structures, both marshalled
   * through the sequence helpers.
   */
  public com.dranetor.enterprise.ocaframework.idl.OCA.property[] getNVMetrics(String[] arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getNVMetrics", true);
          // SeqNamesHelper writes the whole array as one sequence argument before the request is
          // invoked.
          SeqNamesHelper.write(_os, arg1);
          _is = _invoke(_os);
          // SeqPropertyHelper decodes the property sequence from the reply stream; the reply is
          // released by the finally below.
          com.dranetor.enterprise.ocaframework.idl.OCA.property _result[] =  SeqPropertyHelper.read(_is);
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getNVMetrics", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // On the local path the caller's array is handed to the servant as is.
          return _localServant.getNVMetrics(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same wire form as getNVMetrics, with the name sequence written in and the property sequence
   * read out, for the getNVParams operation.
   */
  public com.dranetor.enterprise.ocaframework.idl.OCA.property[] getNVParams(String[] arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getNVParams", true);
          // A RemarshalException after this write discards the partly used stream, and the next
          // pass writes arg1 again into a new request.
          SeqNamesHelper.write(_os, arg1);
          _is = _invoke(_os);
          com.dranetor.enterprise.ocaframework.idl.OCA.property _result[] =  SeqPropertyHelper.read(_is);
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getNVParams", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          return _localServant.getNVParams(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same wire form as getMetric: one wide string in, one Any out, for the getParam operation.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Any getParam(String arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getParam", true);
          // The wide-string argument is the only request body for this operation.
          _os.write_wstring(arg1);
          _is = _invoke(_os);
          com.dranetor.thirdparty.org.omg.CORBA.Any _result = _is.read_any();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getParam", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The Any returned by the servant is passed back without being copied or re-encoded.
          return _localServant.getParam(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a generic object reference read with read_Object; the caller must narrow it to a
   * specific interface before use.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object getParamObj(String arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("getParamObj", true);
          _os.write_wstring(arg1);
          _is = _invoke(_os);
          // read_Object builds a reference from the reply, which may point to an object in another
          // process.
          com.dranetor.thirdparty.org.omg.CORBA.Object _result = _is.read_Object();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getParamObj", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The servant's reference is returned directly, without passing through the marshalling
          // used on the remote path.
          return _localServant.getParamObj(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Writes the listener reference followed by the name sequence, then reads a boolean result from
   * the reply.
   */
  public boolean registerMetricsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1, String[] arg2)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("registerMetricsListener", true);
           // OCAListenerHelper writes arg1 as an object reference, so the server receives a
           // reference it can call back rather than a copy of the listener.
           OCAListenerHelper.write(_os, arg1);
           // The names follow the listener. Swapping these two writes would make the server
           // misread both arguments.
           SeqNamesHelper.write(_os, arg2);
          _is = _invoke(_os);
          // The boolean is the only reply content for this operation.
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("registerMetricsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The listener object itself reaches the servant, which may keep it after this call
          // returns.
          return _localServant.registerMetricsListener(arg1, arg2);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same argument order and result as registerMetricsListener, for the registerParamsListener
   * operation.
   */
  public boolean registerParamsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1, String[] arg2)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("registerParamsListener", true);
           // The listener reference is written first, matching the order in the signature.
           OCAListenerHelper.write(_os, arg1);
           SeqNamesHelper.write(_os, arg2);
          _is = _invoke(_os);
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("registerParamsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The finally returns the servant even if registration throws oca_abuse.
          return _localServant.registerParamsListener(arg1, arg2);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same wire form as the register methods, sent under the operation name
   * reregisterMetricsListener.
   */
  public boolean reregisterMetricsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1, String[] arg2)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("reregisterMetricsListener", true);
           OCAListenerHelper.write(_os, arg1);
           // The name sequence is the second and final argument in the request body.
           SeqNamesHelper.write(_os, arg2);
          _is = _invoke(_os);
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reregisterMetricsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The servant receives the same listener and array objects the caller passed in.
          return _localServant.reregisterMetricsListener(arg1, arg2);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same wire form as the other listener operations, sent under the operation name
   * reregisterParamsListener.
   */
  public boolean reregisterParamsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1, String[] arg2)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("reregisterParamsListener", true);
           OCAListenerHelper.write(_os, arg1);
           // Both writes must complete before _invoke, because the request is sent as a single
           // message.
           SeqNamesHelper.write(_os, arg2);
          _is = _invoke(_os);
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reregisterParamsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The boolean result comes straight from the servant.
          return _localServant.reregisterParamsListener(arg1, arg2);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a property sequence and returns once _invoke completes. The reply carries no result
   * body, so nothing is read from it.
   */
  public void setNVParams(com.dranetor.enterprise.ocaframework.idl.OCA.property[] arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("setNVParams", true);
          // SeqPropertyHelper writes the entire sequence; nothing is sent until _invoke runs.
          SeqPropertyHelper.write(_os, arg1);
          _is = _invoke(_os);
          // Reaching this return means the server replied without an exception.
          return;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setNVParams", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The local servant receives the caller's array itself.
          _localServant.setNVParams(arg1);
          return;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a wide-string name followed by an Any value; the operation has no result.
   */
  public void setParam(String arg1, com.dranetor.thirdparty.org.omg.CORBA.Any arg2)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("setParam", true);
          _os.write_wstring(arg1);
          // write_any writes the Any's type code together with its value, so the server can decode
          // it without knowing the type in advance.
          _os.write_any(arg2);
          _is = _invoke(_os);
          return;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setParam", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The Any object is passed to the servant by reference.
          _localServant.setParam(arg1, arg2);
          return;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends only the listener reference and reads back a boolean.
   */
  public boolean unregisterMetricsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("unregisterMetricsListener", true);
           // The listener is the sole argument written into the request.
           OCAListenerHelper.write(_os, arg1);
          _is = _invoke(_os);
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unregisterMetricsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The servant receives the same listener reference the caller passed in.
          return _localServant.unregisterMetricsListener(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Mirrors unregisterMetricsListener for the unregisterParamsListener operation: a listener
   * reference in, a boolean out.
   */
  public boolean unregisterParamsListener(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener arg1)
    throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    while (true)
    {
      if (!_is_local()) {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _os = null;
        com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _is = null;
        try {
          _os = _request("unregisterParamsListener", true);
           // Written through OCAListenerHelper, as in the other listener operations.
           OCAListenerHelper.write(_os, arg1);
          _is = _invoke(_os);
          boolean _result = _is.read_boolean();
          return _result;
        } catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rx) {
        }
        catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ax) {
          String _id = _ax.getId();
          _is = _ax.getInputStream();
          if (_id.equals(oca_abuseHelper.id()))
            throw oca_abuseHelper.read(_is);
          throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else {
        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unregisterParamsListener", _ob_opsClass);
        if (_so == null) {
          continue;
        }
        OSCAServiceAdminOperations _localServant = (OSCAServiceAdminOperations)_so.servant;
        try {
          // The boolean result comes straight from the servant.
          return _localServant.unregisterParamsListener(arg1);
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Has default package access and holds the operations class once it has been loaded.
   */
  static Class operationsClassCache;
  /**
   * Static initializers run in textual order, so operationsClassCache is still null when this
   * field is set. classForName therefore runs once at class initialization and fills both fields.
   * _ob_opsClass is what every local path passes to _servant_preinvoke.
   */
  public static final Class _ob_opsClass = (operationsClassCache == null ? (operationsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa.OSCAServiceAdminOperations")) : operationsClassCache);

  /**
   * Turns the checked ClassNotFoundException into an Error, because a static field initializer
   * cannot throw checked exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // NoClassDefFoundError is an Error, so it propagates from class initialization as is rather
      // than being wrapped. Only the original message is kept, not the cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
