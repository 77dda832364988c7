/*
 * Moves Components object references between CORBA streams and Any values, and narrows plain
 * object references to Components. insert and extract go through write and read. The TypeCode from
 * type() tags and checks each Any; it is built once from id() and kept in a static field. read and
 * narrow return a reference that already implements Components unchanged, and otherwise copy its
 * delegate into a new _ComponentsStub.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ComponentsHelper
{
  private static String  _id = "IDL:Components:1.0";

  public static void insert (Any a, Components that)
  {
    OutputStream out = a.create_output_stream ();
    // The value is marshalled into a scratch stream, then read back into the Any under the
    // Components TypeCode, so a later extract finds a matching type.
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static Components extract (Any a)
  {
    // An Any whose TypeCode is not equivalent, such as one holding a Pinger reference, fails with
    // BAD_OPERATION and is never read.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new BAD_OPERATION ();
  }

  private static TypeCode typeCode_ = null;
  public static TypeCode type ()
  {
    if (typeCode_ == null)
    {
      // Runs on the first call only and takes the ORB from ORBHelper; later calls return the
      // cached instance.
      ORB orb = ORBHelper.init();
      typeCode_ = orb.create_interface_tc (id (), "Components");
    }
    return typeCode_;
  }

  public static String id ()
  {
    return _id;
  }

  public static Components read (InputStream istream)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
    // A nil reference on the stream comes back as null, not as a stub.
    if (obj == null)
      return null;
    try {
      return (Components)obj;
    } catch (ClassCastException ex) {
      // wrap the foreign reference in a stub
      ObjectImpl impl = (ObjectImpl)obj;
      // Copying the delegate gives the new stub the same target as the reference read from the
      // stream.
      _ComponentsStub stub = new _ComponentsStub();
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static void write (OutputStream ostream, Components value)
  {
    ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
  }

  public static Components narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
      return (Components)obj;
    } catch (ClassCastException ex) {
      // Unlike read, narrow wraps a foreign reference only after it confirms the Components
      // repository id; anything else raises BAD_PARAM.
      if (obj._is_a(id()))
      {
        // wrap the foreign reference in a stub
        _ComponentsStub stub = new _ComponentsStub();
      ObjectImpl impl = (ObjectImpl)obj;
      stub._set_delegate(impl._get_delegate());
      return stub;
      }
      else
        throw new BAD_PARAM ();
    }
  }

}
