/*
 * Client stub for the Pinger interface, whose only operation Ping sends a 32-bit timeout. The
 * method loops until it succeeds or throws: for a remote target it sends a request without waiting
 * for a reply, and for a co-located one it calls the PingerOperations servant directly. Retries
 * follow a RemarshalException or a failed local preinvoke.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface "Pinger".
 */

public class _PingerStub
    extends ObjectImpl
    implements com.dranetor.enterprise.ocaframework.idl.Pinger
{
    private static final String[] ids = {
                                    "IDL:Pinger:1.0",
                                };

    public String[] _ids()
    {
        return ids;
    }

    /**
     * Set during class initialisation by loadClass and given to _servant_preinvoke to check the
     * local servant's type.
     */
    public final static java.lang.Class _ob_opsClass = (_PingerStub.pingerOperationsClass == null ? (_PingerStub.pingerOperationsClass = _PingerStub.loadClass("com.dranetor.enterprise.ocaframework.idl.PingerOperations")) : _PingerStub.pingerOperationsClass);
    static java.lang.Class pingerOperationsClass;

    // Operations for the IDL interface Pinger

    public void Ping(int timeout)
    {
      restart:
        while (true) {
            if (!this._is_local()) {
              OutputStream os = null;
              InputStream is = null;
              try {
                // false marks the call as one that expects no reply, so nothing is read back.
                os = this._request("Ping", false);
                // The timeout travels as an IDL long; for example 30 is sent as the 32-bit value
                // 30.
                os.write_long(timeout);
                is = this._invoke(os);
                return;
              }
              catch (RemarshalException ex) {
                continue restart;
              }
              catch (ApplicationException ex) {
                String id = ex.getId();
                is = ex.getInputStream();
                throw new UNKNOWN("Unexpected User Exception: " + id);
              }
              finally {
                this._releaseReply(is);
              }
            }

            ServantObject so = _servant_preinvoke("Ping", _PingerStub._ob_opsClass);
            // Without a usable servant the loop tries again and may switch to the remote path.
            if (so == null)
              continue restart;
            PingerOperations self = (PingerOperations) so.servant;
            try {
                self.Ping(timeout);
            }
            finally {
                _servant_postinvoke(so);
            }
            // Ping returns nothing, so after the local call the loop is left with break rather
            // than return.
            break;
        }
    }

    static java.lang.Class loadClass(String className)
    {
        try {
            // Class.forName needs the fully qualified name given in _ob_opsClass.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

} // _PingerStub
