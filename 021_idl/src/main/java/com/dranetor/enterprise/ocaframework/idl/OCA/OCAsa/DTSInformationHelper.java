/*
 * Moves DTSInformation object references between CORBA streams, Any values and typed Java
 * references. write puts a reference on a stream. read and narrow turn a generic reference back
 * into a DTSInformation, wrapping a foreign reference in a _DTSInformationStub that shares its
 * delegate. insert and extract reuse those stream methods, checked against the interface TypeCode
 * cached by type().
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

public final class DTSInformationHelper {
   /**
    * Null until type() first runs, then reused, so the ORB is normally asked for the TypeCode only
    * once.
    */
   private static TypeCode typeCode_ ;
   public static DTSInformation extract (Any any) {
      // A TypeCode that is not equivalent raises BAD_OPERATION instead of reading the wrong kind
      // of value.
      if (any.type ().equivalent (type ())) {
         return read (any.create_input_stream ());
      } 
      throw new BAD_OPERATION ();
   }
   public static String id () {
      return "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation:2.0";
   }
   public static void insert (Any any, DTSInformation val) {
      OutputStream out = any.create_output_stream ();
      write (out, val);
      // Round-trips the written reference through a stream so the Any holds it with this
      // interface's TypeCode.
      any.read_value (out.create_input_stream (), type ());
   }
   /**
    * Null in gives null out. A reference already of this type is returned as is. Otherwise _is_a
    * asks the object whether it supports id(): a yes yields a new stub, a no raises BAD_PARAM.
    */
   public static DTSInformation narrow (com.dranetor.thirdparty.org.omg.CORBA.Object val) {
      if (val != null) {
         try {
            return (DTSInformation)val;
         } catch (ClassCastException ex) {
            if (val._is_a (id ())) {
               _DTSInformationStub stub = new _DTSInformationStub ();
               ObjectImpl impl = (ObjectImpl)val;
               stub._set_delegate (impl._get_delegate ());
               return stub;
            } 
            throw new BAD_PARAM ();
         } 
      } 
      return null;
   }
   public static DTSInformation read (InputStream in) {
      com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
      if (obj == null) {
         return null;
      } 
      try {
         return (DTSInformation)obj;
      } catch (ClassCastException ex) {
         // Unlike narrow, no _is_a check is made here; any other reference is wrapped in a stub.
         ObjectImpl impl = (ObjectImpl)obj;
         _DTSInformationStub stub = new _DTSInformationStub ();
         stub._set_delegate (impl._get_delegate ());
         return stub;
      } 
   }
   public static TypeCode type () {
      if (typeCode_ == null) {
         ORB orb = ORB.init (); 
         typeCode_ = orb.create_interface_tc (id (), "DTSInformation");
      } 
      return typeCode_;
   }
   public static void write (OutputStream out, DTSInformation val) {
      out.write_Object (val);
   }
}
