/*
 * Client-side proxy for the MetricsLogging interface. Each of its seven methods forwards one
 * operation either straight to a servant in the same process or over the ORB as a request, using
 * the same retry loop. When the target is local, the method borrows the servant through
 * _servant_preinvoke and returns it through _servant_postinvoke. Otherwise it marshals the
 * arguments in parameter order, invokes the request, and unmarshals the result or out value. A
 * RemarshalException restarts the loop. A user-exception reply becomes oca_abuse when its id
 * matches and UNKNOWN otherwise.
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

public class _MetricsLoggingStub extends ObjectImpl implements MetricsLogging {

   /**
    * Returns the shared static array itself, not a copy, so a caller that writes into it changes
    * the ids seen through every stub of this class.
    */
   public String[] _ids(){
      return _ids;
   }

   private static final String _ids[] = {
      "IDL:OCA/OCAAudit/MetricsLogging:3.0"
   };

   /**
    * Passed to _servant_preinvoke as the expected servant type, which is what lets each local
    * branch cast the borrowed servant to MetricsLoggingOperations.
    */
   public static final Class _ob_opsClass =  com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit.MetricsLoggingOperations.class;


   public String versionInfo() throws oca_abuse{
      // The loop ends only by a return or a throw. The two ways back to the top are a local
      // attempt that yields no servant and a RemarshalException on the remote path.
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("versionInfo", _ob_opsClass);
            // A null ServantObject means the servant cannot be used in-process, so the loop asks
            // _is_local() again before choosing a path.
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  return operations.versionInfo();
               }
               finally{
                  // Runs even when the servant throws, so each successful preinvoke is paired with
                  // one postinvoke.
                  _servant_postinvoke(_so0);
               }
            }
            continue;
         }
         OutputStream _os = null;
         InputStream _is = null;
         try{
            // The true flag requests a reply. versionInfo takes no arguments, so the stream is
            // invoked as soon as it is created.
            _os = _request("versionInfo", true);
            _is = _invoke(_os);
            // The reply body is one wide string, which becomes the return value.
            return _is.read_wstring();
         }
         catch (RemarshalException remarshal){
         }
         catch (ApplicationException appException){
            // Reached when the server raised a user exception. The id taken from the reply decides
            // how the exception body left on the stream is decoded.
            String exceptionId = appException.getId();
            _is = appException.getInputStream();
            // Only the oca_abuse id is decoded, by oca_abuseHelper reading the same reply stream.
            // Any other id cannot be thrown under this method's throws clause, so it surfaces as
            // the system exception UNKNOWN with the id in its message.
            if(exceptionId.equals(oca_abuseHelper.id())){
               throw oca_abuseHelper.read(_is);
            }
            throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
         }
         finally{
            // Releases whichever stream is current: null when no reply arrived, the normal reply
            // after success, or the exception stream assigned in the catch above.
            _releaseReply(_is);
         }
      }
   }

   public String getVersion() throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("getVersion", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  return operations.getVersion();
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
            _os = _request("getVersion", true);
            _is = _invoke(_os);
            return _is.read_wstring();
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

   /**
    * The reply is a single float read with read_float; the local branch returns the servant's
    * float directly.
    */
   public float getSchema() throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("getSchema", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  return operations.getSchema();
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
            _os = _request("getSchema", true);
            _is = _invoke(_os);
            return _is.read_float();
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

   /**
    * itemsHolder is filled in both branches: the local servant writes into it itself, while the
    * remote branch replaces itemsHolder.value with the decoded sequence, so the caller must pass a
    * non-null holder.
    */
   public void getData(int count, boolean option, MetricsItemSeqHolder itemsHolder) throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("getData", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  operations.getData(count, option, itemsHolder);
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
            _os = _request("getData", true);
            // Arguments go on the stream in the operation's parameter order: count as a 32-bit
            // CORBA long, then option as a boolean.
            _os.write_long(count);
            _os.write_boolean(option);
            _is = _invoke(_os);
            // The holder is updated only after _invoke returns a reply, so on any exception it
            // keeps the value it had before the call.
            itemsHolder.value = MetricsItemSeqHelper.read(_is);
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

   /**
    * Sends eventId through EventId_TYPEHelper and expects an empty reply; _invoke returning
    * normally is the whole acknowledgement.
    */
   public void clearData(EventId eventId) throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("clearData", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  operations.clearData(eventId);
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
            _os = _request("clearData", true);
            EventId_TYPEHelper.write(_os, eventId);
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

   public void updateTimeStamp(long timeStamp) throws oca_abuse{
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("updateTimeStamp", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  operations.updateTimeStamp(timeStamp);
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
            _os = _request("updateTimeStamp", true);
            // A Java long is written as a 64-bit CORBA longlong, so every timeStamp value fits
            // without truncation.
            _os.write_longlong(timeStamp);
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

   /**
    * free declares no user exceptions, so its ApplicationException branch has no oca_abuse check
    * and throws UNKNOWN for any id.
    */
   public void free(){
      while(true){
         if(_is_local()){
            ServantObject _so0 = _servant_preinvoke("free", _ob_opsClass);
            if(_so0 != null){
               MetricsLoggingOperations operations = (MetricsLoggingOperations)_so0.servant;
               try{
                  operations.free();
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
            _os = _request("free", true);
            _is = _invoke(_os);
            return;
         }
         catch (RemarshalException remarshal){
         }
         catch (ApplicationException appException){
            String exceptionId = appException.getId();
            _is = appException.getInputStream();
            throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
         }
         finally{
            _releaseReply(_is);
         }
      }
   }
}
