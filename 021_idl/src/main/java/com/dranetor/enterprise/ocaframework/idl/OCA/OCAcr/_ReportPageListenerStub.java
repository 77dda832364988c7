/*
 * Client proxy for ReportPageListener with three calls. pushData sends a code, text and octet
 * sequence, while timeout and free send nothing; none returns a value or declares user exceptions.
 * Each method marshals and invokes a request when the target is remote, or calls the collocated
 * servant located through _ob_opsClass. It repeats on a remarshal signal or a null servant lookup.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ReportPageListenerStub extends ObjectImpl implements ReportPageListener {

   public String[] _ids() { return repositoryIds; }

   /**
    * Held as a shared static array that _ids returns as is.
    */
   private static final String[] repositoryIds = {
    "IDL:OCA/OCAcr/ReportPageListener:3.0"
   };

   public void pushData(int code, String text, byte[] data)
   {
      ServantObject _so;
      // Retry remotely on remarshal; fall back to the local servant when collocated
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("pushData",
                           true);
               // Here the code goes out as a signed 32-bit IDL long, so negative values keep their
               // sign on the wire.
               _output.write_long(code);
               _output.write_wstring(text);
               // The byte array is written through SeqOctetHelper as an octet sequence after the
               // wide string, and the receiver must read the fields in this order.
               SeqOctetHelper.write(_output, data);
               _input = _invoke(_output);
               return;
            } catch(ApplicationException _exception) {
               // No user exceptions are declared for pushData, so every ApplicationException reply
               // becomes UNKNOWN naming the received id.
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
         // Only reached for a collocated target; a null result restarts the loop and repeats the
         // local check.
         _so = _servant_preinvoke("pushData", _ob_opsClass);
         if (_so != null)
            break;
      }
      ReportPageListenerOperations _self = (ReportPageListenerOperations) _so.servant;
      try {
         _self.pushData(code, text, data);
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Uses the same remote-or-local flow as pushData with no arguments; the reply is still
    * requested and released even though it carries nothing.
    */
   public void timeout()
   {
      ServantObject _so;
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("timeout",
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
         _so = _servant_preinvoke("timeout", _ob_opsClass);
         if (_so != null)
            break;
      }
      ReportPageListenerOperations _self = (ReportPageListenerOperations) _so.servant;
      try {
         _self.timeout();
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Sends a free request with no arguments; as with timeout, any user exception reply becomes
    * UNKNOWN.
    */
   public void free()
   {
      ServantObject _so;
      while(true) {
         if (!_is_local()) {
            InputStream _input = null;
            try {
               OutputStream _output = _request("free",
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
         _so = _servant_preinvoke("free", _ob_opsClass);
         if (_so != null)
            break;
      }
      ReportPageListenerOperations _self = (ReportPageListenerOperations) _so.servant;
      try {
         _self.free();
      }
      finally {
         // Runs whether or not the servant's free throws, closing the preinvoke made above.
         _servant_postinvoke(_so);
      }
   }

   /**
    * Evaluated once at class initialization; opsClassHolder is declared later and is still null
    * then, so loadClass runs and caches the operations class.
    */
   public static final Class _ob_opsClass = _ReportPageListenerStub.opsClassHolder == null ? (_ReportPageListenerStub.opsClassHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListenerOperations")) : _ReportPageListenerStub.opsClassHolder;

   static Class opsClassHolder;

   static Class loadClass(String x) {
      try {
         return Class.forName(x);
      } catch (ClassNotFoundException e) {
         // A missing operations class surfaces as a NoClassDefFoundError carrying the original
         // message, so the stub class fails to initialize.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
