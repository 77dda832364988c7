/*
 * A client-side CORBA stub for the remote Session interface: each public method forwards one call
 * either over the ORB or straight to a servant in the same process. On the remote path a method
 * opens a request named after the operation, marshals its in-arguments in a fixed order, invokes
 * it, and reads back a STATUS value followed by any out-values, which it copies into the caller's
 * holder objects. On the local path it asks the ORB for the servant, casts it to SessionOperations
 * and calls the matching method directly. Every method loops until one of these paths returns or
 * throws, so a remarshal request or a missing local servant just causes another pass.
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
 * Each public method sends an operation name string to the ORB, and that string must match the
 * name the server dispatches on exactly, including case, or the call fails on the remote side.
 */
public class _SessionStub extends ObjectImpl implements Session {
    /**
     * This single repository id is what _ids reports for every instance of this stub.
     */
    private static final String[] ids = {"IDL:OCA/OCAs/Session:3.0"};
    public static final Class _ob_opsClass;
    static Class sessionOperationsClass;

    /**
     * The shared static array itself is returned, not a copy, so a caller that writes into it
     * changes the ids seen by every stub.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * UserLogoff takes no arguments, so the request body is empty and the reply holds only the
     * STATUS result.
     */
    public int UserLogoff() throws oca_abuse {
        // The loop repeats only when a RemarshalException is swallowed or a local servant cannot
        // be obtained; every other outcome returns or throws.
        while (true) {
            // _is_local is checked again on each pass, so a retry can switch between the remote
            // and the in-process path.
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    // The second argument asks for a reply; without it there would be no stream
                    // from which to read the STATUS.
                    __output = _request("UserLogoff", true);
                    // A RemarshalException from _invoke falls into an empty catch, the finally
                    // releases nothing useful, and the loop sends the whole request again.
                    __input = _invoke(__output);
                    // STATUS is always the first value in the reply, ahead of any out-values, so
                    // it has to be read first.
                    int __result2 = STATUSHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    // A user exception arrives as an ApplicationException whose id names the
                    // exception type, and its body is read from the attached stream.
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    // oca_abuse is the only user exception this operation declares, so only its id
                    // is decoded into a typed exception.
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    // Any other id is turned into a CORBA UNKNOWN system exception whose message
                    // carries that id, so the caller still learns which type was sent.
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    // This runs on every exit, including a remarshal retry; __input is still null
                    // there because _invoke threw before it could assign a stream.
                    _releaseReply(__input);
                }
            } else {
                // Passing _ob_opsClass lets the ORB check that the local servant implements
                // SessionOperations before handing it out.
                ServantObject __so = _servant_preinvoke("UserLogoff", _ob_opsClass);
                // A null result means no usable local servant, so control goes back to the top of
                // the loop and tries again.
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iUserLogoff = sessionOperations.UserLogoff();
                        return iUserLogoff;
                    } finally {
                        // Postinvoke runs even when the servant throws, which keeps every
                        // preinvoke matched with exactly one postinvoke.
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * The three in-arguments are written as a wide string followed by two unsigned longs, and the
     * server reads them back in that same order.
     */
    public int GetLogonToken(String token_id, int exp_interval, int conn_indent, SeqOctetHolder clientque) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("GetLogonToken", true);
                    __output.write_wstring(token_id);
                    // Under the standard Java mapping an IDL unsigned long is carried in an int,
                    // so values above 2147483647 travel as negative Java ints and are not checked
                    // here.
                    __output.write_ulong(exp_interval);
                    __output.write_ulong(conn_indent);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // The holder is filled only after the STATUS read succeeds; if the call
                    // throws, clientque keeps whatever value it had before.
                    clientque.value = BufferHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("GetLogonToken", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        // On the local path the caller's holder is passed straight through, so the
                        // servant sets clientque.value itself and nothing is copied back.
                        int iGetLogonToken = sessionOperations.GetLogonToken(token_id, exp_interval, conn_indent, clientque);
                        return iGetLogonToken;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * GetV7LogonToken sends only the application name and gets back a STATUS plus a byte buffer,
     * decoded with the same BufferHelper that GetLogonToken uses.
     */
    public int GetV7LogonToken(String appname, SeqOctetHolder logon_token) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("GetV7LogonToken", true);
                    __output.write_wstring(appname);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // logon_token is out-only: its current value is never sent, and it is
                    // overwritten only on a successful reply.
                    logon_token.value = BufferHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("GetV7LogonToken", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iGetV7LogonToken = sessionOperations.GetV7LogonToken(appname, logon_token);
                        return iGetV7LogonToken;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * GetUserInfo sends no arguments; all four holders are out-only and are filled in a fixed wire
     * order after the STATUS.
     */
    public int GetUserInfo(StringHolder userId, StringHolder username, StringHolder password, StringHolder appname) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("GetUserInfo", true);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // The reply order is userId, username, password, appname, so changing the
                    // order of these reads would shift each value into the wrong holder.
                    userId.value = __input.read_wstring();
                    username.value = __input.read_wstring();
                    password.value = __input.read_wstring();
                    appname.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("GetUserInfo", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        // Locally the four holders go to the servant unchanged, and it decides
                        // which of them to set.
                        int iGetUserInfo = sessionOperations.GetUserInfo(userId, username, password, appname);
                        return iGetUserInfo;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * GetPasswordExpiry sends nothing and reads the STATUS and then one unsigned long into the
     * caller's IntHolder.
     */
    public int GetPasswordExpiry(IntHolder nextExpiry) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("GetPasswordExpiry", true);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // As with the other unsigned values, a reply above 2147483647 shows up here as
                    // a negative int.
                    nextExpiry.value = __input.read_ulong();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("GetPasswordExpiry", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iGetPasswordExpiry = sessionOperations.GetPasswordExpiry(nextExpiry);
                        return iGetPasswordExpiry;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * The old password is written before the new one, so the order of the two arguments on the
     * wire is fixed by this sequence of writes.
     */
    public int ChangePassword(String oldPassword, String newPassword) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("ChangePassword", true);
                    __output.write_wstring(oldPassword);
                    __output.write_wstring(newPassword);
                    __input = _invoke(__output);
                    // ChangePassword has no out-values, so the STATUS is the whole reply.
                    int __result2 = STATUSHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("ChangePassword", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iChangePassword = sessionOperations.ChangePassword(oldPassword, newPassword);
                        return iChangePassword;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * AdmGetUserId sends an application name and a user name and gets back a user id and a DN, in
     * that order, after the STATUS.
     */
    public int AdmGetUserId(String appName, String userName, StringHolder userId, StringHolder userDN) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("AdmGetUserId", true);
                    __output.write_wstring(appName);
                    __output.write_wstring(userName);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // Both holders are written only after the STATUS read succeeds; an exception
                    // part way through can leave userId set and userDN untouched.
                    userId.value = __input.read_wstring();
                    userDN.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("AdmGetUserId", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iAdmGetUserId = sessionOperations.AdmGetUserId(appName, userName, userId, userDN);
                        return iAdmGetUserId;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * AdmGetUserName takes the DN as input instead, and returns the user id followed by the user
     * name.
     */
    public int AdmGetUserName(String appName, String userDN, StringHolder userId, StringHolder userName) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("AdmGetUserName", true);
                    __output.write_wstring(appName);
                    __output.write_wstring(userDN);
                    __input = _invoke(__output);
                    // The STATUS is still read first, so both out-values depend on the reply
                    // following the same layout as every other operation here.
                    int __result2 = STATUSHelper.read(__input);
                    userId.value = __input.read_wstring();
                    userName.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("AdmGetUserName", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iAdmGetUserName = sessionOperations.AdmGetUserName(appName, userDN, userId, userName);
                        return iAdmGetUserName;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * GetSecondaryCredential sends the application name and reads one wide string from the reply
     * into the password holder.
     */
    public int GetSecondaryCredential(String appName, StringHolder password) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("GetSecondaryCredential", true);
                    __output.write_wstring(appName);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // The holder is changed only on success, so a caller can check it against its
                    // earlier value only if it set one before the call.
                    password.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("GetSecondaryCredential", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iGetSecondaryCredential = sessionOperations.GetSecondaryCredential(appName, password);
                        return iGetSecondaryCredential;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * SetSecondaryCredential is the write-side pair of GetSecondaryCredential, sending the
     * application name first and then the password, with only a STATUS coming back.
     */
    public int SetSecondaryCredential(String appName, String password) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("SetSecondaryCredential", true);
                    __output.write_wstring(appName);
                    __output.write_wstring(password);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("SetSecondaryCredential", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iSetSecondaryCredential = sessionOperations.SetSecondaryCredential(appName, password);
                        return iSetSecondaryCredential;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * ReleaseToken takes its token as a plain in-argument array, marshalled by the same
     * BufferHelper whose read side fills the holders in GetLogonToken and GetV7LogonToken.
     */
    public int ReleaseToken(byte[] logon_token) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("ReleaseToken", true);
                    // The array is written before _invoke, so changes the caller makes to it
                    // afterwards do not affect the request that was sent.
                    BufferHelper.write(__output, logon_token);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("ReleaseToken", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        // Locally the servant receives the caller's own array reference rather
                        // than a marshalled form.
                        int iReleaseToken = sessionOperations.ReleaseToken(logon_token);
                        return iReleaseToken;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * AdmValidateUser sends the application name and a user name and gets back one DN string after
     * the STATUS.
     */
    public int AdmValidateUser(String appName, String username, StringHolder dn) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("AdmValidateUser", true);
                    __output.write_wstring(appName);
                    __output.write_wstring(username);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // dn is filled only when the reply arrives without a user exception.
                    dn.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("AdmValidateUser", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iAdmValidateUser = sessionOperations.AdmValidateUser(appName, username, dn);
                        return iAdmValidateUser;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * AdmValidateGroup has the same layout as AdmValidateUser, except that a group name takes the
     * place of the user name.
     */
    public int AdmValidateGroup(String appName, String group, StringHolder dn) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("AdmValidateGroup", true);
                    __output.write_wstring(appName);
                    __output.write_wstring(group);
                    __input = _invoke(__output);
                    int __result2 = STATUSHelper.read(__input);
                    // The DN is read from the same position in the reply, just after the STATUS,
                    // as it is in AdmValidateUser.
                    dn.value = __input.read_wstring();
                    return __result2;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    if (__typeId.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(__input);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("AdmValidateGroup", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        int iAdmValidateGroup = sessionOperations.AdmValidateGroup(appName, group, dn);
                        return iAdmValidateGroup;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * free returns nothing and declares no user exception, so the reply body is not read at all.
     */
    public void free() {
        while (true) {
            if (!_is_local()) {
                OutputStream __output = null;
                InputStream __input = null;
                try {
                    __output = _request("free", true);
                    __input = _invoke(__output);
                    // Returning here still runs the finally block, which releases the reply stream
                    // that _invoke returned.
                    return;
                } catch (RemarshalException e) {
                } catch (ApplicationException e2) {
                    String __typeId = e2.getId();
                    __input = e2.getInputStream();
                    // Because free declares no user exception, every ApplicationException,
                    // whatever its id, becomes UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                } finally {
                    _releaseReply(__input);
                }
            } else {
                ServantObject __so = _servant_preinvoke("free", _ob_opsClass);
                if (__so != null) {
                    SessionOperations sessionOperations = (SessionOperations) __so.servant;
                    try {
                        // The local call has no result, so success is shown only by the absence of
                        // an exception.
                        sessionOperations.free();
                        return;
                    } finally {
                        _servant_postinvoke(__so);
                    }
                }
            }
        }
    }

    /**
     * Class.forName throws a checked ClassNotFoundException; it is rethrown as a
     * NoClassDefFoundError that keeps the original message, so the static initializer can call
     * this without declaring any checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Resolves the operations interface used for local servant dispatch.
    static {
        Class cls;
        // The lookup result is cached in the package-visible sessionOperationsClass field, and a
        // value already stored there is reused instead of being loaded again.
        if (sessionOperationsClass == null) {
            cls = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations");
            sessionOperationsClass = cls;
        } else {
            cls = sessionOperationsClass;
        }
        // _ob_opsClass is final and is assigned only here, so every _servant_preinvoke call in
        // this class passes the same class object.
        _ob_opsClass = cls;
    }
}
