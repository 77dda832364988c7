/*
 * Client-side CORBA stub for the OCAServiceAdmin interface. It reads and changes named metrics and
 * parameters, looks up parameter objects, manages metric and parameter listeners, and releases the
 * remote object. Each operation runs a retry loop that picks one of two paths on every pass. If
 * the object is remote, it marshals the operation name and arguments, invokes the call and
 * unmarshals the reply. If the object is local, it borrows the servant through the ObjectImpl
 * pre-invoke and post-invoke hooks and calls the servant directly. Both paths use the shared
 * `_ob_opsClass` to check that the local servant implements OCAServiceAdminOperations.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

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
 * The ORB delegate set on this ObjectImpl supplies all transport and servant lookup, so the stub
 * keeps no state of its own beyond the static repository id array and the operations class.
 */
public class _OCAServiceAdminStub extends ObjectImpl implements OCAServiceAdmin {
   /**
    * The single repository id this stub claims; `_ids()` returns it for type checks and narrowing.
    */
   private static final String[] repositoryIds = {"IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0"};

   /**
    * Returns the shared static array itself rather than a copy.
    */
   public String[] _ids() {
      return repositoryIds;
   }

   /**
    * Takes no arguments and reads a single wide string from the reply. The structure of this
    * method is repeated by every other operation in the stub; only the operation name, the
    * argument marshalling and the result reading differ.
    */
   public String getName() throws oca_abuse {
      // The loop exits only by return or throw; `continue` and a caught RemarshalException both
      // start a new pass, and each pass checks `_is_local()` again, so a retry can switch between
      // the remote and local paths.
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               // The `true` argument asks for a reply, so `_invoke` waits until the server
               // responds before any result is read.
               out = this._request("getName", true);
               in = this._invoke(out);
               // The result must be read from the reply stream before the finally block releases
               // that stream.
               return in.read_wstring();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               // An ApplicationException carries a user exception; its repository id selects which
               // typed exception to unmarshal from the exception's own stream.
               String id = appEx.getId();
               in = appEx.getInputStream();
               // Only oca_abuse is declared for this operation, so any other user exception id
               // falls through to the UNKNOWN system exception below.
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               // The message carries the unexpected repository id.
               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               // Runs on every exit from the try. `in` is still null if `_request` or `_invoke`
               // threw before a reply existed. After an ApplicationException, `in` holds the
               // exception's stream, which is why that stream is assigned to `in` before the read.
               this._releaseReply(in);
            }
         } else {
            // Pre-invoke returns null when the servant can't be used in-process on this pass. The
            // loop then retries, and the `_is_local()` check may now send the call down the remote
            // path.
            ServantObject so = this._servant_preinvoke("getName", _ob_opsClass);
            if(so == null) {
               continue;
            }

            // `_ob_opsClass` was passed to pre-invoke as the type the servant is expected to have,
            // which is what this cast relies on.
            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            String result;
            // Post-invoke sits in a finally block so the borrowed servant is always handed back,
            // even when the servant throws oca_abuse or a runtime exception.
            try {
               result = self.getName();
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Reads the reply with SeqNamesHelper. The remote path returns the unmarshalled name sequence,
    * while the local path returns whatever array the servant gives back.
    */
   public String[] getAvailableMetrics() throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getAvailableMetrics", true);
               in = this._invoke(out);
               return SeqNamesHelper.read(in);
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getAvailableMetrics", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            String[] result;
            try {
               result = self.getAvailableMetrics();
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends the requested names and gets back a property sequence; this follows the same two-path
    * loop as getName.
    */
   public property[] getNVMetrics(String[] metrics) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getNVMetrics", true);
               // Arguments must be written in the order the server reads them; here there is just
               // the one name sequence, written after the request header and before `_invoke`.
               SeqNamesHelper.write(out, metrics);
               in = this._invoke(out);
               return SeqPropertyHelper.read(in);
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            // On the local path the caller's `metrics` array goes to the servant as the same
            // reference, with no marshalling step in between.
            ServantObject so = this._servant_preinvoke("getNVMetrics", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            property[] result;
            try {
               result = self.getNVMetrics(metrics);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Looks up one metric by name and returns its value as an Any, so the caller must inspect the
    * Any's type code to extract the value.
    */
   public Any getMetric(String metricName) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getMetric", true);
               // The name goes out as a wide string, which matches the wide-string reads that
               // `getName` uses for the reply.
               out.write_wstring(metricName);
               in = this._invoke(out);
               // `read_any` reads both the type code and the value, so the reply decides the
               // concrete type of the result.
               return in.read_any();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getMetric", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            Any result;
            try {
               result = self.getMetric(metricName);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends a listener object reference followed by the metric names, and returns the server's
    * boolean reply.
    */
   public boolean registerMetricsListener(OCAListener listener, String[] metrics) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("registerMetricsListener", true);
               // The listener is written first and the name sequence second; swapping these two
               // writes would break the order the server expects.
               OCAListenerHelper.write(out, listener);
               SeqNamesHelper.write(out, metrics);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            // The local path passes the listener reference itself to the servant, without
            // marshalling it as an object reference.
            ServantObject so = this._servant_preinvoke("registerMetricsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.registerMetricsListener(listener, metrics);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends only the listener reference and returns the server's boolean reply; it uses the same
    * error handling as the register call.
    */
   public boolean unregisterMetricsListener(OCAListener listener) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("unregisterMetricsListener", true);
               OCAListenerHelper.write(out, listener);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("unregisterMetricsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.unregisterMetricsListener(listener);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Has the same arguments and write order as registerMetricsListener (listener, then names)
    * under a separate operation name, so the server tells the two apart only by that name.
    */
   public boolean reregisterMetricsListener(OCAListener listener, String[] metrics) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("reregisterMetricsListener", true);
               OCAListenerHelper.write(out, listener);
               SeqNamesHelper.write(out, metrics);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("reregisterMetricsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.reregisterMetricsListener(listener, metrics);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Returns the list of parameter names as a name sequence and follows the same pattern as
    * getAvailableMetrics.
    */
   public String[] getAvailableParameters() throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getAvailableParameters", true);
               in = this._invoke(out);
               return SeqNamesHelper.read(in);
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getAvailableParameters", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            String[] result;
            try {
               result = self.getAvailableParameters();
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Reads one parameter by its wide-string name and returns the value as an Any, just as
    * getMetric does for metrics.
    */
   public Any getParam(String paramName) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getParam", true);
               out.write_wstring(paramName);
               in = this._invoke(out);
               return in.read_any();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getParam", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            Any result;
            try {
               result = self.getParam(paramName);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends a set of parameter names and receives a property sequence, following the same pattern
    * as getNVMetrics.
    */
   public property[] getNVParams(String[] params) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getNVParams", true);
               SeqNamesHelper.write(out, params);
               in = this._invoke(out);
               return SeqPropertyHelper.read(in);
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getNVParams", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            property[] result;
            try {
               result = self.getNVParams(params);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * This operation has no return value, but the remote path still waits for the reply so that an
    * oca_abuse or system exception from the server reaches the caller.
    */
   public void setNVParams(property[] params) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("setNVParams", true);
               // The property sequence is the only argument and is marshalled with the same helper
               // that getNVMetrics and getNVParams use for reading.
               SeqPropertyHelper.write(out, params);
               in = this._invoke(out);
               // The reply has no body, so nothing is read from `in`; the finally block still
               // releases it.
               return;
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("setNVParams", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            try {
               self.setNVParams(params);
            } finally {
               this._servant_postinvoke(so);
            }

            return;
         }
      }
   }

   /**
    * Sets one parameter from a name and an Any value, and returns no result.
    */
   public void setParam(String paramName, Any param) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("setParam", true);
               // The name is written before the value; the server reads them in that order.
               out.write_wstring(paramName);
               // `write_any` writes the Any's type code along with its value, so the receiver can
               // decode the value without knowing its type in advance.
               out.write_any(param);
               in = this._invoke(out);
               return;
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("setParam", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            try {
               self.setParam(paramName, param);
            } finally {
               this._servant_postinvoke(so);
            }

            return;
         }
      }
   }

   /**
    * Lists the names of the parameter objects that getParamObj can look up, and returns them as a
    * name sequence.
    */
   public String[] getAvailableParamObjs() throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getAvailableParamObjs", true);
               in = this._invoke(out);
               return SeqNamesHelper.read(in);
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getAvailableParamObjs", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            String[] result;
            try {
               result = self.getAvailableParamObjs();
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Returns a generic CORBA object reference. The caller has to narrow it to a specific interface
    * before it can call typed operations on it.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object getParamObj(String objName) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("getParamObj", true);
               out.write_wstring(objName);
               in = this._invoke(out);
               // `read_Object` unmarshals an object reference from the reply, and that reference
               // may point to a different server than this stub.
               return in.read_Object();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("getParamObj", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            com.dranetor.thirdparty.org.omg.CORBA.Object result;
            try {
               result = self.getParamObj(objName);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Registers a listener for the named parameters. It mirrors registerMetricsListener, writing
    * the listener first and the name sequence second, but uses its own operation name.
    */
   public boolean registerParamsListener(OCAListener listener, String[] params) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("registerParamsListener", true);
               OCAListenerHelper.write(out, listener);
               SeqNamesHelper.write(out, params);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("registerParamsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.registerParamsListener(listener, params);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Removes a parameter listener. Only the listener reference is sent, and the server's boolean
    * reply is returned.
    */
   public boolean unregisterParamsListener(OCAListener listener) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("unregisterParamsListener", true);
               OCAListenerHelper.write(out, listener);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("unregisterParamsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.unregisterParamsListener(listener);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Re-registers a parameter listener with the same write order as registerParamsListener, under
    * a separate operation name.
    */
   public boolean reregisterParamsListener(OCAListener listener, String[] params) throws oca_abuse {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("reregisterParamsListener", true);
               OCAListenerHelper.write(out, listener);
               SeqNamesHelper.write(out, params);
               in = this._invoke(out);
               return in.read_boolean();
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               if(id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }

               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject so = this._servant_preinvoke("reregisterParamsListener", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            boolean result;
            try {
               result = self.reregisterParamsListener(listener, params);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Declares no user exceptions, so unlike every other operation here, any ApplicationException
    * becomes UNKNOWN.
    */
   public void free() {
      while(true) {
         if(!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               // No arguments are written, but a reply is still requested, so the call waits until
               // the server has finished the operation.
               out = this._request("free", true);
               in = this._invoke(out);
               return;
            } catch (RemarshalException remarshalEx) {
            } catch (ApplicationException appEx) {
               String id = appEx.getId();
               in = appEx.getInputStream();
               // Because this operation has no oca_abuse check, every user exception id raised
               // here is reported as an unexpected user exception.
               throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            } finally {
               this._releaseReply(in);
            }
         } else {
            // On the local path this calls the servant's `free` directly; as in the other
            // operations, post-invoke still runs in the finally block.
            ServantObject so = this._servant_preinvoke("free", _ob_opsClass);
            if(so == null) {
               continue;
            }

            OCAServiceAdminOperations self = (OCAServiceAdminOperations)so.servant;

            try {
               self.free();
            } finally {
               this._servant_postinvoke(so);
            }

            return;
         }
      }
   }

   /**
    * Loads a class by its fully qualified name. This is used only to initialize `_ob_opsClass`
    * when the class is first initialized.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         // A missing class is rethrown as NoClassDefFoundError. That is an Error, so class
         // initialization fails and no checked exception has to be declared.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Static field that is null by default. The initializer of `_ob_opsClass` below runs once per
    * class load, so on that first run this field is always null and the class lookup always
    * happens.
    */
   static Class opsClassCache;
   /**
    * Every pre-invoke call passes this class to describe the operations interface that a local
    * servant must implement. Because it is static final, it is resolved once, when the class is
    * initialized, and never changes after that.
    */
   public static final Class _ob_opsClass = opsClassCache == null?(opsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminOperations")):opsClassCache;
}
