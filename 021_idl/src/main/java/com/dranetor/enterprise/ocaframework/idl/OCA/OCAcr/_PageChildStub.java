/*
 * Client proxy for PageChild with four calls. stop and parentIsAlive take and return nothing.
 * getPageChildWorker sends a worker id and returns a PageChildWorker reference, and
 * stopWorkerThread sends a worker id and a thread id and returns a boolean. Each method runs the
 * same loop: a remote target gets the ids marshalled as unsigned 32-bit values, then the request
 * is invoked and the reply decoded. A collocated target is called through the servant from
 * _ob_opsClass between preinvoke and postinvoke, and a remarshal signal or a null servant lookup
 * retries.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PageChildStub extends ObjectImpl implements PageChild {

   public String[] _ids() { return repositoryIds; }

   private static final String[] repositoryIds = {
    "IDL:OCA/OCAcr/PageChild:1.0"
   };

   /**
    * stop declares no user exceptions, so any user exception reply is reported as UNKNOWN with its
    * repository id.
    */
   public void stop()
   {
      ServantObject _so;
      // Retry remotely on remarshal; fall back to the local servant when collocated
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("stop",
                           true);
               _input = _invoke(_output);
               return;
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               throw new UNKNOWN("Unexpected User Exception: "
                + _exception_id);
            } catch(RemarshalException _exception) {
               continue;
            } finally {
               _releaseReply(_input);
            }
         }
         _so = _servant_preinvoke("stop", _ob_opsClass);
         if (_so != null)
            break;
      }
      PageChildOperations _self = (PageChildOperations) _so.servant;
      try {
         _self.stop();
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   public PageChildWorker getPageChildWorker(int workerId)
      throws oca_abuse
   {
      ServantObject _so;
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("getPageChildWorker",
                           true);
               _output.write_ulong(workerId);
               _input = _invoke(_output);
               // The reference is decoded inside the try, before the finally block releases the
               // reply stream it is read from.
               return PageChildWorkerHelper.read(_input);
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               // oca_abuse is the one declared user exception; it is rebuilt from the reply
               // stream, and any other id becomes UNKNOWN.
               if (_exception_id.equals(oca_abuseHelper.id()))
                 throw oca_abuseHelper.read(_input);
               throw new UNKNOWN("Unexpected User Exception: "
                + _exception_id);
            } catch(RemarshalException _exception) {
               continue;
            } finally {
               _releaseReply(_input);
            }
         }
         // On the collocated path, the worker reference comes straight from the local servant
         // rather than being unmarshalled.
         _so = _servant_preinvoke("getPageChildWorker", _ob_opsClass);
         if (_so != null)
            break;
      }
      PageChildOperations _self = (PageChildOperations) _so.servant;
      try {
         return _self.getPageChildWorker(workerId);
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Both ids go out as IDL unsigned longs, workerId first and then threadId; the boolean comes
    * back unchanged from either the reply or the local servant.
    */
   public boolean stopWorkerThread(int workerId, int threadId)
      throws oca_abuse
   {
      ServantObject _so;
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("stopWorkerThread",
                           true);
               _output.write_ulong(workerId);
               _output.write_ulong(threadId);
               _input = _invoke(_output);
               return _input.read_boolean();
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               if (_exception_id.equals(oca_abuseHelper.id()))
                 throw oca_abuseHelper.read(_input);
               throw new UNKNOWN("Unexpected User Exception: "
                + _exception_id);
            } catch(RemarshalException _exception) {
               continue;
            } finally {
               _releaseReply(_input);
            }
         }
         _so = _servant_preinvoke("stopWorkerThread", _ob_opsClass);
         if (_so != null)
            break;
      }
      PageChildOperations _self = (PageChildOperations) _so.servant;
      try {
         return _self.stopWorkerThread(workerId, threadId);
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Follows the same flow as stop, with no arguments, no result and no declared user exceptions.
    */
   public void parentIsAlive()
   {
      ServantObject _so;
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("parentIsAlive",
                           true);
               _input = _invoke(_output);
               return;
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               throw new UNKNOWN("Unexpected User Exception: "
                + _exception_id);
            } catch(RemarshalException _exception) {
               continue;
            } finally {
               // Releases the reply stream on every exit from the remote attempt, including before
               // a remarshal retry; it receives null when no reply was obtained.
               _releaseReply(_input);
            }
         }
         _so = _servant_preinvoke("parentIsAlive", _ob_opsClass);
         if (_so != null)
            break;
      }
      PageChildOperations _self = (PageChildOperations) _so.servant;
      try {
         _self.parentIsAlive();
      }
      finally {
         // Always follows a non-null preinvoke, even when the servant call throws.
         _servant_postinvoke(_so);
      }
   }

   /**
    * Computed during class initialization; opsClassHolder is declared after it and is still null
    * then, so loadClass runs once and stores the class.
    */
   public static final Class _ob_opsClass = _PageChildStub.opsClassHolder == null ? (_PageChildStub.opsClassHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildOperations")) : _PageChildStub.opsClassHolder;

   static Class opsClassHolder;

   static Class loadClass(String x) {
      try {
         return Class.forName(x);
      } catch (ClassNotFoundException e) {
         // Converts the checked lookup failure into an Error, making the stub class fail to
         // initialize.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
