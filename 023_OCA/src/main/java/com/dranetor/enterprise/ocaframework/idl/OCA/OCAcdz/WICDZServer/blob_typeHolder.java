/*
 * Wraps a byte array so that blob_type data can travel as an out or inout argument; reading,
 * writing and the type code are all delegated to blob_typeHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

public final class blob_typeHolder implements com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable
{

  /**
   * value is the public field used to hold the 
   * blob_type for this holder.
   */
  public byte[] value;

  public blob_typeHolder ()
  {
  }

  public blob_typeHolder (final byte[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (final com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream input)
    {
     // Replaces the reference in value with whatever blob_typeHelper decodes.
     this.value = blob_typeHelper.read (input);
  }

  public void _write (final com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream output)
    {
     blob_typeHelper.write (output,this.value);
  }

  public com.dranetor.thirdparty.org.omg.CORBA.TypeCode _type()
  {
    return blob_typeHelper.type ();
  }

}
