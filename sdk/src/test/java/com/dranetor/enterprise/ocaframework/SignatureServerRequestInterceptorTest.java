/*
 * Round-trips a signature from SignatureClientRequestInterceptor to
 * SignatureServerRequestInterceptor through proxy request infos. The client signs the digest set
 * on it into a service context, and serverInfo hands that context to the server's receive_request.
 * After that, verify_CAD_signature checks a text against it. Keys are set through static setters
 * before each test, so neither interceptor instance is given them directly.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.*;

class SignatureServerRequestInterceptorTest
{
    /**
     * The context the client added to its request; stays null when send_request adds none.
     */
    private ServiceContext sent;

    /**
     * A new 2048-bit RSA pair for each test: the private key goes to the client as encoded bytes,
     * the public key to the server as Base64 text.
     */
    @BeforeEach
    void keys() throws Exception
    {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        SignatureClientRequestInterceptor.set_cad_private_key(pair.getPrivate().getEncoded());
        SignatureServerRequestInterceptor.set_cad_public_key(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    @AfterEach
    void noKeys()
    {
        // Only the client key is cleared; the server key is replaced by the next test's setup.
        SignatureClientRequestInterceptor.set_cad_private_key(null);
    }

    /** The client signs the call's digest into a service context; what arrives at the server has to carry that context. */
    private ClientRequestInfo clientInfo()
    {
        return (ClientRequestInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ClientRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("add_request_service_context"))
                    {
                        sent = (ServiceContext) args[0];
                        return null;
                    }
                    // Any other call fails the test, so the interceptor may only add a request
                    // context.
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * Hands back the received context only when asked for its own context_id; a missing context or
     * another id raises BAD_PARAM.
     */
    private ServerRequestInfo serverInfo(ServiceContext received)
    {
        return (ServerRequestInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServerRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("get_request_service_context"))
                    {
                        if (received == null || (Integer) args[0] != received.context_id)
                        {
                            throw new BAD_PARAM();
                        }
                        return received;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    void serverAcceptsTheDigestTheClientSigned() throws Exception
    {
        SignatureClientRequestInterceptor client = new SignatureClientRequestInterceptor();
        client.set_digest("logon:alice:42");
        client.send_request(clientInfo());
        assertNotNull(sent);
        // send_request clears the digest after signing it.
        assertNull(client.get_digest(), "the digest is used for one call only");

        SignatureServerRequestInterceptor server = new SignatureServerRequestInterceptor();
        server.receive_request(serverInfo(sent));

        // Only the signed text verifies; another text checked against the same signature fails.
        assertTrue(server.verify_CAD_signature("logon:alice:42"));
        assertFalse(server.verify_CAD_signature("logon:mallory:42"));
    }

    @Test
    void callWithoutSignatureNeverVerifies() throws Exception
    {
        SignatureServerRequestInterceptor server = new SignatureServerRequestInterceptor();
        // No context arrives, so the lookup throws BAD_PARAM and there is no signature to verify
        // against.
        server.receive_request(serverInfo(null));

        assertFalse(server.verify_CAD_signature("logon:alice:42"));
    }

    @Test
    void clientWithoutDigestAddsNoSignature() throws Exception
    {
        SignatureClientRequestInterceptor client = new SignatureClientRequestInterceptor();
        // set_digest was never called, so send_request adds no context and sent stays null.
        client.send_request(clientInfo());

        assertNull(sent);
    }
}
