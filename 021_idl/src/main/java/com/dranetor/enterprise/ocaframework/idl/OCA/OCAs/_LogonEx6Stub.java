/*
 * Client-side proxy that adds four logon calls to the inherited LogonEx5 stub. Each method loops
 * until it returns or throws. When the target is not in this process, it writes the in-arguments
 * to a request, sends it, and reads the status and then the out-values into the caller's holders.
 * When the target is in this process, it borrows the servant through _servant_preinvoke, calls it
 * directly and hands it back with _servant_postinvoke. Every method turns an oca_abuse reply back
 * into that type and any other user exception into UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface LogonEx6. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _LogonEx6Stub extends _LogonEx5Stub implements LogonEx6
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAs/LogonEx6:3.0", "IDL:OCA/OCAs/LogonEx5:3.0", "IDL:OCA/OCAs/LogonEx4:3.0", "IDL:OCA/OCAs/LogonEx3:3.0", "IDL:OCA/OCAs/LogonEx:3.0", "IDL:OCA/OCAs/Logon:3.0" };

    /**
     * Reports six repository ids, LogonEx6 first and then its five ancestors down to Logon, so
     * this stub can be recognised as any interface in that chain.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    /**
     * Passed to _servant_preinvoke as the type a colocated servant must have; the cast to
     * LogonEx6Operations after a non-null ServantObject relies on that match.
     */
    public static final Class _ob_opsClass = LogonEx6Operations.class;

    /**
     * The request carries clientVersion as a signed long, both byte arrays as octet sequences,
     * clientAuth as a wide string and ccId as a 64-bit longlong. The reply holds the status, then
     * logonProps, then outBuffer. Both holders must be non-null: they are filled only after the
     * reply arrives, so a null one throws NullPointerException after the server has already
     * handled the call.
     */
    public int UserSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The loop ends only by return or throw; a remarshal or a missing colocated servant sends
        // control back here to pick the path again.
        while (true) {
            if (!_is_local()) {
                // _input stays null if _request or _invoke throws, and that null is what the
                // finally block then passes to _releaseReply.
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("UserSessionLogon", true);
                    // The request expects a reply, so _invoke waits for one. The writes must
                    // follow the server's read order exactly, because any reordering shifts every
                    // later field.
                    _output.write_long(clientVersion);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonInfo);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonCred);
                    _output.write_wstring(clientAuth);
                    _output.write_longlong(ccId);
                    // _invoke returns the reply stream. It throws ApplicationException when the
                    // server raised a user exception, and RemarshalException when the request must
                    // be sent again.
                    _input = _invoke(_output);
                    // IDL unsigned long maps to Java int, so a status above 2147483647 comes back
                    // negative: 4294967295 (0xFFFFFFFF) reads as -1.
                    int _result = _input.read_ulong();
                    // Out-values follow the status in declaration order, so logonProps must be
                    // read before outBuffer.
                    logonProps.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    outBuffer.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    // The repository id in the reply picks the exception; only oca_abuse, the one
                    // this operation declares, is decoded with its fields.
                    String _id = _exception.getId();
                    // Pointing _input at the exception body lets the helper decode it and makes
                    // the finally block release this stream too.
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs on return, on throw and on the remarshal continue, so a reply stream
                    // taken on one pass is released before the method leaves or retries.
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("UserSessionLogon", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            // The servant gets the caller's own arrays and holders with no marshalling, so it
            // fills logonProps and outBuffer itself, and any change it makes to the arrays is seen
            // by the caller.
            LogonEx6Operations _self = (LogonEx6Operations) _so.servant;
            try {
                return _self.UserSessionLogon(clientVersion, logonInfo, logonCred, clientAuth, ccId, logonProps, outBuffer);
            } finally {
                // Pairs with each non-null _servant_preinvoke, including when the servant throws.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Same wire layout, status mapping and holder rules as UserSessionLogon; only the operation
     * name sent and the servant method called differ.
     */
    public int ContinueSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("ContinueSessionLogon", true);
                    _output.write_long(clientVersion);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonInfo);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonCred);
                    _output.write_wstring(clientAuth);
                    _output.write_longlong(ccId);
                    _input = _invoke(_output);
                    int _result = _input.read_ulong();
                    logonProps.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    outBuffer.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("ContinueSessionLogon", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            LogonEx6Operations _self = (LogonEx6Operations) _so.servant;
            try {
                return _self.ContinueSessionLogon(clientVersion, logonInfo, logonCred, clientAuth, ccId, logonProps, outBuffer);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends token in place of logonCred and has no clientAuth, and the reply carries only
     * logonProps. Request and reply are therefore each one field shorter than UserSessionLogon's.
     */
    public int SessionLogonWithToken(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("SessionLogonWithToken", true);
                    _output.write_long(clientVersion);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonInfo);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, token);
                    _output.write_longlong(ccId);
                    _input = _invoke(_output);
                    int _result = _input.read_ulong();
                    logonProps.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("SessionLogonWithToken", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            LogonEx6Operations _self = (LogonEx6Operations) _so.servant;
            try {
                return _self.SessionLogonWithToken(clientVersion, logonInfo, token, ccId, logonProps);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * The request matches SessionLogonWithToken field for field, but the reply also carries
     * outBuffer after logonProps, so both holders must be non-null.
     */
    public int TrustedSessionLogon(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("TrustedSessionLogon", true);
                    _output.write_long(clientVersion);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, logonInfo);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, token);
                    _output.write_longlong(ccId);
                    _input = _invoke(_output);
                    int _result = _input.read_ulong();
                    logonProps.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    outBuffer.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    // As in the other methods, an id other than oca_abuse's ends up as UNKNOWN
                    // with the id in its message.
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("TrustedSessionLogon", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            LogonEx6Operations _self = (LogonEx6Operations) _so.servant;
            try {
                return _self.TrustedSessionLogon(clientVersion, logonInfo, token, ccId, logonProps, outBuffer);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
