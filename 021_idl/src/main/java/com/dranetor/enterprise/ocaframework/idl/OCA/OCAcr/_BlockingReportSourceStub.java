/*
 * Client proxy for BlockingReportSource with two calls. post sends a code and text and fills two
 * holders with the returned text and octet data. free sends no arguments and returns nothing. Each
 * call first checks whether the target is in another process; if so, it marshals the arguments,
 * invokes the request and unmarshals the reply. Otherwise it calls the collocated servant found
 * through _ob_opsClass, and a remarshal signal or a null servant lookup repeats the attempt.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _BlockingReportSourceStub extends ObjectImpl implements BlockingReportSource {

   public String[] _ids() { return repositoryIds; }

   private static final String[] repositoryIds = {
    "IDL:OCA/OCAcr/BlockingReportSource:1.0"
   };

   /**
    * The remote path assigns results into outText and outData, so both holders must be non-null;
    * the local path hands the same holders to the servant.
    */
   public void post(int code, String text, StringHolder outText, SeqOctetHolder outData)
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
               _output.write_ulong(code);
               _output.write_wstring(text);
               _input = _invoke(_output);
               // The reading order must match the reply layout: the wide string comes before the
               // octet sequence.
               outText.value = _input.read_wstring();
               outData.value = SeqOctetHelper.read(_input);
               return;
            } catch(ApplicationException _exception) {
               String _exception_id = _exception.getId();
               _input = _exception.getInputStream();
               // oca_abuse is the only user exception this operation decodes; any other id is
               // reported as UNKNOWN.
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
         _so = _servant_preinvoke("post", _ob_opsClass);
         if (_so != null)
            break;
      }
      BlockingReportSourceOperations _self = (BlockingReportSourceOperations) _so.servant;
      try {
         _self.post(code, text, outText, outData);
      }
      finally {
         _servant_postinvoke(_so);
      }
   }

   /**
    * Uses the same remote-or-local loop as post, with no arguments or results; free declares no
    * user exceptions, so every ApplicationException reply is turned into UNKNOWN.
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
         // Only reached when the target is collocated; a null ServantObject sends control back to
         // the local check.
         _so = _servant_preinvoke("free", _ob_opsClass);
         if (_so != null)
            break;
      }
      BlockingReportSourceOperations _self = (BlockingReportSourceOperations) _so.servant;
      try {
         _self.free();
      }
      finally {
         // Runs even when the servant throws, closing each successful preinvoke.
         _servant_postinvoke(_so);
      }
   }

   /**
    * Initialized once when the class loads; opsClassHolder, declared below, is still null then, so
    * the operations class is loaded by name and cached.
    */
   public static final Class _ob_opsClass = _BlockingReportSourceStub.opsClassHolder == null ? (_BlockingReportSourceStub.opsClassHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations")) : _BlockingReportSourceStub.opsClassHolder;

   static Class opsClassHolder;

   static Class loadClass(String x) {
      try {
         return Class.forName(x);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
