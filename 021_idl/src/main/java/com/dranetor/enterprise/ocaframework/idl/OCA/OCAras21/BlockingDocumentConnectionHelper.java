/*
 * Moves BlockingDocumentConnection references through CORBA streams and Any values, and narrows
 * generic references to this interface. read and narrow return a reference as is when it already
 * implements the interface. Otherwise they wrap its delegate in a new
 * _BlockingDocumentConnectionStub. insert, extract and type all use one interface TypeCode, built
 * lazily.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlockingDocumentConnectionHelper
{
  /**
   * Null until type() first runs, then reused.
   */
  private static TypeCode typeCode_;
  
  public BlockingDocumentConnectionHelper() {}
  
  /**
   * The reference is marshalled into the Any's stream and read back with the interface TypeCode,
   * so the Any holds both the value and its type.
   */
  public static void insert(Any any, BlockingDocumentConnection value)
  {
    OutputStream localOutputStream = any.create_output_stream();
    write(localOutputStream, value);
    any.read_value(localOutputStream.create_input_stream(), type());
  }
  
  public static BlockingDocumentConnection extract(Any any)
  {
    // An Any whose TypeCode is not equivalent to this interface's raises BAD_OPERATION instead of
    // being read.
    if (any.type().equivalent(type())) {
      return read(any.create_input_stream());
    }
    throw new BAD_OPERATION();
  }
  
  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      // The no-argument ORB.init() returns the singleton ORB, which is enough to create a
      // TypeCode.
      ORB localORB = ORB.init();
      typeCode_ = localORB.create_interface_tc(id(), "BlockingDocumentConnection");
    }
    return typeCode_;
  }
  
  public static String id()
  {
    return "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0";
  }
  
  public static BlockingDocumentConnection read(InputStream in)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object localObject = in.read_Object();
    if (localObject == null) {
      return null;
    }
    try
    {
      // A reference that already implements the interface is returned unchanged.
      return (BlockingDocumentConnection)localObject;
    }
    catch (ClassCastException localClassCastException)
    {
      // Otherwise the generic reference's delegate is shared with a new stub; unlike narrow, no
      // _is_a check is made here.
      ObjectImpl localObjectImpl = (ObjectImpl)localObject;
      _BlockingDocumentConnectionStub local_BlockingDocumentConnectionStub = new _BlockingDocumentConnectionStub();
      local_BlockingDocumentConnectionStub._set_delegate(localObjectImpl._get_delegate());
      return local_BlockingDocumentConnectionStub;
    }
  }
  
  public static void write(OutputStream out, BlockingDocumentConnection value)
  {
    out.write_Object(value);
  }
  
  public static BlockingDocumentConnection narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj != null)
    {
      try
      {
        return (BlockingDocumentConnection)obj;
      }
      catch (ClassCastException localClassCastException)
      {
        // _is_a may contact the remote object to check the repository id; a mismatch raises
        // BAD_PARAM, while a null argument simply yields null.
        if (obj._is_a(id()))
        {
          _BlockingDocumentConnectionStub local_BlockingDocumentConnectionStub = new _BlockingDocumentConnectionStub();
          ObjectImpl localObjectImpl = (ObjectImpl)obj;
          local_BlockingDocumentConnectionStub._set_delegate(localObjectImpl._get_delegate());
          return local_BlockingDocumentConnectionStub;
        }
        throw new BAD_PARAM();
      }
    }
    return null;
  }
}
