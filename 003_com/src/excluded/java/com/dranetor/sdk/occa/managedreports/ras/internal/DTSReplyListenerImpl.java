/*
 * Receives CORBA reply callbacks for requests sent through a CECORBACommunicationAdapter and hands
 * the decoded reply data back to that adapter. Reply scans the property array for an adapter
 * version, a MIME type and a result byte array and passes them to the adapter. If anything throws,
 * it records an error message on the adapter's response, and in a finally block it wakes the
 * threads waiting on the request's lock key. connectionTerminated forwards the abort to the
 * adapter, and free releases the object reference and deactivates the servant in its POA once;
 * Cleaner calls free when it is finalized.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListenerPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.com.ooc.OB.Assert;
import com.dranetor.thirdparty.org.omg.CORBA.OctetSeqHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;

public class DTSReplyListenerImpl extends DTSReplyListenerPOA {
   private CECORBACommunicationAdapter adapter = null;
   private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ras.internal.DTSReplyListenerImpl");
   /**
    * Set once free has run, so later calls skip the release and deactivation; free is
    * synchronized, so two callers cannot both see it unset.
    */
   private boolean released;

   public DTSReplyListenerImpl(CECORBACommunicationAdapter adapter) {
      if (logger.isDebugEnabled()) {
         logger.debug("DTSReplyListenerImpl Constructor: enter");
      }

      this.adapter = adapter;
      this.released = false;
   }

   private byte[] extractBytes(property prop) {
      return OctetSeqHelper.extract(prop.value);
   }

   /**
    * The abort reason is not passed on; the adapter is only told that the connection ended.
    */
   public void connectionTerminated(abort_reason reason) {
      this.adapter.onConnectionTerminated();
   }

   /**
    * Errors while releasing or deactivating are only logged, and the listener is still marked
    * released, so a later call never retries.
    */
   public synchronized void free() {
      if (logger.isDebugEnabled()) {
         logger.debug("CECORBACommunicationAdapter.DTSReplyListenerImpl() enter");
      }

      if (!this.released) {
         try {
            if (logger.isDebugEnabled()) {
               logger.debug("CECORBACommunicationAdapter.DTSReplyListenerImpl() releasing the listener...");
            }

            this._this()._release();
            POA poa = this._default_POA();
            // servant_to_id looks up this servant's object id in its default POA so that exactly
            // that activation is removed.
            poa.deactivate_object(poa.servant_to_id(this));
         } catch (Throwable e) {
            if (logger.isDebugEnabled()) {
               logger.debug("CECORBACommunicationAdapter.DTSReplyListenerImpl() caught Throwable - " + e.getMessage());
            }
         }

         this.released = true;
         if (logger.isDebugEnabled()) {
            logger.debug("CECORBACommunicationAdapter.DTSReplyListenerImpl() released the listener!");
         }
      }

      if (logger.isDebugEnabled()) {
         logger.debug("CECORBACommunicationAdapter.DTSReplyListenerImpl() exit");
      }

   }

   /**
    * Properties with other names are ignored, and a missing one keeps its default: version -1, and
    * a null MIME type and result. If a name repeats, the last one wins.
    */
   public void Reply(int requestId, property[] properties) {
      if (logger.isDebugEnabled()) {
         logger.debug("enter DTSReplyListenerImpl.Reply()");
      }

      Assert.assertTrue(this.adapter != null);

      try {
         int count = properties.length;
         byte[] resultInfo = null;
         int adapterVersion = -1;
         Object result = null;
         String mimeType = null;

         for(int index = 0; index < count; ++index) {
            property prop = properties[index];
            if (prop.name.equals("AdapterVersion")) {
               adapterVersion = prop.value.extract_long();
            } else if (prop.name.equals("MimeType")) {
               byte[] mimeBytes = this.extractBytes(properties[index]);
               StringBuffer buffer = new StringBuffer();

               // each byte is taken as one character
               for(int pos = 0; pos < mimeBytes.length; ++pos) {
                  buffer.append((char)(255 & mimeBytes[pos]));
               }

               mimeType = buffer.toString();
            } else if (prop.name.equals("ResultInfo")) {
               resultInfo = this.extractBytes(properties[index]);
            }
         }

         Assert.assertTrue(this.adapter.handleReply(requestId, adapterVersion, mimeType, resultInfo));
      } catch (Throwable e) {
         // Only OutOfMemoryError is reported by name; every other Throwable is recorded as
         // "UnknownError" on this request's response object.
         AdapterResponse response = this.adapter.getResponse(requestId);
         if (e instanceof OutOfMemoryError) {
            response.errorMessage = new String("OutOfMemoryError");
         } else {
            response.errorMessage = new String("UnknownError");
         }
      } finally {
         // wake up the threads waiting for this request
         Integer key = this.adapter.getLockKey(requestId);
         if (logger.isDebugEnabled()) {
            logger.debug("Notifying key: " + key.toString());
         }

         // notifyAll needs this object's monitor, and waiters are woken only if they wait on this
         // same Integer instance, not merely an equal one.
         synchronized(key) {
            key.notifyAll();
         }
      }

      if (logger.isDebugEnabled()) {
         logger.debug("exit DTSReplyListenerImpl.Reply()");
      }

   }

   /**
    * Holds the listener so that when the Cleaner becomes unreachable and is finalized, free runs;
    * the released flag makes this harmless after an explicit free.
    */
   static class Cleaner {
      private DTSReplyListenerImpl owner;

      Cleaner(DTSReplyListenerImpl owner) {
         this.owner = owner;
      }

      protected void finalize() throws Throwable {
         if (DTSReplyListenerImpl.logger.isDebugEnabled()) {
            DTSReplyListenerImpl.logger.debug("DTSReplyListenerImpl.Cleaner.finalize() enter");
         }

         this.owner.free();
         super.finalize();
         if (DTSReplyListenerImpl.logger.isDebugEnabled()) {
            DTSReplyListenerImpl.logger.debug("DTSReplyListenerImpl.Cleaner.finalize() exit");
         }

      }
   }
}
