/*
 * Client-side proxy for a remote rights-checking object. Each operation either marshals its
 * arguments into a request, invokes it through the ORB and unmarshals a STATUS integer plus any
 * out or inout values, or, when the reference is collocated, calls the local servant directly
 * through the operations interface. All six check methods and free use the same loop. A remote
 * attempt restarts on RemarshalException, and a local attempt restarts when _servant_preinvoke
 * hands back nothing. The argument order written here must match the order the server reads, and
 * each reply is read as the status first, then the out values.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _GetRightsStub extends ObjectImpl implements GetRights {
    /**
     * Repository ID returned by _ids; it identifies the interface type this stub stands for.
     */
    private static final String[] ids =
        {
                "IDL:OCCA/OCCAs/GetRights:3.0" };
    /**
     * Operations interface that _servant_preinvoke checks a local servant against. It is resolved
     * once during class initialization: operationsClass still holds its default null at that
     * point, so loadClass runs and its result is cached there, and a missing class makes
     * initialization fail with NoClassDefFoundError.
     */
    public static final Class _ob_opsClass = (_GetRightsStub.operationsClass == null)
            ? (operationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.GetRightsOperations"))
            : _GetRightsStub.operationsClass;
    /**
     * Written by the _ob_opsClass initializer; declared without an initializer of its own, so the
     * value assigned above is not reset afterwards.
     */
    static Class operationsClass;

    /**
     * Returns the shared array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * Returns the STATUS code from the reply for the given right, organization and primary
     * identifier; this operation has no out values.
     */
    public int CheckRightBool(int _rightsID, String _orgUID, String _primaryUID) {
        ServantObject _so;
        // Loops until one path completes: a RemarshalException leaves the try without returning,
        // so the request is rebuilt and sent again, possibly after the reference has become local.
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    // The true flag asks for a reply, which _invoke waits for and returns as the
                    // input stream.
                    _os = _request("CheckRightBool", true);
                    // Sent as an unsigned 32-bit value, so a negative int carries the same bits
                    // and arrives as its unsigned counterpart, e.g. -1 as 4294967295.
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);

                    _is = _invoke(_os);
                    return STATUSHelper.read(_is);
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    // This operation declares no user exception, so any one the server raises
                    // becomes a CORBA UNKNOWN system exception carrying its repository ID; the
                    // stream is assigned so the finally block releases it.
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs on success, on retry and on exception, handing the reply stream back to
                    // the ORB; _is is still null if the failure came before a reply arrived.
                    _releaseReply(_is);
                }
            } else {
                // Collocated path: a non-null ServantObject lets the servant be called directly,
                // while null sends control back to the top of the loop, where _is_local is asked
                // again.
                _so = _servant_preinvoke("CheckRightBool", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        // Reached only through the break above, so _so is non-null here.
        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            return _localServant.CheckRightBool(_rightsID, _orgUID, _primaryUID);
        } finally {
            // Paired with the successful _servant_preinvoke and run even if the servant throws, so
            // the ORB can end the local call.
            _servant_postinvoke(_so);
        }
    }

    /**
     * Like CheckRightBool but also sends _MaintainBitRep and returns a 32-bit value through _Rep,
     * which the caller must pass as a non-null holder.
     */
    public int CheckRightDWord(int _rightsID, String _orgUID,
            String _primaryUID, boolean _MaintainBitRep, IntHolder _Rep) {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("CheckRightDWord", true);
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);
                    _os.write_boolean(_MaintainBitRep);

                    _is = _invoke(_os);
                    // Reply order is fixed: STATUS first, then the unsigned value for _Rep,
                    // matching how the server writes them.
                    int _STATUSres = STATUSHelper.read(_is);
                    _Rep.value = _is.read_ulong();

                    return _STATUSres;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("CheckRightDWord", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            // Locally the holder is passed straight through, so the servant sets _Rep.value
            // itself.
            return _localServant.CheckRightDWord(_rightsID, _orgUID,
                    _primaryUID, _MaintainBitRep, _Rep);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * _nMaxSize is in-out: its value is sent, then overwritten by the value in the reply, and _Rep
     * receives a wide string; both holders must be non-null.
     */
    public int CheckRightString(int _rightsID, String _orgUID,
            String _primaryUID, IntHolder _nMaxSize, StringHolder _Rep) {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("CheckRightString", true);
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);
                    _os.write_ulong(_nMaxSize.value);

                    _is = _invoke(_os);
                    int _STATUSres = STATUSHelper.read(_is);
                    // Read after the status and before the string, in the order the reply carries
                    // them.
                    _nMaxSize.value = _is.read_ulong();
                    _Rep.value = _is.read_wstring();

                    return _STATUSres;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("CheckRightString", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            return _localServant.CheckRightString(_rightsID, _orgUID,
                    _primaryUID, _nMaxSize, _Rep);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Administrative variant that adds a secondary identifier and two flags, sent in the order
     * secondary identifier, _bCheckAllSecondary, _UseServerGroup; only the status comes back.
     */
    public int AdmCheckRightBool(int _rightsID, String _orgUID,
            String _primaryUID, String _secondaryUID,
            boolean _bCheckAllSecondary, boolean _UseServerGroup) {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("AdmCheckRightBool", true);
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);
                    _os.write_wstring(_secondaryUID);
                    _os.write_boolean(_bCheckAllSecondary);
                    _os.write_boolean(_UseServerGroup);

                    _is = _invoke(_os);
                    return STATUSHelper.read(_is);
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("AdmCheckRightBool", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            return _localServant.AdmCheckRightBool(_rightsID, _orgUID,
                    _primaryUID, _secondaryUID, _bCheckAllSecondary,
                    _UseServerGroup);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    public int AdmCheckRightDWord(int _rightsID, String _orgUID,
            String _primaryUID, String _secondaryUID,
            boolean _bCheckAllSecondary, boolean _MaintainBitRep,
            boolean _UseServerGroup, IntHolder _Rep) {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("AdmCheckRightDWord", true);
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);
                    _os.write_wstring(_secondaryUID);
                    // The three booleans go out in parameter order; since they share a type,
                    // swapping two writes would silently swap their meaning on the server.
                    _os.write_boolean(_bCheckAllSecondary);
                    _os.write_boolean(_MaintainBitRep);
                    _os.write_boolean(_UseServerGroup);

                    _is = _invoke(_os);
                    int _STATUSres = STATUSHelper.read(_is);
                    _Rep.value = _is.read_ulong();

                    return _STATUSres;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("AdmCheckRightDWord", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            return _localServant.AdmCheckRightDWord(_rightsID, _orgUID,
                    _primaryUID, _secondaryUID, _bCheckAllSecondary,
                    _MaintainBitRep, _UseServerGroup, _Rep);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * String variant of the administrative check: _nMaxSize is written last, after both flags, and
     * as in CheckRightString it is read back before the wide string result.
     */
    public int AdmCheckRightString(int _rightsID, String _orgUID,
            String _primaryUID, String _secondaryUID,
            boolean _bCheckAllSecondary, boolean _UseServerGroup,
            IntHolder _nMaxSize, StringHolder _Rep) {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("AdmCheckRightString", true);
                    _os.write_ulong(_rightsID);
                    _os.write_wstring(_orgUID);
                    _os.write_wstring(_primaryUID);
                    _os.write_wstring(_secondaryUID);
                    _os.write_boolean(_bCheckAllSecondary);
                    _os.write_boolean(_UseServerGroup);
                    _os.write_ulong(_nMaxSize.value);

                    _is = _invoke(_os);
                    int _STATUSres = STATUSHelper.read(_is);
                    _nMaxSize.value = _is.read_ulong();
                    _Rep.value = _is.read_wstring();

                    return _STATUSres;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("AdmCheckRightString", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            return _localServant.AdmCheckRightString(_rightsID, _orgUID,
                    _primaryUID, _secondaryUID, _bCheckAllSecondary,
                    _UseServerGroup, _nMaxSize, _Rep);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Operation with no arguments and no result; the remote path returns as soon as the reply
     * arrives, and the local path calls the servant's free directly.
     */
    public void free() {
        ServantObject _so;
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("free", true);

                    _is = _invoke(_os);
                    return;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        GetRightsOperations _localServant = (GetRightsOperations)_so.servant;

        try {
            _localServant.free();
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Used by the static initializer; a missing class becomes NoClassDefFoundError, an unchecked
     * error, because a static initializer cannot throw the checked ClassNotFoundException.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
