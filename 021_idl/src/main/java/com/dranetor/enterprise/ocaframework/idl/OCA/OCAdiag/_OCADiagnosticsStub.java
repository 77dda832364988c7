/*
 * Client-side proxy for the OCADiagnostics interface. Each method either marshals its arguments
 * into a CORBA request, sends it through the ORB and unmarshals the reply, or, when the target is
 * co-located, calls the servant's operations object directly. The remote path writes parameters in
 * declaration order after _request and reads the result after _invoke. A user exception whose id
 * is the oca_abuse id comes back as that Java exception; any other id becomes UNKNOWN. The local
 * path brackets the servant call with _servant_preinvoke and _servant_postinvoke, passing
 * _ob_opsClass, which is set once in the static initializer.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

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
 * Forwards every call through the delegate that ObjectImpl holds; the stub keeps no per-instance
 * state of its own, only the static id array and operations class.
 */
public class _OCADiagnosticsStub extends ObjectImpl implements OCADiagnostics {

   /**
    * Holds exactly one repository id, which _ids() gives the ORB as the interface this stub
    * supports.
    */
   private static final String[] ids = new String[]{"IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnostics:1.0"};

   /**
    * Returns the shared static array itself, so a caller that changes an element changes it for
    * every instance of this stub.
    */
   public String[] _ids() {
      return ids;
   }

