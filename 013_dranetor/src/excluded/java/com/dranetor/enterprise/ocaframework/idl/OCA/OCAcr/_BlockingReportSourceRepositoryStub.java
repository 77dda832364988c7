/*
 * Client-side proxy for a remote repository that looks up report sources by name or by node id.
 * Each method runs the same retry loop. When the reference is remote, it marshals the arguments
 * into a request, reads out-values or the result from the reply, and maps a reply exception to
 * either oca_abuse or UNKNOWN. When the reference is colocated, it calls the servant directly
 * between _servant_preinvoke and _servant_postinvoke. The static ids and _ob_opsClass fields are
 * shared by every instance and give the reported type ids and the servant type expected on the
 * local path.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Inherits its delegate plumbing from ObjectImpl, so the ORB must have set a delegate on an
 * instance before any method here runs.
 */
public class _BlockingReportSourceRepositoryStub extends ObjectImpl implements BlockingReportSourceRepository {
    /**
     * Holds the repository ids of the types this reference reports to the ORB: its own interface
     * first, then ReportSourceRepository.
     */
    private static final String[] ids;
    
    @Override
    public String[] _ids() {
        return _BlockingReportSourceRepositoryStub.ids;
    }
    
    /**
     * Sends reportName as a wide string and fills foundReportSource.value from the reply, so the
     * caller must pass a non-null holder. The previous holder value is never sent.
     */
    @Override
    public void getBlockingReportSource(final String reportName, final BlockingReportSourceHolder foundReportSource) throws oca_abuse {
        // Retry on remarshal or when the local servant is unavailable
        while (true) {
            // The locality check is repeated on every pass, so a reference that changes between
            // remote and colocated after a retry takes the matching path.
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    // Passing true asks for a reply, so _invoke below waits for the server's
                    // answer rather than sending one-way.
                    _out_ = this._request("getBlockingReportSource", true);
                    _out_.write_wstring(reportName);
                    _in_ = this._invoke(_out_);
                    // The reply is read in the same order the server writes it, and a mismatch
                    // would misread the stream.
                    foundReportSource.value = BlockingReportSourceHelper.read(_in_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    // The ORB reports a declared user exception as an ApplicationException that
                    // carries its repository id and a stream positioned at the exception body.
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    if (_id_.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in_);
                    }
                    // Any user exception id this operation does not declare is turned into a CORBA
                    // system exception, so callers only see oca_abuse as a checked failure.
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    // Runs on return, throw and remarshal alike, so every reply stream is handed
                    // back. _in_ is still null when the failure happened before a reply arrived.
                    this._releaseReply(_in_);
                }
                // Reached only after a RemarshalException, because every other path in the try
                // returns or throws. The request is then rebuilt from scratch.
                continue;
            }
            BlockingReportSourceRepositoryOperations servant = null;
            // Asks the ORB for the colocated servant, checked against the operations interface in
            // _ob_opsClass. The cast below relies on that type.
            final ServantObject _so_ = this._servant_preinvoke("getBlockingReportSource", _BlockingReportSourceRepositoryStub._ob_opsClass);
            // A null result sends control back to the top of the loop, where the locality check is
            // made again.
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceRepositoryOperations)_so_.servant;
            try {
                servant.getBlockingReportSource(reportName, foundReportSource);
            }
            finally {
                // Always paired with the preinvoke call, even when the servant throws oca_abuse.
                // That exception reaches the caller unmarshalled.
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * Fills two out-holders from one reply: the node id first, then the report source.
     */
    @Override
    public void getReportSource(final String reportName, final IntHolder nodeID, final ReportSourceHolder foundReportSource) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("getReportSource", true);
                    _out_.write_wstring(reportName);
                    _in_ = this._invoke(_out_);
                    // An IDL unsigned long is read into a signed Java int, so a wire value of
                    // 4294967295 arrives as -1.
                    nodeID.value = _in_.read_ulong();
                    foundReportSource.value = ReportSourceHelper.read(_in_);
                    return;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    if (_id_.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in_);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            BlockingReportSourceRepositoryOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("getReportSource", _BlockingReportSourceRepositoryStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceRepositoryOperations)_so_.servant;
            try {
                servant.getReportSource(reportName, nodeID, foundReportSource);
            }
            finally {
                this._servant_postinvoke(_so_);
            }
            return;
        }
    }
    
    /**
     * Sends nodeID as an unsigned long and returns the unmarshalled ReportSource rather than
     * filling a holder.
     */
    @Override
    public ReportSource getOpenReportSource(final int nodeID) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream _out_ = null;
                InputStream _in_ = null;
                try {
                    _out_ = this._request("getOpenReportSource", true);
                    _out_.write_ulong(nodeID);
                    _in_ = this._invoke(_out_);
                    final ReportSource _result = ReportSourceHelper.read(_in_);
                    return _result;
                }
                catch (ApplicationException _ex_) {
                    final String _id_ = _ex_.getId();
                    _in_ = _ex_.getInputStream();
                    if (_id_.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in_);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            BlockingReportSourceRepositoryOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("getOpenReportSource", _BlockingReportSourceRepositoryStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceRepositoryOperations)_so_.servant;
            try {
                // Returning inside the try still runs the finally first, so the servant is
                // released before the result reaches the caller.
                return servant.getOpenReportSource(nodeID);
            }
            finally {
                this._servant_postinvoke(_so_);
            }
        }
    }
    
    /**
     * Takes no arguments and returns nothing. The remote path only sends the request and waits for
     * the empty reply.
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
                    // free declares no user exceptions, so any ApplicationException, whatever its
                    // id, becomes UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + _id_);
                }
                catch (RemarshalException ex) {}
                finally {
                    this._releaseReply(_in_);
                }
                continue;
            }
            BlockingReportSourceRepositoryOperations servant = null;
            final ServantObject _so_ = this._servant_preinvoke("free", _BlockingReportSourceRepositoryStub._ob_opsClass);
            if (_so_ == null) {
                continue;
            }
            servant = (BlockingReportSourceRepositoryOperations)_so_.servant;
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
     * The servant on the local path must implement this interface, because preinvoke is given it
     * and the servant is cast to it.
     */
    public static final Class _ob_opsClass;
    
    static {
        // Set once when the class loads, before any instance can answer _ids.
        ids = new String[] { "IDL:OCA/OCAcr/BlockingReportSourceRepository:1.0", "IDL:OCA/OCAcr/ReportSourceRepository:3.0" };
        _ob_opsClass = BlockingReportSourceRepositoryOperations.class;
    }
}
