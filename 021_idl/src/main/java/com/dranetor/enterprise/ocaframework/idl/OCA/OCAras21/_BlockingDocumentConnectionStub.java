/*
 * Client proxy for a single connection object. post sends a string, a wide-string mark and an
 * octet sequence, and returns three results through holders; free sends nothing and returns
 * nothing. Each call loops until it succeeds or throws: remote calls are remarshalled and sent
 * again on RemarshalException, and colocated calls go straight to the servant between
 * _servant_preinvoke and _servant_postinvoke.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _BlockingDocumentConnectionStub extends ObjectImpl
  implements BlockingDocumentConnection {
  private static final String _ids_list[] = {
    "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"
  };
  // operations interface, loaded once and cached
  public static final Class _ob_opsClass =
    (_BlockingDocumentConnectionStub.operationsClass == null) ?
    (_BlockingDocumentConnectionStub.operationsClass = _BlockingDocumentConnectionStub.forName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionOperations")) :
    _BlockingDocumentConnectionStub.operationsClass;
  static Class operationsClass;

  public String[] _ids()
  {
    return _ids_list;
  } // _ids

  /**
   * All three holders must be non-null. They are filled only when the call succeeds, and on the
   * remote path their values come from the reply in the order the request was written.
   */
  public void post(String objectStr, String newMark, byte[] mimeInfo, StringHolder ret_objectStr, StringHolder ret_newMark, SeqOctetHolder ret_mimeInfo) throws oca_abuse {
    for ( ; ; ) {
      if (!_is_local()) {
        OutputStream _out = null;
        InputStream _in = null;
        try {
          _out = _request("post", true);
          WireObjectStrHelper.write(_out, objectStr);
          // newMark goes as a wide string, unlike objectStr, which uses its own helper.
          _out.write_wstring(newMark);
          SeqOctetHelper.write(_out, mimeInfo);
          _in = _invoke(_out);
          // Results are read in the same order as the arguments were sent: object string, mark,
          // octet sequence.
          ret_objectStr.value = WireObjectStrHelper.read(_in);
          ret_newMark.value = _in.read_wstring();
          ret_mimeInfo.value = SeqOctetHelper.read(_in);
          return;
        }
        catch (RemarshalException _ex) {
          // retry the request
        }
        catch (ApplicationException _ex) {
          // map the user exception from the reply
          String _id = _ex.getId();
          _in = _ex.getInputStream();
          if (_id.equals(oca_abuseHelper.id())) {
            // The reply stream holds the marshalled oca_abuse, which is rebuilt and thrown to the
            // caller.
            throw oca_abuseHelper.read(_in);
          }
          else {
            throw new UNKNOWN("Unexpected User Exception: " + _id);
          }
        }
        finally {
          _releaseReply(_in);
        }
        continue;
      }
      // The operations class lets the ORB hand back a servant usable through
      // BlockingDocumentConnectionOperations.
      ServantObject so = _servant_preinvoke("post", _ob_opsClass);
      if (so == null) {
        // No local servant this time, so the loop tries again from the _is_local check.
        continue;
      }
      // Cast the current servant.
      BlockingDocumentConnectionOperations self = (BlockingDocumentConnectionOperations)so.servant;
      try {
        // Call the method on the local servant.
        self.post(objectStr, newMark, mimeInfo, ret_objectStr, ret_newMark, ret_mimeInfo);
        return;
      }
      finally {
        // Let the ServantManager/Servant clean up.
        _servant_postinvoke(so);
      }
    } // for
  } // post

  /**
   * The reply only confirms completion, and any user exception id is reported as UNKNOWN.
   */
  public void free() {
    for ( ; ; ) {
      if (!_is_local()) {
        OutputStream _out = null;
        InputStream _in = null;
        try {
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
      BlockingDocumentConnectionOperations self = (BlockingDocumentConnectionOperations)so.servant;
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
   * Used only by the _ob_opsClass initializer; it turns a missing class into NoClassDefFoundError.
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
