/*
 * Client-side proxy for a remote ReportSource object. Each method either sends a CORBA request and
 * decodes the reply, or, when the reference is collocated, obtains the servant via
 * _servant_preinvoke and calls it through ReportSourceOperations. The operations class is resolved
 * once in the static block and shared by all methods as _ob_opsClass. Each call sits in a loop: a
 * RemarshalException, or a null servant on the local path, restarts it from the _is_local check.
 * Requests carry arguments in declaration order, and replies give the return value before any out
 * parameter. oca_abuse replies are rethrown as that type; other user exceptions become UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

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

public class _ReportSourceStub extends ObjectImpl implements ReportSource
{
    /**
     * Repository id list returned by _ids, naming the one interface this proxy reports.
     */
    private static final String[] ids;
    
    public static final Class _ob_opsClass;
    
    static {
        ids = new String[] { "IDL:OCA/OCAcr/ReportSource:3.0" };
        // Stores the resolved class in reportSourceOperationsClass so later reads skip
        // classForName; a missing class aborts class initialisation with NoClassDefFoundError.
        _ob_opsClass = ((_ReportSourceStub.reportSourceOperationsClass != null) ? _ReportSourceStub.reportSourceOperationsClass : (_ReportSourceStub.reportSourceOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceOperations")));
    }
    
    public String[] _ids() {
        return _ReportSourceStub.ids;
    }
    
    public void initializeSecure(final int accessUser, final String password, final ReportPageListener pageReceiver) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            // Remote path; a collocated target goes to _servant_preinvoke instead.
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    // Passing true requests a reply, so _invoke blocks until the server answers or
                    // raises an exception.
                    os = this._request("initializeSecure", true);
                    os.write_ulong(accessUser);
                    os.write_wstring(password);
                    // Arguments go out in declaration order: unsigned long user, wide string
                    // password, then the listener marshalled as an object reference by its helper.
                    ReportPageListenerHelper.write(os, pageReceiver);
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
                    // Compares the reply's exception id with the only declared user exception; a
                    // match is decoded from the reply stream and thrown.
                    if (_exId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(is);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    // Called on every exit path; is stays null when the request failed before a
                    // reply arrived.
                    this._releaseReply(is);
                }
            }
            sobj = this._servant_preinvoke("initializeSecure", _ReportSourceStub._ob_opsClass);
            // A null ServantObject means the servant cannot be used locally, so the loop retries
            // the remote path.
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceOperations self = (ReportSourceOperations)sobj.servant;
        try {
            self.initializeSecure(accessUser, password, pageReceiver);
        }
        finally {
            // Releases the servant obtained by _servant_preinvoke, whether or not the call throws.
            this._servant_postinvoke(sobj);
        }
    }
    
    /**
     * Like initializeSecure, but the user goes out as a wide string rather than an unsigned long,
     * and no password is written.
     */
    public void initializeInsecure(final String accessUser, final ReportPageListener pageReceiver) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = this._request("initializeInsecure", true);
                    os.write_wstring(accessUser);
                    ReportPageListenerHelper.write(os, pageReceiver);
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
                    if (_exId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(is);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    this._releaseReply(is);
                }
            }
            sobj = this._servant_preinvoke("initializeInsecure", _ReportSourceStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceOperations self = (ReportSourceOperations)sobj.servant;
        try {
            self.initializeInsecure(accessUser, pageReceiver);
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    public boolean post(final int processParm, final String userParm) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = this._request("post", true);
                    // processParm travels as an unsigned long, so negative Java ints stand for
                    // values above Integer.MAX_VALUE on the wire.
                    os.write_ulong(processParm);
                    os.write_wstring(userParm);
                    is = this._invoke(os);
                    // The only value in the reply is the boolean result.
                    return is.read_boolean();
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
            sobj = this._servant_preinvoke("post", _ReportSourceStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceOperations self = (ReportSourceOperations)sobj.servant;
        try {
            return self.post(processParm, userParm);
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    /**
     * userParm is an out holder: the remote path fills it from the reply, and the local path lets
     * the servant set it directly.
     */
    public boolean postSynchronous(final String processParm, final StringHolder userParm) throws oca_abuse {
        ServantObject sobj;
        while (true) {
            if (!this._is_local()) {
                OutputStream os = null;
                InputStream is = null;
                try {
                    os = this._request("postSynchronous", true);
                    os.write_wstring(processParm);
                    is = this._invoke(os);
                    // The return value precedes out parameters in the reply, so the boolean must
                    // be read before userParm's wide string; reversing the reads would misread
                    // both.
                    final boolean _result = is.read_boolean();
                    userParm.value = is.read_wstring();
                    return _result;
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
                    // Any other user exception id is not part of this operation's contract and is
                    // reported as CORBA UNKNOWN carrying that id.
                    throw new UNKNOWN("Unexpected User Exception: " + _exId);
                }
                finally {
                    this._releaseReply(is);
                }
            }
            sobj = this._servant_preinvoke("postSynchronous", _ReportSourceStub._ob_opsClass);
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceOperations self = (ReportSourceOperations)sobj.servant;
        try {
            return self.postSynchronous(processParm, userParm);
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    /**
     * Declares no user exception, so any ApplicationException reply becomes UNKNOWN.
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
            sobj = this._servant_preinvoke("free", _ReportSourceStub._ob_opsClass);
            // A null result sends the loop back to the _is_local check to retry.
            if (sobj != null) {
                break;
            }
        }
        final ReportSourceOperations self = (ReportSourceOperations)sobj.servant;
        try {
            self.free();
        }
        finally {
            this._servant_postinvoke(sobj);
        }
    }
    
    static Class reportSourceOperationsClass;
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initialiser can call it
     * without a checked exception.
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
