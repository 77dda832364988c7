/*
 * Client-side CORBA stub for the SetRights interface: each operation either marshals its arguments
 * into a remote request or, when the object is served in the same process, calls the servant
 * directly. Every operation runs the same retry loop, which is re-entered after a
 * RemarshalException or when no local servant is handed out. Remote replies are decoded as a
 * STATUS int through STATUSHelper, and user exceptions are turned into SecAbuseException or CORBA
 * UNKNOWN. The local path depends on the static _ob_opsClass, which is resolved by reflection when
 * the class is initialised.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * ObjectImpl supplies the delegate-backed machinery (_request, _invoke, _is_local, servant
 * pre/post invoke) that every operation below relies on; the class itself keeps no per-instance
 * state.
 */
public class _SetRightsStub extends ObjectImpl implements SetRights
{

    // Constructors

    // NOTE: If the default constructor is used, the object is useless until
    //       _set_delegate(Delegate) is called.
    public _SetRightsStub()
    {
        // Leaves the delegate unset; every operation below goes through the delegate, so none can
        // be called until one is attached.
        super();
    }

    // ------------------------------------------------------------------
    // Type-specific CORBA::Object operations
    // ------------------------------------------------------------------

    private static final String[] ids = { "IDL:OCCA/OCCAs/SetRights:3.0" };

    /**
     * Returns the shared static array holding the single repository ID this stub answers to, so
     * type queries on the reference match only that ID.
     */
    public String[] _ids() { return ids; }

    // ------------------------------------------------------------------
    // Operations
    // ------------------------------------------------------------------

    public int BeginBatch()

