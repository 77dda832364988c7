/*
 * Marshals DTSRequest references for CORBA streams and Any values. The object reference is the
 * whole payload, written with write_Object and read with read_Object. A reference that is not
 * already a DTSRequest becomes a _DTSRequestStub sharing its delegate. Type checks in extract
 * compare against the TypeCode that type() caches.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class DTSRequestHelper {
   /**
    * Cached interface TypeCode; null before the first type() call.
    */
   private static TypeCode typeCode_ ;
   public static DTSRequest extract (Any any) {
      if (any.type ().equivalent (type ())) {
         return read (any.create_input_stream ());
      } 
      throw new BAD_OPERATION ();
   }
   public static String id () {
      return "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSRequest:2.0";
   }
   public static void insert (Any any, DTSRequest val) {
      OutputStream out = any.create_output_stream ();
      write (out, val);
      // Reading the written stream back into the Any sets both its value and its TypeCode in one
      // step.
      any.read_value (out.create_input_stream (), type ());
   }
   /**
    * Returns null for null. If the cast fails, BAD_PARAM is thrown unless _is_a confirms that the
    * object supports id().
    */
   public static DTSRequest narrow (com.dranetor.thirdparty.org.omg.CORBA.Object val) {
      if (val != null) {
         try {
            return (DTSRequest)val;
         } catch (ClassCastException ex) {
            if (val._is_a (id ())) {
               _DTSRequestStub stub = new _DTSRequestStub ();
               ObjectImpl impl = (ObjectImpl)val;
               stub._set_delegate (impl._get_delegate ());
               return stub;
            } 
            throw new BAD_PARAM ();
         } 
      } 
      return null;
   }
   /**
    * Null references pass through. Non-matching ones are wrapped in a stub with no _is_a check.
    */
   public static DTSRequest read (InputStream in) {
      com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
      if (obj == null) {
         return null;
      } 
      try {
         return (DTSRequest)obj;
      } catch (ClassCastException ex) {
         ObjectImpl impl = (ObjectImpl)obj;
         _DTSRequestStub stub = new _DTSRequestStub ();
         stub._set_delegate (impl._get_delegate ());
         return stub;
      } 
   }
   public static TypeCode type () {
      if (typeCode_ == null) {
         ORB orb = ORB.init (); 
         typeCode_ = orb.create_interface_tc (id (), "DTSRequest");
      } 
      return typeCode_;
   }
   public static void write (OutputStream out, DTSRequest val) {
      out.write_Object (val);
   }
}
