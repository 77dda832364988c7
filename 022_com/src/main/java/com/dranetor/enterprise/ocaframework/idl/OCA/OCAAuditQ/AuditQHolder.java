/*
 * Holder that carries an AuditQ reference for out and inout arguments. Its stream and type methods
 * all delegate to AuditQHelper, so it marshals exactly like a bare AuditQ reference.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQHolder implements Streamable{

   /**
    * Null until it is set by the constructor or by _read.
    */
   public AuditQ value;


   public AuditQHolder(){
      super();
   }

   public AuditQHolder(AuditQ auditq){
      this.value = auditq;
   }

   public void _read(InputStream _is){
      this.value = AuditQHelper.read(_is);
   }

   public void _write(OutputStream _os){
      AuditQHelper.write(_os, this.value);
   }

   public TypeCode _type(){
      return AuditQHelper.type();
   }
}
