/*
 * Client stub for OCAEvent that reads the timecode and parent attributes either remotely or from a
 * co-located servant. Each getter loops: a remote target gets a "_get_" request whose reply is
 * decoded, while a local one is called directly through the servant that _servant_preinvoke
 * returns. A RemarshalException or a null servant sends the loop round again, so the choice
 * between remote and local is made afresh.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface "OCAEvent".
 */

public class _OCAEventStub
    extends ObjectImpl
    implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAEvent
{
    /**
     * The single repository id this stub reports through _ids; it matches OCAEventHelper.id().
     */
    private static final String[] ids = {
                                    "IDL:img.seagatesoftware.com/OCA/OCAEvent:3.2",
                                };

    public String[] _ids()
    {
        return ids;
    }

    /**
     * Loaded once, when the class is initialised; _servant_preinvoke uses it to require a local
     * servant that implements OCAEventOperations.
     */
    public final static java.lang.Class _ob_opsClass = (_OCAEventStub.ocaEventOperationsClass == null ? (_OCAEventStub.ocaEventOperationsClass = _OCAEventStub.loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAEventOperations")) : _OCAEventStub.ocaEventOperationsClass);
    static java.lang.Class ocaEventOperationsClass;

    // Attributes for the IDL OCAEvent

    // attribute READ timecode
    public int timecode()
    {
      restart:
        while (true) {
            if (!this._is_local()) {
              OutputStream os = null;
              InputStream is = null;
              try {
                // Passing true asks for a reply, since the attribute value comes back in it.
                os = this._request("_get_timecode", true);
                is = this._invoke(os);
                return is.read_long();
              }
              catch (RemarshalException ex) {
                // Retrying from the top repeats the _is_local test, so a retried call may take the
                // local path.
                continue restart;
              }
              catch (ApplicationException ex) {
                String id = ex.getId();
                // No user exceptions are declared for this attribute, so any that arrives is
                // reported as UNKNOWN with its repository id.
                throw new UNKNOWN("Unexpected User Exception: " + id);
              }
              finally {
                // Runs on every exit; is is still null if the request or invoke failed.
                this._releaseReply(is);
              }
            }

            ServantObject so = _servant_preinvoke("timecode", _OCAEventStub._ob_opsClass);
            // A null servant means the local call cannot go ahead, so the loop starts over.
            if (so == null)
              continue restart;
            OCAEventOperations self = (OCAEventOperations) so.servant;
            try {
                return self.timecode();
            }
            finally {
                // Paired with _servant_preinvoke and always run, even when the servant throws.
                _servant_postinvoke(so);
            }
        }
    }

    // attribute READ parent
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAEvent parent()
    {
      restart:
        while (true) {
            if (!this._is_local()) {
              OutputStream os = null;
              InputStream is = null;
              try {
                os = this._request("_get_parent", true);
                is = this._invoke(os);
                // The parent comes back as an object reference and is decoded as an OCAEvent; a
                // null reference gives null.
                return com.dranetor.enterprise.ocaframework.idl.OCA.OCAEventHelper.read(is);
              }
              catch (RemarshalException ex) {
                continue restart;
              }
              catch (ApplicationException ex) {
                String id = ex.getId();
                throw new UNKNOWN("Unexpected User Exception: " + id);
              }
              finally {
                this._releaseReply(is);
              }
            }

            ServantObject so = _servant_preinvoke("parent", _OCAEventStub._ob_opsClass);
            if (so == null)
              continue restart;
            OCAEventOperations self = (OCAEventOperations) so.servant;
            try {
                return self.parent();
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    static java.lang.Class loadClass(String className)
    {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // A missing operations class surfaces as an Error during class initialisation rather
            // than as a checked exception.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

} // _OCAEventStub
