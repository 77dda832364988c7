/*
 * Client-side proxy for the AuditQ queries: each of its four query methods loops until it either
 * completes a remote call or reaches a colocated servant. On the remote path it writes the in
 * arguments into a request, invokes it, and reads the out arguments back into the caller's holders
 * in reply order; on the local path it hands the same arguments and holders to the servant. No
 * operation here checks for a declared user exception, so any ApplicationException is turned into
 * UNKNOWN carrying its repository id.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface AuditQ. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _AuditQStub extends ObjectImpl implements AuditQ
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAAuditQ/AuditQ:1.0" };

    /**
     * Returns the shared static array, not a copy, so a caller that changes it changes it for
     * every stub of this class.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    /**
     * Expected type handed to _servant_preinvoke on the colocated path; the servant it returns is
     * then cast to this interface.
     */
    public static final Class _ob_opsClass = AuditQOperations.class;

    /**
     * Fills reportCount and errorLogID for the period from st to end; both holders must be
     * non-null because the remote path assigns their value fields directly.
     */
    public void numActiveReports(com.dranetor.enterprise.ocaframework.idl.OCA.dateTime st, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime end, com.dranetor.thirdparty.org.omg.CORBA.IntHolder reportCount, com.dranetor.thirdparty.org.omg.CORBA.StringHolder errorLogID)
    {
        // Each pass either returns or throws, or retries: a RemarshalException and a missing
        // colocated servant both start the next pass.
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("numActiveReports", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, st);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, end);
                    // The reply is read in the order of the out parameters: the count as a long,
                    // then the error log id as a wide string.
                    _input = _invoke(_output);
                    reportCount.value = _input.read_long();
                    errorLogID.value = _input.read_wstring();
                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    // The reply stream is kept in _input so the finally block releases it even
                    // though the exception is rethrown as UNKNOWN.
                    _input = _exception.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs on every exit from the try, including the retry path; _input is still
                    // null if the failure came before _invoke returned.
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("numActiveReports", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            // The servant fills the holders itself, so nothing is marshalled on this path.
            AuditQOperations _self = (AuditQOperations) _so.servant;
            try {
                _self.numActiveReports(st, end, reportCount, errorLogID);
                return;
            } finally {
                // Paired with _servant_preinvoke and run even if the servant throws.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends n as a long, the date range, and qualifyingClassName as a wide string; the results
     * come back as a details array in activeReports and a wide string in errorLogID.
     */
    public void topNActiveReports(int n, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime st, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime end, String qualifyingClassName, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder activeReports, com.dranetor.thirdparty.org.omg.CORBA.StringHolder errorLogID)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("topNActiveReports", true);
                    _output.write_long(n);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, st);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, end);
                    _output.write_wstring(qualifyingClassName);
                    _input = _invoke(_output);
                    // The sequence helper reads the element count and then each details record, so
                    // activeReports.value is replaced by a new array, empty if the server sent a
                    // count of 0.
                    activeReports.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHelper.read(_input);
                    errorLogID.value = _input.read_wstring();
                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    // Any user exception id, known or not, ends up here, since this operation
                    // checks for none before throwing.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("topNActiveReports", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            AuditQOperations _self = (AuditQOperations) _so.servant;
            try {
                // The arguments and holders go to the servant unchanged, and whatever it stores in
                // the holders is what the caller sees.
                _self.topNActiveReports(n, st, end, qualifyingClassName, activeReports, errorLogID);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Same shape as topNActiveReports but with no class-name argument; the users list comes back
     * through activeUsers.
     */
    public void topNActiveUsers(int n, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime st, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime end, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder activeUsers, com.dranetor.thirdparty.org.omg.CORBA.StringHolder errorLogID)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("topNActiveUsers", true);
                    _output.write_long(n);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, st);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, end);
                    _input = _invoke(_output);
                    // Reading order must match what the server writes: the users sequence first,
                    // then the error log id.
                    activeUsers.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHelper.read(_input);
                    errorLogID.value = _input.read_wstring();
                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            // Reached only when _is_local() was true at the top of this pass.
            ServantObject _so = _servant_preinvoke("topNActiveUsers", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            AuditQOperations _self = (AuditQOperations) _so.servant;
            try {
                _self.topNActiveUsers(n, st, end, activeUsers, errorLogID);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * The only query here whose in arguments include a sequence: reportClasses goes out through
     * TopReportTypesSeqHelper as a count and wide strings, so it must not be null.
     */
    public void topNReportsCreatedByType(String[] reportClasses, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime st, com.dranetor.enterprise.ocaframework.idl.OCA.dateTime end, String userNameFilter, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder reportsList, com.dranetor.thirdparty.org.omg.CORBA.StringHolder errorLogID)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("topNReportsCreatedByType", true);
                    // Two class names, for example, go out as the count 2 followed by the two wide
                    // strings, ahead of the date range.
                    com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.TopReportTypesSeqHelper.write(_output, reportClasses);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, st);
                    com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper.write(_output, end);
                    _output.write_wstring(userNameFilter);
                    _input = _invoke(_output);
                    // The created-by-type details array replaces reportsList.value and is followed
                    // on the reply by the error log id.
                    reportsList.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHelper.read(_input);
                    errorLogID.value = _input.read_wstring();
                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    // UNKNOWN replaces the user exception, so callers see only a system exception
                    // carrying the id in its message.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("topNReportsCreatedByType", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            AuditQOperations _self = (AuditQOperations) _so.servant;
            try {
                _self.topNReportsCreatedByType(reportClasses, st, end, userNameFilter, reportsList, errorLogID);
                return;
            } finally {
                // Always run after the servant call, even one that throws.
                _servant_postinvoke(_so);
            }
        }
    }
}
