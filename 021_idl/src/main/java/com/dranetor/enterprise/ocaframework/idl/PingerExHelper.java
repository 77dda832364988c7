/*
 * Moves PingerEx object references between CORBA streams and Any values, and narrows plain object
 * references to PingerEx. insert and extract are built on write and read. type() lazily creates
 * the interface TypeCode from id() through ORB.init and caches it. Both read and narrow return an
 * object that is already a PingerEx as it is, and otherwise build a _PingerExStub that shares the
 * original reference's delegate.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PingerExHelper
{
  private static String  _id = "IDL:PingerEx:3.0";

  public static void insert (Any a, PingerEx that)
  {
    OutputStream out = a.create_output_stream ();
    // The reference is written to a temporary stream, then loaded back into the Any together with
    // the PingerEx TypeCode.
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static PingerEx extract (Any a)
  {
    // An Any is read only when its TypeCode is equivalent to the PingerEx interface TypeCode;
    // otherwise BAD_OPERATION is thrown.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new BAD_OPERATION ();
  }

  private static TypeCode typeCode_ = null;
  public static TypeCode type ()
  {
    if (typeCode_ == null)
    {
      // Reached only while no TypeCode is cached, so the ORB is asked for it once per class.
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc (id (), "PingerEx");
    }
    return typeCode_;
  }

  public static String id ()
  {
    return _id;
  }

  public static PingerEx read (InputStream istream)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
    // A nil reference is returned as null rather than wrapped.
    if (obj == null)
      return null;
    try {
      return (PingerEx)obj;
    } catch (ClassCastException ex) {
      // wrap the foreign reference in a stub
      ObjectImpl impl = (ObjectImpl)obj;
      _PingerExStub stub = new _PingerExStub();
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static void write (OutputStream ostream, PingerEx value)
  {
    ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
  }

  public static PingerEx narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
      return (PingerEx)obj;
    } catch (ClassCastException ex) {
      // A foreign reference is wrapped only if it reports the PingerEx id; otherwise the call
      // fails with BAD_PARAM. read performs no such check.
      if (obj._is_a(id()))
      {
        // wrap the foreign reference in a stub
        _PingerExStub stub = new _PingerExStub();
      ObjectImpl impl = (ObjectImpl)obj;
      stub._set_delegate(impl._get_delegate());
      return stub;
      }
      else
        throw new BAD_PARAM ();
    }
  }

}
