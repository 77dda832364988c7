/*
 * Client-side proxy for a remote ReportSourceRepository object. Each method either marshals its
 * arguments into a CORBA request and unmarshals the reply, or, when the reference is collocated,
 * calls the servant directly through ReportSourceRepositoryOperations. The static block resolves
 * that operations class once and exposes it as _ob_opsClass, which the local path hands to
 * _servant_preinvoke. Every method loops, so a RemarshalException or a null servant sends control
 * back to the _is_local check. A declared oca_abuse reply is rebuilt and thrown; any other user
 * exception becomes a CORBA UNKNOWN.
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

public class _ReportSourceRepositoryStub extends ObjectImpl implements ReportSourceRepository
{
    /**
     * Single-entry repository id list that _ids reports as the interface this reference supports.
     */
    private static final String[] ids;
    
    public static final Class _ob_opsClass;
    
    static {
        ids = new String[] { "IDL:OCA/OCAcr/ReportSourceRepository:3.0" };
        // Caches the loaded class in reportSourceRepositoryOperationsClass so the lookup happens
        // once; if the class is absent, class initialisation fails with NoClassDefFoundError.
        _ob_opsClass = ((_ReportSourceRepositoryStub.reportSourceRepositoryOperationsClass != null) ? _ReportSourceRepositoryStub.reportSourceRepositoryOperationsClass : (_ReportSourceRepositoryStub.reportSourceRepositoryOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")));
    }
    
    public String[] _ids() {
        return _ReportSourceRepositoryStub.ids;
    }
    
    public void getReportSource(final String rptAlias, final IntHolder accessUser, final ReportSourceHolder reportObject) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            // Remote path; when the ORB reports the target as local, control skips to
            // _servant_preinvoke instead.
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the server's answer
                    // before the out values are read.
                    os = this._request("getReportSource", true);
                    os.write_wstring(rptAlias);
                    is = this._invoke(os);
                    // The out values are read in reply order, the unsigned long into accessUser
                    // first and then the ReportSource into reportObject; swapping the reads would
                    // misparse the stream.
                    accessUser.value = is.read_ulong();
                    reportObject.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHelper.read(is);
                    return;
                }
                catch (RemarshalException ex) {
                    // retry the request
                    continue;
                }
                catch (ApplicationException _ex) {
                    final String _exId = _ex.getId();
                    is = _ex.getInputStream();
                    // oca_abuse is the only user exception this operation declares; its id picks
                    // the helper that reads the exception body from the reply stream.
                    if (_exId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(is);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    // Runs on every exit, including retry and throw; is is still null if the
                    // failure came before any reply.
                    this._releaseReply(is);
                }
            }
            // A null ServantObject means no local servant is usable after all, so the loop goes
            // round and retries the remote path.
            sobj = this._servant_preinvoke("getReportSource", _ReportSourceRepositoryStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        // Collocated call: the same holder objects go straight to the servant, which sets their
        // values in place.
        final ReportSourceRepositoryOperations self = (ReportSourceRepositoryOperations)sobj.servant;
        try {
            self.getReportSource(rptAlias, accessUser, reportObject);
        }
        finally {
            // Must pair with the successful _servant_preinvoke above, even when the servant
            // throws.
            this._servant_postinvoke(sobj);
        }
    }
    
    public ReportSource getOpenReportSource(final int sourceID) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = this._request("getOpenReportSource", true);
                    // sourceID is sent as a CORBA unsigned long; a Java int carries the same 32
                    // bits, so values above Integer.MAX_VALUE appear negative on this side.
                    os.write_ulong(sourceID);
                    is = this._invoke(os);
                    return com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHelper.read(is);
                }
                catch (RemarshalException ex) {
                    // retry the request
                    continue;
                }
                catch (ApplicationException _ex) {
                    final String _exId = _ex.getId();
                    is = _ex.getInputStream();
                    if (_exId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(is);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    this._releaseReply(is);
                }
            }
            sobj = this._servant_preinvoke("getOpenReportSource", _ReportSourceRepositoryStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceRepositoryOperations self = (ReportSourceRepositoryOperations)sobj.servant;
        try {
            return self.getOpenReportSource(sourceID);
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    /**
     * No user exception is declared for free, so every ApplicationException reply is reported as
     * UNKNOWN.
     */
    public void free() {
        ServantObject sobj;
        while (true) {
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = this._request("free", true);
                    is = this._invoke(os);
                    return;
                }
                catch (RemarshalException ex) {
                    // retry the request
                    continue;
                }
                catch (ApplicationException _ex) {
                    final String _exId = _ex.getId();
                    is = _ex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    this._releaseReply(is);
                }
            }
            sobj = this._servant_preinvoke("free", _ReportSourceRepositoryStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceRepositoryOperations self = (ReportSourceRepositoryOperations)sobj.servant;
        try {
            self.free();
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    static Class reportSourceRepositoryOperationsClass;
    
    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can run inside the
     * static initialiser.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
