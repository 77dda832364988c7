/*
 * Client-side proxy for a remote report source whose post call returns an id string and a byte
 * sequence. Both methods use one loop: they marshal and invoke remotely, or call the colocated
 * servant between preinvoke and postinvoke. They retry when the ORB asks for a remarshal or
 * supplies no local servant. The static ids and _ob_opsClass fields configure every instance.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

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

public class _BlockingReportSourceStub extends ObjectImpl implements BlockingReportSource {
    /**
     * Lists a single repository id, so this reference reports only its own interface.
     */
    private static final String[] ids;
    
    @Override
    public String[] _ids() {
        return _BlockingReportSourceStub.ids;
    }
    
    /**
     * Sends timeout and dateFormat, then fills both out-holders from the reply, so callers must
     * pass non-null holders. Values already in the holders are never sent.
     */
    @Override
    public void post(final int timeout, final String dateFormat, final StringHolder idStr, final SeqOctetHolder listOfData) throws oca_abuse {
        // Retry on remarshal or when the local servant is unavailable
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("post", true);
                    // The int is written as an unsigned long, so a negative timeout such as -1
                    // goes out as 4294967295.
                    _out_.write_ulong(timeout);
                    _out_.write_wstring(dateFormat);
                    _in_ = this._invoke(_out_);
                    // The id string is read before the byte sequence, matching the order the
                    // server writes them.
                    idStr.value = _in_.read_wstring();
                    listOfData.value = SeqOctetHelper.read(_in_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    if (_id_.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in_);
                    }
                    // Only oca_abuse is declared for post. Any other user exception id is reported
                    // as UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            BlockingReportSourceOperations servant = null;
            // A null ServantObject makes the loop start over and check locality again.
            final ServantObject _so_ = this._servant_preinvoke("post", _BlockingReportSourceStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceOperations)_so_.servant;
            try {
                servant.post(timeout, dateFormat, idStr, listOfData);
            }
            finally {
                // Releases the servant even if post throws, so preinvoke and postinvoke stay
                // paired.
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * No arguments and no reply values: the remote path exists only to complete a round trip.
     */
    @Override
    public void free() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("free", true);
                    _in_ = this._invoke(_out_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    // With no declared user exceptions, every ApplicationException is converted to
                    // UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            BlockingReportSourceOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("free", _BlockingReportSourceStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceOperations)_so_.servant;
            try {
                servant.free();
            }
            finally {
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * The type the colocated servant is checked against and cast to on the local path.
     */
    public static final Class _ob_opsClass;
    
    static {
        ids = new String[] { "IDL:OCA/OCAcr/BlockingReportSource:1.0" };
        _ob_opsClass = BlockingReportSourceOperations.class;
    }
}
