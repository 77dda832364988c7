/*
 * Moves AuditQ references to and from CORBA streams and Any values, and narrows generic object
 * references to AuditQ. read and narrow return the object unchanged when it already implements
 * AuditQ; otherwise they wrap its delegate in a new _AuditQStub. narrow first confirms the type
 * with _is_a, but read does not. insert and extract go through write and read, using the interface
 * TypeCode that type() builds once.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class AuditQHelper {

   /**
    * Created on the first type() call and reused afterwards.
    */
   private static TypeCode typeCode_;


   public static void insert(Any any,AuditQ auditq){
      OutputStream _os = any.create_output_stream();
      AuditQHelper.write(_os, auditq);
      any.read_value(_os.create_input_stream(), AuditQHelper.type());
   }

   public static AuditQ extract(Any any){

      // A TypeCode that is not equivalent means the Any holds another type, which is reported as
      // BAD_OPERATION.
      if(any.type().equivalent(AuditQHelper.type())){
         return AuditQHelper.read(any.create_input_stream());
      }else{
         throw new BAD_OPERATION();
      }
   }

   public static TypeCode type(){
      if(typeCode_ == null){
         ORB _orb = ORB.init();
         typeCode_ = _orb.create_interface_tc(AuditQHelper.id(), "AuditQ");
      }
      return typeCode_;
   }

   public static String id(){
      return "IDL:OCA/OCAAuditQ/AuditQ:1.0";
   }

   public static AuditQ read(InputStream _is){
      com.dranetor.thirdparty.org.omg.CORBA.Object tmp = _is.read_Object();
      if(tmp == null)      
         return null;
      try{
         return (AuditQ)tmp;
      }catch(ClassCastException ccex){
         // The reference came off the stream as a plain object, so a stub is built around its
         // delegate without a remote type check.
         ObjectImpl obj = (ObjectImpl)tmp;
         _AuditQStub _stub = new _AuditQStub();
         _stub._set_delegate(obj._get_delegate());
         return _stub;
      }
   }

   public static void write(OutputStream _os,AuditQ auditq){
      _os.write_Object(auditq);
   }

   public static AuditQ narrow(com.dranetor.thirdparty.org.omg.CORBA.Object tmp){
      if(tmp == null)      
         return null;
      try{
         return (AuditQ)tmp;
      }catch(ClassCastException ccex){
         if(tmp._is_a(AuditQHelper.id())){
            _AuditQStub _stub = new _AuditQStub();
            ObjectImpl obj = (ObjectImpl)tmp;
            _stub._set_delegate(obj._get_delegate());
            return _stub;
         }else{
            throw new BAD_PARAM();
         }
      }
   }
}
