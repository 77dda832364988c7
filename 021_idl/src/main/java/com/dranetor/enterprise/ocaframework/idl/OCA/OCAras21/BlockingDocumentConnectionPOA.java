/*
 * Server-side skeleton for BlockingDocumentConnection. The ORB calls _invoke with an operation
 * name and a request stream. _invoke finds the operation, unmarshals its arguments, calls free or
 * post (both abstract, implemented by a subclass) and marshals the reply. _this turns the servant
 * into a typed object reference through the helper's narrow.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionPOA
  extends Servant
  implements InvokeHandler, BlockingDocumentConnectionOperations
{
  /**
   * Narrows the servant's own object reference to the typed interface through
   * BlockingDocumentConnectionHelper.
   */
  public BlockingDocumentConnection _this()
  {
    return BlockingDocumentConnectionHelper.narrow(super._this_object());
  }
  
  public BlockingDocumentConnection _this(ORB orb)
  {
    return BlockingDocumentConnectionHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Ignores poa and objectId, so every object served by this skeleton reports the same id array.
   */
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }
  
  /**
   * A binary search over the operation names yields an index, and the switch maps that index to a
   * handler. For "free", middle starts at 1; "post" compares greater, so right becomes 1; then
   * middle 0 matches and index is 0. An unknown name leaves index at -1 and raises BAD_OPERATION.
   */
  public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
  {
    // operation names must stay sorted for the binary search below
    String[] arrayOfString = { "free", "post" };
    int right = arrayOfString.length;
    int index = -1;
    int left = 0;
    while (left < right)
    {
      int middle = (left + right) / 2;
      int compare = arrayOfString[middle].compareTo(opName);
      if (compare == 0)
      {
        index = middle;
        break;
      }
      if (compare > 0) {
        right = middle;
      } else {
        left = middle + 1;
      }
    }
    switch (index)
    {
    case 0: 
      return _OB_op_free(in, handler);
    case 1: 
      return _OB_op_post(in, handler);
    }
    throw new BAD_OPERATION();
  }
  
  /**
   * free has no arguments or results, so the request stream is left unread, and an empty reply is
   * created only after free returns.
   */
  private OutputStream _OB_op_free(InputStream in, ResponseHandler handler)
  {
    OutputStream localOutputStream = null;
    free();
    localOutputStream = handler.createReply();
    return localOutputStream;
  }
  
  /**
   * Reads the three in-arguments in the order the client wrote them and passes empty holders for
   * the three out-arguments. The holder values are then written back in that same order.
   */
  private OutputStream _OB_op_post(InputStream in, ResponseHandler handler)
  {
    OutputStream localOutputStream = null;
    try
    {
      String str1 = WireObjectStrHelper.read(in);
      String str2 = in.read_wstring();
      byte[] arrayOfByte = SeqOctetHelper.read(in);
      StringHolder localStringHolder1 = new StringHolder();
      StringHolder localStringHolder2 = new StringHolder();
      SeqOctetHolder localSeqOctetHolder = new SeqOctetHolder();
      post(str1, str2, arrayOfByte, localStringHolder1, localStringHolder2, localSeqOctetHolder);
      localOutputStream = handler.createReply();
      WireObjectStrHelper.write(localOutputStream, localStringHolder1.value);
      localOutputStream.write_wstring(localStringHolder2.value);
      SeqOctetHelper.write(localOutputStream, localSeqOctetHolder.value);
    }
    catch (oca_abuse localoca_abuse)
    {
      // An oca_abuse thrown by post becomes an exception reply that carries it marshalled; any
      // other exception propagates to the ORB.
      localOutputStream = handler.createExceptionReply();
      oca_abuseHelper.write(localOutputStream, localoca_abuse);
    }
    return localOutputStream;
  }
  
  public abstract void free();
  
  /**
   * Implementations must set the value of all three holders, because each one is marshalled after
   * the call returns.
   */
  public abstract void post(String p0, String p1, byte[] p2, StringHolder p3, StringHolder p4, SeqOctetHolder p5)
    throws oca_abuse;
  
  static final String[] _ob_ids_ = { "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0" };
}
