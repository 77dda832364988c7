/*
 * Client-side proxy for the operations declared by SecurityTokenService2: the SAML single sign-on,
 * SAP ticket, SNC and OAuth calls, while the inherited SecurityTokenService calls are handled by
 * the _SecurityTokenServiceStub superclass. Every method runs the same loop: when the target is
 * remote it opens a request named after the operation, writes the arguments, invokes, and decodes
 * the reply with the stream readers or the struct and list helpers. When a servant is colocated it
 * fetches that servant through _servant_preinvoke and calls it as a plain Java object. A user
 * exception whose id matches oca_abuse is rethrown as oca_abuse, and any other becomes CORBA
 * UNKNOWN; the only state is the static id list and operations class.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface SecurityTokenService2. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _SecurityTokenService2Stub extends _SecurityTokenServiceStub implements SecurityTokenService2
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAsts/SecurityTokenService2:1.0", "IDL:OCA/OCAsts/SecurityTokenService:1.0" };

    /**
     * Returns the shared static array itself on every call, not a copy, so every instance of this
     * stub hands out the same two-entry array and its contents must be left unchanged.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    /**
     * Passed to every _servant_preinvoke as the expected type; under the CORBA portable rules a
     * non-null ServantObject then holds a servant of this type, which is what lets each method
     * cast it to SecurityTokenService2Operations.
     */
    public static final Class _ob_opsClass = SecurityTokenService2Operations.class;

    /**
     * Requests a SAML single sign-on response addressed by host, user and port. The request body
     * is ciHost and ciUser as wide strings followed by ciPort as a four-byte IDL long, and the
     * reply body is a single wide string.
     */
    public String getSAMLSSOResponseByHostAndPort(String ciHost, String ciUser, int ciPort) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The loop ends only through a return or a throw; each continue starts the whole call
        // over, including the choice between the remote and the local path.
        while (true) {
            // Evaluated again on every pass, so a retried call can move between the remote and the
            // colocated path.
            if (!_is_local()) {
                // Both streams start as null so the finally block can run even when _request or
                // _invoke throws before either one is assigned.
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAMLSSOResponseByHostAndPort", true);
                    _output.write_wstring(ciHost);
                    _output.write_wstring(ciUser);
                    // A Java int maps to an IDL long, so any value, negatives included, passes
                    // through unchanged; port 8080, for example, goes out as the four-byte integer
                    // 8080.
                    _output.write_long(ciPort);
                    // Sends the request and waits for the reply, because _request was opened with
                    // a response expected; a normal reply comes back as this stream, while a user
                    // exception surfaces as ApplicationException instead.
                    _input = _invoke(_output);
                    // The string is fully decoded while the return expression is evaluated, before
                    // the finally block releases the reply.
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    // The repository id identifies which user exception the server raised.
                    String _id = _exception.getId();
                    // Assigning the exception's stream to _input makes the finally block release
                    // this reply as well.
                    _input = _exception.getInputStream();
                    // Only oca_abuse is turned back into its Java exception: its helper decodes it
                    // from the reply and it is thrown as the checked exception this method
                    // declares.
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    // Any other user exception is outside this operation's contract, so it becomes
                    // the system exception UNKNOWN with the offending id appended to the message
                    // text.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs on every way out of the try, whether by return, throw or continue, so
                    // each attempt hands its reply back before the next one starts.
                    _releaseReply(_input);
                }
            }
            // Reached only when _is_local() is true; the ORB uses the operation name and the
            // expected type to return the colocated servant, or null when it will not serve this
            // call locally.
            ServantObject _so = _servant_preinvoke("getSAMLSSOResponseByHostAndPort", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            // The cast holds because the servant was obtained against _ob_opsClass.
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            // Every successful _servant_preinvoke has to be paired with _servant_postinvoke, which
            // is why that call sits in finally.
            try {
                // A direct Java call: nothing is marshalled, and an oca_abuse or runtime exception
                // from the servant propagates as thrown, after the finally block has run.
                return _self.getSAMLSSOResponseByHostAndPort(ciHost, ciUser, ciPort);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * The same request as getSAMLSSOResponseByHostAndPort with a tenant added: ciHost, ciUser,
     * ciPort, then tenant as a fourth field, and again one wide string in the reply.
     */
    public String getSAMLSSOResponseByHostAndTenant(String ciHost, String ciUser, int ciPort, String tenant) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAMLSSOResponseByHostAndTenant", true);
                    _output.write_wstring(ciHost);
                    _output.write_wstring(ciUser);
                    _output.write_long(ciPort);
                    // The tenant has to follow the port, because the body is read by position and
                    // moving it would shift every later value.
                    _output.write_wstring(tenant);
                    _input = _invoke(_output);
                    // The reply carries only the response string.
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    // As in every method here, oca_abuse is the one user exception this operation
                    // may raise.
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            // The local path uses the same operation name that the remote path puts into the
            // request.
            ServantObject _so = _servant_preinvoke("getSAMLSSOResponseByHostAndTenant", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // The colocated servant receives the four arguments unchanged, tenant included.
                return _self.getSAMLSSOResponseByHostAndTenant(ciHost, ciUser, ciPort, tenant);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Tests a SAML single sign-on setup using nine arguments: two wide strings, the port as an IDL
     * long, then six wide strings from password through nameIdFormat. There is no result, so
     * success is just a normal reply and failure arrives as oca_abuse or a system exception.
     */
    public void testSAMLSSOConnectionByHostAndPort(String ciHost, String ciUser, int ciPort, String password, String idpSSOLocation, String recipient, String audience, String idpSLOLocation, String nameIdFormat) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("testSAMLSSOConnectionByHostAndPort", true);
                    _output.write_wstring(ciHost);
                    _output.write_wstring(ciUser);
                    _output.write_long(ciPort);
                    _output.write_wstring(password);
                    _output.write_wstring(idpSSOLocation);
                    _output.write_wstring(recipient);
                    _output.write_wstring(audience);
                    _output.write_wstring(idpSLOLocation);
                    // nameIdFormat is the final field; the server expects exactly these nine
                    // fields in this order.
                    _output.write_wstring(nameIdFormat);
                    // The reply has no body to read, but _input is still assigned so the finally
                    // block releases it.
                    _input = _invoke(_output);
                    // Returning here is what stops the loop after a successful void call.
                    return;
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
            ServantObject _so = _servant_preinvoke("testSAMLSSOConnectionByHostAndPort", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // The servant's own exception, if any, ends the call without a retry.
                _self.testSAMLSSOConnectionByHostAndPort(ciHost, ciUser, ciPort, password, idpSSOLocation, recipient, audience, idpSLOLocation, nameIdFormat);
                // Without this explicit return the while loop would run the test again.
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * The tenant variant of the connection test: the same nine fields with tenant appended as a
     * tenth, and no result.
     */
    public void testSAMLSSOConnectionByHostAndTenant(String ciHost, String ciUser, int ciPort, String password, String idpSSOLocation, String recipient, String audience, String idpSLOLocation, String nameIdFormat, String tenant) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("testSAMLSSOConnectionByHostAndTenant", true);
                    _output.write_wstring(ciHost);
                    _output.write_wstring(ciUser);
                    _output.write_long(ciPort);
                    _output.write_wstring(password);
                    _output.write_wstring(idpSSOLocation);
                    _output.write_wstring(recipient);
                    _output.write_wstring(audience);
                    _output.write_wstring(idpSLOLocation);
                    _output.write_wstring(nameIdFormat);
                    // Appended after nameIdFormat; this extra trailing field is the only
                    // difference on the wire from the nine-field form.
                    _output.write_wstring(tenant);
                    _input = _invoke(_output);
                    // A void reply ends the call once _invoke has completed normally.
                    return;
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
            ServantObject _so = _servant_preinvoke("testSAMLSSOConnectionByHostAndTenant", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // The servant gets all ten arguments in the order they are declared.
                _self.testSAMLSSOConnectionByHostAndTenant(ciHost, ciUser, ciPort, password, idpSSOLocation, recipient, audience, idpSLOLocation, nameIdFormat, tenant);
                // The explicit return keeps the loop from running the test twice.
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Fetches an SNC configuration for a user and password, sent as two wide strings. The reply is
     * a struct decoded by SNCConfigurationHelper.read, which fixes the field layout this call
     * expects.
     */
    public SNCConfiguration getSNCConfiguration(String user, String password) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSNCConfiguration", true);
                    _output.write_wstring(user);
                    _output.write_wstring(password);
                    _input = _invoke(_output);
                    // The struct is built from the reply before the finally block releases it.
                    return SNCConfigurationHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("getSNCConfiguration", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // Locally the servant's SNCConfiguration object is returned as it is, without
                // passing through a stream.
                return _self.getSNCConfiguration(user, password);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Requests an SAP assertion ticket from three wide strings, server, client and suffix, and
     * returns the ticket as a wide string; unlike the inherited getSAPAssertionTicket, it passes
     * no logon token.
     */
    public String getSAPAssertionTicketEx(String server, String client, String suffix) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAPAssertionTicketEx", true);
                    _output.write_wstring(server);
                    _output.write_wstring(client);
                    // suffix is the last of the three strings in the request body.
                    _output.write_wstring(suffix);
                    _input = _invoke(_output);
                    return _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("getSAPAssertionTicketEx", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getSAPAssertionTicketEx(server, client, suffix);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * The per-user variant of getSAPAssertionTicketEx: server as a wide string, systemNumber as an
     * IDL long, then user and sysPasswd as wide strings, with the ticket returned as one wide
     * string.
     */
    public String getSAPAssertionTicketForUserEx(String server, int systemNumber, String user, String sysPasswd) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAPAssertionTicketForUserEx", true);
                    _output.write_wstring(server);
                    // The long sits between two strings, so swapping it with a neighbouring
                    // argument would change the bytes the server reads for both of them.
                    _output.write_long(systemNumber);
                    _output.write_wstring(user);
                    _output.write_wstring(sysPasswd);
                    _input = _invoke(_output);
                    return _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("getSAPAssertionTicketForUserEx", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // The colocated servant gets the same four values, with no marshalling step in
                // between.
                return _self.getSAPAssertionTicketForUserEx(server, systemNumber, user, sysPasswd);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Creates an OAuth refresh token for a user and resource from three wide strings, userName,
     * password and resource_uri; nothing is returned to the caller.
     */
    public void generateOAuthRefreshToken(String userName, String password, String resource_uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("generateOAuthRefreshToken", true);
                    _output.write_wstring(userName);
                    _output.write_wstring(password);
                    _output.write_wstring(resource_uri);
                    _input = _invoke(_output);
                    // A normal reply is the only sign of success, because the operation has no
                    // result.
                    return;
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
            ServantObject _so = _servant_preinvoke("generateOAuthRefreshToken", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                _self.generateOAuthRefreshToken(userName, password, resource_uri);
                // Returns explicitly so the loop does not call the servant again.
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Returns an OAuth access token for a user and resource as a wide string; the request body
     * holds userName followed by resource_uri.
     */
    public String getOAuthAccessToken(String userName, String resource_uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getOAuthAccessToken", true);
                    _output.write_wstring(userName);
                    _output.write_wstring(resource_uri);
                    _input = _invoke(_output);
                    // The token is decoded straight from the reply before it is released.
                    return _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("getOAuthAccessToken", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getOAuthAccessToken(userName, resource_uri);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Gets the OAuth authorization URI for a service: serviceURI is written first, then userName
     * and password, and the reply is one wide string.
     */
    public String getOAuthAuthorizationURI(String serviceURI, String userName, String password) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getOAuthAuthorizationURI", true);
                    _output.write_wstring(serviceURI);
                    _output.write_wstring(userName);
                    _output.write_wstring(password);
                    _input = _invoke(_output);
                    // The URI string is read from the reply before the finally block releases it.
                    return _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("getOAuthAuthorizationURI", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getOAuthAuthorizationURI(serviceURI, userName, password);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Asks whether OAuth is enabled for a user and resource; the request holds two wide strings
     * and the reply is an IDL boolean.
     */
    public boolean isOAuthEnabled(String userName, String resource_uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("isOAuthEnabled", true);
                    _output.write_wstring(userName);
                    _output.write_wstring(resource_uri);
                    _input = _invoke(_output);
                    // The boolean is one octet in the reply, which read_boolean turns into true or
                    // false.
                    return _input.read_boolean();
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
            ServantObject _so = _servant_preinvoke("isOAuthEnabled", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // Locally the servant's boolean is returned directly.
                return _self.isOAuthEnabled(userName, resource_uri);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Revokes the refresh token for a user and resource; like the other void operations, it has no
     * reply body and returns once _invoke succeeds.
     */
    public void revokeOAuthRefreshToken(String userName, String resource_uri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("revokeOAuthRefreshToken", true);
                    _output.write_wstring(userName);
                    _output.write_wstring(resource_uri);
                    _input = _invoke(_output);
                    // Nothing is read, because the reply holds no result.
                    return;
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
            ServantObject _so = _servant_preinvoke("revokeOAuthRefreshToken", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                _self.revokeOAuthRefreshToken(userName, resource_uri);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Reads the refresh-token record for a user and an authorization URL. The request sends
     * strUserName and authorizeURL, and the reply is decoded as two wide strings, userName then
     * resourceURI, so the second field returned is not the URL that was sent.
     */
    public OAuthRefreshTokenInfo getOAuthRefreshTokenInfo(String strUserName, String authorizeURL) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getOAuthRefreshTokenInfo", true);
                    _output.write_wstring(strUserName);
                    _output.write_wstring(authorizeURL);
                    _input = _invoke(_output);
                    // OAuthRefreshTokenInfoHelper.read builds a new OAuthRefreshTokenInfo from the
                    // two strings in the reply.
                    return OAuthRefreshTokenInfoHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("getOAuthRefreshTokenInfo", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getOAuthRefreshTokenInfo(strUserName, authorizeURL);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Lists the refresh-token records of one user; the request holds only strUserName, and the
     * reply is decoded into an array by OAuthRefreshTokenInfoListHelper.
     */
    public OAuthRefreshTokenInfo[] getOAuthRefreshTokenInfoList(String strUserName) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getOAuthRefreshTokenInfoList", true);
                    _output.write_wstring(strUserName);
                    _input = _invoke(_output);
                    // The array is decoded before the reply is released.
                    return OAuthRefreshTokenInfoListHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("getOAuthRefreshTokenInfoList", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getOAuthRefreshTokenInfoList(strUserName);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Lists the authorization servers for a user and a cmsName. AuthServerInfoListHelper.read
     * takes a ulong count followed by that many name and authorizeURL pairs, so a reply with count
     * 2 carries four wide strings and yields a two-element array.
     */
    public AuthServerInfo[] getAuthServerInfoList(String userName, String cmsName) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getAuthServerInfoList", true);
                    _output.write_wstring(userName);
                    _output.write_wstring(cmsName);
                    _input = _invoke(_output);
                    // A count of 0 yields an empty array, not null, so callers can iterate over
                    // the result without a null check.
                    return AuthServerInfoListHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("getAuthServerInfoList", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                return _self.getAuthServerInfoList(userName, cmsName);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Creates a refresh token from a list of OAuthServerProperty entries and a cookie, and returns
     * the resulting record. The list is written first by OAuthServerPropertyListHelper.write, then
     * sCookie as a wide string, and the reply is read as an OAuthRefreshTokenInfo.
     */
    public OAuthRefreshTokenInfo generateOAuthRefreshTokenToCMS(OAuthServerProperty[] arrayOfOauthServerProperties, String sCookie) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("generateOAuthRefreshTokenToCMS", true);
                    // The list is marshalled before the cookie, matching the parameter order;
                    // reversing the two would make the server decode the cookie as the list.
                    OAuthServerPropertyListHelper.write(_output, arrayOfOauthServerProperties);
                    _output.write_wstring(sCookie);
                    _input = _invoke(_output);
                    // The reply has the same two-string layout as getOAuthRefreshTokenInfo's.
                    return OAuthRefreshTokenInfoHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("generateOAuthRefreshTokenToCMS", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenService2Operations _self = (SecurityTokenService2Operations) _so.servant;
            try {
                // Locally the same array reference is passed to the servant, with nothing written
                // to a stream.
                return _self.generateOAuthRefreshTokenToCMS(arrayOfOauthServerProperties, sCookie);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