        throws SecAbuseException
    {
        // The loop exits only through a return or a throw; a RemarshalException or a null servant
        // sends control back here, and locality is tested again on each pass.
        while (true) { // retry-loop
            // Locality is rechecked on every pass, so a retry can switch between the marshalling
            // path and the direct servant path.
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Passing true marks the request as expecting a reply, which the STATUS read
                    // below depends on.
                    _output = this._request("BeginBatch", true);
                    // Sends the request and blocks until a reply arrives; a user exception from
                    // the server comes back as ApplicationException instead of a normal stream.
                    _input = this._invoke(_output);
                    // The reply body is a single STATUS value, decoded by STATUSHelper into the
                    // int handed to the caller.
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    // The repository ID tells which user exception the server raised, and the
                    // stream taken from the exception is already positioned at that exception's
                    // body.
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    // SecAbuseException is the only user exception this operation declares, so it
                    // is the only one decoded and rethrown as a typed exception.
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        // Any other user exception ID is turned into the CORBA system exception
                        // UNKNOWN, with the ID kept in the message.
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    // Runs on success, on a retry and on a throw; _input is still null when
                    // _invoke fails before returning, and that null is passed here as well.
                    this._releaseReply(_input);
                } // end finally
            } else {
                // Asks the delegate for a local servant that implements the operations class; a
                // null result sends control back to the top of the loop.
                ServantObject _so = _servant_preinvoke("BeginBatch", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        // The cast relies on the servant implementing SetRightsOperations, the
                        // class handed to _servant_preinvoke.
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.BeginBatch();
                    } finally {
                        // Every successful preinvoke is paired with this postinvoke, even when the
                        // servant call throws.
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end BeginBatch

    public int CommitBatch()

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local())  {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Same request and reply pattern as BeginBatch with no arguments; only the
                    // operation name sent to the server differs.
                    _output = this._request("CommitBatch", true);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                // The operation name must match the one used on the remote path so the delegate
                // dispatches to the same servant method.
                ServantObject _so = _servant_preinvoke("CommitBatch", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.CommitBatch();
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end CommitBatch

    public int RollbackBatch()

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Sends no arguments, like the other batch calls; the server answers with a
                    // STATUS value only.
                    _output = this._request("RollbackBatch", true);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("RollbackBatch", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.RollbackBatch();
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end RollbackBatch

    /**
     * Sends a principal version, three identifier strings and a boolean value; on the remote path
     * the values are written in this same parameter order.
     */
    public int GrantRightBool(
        int argPrincipalMedVersion, String argPrincipalUniqueID, String argFolderUniqueID, 
        String argRight, boolean argNewValue)

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request("GrantRightBool", true);
                    // The Java int is marshalled as an IDL unsigned long, so a negative value
                    // arrives on the server as a large unsigned one, e.g. -1 is read as
                    // 4294967295.
                    _output.write_ulong(argPrincipalMedVersion);
                    // Strings are sent as wide strings; the write order principal, folder, right,
                    // value must match the order the server reads them.
                    _output.write_wstring(argPrincipalUniqueID);
                    _output.write_wstring(argFolderUniqueID);
                    _output.write_wstring(argRight);
                    _output.write_boolean(argNewValue);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("GrantRightBool", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        // On the local path the arguments are passed straight to the servant with
                        // no marshalling, so the unsigned conversion noted above does not happen.
                        return _self.GrantRightBool(argPrincipalMedVersion, argPrincipalUniqueID, argFolderUniqueID, argRight, argNewValue);
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end GrantRightBool

    /**
     * Identical to GrantRightBool except that the new value is a 32-bit number.
     */
    public int GrantRightDWord(
        int argPrincipalMedVersion, String argPrincipalUniqueID, String argFolderUniqueID, 
        String argRight, int argNewValue)

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request("GrantRightDWord", true);
                    _output.write_ulong(argPrincipalMedVersion);
                    _output.write_wstring(argPrincipalUniqueID);
                    _output.write_wstring(argFolderUniqueID);
                    _output.write_wstring(argRight);
                    // The new value uses the same unsigned long encoding as the version, so the
                    // sign rule for negative ints also applies here.
                    _output.write_ulong(argNewValue);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("GrantRightDWord", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.GrantRightDWord(argPrincipalMedVersion, argPrincipalUniqueID, argFolderUniqueID, argRight, argNewValue);
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end GrantRightDWord

    /**
     * Identical to the other grant calls except that the new value is a string.
     */
    public int GrantRightString(
        int argPrincipalMedVersion, String argPrincipalUniqueID, String argFolderUniqueID, 
        String argRight, String argNewValue)

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request("GrantRightString", true);
                    _output.write_ulong(argPrincipalMedVersion);
                    _output.write_wstring(argPrincipalUniqueID);
                    _output.write_wstring(argFolderUniqueID);
                    _output.write_wstring(argRight);
                    // The value is written as a wide string after the right name, making four
                    // wstrings in a row after the version.
                    _output.write_wstring(argNewValue);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("GrantRightString", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.GrantRightString(argPrincipalMedVersion, argPrincipalUniqueID, argFolderUniqueID, argRight, argNewValue);
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end GrantRightString

    /**
     * Sends only the version and the three identifiers; no value follows the right name.
     */
    public int RemoveRight(
        int argPrincipalMedVersion, String argPrincipalUniqueID, String argFolderUniqueID, 
        String argRight)

        throws SecAbuseException
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // The request carries four values in order: version, principal ID, folder ID
                    // and right name.
                    _output = this._request("RemoveRight", true);
                    _output.write_ulong(argPrincipalMedVersion);
                    _output.write_wstring(argPrincipalUniqueID);
                    _output.write_wstring(argFolderUniqueID);
                    _output.write_wstring(argRight);
                    _input = this._invoke(_output);
                    int _result = STATUSHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_input);
                    } else {
                        throw new UNKNOWN(
                            "Unexpected User Exception: "+ _id);
                    } // end if
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("RemoveRight", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        return _self.RemoveRight(argPrincipalMedVersion, argPrincipalUniqueID, argFolderUniqueID, argRight);
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end RemoveRight

    /**
     * Declares no user exceptions and returns nothing, so the reply is not read at all.
     */
    public void free()
    {
        while (true) { // retry-loop
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request("free", true);
                    // The reply stream is kept only so the finally block can release it; no result
                    // is decoded from it.
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    // continue (retry)
                } catch (ApplicationException _exception) {
                    // With no declared user exceptions, every ApplicationException becomes
                    // UNKNOWN, whatever its ID.
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    throw new UNKNOWN(
                        "Unexpected User Exception: "+ _id);
                } finally {
                    this._releaseReply(_input);
                } // end finally
            } else {
                ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so == null) {
                    continue; // retry-loop
                } else {
                    try {
                        SetRightsOperations _self = (SetRightsOperations)_so.servant;
                        // The local path returns as soon as the servant's free() completes, and
                        // postinvoke still runs afterwards.
                        _self.free();
                        return;
                    } finally {
                        _servant_postinvoke(_so);
                    } // end finally
                } // end if
            } // end if
        } // end while
    } // end free

    // ------------------------------------------------------------------
    // Introspection functionality
    // ------------------------------------------------------------------

    public static final Class _ob_opsClass = (_SetRightsStub.setRightsOperationsClass == null ? (_SetRightsStub.setRightsOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.SetRightsOperations")) : _SetRightsStub.setRightsOperationsClass);
    /**
     * Cache for the reflected operations class; it has no initializer, so it is still null when
     * _ob_opsClass is initialised above it, which makes that check always call classForName and
     * then store the result here.
     */
    static Class setRightsOperationsClass;

    // Helpers
    static Class classForName(String className) {
        // A missing class is rethrown as NoClassDefFoundError, an Error, so it surfaces while the
        // stub class is being initialised and no operation can run.
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

} // class _SetRightsStub
