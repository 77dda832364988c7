/*
 * Client proxy that delivers a post call for the PageChildWorker interface either across the ORB
 * or to a servant in the same process. When the target is remote, post marshals the code, text,
 * octet sequence and listener reference into a request and invokes it. When it is collocated, post
 * fetches the servant, checked against _ob_opsClass, and calls it directly. A remarshal signal or
 * a null servant lookup restarts the loop.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PageChildWorkerStub extends ObjectImpl implements PageChildWorker {

   /**
    * Returns the shared static array itself, not a copy.
    */
   public String[] _ids() { return repositoryIds; }

   private static final String[] repositoryIds = {
    "IDL:OCA/OCAcr/PageChildWorker:1.0"
   };

   public void post(int code, String text, byte[] data, ReportPageListener listener)
      throws oca_abuse
   {
      ServantObject _so;
      // Retry remotely on remarshal; fall back to the local servant when collocated
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("post",
                           true);
               // The code goes out as an unsigned 32-bit IDL value, so a negative Java int is sent
               // with the same bits.
               _output.write_ulong(code);
               _output.write_wstring(text);
               SeqOctetHelper.write(_output, data);
               ReportPageListenerHelper.write(_output, listener);
               _input = _invoke(_output);
               return;
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               // Only the declared oca_abuse id is decoded from the reply stream and rethrown; any
               // other user exception id becomes a CORBA UNKNOWN naming that id.
               if (_exception_id.equals(oca_abuseHelper.id()))
                 throw oca_abuseHelper.read(_input);
               throw new UNKNOWN("Unexpected User Exception: "
                + _exception_id);
            } catch(RemarshalException _exception) {
               continue;
            } finally {
               // Runs on success, on a user exception and before a remarshal retry; _input is
               // still null if no reply stream was obtained.
               _releaseReply(_input);
            }
         }
         _so = _servant_preinvoke("post", _ob_opsClass);
         if (_so != null)
            break;
      }
      PageChildWorkerOperations _self = (PageChildWorkerOperations) _so.servant;
      try {
         _self.post(code, text, data, listener);
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Set once at class initialization; opsClassHolder is declared below and is still null at that
    * point, so loadClass runs and caches its result there.
    */
   public static final Class _ob_opsClass = _PageChildWorkerStub.opsClassHolder == null ? (_PageChildWorkerStub.opsClassHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorkerOperations")) : _PageChildWorkerStub.opsClassHolder;

   static Class opsClassHolder;

   static Class loadClass(String x) {
      try {
         return Class.forName(x);
      } catch (ClassNotFoundException e) {
         // Turns a missing operations class into an Error, so the stub class fails to initialize.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
