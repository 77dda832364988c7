/*
 * Stream, Any and narrowing support for DTSReplyListener references. write emits the reference.
 * read and narrow return it directly when the object already implements DTSReplyListener, else
 * wrap its delegate in a _DTSReplyListenerStub. insert and extract pass through write and read and
 * use the TypeCode that type() builds lazily from id().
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

public final class DTSReplyListenerHelper {
   /**
    * Filled on the first type() call and shared by extract and insert afterwards.
    */
   private static TypeCode typeCode_ ;
   public static DTSReplyListener extract (Any any) {
      if (any.type ().equivalent (type ())) {
         return read (any.create_input_stream ());
      } 
      // Reached when the Any's TypeCode is not equivalent to this interface's TypeCode.
      throw new BAD_OPERATION ();
   }
   public static String id () {
      return "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSReplyListener:2.0";
   }
   public static void insert (Any any, DTSReplyListener val) {
      OutputStream out = any.create_output_stream ();
      write (out, val);
      any.read_value (out.create_input_stream (), type ());
   }
   /**
    * Null stays null. A direct cast is tried first. On failure the object's own _is_a answer for
    * id() decides between wrapping it in a stub and throwing BAD_PARAM.
    */
   public static DTSReplyListener narrow (com.dranetor.thirdparty.org.omg.CORBA.Object val) {
      if (val != null) {
         try {
            return (DTSReplyListener)val;
         } catch (ClassCastException ex) {
            if (val._is_a (id ())) {
               _DTSReplyListenerStub stub = new _DTSReplyListenerStub ();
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
    * A null reference read from the stream comes back as null; any non-null one that fails the
    * cast is assumed to be an ObjectImpl and wrapped without an _is_a check.
    */
   public static DTSReplyListener read (InputStream in) {
      com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
      if (obj == null) {
         return null;
      } 
      try {
         return (DTSReplyListener)obj;
      } catch (ClassCastException ex) {
         ObjectImpl impl = (ObjectImpl)obj;
         _DTSReplyListenerStub stub = new _DTSReplyListenerStub ();
         stub._set_delegate (impl._get_delegate ());
         return stub;
      } 
   }
   public static TypeCode type () {
      if (typeCode_ == null) {
         // Only the TypeCode factory of the no-argument ORB is used here.
         ORB orb = ORB.init (); 
         typeCode_ = orb.create_interface_tc (id (), "DTSReplyListener");
      } 
      return typeCode_;
   }
   public static void write (OutputStream out, DTSReplyListener val) {
      out.write_Object (val);
   }
}
