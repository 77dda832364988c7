/*
 * Client proxy for the repository interface. Each method builds and sends a request through the
 * ORB when the object is remote, or calls the servant directly when it is colocated. Both paths
 * sit in an endless loop: a RemarshalException or a null ServantObject just starts the loop again,
 * so a method leaves only by returning or throwing. The result of getBlockingDocumentConnection
 * comes back through its holder argument.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _BlockingDocumentConnectionRepositoryStub extends ObjectImpl
  implements BlockingDocumentConnectionRepository {
  private static final String _ids_list[] = {
    "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0"
  };
  // operations interface, loaded once and cached
  public static final Class _ob_opsClass =
    (_BlockingDocumentConnectionRepositoryStub.operationsClass == null) ?
    (_BlockingDocumentConnectionRepositoryStub.operationsClass = _BlockingDocumentConnectionRepositoryStub.forName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations")) :
    _BlockingDocumentConnectionRepositoryStub.operationsClass;
  /**
   * Has no initializer, so it is still null when _ob_opsClass is set and the forName branch is
   * taken.
   */
  static Class operationsClass;

  public String[] _ids()
  {
    return _ids_list;
  } // _ids

  public void getBlockingDocumentConnection(String objectStr, byte[] mimeInfo, BlockingDocumentConnectionHolder bc) throws oca_abuse {
    for ( ; ; ) {
      if (!_is_local()) {
        OutputStream _out = null;
        InputStream _in = null;
        try {
          // The true flag asks for a reply, which _invoke then returns as _in.
          _out = _request("getBlockingDocumentConnection", true);
          // Write order must match the order the skeleton reads: objectStr, then mimeInfo.
          WireObjectStrHelper.write(_out, objectStr);
          SeqOctetHelper.write(_out, mimeInfo);
          _in = _invoke(_out);
          // bc is set only on success; on any exception the caller's holder is left as it was.
          bc.value = BlockingDocumentConnectionHelper.read(_in);
          return;
        }
        catch (RemarshalException _ex) {
          // retry the request
        }
        catch (ApplicationException _ex) {
          // map the user exception from the reply
          String _id = _ex.getId();
          _in = _ex.getInputStream();
          // oca_abuse is the only declared user exception; any other id becomes UNKNOWN with the
          // id in its message.
          if (_id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(_in);
          }
          else {
            throw new UNKNOWN("Unexpected User Exception: " + _id);
          }
        }
        finally {
          // Runs on return, retry and throw alike; _in is still null if _request or _invoke threw
          // before it was set.
          _releaseReply(_in);
        }
        continue;
      }
      ServantObject so = _servant_preinvoke("getBlockingDocumentConnection", _ob_opsClass);
      // null means no local servant could be used for this call, so the loop starts again and
      // checks _is_local anew.
      if (so == null) {
        continue;
      }
      // Cast the current servant.
      BlockingDocumentConnectionRepositoryOperations self = (BlockingDocumentConnectionRepositoryOperations)so.servant;
      try {
        // Call the method on the local servant.
        self.getBlockingDocumentConnection(objectStr, mimeInfo, bc);
        return;
      }
      finally {
        // Let the ServantManager/Servant clean up.
        _servant_postinvoke(so);
      }
    } // for
  } // getBlockingDocumentConnection

  public void free() {
    for ( ; ; ) {
      if (!_is_local()) {
        OutputStream _out = null;
        InputStream _in = null;
        try {
          // No arguments are sent and no results are read; the reply only marks completion.
          _out = _request("free", true);
          _in = _invoke(_out);
          return;
        }
        catch (RemarshalException _ex) {
          // retry the request
        }
        catch (ApplicationException _ex) {
          // no user exceptions are declared for this operation
          String _id = _ex.getId();
          _in = _ex.getInputStream();
          // free declares no user exceptions, so any id from the reply is reported as UNKNOWN.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply(_in);
        }
        continue;
      }
      ServantObject so = _servant_preinvoke("free", _ob_opsClass);
      if (so == null) {
        continue;
      }
      // Cast the current servant.
      BlockingDocumentConnectionRepositoryOperations self = (BlockingDocumentConnectionRepositoryOperations)so.servant;
      try {
        // Call the method on the local servant.
        self.free();
        return;
      }
      finally {
        // Let the ServantManager/Servant clean up.
        _servant_postinvoke(so);
      }
    } // for
  } // free
  /**
   * Turns the checked ClassNotFoundException into an Error so it can be called from a static field
   * initializer.
   */
  static Class forName(java.lang.String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
