/*
 * Moves ShutdownCallback object references through CORBA streams and Any values, and converts
 * generic references into ShutdownCallback. A reference that is already a ShutdownCallback is
 * returned as it is. Any other ObjectImpl is wrapped in a new _ShutdownCallbackStub that takes
 * over its delegate. read wraps without any check. narrow wraps only after _is_a confirms the
 * repository id, and throws BAD_PARAM otherwise. insert and extract pair the reference with the
 * interface TypeCode that type() creates once from id().
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshaling helper for ShutdownCallback object references, identified by the repository id held in _id.
 */
public final class ShutdownCallbackHelper
{
  /**
   * The repository id behind id(), the cached TypeCode and the _is_a test in narrow.
   */
  private static String  _id = "IDL:OCA/OCAAudit/ShutdownCallback:1.0";

  public static void insert (Any a, ShutdownCallback that)
  {
    OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static ShutdownCallback extract (Any a)
  {
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new BAD_OPERATION ();
  }

  /**
   * Stays null until the first call to type(), which stores the interface TypeCode here for later
   * calls.
   */
  private static TypeCode typeCode_ = null;
  public static TypeCode type ()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc (id (), "ShutdownCallback");
    }
    return typeCode_;
  }

  public static String id ()
  {
    return _id;
  }

  public static ShutdownCallback read (InputStream istream)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
    // A nil object reference is returned as Java null rather than wrapped.
    if (obj == null)
      return null;
    try {
      return (ShutdownCallback)obj;
    } catch (ClassCastException ex) {
      // wrap the foreign reference in a stub
      ObjectImpl impl = (ObjectImpl)obj;
      _ShutdownCallbackStub stub = new _ShutdownCallbackStub();
      // Copying the delegate makes the new stub send its calls through the same ORB binding as the
      // object read from the stream.
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static void write (OutputStream ostream, ShutdownCallback value)
  {
    // The reference is written unchecked; any ShutdownCallback, stub or local, goes out as a
    // generic object reference.
    ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
  }

  public static ShutdownCallback narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
      return (ShutdownCallback)obj;
    } catch (ClassCastException ex) {
      // The cast has failed, so the object's own _is_a answer decides between a stub and
      // BAD_PARAM.
      if (obj._is_a(id()))
      {
        // wrap the foreign reference in a stub
        _ShutdownCallbackStub stub = new _ShutdownCallbackStub();
      ObjectImpl impl = (ObjectImpl)obj;
      stub._set_delegate(impl._get_delegate());
      return stub;
      }
      else
        throw new BAD_PARAM ();
    }
  }

}
