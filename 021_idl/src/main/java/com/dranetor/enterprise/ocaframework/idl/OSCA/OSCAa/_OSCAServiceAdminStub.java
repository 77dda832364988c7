/*
 * Client-side proxy for the OSCAServiceAdmin remote interface: each public method forwards one
 * named operation either over the ORB or straight to a servant in the same process. Every method
 * spins in a loop. When the reference is not local, it marshals the arguments into a request,
 * invokes it and unmarshals the reply. When it is local, it fetches the servant through
 * _servant_preinvoke, calls it as OSCAServiceAdminOperations and releases it in a finally block. A
 * RemarshalException, or a missing local servant, restarts the loop. The static ids array and
 * _ob_opsClass are shared by all instances.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Inherits the request, invoke, reply and servant plumbing from ObjectImpl and only supplies the
 * per-operation marshalling.
 */
public class _OSCAServiceAdminStub extends ObjectImpl implements OSCAServiceAdmin {


  /**
   * Repository IDs this reference answers to, most derived first; the second entry lets the stub
   * also stand in for the base OCAServiceAdmin type when the ORB checks types.
   */
  private static final String[] ids = { "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAServiceAdmin:3.0",
                                        "IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0" };

  /**
   * Returns the shared static array itself rather than a copy, so callers must not modify it.
   */
  public String[] _ids() { return ids; }


/**
 * Takes no arguments and returns nothing, and declares no user exception, so any application
 * exception in the reply ends as UNKNOWN.
 */
public   
     void  free()   {
     // The loop only exits by return or throw; continue re-runs the whole call, choosing the
     // remote or local path afresh.
     while (true) {
     // _is_local is asked on every pass, so a retry after a failed local lookup can switch to the
     // remote path.
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     // The true flag asks for a reply, so _invoke blocks until the server answers or raises.
     _os = this._request("free",true);
    _is = this._invoke(_os);

  return;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   // The repository ID of the raised exception decides how it is mapped; free has no declared
   // exceptions, so no ID is matched here.
   String _id = _ax.getId();
      // Assigning the exception's stream to _is makes the finally block release that reply too,
      // not just a normal one.
      _is = _ax.getInputStream();
            // Any user exception reaching this point is not part of the operation's signature, so
            // it is wrapped as a system exception carrying the received ID.
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
// Runs on return, on retry and on throw alike, so each pass gives its reply stream back before the
// next request is built.
this._releaseReply(_is);
}
}
else {
// Passing _ob_opsClass lets the ORB check that the colocated servant implements the operations
// interface before handing it out.
ServantObject _so = _servant_preinvoke("free",_ob_opsClass);
 // A null ServantObject means no local servant can serve the call right now; the loop retries, and
 // the _is_local test at its top picks the path again.
 if (_so==null) continue;
// The cast relies on the class check made by _servant_preinvoke above.
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
impl.free( );
}
finally {
// Always paired with the preinvoke above, even when the servant throws, so servant bookkeeping
// stays balanced.
_servant_postinvoke(_so);
}
// Leaves the loop after a successful local call; without it the void method would call the servant
// again.
return;
}
}
    }


/**
 * Sends no arguments and returns the names of available metrics, decoded as a string sequence.
 */
public   
     java.lang.String[]  getAvailableMetrics()
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getAvailableMetrics",true);
    _is = this._invoke(_os);
  // The reply body is read as a name sequence by SeqNamesHelper; that read must match what the
  // server writes, or decoding fails.
  String[] _aret = (SeqNamesHelper.read(_is));

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      // Only an exception whose ID equals oca_abuseHelper.id() is rebuilt from the stream and
      // rethrown as the checked oca_abuse; any other ID falls through to UNKNOWN.
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getAvailableMetrics",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getAvailableMetrics( );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same flow as getAvailableMetrics, sending the operation name getAvailableParameters and decoding
 * a name sequence.
 */
public   
     java.lang.String[]  getAvailableParameters()
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getAvailableParameters",true);
    _is = this._invoke(_os);
  String[] _aret = (SeqNamesHelper.read(_is));

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getAvailableParameters",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getAvailableParameters( );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same flow again, for the getAvailableParamObjs operation.
 */
