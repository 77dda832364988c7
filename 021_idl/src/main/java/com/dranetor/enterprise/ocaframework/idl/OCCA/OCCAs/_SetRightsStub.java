package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for SetRights. Each operation goes in-process through the servant when _is_local()
 * allows, and otherwise sends a request and reads a STATUS value back from the reply.
 */
public class _SetRightsStub extends ObjectImpl  
	implements SetRights {
    
    /**
     * Repository id reported by _ids; it must match the id of the SetRights interface on the
     * server.
     */
    private static final String[] ids = {"IDL:OCCA/OCCAs/SetRights:3.0"};
    
    /**
     * The initializer reads setRightsOperationsClass before line 20 is reached during class
     * initialization, so the field is still null and loadClass always runs once here; the loaded
     * class is cached in both fields.
     */
    public static final Class _ob_opsClass = (_SetRightsStub.setRightsOperationsClass == null) ? 
                                         (_SetRightsStub.setRightsOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.SetRightsOperations")) : 
                                         _SetRightsStub.setRightsOperationsClass;
    /**
     * This must stay without an initializer. One would run after line 17 and overwrite the cached
     * class with its own value.
     */
    static Class setRightsOperationsClass;

    public String[] _ids () { 
        return ids;
    }

    /**
     * Sends no arguments and returns the STATUS read from the reply, or the servant's result on
     * the local path.
     */
    public int BeginBatch() throws SecAbuseException {
        ServantObject ___so;
        // The loop repeats in two cases: a RemarshalException on the remote path, and a null from
        // _servant_preinvoke on the local path. Each pass checks _is_local again, so a call can
        // move from the local path to the remote one.
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                // Starts as null so that the finally block still has a value to pass to
                // _releaseReply when _request or _invoke throws before a reply exists.
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("BeginBatch", true);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    int ____result = STATUSHelper.read(___input);
                    // The status is read from the reply before the finally block releases that
                    // reply.
                    return ____result;
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    // Reassigned so that the finally block releases the exception's reply stream.
                    // The read on line 65 happens while the throw expression is evaluated, before
                    // finally runs.
                    ___input = ex.getInputStream();

                    // SecAbuseException is the only user exception this operation declares. Any
                    // other repository id is reported as UNKNOWN, with the id kept in the message.
                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                // A null result means the servant cannot be used in-process for this call, so the
                // loop goes round. _ob_opsClass lets the ORB check that the servant implements
                // SetRightsOperations before the cast on line 78 relies on it.
                ___so = _servant_preinvoke("BeginBatch", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        // Local path: the call goes straight to the servant, with no marshalling.
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.BeginBatch();

            return ____result;
        } finally {
            // Every non-null _servant_preinvoke must be paired with this call, including when the
            // servant throws SecAbuseException. That is why it sits in finally.
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Same call and error handling as BeginBatch, under the operation name "CommitBatch".
     */
    public int CommitBatch() throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("CommitBatch", true);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("CommitBatch", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.CommitBatch();

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Same call and error handling as BeginBatch, under the operation name "RollbackBatch".
     */
    public int RollbackBatch() throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("RollbackBatch", true);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("RollbackBatch", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.RollbackBatch();

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * The five arguments are marshalled in declaration order on the remote path, and passed
     * unchanged on the local path.
     */
    public int GrantRightBool(int param1, String type1, String id1, String rightName, boolean prev) throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("GrantRightBool", true);
                    // The write order must match the IDL parameter order, because the server reads
                    // the values back in sequence. param1 goes out as an unsigned 32-bit value, so
                    // a negative int such as -1 arrives as 4294967295.
                    ____output.write_ulong(param1);
                    ____output.write_wstring(type1);
                    ____output.write_wstring(id1);
                    ____output.write_wstring(rightName);
                    // The last value goes out as an IDL boolean. This is the only wire difference
                    // from GrantRightDWord and GrantRightString.
                    ____output.write_boolean(prev);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("GrantRightBool", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.GrantRightBool(param1, type1, id1, rightName, prev);

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Same as GrantRightBool except that prev is an int sent as ulong.
     */
    public int GrantRightDWord(int param1, String type1, String id1, String rightName, int prev) throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("GrantRightDWord", true);
                    ____output.write_ulong(param1);
                    ____output.write_wstring(type1);
                    ____output.write_wstring(id1);
                    ____output.write_wstring(rightName);
                    // Here the last value goes out as an unsigned 32-bit value, with the same sign
                    // rule as param1.
                    ____output.write_ulong(prev);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("GrantRightDWord", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.GrantRightDWord(param1, type1, id1, rightName, prev);

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Same as GrantRightBool except that prev is sent as a wstring.
     */
    public int GrantRightString(int param1, String type1, String id1, String rightName, String prev) throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("GrantRightString", true);
                    ____output.write_ulong(param1);
                    ____output.write_wstring(type1);
                    ____output.write_wstring(id1);
                    ____output.write_wstring(rightName);
                    // Here the last value goes out as a wide string, like type1, id1 and
                    // rightName.
                    ____output.write_wstring(prev);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("GrantRightString", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.GrantRightString(param1, type1, id1, rightName, prev);

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Marshals only four arguments; the reply and error handling are as in the other operations.
     */
    public int RemoveRight(int param1, String type1, String id1, String rightName) throws SecAbuseException {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("RemoveRight", true);
                    // Same leading fields as the Grant operations, without a trailing value.
                    ____output.write_ulong(param1);
                    ____output.write_wstring(type1);
                    ____output.write_wstring(id1);
                    ____output.write_wstring(rightName);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);

                    //
                    // 3. unmarshal any returned values (in and inout parms)
                    //
                    return STATUSHelper.read(___input);
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();

                    if (___id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(___input);
                    }
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("RemoveRight", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            int ____result;
            ____result = ____servant.RemoveRight(param1, type1, id1, rightName);

            return ____result;
        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Declares no user exceptions, so any ApplicationException becomes UNKNOWN. The request still
     * asks for a reply, so the call waits for the server.
     */
    public void free() {
        ServantObject ___so;
        while (true) {
            if (!_is_local()) {

                //
                //test for local or remote. remote will take this path
                //
                OutputStream ____output = null;
                InputStream ___input = null;
                try {

                    //
                    // 1. marshal Input Params into the output stream
                    //
                    ____output = _request("free", true);

                    //
                    // 2. send the message, and forward the reply
                    //
                    ___input = _invoke(____output);
                    // The reply carries no value to read. The finally block still releases it.
                    return ;
                } catch (RemarshalException remarshal) {

                    //
                    // The reply contains forwarding information in an
                    // exception. Extract the information and try again.
                    //
                    continue;
                } catch (ApplicationException ex) {
                    String ___id = ex.getId();
                    ___input = ex.getInputStream();
                    // No user exception is expected here, so the exception's stream is only kept
                    // so that finally can release it.
                    throw new UNKNOWN( "Unexpected User Exception: " + ___id);
                } finally {
                    _releaseReply(___input);
                }
            } else {
                ___so = _servant_preinvoke("free", _ob_opsClass);
                if (___so != null) {
                    break;
                }
            }
        }
        SetRightsOperations ____servant = (SetRightsOperations) ___so.servant;
        try {
            ____servant.free();

        } finally {
            _servant_postinvoke(___so);
        }
        
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be thrown from the static
     * initializer on line 17. Being an Error, it leaves class initialization as is, and later uses
     * of this stub then fail with NoClassDefFoundError.
     */
    static Class loadClass(String ___className) {
        try {
            return Class.forName(___className);
        } catch (ClassNotFoundException missing) {
            throw new NoClassDefFoundError(missing.getMessage());
        }
    }
}
