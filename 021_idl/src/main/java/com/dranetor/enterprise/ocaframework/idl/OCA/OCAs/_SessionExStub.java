/*
 * Client-side proxy that turns each SessionEx operation into either a CORBA request sent over the
 * wire or a direct call on a servant in the same process. Each operation method first asks
 * _is_local(). On the remote path it opens a request named after the operation, writes the
 * in-arguments in declaration order, invokes, then reads back the status and out-values in a fixed
 * order. On the local path the servant call sits between _servant_preinvoke and
 * _servant_postinvoke, with _ob_opsClass naming the operations interface. Both paths re-enter the
 * same method when the ORB asks for remarshalling or offers no servant.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Holds no per-call state of its own: every operation builds its streams in local variables, and
 * only the static ids and operations-class fields are shared across calls.
 */
public class _SessionExStub extends ObjectImpl implements SessionEx {

    /**
     * ObjectImpl consults this list when a caller checks the reference's type, so the reference
     * matches both repository ids held in the ids field.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * The status comes back as the return value and the token comes back through the logontoken
     * holder; the holder is only written after a reply has been read, so on an exception its old
     * value stays.
     */
    public int GetLogonTokenEx(
        String logonData,
        int cultureid,
        int codepage,
        StringHolder logontoken)
        throws oca_abuse {
        // Chooses between marshalling through the ORB and calling a collocated servant; the choice
        // is made again on every call, because the retries below re-enter this method from the
        // top.
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                // The true flag asks for a reply, which the status and the out-token read below
                // depend on.
                _output = super._request("GetLogonTokenEx", true);
                // Arguments must go out in the same order and with the same wire types the server
                // reads them; swapping two writes would shift every later field.
                _output.write_wstring(logonData);
                // write_ulong sends the Java int's 32 bits as an unsigned value, so a negative
                // cultureid such as -1 arrives as 4294967295.
                _output.write_ulong(cultureid);
                _output.write_ulong(codepage);
                // Blocks until the reply arrives; a user exception raised by the server surfaces
                // as ApplicationException and is handled below, not as a return.
                _input = super._invoke(_output);
                // The status is the operation's return value and is marshalled ahead of the
                // out-parameters, so it has to be read first.
                int _ret = STATUSHelper.read(_input);
                // A wide string is read because the token was declared as one; the GetLogonToken
                // variant below returns the token as a byte sequence instead.
                logontoken.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                // The ORB throws RemarshalException when the request must be resent, for example
                // after the target is forwarded, so the whole call is repeated with the same
                // arguments and holder.
                return GetLogonTokenEx(logonData, cultureid, codepage, logontoken);
            } catch (ApplicationException _exception) {
                // The exception's repository id tells which declared user exception the reply
                // carries; its body is still unread in the exception's input stream.
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    // oca_abuse is the only user exception this operation declares, so its helper
                    // rebuilds the typed exception from the reply and it is rethrown to the
                    // caller.
                    throw oca_abuseHelper.read(_input);
                } else {
                    // Any other id cannot be mapped to a declared exception, so it is reported as
                    // the CORBA system exception UNKNOWN carrying the id.
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                // Runs on every remote outcome; _input is still null if the failure came before
                // _invoke returned, and after an ApplicationException it points at the exception's
                // stream, which is released here too.
                super._releaseReply(_input);
            }
        } else {
            // Asks the ORB for the collocated servant, typed by the operations interface; the
            // reference must not be used for another call on this servant until the matching
            // postinvoke.
            ServantObject servantobject =
                super._servant_preinvoke("GetLogonTokenEx", _ob_opsClass);
            // A null servant means no direct call is possible right now, so the method is entered
            // again and _is_local() decides afresh, normally sending the request remotely.
            if (servantobject == null) {
                return GetLogonTokenEx(logonData, cultureid, codepage, logontoken);
            }
            // The cast is what _ob_opsClass promises: the servant implements SessionExOperations.
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetLogonTokenEx(
                    logonData,
                    cultureid,
                    codepage,
                    logontoken);
            } finally {
                // Pairs with the preinvoke above and runs even when the servant throws oca_abuse
                // or a runtime exception.
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends only the wide-string token and returns the status; no out-values are read, so nothing
     * follows the status in the reply.
     */
    public int ReleaseTokenEx(String logontoken) throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("ReleaseTokenEx", true);
                _output.write_wstring(logontoken);
                _input = super._invoke(_output);
                return STATUSHelper.read(_input);
            } catch (RemarshalException _exception) {
                return ReleaseTokenEx(logontoken);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("ReleaseTokenEx", _ob_opsClass);
            if (servantobject == null) {
                return ReleaseTokenEx(logontoken);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.ReleaseTokenEx(logontoken);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Carries no arguments, so the request body is empty between _request and _invoke; the reply
     * holds just the status.
     */
    public int UserLogoff() throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("UserLogoff", true);
                _input = super._invoke(_output);
                return STATUSHelper.read(_input);
            } catch (RemarshalException _exception) {
                return UserLogoff();
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("UserLogoff", _ob_opsClass);
            if (servantobject == null) {
                return UserLogoff();
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.UserLogoff();
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same arguments as GetLogonTokenEx, but the token is returned as an octet sequence decoded by
     * BufferHelper into the SeqOctetHolder.
     */
    public int GetLogonToken(
        String logonData,
        int cultureid,
        int codepage,
        SeqOctetHolder logontoken)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("GetLogonToken", true);
                _output.write_wstring(logonData);
                _output.write_ulong(cultureid);
                _output.write_ulong(codepage);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                // BufferHelper reads the sequence length and then that many octets, so it must
                // come right after the status, exactly as the server wrote them.
                logontoken.value = BufferHelper.read(_input);
                return _ret;
            } catch (RemarshalException _exception) {
                return GetLogonToken(logonData, cultureid, codepage, logontoken);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("GetLogonToken", _ob_opsClass);
            if (servantobject == null) {
                return GetLogonToken(logonData, cultureid, codepage, logontoken);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetLogonToken(
                    logonData,
                    cultureid,
                    codepage,
                    logontoken);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends one wide-string credential and receives the status followed by an octet-sequence
     * token, read in that order into the holder.
     */
    public int GetV7LogonToken(String secondarycredential, SeqOctetHolder logontoken)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("GetV7LogonToken", true);
                _output.write_wstring(secondarycredential);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                logontoken.value = BufferHelper.read(_input);
                return _ret;
            } catch (RemarshalException _exception) {
                return GetV7LogonToken(secondarycredential, logontoken);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("GetV7LogonToken", _ob_opsClass);
            if (servantobject == null) {
                return GetV7LogonToken(secondarycredential, logontoken);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetV7LogonToken(
                    secondarycredential,
                    logontoken);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Takes no in-arguments; the reply carries the status and then four wide strings, assigned to
     * userid, username, authtype and clustername in that exact order.
     */
    public int GetUserInfo(
        StringHolder userid,
        StringHolder username,
        StringHolder authtype,
        StringHolder clustername)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("GetUserInfo", true);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                // Reading these out of order would place, say, the user name into userid, because
                // the reply carries no field tags, only position.
                userid.value = _input.read_wstring();
                username.value = _input.read_wstring();
                authtype.value = _input.read_wstring();
                clustername.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return GetUserInfo(userid, username, authtype, clustername);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("GetUserInfo", _ob_opsClass);
            if (servantobject == null) {
                return GetUserInfo(userid, username, authtype, clustername);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetUserInfo(
                    userid,
                    username,
                    authtype,
                    clustername);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The days-left count arrives as an unsigned long; read_ulong gives a Java int, so a count
     * above 2147483647 would show up as negative.
     */
    public int GetPasswordExpiry(IntHolder daysleft) throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("GetPasswordExpiry", true);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                daysleft.value = _input.read_ulong();
                return _ret;
            } catch (RemarshalException _exception) {
                return GetPasswordExpiry(daysleft);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("GetPasswordExpiry", _ob_opsClass);
            if (servantobject == null) {
                return GetPasswordExpiry(daysleft);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetPasswordExpiry(daysleft);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Both passwords are sent as wide strings, old then new; only the status is returned.
     */
    public int ChangePassword(String oldpassword, String newpassword) throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("ChangePassword", true);
                _output.write_wstring(oldpassword);
                _output.write_wstring(newpassword);
                _input = super._invoke(_output);
                return STATUSHelper.read(_input);
            } catch (RemarshalException _exception) {
                return ChangePassword(oldpassword, newpassword);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("ChangePassword", _ob_opsClass);
            if (servantobject == null) {
                return ChangePassword(oldpassword, newpassword);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.ChangePassword(oldpassword, newpassword);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Looks up by name and cluster, sending both as wide strings; the reply gives the status, then
     * userid, then authtype.
     */
    public int AdmGetUserId(
        String username,
        String clustername,
        StringHolder userid,
        StringHolder authtype)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("AdmGetUserId", true);
                _output.write_wstring(username);
                _output.write_wstring(clustername);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                userid.value = _input.read_wstring();
                authtype.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return AdmGetUserId(username, clustername, userid, authtype);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("AdmGetUserId", _ob_opsClass);
            if (servantobject == null) {
                return AdmGetUserId(username, clustername, userid, authtype);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.AdmGetUserId(
                    username,
                    clustername,
                    userid,
                    authtype);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The inverse lookup: userid and authtype go out, and username then clustername come back
     * after the status.
     */
    public int AdmGetUserName(
        String userid,
        String authtype,
        StringHolder username,
        StringHolder clustername)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("AdmGetUserName", true);
                _output.write_wstring(userid);
                _output.write_wstring(authtype);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                username.value = _input.read_wstring();
                clustername.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return AdmGetUserName(userid, authtype, username, clustername);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("AdmGetUserName", _ob_opsClass);
            if (servantobject == null) {
                return AdmGetUserName(userid, authtype, username, clustername);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.AdmGetUserName(
                    userid,
                    authtype,
                    username,
                    clustername);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends the authtype and gets the credential back in the holder after the status.
     */
    public int GetSecondaryCredential(
        String authtype,
        StringHolder secondarycredential)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("GetSecondaryCredential", true);
                _output.write_wstring(authtype);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                secondarycredential.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return GetSecondaryCredential(authtype, secondarycredential);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("GetSecondaryCredential", _ob_opsClass);
            if (servantobject == null) {
                return GetSecondaryCredential(authtype, secondarycredential);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.GetSecondaryCredential(
                    authtype,
                    secondarycredential);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends authtype then credential; the reply holds only the status.
     */
    public int SetSecondaryCredential(String authtype, String secondarycredential)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("SetSecondaryCredential", true);
                _output.write_wstring(authtype);
                _output.write_wstring(secondarycredential);
                _input = super._invoke(_output);
                return STATUSHelper.read(_input);
            } catch (RemarshalException _exception) {
                return SetSecondaryCredential(authtype, secondarycredential);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("SetSecondaryCredential", _ob_opsClass);
            if (servantobject == null) {
                return SetSecondaryCredential(authtype, secondarycredential);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.SetSecondaryCredential(
                    authtype,
                    secondarycredential);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Counterpart to GetLogonToken: the byte token is written with BufferHelper, length first, so
     * the server reads it back with the same octet-sequence layout.
     */
    public int ReleaseToken(byte[] logontoken) throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("ReleaseToken", true);
                BufferHelper.write(_output, logontoken);
                _input = super._invoke(_output);
                return STATUSHelper.read(_input);
            } catch (RemarshalException _exception) {
                return ReleaseToken(logontoken);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("ReleaseToken", _ob_opsClass);
            if (servantobject == null) {
                return ReleaseToken(logontoken);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.ReleaseToken(logontoken);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends userid and clustername; on success the holder gets the user name that follows the
     * status.
     */
    public int AdmValidateUser(String userid, String clustername, StringHolder username)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("AdmValidateUser", true);
                _output.write_wstring(userid);
                _output.write_wstring(clustername);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                username.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return AdmValidateUser(userid, clustername, username);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("AdmValidateUser", _ob_opsClass);
            if (servantobject == null) {
                return AdmValidateUser(userid, clustername, username);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.AdmValidateUser(
                    userid,
                    clustername,
                    username);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same shape as AdmValidateUser, but it returns a group id for a group name within a cluster.
     */
    public int AdmValidateGroup(
        String groupname,
        String clustername,
        StringHolder groupid)
        throws oca_abuse {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("AdmValidateGroup", true);
                _output.write_wstring(groupname);
                _output.write_wstring(clustername);
                _input = super._invoke(_output);
                int _ret = STATUSHelper.read(_input);
                groupid.value = _input.read_wstring();
                return _ret;
            } catch (RemarshalException _exception) {
                return AdmValidateGroup(groupname, clustername, groupid);
            } catch (ApplicationException _exception) {
                String id = _exception.getId();
                _input = _exception.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_input);
                } else {
                    throw new UNKNOWN(
                        "Unexpected User Exception: "
                            + id); // shouldn't happen.
                }
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("AdmValidateGroup", _ob_opsClass);
            if (servantobject == null) {
                return AdmValidateGroup(groupname, clustername, groupid);
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                return sessionexoperations.AdmValidateGroup(
                    groupname,
                    clustername,
                    groupid);
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Returns nothing and declares no user exception, so a reply is awaited only to learn that the
     * call finished or failed.
     */
    public void free() {
        if (!_is_local()) {
            OutputStream _output = null;
            InputStream _input = null;
            try {
                _output = super._request("free", true);
                _input = super._invoke(_output);
                // The reply carries no body, so the stream is not read; the finally block still
                // releases it.
                return;
            } catch (RemarshalException _exception) {
                // After the repeated call returns, control falls through the finally block and
                // leaves the method, as a void method allows.
                free();
            } catch (ApplicationException _exception) {
                // With no declared user exception, every ApplicationException here is turned into
                // UNKNOWN with its repository id.
                String id = _exception.getId();
                _input = _exception.getInputStream();
                throw new UNKNOWN(
                    "Unexpected User Exception: "
                        + id); // shouldn't happen.
            } finally {
                super._releaseReply(_input);
            }
        } else {
            ServantObject servantobject =
                super._servant_preinvoke("free", _ob_opsClass);
            if (servantobject == null) {
                // Same fallback as the other operations; the explicit return keeps the servant
                // path below from running with a null servant.
                free();
                return;
            }
            SessionExOperations sessionexoperations =
                (SessionExOperations) servantobject.servant;
            try {
                // The servant's free runs directly in this thread; the reference stays held until
                // postinvoke releases it.
                sessionexoperations.free();
                return;
            } finally {
                super._servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Repository ids this reference answers to, returned by _ids; the first names SessionEx and
     * the second names Session.
     */
    private static final String[] ids =
        { "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };
    // Operations interface used for collocated (local servant) calls
    public static final Class _ob_opsClass =
        (_SessionExStub.sessionExOperationsClass
            == null
            ? (_SessionExStub.sessionExOperationsClass =
                class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations"))
            : _SessionExStub.sessionExOperationsClass);
    /**
     * Caches the Class looked up for _ob_opsClass; the conditional in that initializer calls
     * class$ only while this is still null.
     */
    static Class sessionExOperationsClass;

    /**
     * Loads a class by name for the static initializer above, which may not throw checked
     * exceptions.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is rethrown as the unchecked
            // NoClassDefFoundError with the same message; class loading then fails with that
            // error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
