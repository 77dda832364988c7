/*
 * settings gives each ORB the ssl OCI protocol, the temporary certificate directory, its own
 * certificate and key, and a host and port. startWithFssl builds OCIParameters from these
 * settings, initializes the ORB, then applies SSLConfig. The server exposes an Echo servant
 * through its root POA and the client calls it by IOR. A raw TLS socket then inspects the
 * certificate on the server port, and a call from a plain ORB must fail. All three ORBs are shut
 * down and destroyed whatever the outcome.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.com.ooc.FSSL.TestCertificates;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.ARG_IN;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.NVList;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Request;
import com.dranetor.thirdparty.org.omg.CORBA.ServerRequest;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.PortableServer.DynamicImplementation;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Properties;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.junit.jupiter.api.Test;

/**
 * FSSL on the ORB as the service manager starts it (OCI parameters, the ORB, then SSLConfig): a
 * servant on an ORB started with FSSL answers a client ORB started with FSSL, its port speaks SSL
 * with its certificate, and a plain IIOP client is refused.
 */
class SSLConfigTest
{
    private static Properties settings(Path certs, String name, int port)
    {
        Properties props = new Properties();
        // The ssl protocol key selects SSL in OCIParameters. The certificate and key names refer
        // to the files TestCertificates writes into certDir, and ca.pem is the trusted issuer for
        // both sides.
        props.setProperty("businessobjects.orb.oci.protocol", "ssl");
        props.setProperty("certDir", certs.toString());
        props.setProperty("trustedCert", "ca.pem");
        props.setProperty("sslCert", name + ".pem");
        props.setProperty("sslKey", name + ".key");
        props.setProperty("passphrase", "pass");
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        // The client passes 0 so the system picks its port. The server gets the port found free in
        // the test, so the probe knows where to connect.
        props.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
        return props;
    }

    private static ORB startWithFssl(Path certs, String name, int port) throws Exception
    {
        Properties props = settings(certs, name, port);
        OCIParameters params = new OCIParameters(props);
        // SSLConfig takes the created ORB together with the parsed parameters, so it runs after
        // init.
        ORB orb = ORBHelper.init(new String[0], props);
        new SSLConfig().initializeSSL(orb, params, new String[0]);
        return orb;
    }

    /** A servant answering every operation with its name and string argument. */
    private static final class Echo extends DynamicImplementation
    {
        private final ORB orb;

        /**
         * The servant keeps the ORB to create the NVList and Any values it needs for each request.
         */
        Echo(ORB orb)
        {
            this.orb = orb;
        }

        public String[] _all_interfaces(POA poa, byte[] id)
        {
            return new String[] {"IDL:Test/Echo:1.0"};
        }

        public void invoke(ServerRequest request)
        {
            // A dynamic servant must declare its argument list before request.arguments fills it
            // from the incoming call. Here that list is one in string named text.
            NVList args = orb.create_list(1);
            Any arg = orb.create_any();
            arg.type(orb.get_primitive_tc(TCKind.tk_string));
            args.add_value("text", arg, ARG_IN.value);
            request.arguments(args);
            Any result = orb.create_any();
            // With operation echo and argument hello, this yields echo hello, the value the test
            // expects.
            result.insert_string(request.operation() + " " + arg.extract_string());
            request.set_result(result);
        }
    }

    private static String call(ORB client, String ior)
    {
        // A dynamic invocation: the single in string and the return type are set by hand, and the
        // return type must be known before invoke so the reply can be decoded.
        Request request = client.string_to_object(ior)._request("echo");
        request.add_in_arg().insert_string("hello");
        request.set_return_type(client.get_primitive_tc(TCKind.tk_string));
        request.invoke();
        return request.return_value().extract_string();
    }

    @Test
    void aServantOnAnOrbWithFsslAnswersAnFsslClientOverSslAndRefusesAPlainOne() throws Exception
    {
        Path certs = Files.createTempDirectory("fssl");
        TestCertificates.write(certs, "server", "client");
        int port;
        // Binding port 0 yields a free port number, and closing the socket releases that port for
        // the server ORB.
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        ORB server = startWithFssl(certs, "server", port);
        ORB client = startWithFssl(certs, "client", 0);
        // Created without FSSL settings, so this ORB speaks plain IIOP.
        ORB plain = ORB_impl.init(new String[0], new Properties(), null);
        try
        {
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            // The servant can receive requests only after its POA manager is active.
            root.the_POAManager().activate();
            String ior = server.object_to_string(root.servant_to_reference(new Echo(server)));

            assertEquals("echo hello", call(client, ior));

            // This trust manager accepts any chain, so the handshake completes whatever the CA and
            // the presented certificate can be read.
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new TrustManager[] {new X509TrustManager()
            {
                public void checkClientTrusted(X509Certificate[] chain, String type)
                {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type)
                {
                }

                public X509Certificate[] getAcceptedIssuers()
                {
                    return new X509Certificate[0];
                }
            }}, null);
            try (SSLSocket probe = (SSLSocket)trustAll.getSocketFactory().createSocket("127.0.0.1", port))
            {
                probe.startHandshake();
                // The first peer certificate is the server's own, named after the server argument
                // given to TestCertificates.
                assertEquals("CN=server",
                    ((X509Certificate)probe.getSession().getPeerCertificates()[0]).getSubjectX500Principal().getName());
            }

            // The plain ORB cannot complete a call to the SSL port, so the call fails with
            // COMM_FAILURE.
            assertThrows(COMM_FAILURE.class, () -> call(plain, ior));
        }
        finally
        {
            // The finally block runs even after a failed assertion. Each ORB is shut down without
            // waiting for pending requests and then destroyed.
            for (ORB orb : new ORB[] {plain, client, server})
            {
                orb.shutdown(false);
                orb.destroy();
            }
        }
    }
}
