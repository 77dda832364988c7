/*
 * Client-side proxy for ShutdownCallback that forwards its single hasItemsRemaining notification
 * either to an in-process servant or over the ORB. The method loops until one path finishes. The
 * local path borrows the servant from _servant_preinvoke and returns it in finally. The remote
 * path writes the flag, invokes the request and releases the empty reply. A RemarshalException or
 * a missing local servant starts another attempt. An oca_abuse user exception is rebuilt from the
 * reply stream, and any other user-exception id becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ShutdownCallbackStub extends ObjectImpl implements ShutdownCallback {

   public String[] _ids(){
      return _ids;
   }

   private static final String _ids[] = {
      "IDL:OCA/OCAAudit/ShutdownCallback:1.0"
   };

   /**
    * Expected servant type handed to _servant_preinvoke, which is what makes the cast to
    * ShutdownCallbackOperations in the local branch hold.
    */
   public static final Class _ob_opsClass =  com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit.ShutdownCallbackOperations.class;


   public void hasItemsRemaining(boolean itemsRemaining) throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("hasItemsRemaining", _ob_opsClass);
            if(_so0 != null){
               ShutdownCallbackOperations operations = (ShutdownCallbackOperations)_so0.servant;
               try{
                  operations.hasItemsRemaining(itemsRemaining);
                  return;
               }
               finally{
                  _servant_postinvoke(_so0);
               }
            }
            continue;
         }
         OutputStream _os = null;
         InputStream _is = null;
         try{
            _os = _request("hasItemsRemaining", true);
            // The flag is the only argument, so the request body is a single boolean.
            _os.write_boolean(itemsRemaining);
            _is = _invoke(_os);
            return;
         }
         catch (RemarshalException remarshal){
         }
         catch (ApplicationException appException){
            String exceptionId = appException.getId();
            _is = appException.getInputStream();
            if(exceptionId.equals(oca_abuseHelper.id())){
               throw oca_abuseHelper.read(_is);
            }
            throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
         }
         finally{
            _releaseReply(_is);
         }
      }
   }
}
