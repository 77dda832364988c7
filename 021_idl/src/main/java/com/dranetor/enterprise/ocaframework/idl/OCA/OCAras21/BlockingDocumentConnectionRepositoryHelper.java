/*
 * Marshalling helper for BlockingDocumentConnectionRepository references. write and read move them
 * through CORBA streams, and insert and extract wrap them in an Any tagged with the interface
 * TypeCode. narrow converts a generic object reference to this interface. When a reference does
 * not already implement the interface, read and narrow build a
 * _BlockingDocumentConnectionRepositoryStub around the same ORB delegate.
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

public final class BlockingDocumentConnectionRepositoryHelper
{
  /**
   * The cached interface TypeCode, null until type() first runs.
   */
  private static TypeCode typeCode_;
  
  public BlockingDocumentConnectionRepositoryHelper() {}
  
  /**
   * The Any is filled by a round trip: the reference is marshalled, then read_value loads it back
   * together with type().
   */
  public static void insert(Any any, BlockingDocumentConnectionRepository value)
  {
    OutputStream localOutputStream = any.create_output_stream();
    write(localOutputStream, value);
    any.read_value(localOutputStream.create_input_stream(), type());
  }
  
  public static BlockingDocumentConnectionRepository extract(Any any)
  {
    // Only an Any carrying this interface's TypeCode is read; anything else raises BAD_OPERATION.
    if (any.type().equivalent(type())) {
      return read(any.create_input_stream());
    }
    throw new BAD_OPERATION();
  }
  
  public static TypeCode type()
  {
    // Created from id() and the interface name on first use only.
    if (typeCode_ == null)
    {
      ORB localORB = ORB.init();
      typeCode_ = localORB.create_interface_tc(id(), "BlockingDocumentConnectionRepository");
    }
    return typeCode_;
  }
  
  public static String id()
  {
    return "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0";
  }
  
  public static BlockingDocumentConnectionRepository read(InputStream in)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object localObject = in.read_Object();
    // A null object reference on the wire yields null rather than a stub.
    if (localObject == null) {
      return null;
    }
    try
    {
      return (BlockingDocumentConnectionRepository)localObject;
    }
    catch (ClassCastException localClassCastException)
    {
      // Reached when the unmarshalled reference does not implement the interface; its delegate
      // moves into a typed stub without asking the remote side for its type.
      ObjectImpl localObjectImpl = (ObjectImpl)localObject;
      _BlockingDocumentConnectionRepositoryStub local_BlockingDocumentConnectionRepositoryStub = new _BlockingDocumentConnectionRepositoryStub();
      local_BlockingDocumentConnectionRepositoryStub._set_delegate(localObjectImpl._get_delegate());
      return local_BlockingDocumentConnectionRepositoryStub;
    }
  }
  
  public static void write(OutputStream out, BlockingDocumentConnectionRepository value)
  {
    // Marshals the object reference, not the state of the object it refers to.
    out.write_Object(value);
  }
  
  public static BlockingDocumentConnectionRepository narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj != null)
    {
      try
      {
        return (BlockingDocumentConnectionRepository)obj;
      }
      catch (ClassCastException localClassCastException)
      {
        // A reference is wrapped only if _is_a confirms the repository id, which may need a remote
        // call; a mismatch raises BAD_PARAM.
        if (obj._is_a(id()))
        {
          _BlockingDocumentConnectionRepositoryStub local_BlockingDocumentConnectionRepositoryStub = new _BlockingDocumentConnectionRepositoryStub();
          ObjectImpl localObjectImpl = (ObjectImpl)obj;
          local_BlockingDocumentConnectionRepositoryStub._set_delegate(localObjectImpl._get_delegate());
          return local_BlockingDocumentConnectionRepositoryStub;
        }
        throw new BAD_PARAM();
      }
    }
    return null;
  }
}