   // Each operation is invoked remotely, or directly on the servant when it is local;
   // a RemarshalException or a missing local servant makes the call start over.
   public String versionInfo() throws oca_abuse {
      // _is_local asks the delegate whether the target object lives in this process; the answer
      // picks marshalling or a direct Java call.
      if(!this._is_local()) {
         // Both streams start as null so the finally block has a defined value to pass to
         // _releaseReply even when _request or _invoke throws before a reply exists.
         OutputStream out = null;
         InputStream in = null;

         try {
            // The true flag marks the request as expecting a response, so _invoke waits for the
            // reply or an exception instead of returning at once.
            out = this._request("versionInfo", true);
            in = this._invoke(out);
            // Read as a wide string to match the operation's wstring result in the reply body.
            return in.read_wstring();
         } catch (RemarshalException e) {
            // The ORB throws RemarshalException when the request has to be sent again, for example
            // after a location forward; the self-call builds a fresh request and returns its
            // result.
            return this.versionInfo();
         } catch (ApplicationException ex) {
            // The exception carries the repository id of the user exception raised on the server,
            // plus a stream placed at that exception's body.
            String idx = ex.getId();
            in = ex.getInputStream();
            // oca_abuse is the only user exception this operation declares, so the comparison
            // decides between decoding it and reporting an unknown id.
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            // Runs on success, on retry and on every exception path, handing the reply stream back
            // to the ORB after the result has been read.
            this._releaseReply(in);
         }
      } else {
         // _ob_opsClass is passed as the type the servant is expected to implement; a null result
         // means no direct call can be made now.
         ServantObject servantObject = this._servant_preinvoke("versionInfo", _ob_opsClass);
         if(servantObject == null) {
            return this.versionInfo();
         } else {
            // The cast relies on the servant implementing OCADiagnosticsOperations, the same type
            // given to _servant_preinvoke.
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            String result;
            // The try keeps the preinvoke and postinvoke calls paired even when the servant throws
            // oca_abuse or a runtime exception.
            try {
               result = self.versionInfo();
            } finally {
               // Tells the ORB the direct call has finished; it must run before the result or
               // exception leaves the method.
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Same request, reply and error handling as versionInfo, with a wstring result read from the
    * reply.
    */
   public String getVersion() throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("getVersion", true);
            in = this._invoke(out);
            return in.read_wstring();
         } catch (RemarshalException e) {
            return this.getVersion();
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("getVersion", _ob_opsClass);
         if(servantObject == null) {
            return this.getVersion();
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            String result;
            try {
               result = self.getVersion();
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Sends the listener as an object reference and reads back a boolean; on the local path the
    * same Java reference reaches the servant with no marshalling.
    */
   public boolean registerConnectionListener(OCADiagnosticsListener listener) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("registerConnectionListener", true);
            // The argument must be written after _request creates the stream and before _invoke
            // sends it, or the server would find no parameter.
            OCADiagnosticsListenerHelper.write(out, listener);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            // The retry passes the same listener again, so it is written into the new request from
            // scratch.
            return this.registerConnectionListener(listener);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("registerConnectionListener", _ob_opsClass);
         if(servantObject == null) {
            return this.registerConnectionListener(listener);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.registerConnectionListener(listener);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Mirrors registerConnectionListener: one object-reference argument in, one boolean out,
    * oca_abuse as the only mapped user exception.
    */
   public boolean unregisterConnectionListener(OCADiagnosticsListener listener) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("unregisterConnectionListener", true);
            OCADiagnosticsListenerHelper.write(out, listener);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            return this.unregisterConnectionListener(listener);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("unregisterConnectionListener", _ob_opsClass);
         if(servantObject == null) {
            return this.unregisterConnectionListener(listener);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.unregisterConnectionListener(listener);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Takes no arguments; the reply body is a sequence decoded by SeqTopicVerbosityHelper into a
    * topic_verbosity array.
    */
   public topic_verbosity[] getTopics() throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("getTopics", true);
            in = this._invoke(out);
            // The helper reads the sequence length and then each element, so the array size
            // follows from what the server sent, including zero for an empty sequence.
            return SeqTopicVerbosityHelper.read(in);
         } catch (RemarshalException e) {
            return this.getTopics();
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("getTopics", _ob_opsClass);
         if(servantObject == null) {
            // A null servant makes the call start again from the _is_local check instead of
            // returning an empty array.
            return this.getTopics();
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            topic_verbosity[] result;
            try {
               result = self.getTopics();
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Sends two arguments, the listener reference and then the topic sequence, and reads a boolean
    * back.
    */
   public boolean registerDiagnosticsProbeListener(OCADiagnosticsProbeListener listener, topic_verbosity[] topics) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("registerDiagnosticsProbeListener", true);
            // Write order must follow the parameter order, listener first and topics second,
            // because the server reads them in that order.
            OCADiagnosticsProbeListenerHelper.write(out, listener);
            SeqTopicVerbosityHelper.write(out, topics);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            return this.registerDiagnosticsProbeListener(listener, topics);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("registerDiagnosticsProbeListener", _ob_opsClass);
         if(servantObject == null) {
            return this.registerDiagnosticsProbeListener(listener, topics);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.registerDiagnosticsProbeListener(listener, topics);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Same shape as unregisterConnectionListener but for a probe listener, marshalled with its own
    * helper.
    */
   public boolean unregisterDiagnosticsProbeListener(OCADiagnosticsProbeListener listener) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("unregisterDiagnosticsProbeListener", true);
            OCADiagnosticsProbeListenerHelper.write(out, listener);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            return this.unregisterDiagnosticsProbeListener(listener);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("unregisterDiagnosticsProbeListener", _ob_opsClass);
         if(servantObject == null) {
            return this.unregisterDiagnosticsProbeListener(listener);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.unregisterDiagnosticsProbeListener(listener);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Sends only the topic sequence and returns the boolean reply.
    */
   public boolean setDiagnosticsTopicalFilter(topic_verbosity[] topics) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("setDiagnosticsTopicalFilter", true);
            // The array is written as a sequence, its length followed by each element.
            SeqTopicVerbosityHelper.write(out, topics);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            return this.setDiagnosticsTopicalFilter(topics);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("setDiagnosticsTopicalFilter", _ob_opsClass);
         if(servantObject == null) {
            return this.setDiagnosticsTopicalFilter(topics);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.setDiagnosticsTopicalFilter(topics);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Combines a probe listener and a topic sequence, written in that order, and returns the
    * server's boolean.
    */
   public boolean setProbeListenerTopicalFilter(OCADiagnosticsProbeListener listener, topic_verbosity[] topics) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("setProbeListenerTopicalFilter", true);
            OCADiagnosticsProbeListenerHelper.write(out, listener);
            SeqTopicVerbosityHelper.write(out, topics);
            in = this._invoke(out);
            return in.read_boolean();
         } catch (RemarshalException e) {
            return this.setProbeListenerTopicalFilter(listener, topics);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("setProbeListenerTopicalFilter", _ob_opsClass);
         if(servantObject == null) {
            return this.setProbeListenerTopicalFilter(listener, topics);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            boolean result;
            try {
               result = self.setProbeListenerTopicalFilter(listener, topics);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Sends one topic string and returns the wide string the server replies with.
    */
   public String getNextMessage(String topic) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("getNextMessage", true);
            // Wide-string marshalling matches the wstring parameter, so the text is not narrowed
            // to a single-byte code set.
            out.write_wstring(topic);
            in = this._invoke(out);
            return in.read_wstring();
         } catch (RemarshalException e) {
            return this.getNextMessage(topic);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            } else {
               throw new UNKNOWN("Unexpected User Exception: " + idx);
            }
         } finally {
            this._releaseReply(in);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("getNextMessage", _ob_opsClass);
         if(servantObject == null) {
            return this.getNextMessage(topic);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            String result;
            try {
               result = self.getNextMessage(topic);
            } finally {
               this._servant_postinvoke(servantObject);
            }

            return result;
         }
      }
   }

   /**
    * Has no result, yet _invoke is still called with a response expected, so an oca_abuse raised
    * on the server reaches the caller here.
    */
   public void sendMessage(String topic, String message) throws oca_abuse {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("sendMessage", true);
            out.write_wstring(topic);
            out.write_wstring(message);
            in = this._invoke(out);
         } catch (RemarshalException e) {
            // The retry returns nothing, so control falls through to the finally block and the
            // method ends.
            this.sendMessage(topic, message);
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            if(idx.equals(oca_abuseHelper.id())) {
               throw oca_abuseHelper.read(in);
            }

            // Reached only when the id differs from the oca_abuse id, since the matching branch
            // has already thrown.
            throw new UNKNOWN("Unexpected User Exception: " + idx);
         } finally {
            this._releaseReply(in);
         }

      } else {
         ServantObject servantObject = this._servant_preinvoke("sendMessage", _ob_opsClass);
         if(servantObject == null) {
            // With no servant the method calls itself again; the void result means nothing has to
            // be returned from the retry.
            this.sendMessage(topic, message);
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            try {
               self.sendMessage(topic, message);
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Declares no user exceptions, so the remote path has no id to compare and needs no helper.
    */
   public void free() {
      if(!this._is_local()) {
         OutputStream out = null;
         InputStream in = null;

         try {
            out = this._request("free", true);
            in = this._invoke(out);
         } catch (RemarshalException e) {
            this.free();
         } catch (ApplicationException ex) {
            String idx = ex.getId();
            in = ex.getInputStream();
            // Every ApplicationException here becomes UNKNOWN, whatever its id, because free has
            // no declared user exception to map it to.
            throw new UNKNOWN("Unexpected User Exception: " + idx);
         } finally {
            this._releaseReply(in);
         }

      } else {
         ServantObject servantObject = this._servant_preinvoke("free", _ob_opsClass);
         if(servantObject == null) {
            // Like the other operations, a null servant restarts the call from the locality check.
            this.free();
         } else {
            OCADiagnosticsOperations self = (OCADiagnosticsOperations)servantObject.servant;

            try {
               self.free();
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static initializer
    * can call this without a throws clause; a failure there stops the class from initializing.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Caches the loaded operations class; when the initializer runs it is still null, so the lookup
    * runs exactly once.
    */
   static Class operationsClass;
   public static final Class _ob_opsClass;


   static {
      // After this line operationsClass and _ob_opsClass refer to the same Class, which every
      // _servant_preinvoke call above uses as the expected servant type.
      _ob_opsClass = operationsClass == null?(operationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.OCADiagnosticsOperations")):operationsClass;
   }
}