public   
     java.lang.String[]  getAvailableParamObjs()
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getAvailableParamObjs",true);
    _is = this._invoke(_os);
  String[] _aret = (SeqNamesHelper.read(_is));

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getAvailableParamObjs",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getAvailableParamObjs( );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Fetches a single metric by name; the value comes back untyped in an Any, so the caller must
 * inspect its TypeCode.
 */
public   
     Any  getMetric(java.lang.String _n)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getMetric",true);
    // The name is marshalled as a wide string after the request header and before invoking, since
    // arguments must be written in signature order.
    _os.write_wstring(_n);

    _is = this._invoke(_os);
  // read_any decodes both the TypeCode and the value, so metrics of any IDL type can be returned.
  Any _aret = (_is.read_any());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getMetric",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
// The local path passes the caller's string straight to the servant, with no marshalling step.
return impl.getMetric( _n );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Returns the service name, read from the reply as a wide string.
 */
public   
     java.lang.String  getName()
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getName",true);
    _is = this._invoke(_os);
  String _aret = (_is.read_wstring());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getName",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getName( );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Batch form of getMetric: the requested names go out as one sequence and the reply is a property
 * sequence, decoded by SeqPropertyHelper.
 */
public   
     property[]  getNVMetrics(java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getNVMetrics",true);
   // For names {"a","b"} the sequence is written in that order.
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  property[] _aret = (SeqPropertyHelper.read(_is));

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getNVMetrics",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getNVMetrics( names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same exchange as getNVMetrics but against the getNVParams operation, returning parameter
 * name/value pairs.
 */
public   
     property[]  getNVParams(java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getNVParams",true);
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  property[] _aret = (SeqPropertyHelper.read(_is));

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getNVParams",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getNVParams( names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Reads one parameter by wide-string name and returns its value as an Any, mirroring getMetric.
 */
public   
     Any  getParam(java.lang.String _n)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getParam",true);
    _os.write_wstring(_n);

    _is = this._invoke(_os);
  Any _aret = (_is.read_any());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getParam",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getParam( _n );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Returns a parameter as an object reference rather than a value.
 */
public   
     com.dranetor.thirdparty.org.omg.CORBA.Object  getParamObj(java.lang.String _n)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("getParamObj",true);
    _os.write_wstring(_n);

    _is = this._invoke(_os);
  // read_Object yields a plain CORBA Object; callers must narrow it to a concrete interface before
  // use.
  com.dranetor.thirdparty.org.omg.CORBA.Object _aret = (_is.read_Object());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("getParamObj",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.getParamObj( _n );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Registers a callback object for the given metric names; the server's boolean answer is returned
 * as is.
 */
public   
     boolean  registerMetricsListener(OCAListener _l,  
                           java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("registerMetricsListener",true);
   // The listener reference must be written before the name sequence, matching the parameter order
   // of the operation.
   OCAListenerHelper.write(_os,_l);
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  // On the remote path the boolean is decoded straight from the reply body.
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("registerMetricsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.registerMetricsListener( _l,  names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same marshalling as registerMetricsListener, sent as registerParamsListener.
 */
public   
     boolean  registerParamsListener(OCAListener _l,  
                           java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("registerParamsListener",true);
   OCAListenerHelper.write(_os,_l);
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("registerParamsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.registerParamsListener( _l,  names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same listener-plus-names payload, sent as reregisterMetricsListener.
 */
public   
     boolean  reregisterMetricsListener(OCAListener _l,  
                           java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("reregisterMetricsListener",true);
   OCAListenerHelper.write(_os,_l);
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("reregisterMetricsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.reregisterMetricsListener( _l,  names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Same payload again, sent as reregisterParamsListener.
 */
public   
     boolean  reregisterParamsListener(OCAListener _l,  
                           java.lang.String[] names)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("reregisterParamsListener",true);
   OCAListenerHelper.write(_os,_l);
   SeqNamesHelper.write(_os,names);
    _is = this._invoke(_os);
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("reregisterParamsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.reregisterParamsListener( _l,  names );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Writes a whole property sequence to the service in one call and returns nothing.
 */
public   
     void  setNVParams(property[] newParams)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("setNVParams",true);
   // The property array is marshalled by SeqPropertyHelper, the same helper that decodes the
   // replies of getNVMetrics and getNVParams.
   SeqPropertyHelper.write(_os,newParams);
    // The reply of this void operation has no body, so the stream is not read; it is still
    // released in the finally block.
    _is = this._invoke(_os);

  return;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("setNVParams",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
impl.setNVParams( newParams );
}
finally {
_servant_postinvoke(_so);
}
// Leaves the loop after the local servant has applied the properties.
return;
}
}
    }


/**
 * Sets one parameter: the name goes out as a wide string, then the value as an Any.
 */
public   
     void  setParam(java.lang.String _n,  
                           Any _v)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("setParam",true);
    _os.write_wstring(_n);

   // write_any sends the value together with its TypeCode, so the server can decode any IDL type.
   _os.write_any(_v);
    _is = this._invoke(_os);

  return;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("setParam",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
impl.setParam( _n,  _v );
}
finally {
_servant_postinvoke(_so);
}
// Leaves the loop once the local servant has taken the new value.
return;
}
}
    }


/**
 * Removes a metrics listener; only the listener reference is sent, with no names.
 */
public   
     boolean  unregisterMetricsListener(OCAListener _l)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("unregisterMetricsListener",true);
   OCAListenerHelper.write(_os,_l);
    _is = this._invoke(_os);
  // The server's boolean answer is returned to the caller unchanged.
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("unregisterMetricsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.unregisterMetricsListener( _l );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }


/**
 * Counterpart of unregisterMetricsListener for parameter listeners, with the same single-argument
 * payload.
 */
public   
     boolean  unregisterParamsListener(OCAListener _l)
           throws oca_abuse {
     while (true) {
     if (!this._is_local()) {
 OutputStream _os = null;
 InputStream  _is = null;
 try {		
     _os = this._request("unregisterParamsListener",true);
   OCAListenerHelper.write(_os,_l);
    _is = this._invoke(_os);
  boolean _aret = (_is.read_boolean());

  return _aret;
}
catch (RemarshalException _ex) { continue; }
catch (ApplicationException _ax) {
   String _id = _ax.getId();
      _is = _ax.getInputStream();
      if (_id.equals(oca_abuseHelper.id())) { throw oca_abuseHelper.read(_is);}
            throw new UNKNOWN ("Unexpected User Exception: "+_id);
    }
finally {
this._releaseReply(_is);
}
}
else {
ServantObject _so = _servant_preinvoke("unregisterParamsListener",_ob_opsClass);
 if (_so==null) continue;
OSCAServiceAdminOperations impl = (OSCAServiceAdminOperations) _so.servant; try {
return impl.unregisterParamsListener( _l );
}
finally {
_servant_postinvoke(_so);
}
//Unreachable
}
}
        // never reached
     }

    /**
     * Set during class initialization; because operationsClass is declared after this field and
     * has no initializer of its own, it is still null here, so classForName runs once and both
     * fields end up holding the loaded class.
     */
    public static final Class _ob_opsClass = (_OSCAServiceAdminStub.operationsClass == null ? (_OSCAServiceAdminStub.operationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa.OSCAServiceAdminOperations")) : _OSCAServiceAdminStub.operationsClass);
    /**
     * Backing cache for the operations interface Class; package-visible and written only through
     * the initializer above.
     */
    static Class operationsClass;


    /**
     * Wraps Class.forName so it can be used in a field initializer, where the checked
     * ClassNotFoundException cannot be thrown.
     */
    static Class classForName(String _cn) {
    try {
       return Class.forName(_cn);
    }
    catch (ClassNotFoundException _cnf) {
       // Rethrown as an unchecked error carrying the original message, so a missing operations
       // interface stops the class from initializing.
       throw new NoClassDefFoundError(_cnf.getMessage() );
    }
    }
}
