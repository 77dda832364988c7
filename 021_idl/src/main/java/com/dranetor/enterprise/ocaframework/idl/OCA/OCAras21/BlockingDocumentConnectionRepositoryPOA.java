/*
 * Server-side dispatch for the repository interface: a CORBA servant that takes an incoming
 * request by operation name, reads its arguments from the request stream, calls the abstract
 * method a subclass implements, and writes the reply. _invoke finds the name in a sorted table and
 * hands off to one private op method per operation, raising BAD_OPERATION for any unknown name. An
 * oca_abuse thrown by the implementation is written as an exception reply and is not thrown on to
 * the ORB.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionRepositoryPOA extends Servant
  implements InvokeHandler, BlockingDocumentConnectionRepositoryOperations
{
  /**
   * Repository id reported by _all_interfaces, whatever POA or object id is passed.
   */
  static final String[] _ob_ids_ = {
    "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0"
  };

  public BlockingDocumentConnectionRepository _this()
  {
    return BlockingDocumentConnectionRepositoryHelper.narrow(super._this_object());
  }
  public BlockingDocumentConnectionRepository _this(ORB orb)
  {
    return BlockingDocumentConnectionRepositoryHelper.narrow(super._this_object(orb));
  }
  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    return _ob_ids_;
  } // _all_interfaces
  public OutputStream _invoke(String method, InputStream _in, ResponseHandler rh)
  {
    // sorted, searched by binary search
    String[] methodLookupTable = {
      "free",
      "getBlockingDocumentConnection"
    };
    // Binary search over the half-open range [first, last); for "free": midst=1,
    // "getBlockingDocumentConnection".compareTo("free") > 0 so last=1, then midst=0 matches and
    // index=0. The table must stay ordered by String.compareTo and the switch cases must match its
    // positions.
    int first = 0;
    int last  = methodLookupTable.length;
    int midst = -1;
    int index = -1;
    for ( ; first < last; ) {
      midst = (first + last) / 2;
      int status = methodLookupTable[midst].compareTo(method);
      if (status == 0) {
        index = midst;
        break;
      }
      else if (status > 0) {
        last = midst;
      }
      else {
        first = midst + 1;
      }
    } // for
    // index is still -1 when no entry matched, which falls to default.
    switch (index) {
      case 0: // free
        return opFree(_in, rh);
      case 1: // getBlockingDocumentConnection
        return opGetBlockingDocumentConnection(_in, rh);
      default:
        throw new BAD_OPERATION();
    }
  } // _invoke

  private OutputStream opFree(InputStream _in, ResponseHandler rh)
  {
    OutputStream _out = null;
    free();
    // The reply is created only after free() returns and carries no values.
    _out = rh.createReply();
    return _out;
  } // opFree
  private OutputStream opGetBlockingDocumentConnection(InputStream _in, ResponseHandler rh)
  {
    OutputStream _out = null;
    try {
      // Arguments are read in the order the client stub writes them: objectStr, then mimeInfo.
      String objectStr = WireObjectStrHelper.read(_in);
      byte[] mimeInfo = SeqOctetHelper.read(_in);
      BlockingDocumentConnectionHolder bc = new BlockingDocumentConnectionHolder();
      getBlockingDocumentConnection(objectStr, mimeInfo, bc);
      // createReply comes after the call succeeds, so a thrown oca_abuse can still pick the
      // exception reply instead.
      _out = rh.createReply();
      BlockingDocumentConnectionHelper.write(_out, bc.value);
    }
    catch (oca_abuse _ex) {
      _out = rh.createExceptionReply();
      oca_abuseHelper.write(_out, _ex);
    }
    return _out;
  } // opGetBlockingDocumentConnection

  public abstract void free();

  public abstract void getBlockingDocumentConnection(String objectStr, byte[] mimeInfo, BlockingDocumentConnectionHolder bc)
    throws oca_abuse;
}
