/*
 * Acts as the client-side proxy for a remote session object, using one of two paths per call. On
 * the remote path a method writes its arguments into a request, sends it, reads an integer status
 * and then any out values into the caller's holders. On the local path, taken when the object is
 * co-located, it passes the same arguments straight to a local servant. In the remote path every
 * operation writes its arguments and reads its results in a fixed order that must match the
 * server's, decodes the one declared user exception, reports any other as a system exception and
 * releases the reply stream in a finally block. In the local path every operation brackets the
 * direct call between a servant preinvoke and postinvoke, checked against the operations interface
 * class resolved once when the class is initialised. The class declares no instance fields, so any
 * per-reference state lives in the inherited base class.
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
 * Implements every operation through the inherited ObjectImpl methods _request, _invoke,
 * _releaseReply, _servant_preinvoke and _servant_postinvoke, which act through the delegate the
 * ORB attaches to the stub.
 */
public class _SessionExStub extends ObjectImpl implements SessionEx {
    /**
     * Repository IDs this reference reports, with the extended session interface's ID first and
     * the base session interface's ID second, so an ID check against either one can match.
     */
    private static final String[] repositoryIds = { "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };
    /**
     * Evaluated during class initialisation, when the cache field declared below still holds its
     * default null, so the ternary takes the loading branch, stores the Class in both fields and
     * supplies it to each _servant_preinvoke call as the type a local servant must implement. If
     * the class cannot be found, the NoClassDefFoundError from classForName escapes the
     * initialiser and this stub class cannot be initialised.
     */
    public static final Class _ob_opsClass = _SessionExStub.sessionExOperationsClass == null ? (_SessionExStub.sessionExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations")) : _SessionExStub.sessionExOperationsClass;
    /**
     * Written by the initialiser of _ob_opsClass; because _ob_opsClass is final, a later change to
     * this field would not change the class passed to _servant_preinvoke.
     */
    static Class sessionExOperationsClass;
    
    /**
     * Returns the shared static array itself rather than a copy, so callers must treat it as
     * read-only; changing an element would change the IDs reported by every instance.
     */
    public String[] _ids() {
        return _SessionExStub.repositoryIds;
    }
    
    // Each operation retries itself when the request has to be remarshalled or no local servant is available.
    public int GetLogonTokenEx(final String name, final int value1, final int value2, final StringHolder tokenHolder) throws oca_abuse {
        // A false result means the call has to go through the ORB as a request and reply exchange
        // rather than a direct Java call.
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                // The second argument true asks for a reply, which this method needs because it
                // returns a status and fills tokenHolder.
                request = this._request("GetLogonTokenEx", true);
                // Arguments are written in exactly the order the server reads them: name as a wide
                // string, then the two integers; reordering or adding a write would misalign every
                // later field on the receiving side.
                request.write_wstring(name);
                // write_ulong sends the Java int's 32 bits as an unsigned IDL long, so a negative
                // argument is not rejected: -1 travels as 4294967295.
                request.write_ulong(value1);
                request.write_ulong(value2);
                // _invoke sends the request and returns the reply stream; a user exception in the
                // reply surfaces as ApplicationException and a request the ORB must send again
                // surfaces as RemarshalException, both handled below.
                invoke = this._invoke(request);
                // The status is read first because it is the operation's return value; out
                // parameters follow it in declaration order.
                final int read = STATUSHelper.read(invoke);
                // The holder is assigned only after the reply has been received, so a null
                // tokenHolder throws NullPointerException after the server has already carried out
                // the operation.
                tokenHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                // The repository ID names the user exception the server raised; its body is still
                // unread in the stream fetched on the next line.
                final String id = ex.getId();
                // Reassigning invoke makes the finally block release this exception stream instead
                // of the null left behind when _invoke threw.
                invoke = ex.getInputStream();
                // oca_abuse is the only user exception this signature declares, so it is the only
                // ID decoded and rethrown with its fields.
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                // Any other ID cannot be thrown as a checked exception from this signature, so it
                // is reported as the unchecked CORBA UNKNOWN system exception with the ID in its
                // message.
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetLogonTokenEx(name, value1, value2, tokenHolder);
            }
            finally {
                // Runs on every exit from the remote branch, including the return inside try and
                // the throws from the catch blocks, so each attempt releases its reply stream
                // once.
                this._releaseReply(invoke);
            }
        }
        // The operation name and _ob_opsClass let the ORB locate a co-located servant and check
        // that it implements SessionExOperations.
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetLogonTokenEx", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetLogonTokenEx(name, value1, value2, tokenHolder);
        }
        // The cast holds because _servant_preinvoke was given SessionExOperations as the expected
        // type.
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            // The caller's own tokenHolder is passed straight through, so the servant writes into
            // it directly with no marshalling in between, and the two ints reach the servant
            // unchanged.
            return sessionExOperations.GetLogonTokenEx(name, value1, value2, tokenHolder);
        }
        finally {
            // postinvoke must pair with each preinvoke that returned a servant, so it sits in
            // finally and also runs when the servant throws oca_abuse or a runtime exception.
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends the token as one wide string, the same type GetLogonTokenEx returns in its
     * StringHolder, and reads back only the status.
     */
    public int ReleaseTokenEx(final String token) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("ReleaseTokenEx", true);
                // The whole request body is this single string, so the server reads exactly one
                // wide string for this operation.
                request.write_wstring(token);
                invoke = this._invoke(request);
                // The status is the entire reply body here; no out values follow it.
                final int read = STATUSHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.ReleaseTokenEx(token);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("ReleaseTokenEx", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.ReleaseTokenEx(token);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            // Unlike the remote branch, anything the servant throws, oca_abuse included, reaches
            // the caller directly instead of being decoded from an ApplicationException.
            return sessionExOperations.ReleaseTokenEx(token);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Takes no arguments, so the request carries only the operation name and the target reference.
     */
    public int UserLogoff() throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("UserLogoff", true);
                invoke = this._invoke(request);
                // The status is the only value read from the reply.
                final int read = STATUSHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.UserLogoff();
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        // The same operation name string selects both the remote operation and the local servant
        // check.
        final ServantObject servant_preinvoke = this._servant_preinvoke("UserLogoff", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.UserLogoff();
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.UserLogoff();
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Same arguments and wire order as GetLogonTokenEx, but the token comes back as a byte
     * sequence decoded by BufferHelper instead of a wide string.
     */
    public int GetLogonToken(final String name, final int value1, final int value2, final SeqOctetHolder tokenHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("GetLogonToken", true);
                request.write_wstring(name);
                request.write_ulong(value1);
                request.write_ulong(value2);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // Replaces whatever array the holder held before; the holder's previous value is
                // never sent to the server.
                tokenHolder.value = BufferHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetLogonToken(name, value1, value2, tokenHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetLogonToken", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetLogonToken(name, value1, value2, tokenHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.GetLogonToken(name, value1, value2, tokenHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends only the name, without the two integers GetLogonToken writes, and receives the token
     * in the same byte-sequence form.
     */
    public int GetV7LogonToken(final String name, final SeqOctetHolder tokenHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("GetV7LogonToken", true);
                request.write_wstring(name);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // Read after the status, matching the reply layout shared with GetLogonToken.
                tokenHolder.value = BufferHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetV7LogonToken(name, tokenHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetV7LogonToken", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetV7LogonToken(name, tokenHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.GetV7LogonToken(name, tokenHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Has no input arguments; the reply carries the status followed by four wide strings, assigned
     * to the holders strictly in parameter order.
     */
    public int GetUserInfo(final StringHolder firstHolder, final StringHolder secondHolder, final StringHolder thirdHolder, final StringHolder fourthHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("GetUserInfo", true);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // The read order is fixed by the reply layout; swapping two reads would put each
                // string in the wrong holder without any error, since all four share one wire
                // type.
                firstHolder.value = invoke.read_wstring();
                secondHolder.value = invoke.read_wstring();
                thirdHolder.value = invoke.read_wstring();
                fourthHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetUserInfo(firstHolder, secondHolder, thirdHolder, fourthHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetUserInfo", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetUserInfo(firstHolder, secondHolder, thirdHolder, fourthHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            // On the local path the servant fills the four holders itself, so nothing enforces the
            // order used by the remote reads.
            return sessionExOperations.GetUserInfo(firstHolder, secondHolder, thirdHolder, fourthHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Returns the status and passes the expiry value back through expiryHolder.
     */
    public int GetPasswordExpiry(final IntHolder expiryHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("GetPasswordExpiry", true);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // Values above 2147483647 wrap to negative in the int holder: a wire value of
                // 4294967295 reads as -1, so callers comparing this number must treat it as
                // unsigned.
                expiryHolder.value = invoke.read_ulong();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetPasswordExpiry(expiryHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetPasswordExpiry", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetPasswordExpiry(expiryHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.GetPasswordExpiry(expiryHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends the old password, then the new one, as two wide strings; the outcome comes back only
     * as the status int or as an oca_abuse exception.
     */
    public int ChangePassword(final String oldPassword, final String newPassword) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("ChangePassword", true);
                // Both parameters share a wire type, so swapping these two writes would not fail
                // but would swap the values the server receives.
                request.write_wstring(oldPassword);
                request.write_wstring(newPassword);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.ChangePassword(oldPassword, newPassword);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("ChangePassword", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.ChangePassword(oldPassword, newPassword);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.ChangePassword(oldPassword, newPassword);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Two wide strings in and two wide strings out, with the outputs read in the order the holders
     * are listed.
     */
    public int AdmGetUserId(final String first, final String second, final StringHolder firstHolder, final StringHolder secondHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("AdmGetUserId", true);
                request.write_wstring(first);
                request.write_wstring(second);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // A null firstHolder fails here after the server has replied, before secondHolder
                // is touched.
                firstHolder.value = invoke.read_wstring();
                secondHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.AdmGetUserId(first, second, firstHolder, secondHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("AdmGetUserId", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.AdmGetUserId(first, second, firstHolder, secondHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.AdmGetUserId(first, second, firstHolder, secondHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Wire shape identical to AdmGetUserId, with two strings in and two holders out; only the
     * operation name decides which server operation runs.
     */
    public int AdmGetUserName(final String first, final String second, final StringHolder firstHolder, final StringHolder secondHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                // This name string is the only thing that distinguishes the request from an
                // AdmGetUserId request with the same arguments.
                request = this._request("AdmGetUserName", true);
                request.write_wstring(first);
                request.write_wstring(second);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                firstHolder.value = invoke.read_wstring();
                secondHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.AdmGetUserName(first, second, firstHolder, secondHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("AdmGetUserName", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.AdmGetUserName(first, second, firstHolder, secondHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.AdmGetUserName(first, second, firstHolder, secondHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends one key and returns one wide string through credentialHolder alongside the status.
     */
    public int GetSecondaryCredential(final String key, final StringHolder credentialHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("GetSecondaryCredential", true);
                request.write_wstring(key);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // As with the other out values, a null credentialHolder fails here, after the
                // request has completed on the server.
                credentialHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.GetSecondaryCredential(key, credentialHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("GetSecondaryCredential", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.GetSecondaryCredential(key, credentialHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.GetSecondaryCredential(key, credentialHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends key and credential as two wide strings in that order and reads back only the status.
     */
    public int SetSecondaryCredential(final String key, final String credential) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("SetSecondaryCredential", true);
                request.write_wstring(key);
                // Written after the key, matching the order of the key write in
                // GetSecondaryCredential.
                request.write_wstring(credential);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.SetSecondaryCredential(key, credential);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("SetSecondaryCredential", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.SetSecondaryCredential(key, credential);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.SetSecondaryCredential(key, credential);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Byte-array counterpart of ReleaseTokenEx; BufferHelper writes the array in the same
     * byte-sequence encoding that GetLogonToken and GetV7LogonToken read.
     */
    public int ReleaseToken(final byte[] token) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("ReleaseToken", true);
                // The encoding is left entirely to BufferHelper, so it must stay in step with
                // BufferHelper.read on the server side.
                BufferHelper.write(request, token);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.ReleaseToken(token);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("ReleaseToken", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.ReleaseToken(token);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            // Here the servant receives the caller's array reference itself, so any change it
            // makes to the contents is visible to the caller, which cannot happen over the wire.
            return sessionExOperations.ReleaseToken(token);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Sends two wide strings and receives one wide string in resultHolder alongside the status.
     */
    public int AdmValidateUser(final String first, final String second, final StringHolder resultHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("AdmValidateUser", true);
                request.write_wstring(first);
                request.write_wstring(second);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // Read only after the status; the status value itself does not decide whether this
                // read happens.
                resultHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.AdmValidateUser(first, second, resultHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("AdmValidateUser", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.AdmValidateUser(first, second, resultHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.AdmValidateUser(first, second, resultHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Wire shape identical to AdmValidateUser; only the operation name passed to _request and
     * _servant_preinvoke tells the two apart.
     */
    public int AdmValidateGroup(final String first, final String second, final StringHolder resultHolder) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("AdmValidateGroup", true);
                request.write_wstring(first);
                request.write_wstring(second);
                invoke = this._invoke(request);
                final int read = STATUSHelper.read(invoke);
                // Filled the same way as in AdmValidateUser, from the single string after the
                // status.
                resultHolder.value = invoke.read_wstring();
                return read;
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                if (id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(invoke);
                }
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                return this.AdmValidateGroup(first, second, resultHolder);
            }
            finally {
                this._releaseReply(invoke);
            }
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("AdmValidateGroup", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            return this.AdmValidateGroup(first, second, resultHolder);
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            return sessionExOperations.AdmValidateGroup(first, second, resultHolder);
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Void operation with no declared user exceptions and no result to read.
     */
    public void free() {
        if (!this._is_local()) {
            OutputStream request = null;
            InputStream invoke = null;
            try {
                request = this._request("free", true);
                // Nothing is read from invoke because the operation returns nothing; the finally
                // block still releases the reply.
                invoke = this._invoke(request);
            }
            catch (ApplicationException ex) {
                final String id = ex.getId();
                invoke = ex.getInputStream();
                // Since free declares no user exceptions, every ApplicationException, whatever its
                // ID, becomes UNKNOWN and its body is never decoded.
                throw new UNKNOWN("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalEx) {
                // After the repeated call returns, control passes through the finally, which
                // releases the stream from this failed attempt, and then reaches the return below.
                this.free();
            }
            finally {
                this._releaseReply(invoke);
            }
            // Stops a finished remote call from falling through into the local servant path.
            return;
        }
        final ServantObject servant_preinvoke = this._servant_preinvoke("free", _SessionExStub._ob_opsClass);
        if (servant_preinvoke == null) {
            // The return stops this frame from going on to the servant cast with a null object
            // once the repeated call finishes.
            this.free();
            return;
        }
        final SessionExOperations sessionExOperations = (SessionExOperations)servant_preinvoke.servant;
        try {
            // Exceptions from the servant propagate unchanged; postinvoke still runs in the
            // finally below.
            sessionExOperations.free();
        }
        finally {
            this._servant_postinvoke(servant_preinvoke);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an Error so the helper can be used in a static
     * field initialiser; only the exception's message is kept, not the exception as a cause.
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
