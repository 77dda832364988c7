/*
 * Client-side proxy for a listener that receives report pages pushed one at a time, plus timeout
 * and free notifications. Each method marshals its arguments into a request that expects a reply,
 * or calls a colocated servant between preinvoke and postinvoke. Each retries when the ORB signals
 * a remarshal or offers no local servant. None of these operations declares a user exception, so
 * any ApplicationException surfaces as UNKNOWN. The static ids and _ob_opsClass fields are shared
 * configuration.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ReportPageListenerStub extends ObjectImpl implements ReportPageListener {
    /**
     * Names the single interface id this reference reports to the ORB.
     */
    private static final String[] ids;
    
    @Override
    public String[] _ids() {
        return _ReportPageListenerStub.ids;
    }
    
    /**
     * Sends one page: its number, a content-type wide string and the raw bytes. The call still
     * waits for a reply before returning.
     */
    @Override
    public void pushData(final int pageNumber, final String contentType, final byte[] pageContent) {
        // Retry on remarshal or when the local servant is unavailable
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("pushData", true);
                    // pageNumber is written as a signed long, unlike the unsigned node ids and
                    // timeouts used by the other stubs, so negative numbers keep their sign.
                    _out_.write_long(pageNumber);
                    _out_.write_wstring(contentType);
                    // The byte array is written as an IDL octet sequence, with its length followed
                    // by the bytes.
                    SeqOctetHelper.write(_out_, pageContent);
                    // The reply carries no values and is kept only so the finally block can
                    // release it.
                    _in_ = this._invoke(_out_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    // No user exceptions are declared, so any exception id reported by the server
                    // becomes UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            ReportPageListenerOperations servant = null;
            // Asks for the colocated servant typed by _ob_opsClass. When it is null, the loop
            // checks locality again.
            final ServantObject _so_ = this._servant_preinvoke("pushData", _ReportPageListenerStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (ReportPageListenerOperations)_so_.servant;
            try {
                // On the local path the byte array object itself is handed to the servant, not a
                // marshalled copy.
                servant.pushData(pageNumber, contentType, pageContent);
            }
            finally {
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * Carries no arguments or results. It follows the same remote-or-local retry pattern as
     * pushData.
     */
    @Override
    public void timeout() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("timeout", true);
                    _in_ = this._invoke(_out_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            ReportPageListenerOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("timeout", _ReportPageListenerStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (ReportPageListenerOperations)_so_.servant;
            try {
                servant.timeout();
            }
            finally {
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * Same empty round trip as timeout, under the operation name free.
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
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            ReportPageListenerOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("free", _ReportPageListenerStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (ReportPageListenerOperations)_so_.servant;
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
     * The operations interface the colocated servant is cast to.
     */
    public static final Class _ob_opsClass;
    
    static {
        ids = new String[] { "IDL:OCA/OCAcr/ReportPageListener:3.0" };
        _ob_opsClass = ReportPageListenerOperations.class;
    }
}
